/*
 * Login and the profile setters only store values for the getters to return, where the WebEngage
 * SDK sends them to its service for the user.
 */
package com.webengage.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the WebEngage user profile (com.webengage:android-sdk is served by no registry).
 * Keeps the logged-in id, profile and attributes it is given; sends nothing.
 */
public class User {
    private String mId;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhoneNumber;
    private final Map<String, Object> mAttributes = new LinkedHashMap<>();

    public synchronized void login(String id) {
        mId = id;
    }

    /** Back to an anonymous user with an empty profile. */
    public synchronized void logout() {
        mId = null;
        mFirstName = null;
        mLastName = null;
        mEmail = null;
        mPhoneNumber = null;
        mAttributes.clear();
    }

    public synchronized void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    public synchronized void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public synchronized void setLastName(String lastName) {
        mLastName = lastName;
    }

    public synchronized void setEmail(String email) {
        mEmail = email;
    }

    public synchronized void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public synchronized String getId() {
        return mId;
    }

    public synchronized String getFirstName() {
        return mFirstName;
    }

    public synchronized String getLastName() {
        return mLastName;
    }

    public synchronized String getEmail() {
        return mEmail;
    }

    public synchronized String getPhoneNumber() {
        return mPhoneNumber;
    }

    public synchronized Map<String, Object> getAttributes() {
        return new LinkedHashMap<>(mAttributes);
    }
}
