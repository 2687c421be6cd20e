package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;

import org.json.JSONObject;

public class SyncMethods {

    public XnappSelfieMain mainApp;
    public int miSyncRequestMode = 2;
    public int miInsertedTotalRecordCount = 0;
    public int miInsertedTotalCount = 1;
    public int iSyncResultId = -1;
    public PreUploadSyncDetails preUploadSyncDetails;
    public int iPushSyncDownloadMode = 0;
    public int miSuccessCount = 0;

    public int miDownloadedIndex = -1;
    public int miErrorCount = 0;

    public RestServiceClient rsClient;
    public DownloadSyncTask mDownloadSyncTask = null;

    public ArrayList<String> marrDownloadedSelfieTableList = new ArrayList<>();
    public DbSync mDbSync;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public Context mContext;
    public DbSyncDownloadParser mDbSyncDownloadParser;

    public boolean mbIsFullDownload = false;
    public int miOrderDataChanged = 0;
    public boolean mbIsOutletChanged = false;
    public int miTotalDistributorCount = 0;
    public boolean mbSyncForDistributor = false;
    public String mstrFullDownloadTables = "";
    public int miDownloadAllTables = 0;

    public SyncMethods(Context context) {

        mContext = context;
        mainApp = XnappSelfieMain.getInstance();

        rsClient = new RestServiceClient();
        mDbSync = new DbSync(mContext);
        mDbSyncDownloadParser = new DbSyncDownloadParser();

        marrTableColumnDetails = new ArrayList<>();
    }

    public void setSuccessCount(int count) {
        miSuccessCount = count;
    }

    public int getDownloadedIndex() {
        return miDownloadedIndex;
    }

    public int getErrorCount() {
        return miErrorCount;
    }

    public int getSuccessCount() {
        return miSuccessCount;
    }

    public int getTotalDistributorCount() {
        return miTotalDistributorCount;
    }

    public void setErrorCount(int errorCount) {
        miErrorCount = errorCount;
    }

    public boolean isOutletChanged() {
        return mbIsOutletChanged;
    }

    public void setOutletChanged(boolean bIsOutletChanged) {
        mbIsOutletChanged = bIsOutletChanged;
    }

    public void setTotalDistributorCount(int totalDistributorCount) {
        miTotalDistributorCount = totalDistributorCount;
    }

    public boolean isSyncForDistributor() {
        return mbSyncForDistributor;
    }

    public void setSyncForDistributor(boolean bSyncForDistributor) {
        mbSyncForDistributor = bSyncForDistributor;
    }

    public int getDownloadAllTables() {
        return miDownloadAllTables;
    }

    public void setDownloadAllTables(int downloadAllTables) {
        miDownloadAllTables = downloadAllTables;
    }
    public boolean getDownloadedStatus(int level)
    {
        boolean bReturnValue = false;
        if(mainApp.getArrDistributorSync().size()!=0) {
            for (DistributorSync distributorSync :
                    mainApp.getArrDistributorSync()) {
                if (distributorSync.getSyncLevel() == level) {
                    if (!distributorSync.getLastSyncDownloadServerTime().isEmpty()) {
                        bReturnValue = true;
                        break;
                    }
                }
            }
        }
        return bReturnValue;
    }
    public int processOutletMappingSync()
    {
        int iReturnValue = 0;
        RestServiceClient rsClient1 = new RestServiceClient();
        String SyncResponse = "";
        try{
            setOutletChanged(false);
            XnappLog.logWrite( CommonMethods.getDeviceRAMDetails(mContext)+" -processOutletMappingSync", "SyncMethods", 1, "NAV", false);
            JSONObject outletMappingData = new JSONObject();
            outletMappingData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            outletMappingData.put("last_sync", XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime());
            outletMappingData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
            outletMappingData.put("country_code", XnappSelfieMain.getInstance().getCountryCode());

            String hashData = Encryption.hashJson(outletMappingData.toString());
            String signature = Encryption.signData(hashData);

            JSONObject outletMappingPOSTData = new JSONObject();
            outletMappingPOSTData.put("data", outletMappingData);
            outletMappingPOSTData.put("signature", signature);

            XnappLog.logWrite( "processOutletMappingSync- with last_sync"+XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);


            RSResponse rsResponse = rsClient1.executeRequest(mainApp.getRSBaseUrl()+"OutletMapping"
                    , "POST"
                    , outletMappingPOSTData.toString()
                    , "OutletMapping");
            XnappLog.logWrite( "processOutletMappingSync- Response code"+rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            if (rsResponse.getStatusCode() == 200){
                SyncResponse = rsResponse.getResponse();
                if (!SyncResponse.isEmpty()) {
                    JSONObject outletMappingResult = new JSONObject(rsResponse.getResponse());

                    if (outletMappingResult.optInt("status_id") == 1) {

                        int logRequest = outletMappingResult.optInt("log_request",0);
                        if (logRequest!=0)
                        {
                            int iLogDays = outletMappingResult.optInt("log_request_days",3);
                            AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_DAYS");
                            AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_TYPE");
                            AppConfig.updateSharedPreference(mContext, "XS_KEY_UPLOAD_LOGS_DAYS",iLogDays);
                            AppConfig.updateSharedPreference(mContext, "XS_KEY_UPLOAD_LOGS_TYPE",logRequest);
                            mainApp.setUploadLogRequestPending(true);
                        }

                        String strSyncJSonData = outletMappingResult.optString("response_data");
                        if (!strSyncJSonData.isEmpty()) {
                            marrDownloadedSelfieTableList.clear();
                            iReturnValue = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(strSyncJSonData, marrDownloadedSelfieTableList);
                            mainApp.setOutletMappingUpdated(false);
                            for (String tableName : marrDownloadedSelfieTableList) {
                                XnappLog.logWrite("OutletMapping Downloaded Table: " + tableName +  " With syncstatus: " + mainApp.isSyncEnabled(), "SyncMethods");
                                if(tableName.equalsIgnoreCase("XOCOUNTRY")) {
                                    mainApp.setmCountryDetails(DbSessionDetails.getXoCountry());
                                    if (mainApp.isSyncEnabled()) {
                                        Intent broadcastIntent = new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated");
                                        mContext.sendBroadcast(broadcastIntent);
                                    }
                                }
                                if(tableName.equalsIgnoreCase("XOOUTLETMAPPING")) {
                                    DbOutletMapping.deleteUnEnrolledPrinciple();

                                    boolean bPrinciplesChanged = false;

                                    if(!isFullDownload()) {
                                        mainApp.setOutletMappingUpdated(true);
                                    } else {
                                        mainApp.setOutletMappingUpdated(false);
                                    }

                                    ArrayList<OutletMappingDetails> arrOrigOutletMappingDetails = new ArrayList<>();
                                    Cursor cursorOutletMapping = null;
                                    try {
                                        cursorOutletMapping = DbOutletMapping.getOutletMappingDetails();
                                        if (cursorOutletMapping != null && cursorOutletMapping.moveToFirst()) {
                                            do {
                                                OutletMappingDetails outletMappingDetails = new OutletMappingDetails();
                                                outletMappingDetails.setPrincipleNumber(DbCommon.getIntFromCursor(cursorOutletMapping, "PrincipleNumber"));
                                                outletMappingDetails.setCustomerId(DbCommon.getIntFromCursor(cursorOutletMapping, "CustomerID"));
                                                outletMappingDetails.setDistributorId(DbCommon.getIntFromCursor(cursorOutletMapping, "DistributorID"));
                                                outletMappingDetails.setLocationCode(DbCommon.getStringFromCursor(cursorOutletMapping, "LocationCode"));
                                                outletMappingDetails.setLocationId(DbCommon.getIntFromCursor(cursorOutletMapping, "LocationId"));
                                                outletMappingDetails.setLocationName(DbCommon.getStringFromCursor(cursorOutletMapping, "LocationName"));
                                                outletMappingDetails.setPrincipleCode(DbCommon.getStringFromCursor(cursorOutletMapping, "PrincipleCode"));
                                                outletMappingDetails.setPrincipleName(DbCommon.getStringFromCursor(cursorOutletMapping, "PrincipleName"));
                                                outletMappingDetails.setServiceURL(DbCommon.getStringFromCursor(cursorOutletMapping, "ServiceURL"));
                                                outletMappingDetails.setSQLConnection(DbCommon.getStringFromCursor(cursorOutletMapping, "SQLConnection"));
                                                outletMappingDetails.setTenantCode(DbCommon.getStringFromCursor(cursorOutletMapping, "TenantCode"));
                                                outletMappingDetails.setCategoryCode(DbCommon.getStringFromCursor(cursorOutletMapping, "CategoryCode"));
                                                outletMappingDetails.setTenantId(DbCommon.getIntFromCursor(cursorOutletMapping, "TenantId"));

                                                arrOrigOutletMappingDetails.add(outletMappingDetails);

                                            } while (cursorOutletMapping.moveToNext());
                                        }
                                    } catch (Exception e) {
                                        XnappLog.logException("cursorOutletMapping", e, "SyncMethods");
                                    } finally {
                                        if (cursorOutletMapping != null && !cursorOutletMapping.isClosed()) {
                                            cursorOutletMapping.close();
                                        }
                                    }

                                    if(mainApp.getArrOutletMappingDetails().size() != 0) {
                                        bPrinciplesChanged = true;
                                    }

                                    // Once one mapping has been found again, later missing mappings no longer mark the list as changed
                                    for(OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()){
                                        if(outletMappingDetails.getDistributorId()==0)
                                            continue;
                                        boolean bPrincipleExists = false;
                                        for (OutletMappingDetails origOutletMappingDetails : arrOrigOutletMappingDetails){
                                            if(origOutletMappingDetails.getPrincipleNumber()==outletMappingDetails.getPrincipleNumber() &&
                                                    origOutletMappingDetails.getCustomerId()==outletMappingDetails.getCustomerId()&&
                                                    origOutletMappingDetails.getTenantId()==outletMappingDetails.getTenantId() &&
                                                    origOutletMappingDetails.getLocationId()==outletMappingDetails.getLocationId()) {
                                                bPrincipleExists = true;
                                                break;
                                            }
                                        }
                                        if (bPrincipleExists) {
                                            bPrinciplesChanged = false;
                                            continue;
                                        } else if (bPrinciplesChanged) {
                                            break;
                                        }
                                    }
                                    if (bPrinciplesChanged && (!isFullDownload())) {
                                        XnappLog.logWrite("Outlet Mapping Changed", "SyncMethods");
                                        if (mainApp.isSyncEnabled()) {
                                            Intent broadcastIntent = new Intent("com.evdenor.xnappselfie.intentaction.outletmappingchanged");
                                            mContext.sendBroadcast(broadcastIntent);
                                        } else {
                                            setOutletChanged(true);
                                        }
                                    } else {
                                        setOutletChanged(false);
                                    }
                                }
                            }
                            XnappLog.logWrite( "processOutletMappingSync- End with Status -  "+iReturnValue, "SyncMethods", 2, "TRACE", false);
                        }
                        else {
                            iReturnValue = 1;
                            Intent broadcastIntent = new Intent("com.evdenor.xnappselfie.intentaction.principlelistuptodate");
                            mContext.sendBroadcast(broadcastIntent);
                            XnappLog.logWrite( "processOutletMappingSync- Response Empty", "SyncMethods", 2, "TRACE", false);
                            iReturnValue = 1;
                        }
                        String strLastSyncServerTime = outletMappingResult.optString("server_time");
                        mainApp.setLastSyncOutletMappingServerTime(strLastSyncServerTime);
                        AppConfig.updateSharedPreference(mContext,"XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME", strLastSyncServerTime);
                    }
                } else {
                    iReturnValue = 0;
                }
            } else {
                iReturnValue = 0;
            }
        }catch (Exception ex){
            XnappLog.logException("processOutletMappingSync",ex,"SyncMethods");
        }
        return iReturnValue;
    }
    public int processPrincipleDownloadSync(OutletMappingDetails outletMappingDetails)
    {
        int iReturnValue = 0;
        RestServiceClient rsClient1 = new RestServiceClient();
        String SyncResponse = "";
        try{
            XnappLog.logWrite( CommonMethods.getDeviceRAMDetails(mContext)+" -processPrincipleDownloadSync", "SyncMethods", 1, "NAV", false);
            if(outletMappingDetails.getDistributorId()==0)
                return iReturnValue;

            mainApp.setSyncOutletMappingDetails(outletMappingDetails);
            JSONObject outletMappingData = new JSONObject();
            outletMappingData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            outletMappingData.put("last_sync", outletMappingDetails.getLastSyncPrincipleServerTime());
            outletMappingData.put("principle_number", outletMappingDetails.getPrincipleNumber());
            outletMappingData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));

            String hashData = Encryption.hashJson(outletMappingData.toString());
            String signature = Encryption.signData(hashData);

            JSONObject outletMappingPOSTData = new JSONObject();
            outletMappingPOSTData.put("data", outletMappingData);
            outletMappingPOSTData.put("signature", signature);

            XnappLog.logWrite( "processPrincipleDownloadSync- with last_sync"+outletMappingDetails.getLastSyncPrincipleServerTime(), "SyncMethods", 2, "TRACE", false);


            RSResponse rsResponse = rsClient1.executeRequest(mainApp.getRSBaseUrl()+"principledownloadsync"
                    , "POST"
                    , outletMappingPOSTData.toString()
                    , "principledownloadsync");
            XnappLog.logWrite( "processPrincipleDownloadSync- Response code"+rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
            if (rsResponse.getStatusCode() == 200){
                SyncResponse = rsResponse.getResponse();
                if (!SyncResponse.isEmpty()) {
                    JSONObject outletMappingResult = new JSONObject(rsResponse.getResponse());

                    if (outletMappingResult.optInt("status_id") == 1) {

                        String strSyncJSonData = outletMappingResult.optString("response_data");
                        XnappLog.logWrite( "processPrincipleDownloadSync- Response Json:"+strSyncJSonData, "SyncMethods", 2, "TRACE", false);
                        if (!strSyncJSonData.isEmpty()) {
                            marrDownloadedSelfieTableList.clear();
                            iReturnValue = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(strSyncJSonData, marrDownloadedSelfieTableList);
                            if(mainApp.getDistributorId()==0 || mainApp.getDistributorId()==mainApp.getSyncOutletMappingDetails().getDistributorId()){
                                if (marrDownloadedSelfieTableList.contains("XOPRINCIPLEPARAMETERS")){
                                    XnappLog.logWrite("XoPrincipleParameters Downloaded", "SyncMethods");
                                    DbParameters.getPrincipleParameters(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), mainApp.getPrincipleParameters(), mContext, mainApp.getDistributorId());
                                    recalculatePricingDetails(true,true,outletMappingDetails.getDistributorId());
                                }
                            }
                            XnappLog.logWrite( "processPrincipleDownloadSync- End with Status -  "+iReturnValue, "SyncMethods", 2, "TRACE", false);
                        }
                        else {
                            iReturnValue = 1;
                            XnappLog.logWrite( "processPrincipleDownloadSync- Empty Response", "SyncMethods", 2, "TRACE", false);
                        }
                        String strLastSyncServerTime = outletMappingResult.optString("server_time");
                        outletMappingDetails.setLastSyncPrincipleServerTime(strLastSyncServerTime);
                        outletMappingDetails.setLastPrincipleSyncTime(System.currentTimeMillis());
                        DbOutletMapping.Update_LastSyncPrincipleServerTime(strLastSyncServerTime,outletMappingDetails.getLastPrincipleSyncTime(),outletMappingDetails.getDistributorId());
                    }
                }
            }
        }catch (Exception ex){
            XnappLog.logException("processPrincipleDownloadSync",ex,"SyncMethods");
        }
        return iReturnValue;
    }

}
