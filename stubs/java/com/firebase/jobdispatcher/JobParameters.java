package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for the parameters a JobDispatcher job runs with
 * (com.firebase:firebase-jobdispatcher is served by no registry).
 */
public class JobParameters {
    private final Bundle mExtras;

    public JobParameters(Bundle extras) {
        mExtras = extras;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
