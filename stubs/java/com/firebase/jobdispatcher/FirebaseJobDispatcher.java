package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher is served by no registry).
 * A scheduled job runs at once, with no constraints or triggers: see GooglePlayDriver.
 */
public class FirebaseJobDispatcher {
    private final GooglePlayDriver mDriver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Never throws, unlike the library's mustSchedule, which throws when scheduling fails.
     */
    public void mustSchedule(Job job) {
        mDriver.schedule(job);
    }

    public void cancel(String tag) {
        mDriver.cancel(tag);
    }
}
