/*
 * Handles Firebase Cloud Messaging callbacks for the app: token refreshes and incoming data
 * messages. A new token is stored in the app singleton and in shared preferences, and is then sent
 * to the server right away or marked as pending. Data messages tagged with source "webengage" are
 * handed to the WebEngage SDK. Other data messages are decoded by their numeric pushSyncType and
 * filtered against transaction keys already stored in shared preferences. A logout message is
 * handled inline. A download-status message in mode 2 is written into the singleton's
 * download-status object. Every other message becomes a bundle of extras for a job run by
 * XnappPushSyncJobService, and the new job's tag is kept in preferences so a later message can
 * cancel it.
 */
package com.evdenor.xnapp.xnappselfie.pushsync;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.TokenIdUpdateThread;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;

public class XnappFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Job scheduler backed by Google Play services, created in onCreate; onMessageReceived uses it
     * to cancel and schedule sync jobs, so it must not be used before onCreate has run.
     */
    public FirebaseJobDispatcher dispatcher;
    /**
     * Builds the dispatcher once for the service instance, after the superclass setup, so every
     * message handled by this instance shares the same scheduler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
    }

    /**
     * Runs when Firebase issues a new registration token; the token is pushed to the singleton,
     * preferences, the local database and the WebEngage SDK in turn.
     */
    @Override
    public void onNewToken(String refreshedToken){
        super.onNewToken(refreshedToken);
        // The whole token handling is wrapped so that a failure in any step, for example the
        // database passphrase change, is logged and does not reach the messaging framework; the
        // steps after the failing one are then skipped.
        try {
            String strDeviceRamDetails = CommonMethods.getDeviceRAMDetails(this);
            XnappLog.logWrite(strDeviceRamDetails + " -onNewToken", "XnappFirebaseMessagingService", 1,"NAV",false);
            XnappLog.logWrite("New Firebase Token Updated");
            // The singleton copy is set first so that code reading the token from memory sees the
            // new value before the persisted preference and the database passphrase are updated.
            XnappSelfieMain.getInstance().setDeviceTokenId(refreshedToken);
            AppConfig.updateSharedPreference(this, "XS_KEY_DEVICE_TOKEN_ID", refreshedToken);
            // When the local database is encrypted, its passphrase is the MD5 hash of the token
            // bytes, so every token change re-keys the database to match the new token.
            if (XnappSelfieMain.getInstance().isDBEncrypted()) {
                XnappSelfieMain.getInstance().getXSDBAdapter().changePassPhrase(Encryption.generateMd5Hash(refreshedToken.getBytes()));
            }
            // Only a logged-in session sends the token to the server now, on a separate thread;
            // otherwise a pending flag in the singleton records that an update still has to be
            // sent.
            if (XnappSelfieMain.getInstance().getIsLoggedIn()) {
                new TokenIdUpdateThread().start();
            } else {
                XnappSelfieMain.getInstance().setPendingTokenIdUpdate(true);
            }
            // Registers the same token with WebEngage so its push messages reach this device.
            WebEngage.get().setRegistrationID(refreshedToken);
        } catch (Exception ex){
            XnappLog.logException("onNewToken ",ex,"XnappFirebaseInstanceIdService");
        }
    }

    /**
     * Routes each incoming data message; early returns inside the try block skip the superclass
     * call at the end, which only runs when the block finishes normally or an exception is caught.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("TPN", "Message Received");

        try {
            Map<String, String> data = remoteMessage.getData();
            // Messages whose data map has source equal to "webengage" belong to the WebEngage SDK
            // and never reach the sync logic below.
            if (data != null && data.containsKey("source") && "webengage".equals(data.get("source"))) {
                WebEngage.get().receive(remoteMessage.getData());
                return;
            }else {
                // The device RAM details are written with the navigation log entry, so memory
                // pressure can be seen next to each received push in the log.
                String strDeviceRamDetails = CommonMethods.getDeviceRAMDetails(this);
                XnappLog.logWrite(strDeviceRamDetails + " -onMessageReceived:", "FbMessagingService", 1, "NAV", false);

                // An empty data map does nothing except reach the superclass call at the end.
                if (remoteMessage.getData().size() != 0) {

                // If pushSyncType key is not present in message, then set default value as -1
                int iPushSyncType = -1;
                // A non-numeric pushSyncType makes parseInt throw; the catch at the end logs it
                // and no job is scheduled. For example, "abc" stops here with nothing scheduled.
                if (remoteMessage.getData().containsKey("pushSyncType")) {
                    iPushSyncType = Integer.parseInt(remoteMessage.getData().get("pushSyncType"));
                }
                XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType, "FbMessagingService");
                XnappLog.logWrite("onMessageReceived:Message body : " + remoteMessage.getData().toString(), "FbMessagingService");
                // A label used only in log lines; types not listed below, such as cart update or
                // the -1 default, leave it as an empty string.
                String strPushSyncTypeMsg = "";

                if (iPushSyncType == Values.PUSHSYNCTYPE_LOGOUT) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_LOGOUT";
                }else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_CHECK) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_DOWNLOAD_CHECK";
                } else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_STATUS) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_DOWNLOAD_STATUS";
                } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOAD_STATUS) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_UPLOAD_STATUS";
                } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOADLOGS) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_UPLOADLOGS";
                } else if (iPushSyncType == Values.PUSHSYNCTYPE_USER_NOTIFICATION) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_USER_NOTIFICATION";
                }else if (iPushSyncType == Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_ORDERSTATUS_UPDATE";
                }else if (iPushSyncType == Values.PUSHSYNCTYPE_INACTIVE_OULTET) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_INACTIVE_OULTET";
                } else if (iPushSyncType == Values.PUSHSYNCTYPE_NOSALE_OUTLET) {
                    strPushSyncTypeMsg = "PUSHSYNC_TYPE_NOSALE_OUTLET";
                } else if(iPushSyncType == Values.PUSHSYNCTYPE_FORCERESETDATA){
                    strPushSyncTypeMsg="PUSHSYNC_TYPE_RESET_DATA";
                }
                // Logs the raw pushSyncType value next to its label, so an unknown value shows up
                // as a number followed by an empty label.
                XnappLog.logWrite("onMessageReceived:Message Received: " + remoteMessage.getData().get("pushSyncType") + ":" + "PushSyncTypeMessage : " + strPushSyncTypeMsg, "FbMessagingService");

                // If the TransactionKey is already received earlier, then avoid the duplicate processing
                if (remoteMessage.getData().containsKey("pushSyncTransactionKey")) {
                    // The key is compared against only the last stored key, so only an immediate
                    // repeat is dropped. For example, keys A, B, A are all processed, because B
                    // replaces A in between.
                    String strTransactionKey = remoteMessage.getData().get("pushSyncTransactionKey");

                    // Download check, order status update and cart update share one "last key"
                    // slot, and every other type shares a second slot. A key seen in one slot is
                    // therefore not treated as a repeat in the other.
                    if ((iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_CHECK) || (iPushSyncType == Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE)|| (iPushSyncType == Values.PUSHSYNCTYPE_CARTUPDATE)) {
                        String strLastReceivedKey = AppConfig.readSharedPreferences(getApplicationContext(), "XS_KEY_LAST_PROCESSED_DOWNLOAD_CHECK_PUSHSYNC_KEY");
                        if (strLastReceivedKey.equals(strTransactionKey)) {
                            XnappLog.logWrite("onMessageReceived: Download Check TransactionKey already received: " + strTransactionKey, "FbMessagingService");
                            return;
                        }
                        // The key is stored before any type-specific parsing or scheduling. A
                        // message with this key that then fails later in the handler is still
                        // treated as already received if it arrives again.
                        AppConfig.updateSharedPreference(getApplicationContext(), "XS_KEY_LAST_PROCESSED_DOWNLOAD_CHECK_PUSHSYNC_KEY", strTransactionKey);
                        XnappLog.logWrite("onMessageReceived:New PushSyncTransaction Key : " + strTransactionKey);

                    } else {
                        // Second slot, shared by every type outside the three above, including
                        // download status, upload status, logs, notifications and logout.
                        String strLastReceivedKey = AppConfig.readSharedPreferences(getApplicationContext(), "XS_KEY_LAST_RECEIVED_PUSHSYNC_KEY");
                        if (strLastReceivedKey.equals(strTransactionKey)) {
                            XnappLog.logWrite("onMessageReceived: PushSyncTransaction Key already received: " + strTransactionKey, "FbMessagingService");
                            return;
                        }
                        AppConfig.updateSharedPreference(getApplicationContext(), "XS_KEY_LAST_RECEIVED_PUSHSYNC_KEY", strTransactionKey);
                        XnappLog.logWrite("onMessageReceived:New PushSyncTransaction Key: " + strTransactionKey);
                    }
                }

                // Each branch below fills this bundle and may set strJobTag from preferences to
                // the tag of the job it last scheduled, which is cancelled before the new job is
                // queued.
                Bundle extras = new Bundle();
                String strJobTag = "";

                // Logout is handled directly and schedules no job, so none of the tag bookkeeping
                // below runs for it.
                if (iPushSyncType == Values.PUSHSYNCTYPE_LOGOUT) {
                    handlePushSyncLogout();
                    XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync Type Log Out", "FbMessagingService");
                } else {
                    // Inactive-outlet messages carry a title and message for a notification; they
                    // read the user-notification job tag, so the user-notification job stored last
                    // is cancelled before the new job is scheduled.
                    if (iPushSyncType == Values.PUSHSYNCTYPE_INACTIVE_OULTET) {
                        String strPushSyncNotificationTitle = remoteMessage.getData().get("PushSyncNotificationTitle");
                        String strPushSyncNotificationMessage = remoteMessage.getData().get("PushSyncNotificationMessage");
                        extras.putInt("PushSyncType", iPushSyncType);
                        extras.putString("PushSyncNotificationTitle", strPushSyncNotificationTitle);
                        extras.putString("PushSyncNotificationMessage", strPushSyncNotificationMessage);
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_USER_NOTIFICATIONS");
                        XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync Inactive Outlet: PushSyncNotificationTitle :"+strPushSyncNotificationTitle+":PushSyncNotificationMessage :"+strPushSyncNotificationMessage, "FbMessagingService");
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_USER_NOTIFICATION) {
                        // Fields are copied from the data map as they are; a missing title or
                        // message is put into the bundle as null.
                        String strNotificationID = remoteMessage.getData().get("notificationID");
                        String strNotificationTitle = remoteMessage.getData().get("notificationTitle");
                        String strNotificationMessage = remoteMessage.getData().get("notificationMessage");
                        extras.putInt("PushSyncType", iPushSyncType);
                        // A missing or empty notificationID becomes 0, otherwise it is parsed. For
                        // example, "" gives 0 and "17" gives 17, while "x" throws and is caught
                        // below.
                        extras.putInt("notificationID", (strNotificationID == null||strNotificationID.isEmpty()) ? 0:Integer.parseInt(strNotificationID));
                        extras.putString("notificationTitle", strNotificationTitle);
                        extras.putString("notificationMessage", strNotificationMessage);
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_USER_NOTIFICATIONS");
                        XnappLog.logWrite("onMessageReceived:pushSyncType: "+iPushSyncType+": PushSyncNotificationTitle :"+strNotificationTitle+":PushSyncNotificationMessage :"+strNotificationMessage , "FbMessagingService");
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_CHECK) {

                        // Topic and topic value are read from the map before the presence checks
                        // below; the checks then read the same keys again.
                        int iPushSyncTopic = Integer.parseInt(remoteMessage.getData().get("pushSyncTopic"));
                        String strPushSyncTopicValue = remoteMessage.getData().get("pushSyncTopicValue");

                        if (remoteMessage.getData().containsKey("pushSyncTopic")) {
                            iPushSyncTopic = Integer.parseInt(remoteMessage.getData().get("pushSyncTopic"));
                        }
                        if (remoteMessage.getData().containsKey("pushSyncTopicValue")) {
                            strPushSyncTopicValue = remoteMessage.getData().get("pushSyncTopicValue");
                        }

                        // Optional fields fall back to 0 or an empty string when their key is
                        // absent, so the job always receives every extra for this type.
                        int iDistributorId = 0;
                        if (remoteMessage.getData().containsKey("distributorId")) {
                            iDistributorId = Integer.parseInt(remoteMessage.getData().get("distributorId"));
                        }

                        String strPrincipleCode = "";
                        if (remoteMessage.getData().containsKey("principleCode")) {
                            strPrincipleCode = remoteMessage.getData().get("principleCode");
                        }

                        String strModifiedDateTime = "";
                        if (remoteMessage.getData().containsKey("modifiedDateTime")) {
                            strModifiedDateTime = remoteMessage.getData().get("modifiedDateTime");
                        }

                        String strCustomerIdList="";
                        if (remoteMessage.getData().containsKey("customerIdList")) {
                            strCustomerIdList = remoteMessage.getData().get("customerIdList");
                        }

                        // An empty topic value becomes 0 instead of being parsed. For example, ""
                        // gives 0 and "42" gives 42.
                        int iPushSyncTopicValue = 0;
                        if (!strPushSyncTopicValue.isEmpty()) {
                            iPushSyncTopicValue = Integer.parseInt(strPushSyncTopicValue);
                        }
                        extras.putInt("PushSyncType", iPushSyncType);
                        extras.putInt("PushSyncTopic", iPushSyncTopic);
                        extras.putInt("PushSyncTopicValue", iPushSyncTopicValue);
                        extras.putInt("distributorId", iDistributorId);
                        extras.putString("principleCode", strPrincipleCode);
                        extras.putString("modifiedDateTime", strModifiedDateTime);
                        extras.putString("customerIdList", strCustomerIdList);
                        // Reading the download-check tag lets the cancel step below drop the job
                        // this type scheduled last, so only one download-check job is queued at a
                        // time.
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_DOWNLOAD_CHECK");
                        XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync Download check: DistributorId :" + iDistributorId + " :PushSyncTopic :" + iPushSyncTopic, "FbMessagingService");
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE) {

                        // Order status updates set no job tag, so no earlier job is cancelled;
                        // each such message adds its own job.
                        String strDocumentNo = "";
                        if (remoteMessage.getData().containsKey("documentNo")) {
                            strDocumentNo = remoteMessage.getData().get("documentNo");
                        }

                        int iOrderStatus = 0;
                        if (remoteMessage.getData().containsKey("orderStatus")) {
                            iOrderStatus = Integer.parseInt(remoteMessage.getData().get("orderStatus"));
                        }

                        int iDistributorId = 0;
                        if (remoteMessage.getData().containsKey("distributorId")) {
                            iDistributorId = Integer.parseInt(remoteMessage.getData().get("distributorId"));
                        }
                        // The bundle carries the document number, status and distributor id with
                        // the type; absent keys give "" or 0.
                        extras.putInt("PushSyncType", iPushSyncType);
                        extras.putString("documentNo", strDocumentNo);
                        extras.putInt("orderStatus", iOrderStatus);
                        extras.putInt("distributorId", iDistributorId);
                        XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync Order status Update:onMessageReceived:DocumentNo :" + strDocumentNo + ": DistributorId :" + iDistributorId + " :OrderStatus :" + iOrderStatus, "FbMessagingService");
                    }
                    else if (iPushSyncType == Values.PUSHSYNCTYPE_CARTUPDATE) {

                        // Cart updates pass only the distributor id and, like order status
                        // updates, cancel no earlier job.
                        int iDistributorId = 0;
                        if (remoteMessage.getData().containsKey("distributorId")) {
                            iDistributorId = Integer.parseInt(remoteMessage.getData().get("distributorId").toString());
                        }
                        extras.putInt("PushSyncType", iPushSyncType);
                        extras.putInt("distributorId", iDistributorId);
                        XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync Cart Update: DistributorId :" + iDistributorId, "FbMessagingService");
                    }

                    else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_STATUS) {
                        // The tag of the last download-status job is read first so the cancel step
                        // can remove it, but a foreground message in mode 2 returns before that
                        // step.
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_DOWNLOAD_STATUS");

                        // Usually DownloadStatus push messages are processed in the job service. However, If Download is being done in Foreground, then
                        // this message is passed to the main flow and processing continues there
                        extras.putInt("PushSyncType", iPushSyncType);

                        // Stays empty when the message has no syncTransactionKey; both transaction
                        // checks below are then skipped and the empty key is used later.
                        String strSyncTransactionKey = "";
                        if (remoteMessage.getData().containsKey("syncTransactionKey")) {
                            strSyncTransactionKey = remoteMessage.getData().get("syncTransactionKey");
                            // A key equal to the last processed transaction is dropped, so each
                            // download result is handled once.
                            String strDownloadTransactionIdCurrent = AppConfig.readSharedPreferences(getApplicationContext(), "XS_KEY_LAST_PROCESSED_TRANSACTION_ID");
                            if (strDownloadTransactionIdCurrent.equals(strSyncTransactionKey)) {
                                XnappLog.logWrite("onMessageReceived: TransactionID already processed: " + strSyncTransactionKey + " strDownloadPath: " + " strDataHash " + " DistributorId " + 0, "FbMessagingService");
                                return;
                            }

                            // A key that differs from the transaction stored as current in
                            // preferences is also dropped, so only the current download's result
                            // is accepted.
                            strDownloadTransactionIdCurrent = AppConfig.readSharedPreferences(getApplicationContext(), "XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID");
                            if (! strDownloadTransactionIdCurrent.equals(strSyncTransactionKey)) {
                                XnappLog.logWrite("onMessageReceived: Invalid TransactionID: " + strSyncTransactionKey + " Curr TransactionID:"+strDownloadTransactionIdCurrent+" strDownloadPath: " + " strDataHash " + " DistributorId " + 0, "FbMessagingService");
                                return;
                            }

                            // Stored as processed only after both checks pass, so a dropped
                            // message never replaces the last processed id.
                            AppConfig.updateSharedPreference(getApplicationContext(), "XS_KEY_LAST_PROCESSED_TRANSACTION_ID", strSyncTransactionKey);
                        }

                        String strDownloadPath = "";
                        if (remoteMessage.getData().containsKey("downloadPath")) {
                            strDownloadPath = remoteMessage.getData().get("downloadPath");
                        }
                        String strDataHash = "";
                        if (remoteMessage.getData().containsKey("dataHash")) {
                            strDataHash = remoteMessage.getData().get("dataHash");
                        }
                        int iRecordCount = 0;
                        if (remoteMessage.getData().containsKey("recordCount")) {
                            iRecordCount = Integer.parseInt(remoteMessage.getData().get("recordCount"));
                        }
                        int iDistributorId = 0;
                        if (remoteMessage.getData().containsKey("distributorId")) {
                            iDistributorId = Integer.parseInt(remoteMessage.getData().get("distributorId"));
                        }
                        int iSyncRequestMode = 0;
                        if (remoteMessage.getData().containsKey("syncRequestMode")) {
                            iSyncRequestMode = Integer.parseInt(remoteMessage.getData().get("syncRequestMode"));
                        }
                        int iPushSyncDownloadMode = 0;
                        if (remoteMessage.getData().containsKey("pushSyncDownloadMode")) {
                            iPushSyncDownloadMode = Integer.parseInt(remoteMessage.getData().get("pushSyncDownloadMode"));
                        }
                        // Unlike the other numeric fields, the sync result defaults to 5 rather
                        // than 0 when the key is absent.
                        int iSyncDownloadResult = 5;
                        if (remoteMessage.getData().containsKey("syncDownloadResult")) {
                            iSyncDownloadResult = Integer.parseInt(remoteMessage.getData().get("syncDownloadResult"));
                        }
                        String strServerDBDownloadTime = "";
                        if (remoteMessage.getData().containsKey("serverDBDownloadTime")) {
                            strServerDBDownloadTime = remoteMessage.getData().get("serverDBDownloadTime");
                        }


                        // Non-empty cart transaction ids are saved straight to preferences, not
                        // into the job extras, so they are kept even when mode 2 returns below.
                        if(remoteMessage.getData().containsKey("cartTransactionIDList")){
                            if(!remoteMessage.getData().get("cartTransactionIDList").isEmpty()) {
                                String cartTransactionIds=(String)remoteMessage.getData().get("cartTransactionIDList");
                                AppConfig.updateSharedPreference(getApplicationContext(), "XS_CART_TRANSACTION_ID_FROM_SERVER", cartTransactionIds);
                            }
                        }

                        // Non-empty cart update lists are saved the same way; an empty value
                        // leaves the stored list as it was.
                        if(remoteMessage.getData().containsKey("cartUpdateModeList")){
                            if(!remoteMessage.getData().get("cartUpdateModeList").isEmpty())
                                AppConfig.updateSharedPreference(getApplicationContext(), "XS_KEY_CART_UPDATE_SALESMAN_IDLIST",remoteMessage.getData().get("cartUpdateModeList"));
                        }



                        // Delta mode, blank-database time, distributor list, sync level and the
                        // customer fields are all parsed here, before the mode check, because both
                        // the foreground path and the job path use some of them.
                        int iDeltaSyncMode = 0;
                        if (remoteMessage.getData().containsKey("deltaSyncMode")) {
                            iDeltaSyncMode = Integer.parseInt(remoteMessage.getData().get("deltaSyncMode"));
                        }

                        String strBlankDBUpdateTime = "";
                        if(remoteMessage.getData().containsKey("blankDBUpdateTime")) {
                            strBlankDBUpdateTime = remoteMessage.getData().get("blankDBUpdateTime");
                        }

                        String strDistributorIdList = "";
                        if(remoteMessage.getData().containsKey("distributorIdList")){
                            strDistributorIdList = remoteMessage.getData().get("distributorIdList");
                        }

                        int iDownloadSyncLevel = 0;
                        if(remoteMessage.getData().containsKey("syncLevel")) {
                            iDownloadSyncLevel = Integer.parseInt(remoteMessage.getData().get("syncLevel"));
                        }

                        String strCustomerDataPath = "";
                        if (remoteMessage.getData().containsKey("customerDataPath")) {
                            strCustomerDataPath = remoteMessage.getData().get("customerDataPath");
                        }
                        String strCustomerDataHash = "";
                        if (remoteMessage.getData().containsKey("customerDataHash")) {
                            strCustomerDataHash = remoteMessage.getData().get("customerDataHash");
                        }
                        int iCustomerDeltaSyncMode = 0;
                        if (remoteMessage.getData().containsKey("customerDeltaSyncMode")) {
                            iCustomerDeltaSyncMode = Integer.parseInt(remoteMessage.getData().get("customerDeltaSyncMode"));
                        }
                        int iCustomerRecordCount = 0;
                        if (remoteMessage.getData().containsKey("customerTotalRecords")) {
                            iCustomerRecordCount = Integer.parseInt(remoteMessage.getData().get("customerTotalRecords"));
                        }
                        String strCustomerServerDBDownloadTime = "";
                        if (remoteMessage.getData().containsKey("customerServerDBDownloadTime")) {
                            strCustomerServerDBDownloadTime = remoteMessage.getData().get("customerServerDBDownloadTime");
                        }

                        XnappLog.logWrite("onMessageReceived:strDownloadPath: TransactionID " + strSyncTransactionKey + " strDownloadPath " + strDownloadPath + " strDataHash " + strDataHash + " DistributorId " + iDistributorId, "FbMessagingService");
                        XnappLog.logWrite("onMessageReceived:iPushSyncDownloadMode: " + iPushSyncDownloadMode + " iSyncDownloadResult " + iSyncDownloadResult + " strServerDBDownloadTime " + strServerDBDownloadTime + ","+ strCustomerServerDBDownloadTime, "FbMessagingService");

                        // In mode 2 the result goes to the in-memory download-status object in the
                        // singleton instead of a job; any other mode, including the default 0,
                        // continues to scheduling.
                        if (iPushSyncDownloadMode == 2) {
                            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
                            // The status object's transaction key must equal this message's key.
                            // When syncTransactionKey was absent, the empty string is compared.
                            if (xnappSelfieMain.getPushSyncDownloadStatus().getSyncTransactionKey().equals(strSyncTransactionKey)) {
                                xnappSelfieMain.getPushSyncDownloadStatus().setDataPath(strDownloadPath);
                                xnappSelfieMain.getPushSyncDownloadStatus().setDataHash(strDataHash);
                                xnappSelfieMain.getPushSyncDownloadStatus().setRecordCount(iRecordCount);
                                xnappSelfieMain.getPushSyncDownloadStatus().setDistributorIdList(strDistributorIdList);
                                xnappSelfieMain.getPushSyncDownloadStatus().setSyncResult(iSyncDownloadResult);
                                xnappSelfieMain.getPushSyncDownloadStatus().setServerDBDownloadTime(strServerDBDownloadTime);
                                xnappSelfieMain.getPushSyncDownloadStatus().setSyncLevel(iDownloadSyncLevel);
                                xnappSelfieMain.getPushSyncDownloadStatus().setCustomerRecordCount(iCustomerRecordCount);
                                xnappSelfieMain.getPushSyncDownloadStatus().setCustomerDataPath(strCustomerDataPath);
                                xnappSelfieMain.getPushSyncDownloadStatus().setCustomerDataHash(strCustomerDataHash);
                                xnappSelfieMain.getPushSyncDownloadStatus().setServerBlankDBUpdateTime(strBlankDBUpdateTime);
                                xnappSelfieMain.getPushSyncDownloadStatus().setDeltaSyncMode(iDeltaSyncMode);
                                xnappSelfieMain.getPushSyncDownloadStatus().setCustomerDeltaSyncMode(iCustomerDeltaSyncMode);
                                xnappSelfieMain.getPushSyncDownloadStatus().setCustomerServerDBDownloadTime(strCustomerServerDBDownloadTime);
                                XnappLog.logWrite("DownloadStatus in foreground: with Transaction key: " + strSyncTransactionKey + ", " + strDownloadPath + "," + strCustomerDataPath, "FbMessagingService");
                                // The reset event is set only after every field has been written,
                                // so a flow waiting on it reads a complete status.
                                xnappSelfieMain.getPushSyncTaskResetEvent().set();
                            } else {
                                XnappLog.logWrite("DownloadStatus: Invalid Transaction key: " + strSyncTransactionKey + ", " + xnappSelfieMain.getPushSyncDownloadStatus().getSyncTransactionKey(), "FbMessagingService");
                            }
                            // Returns in both cases, matching or not, so a mode-2 message never
                            // cancels or schedules a job.
                            return;
                        }
                        // The job path gets only these fields; the customer data path, hash,
                        // record count, delta mode and download time are used only in the mode-2
                        // path above.
                        extras.putString("downloadPath", strDownloadPath);
                        extras.putString("dataHash", strDataHash);
                        extras.putString("syncTransactionKey", strSyncTransactionKey);
                        extras.putInt("recordCount", iRecordCount);
                        extras.putInt("distributorId", iDistributorId);
                        extras.putInt("syncRequestMode", iSyncRequestMode);
                        extras.putInt("syncDownloadResult", iSyncDownloadResult);
                        extras.putString("serverDBDownloadTime", strServerDBDownloadTime);
                        extras.putInt("deltaSyncMode", iDeltaSyncMode);
                        extras.putString("blankDBUpdateTime",strBlankDBUpdateTime);
                        extras.putString("distributorIdList",strDistributorIdList);
                        extras.putInt("syncLevel",iDownloadSyncLevel);
                        XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync download status: DistributorId :" + iDistributorId, "FbMessagingService");
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOAD_STATUS) {
                        // Upload status adds no extras; it reads the tag of the last upload-status
                        // job so that job is cancelled and replaced by the new one.
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_UPLOAD_STATUS");
                        XnappLog.logWrite("onMessageReceived:pushSyncType: " + iPushSyncType + ": PushSyncTypeMsg : Push Sync Upload status" + "FbMessagingService");
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOADLOGS) {

                        // Both log fields are parsed without a presence check, so a missing or
                        // non-numeric value throws, is caught below, and no job is scheduled.
                        int iNumOfLogDays = Integer.parseInt(remoteMessage.getData().get("numOfLogDays"));
                        int iUploadLogType = Integer.parseInt(remoteMessage.getData().get("uploadLogType"));

                        // A non-empty request id equal to the stored last processed id ends
                        // handling here; an empty or absent id skips the comparison.
                        String strLogRequestID = "";
                        if(remoteMessage.getData().containsKey("requestLogId")){
                            strLogRequestID = remoteMessage.getData().get("requestLogId");

                            if (!strLogRequestID.isEmpty()) {
                                String strReceivedLogRequestID = AppConfig.readSharedPreferences(getApplicationContext(), "XS_KEY_LAST_PROCESSED_REQUESTLOGS_ID");
                                if (strReceivedLogRequestID.equals(strLogRequestID)) {
                                    XnappLog.logWrite("onMessageReceived: Log Request ID already received: " + strLogRequestID, "FbMessagingService");
                                    return;
                                }
                            }
                        }


                        // The tag to cancel comes from the upload-status preference key, while the
                        // new tag is saved under the upload-logs key at the end.
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_UPLOAD_STATUS");
                        extras.putInt("numOfLogDays", iNumOfLogDays);
                        extras.putInt("uploadLogType", iUploadLogType);
                        extras.putInt("PushSyncType", iPushSyncType);
                        extras.putString("requestLogId", strLogRequestID);
                        XnappLog.logWrite("onMessageReceived:numOfLogDays: " + iNumOfLogDays + " uploadLogType " + iUploadLogType, "pushSyncType :" + iPushSyncType + "FbMessagingService");
                    }
                    else if (iPushSyncType == Values.PUSHSYNCTYPE_FORCERESETDATA) {
                        // The reset request is kept both in the singleton and in preferences; the
                        // preference is written from the singleton's flag.
                        XnappSelfieMain.getInstance().setbIsForceResetRequested(true);
                        AppConfig.updateSharedPreference("XS_KEY_FORCERESETDATA",XnappSelfieMain.getInstance().isbIsForceResetRequested());
                        strJobTag = AppConfig.readSharedPreferences(this, "XS_KEY_SYNC_JOB_TAG_USER_NOTIFICATIONS");
                        XnappLog.logWrite("onMessageReceived: push sync FORCE RESET DATA ::" + " PushSyncTypeMsg :" + strPushSyncTypeMsg + ": iPushSyncType :" + iPushSyncType , "FbMessagingService");
                    }

                    // Cancel the Job with the Existing TagId
                    if ((strJobTag.length() > 0) && (iPushSyncType != Values.PUSHSYNCTYPE_USER_NOTIFICATION)) {
                        // User notifications never cancel the earlier job, so several notification
                        // jobs can be queued at once; a type that set no tag cancels nothing.
                        dispatcher.cancel(strJobTag);
                    }

                    // The tag is built from the current time to the second, for example
                    // "Sync_Job_" followed by day, month, year, hour, minute and second, so two
                    // messages within the same second get the same tag.
                    String strNewJobTagId = "Sync_Job_" + CommonMethods.getCurrentDateTime("ddMMyyyHHmmss");

                    // Schedule the sync job with the data from the push message
                    Job job = dispatcher.newJobBuilder()
                            .setService(XnappPushSyncJobService.class)
                            .setTag(strNewJobTagId)
                            .setExtras(extras)
                            .build();
                    // The job runs in XnappPushSyncJobService with the bundle built above; any
                    // extras a branch did not set are simply absent from the bundle.
                    dispatcher.mustSchedule(job);

                    // Maintain the last running Job Tag Id in Shared Preferences to cancel on receiving a new message
                    if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_CHECK) {
                        // Only these five types record their new tag for later cancelling;
                        // inactive outlet, force reset, order status and cart update jobs leave no
                        // tag behind.
                        AppConfig.updateSharedPreference(this, "XS_KEY_SYNC_JOB_TAG_DOWNLOAD_CHECK", strNewJobTagId);
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_STATUS) {
                        AppConfig.updateSharedPreference(this, "XS_KEY_SYNC_JOB_TAG_DOWNLOAD_STATUS", strNewJobTagId);
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOAD_STATUS) {
                        AppConfig.updateSharedPreference(this, "XS_KEY_SYNC_JOB_TAG_UPLOAD_STATUS", strNewJobTagId);
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOADLOGS) {
                        AppConfig.updateSharedPreference(this, "XS_KEY_SYNC_JOB_TAG_UPLOAD_LOGS", strNewJobTagId);
                    } else if (iPushSyncType == Values.PUSHSYNCTYPE_USER_NOTIFICATION) {
                        AppConfig.updateSharedPreference(this, "XS_KEY_SYNC_JOB_TAG_USER_NOTIFICATIONS", strNewJobTagId);
                    }
                    // Logged after scheduling, so the tag in the log is the one now stored for
                    // later cancelling.
                    XnappLog.logWrite("onMessageReceived:Starting Job : " + strNewJobTagId, "FbMessagingService");
                }
                }
            }
        } catch (Exception ex) {
            // Catches number-parsing and any other failure in the handling above; nothing is
            // rethrown, and execution goes on to the superclass call.
            XnappLog.logException("onMessageReceived", ex,"Notification");
        }

        // Reached after normal completion or a caught exception, but not after any of the early
        // returns above.
        super.onMessageReceived(remoteMessage);
     }

    /**
     * Ends the session in one of two ways: a live database adapter means the app is running, so a
     * broadcast is sent; otherwise a flag is saved for the next start.
     */
    public final void handlePushSyncLogout(){
        String strDeviceRamDetails = CommonMethods.getDeviceRAMDetails(this);
        XnappLog.logWrite(strDeviceRamDetails + " -handlePushSyncLogout", "FbMessagingService", 1,"NAV",false);
        // With an adapter present, a logout broadcast is sent with log-off mode 1 for a registered
        // receiver to act on.
        if(XnappSelfieMain.getInstance().getXSDBAdapter() != null){
            Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.logout");
            intent.putExtra("com.evdenor.xnappselfie.intentdata.logoffmode", 1);
            sendBroadcast(intent);
        }else{
            // Without an adapter the session-expired flag is stored in preferences, so the logout
            // is recorded even though no broadcast is sent.
            AppConfig.updateSharedPreference(this , "XS_KEY_SESSION_EXPIRED" , true);
        }
    }
}
