package com.google.firebase.perf.network;

import java.net.URLConnection;

/**
 * Stand-in for Firebase Performance's URLConnection wrapper (com.google.firebase:firebase-perf is
 * served by no registry): hands the connection back unchanged, measures nothing.
 */
public class FirebasePerfUrlConnection {

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
