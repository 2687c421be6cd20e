package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for a JobDispatcher job (com.firebase:firebase-jobdispatcher is served by no registry):
 * the service to run, its tag and its extras.
 */
public class Job {
    private final Class<? extends SimpleJobService> mService;
    private final String mTag;
    private final Bundle mExtras;

    Job(Class<? extends SimpleJobService> service, String tag, Bundle extras) {
        mService = service;
        mTag = tag;
        mExtras = extras;
    }

    public Class<? extends SimpleJobService> getService() {
        return mService;
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public static class Builder {
        private Class<? extends SimpleJobService> mService;
        private String mTag;
        private Bundle mExtras = new Bundle();

        public Builder setService(Class<? extends SimpleJobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        /**
         * This build checks nothing, unlike JobDispatcher, whose builder validates the job and
         * throws when the service or tag is missing.
         */
        public Job build() {
            return new Job(mService, mTag, new Bundle(mExtras));
        }
    }
}
