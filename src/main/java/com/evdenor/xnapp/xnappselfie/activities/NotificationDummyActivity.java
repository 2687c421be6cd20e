package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

/**
 * Target of a tap on a notification: brings the running app back to the front,
 * or starts it when it is not running, handing on the extras of the tap.
 */
public class NotificationDummyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate", "NotificationDummy", 2, "NAV", false);
            // Starts the app only when this is the only activity in its task or the app is not
            // initialized; otherwise it just finishes and the running screens come to the front.
            if (isTaskRoot() || !XnappSelfieMain.getInstance().isInitialized()) {
                Intent intent = new Intent(this, PrincipleListActivity.class);
                // Clears any activities above an existing PrincipleListActivity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "NotificationDummy");
        }
        // Always finishes, even after an exception, so this screen is never left showing.
        finish();
    }
}
