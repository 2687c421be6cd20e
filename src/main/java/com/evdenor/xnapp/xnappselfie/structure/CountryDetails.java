/*
 * Carries one country's code, name, calling code and mobile format, plus the current app version
 * code, name and update mode. Fields start as empty strings or 0, and every setter stores its
 * argument unchanged.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Country of the app (XoCountry): codes for the phone number and the current app version
 */
public class CountryDetails {

    public String countryCode = "";
    public String countryName = "";
    public String callingCode = "";
    public String mobileFormat = "";
    /**
     * The version code is an int, so it can be compared numerically, unlike the version name
     * string below it.
     */
    public int currentAppVersionCode = 0;
    public String currentAppVersionName = "";
    /**
     * An int mode whose values this class neither defines nor checks.
     */
    public int currentAppUpdateMode = 0;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public void setMobileFormat(String mobileFormat) {
        this.mobileFormat = mobileFormat;
    }

    public int getCurrentAppVersionCode() {
        return currentAppVersionCode;
    }

    public void setCurrentAppVersionCode(int currentAppVersionCode) {
        this.currentAppVersionCode = currentAppVersionCode;
    }

    public String getCurrentAppVersionName() {
        return currentAppVersionName;
    }

    public void setCurrentAppVersionName(String currentAppVersionName) {
        this.currentAppVersionName = currentAppVersionName;
    }

    public int getCurrentAppUpdateMode() {
        return currentAppUpdateMode;
    }

    public void setCurrentAppUpdateMode(int currentAppUpdateMode) {
        this.currentAppUpdateMode = currentAppUpdateMode;
    }

    // shown in the country code spinner
    @Override
    public String toString() {
        // Only the code is returned, so two entries with the same code look identical. A null
        // given to setCountryCode makes this return null.
        return countryCode;
    }
}
