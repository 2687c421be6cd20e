package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * This class handles upload,download and checkupstatus data flow
 */
public class SyncMethods {

    public XnappSelfieMain mainApp;
    public DbSync mDbSync;
    public Context mContext;
    public PreUploadSyncDetails preUploadSyncDetails;

    public int miSyncRequestMode = 2;
    public int iSyncResultId = -1;
    public int miSuccessCount = 0;
    public int miErrorCount = 0;
    public String mstrFullDownloadTables = "";
    public int miDownloadAllTables = 0;
    public int iPushSyncDownloadMode = 0;

    /**
     * Download Sync processing related local variables
     */
    public boolean mbIsFullDownload = false;

    /**
     * Process the Push sync download for the respective distributor
     *
     * @param oCurrentOutletDetails current distributor
     * @param iSyncLevel            Sync Level
     */
    public void processDownloadPushSyncForDistributor(OutletMappingDetails oCurrentOutletDetails, int iSyncLevel) {

        try {
            mainApp.setSyncOutletMappingDetails(oCurrentOutletDetails);

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processDownloadPushSyncForDistributor", "SyncMethods", 1, "NAV", false);
            XnappLog.logWrite("processDownloadPushSyncForDistributor for distributor:" + oCurrentOutletDetails.getDistributorId() + ", syncLevel:" + iSyncLevel, "SyncMethods", 2, "TRACE", false);

            //Refresh push sync status if syncLevel is not 2 - new sync session
            if (iSyncLevel != 2) {
                mainApp.setPushSyncDownloadStatus(new PushSyncDownloadStatus());
                mainApp.getPushSyncDownloadStatus().setSyncResult(0);
                startNewDownloadSync(oCurrentOutletDetails, "", iSyncLevel, "");
            }
            //Reset sync result to retry on app reopen flow
            else {
                if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 56) {
                    mainApp.getPushSyncDownloadStatus().setSyncResult(0);
                }
            }

            //Run loop only for sync level 2 or when the sync result is neither 52 nor 56
            if ((iSyncLevel == 2)
                    || (mainApp.getPushSyncDownloadStatus().getSyncResult() != 52
                    && mainApp.getPushSyncDownloadStatus().getSyncResult() != 56)) {
                for (int i = 0; i < 7; i += 2) {
                    XnappLog.logWrite("Waiting for getPushSyncTaskResetEvent with attempt:" + i + "," + mainApp.getPushSyncDownloadStatus().getCustomerDataPath() + "," + mainApp.getPushSyncDownloadStatus().getDataPath(), "SyncMethods", 2, "TRACE", false);
                    if (iSyncLevel == 2 && !mainApp.getPushSyncDownloadStatus().getCustomerDataPath().isEmpty()
                            || iSyncLevel == 1 && !mainApp.getPushSyncDownloadStatus().getDataPath().isEmpty())
                        break;

                    mainApp.getPushSyncTaskResetEvent().waitForEvent(30000L);
                    XnappLog.logWrite("getPushSyncTaskResetEvent returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");

                    getSyncTransactionKeyStatus(mainApp.getPushSyncDownloadStatus().getSyncTransactionKey(), oCurrentOutletDetails.getSQLConnection(), oCurrentOutletDetails.getServiceURL());

                    XnappLog.logWrite("getSyncTransactionKeyStatus returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");

                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() != 0)
                        break;
                }
            }

            XnappLog.logWrite("pushSyncDownloadStatus Result:" + mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");

            switch (mainApp.getPushSyncDownloadStatus().getSyncResult()) {
                case 0:
                case 25:
                    miErrorCount++;
                    break;
                case 1:
                case 56:
                {
                    if (processDownloadData(mainApp.getPushSyncDownloadStatus()) > 0) {
                        XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData with non-zero count ", "SyncMethods", 2, "TRACE", false);

                        updateLastSyncTime(oCurrentOutletDetails.getDistributorId(), mainApp.getPushSyncDownloadStatus());

                        if (!mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime().isEmpty()) {
                            mainApp.setServerBlankDBUpdateTime(mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime());
                            AppConfig.updateSharedPreference(mContext, "XS_KEY_SERVER_BLANKDB_UPDATETIME",
                                    mainApp.getPushSyncDownloadStatus().getServerBlankDBUpdateTime());
                        }

                        miSuccessCount++;
                        oCurrentOutletDetails.setInitialSyncCompletedStatus(2);
                        mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.datadownloaded"));
                    } else {
                        XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData with zero count", "SyncMethods", 2, "TRACE", false);
                        miErrorCount++;
                    }
                }
                break;
                case 23:
                    oCurrentOutletDetails.setInitialSyncCompletedStatus(2);
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData  - No data to download", "SyncMethods", 2, "TRACE", false);

                    updateLastSyncTime(oCurrentOutletDetails.getDistributorId(), mainApp.getPushSyncDownloadStatus());
                    miSuccessCount++;
                    mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000L);
                    mainApp.getSyncTimesLog().setSyncProcessTime(0L);
                    mainApp.getSyncTimesLog().setSyncTransferTime(0L);
                    mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                    mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000L);
                    if ((mainApp.getSyncTimesLog().getSyncStartTime() != 0L))
                    {
                        mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());
                        Map<String, Object> params = new HashMap<>();
                        params.put("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                        CommonMethods.logAnalyticsEvent(params, "app_sync_end");
                    }

                    mainApp.getSyncTimesLog().resetData();
                    break;

                case 52:
                    oCurrentOutletDetails.setInitialSyncCompletedStatus(2);
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData  - No data to Changed", "SyncMethods", 2, "TRACE", false);
                    miSuccessCount++;
                    mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000L);
                    mainApp.getSyncTimesLog().setSyncProcessTime(0L);
                    mainApp.getSyncTimesLog().setSyncTransferTime(0L);
                    mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                    mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000L);

                    if ((mainApp.getSyncTimesLog().getSyncStartTime() != 0L))
                    {
                        mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());
                        Map<String, Object> params = new HashMap<>();
                        params.put("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                        CommonMethods.logAnalyticsEvent(params, "app_sync_end");
                    }

                    mainApp.getSyncTimesLog().resetData();
                    break;

                default:
                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 6) {
                        iSyncResultId = mainApp.getPushSyncDownloadStatus().getSyncResult();
                    }
                    XnappLog.logWrite("processDownloadSyncForDistributor- ProcessDownloadData - Error", "SyncMethods", 2, "TRACE", false);
                    miErrorCount++;
                    break;
            }

        } catch (Exception oEx) {
            XnappLog.logException("processDownloadSyncForDistributor", oEx, "SyncMethods");
        } finally {
            XnappSelfieMain.getInstance().setSyncSessionState(0);
        }

    }

    /**
     * sending download sync request to server
     *
     * @param oCurrentOutletDetails current distributor
     * @param strSyncTransactionKey sync transaction GUID
     * @param iSyncLevel            sync level
     * @param strLastSyncTime       sync request time, compared with the last sync download server time
     */

    public void startNewDownloadSync(OutletMappingDetails oCurrentOutletDetails, String strSyncTransactionKey, int iSyncLevel, String strLastSyncTime) {
        RestServiceClient downloadSyncRestClient = new RestServiceClient();
        String strRequestURL = null;
        String strLastSyncServerTime = "";
        String strPrincipleIds = "";
        String strCategoryIds = "";
        String strRetailerAuthorizedItemListKeys = "";
        String strTenantId = "";
        String strCustomerId = "";
        String strLocationId = "";
        String strDistributorId = "";
        String strRequest = "";
        mainApp.getPushSyncDownloadStatus().setSyncResult(5);
        String strRequestTime = "";
        String strMocID = "";
        String strCartTransactionId = "";
        String strPriceListKey = "";
        String strAuthorizedItemListKeys = "";
        try {
            final int STR_UPLOAD_SYNC_VERSION = 8;
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -" + "startNewDownloadSync: ", "SyncMethods", 1, "NAV", false);

            int iIndex = mainApp.getArrDistributorSync().indexOf(new DistributorSync(oCurrentOutletDetails.getDistributorId(), iSyncLevel));
            if (iIndex != -1) {
                strLastSyncServerTime = mainApp.getArrDistributorSync().get(iIndex).getLastSyncDownloadServerTime();
            }

            XnappLog.logWrite(" startNewDownloadSync: " + strLastSyncTime + "," + iSyncLevel + "," + strLastSyncServerTime, "SyncMethods", 1, "NAV", false);

            if ((strLastSyncTime != "")
                    && (CommonMethods.convertStrToDate(strLastSyncTime, "yyyy-MM-dd HH:mm:ss", true).
                    before(CommonMethods.convertStrToDate(strLastSyncServerTime, "yyyy-MM-dd HH:mm:ss", true)))) {
                XnappLog.logWrite(" Sync Request time older than Last Sync Time: ", "SyncMethods", 1, "NAV", false);
            } else {
                if (strSyncTransactionKey.isEmpty()) {
                    strSyncTransactionKey = UUID.randomUUID().toString();
                    XnappLog.logWrite("startNewDownloadSync with new Synckey:" + strSyncTransactionKey, "SyncMethods", 2, "TRACE", false);
                } else {
                    XnappLog.logWrite("startNewDownloadSync with existing synckey:" + strSyncTransactionKey, "SyncMethods", 2, "TRACE", false);
                }
                mainApp.getSyncTimesLog().setSyncRequestStartTime(System.currentTimeMillis());
                mainApp.getSyncTimesLog().setTransactionId(strSyncTransactionKey);
                mainApp.getSyncTimesLog().setCustomerId(oCurrentOutletDetails.getCustomerId());
                mainApp.getSyncTimesLog().setLocationId(oCurrentOutletDetails.getLocationId());
                mbIsFullDownload = strLastSyncServerTime.isEmpty();
                mainApp.getPushSyncDownloadStatus().setLastSyncTime(strLastSyncServerTime);
                mainApp.setSyncSessionState(1);
                    /*If lastsynctime "" Sync UI mode is Site Download.*/
                if (strLastSyncServerTime.isEmpty()) {
                    if (!mainApp.isResetRequested())
                        mainApp.getSyncTimesLog().setSyncUIMode(0);
                    else
                        mainApp.getSyncTimesLog().setSyncUIMode(4);
                }

                mainApp.getApprovedOutletCount();

                strTenantId = String.valueOf(oCurrentOutletDetails.getTenantId());
                strCustomerId = String.valueOf(oCurrentOutletDetails.getCustomerId());
                strLocationId = String.valueOf(oCurrentOutletDetails.getLocationId());
                strDistributorId = String.valueOf(oCurrentOutletDetails.getDistributorId());
                strCartTransactionId = DbOutletMapping.getCartTransactionId(oCurrentOutletDetails.getDistributorId());

                // get authorized item list keys for the distributor
                strAuthorizedItemListKeys = DbCommon.getAuthorizedItemListKeys(oCurrentOutletDetails.getDistributorId());

                strPriceListKey = DbOutletMapping.getCustomerPricingKey(oCurrentOutletDetails.getDistributorId(), oCurrentOutletDetails.getCustomerId());
                strMocID = DbOutletMapping.getMocID(oCurrentOutletDetails.getDistributorId());
                strPrincipleIds = String.valueOf(oCurrentOutletDetails.getPrincipleId());
                strCategoryIds = String.valueOf(oCurrentOutletDetails.getCategoryCode());
                strRetailerAuthorizedItemListKeys = DbCommon.getRetailerAuthorizedItemListKeys(oCurrentOutletDetails.getCustomerId());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_transaction_key", strSyncTransactionKey);
                jsonObject.put("token_id", XnappSelfieMain.getInstance().getTokenId());
                jsonObject.put("connection_name", oCurrentOutletDetails.getSQLConnection());
                jsonObject.put("tenant_id", strTenantId);
                jsonObject.put("customer_id", strCustomerId);
                jsonObject.put("location_id", strLocationId);
                jsonObject.put("last_sync", strLastSyncServerTime);
                strRequestTime = CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true);
                jsonObject.put("request_time", strRequestTime);
                jsonObject.put("device_type", Integer.toString(4));
                jsonObject.put("sync_mode", 2);
                jsonObject.put("moc_id", strMocID);

                //Check for empty RTUPLOADTABLES - Download all tables from Server
                if (mainApp.getXSDBAdapter().getRecordCount("SyncID", "",
                        "RTUPLOADTABLES") == 0) {
                    mstrFullDownloadTables = "RTUPLOADTABLES";
                }

                if (!mstrFullDownloadTables.isEmpty()) {
                    mstrFullDownloadTables = "," + mstrFullDownloadTables + ",";
                }

                jsonObject.put("FullDownloadTables", mstrFullDownloadTables);
                jsonObject.put("download_all_tables", miDownloadAllTables);

                jsonObject.put("distributor_id", strDistributorId);
                jsonObject.put("pushsyncdownload_mode", iPushSyncDownloadMode);
                jsonObject.put("uploadsync_version", STR_UPLOAD_SYNC_VERSION);
                jsonObject.put("cart_transaction_id", strCartTransactionId);
                jsonObject.put("retailer_itemlist_keys", strRetailerAuthorizedItemListKeys);

                if (!mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion()))
                    jsonObject.put("app_version", mainApp.getCurrentAppVersion());

                //Check isDeviceDetailsSynced flag  and app version for update(first sync a device/app update after sync across devices)
                if ((!mainApp.isDeviceDetailsSynced())
                        || !mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion())) {
                    mainApp.getSyncTimesLog().setDeviceModel(Build.MODEL);
                    mainApp.getSyncTimesLog().setDeviceBrand(Build.BRAND);
                    mainApp.getSyncTimesLog().setOSVersion(Build.VERSION.RELEASE);
                    mainApp.getSyncTimesLog().setAppVersion(mainApp.getCurrentAppVersion());
                    mainApp.getSyncTimesLog().setDeviceOSType(0);

                    jsonObject.put("device_model", mainApp.getSyncTimesLog().getDeviceModel());
                    jsonObject.put("device_brand", mainApp.getSyncTimesLog().getDeviceBrand());
                    jsonObject.put("OS_version", mainApp.getSyncTimesLog().getOSVersion());
                    jsonObject.put("app_version", mainApp.getSyncTimesLog().getAppVersion());
                    jsonObject.put("device_token_id", mainApp.getDeviceTokenId());
                }
                jsonObject.put("moc_id", strMocID);
                jsonObject.put("route_itemlist_keys", strAuthorizedItemListKeys);
                jsonObject.put("customer_pricing_key", strPriceListKey);
                jsonObject.put("customer_itemlist_keys", "");
                jsonObject.put("principle_id", strPrincipleIds);
                jsonObject.put("distributor_category_codes", strCategoryIds);

                if (strLastSyncServerTime.equals("")) {
                    jsonObject.put("delta_sync_mode", 2);
                } else {
                    jsonObject.put("delta_sync_mode", 1);
                }

                if ((mainApp.getSyncTimesLog().getSyncUIMode() == 1
                        || mainApp.getSyncTimesLog().getSyncUIMode() == 0)
                        && ((strLastSyncServerTime != "") || (!mainApp.isFirstPrincipleDownloaded()))) {
                    jsonObject.put("blank_db_time", mainApp.getServerBlankDBUpdateTime());
                }

                if (!mainApp.isCheckChangedTables())
                    jsonObject.put("check_changed_tables", 0);

                jsonObject.put("sync_level", iSyncLevel);
                jsonObject.put("registration_id", mainApp.getRegistrationId());
                jsonObject.put("login_mode", mainApp.getLoginMode());
                jsonObject.put("retailer_itemlist_keys", strRetailerAuthorizedItemListKeys);
                jsonObject.put("sync_ui_mode", mainApp.getSyncTimesLog().getSyncUIMode());
                jsonObject.put("device_os_type", 0);
                jsonObject.put("deltasync_request_mode", 1);

                /*Add client pre-upload details to header request body for Coupon mode*/
                if (mainApp.getSyncTimesLog().getSyncUIMode() == 2
                        && preUploadSyncDetails != null) {
                    jsonObject.put("coupon_number", preUploadSyncDetails.getCouponNumber());
                    jsonObject.put("coupon_amount", preUploadSyncDetails.getCouponAmount());
                    jsonObject.put("quota_type", preUploadSyncDetails.getOrderQuotaType());
                    jsonObject.put("route_list", DbCommon.getRouteList(oCurrentOutletDetails.getDistributorId()));
                }

                strRequest = Encryption.signData(Encryption.hashJson(jsonObject.toString()));

                JSONObject signedjsonObject = new JSONObject();
                signedjsonObject.put("data", jsonObject);
                signedjsonObject.put("signature", strRequest);
                strRequest = signedjsonObject.toString();

                SyncTransactionDetails syncTransactionDetails = new SyncTransactionDetails(strSyncTransactionKey, oCurrentOutletDetails.getDistributorId(), 0, "", 0, -1, miSyncRequestMode);
                mDbSync.insertSyncTransaction(syncTransactionDetails);

                mainApp.marrSyncTransactionDetails.add(syncTransactionDetails);

                AppConfig.updateSharedPreference(mContext, "XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID", strSyncTransactionKey);

                XnappLog.logWrite("DownloadSync with tenant_id " + oCurrentOutletDetails.getTenantId() +
                                " customerid " + oCurrentOutletDetails.getCustomerId() + " syncmode " +
                                miSyncRequestMode + " lastsynctime " + strLastSyncServerTime + " TransactionKey:" + strSyncTransactionKey,
                        "SyncMethods", 2, "TRACE", false);

                final String METHOD_NAME = "downloadsync";
                strRequestURL = oCurrentOutletDetails.getServiceURL() + METHOD_NAME;
                RSResponse rsResponse = downloadSyncRestClient.executeRequest(strRequestURL, "POST", strRequest, METHOD_NAME);

                if (rsResponse.getStatusCode() != 200 || rsResponse.getResponse().isEmpty()) {
                    XnappLog.logWrite("startNewDownloadSync with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    miErrorCount++;
                } else {
                    XnappLog.logWrite("startNewDownloadSync Started with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    int result = parseDownloadSyncResponse(rsResponse.getResponse());
                    XnappLog.logWrite("startNewDownloadSync End with ResultId  = " + result, "SyncMethods", 2, "TRACE", false);

                    if (result == 1
                            || result == 52
                            || result == 56) {
                        mainApp.getPushSyncDownloadStatus().setSyncResult(result);

                        //Update isDeviceDetailsSynced Flag,to avoid sending device time details in subsequent sync calls
                        mainApp.setDeviceDetailsSynced(true);
                        if (!mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion())) {
                            mainApp.setSavedAppVersion(mainApp.getCurrentAppVersion());
                        }
                        if (result == 1)
                        {
                            mainApp.getPushSyncDownloadStatus().setSyncResult(0);

                            int i = mainApp.marrSyncTransactionDetails.indexOf(new SyncTransactionDetails(oCurrentOutletDetails.getDistributorId(), 0, miSyncRequestMode));
                            mDbSync.updateSyncTransactionStatus(syncTransactionDetails, 0);
                            syncTransactionDetails.setSyncTransactionStatus(0);
                            mainApp.marrSyncTransactionDetails.set(i, syncTransactionDetails);
                        }
                        else if (result == 56) {

                            JSONObject resultObject = new JSONObject(rsResponse.getResponse());

                            String serverDownloadTime = resultObject.optString("server_time");
                            mainApp.getPushSyncDownloadStatus().setServerDBDownloadTime(serverDownloadTime);
                            mainApp.getPushSyncDownloadStatus().setSyncLevel(1);
                            mainApp.getPushSyncDownloadStatus().setDataPath(resultObject.optString("data_path"));
                            mainApp.getPushSyncDownloadStatus().setDataHash(resultObject.optString("data_hash"));
                            mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(resultObject.optString("sync_key"));
                            mainApp.getPushSyncDownloadStatus().setRecordCount(resultObject.optInt("total_records", 0));
                            mainApp.getPushSyncDownloadStatus().setDeltaSyncMode(resultObject.optInt("deltaSyncMode"));

                            String blankDBUpdateTime = resultObject.optString("blankDBUpdateTime");
                            mainApp.getPushSyncDownloadStatus().setServerBlankDBUpdateTime(blankDBUpdateTime);
                            XnappLog.logWrite("SyncStatus:Precreate with dataPath: " + mainApp.getPushSyncDownloadStatus().getDataPath()
                                    + " Server Time: " + serverDownloadTime + " DataHash:" + mainApp.getPushSyncDownloadStatus().getDataHash() +
                                    " UploadKey:" + mainApp.getPushSyncDownloadStatus().getSyncTransactionKey() + ",level:" + mainApp.getPushSyncDownloadStatus().getSyncLevel(), "SyncMethods");
                        }
                        mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(strSyncTransactionKey);
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("startNewDownloadSync", ex, "SyncMethods");
        }
    }

}
