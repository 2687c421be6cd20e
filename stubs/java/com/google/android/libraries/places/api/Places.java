package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Stand-in for the Places SDK entry point: the served Places 6.x lacks the API the app calls
 * (AutocompleteSupportFragment, Place.Field, Place.getLatLng) and its resources don't pass aapt.
 * Keeps the API key; talks to no server.
 */
public class Places {
    private static String sApiKey;

    public static synchronized void initialize(Context context, String apiKey) {
        // The context is ignored.
        sApiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return sApiKey != null;
    }
}
