package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for JobDispatcher's SimpleJobService (com.firebase:firebase-jobdispatcher is served by
 * no registry). Started by GooglePlayDriver with the job's extras; runs onRunJob on a background
 * thread, then stops itself.
 */
public abstract class SimpleJobService extends Service {

    public abstract int onRunJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle extras = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String tag = extras.getString(GooglePlayDriver.EXTRA_TAG);
        extras.remove(GooglePlayDriver.EXTRA_TAG);
        if (!GooglePlayDriver.startJob(tag)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result is ignored; the real service reschedules the job on
                    // RESULT_FAIL_RETRY.
                    onRunJob(new JobParameters(extras));
                } finally {
                    stopSelf(startId);
                }
            }
        }, "SimpleJobService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
