package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WebEngage SDK entry point (com.webengage:android-sdk is served by no registry).
 * Keeps what the app tells it, so that it can be read back; sends nothing.
 */
public class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();

    private final User mUser = new User();
    private final Analytics mAnalytics = new Analytics();
    private final List<Map<String, String>> mReceived = new ArrayList<>();
    private String mRegistrationID;

    public static WebEngage get() {
        return INSTANCE;
    }

    public User user() {
        return mUser;
    }

    public Analytics analytics() {
        return mAnalytics;
    }

    public synchronized void setRegistrationID(String registrationID) {
        mRegistrationID = registrationID;
    }

    public synchronized String getRegistrationID() {
        return mRegistrationID;
    }

    /** A push message meant for WebEngage. */
    public synchronized void receive(Map<String, String> data) {
        mReceived.add(new HashMap<>(data));
    }

    public synchronized List<Map<String, String>> getReceived() {
        return new ArrayList<>(mReceived);
    }
}
