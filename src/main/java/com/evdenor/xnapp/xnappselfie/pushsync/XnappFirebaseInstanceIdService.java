/*
 * Reacts to a new Firebase messaging token by storing it, re-keying the local database from it and
 * getting it to the server. Sending starts at once on a TokenIdUpdateThread when a user is logged
 * in; otherwise a pending flag is set in XnappSelfieMain.
 */
package com.evdenor.xnapp.xnappselfie.pushsync;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.TokenIdUpdateThread;

/**
 * This service updates the token id when firebase updates it's token id from google
 */
public class XnappFirebaseInstanceIdService extends FirebaseMessagingService {

    public XnappFirebaseInstanceIdService() {
    }


    @Override
    public void onNewToken(@NonNull String s) {
            // The token is read from FirebaseInstanceId rather than taken from the s argument.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("testpushnotifications", "Refreshed token received");

            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onTokenRefresh", "XnappFirebaseInstanceIdService", 1, "NAV", false);
                XnappSelfieMain.getInstance().setDeviceTokenId(refreshedToken);

                //  if Token ID is changed, change the password of the local DB as well
                String oldPassPhrase = refreshedToken;
                // oldPassPhrase holds the new token; its MD5 hash, taken over the bytes in the
                // platform default charset, becomes the database passphrase, so the key follows
                // the token.
                String newPassPhrase = Encryption.generateMd5Hash(oldPassPhrase.getBytes());
                XnappSelfieMain.getInstance().getXSDBAdapter().changePassPhrase(newPassPhrase);

                if (XnappSelfieMain.getInstance().getIsLoggedIn()) {
                    new TokenIdUpdateThread().start();
                } else {
                    XnappSelfieMain.getInstance().setPendingTokenIdUpdate(true);
                }
            } catch (Exception e) {

                // Any exception is logged and swallowed, so a failure in one step skips those
                // after it, such as no server update if re-keying throws.
                XnappLog.logException("XnappFirebaseInstanceIdService ", e, "XnappFirebaseInstanceIdService");
            }
    }
}
