/*
 * Runs push-sync jobs handed over through a job dispatcher. onRunJob reads an integer PushSyncType
 * from the job extras and routes it into handlePushSyncJobMsg. That method shows system
 * notifications, stores user messages, starts or applies data downloads, or uploads logs,
 * depending on the type. When the app process is not running, only user notification, order
 * status, upload logs, inactive outlet and cart update jobs are handled, and if no database
 * adapter exists the app is first rebuilt after a Firebase instance token arrives.
 * handlePushSyncDownloadCheck is the shared way to start a download sync and is reached from the
 * download check, order status and cart update paths when the app is running. State is shared
 * through the XnappSelfieMain singleton: the sync session state flag (1 while a download is being
 * applied), the outlet mapping list and the sync timing log.
 */
package com.evdenor.xnapp.xnappselfie.pushsync;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.SyncMethods;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Every handler below reads its inputs from the same JobParameters extras bundle, so a missing key
 * reads as null for strings and 0 for ints.
 */
public class XnappPushSyncJobService extends SimpleJobService {
    /**
     * Returns 0 on every path, including after a caught exception and before the asynchronous
     * token callback below has run, so the result never reflects whether the push was actually
     * handled.
     */
    @Override
    public int onRunJob(JobParameters jobParameters) {
        Log.d("TPN", "Job Started1");
        try{
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -" + "onRunJob", "FbJobService", 1, "NAV", false);
            final XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            final int iPushSyncType = jobParameters.getExtras().getInt("PushSyncType");
            // The label is used only in log lines; cart update and any unrecognized type leave it
            // empty.
            String PushSyncTypeMsg = "";
            if (iPushSyncType == Values.PUSHSYNCTYPE_LOGOUT) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_LOGOUT";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_CHECK) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_DOWNLOAD_CHECK";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_STATUS) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_DOWNLOAD_STATUS";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOAD_STATUS) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_UPLOAD_STATUS";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOADLOGS) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_UPLOADLOGS";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_USER_NOTIFICATION) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_USER_NOTIFICATION";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_ORDERSTATUS_UPDATE";

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_INACTIVE_OULTET) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_INACTIVE_OULTET";

            }
            else if (iPushSyncType == Values.PUSHSYNCTYPE_NOSALE_OUTLET) {
                PushSyncTypeMsg = "PUSHSYNC_TYPE_NOSALE_OUTLET";
            }


            // Copied to a final local so the anonymous token listener below can capture it.
            final String strTempPushSycnTypeMsg =  PushSyncTypeMsg;
            XnappLog.logWrite("onRunJob:" + "iPushSyncType : " + iPushSyncType+ ":" + "PushSyncTypeMsg:"+strTempPushSycnTypeMsg, "FbJobService");
            // When the app process is not running, types other than the five listed below get no
            // further handling after the log line.
            if (!xnappSelfieMain.isApplicationRunning()) {
                Log.d("TPN", "App Not Running");
                XnappLog.logWrite("onRunJob: App not Running", "FbJobService");
                if ((iPushSyncType == Values.PUSHSYNCTYPE_USER_NOTIFICATION)||(iPushSyncType == Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE)||(iPushSyncType == Values.PUSHSYNCTYPE_UPLOADLOGS)||(iPushSyncType == Values.PUSHSYNCTYPE_INACTIVE_OULTET)||(iPushSyncType == Values.PUSHSYNCTYPE_CARTUPDATE)){
                    // With no database adapter, the message is not handled directly: the app is
                    // rebuilt only after a Firebase instance token arrives, and all of that
                    // happens in the callback, after onRunJob has already returned.
                    if (xnappSelfieMain.getXSDBAdapter() == null) {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {

                                // On token failure the exception is logged and this push is
                                // dropped; the app is not initialised and nothing here retries.
                                if (!task.isSuccessful()) {
                                    XnappLog.logException("getInstanceId - OnComplete - ", task.getException(), "PrincipleList");
                                    return;
                                }
                                String deviceTokenId = task.getResult().getToken();
                                // The token is stored on the singleton first, so it is already set
                                // when initApp runs.
                                XnappSelfieMain.getInstance().setDeviceTokenId(deviceTokenId);
                                XnappLog.logWrite("Firebase TokenId received");
                                XnappLog.logWrite("onRunJob: getXSDBAdapter Null:Initializing App Again:: PushSyncTypeMsg :" + strTempPushSycnTypeMsg + "iPushSyncType:"+iPushSyncType, "FbJobService");
                                XnappSelfieMain.getInstance().initApp(XnappPushSyncJobService.this);

                                // Outlet mapping details are populated, distributor selection is
                                // initialised with 0 and then processed, all before the message is
                                // handled.
                                BlOutletMapping objBlOutletMapping = new BlOutletMapping(XnappPushSyncJobService.this);
                                objBlOutletMapping.populateOutletMappingDetails(false);
                                XnappLog.logWrite("onRunJob: populateOutletMappingDetails Done:: PushSyncTypeMsg :" + strTempPushSycnTypeMsg +": iPushSyncType :" +iPushSyncType, "FbJobService");
                                objBlOutletMapping.initSelectDistributor(0);
                                XnappLog.logWrite("onRunJob: initSelectDistributor Done:Title :: PushSyncTypeMsg :" + strTempPushSycnTypeMsg +": iPushSyncType :" +iPushSyncType, "FbJobService");
                                objBlOutletMapping.processSelectDistributor();
                                XnappLog.logWrite("onRunJob: processSelectDistributor Done:Title :: PushSyncTypeMsg :" + strTempPushSycnTypeMsg +": iPushSyncType :" +iPushSyncType, "FbJobService");
                                // Handled with bAppNotRunning true, so order status and cart
                                // update pushes become system notifications instead of download
                                // syncs.
                                handlePushSyncJobMsg(iPushSyncType, jobParameters, true,strTempPushSycnTypeMsg);

                            }
                        });
                    } else {
                        // The adapter already exists, so the message is handled at once, still in
                        // not-running mode.
                        handlePushSyncJobMsg(iPushSyncType, jobParameters, true,strTempPushSycnTypeMsg);
                    }
                }
            } else {
                // Any type reaches the handler while the app is running; bAppNotRunning false is
                // what lets the download check and download status branches run.
                handlePushSyncJobMsg(iPushSyncType, jobParameters, false,strTempPushSycnTypeMsg);
            }


        } catch (Exception e){
            // Any exception is logged and swallowed; the method still returns 0 below.
            XnappLog.logException("onRunJob", e, "DBOutletMapping");
        }

        return 0;
    }

    /**
     * Dispatches one push by type. bAppNotRunning picks between a system notification and sync
     * work in the order status and cart update branches, and the download check and download
     * status branches run only when it is false. The inactive outlet check stands alone. The user
     * notification, order status and cart update branches form one if-chain, and download check,
     * download status and upload logs form a second. Because a type equals one constant, each push
     * takes at most one branch. Every exception is caught and logged at the end.
     */
    public final void handlePushSyncJobMsg(final int iPushSyncType, final JobParameters jobParameters, final boolean bAppNotRunning,final String PushSyncTypeMsg) {

        try {
            final XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            String notificationTitle = "";
            String notificationMessage = "";

            if (iPushSyncType == Values.PUSHSYNCTYPE_INACTIVE_OULTET) {

                notificationTitle = jobParameters.getExtras().getString("PushSyncNotificationTitle");
                notificationMessage = jobParameters.getExtras().getString("PushSyncNotificationMessage");

                // The notification is shown only when the app is in the background or not running;
                // in the foreground the push is only logged. CommonMethods.mContext is used as the
                // context when set, otherwise this service, the same choice every branch below
                // makes.
                if(xnappSelfieMain.isAppInBackground() || bAppNotRunning) {
                    if (CommonMethods.mContext == null) {
                        CommonMethods.showNotification(this, notificationTitle, notificationMessage, bAppNotRunning);
                    } else {
                        CommonMethods.showNotification(CommonMethods.mContext, notificationTitle, notificationMessage, bAppNotRunning);
                    }
                }
                XnappLog.logWrite("onRunJob: CommonMethods.showNotification:"  + "Title:" +notificationTitle + " : Message :" + notificationMessage+ " PushSyncTypeMsg :" + PushSyncTypeMsg +": iPushSyncType :" +iPushSyncType, "FbJobService");
            }
            if (iPushSyncType == Values.PUSHSYNCTYPE_USER_NOTIFICATION) {

                int iCurrNotificationID = jobParameters.getExtras().getInt("notificationID");
                String notificationTitleCurr = jobParameters.getExtras().getString("notificationTitle");
                String notificationMessageCurr = jobParameters.getExtras().getString("notificationMessage");

                final NotificationDetails objNotificationDetails = new NotificationDetails();
                // Each message is stored unread (status 0) with message type 3 and the device's
                // current time in yyyy-MM-dd HH:mm:ss format.
                objNotificationDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                objNotificationDetails.setiMsgStatus(0);
                objNotificationDetails.setNotificationID(iCurrNotificationID);

                // A missing or empty title falls back to the Msg_User_Notification string
                // resource; the message text is stored as received.
                if (notificationTitleCurr != null && !notificationTitleCurr.isEmpty()) {
                    objNotificationDetails.setStrMsgTitle(notificationTitleCurr);
                }
                else{
                    objNotificationDetails.setStrMsgTitle(getResources().getString(R.string.Msg_User_Notification));
                }

                objNotificationDetails.setMsgType(3);
                objNotificationDetails.setstrMsgTxt(notificationMessageCurr);

                // The lookup is given the raw received title, not the fallback title set above.
                int iCurrMsgCount = DbNotification.getUnreadNotificationCount(notificationMessageCurr, notificationTitleCurr);

                // A non-zero count is treated as a duplicate: nothing is inserted or broadcast,
                // and only a log line is written.
                if (iCurrMsgCount == 0) {
                    DbNotification.insertNotification(objNotificationDetails);
                // Tell the notification list about the new message only while the app is in the foreground
                if (!(xnappSelfieMain.isAppInBackground()) && !bAppNotRunning) {
                    // The broadcast carries notification type 3, the same message type stored
                    // above.
                    Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 3);
                    XnappPushSyncJobService.this.sendBroadcast(intent);
                }

                } else {


                    XnappLog.logWrite("Duplicate user Notification Message", "FbJobService");
                }


                XnappLog.logWrite("onRunJob: push sync User Notification :" + "Title" +notificationTitleCurr + ": Message : " + notificationMessageCurr+ " PushSyncTypeMsg :" + PushSyncTypeMsg +": iPushSyncType :" +iPushSyncType + " CurrMsgCount:" +iCurrMsgCount, "FbJobService");


            }
            else if(iPushSyncType == Values.PUSHSYNCTYPE_ORDERSTATUS_UPDATE) {
                String strDocumentNumber = jobParameters.getExtras().getString("documentNo");
                int iOrderStatus = jobParameters.getExtras().getInt("orderStatus");
                XnappLog.logWrite("onRunJob: strDocumentNumber " + strDocumentNumber + ":" + iOrderStatus, "FbJobService");


                // When the app is not running, the user gets a notification whose text is the
                // order label, the document number and DbCommon's description of iOrderStatus
                // joined by spaces; when it is running, a download sync is started instead.
                if(bAppNotRunning){
                    notificationTitle = getString(R.string.Msg_Order_Status_Updated);
                    notificationMessage = getString(R.string.MenuBtnText_Order) + " " + strDocumentNumber + " " +  DbCommon.getOrderStatusDescription(iOrderStatus) ;

                    if(CommonMethods.mContext == null) {
                        CommonMethods.showNotification(this, notificationTitle, notificationMessage, bAppNotRunning);
                    } else {
                        CommonMethods.showNotification(CommonMethods.mContext, notificationTitle, notificationMessage, bAppNotRunning);
                    }
                    XnappLog.logWrite("onRunJob: showNotification: " + notificationMessage, "FbJobService");
                }
                else{

                    // handlePushSyncDownloadCheck takes modifiedDateTime, distributorId,
                    // customerIdList and principleCode from this same job's extras.
                    handlePushSyncDownloadCheck(jobParameters);
                    XnappLog.logWrite("onRunJob: handlePushSyncDownloadCheck: " , "FbJobService");
                }
                XnappLog.logWrite("onRunJob: push sync Order Status Update : " + "Title : " +notificationTitle + " Message : " + notificationMessage + ": iPushSyncType:" +iPushSyncType + ": strDocumentNumber :" + strDocumentNumber, "FbJobService");

            }

            else if(iPushSyncType == Values.PUSHSYNCTYPE_CARTUPDATE) {
                XnappLog.logWrite("onRunJob: Cart Update ", "FbJobService");
                // Same split as order status: fixed notification text from string resources when
                // not running, otherwise a download sync.
                if(bAppNotRunning){
                    notificationTitle = getString(R.string.Msg_Salesman_Cart_Update_Title);
                    notificationMessage = getString(R.string.Msg_Salesman_Cart_Update_Message);
                    if(CommonMethods.mContext == null) {
                        CommonMethods.showNotification(this, notificationTitle, notificationMessage, bAppNotRunning);
                    } else {
                        CommonMethods.showNotification(CommonMethods.mContext, notificationTitle, notificationMessage, bAppNotRunning);
                    }
                    XnappLog.logWrite("onRunJob: showNotification: " + notificationMessage, "FbJobService");
                }
                else
                {
                    handlePushSyncDownloadCheck(jobParameters);
                    XnappLog.logWrite("onRunJob: handlePushSyncDownloadCheck: " , "FbJobService");
                }
                    XnappLog.logWrite("onRunJob: push sync Cart Update : " + "Title : " +notificationTitle + " Message : " + notificationMessage + ": iPushSyncType:" +iPushSyncType , "FbJobService");

            }



            // Both download branches require a running app; onRunJob never passes these two types
            // with bAppNotRunning true, so in practice they are reached only while the app runs.
            if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_CHECK &&!bAppNotRunning) {
                XnappLog.logWrite("onRunJob: push sync download check : " + "PushSyncTypeMsg :" + PushSyncTypeMsg +": iPushSyncType:" +iPushSyncType, "FbJobService");

                handlePushSyncDownloadCheck(jobParameters);

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_DOWNLOAD_STATUS&&!bAppNotRunning) {

                final String downloadPath = jobParameters.getExtras().getString("downloadPath");
                final String strDataHash = jobParameters.getExtras().getString("dataHash");
                final String syncTransactionKey = jobParameters.getExtras().getString("syncTransactionKey");
                final int iRecordCount = jobParameters.getExtras().getInt("recordCount");
                final int iDistributorId = jobParameters.getExtras().getInt("distributorId");
                final int iSyncRequestMode = jobParameters.getExtras().getInt("syncRequestMode");
                final int iSyncDownloadResult = jobParameters.getExtras().getInt("syncDownloadResult");
                final String strSyncServerDBDownloadTime = jobParameters.getExtras().getString("serverDBDownloadTime");
                final int iDeltaSyncMode = jobParameters.getExtras().getInt("deltaSyncMode");
                final String strBlankDBUpdateTime = jobParameters.getExtras().getString("blankDBUpdateTime");

                final String strDistributorIdList = jobParameters.getExtras().getString("distributorIdList");
                final int iSyncLevel = jobParameters.getExtras().getInt("syncLevel");

                // The extras are copied into a PushSyncDownloadStatus; the trailing constructor
                // arguments are filled with fixed empty, zero and "0 " values.
                PushSyncDownloadStatus objPushSyncDownloadStatus = new PushSyncDownloadStatus(iSyncDownloadResult, downloadPath, strDataHash,
                        syncTransactionKey, iRecordCount, iSyncRequestMode, strSyncServerDBDownloadTime, iDeltaSyncMode, strBlankDBUpdateTime, strDistributorIdList, iSyncLevel,
                "", "", 0, 0, "", "0 ");


                // CommonMethods.mContext is used when set, otherwise this service.
                SyncMethods objSyncMethods = new SyncMethods(CommonMethods.mContext==null?this:CommonMethods.mContext);

                // An empty downloadPath only records the sync time for the distributor, while a
                // non-empty one applies the data. A missing downloadPath reads as null, so isEmpty
                // throws and the outer catch logs it.
                if (!downloadPath.isEmpty()) {
                    // Sync session state 1 marks a download in progress. If it is already 1 this
                    // push is skipped; otherwise the flag is claimed here and released in the
                    // finally block, even if processing throws.
                    if (XnappSelfieMain.getInstance().getSyncSessionState()!= 1) {
                        XnappSelfieMain.getInstance().setSyncSessionState(1);
                        // Picks the first mapping whose distributor id matches; if none matches,
                        // the sync mapping already set on the singleton is left unchanged.
                        for(OutletMappingDetails objOulettMappingDetails :xnappSelfieMain.getArrOutletMappingDetails())
                        {
                            if(objOulettMappingDetails.getDistributorId() ==iDistributorId)
                            {
                                xnappSelfieMain.setSyncOutletMappingDetails(objOulettMappingDetails);
                                break;
                            }

                        }

                        try {
                            // Only a positive result updates the last sync time, stores the blank
                            // DB update time and broadcasts that data was downloaded; 0 or below
                            // just logs.
                            if (objSyncMethods.processDownloadData(objPushSyncDownloadStatus) > 0) {
                                XnappLog.logWrite("PushSyncJob - ProcessDownloadData with non-zero count ", "SyncMethods", 2, "TRACE", false);
                                objSyncMethods.updateLastSyncTime(iDistributorId,objPushSyncDownloadStatus);
                                // The blank DB update time is read after processDownloadData and
                                // saved to both the singleton and shared preferences only when
                                // non-empty.
                                if(!objPushSyncDownloadStatus.getServerBlankDBUpdateTime().isEmpty()) {
                                    xnappSelfieMain.setServerBlankDBUpdateTime(objPushSyncDownloadStatus.getServerBlankDBUpdateTime());
                                    AppConfig.updateSharedPreference(getBaseContext(), "XS_KEY_SERVER_BLANKDB_UPDATETIME", objPushSyncDownloadStatus.getServerBlankDBUpdateTime());
                                }
                                final Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.datadownloaded");
                                sendBroadcast(intent);
                            } else {
                                XnappLog.logWrite("PushSyncJob - ProcessDownloadData with zero count", "SyncMethods", 2, "TRACE", false);
                            }
                        } finally {
                            XnappSelfieMain.getInstance().setSyncSessionState(0);
                        }
                    } else {
                        XnappLog.logWrite("PushSyncJob - ProcessDownloadData with download in Progress ", "SyncMethods", 2, "TRACE", false);
                    }

                } else {
                    XnappLog.logWrite("PushSyncJob - ProcessDownloadData  - No data to download", "SyncMethods", 2, "TRACE", false);
                    objSyncMethods.updateLastSyncTime(iDistributorId,objPushSyncDownloadStatus);
                }
                XnappLog.logWrite("onRunJob: push sync download status : " + "PushSyncTypeMsg :" + PushSyncTypeMsg +": iPushSyncType :" +iPushSyncType, "FbJobService");

            } else if (iPushSyncType == Values.PUSHSYNCTYPE_UPLOADLOGS) {
                final int iUploadLogType = jobParameters.getExtras().getInt("uploadLogType");
                final int iNumOfLogDays = jobParameters.getExtras().getInt("numOfLogDays");
                final String strTransactionNo = jobParameters.getExtras().getString("requestLogId");
                // A requestLogId equal to the last one that uploaded successfully ends the
                // handler, so a repeated request is not uploaded twice. An empty id skips this
                // check and is never stored.
                if (!strTransactionNo.isEmpty()) {
                    String lastProcessedRequestID = AppConfig.readSharedPreferences(getApplicationContext(),
                            "XS_KEY_LAST_PROCESSED_REQUESTLOGS_ID");
                    if (lastProcessedRequestID.equals(strTransactionNo)) {
                        XnappLog.logWrite("onRunJob: Log Request ID already received: " + strTransactionNo, "FbMessagingService");
                        return;
                    }
                }
                // The upload runs on a new thread, so the handler returns before it finishes. The
                // id is saved only when uploadLog returns exactly "success", so after a failed
                // upload a later push with the same id is not skipped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String uploadLogResult = XnappLog.uploadLog(iUploadLogType, iNumOfLogDays);
                        XnappLog.logWrite("onRunJob: push sync Upload logs in thread:: PushSyncTypeMsg :" + PushSyncTypeMsg + ": iPushSyncType :" + iPushSyncType +" status: " + uploadLogResult + "," + strTransactionNo, "FbJobService");
                        if (uploadLogResult.equals("success") && !strTransactionNo.isEmpty()) {
                            AppConfig.updateSharedPreference(XnappPushSyncJobService.this,
                                    "XS_KEY_LAST_PROCESSED_REQUESTLOGS_ID", strTransactionNo);
                        }
                    }
                }).start();

            }


        } catch (Exception e) {
            XnappLog.logException("handlePushSyncJobMsg:", e, "FbJobService");
        }
    }

    /**
     * Starts a download sync for one outlet mapping unless the sync session state is already 1.
     * Both push-sync download mode and download-all-tables are set to 1. The mapping is chosen by
     * distributorId when it is non-zero, otherwise by principleCode when given. If nothing
     * matches, it stays the first mapping; for example, distributorId 0 with an empty
     * principleCode always uses the first one. The sync starts only when customerIdList is empty
     * or contains that mapping's customer id as text.
     */
    public final void handlePushSyncDownloadCheck(JobParameters jobParameters){
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this)+" -"+"handlePushSyncDownloadCheck", "FbJobService", 1, "NAV", false);
        if (XnappSelfieMain.getInstance().getSyncSessionState() != 1) {
                final String strModifiedDateTime = jobParameters.getExtras().getString("modifiedDateTime");
                SyncMethods objSyncMethods = new SyncMethods(CommonMethods.mContext ==null?this:CommonMethods.mContext );
                objSyncMethods.setPushSyncDownloadMode(1);
            int iSyncMode = 1;
            objSyncMethods.setDownloadAllTables(iSyncMode);
            final int iDistributorId = jobParameters.getExtras().getInt("distributorId");
            final String strCustomerIdList = jobParameters.getExtras().getString("customerIdList", "");
            // containsKey guards principleCode, so a missing key gives an empty string rather than
            // null, as the customerIdList default does.
            final String strPrincipleCode = (jobParameters.getExtras().containsKey("principleCode") ? jobParameters.getExtras().getString("principleCode") : "");

            XnappLog.logWrite(" handlePushSyncDownloadCheck: CustomerIdList: "+strCustomerIdList+","+iDistributorId +","+strPrincipleCode, "FbJobService", 1, "NAV", false);

            // Match by distributor id when given, otherwise by principle code; fall back to the first mapping
            OutletMappingDetails objOutletMappingDetails = XnappSelfieMain.getInstance().getArrOutletMappingDetails().get(0);
            if (XnappSelfieMain.getInstance().getArrOutletMappingDetails().size() > 0) {
                for (OutletMappingDetails details : XnappSelfieMain.getInstance().getArrOutletMappingDetails()) {
                    // A non-zero distributorId decides alone; principleCode is compared only when
                    // distributorId is 0.
                    if(iDistributorId != 0 ) {
                        if (details.getDistributorId() == iDistributorId) {
                            objOutletMappingDetails = details;
                            break;
                        }
                    }
                    else if(!strPrincipleCode.isEmpty())
                    {
                        if (details.getPrincipleCode().equals(strPrincipleCode)) {
                            objOutletMappingDetails = details;
                            break;
                        }
                    }
                }
            }
            // This is a substring test on the list text. For customerIdList "101,205" and a
            // mapping customer id of 205, contains finds "205" and the sync starts; an empty list
            // lets every push through.
            if (strCustomerIdList.isEmpty() || strCustomerIdList.contains(String.valueOf(objOutletMappingDetails.getCustomerId()))) {
                // The sync timing log is reset, then stamped with the start time and UI mode 3. An
                // app_sync_start analytics event carries that mode, all before the download
                // starts.
                XnappSelfieMain.getInstance().getSyncTimesLog().resetData();
                XnappSelfieMain.getInstance().getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
                XnappSelfieMain.getInstance().getSyncTimesLog().setSyncUIMode(3);
                Map<String, Object> prms = new HashMap<>();
                prms.put("app_sync_mode", XnappSelfieMain.getInstance().getSyncTimesLog().getSyncUIMode());
                CommonMethods.logAnalyticsEvent(prms, "app_sync_start");

                objSyncMethods.startNewDownloadSync(objOutletMappingDetails, "", 1, strModifiedDateTime);
                // Session state is set to 0 after startNewDownloadSync returns; this method never
                // sets it to 1 itself.
                XnappSelfieMain.getInstance().setSyncSessionState(0);
            } else {

                XnappLog.logWrite(" handlePushSyncDownloadCheck: CustomerId Not in CustomerIDList", "FbJobService", 1, "NAV", false);
            }
        } else {
            XnappLog.logWrite(" handlePushSyncDownloadCheck: Download Already Started", "FbJobService", 1, "NAV", false);
        }
    }
}
