package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.JsonReader;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.common.ZipUtility;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

// Class for performing the sync operations
public class SyncMethods {

    public int miSyncRequestMode = 2;
    public int iPushSyncDownloadMode = 0;
    public Context mContext;
    public XnappSelfieMain mainApp;
    public RestServiceClient rsClient;
    public DbSync mDbSync;
    public DbSyncDownloadParser mDbSyncDownloadParser;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    // Get sync transaction key details from server
    public final void getSyncTransactionKeyStatus(String strTransactionKey, String strSqlConnection,
                                             String strServiceUrl) {
        mainApp.getPushSyncDownloadStatus().setSyncResult(0);
        mainApp.getPushSyncDownloadStatus().setSyncRequestMode(miSyncRequestMode);
        mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(strTransactionKey);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +
                    " -getSyncTransactionKeyStatus", "SyncMethods",1,"NAV",false);
            RSResponse rsResponse;
            String strSignature;
            String strRequestData;
            JSONObject joTransData = new JSONObject();
            joTransData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            joTransData.put("transaction_id", strTransactionKey);
            joTransData.put("connection_name", strSqlConnection);
            joTransData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                    true));
            strSignature = Encryption.signData(Encryption.hashJson(joTransData.toString()));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", joTransData);
            jsonObject.put("signature", strSignature);
            strRequestData = jsonObject.toString();
            XnappLog.logWrite("getSyncTransactionStatus transaction_id " + strTransactionKey +
                    " token_id " + XnappSelfieMain.getInstance().getTokenId() + " connection_name: "
                    + strSqlConnection, "SyncMethods");
            // Execute request
            rsResponse = rsClient.executeRequest(strServiceUrl + "getsyncstatus",
                    "POST", strRequestData,"getsyncstatus");
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {

                // Parse response

                JSONObject joResponseData = new JSONObject(rsResponse.getResponse());
                mainApp.getPushSyncDownloadStatus().setSyncResult(joResponseData.optInt("status_id"));
                XnappLog.logWrite("getSyncTransactionStatus resultid " +
                        mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");
                if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 1
                        || mainApp.getPushSyncDownloadStatus().getSyncResult() == 23) {
                    if(!joResponseData.optString("cart_update_mode").isEmpty()) {
                        AppConfig.updateSharedPreference(mContext,
                                "XS_CART_TRANSACTION_ID_FROM_SERVER",
                                joResponseData.optString("cartTransactionIDList",""));
                    }
                    if(!joResponseData.optString("cart_update_mode").isEmpty()) {
                        AppConfig.updateSharedPreference(mContext,
                                "XS_KEY_CART_UPDATE_SALESMAN_IDLIST",
                                joResponseData.optString("cartUpdateModeList"));
                    }
                    String strServerDBDownloadTime = joResponseData.optString("server_time");
                    mainApp.getPushSyncDownloadStatus().setServerDBDownloadTime(strServerDBDownloadTime);
                    mainApp.getPushSyncDownloadStatus().setDataPath(joResponseData.optString("data_path"));
                    mainApp.getPushSyncDownloadStatus().setDataHash(joResponseData.optString("data_hash"));
                    mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(joResponseData.optString("sync_key"));
                    mainApp.getPushSyncDownloadStatus().setRecordCount(joResponseData.optInt("total_records",0));
                    mainApp.getPushSyncDownloadStatus().setDeltaSyncMode(joResponseData.optInt("deltaSyncMode"));
                    mainApp.getPushSyncDownloadStatus().setServerBlankDBUpdateTime(joResponseData.optString("blankDBUpdateTime"));
                    mainApp.getPushSyncDownloadStatus().setDistributorIdList(joResponseData.optString
                            ("distributorIdList"));
                    mainApp.getPushSyncDownloadStatus().setSyncLevel(joResponseData.optInt("syncLevel", 0));
                    mainApp.getPushSyncDownloadStatus().setCustomerDataPath(joResponseData.optString
                            ("customerDataPath", ""));
                    mainApp.getPushSyncDownloadStatus().setCustomerDataHash(joResponseData.optString
                            ("customerDataHash", ""));
                    mainApp.getPushSyncDownloadStatus().setCustomerDeltaSyncMode(joResponseData.optInt
                            ("customerDeltaSyncMode", mainApp.getPushSyncDownloadStatus().getDeltaSyncMode()));
                    mainApp.getPushSyncDownloadStatus().setCustomerRecordCount(joResponseData.optInt
                            ("customerTotalRecords", 0));
                    mainApp.getPushSyncDownloadStatus().setCustomerServerDBDownloadTime(joResponseData
                            .optString("customerServerDBDownloadTime",""));
                    XnappLog.logWrite("getSyncTransactionStatus: dataPath: " + mainApp.
                            getPushSyncDownloadStatus().getDataPath() + " Server Time: " +
                            strServerDBDownloadTime + " DataHash:" + mainApp.getPushSyncDownloadStatus()
                            .getDataHash() + " UploadKey:" + mainApp.getPushSyncDownloadStatus()
                            .getSyncTransactionKey() + ",level:" + mainApp.getPushSyncDownloadStatus().
                            getSyncLevel() + ","+mainApp.getPushSyncDownloadStatus().
                            getCustomerDataPath() + ","+mainApp.getPushSyncDownloadStatus().
                            getCustomerDeltaSyncMode(), "SyncMethods");
                    AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_PROCESSED_TRANSACTION_ID",
                            mainApp.getPushSyncDownloadStatus()
                                    .getSyncTransactionKey());
                }
            } else {
                mainApp.getPushSyncDownloadStatus().setSyncResult(25); // Transaction status error
                XnappLog.logWrite("getSyncTransactionStatus resultid " +
                        mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");
            }
        } catch (Exception ex) {
            XnappLog.logException("getSyncTransactionStatus "+strTransactionKey, ex, "SyncMethods");
            ex.printStackTrace();
        }

    }

    // Function for doing the actual parsing on download data.
    // Returns 1 on success, -1 on failure.
    public int ReadAndParseDownloadData() {
        int iParseStatus;
        String strCurrTableName = "";
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +
            " -ReadAndParseDownloadData", "SyncMethods",1,"NAV",false);
            iParseStatus = -1;
            JsonReader jReader = new JsonReader(new FileReader(new File(mainApp.
                    getApplicationFilesPath()+"/DownloadData.json")));
            jReader.beginObject();
            while (jReader.hasNext()) {
                strCurrTableName = jReader.nextName();
                long tableParseTime = System.currentTimeMillis();
                XnappLog.logWrite("Download Started  with table:" + strCurrTableName, "SyncMethods");
                if(strCurrTableName.equalsIgnoreCase("TableColumnDetails")){
                    try {
                        XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                        Map<String, TableColumnDetails> mapTableColumnDetails = mDbSyncDownloadParser
                                .parseColumnDetails(jReader, marrTableColumnDetails);
                        XnappLog.logWrite("Download Completed with table:" + strCurrTableName + " in " +
                                (System.currentTimeMillis() - tableParseTime) + " sec", "SyncMethods");

                    try {
                        while (jReader.hasNext()) {
                            strCurrTableName = jReader.nextName();
                            tableParseTime = System.currentTimeMillis();
                            XnappLog.logWrite("Download Started with table:" + strCurrTableName, "SyncMethods");
                            if (mapTableColumnDetails.get(strCurrTableName)!=null){
                                if(DbCommon.doesTableExist(strCurrTableName)) {
                                    mDbSyncDownloadParser.parseAndInsertInTableV2(
                                            jReader, strCurrTableName.toUpperCase(),
                                            mapTableColumnDetails.get(strCurrTableName).getColumnName(),
                                            mapTableColumnDetails.get(strCurrTableName).getColumnType(),
                                            mapTableColumnDetails.get(strCurrTableName).getSyncType(),
                                            mContext);
                                }else{
                                    mDbSyncDownloadParser.parseAndSkipInTableV2(
                                            jReader,
                                            mapTableColumnDetails.get(strCurrTableName).getColumnName(),
                                            mapTableColumnDetails.get(strCurrTableName).getColumnType());
                                }
                                XnappLog.logWrite("Download Completed with table:" + strCurrTableName + " in " +
                                        (System.currentTimeMillis() - tableParseTime) + "sec", "SyncMethods");
                            }
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("ReadAndParseDownloadData -jsonReader ", ex, "SyncMethods");
                        throw ex;
                    }

                    iParseStatus = 1;
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                    } catch (Exception ex) {
                        iParseStatus = -1;
                        XnappLog.logException("ReadAndParseDownloadData -jsonReader ", ex, "SyncMethods");
                        break;
                    }finally {
                        XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                    }
                    break;
                }else{
                    iParseStatus = -1;
                    break;
                }
            }
            jReader.endObject();
            jReader.close();
        } catch (Exception ex) {
            iParseStatus = -1;
            XnappLog.logException("ReadAndParseDownloadData with TableName :" + strCurrTableName, ex, "SyncMethods");
        }
        return iParseStatus;

    }

    // Parse sync download response
    public int parseDownloadSyncResponse(String strPullSyncResponse) {
        int ResultId = 5;
        if (strPullSyncResponse != null) {
            try {
                JSONObject joResponseData = new JSONObject(strPullSyncResponse);
                ResultId = joResponseData.optInt("status_id");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ResultId;
    }

    // Function for preparing data for upload sync
    public UploadSyncDetails prepareUploadSyncData(String docPrefix, int iDocNo, int iCartUpdateMode)
    {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +
                " -prepareUploadSyncData", "SyncMethods",1,"NAV",false);
        String strUploadKey;
        String strUploadJson;
        OutletMappingDetails omDetails = mainApp.getCurrOutletMappingDetails();
        UploadSyncDetails usdetails;
        int iDistId = omDetails.getDistributorId();
        XnappLog.logWrite("prepareUploadSyncData for distributorId "+iDistId+
                ","+docPrefix+","+iDocNo+","+iCartUpdateMode, "SyncMethods");
        strUploadKey = UUID.randomUUID().toString();
        mDbSync.updateSyncKey(iDistId,strUploadKey,docPrefix,iDocNo);
        strUploadJson = mDbSync.prepareJsonUploadData(iDistId,strUploadKey);
        XnappLog.logWrite("New UploadSyncDetails Added with UploadKey "+strUploadKey+" and " +
                "UploadJson:"+strUploadJson, "SyncMethods");
        ZipUtility zipUtil = new ZipUtility();
        strUploadJson = Base64.encodeToString(zipUtil.zipToByteArray(strUploadJson), Base64.DEFAULT);
        usdetails = new UploadSyncDetails(strUploadKey, strUploadJson, omDetails.getDistributorId(),
                omDetails.getCustomerId(), omDetails.getLocationId(), omDetails.getTenantId(),
                omDetails.getServiceURL(), omDetails.getSQLConnection(), iCartUpdateMode,
                "",docPrefix,iDocNo);
        mDbSync.insertSyncKeyDetails(usdetails);
        // Add new upload sync data to data structure
        mainApp.marrUploadSyncDetails.add(usdetails);

        XnappLog.logWrite("New UploadSyncDetails Added with synckey", "SyncMethods");
        return usdetails;
    }


    // Function for preparing data for salesman upload sync
    public String getSalesmanUploadSyncData()
    {
        String strSalesmanUploadJson;
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        strSalesmanUploadJson = mDbSync.prepareJsonSalesmanUploadData(mainApp.getCurrOutletMappingDetails().getDistributorId());
        XnappLog.logWrite("getSalesmanUploadSyncData:UploadSyncDetails Added with strUploadJson:" +
                strSalesmanUploadJson, "SyncMethods");
        ZipUtility zipUtil = new ZipUtility();
        strSalesmanUploadJson = Base64.encodeToString(zipUtil.zipToByteArray(strSalesmanUploadJson), Base64.DEFAULT);

        return strSalesmanUploadJson;
    }

    // Function for processing upload sync
    public boolean processUploadSync(int mSyncRequestMode)
    {

        boolean bRetVal = false;
        int iSyncStartResult;
        UploadSyncDetails usdetails;
        miSyncRequestMode = mSyncRequestMode;
        usdetails = null;

        for (int iCounter = 0; iCounter < mainApp.marrUploadSyncDetails.size(); iCounter++) {
            usdetails = mainApp.marrUploadSyncDetails.get(iCounter);
            try {
                if (!usdetails.getSyncTransactionKey().isEmpty() && !usdetails.getUploadKey().isEmpty()
                    && usdetails.getUploadSyncStatus() == 25)
                {
                     iSyncStartResult = startNewUploadSync(usdetails, usdetails.getSyncTransactionKey());
                     XnappLog.logWrite("processUploadSync With Result "+iSyncStartResult, "SyncMethods");
                    if((iSyncStartResult != 1 && iSyncStartResult != 25))
                    {
                        NotificationDetails ndetails = new NotificationDetails();
                        ndetails.setMsgTime(CommonMethods.getCurrentDateTime
                                ("yyyy-MM-dd HH:mm:ss"));
                        ndetails.setiMsgStatus(0);
                        ndetails.setStrMsgTitle(mContext.getResources().getString
                                (R.string.Msg_Order_Status_Updated));
                        ndetails.setMsgType(0);
                        String strTempMsgBoxTitle = usdetails.getDocumentPrefix()+"-"+usdetails.getDocumentNumber();
                        ndetails.setstrMsgTxt(mContext.getResources().getString(R.string.MenuBtnText_Order)
                                +" "+strTempMsgBoxTitle + " " +
                                mContext.getResources().getString
                                        (R.string.LblText_Order_Status_Failed));
                        DbNotification.insertNotification(ndetails);
                        mContext.sendBroadcast(new Intent(
                                "com.evdenor.xnappselfie.intentaction.msg.notification")
                                .putExtra("com.evdenor.xnappselfie.intentdata.notificationtype",
                                        2)
                                .putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg",
                                        ndetails.getstrMsgTxt())
                        );
                    }
                    if(iSyncStartResult != 25){
                        iCounter--;
                    }
                }
            }
            catch (Exception ex) {
                XnappLog.logException("processUploadSync:", ex, "SyncMethods");
            }
        }
        return bRetVal;
    }

    // Function for starting a new upload sync
    public int startNewUploadSync(UploadSyncDetails usdetails, String strTransactionKeyLocal)
    {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +
                " -startNewUploadSync", "SyncMethods",1,"NAV",false);
        RestServiceClient rsClient = new RestServiceClient();
        RSResponse rsResponse;
        String strRequestData;
        String strSignature;
        String strUploadResponse;
        int iResultId = 25;
        try {

            if (strTransactionKeyLocal.isEmpty()) {
                strTransactionKeyLocal = UUID.randomUUID().toString();
                XnappLog.logWrite("Starting new uploadSync with new TransactionSyncKey " + strTransactionKeyLocal,
                        "SyncMethods");
            } else {
                XnappLog.logWrite("Starting new uploadSync with existing TransactionSyncKey " + strTransactionKeyLocal,
                        "SyncMethods");
            }

            String strCartTransactionId = DbOutletMapping.getCartTransactionId(usdetails.getDistributorId());
            JSONObject joTransData = new JSONObject();
            joTransData.put("token_id", mainApp.getTokenId());
            joTransData.put("connection_name", usdetails.getSQLConnection());
            joTransData.put("tenant_id", usdetails.getTenantId()+"");
            joTransData.put("customer_id", Integer.toString(usdetails.getCustomerId()));
            joTransData.put("location_id", Integer.toString(usdetails.getLocationId()));
            joTransData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                    true));
            joTransData.put("device_transaction_key", strTransactionKeyLocal);
            joTransData.put("device_type", Integer.toString(4));
            joTransData.put("sync_key", usdetails.getUploadKey());
            joTransData.put("sync_mode", miSyncRequestMode);
            joTransData.put("distributor_id", usdetails.getDistributorId());
            joTransData.put("pushsyncdownload_mode", iPushSyncDownloadMode);
            joTransData.put("uploadsync_version", 8);
            joTransData.put("cart_transaction_id ", strCartTransactionId);
            joTransData.put("support_mode", 0);
            joTransData.put("device_os_type", 0);

            String str = joTransData.toString();
            XnappLog.logWrite("New UploadSync with details "+ str, "SyncMethods");
            strSignature = Encryption.signData(Encryption.hashJson(joTransData.toString()));
            joTransData.put("sync_data", usdetails.getCompressedUploadData());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", joTransData);
            jsonObject.put("signature", strSignature);
            mDbSync.updateSyncDetails(usdetails.getUploadKey(), strTransactionKeyLocal,
                    usdetails.getDistributorId());
            XnappLog.logWrite("New uploadSync with customer " + usdetails.getCustomerId() +
                    " tenant_id " + usdetails.getTenantId(), "SyncMethods");
            strRequestData = jsonObject.toString();

            // Execute request
            rsResponse = rsClient.executeRequest( usdetails.getServiceURL()
                     + "uploadsync", "POST", strRequestData,"uploadsync");
            XnappLog.logWrite("UploadSyncResponse "+rsResponse.getStatusCode(), "SyncMethods");
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                strUploadResponse = rsResponse.getResponse();

                // Parse response
                if (strUploadResponse != null) {
                    try {
                        JSONObject jo = new JSONObject(strUploadResponse);
                        iResultId = jo.optInt("status_id");
                        if(iResultId == 1){
                            DbOutletMapping.updateCartTransactionId(jo.optString("cart_transaction_id"),
                                    usdetails.getDistributorId(), 0);
                            DbOutletMapping.updateCartTransactionUpdatedStatus
                                    (usdetails.getDistributorId(),0);
                            String strTempDocPrefix = jo.optString("document_prefix","");
                            int iTempDocNo = jo.optInt("document_number",0);
                            DbOrderTransaction.updateOrderDocumentNumber(strTempDocPrefix,
                                    iTempDocNo, usdetails.getUploadKey(),
                                    usdetails.getDistributorId());
                            mainApp.setOrderDocumentNo(strTempDocPrefix+"-"+iTempDocNo);
                            mDbSync.deleteUploadSyncDetail(usdetails.getUploadKey(),
                                    usdetails.getSyncTransactionKey(),
                                    usdetails.getDistributorId());
                            XnappLog.logWrite("Document Number: "+strTempDocPrefix+"-"+iTempDocNo,
                                    "SyncMethods");

                        }
                        else{
                            DbOrderTransaction.copySoDetailToHeldOrder(usdetails.getUploadKey(),
                                    usdetails.getDistributorId());
                            DbOrderTransaction.deleteTransactionDetails(usdetails.getUploadKey(),
                                    usdetails.getDistributorId());
                            mDbSync.deleteUploadSyncDetail(usdetails.getUploadKey(),
                                    usdetails.getSyncTransactionKey(),
                                    usdetails.getDistributorId());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                mDbSync.updateSyncDetails(usdetails.getUploadKey(), 25, usdetails.getDistributorId()); // Transaction status error
            }
        } catch (Exception ex) {
            XnappLog.logException("StartNewUploadSync", ex, "SyncMethods");
        }

        XnappLog.logWrite("startNewUploadSync resultid " +iResultId, "SyncMethods");
        return iResultId;
    }

    // Function for starting an upload sync for salesman order
    public int startNewSalesmanOrderUploadSync(String strSalesmanUploadSyncData)
    {
        RestServiceClient rsClient = new RestServiceClient();
        RSResponse rsResponse;
        String strRequestData;
        String strSignature;
        String strUploadResponse;
        int iResultId = 25;
        try {
            String strTransactionKeyLocal = UUID.randomUUID().toString();
            XnappLog.logWrite("Starting new startNewSalesmanOrderUploadSync with new TransactionSyncKey "
                            + strTransactionKeyLocal, "SyncMethods");
            JSONObject joTransData = new JSONObject();
            joTransData.put("token_id", mainApp.getTokenId());
            joTransData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            joTransData.put("tenant_id", mainApp.getCurrOutletMappingDetails().getTenantId()+"");
            joTransData.put("salesman_id", mainApp.getSupportUserId());
            joTransData.put("customer_id", Integer.toString(mainApp.getCurrOutletMappingDetails().getCustomerId()));
            joTransData.put("location_id", Integer.toString(mainApp.getCurrOutletMappingDetails().getLocationId()));
            joTransData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",
                    true));
            joTransData.put("device_transaction_key", strTransactionKeyLocal);
            joTransData.put("device_type", Integer.toString(4));
            joTransData.put("distributor_id", mainApp.getDistributorId());
            joTransData.put("support_mode", 1); // 1 for salesman mode
            String str = joTransData.toString();
            XnappLog.logWrite("New UploadSync with details "+ str, "SyncMethods");
            strSignature = Encryption.signData(Encryption.hashJson(joTransData.toString()));
            joTransData.put("sync_data", strSalesmanUploadSyncData);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", joTransData);
            jsonObject.put("signature", strSignature);
            XnappLog.logWrite("New uploadSalesmanOrderSync with customer " + mainApp.getCurrOutletMappingDetails().
                    getCustomerId() + " tenant_id " + mainApp.getCurrOutletMappingDetails().getTenantId(), "SyncMethods");
            strRequestData = jsonObject.toString();

            // Execute request
            rsResponse = rsClient.executeRequest( mainApp.getCurrOutletMappingDetails().getServiceURL()
                    + "uploadsalesmanordersync", "POST", strRequestData,"uploadsalesmanordersync");
            XnappLog.logWrite("UploadSalesmanSyncResponse "+rsResponse.getStatusCode(), "SyncMethods");
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {
                strUploadResponse = rsResponse.getResponse();
                if (strUploadResponse != null) {
                    try {
                        JSONObject jo = new JSONObject(strUploadResponse);
                        iResultId = jo.optInt("status_id");
                        if(iResultId == 1){
                            DbOrderTransaction.deleteSalesmanHeldOrder(mainApp
                                    .getCurrOutletMappingDetails().getDistributorId(),
                                    mainApp.getSupportUserId());
                            XnappLog.logWrite("deleteSalesmanHeldOrder: "+mainApp
                                    .getCurrOutletMappingDetails().getDistributorId()+
                                    "-"+mainApp.getSupportUserId(), "SyncMethods");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("StartNewUploadSync", ex, "SyncMethods");
        }

        XnappLog.logWrite("startNewUploadSync resultid " +iResultId, "SyncMethods");
        return iResultId;
    }
}
