package com.google.firebase.perf.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * Stand-in for Firebase Performance's HttpClient wrapper (com.google.firebase:firebase-perf is
 * served by no registry): hands the call on unchanged, measures nothing.
 */
public class FirebasePerfHttpClient {

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
        return httpClient.execute(request);
    }
}
