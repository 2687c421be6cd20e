package com.evdenor.xnapp.xnappselfie.common;

import android.app.Application;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.analytics.pinpoint.AWSPinpointAnalyticsPlugin;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.google.firebase.FirebaseApp;

/**
 * Sets up, as the app starts, the SDKs that need it: Firebase (from the google_services string
 * resources) and Amplify's Pinpoint analytics (from res/raw/amplifyconfiguration.json).
 */
public class XnappSelfieApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity is created, so Firebase is set up before any screen uses
        // it.
        FirebaseApp.initializeApp(this);
        try {
            // Plugins must be added before configure. A failure is only logged and the app starts
            // without Amplify.
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSPinpointAnalyticsPlugin(this));
            Amplify.configure(getApplicationContext());
        } catch (AmplifyException e) {
            XnappLog.logException("onCreate: Amplify", e, "XnappSelfieApplication");
        }
    }
}
