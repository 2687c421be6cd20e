package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for JobDispatcher's Google Play driver (com.firebase:firebase-jobdispatcher is served
 * by no registry). It starts the job's service with an Intent carrying the job's extras and tag;
 * a job cancelled before its service has started it does not run.
 */
public class GooglePlayDriver {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private static final Set<String> sPendingTags = new HashSet<>();
    private static final Set<String> sCancelledTags = new HashSet<>();

    private final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context;
    }

    void schedule(Job job) {
        synchronized (sPendingTags) {
            sPendingTags.add(job.getTag());
        }
        Intent intent = new Intent(mContext, job.getService());
        intent.putExtras(job.getExtras());
        intent.putExtra(EXTRA_TAG, job.getTag());
        // Starts the service at once; the real driver schedules the job through Google Play
        // services.
        mContext.startService(intent);
    }

    void cancel(String tag) {
        synchronized (sPendingTags) {
            if (sPendingTags.remove(tag)) {
                sCancelledTags.add(tag);
            }
        }
    }

    /** Called by the service as it starts a job: false if the job was cancelled. */
    static boolean startJob(String tag) {
        synchronized (sPendingTags) {
            sPendingTags.remove(tag);
            return !sCancelledTags.remove(tag);
        }
    }
}
