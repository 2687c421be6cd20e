/*
 * Runs the client side of data synchronisation between this app's local database and its REST
 * server, for each distributor an outlet is mapped to. A download follows one path:
 * startNewDownloadSync sends a signed request, processDownloadPushSyncForDistributor waits and
 * polls getSyncTransactionKeyStatus, and processDownloadData fetches, checks and loads the data
 * file and then rebuilds the derived tables. Those rebuild steps share marrTableColumnDetails, the
 * distributor and table pairs the last load touched, and most of them run only when their source
 * tables appear there or a full download is flagged. Uploads, favourites, cart changes and timing
 * reports go out as the same signed data-plus-signature bodies, with shared progress kept in the
 * app-wide XnappSelfieMain instance.
 */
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
import android.os.Build;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.common.DecompressZip;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import java.io.File;
import net.sqlcipher.database.SQLiteStatement;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderHistory;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import java.util.Calendar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlTaxCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import android.util.Base64;
import android.util.JsonReader;
import com.evdenor.xnapp.xnappselfie.common.ZipUtility;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;
import java.io.FileReader;
import java.util.LinkedHashMap;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;

public class SyncMethods {

    /**
     * App-wide singleton that holds the push-sync status, the distributor sync list, the outlet
     * mappings, the timing log and the database adapter that most methods here read and write, so
     * state written by one method is seen by the next without being passed along.
     */
    public XnappSelfieMain mainApp;
    /**
     * Sent as sync_mode by startNewUploadSync and stored with each download transaction record in
     * startNewDownloadSync; processUploadSync overwrites it with its argument, so a download run
     * after an upload records the mode of that last upload run.
     */
    public int miSyncRequestMode = 2;
    /**
     * Numerator of the promotion progress percentage computed in updateProgress;
     * insertPromotionDetails adds one for each promotion cursor row it handles, across all four of
     * its passes.
     */
    public int miInsertedTotalRecordCount = 0;
    /**
     * Denominator of that percentage. It starts at 1 so updateProgress cannot divide by zero
     * before insertPromotionDetails sets it to the first cursor's row count and then adds the row
     * counts of the later cursors.
     */
    public int miInsertedTotalCount = 1;
    /**
     * Holds the push-sync result only when that result is 6, copied in the default branch of
     * processDownloadPushSyncForDistributor; otherwise it keeps -1 or whatever setSyncResultId
     * last stored.
     */
    public int iSyncResultId = -1;
    /**
     * Read only by startNewDownloadSync, which adds its coupon number, coupon amount and quota
     * type, plus the distributor's route list, to the download request when the sync UI mode is 2
     * and this object is non-null.
     */
    public PreUploadSyncDetails preUploadSyncDetails;
    /**
     * Sent unchanged as pushsyncdownload_mode in both download and upload requests; it changes
     * only through setPushSyncDownloadMode.
     */
    public int iPushSyncDownloadMode = 0;
    /**
     * Counts distributors whose push-sync download ended in one of the success branches of
     * processDownloadPushSyncForDistributor; callers reset it through setSuccessCount before a
     * round.
     */
    public int miSuccessCount = 0;

    /**
     * No method in this class assigns it, so getDownloadedIndex returns -1 unless another class
     * writes the public field.
     */
    public int miDownloadedIndex = -1;
    /**
     * Counts failed distributor downloads. An HTTP failure in startNewDownloadSync adds one and
     * the error branches of processDownloadPushSyncForDistributor add another, so a single
     * distributor can add two in one round.
     */
    public int miErrorCount = 0;

    /**
     * Client used only by getSyncTransactionKeyStatus; every other request method here creates its
     * own RestServiceClient for each call.
     */
    public RestServiceClient rsClient;
    /**
     * Progress sink set through setDownloadSyncTask; the progress helpers in this class check it
     * for null, so a sync run without a task simply reports no progress.
     */
    public DownloadSyncTask mDownloadSyncTask = null;

    /**
     * Filled by the parser with the names of the tables an outlet-mapping or principle response
     * contained; cleared before each parse so it lists only the latest response's tables.
     */
    public ArrayList<String> marrDownloadedSelfieTableList = new ArrayList<>();
    public DbSync mDbSync;
    /**
     * Distributor and table pairs loaded by the latest data file, cleared at the start of
     * downloadAndUncompressSyncData and filled by the database copy or the JSON parser.
     * Post-processing steps test it with a probe built from a distributor id and a table name, so
     * every match depends on how TableColumnDetails defines equality.
     */
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public Context mContext;
    public DbSyncDownloadParser mDbSyncDownloadParser;

    /**
     * True when the last startNewDownloadSync found no stored server time for its distributor and
     * level, which makes that request a full download; processOutletMappingSync then suppresses
     * change notifications and processDownloadData skips in-memory reloads.
     */
    public boolean mbIsFullDownload = false;
    /**
     * Set by checkForOrderDataChange to 2 when the only loaded table is RTCOUPONQUOTA and to 1
     * when any of its listed order tables loaded; nothing here lowers it again except
     * setMiOrderDataChanged.
     */
    public int miOrderDataChanged = 0;
    /**
     * Raised when outlet mappings changed while sync broadcasts were off, so the caller can act on
     * the change later; processOutletMappingSync clears it at its start.
     */
    public boolean mbIsOutletChanged = false;
    public int miTotalDistributorCount = 0;
    public boolean mbSyncForDistributor = false;
    /**
     * Comma-wrapped list of tables to request in full. startNewDownloadSync sets it to
     * RTUPLOADTABLES when that local table has no rows and then wraps any non-empty value in
     * commas, giving ,RTUPLOADTABLES, in the request.
     */
    public String mstrFullDownloadTables = "";
    /**
     * Sent as download_all_tables in every download request; it changes only through
     * setDownloadAllTables.
     */
    public int miDownloadAllTables = 0;

    /**
     * Each instance owns its own DbSync, download parser, REST client and table list, while the
     * sync status, timing log and distributor lists it works on live in the shared XnappSelfieMain
     * instance.
     */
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
    /**
     * Returns true as soon as any distributor has a stored download server time for the given sync
     * level, which updateLastDownloadSyncTime writes after a successful load; an empty list or
     * only empty times give false.
     */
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
    /**
     * Downloads outlet-to-distributor mapping changes since the last stored server time and loads
     * them into the local tables. Returns the parser's result when rows came back, 1 when the
     * server had nothing new, and 0 on an HTTP failure, an empty body, a status other than 1 or an
     * exception.
     */
    public int processOutletMappingSync()
    {
        int iReturnValue = 0;
        RestServiceClient rsClient1 = new RestServiceClient();
        String SyncResponse = "";
        try{
            // Cleared first so that a flag left by an earlier run cannot survive a run that finds
            // no change.
            setOutletChanged(false);
            XnappLog.logWrite( CommonMethods.getDeviceRAMDetails(mContext)+" -processOutletMappingSync", "SyncMethods", 1, "NAV", false);
            JSONObject outletMappingData = new JSONObject();
            outletMappingData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            // last_sync carries the server_time returned by the previous status-1 response, which
            // this method saves at its end, so consecutive calls continue from where the last one
            // stopped.
            outletMappingData.put("last_sync", XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime());
            outletMappingData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
            outletMappingData.put("country_code", XnappSelfieMain.getInstance().getCountryCode());

            // The signature is taken over the hash of the serialized data object, which is then
            // embedded unchanged under data; any field added to outletMappingData after this point
            // would not be covered by the signature.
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
            // Only HTTP 200 with a non-empty body is parsed; anything else returns 0 and leaves
            // the stored server time as it was, so the next call asks for the same window again.
            if (rsResponse.getStatusCode() == 200){
                SyncResponse = rsResponse.getResponse();
                if (!SyncResponse.isEmpty()) {
                    JSONObject outletMappingResult = new JSONObject(rsResponse.getResponse());

                    // status_id 1 is the only accepted outcome; any other value returns 0 without
                    // storing a new server time or touching the tables.
                    if (outletMappingResult.optInt("status_id") == 1) {

                        // A non-zero log_request asks the device for its logs: the request type
                        // and the day count, defaulting to 3 when absent, are saved to preferences
                        // and a pending flag is raised so the upload can happen later.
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
                            // Cleared first because the parser appends the name of each table it
                            // fills, and the loop below reacts to every name in the list.
                            marrDownloadedSelfieTableList.clear();
                            iReturnValue = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(strSyncJSonData, marrDownloadedSelfieTableList);
                            // Reset before the loop; only an XOOUTLETMAPPING table received during
                            // a delta download sets it back to true.
                            mainApp.setOutletMappingUpdated(false);
                            for (String tableName : marrDownloadedSelfieTableList) {
                                XnappLog.logWrite("OutletMapping Downloaded Table: " + tableName +  " With syncstatus: " + mainApp.isSyncEnabled(), "SyncMethods");
                                // Country rows are cached in mainApp immediately, while the
                                // broadcast that tells listeners about the update goes out only
                                // while sync is enabled.
                                if(tableName.equalsIgnoreCase("XOCOUNTRY")) {
                                    mainApp.setmCountryDetails(DbSessionDetails.getXoCountry());
                                    if (mainApp.isSyncEnabled()) {
                                        Intent broadcastIntent = new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated");
                                        mContext.sendBroadcast(broadcastIntent);
                                    }
                                }
                                if(tableName.equalsIgnoreCase("XOOUTLETMAPPING")) {
                                    // Unenrolled principles are deleted before the mapping rows
                                    // are re-read, so they never take part in the comparison
                                    // below.
                                    DbOutletMapping.deleteUnEnrolledPrinciple();

                                    boolean bPrinciplesChanged = false;

                                    if(!isFullDownload()) {
                                        mainApp.setOutletMappingUpdated(true);
                                    } else {
                                        mainApp.setOutletMappingUpdated(false);
                                    }

                                    // Reads the stored mappings into a fresh list for comparison;
                                    // the cursor is closed in finally even when a column read
                                    // throws, and a read error leaves the list partly filled.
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

                                    // The comparison starts out as changed whenever an in-memory
                                    // mapping list exists, so an empty in-memory list can never
                                    // report a change.
                                    if(mainApp.getArrOutletMappingDetails().size() != 0) {
                                        bPrinciplesChanged = true;
                                    }

                                    // Once one mapping has been found again, later missing mappings no longer mark the list as changed
                                    for(OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()){
                                        // Entries with distributor 0 are skipped. A mapping counts
                                        // as found when principle number, customer, tenant and
                                        // location all match. Example: in-memory [A, B] against
                                        // stored [B] finds A missing while still flagged, so the
                                        // loop stops and a change is reported; against stored [A],
                                        // A is found, the flag drops, B's absence no longer counts
                                        // and no change is reported.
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
                                    // A change is announced only for delta downloads: with sync
                                    // enabled it is broadcast right away, otherwise it is parked
                                    // in mbIsOutletChanged for the caller to read through
                                    // isOutletChanged.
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
                            // An empty response_data counts as success with nothing new; listeners
                            // are told the principle list is current and the method returns 1.
                            iReturnValue = 1;
                            Intent broadcastIntent = new Intent("com.evdenor.xnappselfie.intentaction.principlelistuptodate");
                            mContext.sendBroadcast(broadcastIntent);
                            XnappLog.logWrite( "processOutletMappingSync- Response Empty", "SyncMethods", 2, "TRACE", false);
                            iReturnValue = 1;
                        }
                        // The server time is stored in memory and in preferences after every
                        // status-1 response, so it becomes last_sync for the next call even when
                        // no rows came back.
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
    /**
     * Downloads one principle's changes for a mapped distributor since that mapping's last
     * principle server time. Returns the parser's result, 1 for a successful empty response, or 0
     * when the distributor id is 0, the call fails, the status is not 1 or an exception occurs.
     */
    public int processPrincipleDownloadSync(OutletMappingDetails outletMappingDetails)
    {
        int iReturnValue = 0;
        RestServiceClient rsClient1 = new RestServiceClient();
        String SyncResponse = "";
        try{
            XnappLog.logWrite( CommonMethods.getDeviceRAMDetails(mContext)+" -processPrincipleDownloadSync", "SyncMethods", 1, "NAV", false);
            // Mappings without a distributor are ignored before any shared state is touched or any
            // request is sent.
            if(outletMappingDetails.getDistributorId()==0)
                return iReturnValue;

            // Makes this mapping the app-wide sync target, which DbParameters lookups and
            // recalculatePricingDetails read back through getSyncOutletMappingDetails.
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
                            // Cleared so only this response's table names are checked for
                            // XOPRINCIPLEPARAMETERS below.
                            marrDownloadedSelfieTableList.clear();
                            iReturnValue = mDbSyncDownloadParser.parseAndInsertInTableWithJSonString(strSyncJSonData, marrDownloadedSelfieTableList);
                            // Parameters and prices are refreshed only when no distributor is
                            // selected in the app or the selected distributor is the one just
                            // synced, so other distributors' cached parameters are left alone.
                            if(mainApp.getDistributorId()==0 || mainApp.getDistributorId()==mainApp.getSyncOutletMappingDetails().getDistributorId()){
                                if (marrDownloadedSelfieTableList.contains("XOPRINCIPLEPARAMETERS")){
                                    XnappLog.logWrite("XoPrincipleParameters Downloaded", "SyncMethods");
                                    // Reloads the principle's parameters into the object held by
                                    // mainApp, then forces a full price recalculation by passing
                                    // true for both flags, because parameter rows are not recorded
                                    // in marrTableColumnDetails and the table checks would
                                    // otherwise skip it.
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
                        // For status-1 responses only, the new server time and the device time of
                        // this sync are kept on the mapping object and written to the database for
                        // this distributor.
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

    /**
     * Process the Push sync download for the respective distributor
     *
     * @param oCurrentOutletDetails current distributor
     * @param iSyncLevel            Sync Level
     */
    public void processDownloadPushSyncForDistributor(OutletMappingDetails oCurrentOutletDetails, int iSyncLevel) {

        // Makes this mapping the sync target before anything else, because the post-processing
        // steps read the distributor and tenant through mainApp rather than through this argument.
        try {
            mainApp.setSyncOutletMappingDetails(oCurrentOutletDetails);

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processDownloadPushSyncForDistributor", "SyncMethods", 1, "NAV", false);
            XnappLog.logWrite("processDownloadPushSyncForDistributor for distributor:" + oCurrentOutletDetails.getDistributorId() + ", syncLevel:" + iSyncLevel, "SyncMethods", 2, "TRACE", false);

            //Refresh push sync status if syncLevel is not 2 - new sync session
            if (iSyncLevel != 2) {
                // A fresh status object drops the paths, hashes and results of any previous
                // distributor before the new request fills it; startNewDownloadSync then sets the
                // result to 5 at its start.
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
                // Steps of 2 from 0 to 6 give four rounds, each waiting on the reset event with a
                // 30000 timeout. A round ends the loop before waiting when the data path for this
                // level is already known: the customer path at level 2, the tenant path at level
                // 1, since && binds tighter than ||.
                for (int i = 0; i < 7; i += 2) {
                    XnappLog.logWrite("Waiting for getPushSyncTaskResetEvent with attempt:" + i + "," + mainApp.getPushSyncDownloadStatus().getCustomerDataPath() + "," + mainApp.getPushSyncDownloadStatus().getDataPath(), "SyncMethods", 2, "TRACE", false);
                    if (iSyncLevel == 2 && !mainApp.getPushSyncDownloadStatus().getCustomerDataPath().isEmpty()
                            || iSyncLevel == 1 && !mainApp.getPushSyncDownloadStatus().getDataPath().isEmpty())
                        break;

                    mainApp.getPushSyncTaskResetEvent().waitForEvent(30000L);
                    XnappLog.logWrite("getPushSyncTaskResetEvent returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");

                    // Each round asks the server for the transaction status. That call resets the
                    // result to 0 first, so an exception or a status_id of 0 keeps the loop going,
                    // while any other answer, including the 25 set on HTTP failure, ends it.
                    getSyncTransactionKeyStatus(mainApp.getPushSyncDownloadStatus().getSyncTransactionKey(), oCurrentOutletDetails.getSQLConnection(), oCurrentOutletDetails.getServiceURL());

                    XnappLog.logWrite("getSyncTransactionKeyStatus returned with :" + mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");

                    if (mainApp.getPushSyncDownloadStatus().getSyncResult() != 0)
                        break;
                }
            }

            XnappLog.logWrite("pushSyncDownloadStatus Result:" + mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");

            // Results 0 and 25 count as errors, 1 and 56 load the prepared data, 23 and 52 count
            // as success without loading, and any other result counts as an error.
            switch (mainApp.getPushSyncDownloadStatus().getSyncResult()) {
                case 0:
                case 25:
                    miErrorCount++;
                    break;
                case 1:
                case 56:
                {
                    // processDownloadData returns the status of the last file it loaded; only a
                    // positive value advances the stored sync times and the blank-database time,
                    // so a failed load is requested again from the same point next time.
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

                    // Result 23 still calls updateLastSyncTime, which advances whichever levels
                    // report 57 or 23, and then closes the timing log with zero transfer and
                    // processing time.
                    updateLastSyncTime(oCurrentOutletDetails.getDistributorId(), mainApp.getPushSyncDownloadStatus());
                    miSuccessCount++;
                    // Durations are whole seconds by integer division: a request started 4,500 ms
                    // earlier is logged as 4.
                    mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000L);
                    mainApp.getSyncTimesLog().setSyncProcessTime(0L);
                    mainApp.getSyncTimesLog().setSyncTransferTime(0L);
                    mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                    mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000L);
                    // A start time of 0 means no timing session was opened, so nothing is stored
                    // or reported to analytics; the log is reset afterwards in either case.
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
                    // Result 52 counts as success but, unlike 23, leaves the stored server times
                    // untouched, so the next request asks for the same window.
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
                    // Only result 6 is copied to iSyncResultId for the caller; every other
                    // unexpected result just adds an error.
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
            // Returns the session state to 0 in every case, undoing the 1 that
            // startNewDownloadSync sets, even after an exception.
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
        // Result 5 is set before anything else, so every path that does not reach a 1, 52 or 56
        // answer, such as a skipped request, an HTTP error or an exception, leaves 5 for the
        // caller.
        mainApp.getPushSyncDownloadStatus().setSyncResult(5);
        String strRequestTime = "";
        String strMocID = "";
        String strCartTransactionId = "";
        String strPriceListKey = "";
        String strAuthorizedItemListKeys = "";
        try {
            // Sent as uploadsync_version; startNewUploadSync sends the same value 8 directly.
            final int STR_UPLOAD_SYNC_VERSION = 8;
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -" + "startNewDownloadSync: ", "SyncMethods", 1, "NAV", false);

            // The stored server time is looked up with a probe DistributorSync of distributor and
            // level; no match leaves it empty, which turns the request into a full download.
            int iIndex = mainApp.getArrDistributorSync().indexOf(new DistributorSync(oCurrentOutletDetails.getDistributorId(), iSyncLevel));
            if (iIndex != -1) {
                strLastSyncServerTime = mainApp.getArrDistributorSync().get(iIndex).getLastSyncDownloadServerTime();
            }

            XnappLog.logWrite(" startNewDownloadSync: " + strLastSyncTime + "," + iSyncLevel + "," + strLastSyncServerTime, "SyncMethods", 1, "NAV", false);

            // A non-empty caller time earlier than the stored server time ends the method here
            // without a request, leaving result 5 behind.
            if ((strLastSyncTime != "")
                    && (CommonMethods.convertStrToDate(strLastSyncTime, "yyyy-MM-dd HH:mm:ss", true).
                    before(CommonMethods.convertStrToDate(strLastSyncServerTime, "yyyy-MM-dd HH:mm:ss", true)))) {
                XnappLog.logWrite(" Sync Request time older than Last Sync Time: ", "SyncMethods", 1, "NAV", false);
            } else {
                // An empty key starts a new transaction with a random UUID; a given key
                // re-requests an existing transaction.
                if (strSyncTransactionKey.isEmpty()) {
                    strSyncTransactionKey = UUID.randomUUID().toString();
                    XnappLog.logWrite("startNewDownloadSync with new Synckey:" + strSyncTransactionKey, "SyncMethods", 2, "TRACE", false);
                } else {
                    XnappLog.logWrite("startNewDownloadSync with existing synckey:" + strSyncTransactionKey, "SyncMethods", 2, "TRACE", false);
                }
                // The timing log is opened here; processDownloadData and
                // processDownloadPushSyncForDistributor later measure the request, transfer and
                // processing phases from these start values.
                mainApp.getSyncTimesLog().setSyncRequestStartTime(System.currentTimeMillis());
                mainApp.getSyncTimesLog().setTransactionId(strSyncTransactionKey);
                mainApp.getSyncTimesLog().setCustomerId(oCurrentOutletDetails.getCustomerId());
                mainApp.getSyncTimesLog().setLocationId(oCurrentOutletDetails.getLocationId());
                // No stored server time makes this a full download, which later suppresses
                // outlet-change notifications and in-memory reloads.
                mbIsFullDownload = strLastSyncServerTime.isEmpty();
                mainApp.getPushSyncDownloadStatus().setLastSyncTime(strLastSyncServerTime);
                // Session state 1 stays set until processDownloadPushSyncForDistributor resets it
                // in its finally block.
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

                // app_version goes out only while the running version differs from the saved one;
                // the saved value is updated after a 1, 52 or 56 answer, so it keeps being sent
                // until one of those arrives.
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

                // delta_sync_mode is 2 when no server time is stored and 1 otherwise, the same
                // condition that set mbIsFullDownload above.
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

                // check_changed_tables 0 is sent only while the flag is false; updateLastSyncTime
                // sets it true after a successful load, so later requests leave the key out.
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

                // The signature covers the data object as it is serialized now, and the object is
                // embedded unchanged, so any new field has to be added before this line.
                strRequest = Encryption.signData(Encryption.hashJson(jsonObject.toString()));

                JSONObject signedjsonObject = new JSONObject();
                signedjsonObject.put("data", jsonObject);
                signedjsonObject.put("signature", strRequest);
                strRequest = signedjsonObject.toString();

                // The transaction is recorded in the database, in the in-memory list and in
                // preferences before the request goes out, so it can be found again even if the
                // call fails.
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

                // A non-200 status or an empty body counts as one error and leaves result 5.
                if (rsResponse.getStatusCode() != 200 || rsResponse.getResponse().isEmpty()) {
                    XnappLog.logWrite("startNewDownloadSync with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    miErrorCount++;
                } else {
                    XnappLog.logWrite("startNewDownloadSync Started with response : " + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
                    int result = parseDownloadSyncResponse(rsResponse.getResponse());
                    XnappLog.logWrite("startNewDownloadSync End with ResultId  = " + result, "SyncMethods", 2, "TRACE", false);

                    // Only status 1, 52 and 56 are kept; any other status_id leaves result 5 and
                    // skips the device-detail and version bookkeeping.
                    if (result == 1
                            || result == 52
                            || result == 56) {
                        mainApp.getPushSyncDownloadStatus().setSyncResult(result);

                        //Update isDeviceDetailsSynced Flag,to avoid sending device time details in subsequent sync calls
                        mainApp.setDeviceDetailsSynced(true);
                        if (!mainApp.getCurrentAppVersion().equals(mainApp.getSavedAppVersion())) {
                            mainApp.setSavedAppVersion(mainApp.getCurrentAppVersion());
                        }
                        // For result 1 the status goes back to 0 so the caller's wait loop keeps
                        // polling, and the stored transaction status is set to 0 in the database,
                        // on the record object and in the in-memory list.
                        if (result == 1)
                        {
                            mainApp.getPushSyncDownloadStatus().setSyncResult(0);

                            // The list index comes from a probe built from distributor, 0 and
                            // request mode, so it relies on SyncTransactionDetails equality to
                            // find the record added above.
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
                        // Set last, so the device's own key replaces the sync_key a 56 response
                        // stored just above; getSyncTransactionKeyStatus later polls with this
                        // key.
                        mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(strSyncTransactionKey);
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("startNewDownloadSync", ex, "SyncMethods");
        }
    }

    /**
     * Loads the tenant data file and then the customer one described by the status and, when a
     * delta was requested or both files are done, rebuilds the derived tables for the matching
     * distributor. Returns the status of the last file attempted: 1 on success, -1 on a parse
     * failure, or another value from the load helpers.
     */
    public int processDownloadData(PushSyncDownloadStatus pushSyncDownloadStatus) {
        int iStatus = 0;
        // The request phase ends and the transfer phase starts here; downloadAndUncompressSyncData
        // closes the transfer phase once the hash check passes.
        mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);
        mainApp.getSyncTimesLog().setSyncTransferStartTime(System.currentTimeMillis());
        XnappLog.logWrite("processDownloadData: " + pushSyncDownloadStatus.getDataPath() + "," + pushSyncDownloadStatus.getCustomerDataPath() + "," + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");
        // The tenant file is loaded unless an earlier call already marked it 57; a success marks
        // it 57, so a retry of this method skips the tenant file.
        if (!pushSyncDownloadStatus.getDataPath().isEmpty() && pushSyncDownloadStatus.getTenantResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getDataPath(), pushSyncDownloadStatus.getDeltaSyncMode(), pushSyncDownloadStatus.getDataHash(), pushSyncDownloadStatus.getRecordCount(), 1, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Tenant Download Status:" + iStatus, "SyncMethods");
            if (1 == iStatus) {
                pushSyncDownloadStatus.setTenantResult(57);
            }
        }
        // The customer file is loaded only when the tenant file is done or absent. Example: the
        // tenant file succeeds and the customer file fails with -1; the method returns -1, and the
        // next call loads only the customer file.
        if (!pushSyncDownloadStatus.getCustomerDataPath().isEmpty() && pushSyncDownloadStatus.getCustomerResult() != 57 && (pushSyncDownloadStatus.getDataPath().isEmpty() || 57 == pushSyncDownloadStatus.getTenantResult())) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getCustomerDataPath(), pushSyncDownloadStatus.getCustomerDeltaSyncMode(), pushSyncDownloadStatus.getCustomerDataHash(), pushSyncDownloadStatus.getCustomerRecordCount(), 2, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Customer Download Status:" + iStatus, "SyncMethods");
            if (1 == iStatus) {
                pushSyncDownloadStatus.setCustomerResult(57);
            }
        }
        XnappLog.logWrite("iStatus:" + iStatus + ",Mode:2,Result:" + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");
        // Post-processing is skipped only on -1. It runs for any request that had a stored last
        // sync time, and for a full one only when both the tenant and the customer results are 57
        // or 23.
        if (-1 != iStatus) {
            if (!pushSyncDownloadStatus.getLastSyncTime().isEmpty() || ((57 == pushSyncDownloadStatus.getTenantResult() || 23 == pushSyncDownloadStatus.getTenantResult()) && (57 == pushSyncDownloadStatus.getCustomerResult() || 23 == pushSyncDownloadStatus.getCustomerResult()))) {
                XnappLog.logWrite("DB/Json Processing done", "SyncMethods");
                // Progress starts at 20 and grows per distributor by 20, 40, 75, 85 and 95, so the
                // values sent for the first matching distributor are 40, 80, 155, 240 and 335.
                int nProgress = 20;
                for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()) {
                    // distributorIdList has to equal the distributor id exactly, so a list naming
                    // several distributors, such as 3;7, matches none of them in this loop.
                    if (0 != outletMappingDetails.getDistributorId() && pushSyncDownloadStatus.getDistributorIdList().equals(String.valueOf(outletMappingDetails.getDistributorId()))) {
                        // The mapping becomes the sync target because several steps below read the
                        // distributor and tenant through mainApp rather than through their
                        // arguments.
                        mainApp.setSyncOutletMappingDetails(outletMappingDetails);
                        // Delta mode 2 is treated as a full database download; below, an RTPRODUCT
                        // entry with sync type 0 also makes the rebuilds run as full.
                        boolean bIsFullDBDownload = 2 == pushSyncDownloadStatus.getDeltaSyncMode();
                        // Inactive-data cleanup and the product and promotion authorization moves
                        // run first, before prices and the derived tables are rebuilt from the
                        // product tables.
                        cleanUpDataAfterDeltaSync(outletMappingDetails.getDistributorId(), pushSyncDownloadStatus.getDeltaSyncMode());
                        DbProduct.moveToUnAuthorizedProducts(outletMappingDetails.getDistributorId());
                        DbProduct.deleteUnAuthorizedProducts(outletMappingDetails.getDistributorId());
                        DbPromotionCalculation.deleteUnauthorizedPromotions(outletMappingDetails.getDistributorId());
                        DbProduct.moveToAuthorizedProducts(outletMappingDetails.getDistributorId());
                        DbProduct.updateUnauthorizedProducts(outletMappingDetails.getDistributorId());
                        checkOrderStatusUpdate();
                        int nIndex = marrTableColumnDetails.indexOf(new TableColumnDetails(outletMappingDetails.getDistributorId(), "RTPRODUCT"));
                        if (-1 != nIndex) {
                            bIsFullDBDownload = bIsFullDBDownload || marrTableColumnDetails.get(nIndex).getSyncType() == 0;
                        }
                        XnappLog.logWrite("bIsFullDBDownload:" + bIsFullDBDownload, "SyncMethods");
                        recalculatePricingDetails(false, bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        nProgress += 20;
                        updateDataProcessingProgress(nProgress);
                        XnappLog.logWrite("recalculatePricingDetails Done", "SyncMethods");
                        insertNormDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), bIsFullDBDownload);
                        XnappLog.logWrite("insertNormDetails Done", "SyncMethods");
                        insertRetailerNormDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), bIsFullDBDownload);
                        XnappLog.logWrite("insertRetailerNormDetails Done", "SyncMethods");
                        nProgress += 40;
                        updateDataProcessingProgress(nProgress);
                        insertPromotionDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        XnappLog.logWrite("insertPromotionDetails Done", "SyncMethods");
                        nProgress += 75;
                        updateDataProcessingProgress(nProgress);
                        // UOM rows are rebuilt before hierarchy codes because
                        // updateProductHierarchyDetails writes into the xoProductUOMDetails rows
                        // that insertProductUOMDetails creates, and a full UOM rebuild deletes the
                        // distributor's old rows first.
                        insertProductUOMDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        XnappLog.logWrite("insertProductUOMDetails Done", "SyncMethods");
                        updateProductHierarchyDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        updateProductGroupItemDetails(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                        updateSearchTags(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        // In-memory objects, image refreshes and the order-change flag are updated
                        // only for a delta download of the distributor currently open in the app.
                        if (!isFullDownload() && mainApp.getDistributorId() == outletMappingDetails.getDistributorId()) {
                            reloadInMemoryDataObjects(outletMappingDetails.getDistributorId(), outletMappingDetails);
                            updateDisplayImages(outletMappingDetails.getDistributorId());
                            checkForOrderDataChange(outletMappingDetails.getDistributorId());
                        }
                        nProgress += 85;
                        updateDataProcessingProgress(nProgress);
                        // Read and updated flags are set after all rebuild steps, each of which
                        // catches its own errors, so they are written even when a rebuild logged a
                        // failure.
                        DbOrderTransaction.updateReadStatus(outletMappingDetails.getDistributorId(), outletMappingDetails.getCustomerId(), 1);
                        DbProduct.setUpdatedStatus(outletMappingDetails.getDistributorId());
                        DbPromotionCalculation.setUpdatedStatus(outletMappingDetails.getDistributorId());
                        XnappLog.logWrite("processDownloadData done", "SyncMethods");
                        setFirebaseProperties(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                        nProgress += 95;
                        updateDataProcessingProgress(nProgress);
                    }
                }
                // Cart ids are compared once after the loop, using the semicolon-separated
                // distributor list exactly as the server sent it.
                updateCartTransactionId(pushSyncDownloadStatus.getDistributorIdList(), pushSyncDownloadStatus.getDeltaSyncMode());
                mainApp.getSyncTimesLog().setTableCount(marrTableColumnDetails.size() - 2);
                mainApp.getSyncTimesLog().setSyncProcessTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncProcessStartTime()) / 1000);
                mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000);
                // The timing log is stored and sent to analytics only when a sync start time was
                // recorded; it is reset in either case so the next sync starts clean.
                if (0 != mainApp.getSyncTimesLog().getSyncStartTime()) {
                    mDbSync.insertSyncTimesLogDetails(mainApp.getSyncTimesLog(), mainApp.getSyncOutletMappingDetails().getDistributorId());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putLong("app_sync_total_time", mainApp.getSyncTimesLog().getTotalSyncTime());
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("app_sync_end", bundle);
                    }
                }
                mainApp.getSyncTimesLog().resetData();
            }
        }
        XnappLog.logWrite("ProcessDownload Data Status:" + iStatus, "SyncMethods");
        return iStatus;
    }


    /**
     * Downloads the zipped data file, compares its MD5 with the server's hash, unzips it and loads
     * it as a full database, a partial database or a JSON file according to the delta mode.
     * Returns the load status, or 0 when the download, the hash check or the unzip fails.
     */
    public final int downloadAndUncompressSyncData(String sDataLocation, int nDeltaSyncMode, String checksumFromServer, int nRecordCount, int exeFlag, String sLastBlankDBUpdateTime) {
        String sDataDestinationPath = mainApp.getApplicationFilesPath();
        String downloadZIPFileName = "DownloadData.zip";
        // Cleared on every call, so when processDownloadData loads both the tenant and the
        // customer file, the steps after it see only the customer file's tables.
        this.marrTableColumnDetails.clear();
        int nStatus = 0;
        // exeFlag 1 is the tenant file and 2 the customer file; it selects the progress value, 2
        // or 5, and later the copy stage passed to the database adapter, 1 or 7.
        int nProgress = 2;
        if (2 == exeFlag) {
            nProgress = 5;
        }
        if (this.mDownloadSyncTask != null) {
            this.mDownloadSyncTask.doProgress(new Integer[]{2, nProgress, 0});
        }
        // The helper writes the zip and returns its MD5, or -1 or -2 as text on failure; both
        // failure values fall through to a return of 0.
        String sDataDownloadedMD5Hash = CommonMethods.downloadAndWriteToFileWithMD5Hash(sDataLocation, downloadZIPFileName, this.mDownloadSyncTask, nProgress);
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processDownloadData: with DeltaSyncMode:" + nDeltaSyncMode, "SyncMethods", 1, "NAV", false);
        if (sDataDownloadedMD5Hash.equals(String.valueOf(-1)) || sDataDownloadedMD5Hash.equals(String.valueOf(-2))) {
            XnappLog.logWrite("processDownloadData Error: " + sDataDownloadedMD5Hash, "SyncMethods");
        } else if (sDataDownloadedMD5Hash.equalsIgnoreCase(checksumFromServer)) {
            mainApp.getSyncTimesLog().setSyncTransferTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncTransferStartTime()) / 1000);
            mainApp.getSyncTimesLog().setSyncProcessStartTime(System.currentTimeMillis());
            int nUnzipStatus;
            try {
                String sUnzippedFileLocation = "DownloadData.json";
                // Modes 2 and 3 unzip to DownloadData.s3db; any other mode unzips to
                // DownloadData.json, the file ReadAndParseDownloadData later opens.
                if (2 == nDeltaSyncMode || 3 == nDeltaSyncMode) {
                    sUnzippedFileLocation = "DownloadData.s3db";
                }
                File zipFile = new File(sDataDestinationPath + "/" + downloadZIPFileName);
                // An invalid archive is not unzipped and gives status 28; the zip is deleted after
                // either path as long as nothing threw.
                if (CommonMethods.isValidZipFile(mContext, zipFile)) {
                    DecompressZip decompressZip = new DecompressZip(sDataDestinationPath + "/" + downloadZIPFileName, sDataDestinationPath + "/", sUnzippedFileLocation);
                    decompressZip.unzip();
                    nUnzipStatus = 1;
                } else {
                    XnappLog.logWrite("processFullDownload:Decompressing file invalid ", "SyncMethods");
                    nUnzipStatus = 28;
                }
                zipFile.delete();
            } catch (Exception e) {
                XnappLog.logException("processFullDownload:Decompressing file ", e, "SyncMethods");
                nUnzipStatus = 28;
            }
            int iStage = 1;
            if (2 == exeFlag) {
                iStage = 7;
            }
            if (1 != nUnzipStatus) {
                XnappLog.logWrite("Decompress Error " + nUnzipStatus, "SyncMethods");
                try {
                    // Deleted again here because an exception while unzipping skips the delete
                    // inside the try block.
                    new File(sDataDestinationPath + "/" + downloadZIPFileName).delete();
                } catch (Exception e1) {
                    XnappLog.logException("zip file delete ", e1, SyncMethods.class.getName());
                }
            } else {
                XnappLog.logWrite("ProcessFullDownload Success", "SyncMethods");
                this.mDbSyncDownloadParser.setTotalRecordCount(nRecordCount);
                if (2 == nDeltaSyncMode) {
                    XnappLog.logWrite("FullDB Downloaded with isFirstPrincipleDownloaded:" + mainApp.isFirstPrincipleDownloaded(), "SyncMethods");
                    updateDataProcessingProgress(0);
                    // A full database merges into the existing one when a principle is already on
                    // the device and either no blank-database time came back or this is the
                    // customer file; otherwise the local database is replaced and the in-memory
                    // distributor sync list is cleared, dropping every stored server time held in
                    // memory.
                    if (mainApp.isFirstPrincipleDownloaded() && (sLastBlankDBUpdateTime.isEmpty() || 2 == exeFlag)) {
                        nStatus = mainApp.getXSDBAdapter().copyAndUpdateSqliteDBFromPartialDB(this.mDownloadSyncTask, this.marrTableColumnDetails, iStage);
                    } else {
                        nStatus = mainApp.getXSDBAdapter().copyAndUpdateSqliteDB(this.mDownloadSyncTask);
                        mainApp.getArrDistributorSync().clear();
                    }
                } else if (3 == nDeltaSyncMode) {
                    XnappLog.logWrite("Partial DB Downloaded", "SyncMethods");
                    updateDataProcessingProgress(0);
                    nStatus = mainApp.getXSDBAdapter().copyAndUpdateSqliteDBFromPartialDB(this.mDownloadSyncTask, this.marrTableColumnDetails, iStage);
                } else {
                    XnappLog.logWrite("Partial Json Downloaded", "SyncMethods");
                    // Any mode other than 2 and 3 is parsed from JSON into the current database,
                    // table by table.
                    nStatus = ReadAndParseDownloadData();
                }
            }
        } else {
            XnappLog.logWrite("Hash Checksum error: " + sDataDownloadedMD5Hash + " with returned hash: " + checksumFromServer, "SyncMethods");
        }
        return nStatus;
    }

    /**
     * Copies the two hierarchy levels of each product into its xoProductUOMDetails row, for a full
     * download or when products or authorized items loaded for this distributor.
     */
    public final void updateProductHierarchyDetails(boolean toIsFullDBDownload, int nDistributorId) {
        try {
            if (toIsFullDBDownload || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "RTPRODUCT")) || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "RTAUTHORIZEDITEMDETAIL"))) {
                SQLiteStatement xsdbStmt = null;
                Cursor cursor = null;
                try {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductHierarchyDetails", "SyncMethods", 1, "NAV", false);
                    // The distributor id is concatenated into the SQL text, while the seven values
                    // are bound per row.
                    String strQuery = "UPDATE xoProductUOMDetails SET HierarchyCode1 = ? ,HierarchyName1 = ? , HierarchyNameA1 = ? , HierarchyCode2 = ? ,HierarchyName2 = ? , HierarchyNameA2 = ? WHERE ItemCode = ?  AND DistributorID = " + nDistributorId;
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    cursor = DbOrderTransaction.getProductHierarchyDetails(nDistributorId, toIsFullDBDownload);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            try {
                                // A statement is compiled and closed for each row. A row whose
                                // column value is null makes bindString throw; that row is logged
                                // and skipped while the remaining rows still update.
                                xsdbStmt = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);
                                xsdbStmt.clearBindings();
                                xsdbStmt.bindString(1, cursor.getString(cursor.getColumnIndex("HierarchyCode1")));
                                xsdbStmt.bindString(2, cursor.getString(cursor.getColumnIndex("HierarchyName1")));
                                xsdbStmt.bindString(3, cursor.getString(cursor.getColumnIndex("HierarchyNameA1")));
                                xsdbStmt.bindString(4, cursor.getString(cursor.getColumnIndex("HierarchyCode2")));
                                xsdbStmt.bindString(5, cursor.getString(cursor.getColumnIndex("HierarchyName2")));
                                xsdbStmt.bindString(6, cursor.getString(cursor.getColumnIndex("HierarchyNameA2")));
                                xsdbStmt.bindString(7, cursor.getString(cursor.getColumnIndex("ItemCode")));
                                xsdbStmt.executeUpdateDelete();
                            } catch (Exception ex) {
                                XnappLog.logException("updateProductHierarchyDetails: Update Hierarchy", ex, "SyncMethods");
                            } finally {
                                if (xsdbStmt != null) {
                                    xsdbStmt.close();
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    // Marked successful after the loop even when some rows failed, so the good
                    // updates are committed; an exception outside the loop leaves the transaction
                    // uncommitted at endTransaction.
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                } catch (Exception e) {
                    XnappLog.logWrite("updateProductHierarchyDetails", "SyncMethods");
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable th) {
            // rethrows without wrapping in a checked exception
            throw th;
        }
    }

    /**
     * Compares the cart ids the server reported for each distributor with the stored ones and
     * saves each new id. When a non-empty stored cart that still holds items is replaced, the cart
     * is flagged as updated in the database and in memory and, for a salesman change, a
     * notification is added.
     */
    public final void updateCartTransactionId(String toDistributorExtCodesList, int nDeltaSyncMode) {
        // Both lists were saved to preferences by getSyncTransactionKeyStatus and are read by
        // position, in the same order as the distributor list.
        String sCartTransactionIdList = AppConfig.readSharedPreferences(mContext, "XS_CART_TRANSACTION_ID_FROM_SERVER");
        String sSalesmanUpdatedCartIdList = AppConfig.readSharedPreferences(mContext, "XS_KEY_CART_UPDATE_SALESMAN_IDLIST");
        XnappLog.logWrite("updateCartTransactionId: " + sCartTransactionIdList + "," + sSalesmanUpdatedCartIdList + "," + toDistributorExtCodesList + "," + nDeltaSyncMode, "SyncMethods");
        if (!sCartTransactionIdList.isEmpty()) {
            String[] arrOfStr = toDistributorExtCodesList.split(";");
            // split with -1 keeps empty fields so positions stay aligned. Example: distributors
            // 3;7 with cart ids ;C2 give distributor 3 an empty id, which is skipped, and
            // distributor 7 the id C2.
            String[] arrOfCartIds = sCartTransactionIdList.split(";", -1);
            String[] arrOfSalesmanIds = sSalesmanUpdatedCartIdList.split(";", -1);
            for (int i = 0; i < arrOfStr.length; i++) {
                int nDistributorId = Integer.parseInt(arrOfStr[i]);
                String cartId = arrOfCartIds[i];
                if (!cartId.equals("")) {
                    // Only distributors whose XOHELDORDER table loaded, or any distributor after a
                    // full download, are compared.
                    if (marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "XOHELDORDER")) || 2 == nDeltaSyncMode) {
                        if (!cartId.equalsIgnoreCase(DbOutletMapping.getCartTransactionId(nDistributorId))) {
                            int nSalesmanId = Integer.parseInt(arrOfSalesmanIds[i]);
                            XnappLog.logWrite("XoheldOrder downloaded with " + nSalesmanId + ", supportMode: " + 0 + ",cartId: " + DbOutletMapping.getCartTransactionId(nDistributorId), "SyncMethods");
                            // The cart is flagged as updated only when a previous cart id existed
                            // and that cart still holds items; a first cart id is simply stored.
                            if (!DbOutletMapping.getCartTransactionId(nDistributorId).isEmpty() && DbOrderTransaction.getCartItemCount(nDistributorId, 1) > 0) {
                                XnappLog.logWrite("XoheldOrder downloaded cart updated :" + nDistributorId, "SyncMethods");
                                DbOutletMapping.updateCartTransactionUpdatedStatus(nDistributorId, 1);
                                // A non-zero salesman id adds the salesman cart-update
                                // notification; a zero id flags the cart without notifying.
                                if (0 != nSalesmanId) {
                                    addSalesmanCartUpdateNotification();
                                    XnappLog.logWrite("cart updated - notificationAdded :" + mainApp.getCurrOutletMappingDetails().getIsCartUpdated(), "SyncMethods");
                                }
                                // Both the mapping list entry and the current mapping get the flag
                                // and salesman id, so screens reading either object see the
                                // change.
                                for (int nIndex = 0; nIndex < mainApp.getArrOutletMappingDetails().size(); nIndex++) {
                                    if (mainApp.getArrOutletMappingDetails().get(nIndex).getDistributorId() == nDistributorId) {
                                        mainApp.getArrOutletMappingDetails().get(nIndex).setIsCartUpdated(1);
                                        mainApp.getArrOutletMappingDetails().get(nIndex).setCartUpdateSalesmanId(nSalesmanId);
                                        XnappLog.logWrite("set IsCartUpdated :" + mainApp.getCurrOutletMappingDetails().getIsCartUpdated(), "SyncMethods");
                                    }
                                }
                                if (mainApp.getCurrOutletMappingDetails().getDistributorId() == nDistributorId) {
                                    mainApp.getCurrOutletMappingDetails().setIsCartUpdated(1);
                                    mainApp.getCurrOutletMappingDetails().setCartUpdateSalesmanId(nSalesmanId);
                                    XnappLog.logWrite("set IsCartUpdated :" + mainApp.getCurrOutletMappingDetails().getIsCartUpdated(), "SyncMethods");
                                }
                                XnappLog.logWrite("XoheldOrder setIsCartUpdated :" + mainApp.getCurrOutletMappingDetails().getIsCartUpdated(), "SyncMethods");
                            }
                            // The new id is stored with the salesman id whether or not the cart
                            // was flagged as updated.
                            DbOutletMapping.updateCartTransactionId(cartId, nDistributorId, nSalesmanId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Search tags are rebuilt through DbSync for a full download or when product images or
     * authorized items loaded for this distributor.
     */
    public final void updateSearchTags(boolean isFullDownload, int nDistributorId) {
        if (isFullDownload || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "XDPRODUCTIMAGE")) || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "RTAUTHORIZEDITEMDETAIL"))) {
            this.mDbSync.updateSearchTags();
        }
    }

    /**
     * Method to clean up data after the full/delta sync
     *
     * @param distributorId The distributor Id.
     * @param syncType syncType
     */
    public final void cleanUpDataAfterDeltaSync(int distributorId, int syncType){
        // A full sync, type 2, always drops inactive products and unmapped recommendations; a
        // delta runs each cleanup only when its source tables loaded. The promotion cleanup at the
        // end applies to both kinds of sync.
        try{
            // Remove products that are no longer available/inactive.
            if(syncType == 2) {
                // Full Sync
                DbProduct.deleteUnMappedProductRecommendations(distributorId);
                DbProduct.deleteAllInactiveProducts(distributorId);
            } else {
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPRODUCTIMAGE"))){
                    DbProduct.deleteAllInactiveProducts(distributorId);
                }
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "xdProductRecommendations"))){
                    DbProduct.deleteUnMappedProductRecommendations(distributorId);
                }

                // Remove Completed Invoices
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPENDINGINVOICE"))){
                    DbOrderTransaction.deleteCompletedInvoices(distributorId);
                }
                // Delete Inactive Coupons
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCOUPONMASTER"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERCOUPONMAPPING"))){
                    DbOrderTransaction.deleteInactiveCoupons(distributorId);
                }
            }
            // Delete Inactive Promotions
            if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONASSIGNMENT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERPROMOTIONMAPPING"))){
                DbPromotionCalculation.deleteInactivePromotions(distributorId);
            }

        } catch(Exception ex){
            XnappLog.logException("cleanUpDataAfterDeltaSync", ex, "SyncMethods");
        }
    }

    /**
     * Method to update the BUOM ItemNumber of the product group items
     *
     * @param distributorId The distributor Id.
     * @param isFullSync isFullSync
     */
    public final void updateProductGroupItemDetails(int distributorId, boolean isFullSync) {
        // Writes each product group item's base-UOM item number, read from the query cursor, back
        // into RTPRODUCTGROUP when groups, products, authorized items or product info loaded, or
        // on a full sync.
        try {
            if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO"))
                    || isFullSync) {

                SQLiteStatement statement = null;
                Cursor cursor = null;
                try {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductGroupItemDetails", "SyncMethods", 1, "NAV", false);
                    cursor = DbPromotionCalculation.getProductGroupBUOMItemDetails(distributorId, isFullSync);

                    int iGroupNo;
                    int iPGItemNo;
                    int iBUOMItemNo;

                    // The WHERE clause uses the sync target's distributor, which
                    // processDownloadData sets to the same distributor it passes in here.
                    String strQuery = "UPDATE RTPRODUCTGROUP SET BUOMItemNumber = ? WHERE GroupNumber = ? AND ItemNumber = ? AND DistributorID = "
                            + mainApp.getSyncOutletMappingDetails().getDistributorId();

                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                    if(cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                iGroupNo = cursor.getInt(cursor.getColumnIndex("GroupNumber"));
                                iPGItemNo = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                                iBUOMItemNo = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));

                                try {
                                    // As in the hierarchy update, each row gets its own statement,
                                    // and a failing row is logged and skipped without ending the
                                    // transaction.
                                    statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);

                                    statement.clearBindings();
                                    statement.bindLong(1, iBUOMItemNo);

                                    statement.bindLong(2, iGroupNo);
                                    statement.bindLong(3, iPGItemNo);

                                    statement.executeUpdateDelete();

                                } catch (Exception e) {
                                    XnappLog.logException("recalculatePricingDetails", e, "SyncMethods");
                                } finally {
                                    if (statement != null) {
                                        statement.close();
                                    }
                                }

                            } while (cursor.moveToNext());
                        }
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                } catch (Exception e) {
                    XnappLog.logException("updateProductGroupItemDetails", e, "SyncMethods");
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable undeclared$) {
            throw undeclared$;
        }
    }

    /**
     * Method to check sales order status.
     */
    public final void checkOrderStatusUpdate() {

        // Acts only when order history loaded for the sync target with a sync type other than 0.
        // BlOrderHistory creates the notifications; each one is broadcast with its order number
        // and status, and is also shown as a system notification while the app is in the
        // background.
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -checkOrderStatusUpdate", "SyncMethods", 1, "NAV", false);

        // Check if tbl OrderHistory is modified and insert notification
        int indexOrderHist = marrTableColumnDetails.indexOf(new TableColumnDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), "RTORDERHISTORY"));

        if (indexOrderHist != -1 && marrTableColumnDetails.get(indexOrderHist).getSyncType() != 0) {

            XnappLog.logWrite("checkOrderStatusUpdate", "SyncMethods");

            BlOrderHistory blOrderHistory = new BlOrderHistory(mContext);
            ArrayList<NotificationDetails> arrayListNotificationDetails = blOrderHistory.checkAndInsertNotification(mainApp.getSyncOutletMappingDetails().getDistributorId(), mainApp.getSyncOutletMappingDetails().getCustomerId());

            for (NotificationDetails details : arrayListNotificationDetails) {

                //Show the notification if the App is in Background
                if (mainApp.isAppInBackground()) {
                    CommonMethods.showNotification(mContext, details.getStrMsgTitle(), details.getstrMsgTxt(), false);
                }

                Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 0);
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo", details.getDocumentPrefix() + "-" + details.getDocumentNo());
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", details.getstrMsgTxt());
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", details.getOrderStatus());

                mContext.sendBroadcast(intent);

            }
        }
    }

    /**
     * Method to add cart update notification when sync is performed through salesman app.
     */
    public final void addSalesmanCartUpdateNotification() {
        // The notification is stored with type 4 and status 0 in every case; the app's background
        // state decides only how it is surfaced.
        NotificationDetails notificationDetails = new NotificationDetails();
        notificationDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
        notificationDetails.setiMsgStatus(0);
        String msgTitle = mContext.getResources().getString(R.string.Msg_Salesman_Cart_Update_Title);
        notificationDetails.setStrMsgTitle(msgTitle);
        notificationDetails.setMsgType(4);

        String strMsg = mContext.getResources().getString(R.string.Msg_Salesman_Cart_Update_Title);
        notificationDetails.setstrMsgTxt(strMsg);

        XnappLog.logWrite("addSalesmanCartUpdateNotification: insert Notification  " + strMsg, "SyncMethods");

        // Stored before surfacing, so it appears in the notification list either way; in the
        // background a system notification is shown, and in the foreground only a type-4 broadcast
        // is sent for an open screen to display.
        DbNotification.insertNotification(notificationDetails);

        //Show the notification if the App is in Background
        if (mainApp.isAppInBackground()) {
            XnappLog.logWrite("Notification Added: " + strMsg, "SyncMethods");

            CommonMethods.showNotification(mContext, msgTitle, strMsg, false);

        } else {
            XnappLog.logWrite("Notification Not added, App in foreground: " + strMsg, "SyncMethods");

            //broadcast intent only if the app is in foreground
            Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
            intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 4);
            intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", strMsg);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * Rebuilds the per-item rows of xoProductPromotionDetails and the qualification counts and
     * availability on promotion images for the sync target, in four passes over promotion cursors.
     * arrProcessedPlanNumbers makes each plan's counts be set once, by the first pass that
     * qualifies it.
     */
    public final void insertPromotionDetails(boolean bIsImportJson, int distributorId) {
        ArrayList<Integer> arrProcessedPlanNumbers = new ArrayList<>();
        // When automated promotion banners are enabled and hierarchy images loaded, the method
        // rebuilds as if importing a full set.
        if(CommonMethods.getParameterList(distributorId).getEnableAutomatedPromoBanner() == 1 && marrTableColumnDetails.
                contains(new TableColumnDetails(distributorId,"XDPRODUCTHIERARCHYIMAGE"))){
            bIsImportJson = true;
        }
        if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONCONTROL")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPROMOTIONCONTROLIMAGE")) ||
               bIsImportJson) {
            SQLiteStatement statement=null;
            Cursor itemProMoCursor=null, allProMoCursor=null, qualifyProMoCursor=null;
            try{
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +" -insertPromotionDetails"
                        , "SyncMethods", 1, "NAV", false);
                // Refreshes TotalQualificationCount on every promotion row as the number of
                // product group rows in its qualification group.
                String sQuery = "UPDATE RtPromotionControl SET TotalQualificationCount = " +
                        "(SELECT COUNT(GroupNumber) FROM RtProductGroup AS PG " +
                        "WHERE PG.GroupNumber = RtPromotionControl.QualificationGroup)";
               mainApp.getXSDBAdapter().executeNonQuery(sQuery);
                // The device's date is computed once and passed to every cursor query below, so
                // all passes use the same date.
                String sSystemDate = CommonMethods.getDateTime(Calendar.getInstance(),
                        false);

                itemProMoCursor = DbPromotionCalculation.getItemWisePromotionDetails(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId(),bIsImportJson,false,false,
                        CommonMethods.getParameterList(distributorId).getPromoBannerMaxItemLimit());
                // Resets the progress denominator to this pass's row count; the later passes add
                // their own counts to it.
                miInsertedTotalCount = itemProMoCursor.getCount();
                // Initialize list
                ArrayList arrProcessedItems = new ArrayList();
                if(itemProMoCursor != null && itemProMoCursor.moveToFirst()) {
                    // The transaction opens only when the first cursor has rows; it is closed in
                    // the finally block.
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    String sInsertStatement = "INSERT OR REPLACE INTO xoProductPromotionDetails" +
                            " (DistributorID, " +
                            "TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, " +
                            "Qualification, PromotionAmount, RangeBasis, " +
                            "AmountBasis, QualificationUOM, QualificationUOMA, " +
                            "AssignmentUOM, AssignmentUOMA, " +
                            "ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription) " +
                            "VALUES(?,?,?,?,?," +
                            "?,?,?," +
                            "?,?,?," +
                            "?,?,?," +
                            "?,?,?,?,?)";
                    // An import rebuild deletes the distributor's rows first, inserts plainly, and
                    // zeroes qualification count and availability on its promotion images;
                    // otherwise rows are inserted or replaced in place.
                    if(bIsImportJson){
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails()
                                .getDistributorId(), "xoProductPromotionDetails");
                        sInsertStatement = "INSERT INTO xoProductPromotionDetails" +
                                " (DistributorID, " +
                                "TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, " +
                                "Qualification, PromotionAmount, RangeBasis, " +
                                "AmountBasis, QualificationUOM, QualificationUOMA, " +
                                "AssignmentUOM, AssignmentUOMA, " +
                                "ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription " +
                                ") VALUES(?,?,?,?,?," +
                                "?,?,?," +
                                "?,?,?," +
                                "?,?,?," +
                                "?,?,?,?,?)";
                        String sSetQualificationCountQuery = "UPDATE xdPromotionControlImage" +
                                " SET QualificationCount = 0 , ProductAvailability = 0 " +
                                "WHERE DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();
                        mainApp.getXSDBAdapter().executeNonQuery(sSetQualificationCountQuery);
                    }
                    statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sInsertStatement);

                    do {

                        int iPromotionPlanNumber = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        String sItemCode = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("ItemCode"));
                        int iPromotionTypeCode = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        double dQualification = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("Qualification"));
                        double dPromotionAmount = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("PromotionAmount"));
                        int iRangeBasis = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("RangeBasis"));
                        int iAmountBasis = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("AmountBasis"));
                        String sQualificationUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOM"));
                        String sQualificationUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOMA"));
                        String sAssignmentUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOM"));
                        String sAssignmentUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOMA"));
                        double dForEach = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("ForEach"));
                        double dRangeHigh = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("RangeHigh"));
                        String sProRata = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("ProRata"));
                        String sStartDate = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("StartDate"));
                        String sEndDate = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("EndDate"));
                        int iHierarchyLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        String sPromotionCode;
                        // Grouping mode 1 identifies promotions by quota code and any other mode
                        // by promotion code; the later passes choose the column the same way.
                        if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                                .getDistributorId()).getiPromotionGroupingMode() == 1) {
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        } else {
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromotionDescription;
                        // Any set language other than English selects the alternate description
                        // column.
                        if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                                !AppConfig.language.equalsIgnoreCase("English")) {
                            sPromotionDescription = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionDescriptionA"));
                        } else {
                            sPromotionDescription = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionDescription"));
                        }
                        String sPromoImgetUrl = itemProMoCursor
                                .getString(itemProMoCursor.getColumnIndex("PromotionImageURL"));
                        // Only promotion types 1, 2 and 4 get an item row, and only the first row
                        // for each item code, so the cursor's order decides which promotion an
                        // item shows.
                        if (!arrProcessedItems.contains(sItemCode) &&
                                (iPromotionTypeCode == 1 ||
                                        iPromotionTypeCode == 2 ||
                                        iPromotionTypeCode == 4)) {
                            statement.clearBindings();
                            statement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            statement.bindLong(2, mainApp.getSyncOutletMappingDetails().getTenantId());
                            statement.bindString(3, sItemCode);
                            statement.bindLong(4, iPromotionPlanNumber);
                            statement.bindLong(5, iPromotionTypeCode);

                            statement.bindDouble(6, dQualification);
                            statement.bindDouble(7, dPromotionAmount);
                            // Range basis and amount basis are integers bound as doubles.
                            statement.bindDouble(8, iRangeBasis);
                            statement.bindDouble(9, iAmountBasis);

                            statement.bindString(10, sQualificationUom);
                            statement.bindString(11, sQualificationUomA);
                            statement.bindString(12, sAssignmentUom);
                            statement.bindString(13, sAssignmentUomA);

                            statement.bindDouble(14, dForEach);
                            statement.bindDouble(15, dRangeHigh);
                            statement.bindString(16, sProRata);
                            statement.bindString(17, sStartDate);
                            statement.bindString(18, sEndDate);
                            statement.bindString(19, sPromotionDescription);
                            statement.executeInsert();
                            arrProcessedItems.add(sItemCode);
                        }
                        // In this pass every plan not yet handled gets its counts set, whatever
                        // its product availability.
                        if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)){
                            HashMap<String,Integer> hmResult =  DbPromotionCalculation
                                    .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                            iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                            DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                    hmResult.get("productAvailability"), sPromoImgetUrl,
                                    sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                    iCategoryLevel, dQualification, dPromotionAmount,
                                    sQualificationUom, sQualificationUomA, sAssignmentUom,
                                    sAssignmentUomA);
                        }
                        miInsertedTotalRecordCount++;
                        // Progress is the running record count over the rows counted so far.
                        updateProgress();
                    }
                    while (itemProMoCursor.moveToNext());
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }
                if(itemProMoCursor != null && !itemProMoCursor.isClosed()) {
                    itemProMoCursor.close();
                }

                /*
                 * second pass: set the qualification count of promotions with available products
                 */
                itemProMoCursor = DbPromotionCalculation.getItemWisePromotionDetails(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId(),bIsImportJson,true,false,
                        CommonMethods.getParameterList(distributorId).getPromoBannerMaxItemLimit());
                // Second pass: a plan not yet handled gets its counts set only when at least one
                // of its products is available.
                if(itemProMoCursor != null && itemProMoCursor.moveToFirst()){
                    miInsertedTotalCount += itemProMoCursor.getCount();
                    do {
                        int iPromotionPlanNumber = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        int iPromotionTypeCode = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        HashMap<String, Integer> hmResult = DbPromotionCalculation
                                .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                        iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        int iHierarchyLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        double dQualification = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("Qualification"));
                        double dPromotionAmount = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("PromotionAmount"));
                        String sQualificationUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOM"));
                        String sQualificationUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOMA"));
                        String sAssignmentUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOM"));
                        String sAssignmentUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOMA"));
                        String sPromotionCode;
                        if(CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                                .getDistributorId()).getiPromotionGroupingMode() == 1) {
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        }else{
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromoImgetUrl = itemProMoCursor
                                .getString(itemProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (hmResult.get("productAvailability") >= 1) {
                            if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)) {
                                arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                                DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                        hmResult.get("productAvailability"), sPromoImgetUrl,
                                        sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                        iCategoryLevel, dQualification, dPromotionAmount,
                                        sQualificationUom, sQualificationUomA, sAssignmentUom,
                                        sAssignmentUomA);
                            }
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    } while (itemProMoCursor.moveToNext());
                }

                /*
                 * third pass: same update for the promotions fetched with both flags set
                 */
                qualifyProMoCursor = DbPromotionCalculation.getItemWisePromotionDetails(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId(),bIsImportJson,true,true,
                        CommonMethods.getParameterList(distributorId).getPromoBannerMaxItemLimit());
                // Third pass, fetched with both flags set: same rule, a plan not yet handled is
                // set only when products are available.
                if(qualifyProMoCursor != null && qualifyProMoCursor.moveToFirst()){
                    miInsertedTotalCount += qualifyProMoCursor.getCount();
                    do {
                        int iPromotionPlanNumber = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        int iPromotionTypeCode = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        HashMap<String, Integer> hmResult = DbPromotionCalculation
                                .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                        iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        int iHierarchyLevel = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        double dQualification = qualifyProMoCursor.getDouble(qualifyProMoCursor.
                                getColumnIndex("Qualification"));
                        double dPromotionAmount = qualifyProMoCursor.getDouble(qualifyProMoCursor.
                                getColumnIndex("PromotionAmount"));
                        String sQualificationUom = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("QualificationUOM"));
                        String sQualificationUomA = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("QualificationUOMA"));
                        String sAssignmentUom = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("AssignmentUOM"));
                        String sAssignmentUomA = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("AssignmentUOMA"));

                        String sPromotionCode;
                        // This pass reads the grouping mode from the principle parameters held in
                        // mainApp, while the other passes read it from the distributor's parameter
                        // list.
                        if(mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                            sPromotionCode = qualifyProMoCursor.
                                    getString(qualifyProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        }else{
                            sPromotionCode = qualifyProMoCursor.
                                    getString(qualifyProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromoImgetUrl = qualifyProMoCursor
                                .getString(qualifyProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (hmResult.get("productAvailability") >= 1) {
                            if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)) {
                                arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                                DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                        hmResult.get("productAvailability"), sPromoImgetUrl,
                                        sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                        iCategoryLevel, dQualification, dPromotionAmount,
                                        sQualificationUom, sQualificationUomA, sAssignmentUom,
                                        sAssignmentUomA);
                            }
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    } while (qualifyProMoCursor.moveToNext());
                }
                if(qualifyProMoCursor != null && !qualifyProMoCursor.isClosed()) {
                    qualifyProMoCursor.close();
                }

                /*
                 * get all promotion details of the distributor
                 */
                allProMoCursor = DbPromotionCalculation.getAllPromo(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId());
                // Fourth pass covers every promotion of the distributor; plans still not handled
                // that have available products are set with zero amounts and blank units.
                if(allProMoCursor != null && allProMoCursor.moveToFirst()){
                    miInsertedTotalCount += allProMoCursor.getCount();
                    do {
                        int iPromotionPlanNumber = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        int iPromotionTypeCode = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        HashMap<String, Integer> hmResult = DbPromotionCalculation
                                .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                        iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        int iHierarchyLevel = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        String sPromotionCode;
                        if(CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                                .getDistributorId()).getiPromotionGroupingMode() == 1) {
                            sPromotionCode = allProMoCursor.
                                    getString(allProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        }else{
                            sPromotionCode = allProMoCursor.
                                    getString(allProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromoImgetUrl = allProMoCursor
                                .getString(allProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (hmResult.get("productAvailability") >= 1) {
                            if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)) {
                                arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                                DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                        hmResult.get("productAvailability"), sPromoImgetUrl,
                                        sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                        iCategoryLevel, 0d, 0d,
                                        "", "", "",
                                        "");
                            }
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    } while (allProMoCursor.moveToNext());
                }
                //mark promotions of type 5 and 6 without qualifying products as available
                String sFreeProductUpdate;
                // Free-product promotions of types 5 and 6 with no qualifying products are marked
                // available on their images, matched through the same code column the grouping
                // mode selects.
                if(CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                        .getDistributorId()).getiPromotionGroupingMode() == 1) {
                    sFreeProductUpdate = "UPDATE xdPromotionControlImage" +
                            " SET  ProductAvailability = 1 WHERE PromotionCode IN " +
                            "(SELECT PromotionQuotaCode FROM RtPromotionControl" +
                            " AS PC  WHERE PC.DistributorID = " +
                            mainApp.getSyncOutletMappingDetails().getDistributorId() +
                            " AND PC.HasQualifyProducts = 0 " +
                            "AND PC.PromotionTypeCode IN(5,6))";
                }else{
                    sFreeProductUpdate = "UPDATE xdPromotionControlImage" +
                            " SET  ProductAvailability = 1 WHERE PromotionCode IN " +
                            "(SELECT PromotionCode FROM RtPromotionControl" +
                            " AS PC  WHERE PC.DistributorID = " +
                            mainApp.getSyncOutletMappingDetails().getDistributorId() +
                            " AND PC.HasQualifyProducts = 0 " +
                            "AND PC.PromotionTypeCode IN(5,6))";
                }
                if (sFreeProductUpdate != null && !sFreeProductUpdate.isEmpty()) {
                    mainApp.getXSDBAdapter().executeNonQuery(sFreeProductUpdate);
                }
            }catch(Exception ex){
                XnappLog.logException("insertPromotionDetails", ex, "SyncMethods");
            }
            finally {
                if(statement!=null){
                    statement.close();
                }
                if(itemProMoCursor!=null && !itemProMoCursor.isClosed()){
                    itemProMoCursor.close();
                }
                if(qualifyProMoCursor!=null && !qualifyProMoCursor.isClosed()){
                    qualifyProMoCursor.close();
                }
                if(allProMoCursor!=null && !allProMoCursor.isClosed()){
                    allProMoCursor.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

    /**
     * Rebuilds each product's four UOM levels in xoProductUOMDetails for the sync target, when
     * authorized items, product info or UOM rows loaded, or on a full download.
     */
    public final void insertProductUOMDetails(boolean isFullDownload, int iOtherPrincipleId)
    {
        //If Insert Product UOM
        if(marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTAUTHORIZEDITEMDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRODUCTINFO"))
                || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XDUOM"))
                || isFullDownload)
        {
            SQLiteStatement insertProductUOMImagesStatement = null;
            String sInsertProductUOMQuery = null;
            Cursor cursor = null;
            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertProductUOMDetails", "SyncMethods", 1, "NAV", false);
                cursor = DbProduct.getProductUOMDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), isFullDownload);
                if (cursor != null && cursor.moveToFirst()) {
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    // A full download deletes the distributor's rows and inserts plainly; a delta
                    // inserts or replaces only the rows the cursor returns.
                    if (isFullDownload) {
                        sInsertProductUOMQuery = "INSERT INTO xoProductUOMDetails (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, UnitsOfMeasureA1, Numerator1, Denominator1,  ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3, ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductUOMDetails");
                    } else {
                        sInsertProductUOMQuery = "INSERT OR REPLACE INTO xoProductUOMDetails (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, UnitsOfMeasureA1, Numerator1, Denominator1,  ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3, ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }
                    insertProductUOMImagesStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sInsertProductUOMQuery);
                    do {
                        String sProductCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
                        int iBaseUnitsNo = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                        int iItemNo1 = cursor.getInt(cursor.getColumnIndex("ItemNumber1"));
                        String sFriendlyUOM1 = cursor.getString(cursor.getColumnIndex("FriendlyUOM1"));
                        String sFriendlyUOMA1 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA1"));
                        int iNumerator1 = cursor.getInt(cursor.getColumnIndex("Numerator1"));
                        int iDenominator1 = cursor.getInt(cursor.getColumnIndex("Denominator1"));
                        int iItemNo2 = cursor.getInt(cursor.getColumnIndex("ItemNumber2"));
                        String sFriendlyUOM2 = cursor.getString(cursor.getColumnIndex("FriendlyUOM2"));
                        String sFriendlyUOMA2 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA2"));
                        int iNumerator2 = cursor.getInt(cursor.getColumnIndex("Numerator2"));
                        int iDenominator2 = cursor.getInt(cursor.getColumnIndex("Denominator2"));
                        int iItemNo3 = cursor.getInt(cursor.getColumnIndex("ItemNumber3"));
                        String sFriendlyUOM3 = cursor.getString(cursor.getColumnIndex("FriendlyUOM3"));
                        String sFriendlyUOMA3 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA3"));
                        int iNumerator3 = cursor.getInt(cursor.getColumnIndex("Numerator3"));
                        int iDenominator3 = cursor.getInt(cursor.getColumnIndex("Denominator3"));
                        int iItemNo4 = cursor.getInt(cursor.getColumnIndex("ItemNumber4"));
                        String sFriendlyUOM4 = cursor.getString(cursor.getColumnIndex("FriendlyUOM4"));
                        String sFriendlyUOMA4 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA4"));
                        int iNumerator4 = cursor.getInt(cursor.getColumnIndex("Numerator4"));
                        int iDenominator4 = cursor.getInt(cursor.getColumnIndex("Denominator4"));

                        insertProductUOMImagesStatement.clearBindings();
                        insertProductUOMImagesStatement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        insertProductUOMImagesStatement.bindString(2, sProductCode);
                        insertProductUOMImagesStatement.bindLong(3, iBaseUnitsNo);
                        insertProductUOMImagesStatement.bindLong(4, iItemNo1);
                        insertProductUOMImagesStatement.bindString(5, sFriendlyUOM1);
                        insertProductUOMImagesStatement.bindString(6, sFriendlyUOMA1);
                        insertProductUOMImagesStatement.bindLong(7, iNumerator1);
                        insertProductUOMImagesStatement.bindLong(8, iDenominator1);
                        insertProductUOMImagesStatement.bindLong(9, iItemNo2);
                        insertProductUOMImagesStatement.bindString(10, sFriendlyUOM2);
                        insertProductUOMImagesStatement.bindString(11, sFriendlyUOMA2);
                        insertProductUOMImagesStatement.bindLong(12, iNumerator2);
                        insertProductUOMImagesStatement.bindLong(13, iDenominator2);
                        insertProductUOMImagesStatement.bindLong(14, iItemNo3);
                        insertProductUOMImagesStatement.bindString(15, sFriendlyUOM3);
                        insertProductUOMImagesStatement.bindString(16, sFriendlyUOMA3);
                        insertProductUOMImagesStatement.bindLong(17, iNumerator3);
                        insertProductUOMImagesStatement.bindLong(18, iDenominator3);
                        insertProductUOMImagesStatement.bindLong(19, iItemNo4);
                        insertProductUOMImagesStatement.bindString(20, sFriendlyUOM4);
                        insertProductUOMImagesStatement.bindString(21, sFriendlyUOMA4);
                        insertProductUOMImagesStatement.bindLong(22, iNumerator4);
                        insertProductUOMImagesStatement.bindLong(23, iDenominator4);

                        insertProductUOMImagesStatement.executeInsert();

                    } while (cursor.moveToNext());
                    // Committed only after every row is inserted; there is no per-row catch, so
                    // any failure rolls back the whole rebuild, including the delete.
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }   //End IF(cursor.moveToFirst())
            } catch (Exception e) {
                XnappLog.logException("insertProductUOMDetails", e, "PrincipleList");
            } finally {
                //Close Cursors
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                //Close Statements
                if (insertProductUOMImagesStatement != null)
                    insertProductUOMImagesStatement.close();
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }   //End try-catch-finally
        }   //End IF(insert Product)
    }

    /**
     * Subscribes the device to Firebase Messaging topics for each hierarchy and category of the
     * distributor's customers, when customer data loaded or on a full download.
     */
    public final void setFirebaseProperties(int iOtherPrincipleId, boolean isFullDownload)
    {
        Cursor cursor = null;

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -setFirebaseProperties", "SyncMethods", 1, "NAV", false);
            if (marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMER")) || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RtCustomerCategory")) || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "xdCustomerHierarchy")) || isFullDownload) {
                cursor = DbOutletMapping.getAllCustomerDetails(iOtherPrincipleId);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int iOutletId = cursor.getInt(cursor.getColumnIndex("CustomerID"));
                        String sPrincipleCode = cursor.getString(cursor.getColumnIndex("PrincipleCode"));
                        for (String sHierarchyId : DbOutletMapping.getAllCustomerHierarchyDetails(cursor.getString(cursor.getColumnIndex("HierarchyCode")), iOtherPrincipleId)) {
                            // Topic names join a prefix, the principle code and the id, with
                            // spaces turned into underscores: principle AB C with hierarchy H1
                            // gives Hierarchy_AB_C_H1. This method only adds subscriptions.
                            String s = "Hierarchy_" + sPrincipleCode + "_" + sHierarchyId;
                            FirebaseMessaging.getInstance().subscribeToTopic(s.replace(" ", "_"));
                        }
                        for (String sCustomerCategoryId : DbOutletMapping.getAllCustomerCategoryDetails(iOtherPrincipleId, iOutletId)) {
                            String s = "Category_" + sPrincipleCode + "_" + sCustomerCategoryId;
                            FirebaseMessaging.getInstance().subscribeToTopic(s.replace(" ", "_"));
                        }
                    } while (cursor.moveToNext());
                }   //End IF
            }   //End Outlet Update
        } catch (Exception e) {
            XnappLog.logException("setFirebaseProperties", e, "PrincipleList");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    public final void checkForOrderDataChange(int iOtherPrincipleId)
    {
        // Exactly one loaded table, RTCOUPONQUOTA for this distributor, gives 2; any of the listed
        // tables gives 1; otherwise the previous value stays.
        if (marrTableColumnDetails.size() == 1 && marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCOUPONQUOTA")))
            miOrderDataChanged = 2;
        else
        {
            //Refresh Principle Data
            if(marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPROMOTIONCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRODUCT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRICINGDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTTAXMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTTPRDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERPROMOTIONMAPPING"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERPROMOTIONMAPPING"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRICINGCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPROMOTIONASSIGNMENT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCOUPONQUOTA"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERCOUPONSTATUS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCOUPONMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERCOUPONMAPPING"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XOHELDORDER"))
            )
                miOrderDataChanged = 1;
        }
    }

    /**
     * Broadcasts image refresh requests: product images when product images or authorized items
     * loaded, promotion images when promotion images loaded; both can go out in one call.
     */
    public final void updateDisplayImages(int iOtherPrincipleId) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateDisplayImages", "SyncMethods", 1, "NAV", false);

        //Refresh Images
        if (marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XDPRODUCTIMAGE"))
                || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTAUTHORIZEDITEMDETAIL")))
        {
            XnappLog.logWrite("update Product Images", "SyncMethods");
            Intent oImageDownloadIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.productimage");
            mContext.sendBroadcast(oImageDownloadIntent);
        }   //End IF
        if(marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XDPROMOTIONCONTROLIMAGE")))
        {
            XnappLog.logWrite("update promotion Images", "SyncMethods");
            Intent oImageDownloadIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.promotionimage");
            mContext.sendBroadcast(oImageDownloadIntent);
        }
    }

    /**
     * Recomputes ItemPrice, DisplayItemPrice and SellingUOMItemPrice in RTPRODUCT for the sync
     * target from each item's default debit price, promotion and tax. Either flag forces the run;
     * otherwise it runs only when one of the listed pricing, product, tax, customer or promotion
     * tables loaded.
     */
    public final void recalculatePricingDetails(boolean bFullSync, boolean bItemPricingDetailModified,int iDistributorId)
    {
        if (bItemPricingDetailModified ||
                bFullSync ||
                (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId,"RTPRICINGDETAIL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRODUCT")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTAUTHORIZEDITEMDETAIL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTPRDETAILS")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTAXMASTER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPROMOTIONCONTROL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRODUCTGROUP")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPROMOTIONASSIGNMENT")))) {
            Cursor crItemPrices = null;
            Cursor tCursor = null;
            SQLiteStatement stmtSQL = null;

            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -recalculatePricingDetails", "SyncMethods", 1, "NAV", false);

                boolean bIsCustomerDetailsModified = false;
                // Either flag, or a load of pricing detail, tax master or customer rows, sets the
                // flag passed to the item price query.
                if (bFullSync || bItemPricingDetailModified ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTPRICINGDETAIL")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTAXMASTER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMER"))) {
                    bIsCustomerDetailsModified = true;
                }

                CustomerDetails cd = new CustomerDetails();
                cd = DbOutletMapping.getCustomerDetails(mainApp.getSyncOutletMappingDetails().getCustomerId(),
                        mainApp.getSyncOutletMappingDetails().getDistributorId(), cd);

                int iPricingKey = cd.getCustomerPricingKey();
                byte iCustomerPriceLevel = cd.getCustomerPriceLevel();
                String sPriceFilter;
                // Customer price level 0 reads DefaultDebitPrice and level n reads the column
                // PriceLevel followed by n, so level 3 reads PriceLevel3.
                if (iCustomerPriceLevel == 0) {
                    sPriceFilter = "DefaultDebitPrice";
                } else {
                    sPriceFilter = "PriceLevel" + iCustomerPriceLevel;
                }

                // Principle parameter 56 is read as text; a non-empty value later scales the
                // selling-UOM price by numerator and denominator.
                String sPrinciplePrice = DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(),
                        56);

                tCursor = DbTaxCalculation.getTaxMaster(mainApp.getSyncOutletMappingDetails().getDistributorId());

                crItemPrices = DbOrderTransaction.getItemPriceDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(),
                        sPriceFilter, iPricingKey, bIsCustomerDetailsModified, sPrinciplePrice);

                double dItemPrice;
                double dDefaultItemPrice;
                double dTaxableItemPrice;
                int iTaxID;
                String sSQL = "UPDATE RTPRODUCT SET ItemPrice = ? ,DisplayItemPrice = ? , " +
                        "SellingUOMItemPrice = ? " +
                        "WHERE ItemNumber = ? AND DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();
                // The transaction opens before the rounding parameters are parsed, so a
                // non-numeric value throws here and nothing is committed.
                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                int iPromotionAmountRounding = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 10));
                int iLineTaxRounding = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 11));
                XnappLog.logWrite("RecalculatePricingDetails with:" + bIsCustomerDetailsModified + "," + iPromotionAmountRounding + "," + iLineTaxRounding, "SyncMethods");
                if (crItemPrices != null && crItemPrices.moveToFirst()) {
                    do {
                        int iItemNumber = crItemPrices.getInt(crItemPrices.getColumnIndex("ItemNumber"));
                        int iPromotionTypeCode = crItemPrices.getInt(crItemPrices.getColumnIndex("PromotionTypeCode"));
                        double dPromotionAmount = crItemPrices.getDouble(crItemPrices.getColumnIndex("PromotionAmount"));
                        double dItemMRP = crItemPrices.getDouble(crItemPrices.getColumnIndex("DefaultDebitPrice"));
                        int iNumerator = crItemPrices.getInt(crItemPrices.getColumnIndex("Numerator"));
                        int iDenominator = crItemPrices.getInt(crItemPrices.getColumnIndex("Denominator"));
                        iTaxID = crItemPrices.getInt(crItemPrices.getColumnIndex("TaxID"));

                        // Promotion type 1 is a flat amount off; otherwise the amount is a percentage
                        if (iPromotionTypeCode == 1) {
                            // Example: default debit price 100 with a flat amount 30 gives 70, and
                            // with 150 the discount is capped at 100, giving 0; as a percentage,
                            // 15 gives 85.
                            dDefaultItemPrice = dItemMRP - Math.min(dPromotionAmount, dItemMRP);
                        } else {
                            dDefaultItemPrice = dItemMRP - (dItemMRP * dPromotionAmount / 100);
                        }
                        double dPriceAfterPromotion = dDefaultItemPrice;

                        // Rounding mode 0 uses the promoted price as the taxable price. Modes 1
                        // and 2 compute it through BlTaxCalculation, by cascaded header tax when
                        // line-tax rounding is 1 and by the item's line tax otherwise; mode 2
                        // first passes the price through getPromotionForVat. A tax error or any
                        // other mode yields 0.
                        switch (iPromotionAmountRounding) {
                            case 0:
                                dTaxableItemPrice = dDefaultItemPrice;
                                break;
                            case 1:
                                try {
                                    if (iLineTaxRounding == 1) {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dPriceAfterPromotion,
                                                cd.getTaxId(), cd.getIsTaxable(), tCursor);
                                    } else {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxID, dPriceAfterPromotion, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                    }
                                } catch (Exception e) {
                                    dTaxableItemPrice = 0.0;
                                    XnappLog.logWrite("Tax Computation", "SyncMethods");
                                }
                                break;
                            case 2:
                                try {
                                    double dPriceafterPromotionForVAT = BlTaxCalculation.getPromotionForVat(iItemNumber,dPriceAfterPromotion);
                                    if (iLineTaxRounding == 1) {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dPriceafterPromotionForVAT,
                                                cd.getTaxId(), cd.getIsTaxable(), tCursor);
                                    } else {
                                        dTaxableItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxID, dPriceafterPromotionForVAT, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                    }
                                } catch (Exception e) {
                                    dTaxableItemPrice = 0.0;
                                    XnappLog.logWrite("Tax Computation", "SyncMethods");
                                }
                                break;
                            default:
                                dTaxableItemPrice = 0.0;
                                break;
                        }
                        // With parameter 56 set, the selling-UOM price is the taxable price times
                        // numerator over denominator: 85 with 12 over 1 gives 1020. A denominator
                        // of 0 gives an infinite or NaN double rather than an exception.
                        if (!sPrinciplePrice.isEmpty())
                            dItemPrice = (dTaxableItemPrice*iNumerator/iDenominator);
                        else
                            dItemPrice = dTaxableItemPrice;

                        try {
                            // Each row gets its own statement; a failed update is logged and the
                            // loop moves on.
                            stmtSQL = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sSQL);
                            stmtSQL.clearBindings();
                            stmtSQL.bindDouble(1, dPriceAfterPromotion);
                            stmtSQL.bindDouble(2, dTaxableItemPrice);
                            stmtSQL.bindDouble(3, dItemPrice);
                            stmtSQL.bindLong(4, iItemNumber);
                            stmtSQL.executeUpdateDelete();
                        } catch (Exception ex) {
                            XnappLog.logException("recalculatePricingDetails: Update Price", ex, "SyncMethods");
                        } finally {
                            if (stmtSQL != null) {
                                stmtSQL.close();
                            }
                        }
                    } while (crItemPrices.moveToNext());
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            } catch (Exception ex) {
                XnappLog.logException("recalculatePricingDetails", ex, "SyncMethods");
            } finally {
                if (tCursor != null && !tCursor.isClosed()) {
                    tCursor.close();
                }
                if (crItemPrices != null && !crItemPrices.isClosed()) {
                    crItemPrices.close();
                }

                if (stmtSQL != null) {
                    stmtSQL.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

    /**
     * Refreshes the app's cached location, division, customer, customer info and location
     * parameters, each only when one of its source tables loaded for this distributor.
     */
    public final void reloadInMemoryDataObjects(int iDistributorID, OutletMappingDetails syncOutletMappingDetails) {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -reloadInMemoryDataObjects", "SyncMethods", 1, "NAV", false);
            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTLOCATIONDETAILS")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTENANTDETAILS")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTCURRENCYMASTER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationDetails ", "SyncMethods");
                DbOutletMapping.getLocationDetails(syncOutletMappingDetails.getDistributorId(),
                        syncOutletMappingDetails.getLocationId(), mainApp.getLocationDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTDIVISIONS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getDivisionDetails ", "SyncMethods");
                mainApp.getarrDivisionDetails().clear();
                // Division details are reloaded for the distributor and tenant open in the app
                // rather than for the argument.
                mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(mainApp.getDistributorId(), mainApp.getTenantId()));
            }
            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTCUSTOMER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getCustomerDetails ", "SyncMethods");
                DbOutletMapping.getCustomerDetails(syncOutletMappingDetails.getCustomerId(),
                        syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTCUSTOMERINFO"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:loadCustomerInfo ", "SyncMethods");
                DbOutletMapping.loadCustomerInfo(syncOutletMappingDetails.getCustomerId(),
                        syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerInfo());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID,"RTLOCATIONPARAMETERS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationParameters ", "SyncMethods");
                DbParameters.getLocationParameters(syncOutletMappingDetails.getLocationId(),
                        syncOutletMappingDetails.getDistributorId(), mainApp.getLocationParameters(),
                        mContext);
            }
        } catch (Exception ex) {
            XnappLog.logException("reloadInMemoryDataObjects", ex, "SyncMethods");
        }
    }

    /**
     * Advances the stored server time for each level whose result is 57 or 23: level 2 with the
     * customer server time, level 1 with the tenant server time.
     */
    public void updateLastSyncTime(int iDistributorId,PushSyncDownloadStatus pushSyncDownloadStatus) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastSyncTime", "SyncMethods", 1, "NAV", false);

        if (pushSyncDownloadStatus.getCustomerResult() == 57
                || pushSyncDownloadStatus.getCustomerResult() == 23) {
            updateLastDownloadSyncTime(iDistributorId, 2, pushSyncDownloadStatus.getCustomerServerDBDownloadTime());
        }
        if (pushSyncDownloadStatus.getTenantResult() == 57
                || pushSyncDownloadStatus.getTenantResult() == 23) {
            updateLastDownloadSyncTime(iDistributorId, 1, pushSyncDownloadStatus.getServerDBDownloadTime());
        }

        XnappLog.logWrite("UpdateLastSyncTime: Set CheckChangedTables true");
        // Setting the flag stops startNewDownloadSync from sending check_changed_tables 0; it is
        // also persisted, and the login mode returns to 0.
        mainApp.setCheckChangedTables(true);
        AppConfig.updateSharedPreference("XS_KEY_CHECK_CHANGE_TABLES",true);
        mainApp.setLoginMode(0);
    }

    /**
     * Writes the server time and the current device time for one distributor and level to both the
     * database and the in-memory list, updating the existing entry found by a probe or adding a
     * new one.
     */
    public final void updateLastDownloadSyncTime(int iDistributorId, int iSyncLevel, String sServerSyncTime) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastDownloadSyncTime: " + sServerSyncTime + ",iSyncLevel:" + iSyncLevel, "SyncMethods", 1, "NAV", false);
        int iDistributorIndex = mainApp.getArrDistributorSync().indexOf(new DistributorSync(iDistributorId, iSyncLevel));
        long iLastMasterDataSyncTime = System.currentTimeMillis();
        if (iDistributorIndex != -1) {
            DbOutletMapping.updateLastSyncTime(iDistributorId, iSyncLevel, sServerSyncTime, iLastMasterDataSyncTime);
            DistributorSync distributorSync = (DistributorSync) mainApp.getArrDistributorSync().get(iDistributorIndex);
            distributorSync.setLastSyncDownloadServerTime(sServerSyncTime);
            distributorSync.setLastMasterDataDownloadTime(iLastMasterDataSyncTime);
            mainApp.getArrDistributorSync().set(iDistributorIndex, distributorSync);
        } else {
            DbOutletMapping.insertDistributorSync(iDistributorId, iSyncLevel, sServerSyncTime, iLastMasterDataSyncTime);
            DistributorSync distributorSync = new DistributorSync(iDistributorId, sServerSyncTime, iSyncLevel, iLastMasterDataSyncTime);
            mainApp.getArrDistributorSync().add(distributorSync);
        }
    }

    /**
     * Records the device time of the last outlet-mapping download in memory and in preferences.
     */
    public void updateLastOutletMappingDownloadSyncTime() {
        mainApp.setLastOutletMappingDownloadTime(System.currentTimeMillis());
        AppConfig.updateSharedPreference(mContext,"XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME",
                mainApp.getLastOutletMappingDownloadTime());
    }

    // Get sync transaction key details from server
    public final void getSyncTransactionKeyStatus(String strTransactionKey, String strSqlConnection,
                                             String strServiceUrl) {
        // Reset to 0 first so an exception leaves 0, which the caller's wait loop treats as no
        // answer yet.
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
            // A non-200 status or an empty body sets result 25, which ends the caller's loop as an
            // error.
            if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty()) {

                // Parse response

                JSONObject joResponseData = new JSONObject(rsResponse.getResponse());
                mainApp.getPushSyncDownloadStatus().setSyncResult(joResponseData.optInt("status_id"));
                XnappLog.logWrite("getSyncTransactionStatus resultid " +
                        mainApp.getPushSyncDownloadStatus().getSyncResult(), "SyncMethods");
                // Only results 1 and 23 carry paths and times; any other result keeps just the
                // status_id.
                if (mainApp.getPushSyncDownloadStatus().getSyncResult() == 1
                        || mainApp.getPushSyncDownloadStatus().getSyncResult() == 23) {
                    // Cart id and salesman lists are saved only when cart_update_mode is present,
                    // for updateCartTransactionId to read after the load.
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
                    // The customer delta mode falls back to the tenant delta mode when the server
                    // leaves it out.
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
                    // The processed transaction id saved here is the sync_key from this response.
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
        // Parses DownloadData.json, whose first key has to be TableColumnDetails; any other first
        // key returns -1 without loading anything.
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
                // The column map comes first because each table after it is parsed with the column
                // names, types and sync type listed there; parsing it also fills
                // marrTableColumnDetails for the later steps.
                if(strCurrTableName.equalsIgnoreCase("TableColumnDetails")){
                    try {
                        // All tables load in one transaction, so an error in any table rolls back
                        // the whole file.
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
                                // A table listed in the map but absent from the local schema is
                                // read through and discarded, so the reader stays positioned for
                                // the next key.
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

                    // 1 is set only after every table has been read, just before the transaction
                    // is marked successful.
                    iParseStatus = 1;
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                    } catch (Exception ex) {
                        iParseStatus = -1;
                        XnappLog.logException("ReadAndParseDownloadData -jsonReader ", ex, "SyncMethods");
                        break;
                    }finally {
                        XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                    }
                    // Leaves the loop after the table section, so one TableColumnDetails block per
                    // file is handled.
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
        // Returns status_id from the JSON, 0 when the key is missing, and 5 when the text is null
        // or not valid JSON.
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
        // Builds one upload package for a document of the current distributor, stores it and adds
        // it to the in-memory upload list.
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +
                " -prepareUploadSyncData", "SyncMethods",1,"NAV",false);
        String strUploadKey;
        String strUploadJson;
        OutletMappingDetails omDetails = mainApp.getCurrOutletMappingDetails();
        UploadSyncDetails usdetails;
        int iDistId = omDetails.getDistributorId();
        XnappLog.logWrite("prepareUploadSyncData for distributorId "+iDistId+
                ","+docPrefix+","+iDocNo+","+iCartUpdateMode, "SyncMethods");
        // A fresh upload key is stamped onto the document first, and the upload JSON is then
        // prepared for that distributor and key.
        strUploadKey = UUID.randomUUID().toString();
        mDbSync.updateSyncKey(iDistId,strUploadKey,docPrefix,iDocNo);
        strUploadJson = mDbSync.prepareJsonUploadData(iDistId,strUploadKey);
        XnappLog.logWrite("New UploadSyncDetails Added with UploadKey "+strUploadKey+" and " +
                "UploadJson:"+strUploadJson, "SyncMethods");
        ZipUtility zipUtil = new ZipUtility();
        // The JSON is zipped and Base64-encoded; startNewUploadSync sends this text as sync_data.
        strUploadJson = Base64.encodeToString(zipUtil.zipToByteArray(strUploadJson), Base64.DEFAULT);
        // The entry starts with an empty sync transaction key, and processUploadSync sends only
        // entries whose key is set, such as those loaded by loadUploadSyncDetails; iCartUpdateMode
        // fills the slot that loadUploadSyncDetails fills with UploadSyncStatus.
        usdetails = new UploadSyncDetails(strUploadKey, strUploadJson, omDetails.getDistributorId(),
                omDetails.getCustomerId(), omDetails.getLocationId(), omDetails.getTenantId(),
                omDetails.getServiceURL(), omDetails.getSQLConnection(), iCartUpdateMode,
                "",docPrefix,iDocNo);
        // Stored in the database before it joins the in-memory list, so loadUploadSyncDetails can
        // restore it later.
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
        // Builds the salesman upload for the current distributor, zipped and Base64-encoded like
        // the regular upload, for startNewSalesmanOrderUploadSync.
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
        // Kept in the field so startNewUploadSync sends it and later download transactions record
        // it.
        miSyncRequestMode = mSyncRequestMode;
        usdetails = null;

        for (int iCounter = 0; iCounter < mainApp.marrUploadSyncDetails.size(); iCounter++) {
            usdetails = mainApp.marrUploadSyncDetails.get(iCounter);
            try {
                // Only entries with both keys set and upload status 25 are sent.
                if (!usdetails.getSyncTransactionKey().isEmpty() && !usdetails.getUploadKey().isEmpty()
                    && usdetails.getUploadSyncStatus() == 25)
                {
                     iSyncStartResult = startNewUploadSync(usdetails, usdetails.getSyncTransactionKey());
                     XnappLog.logWrite("processUploadSync With Result "+iSyncStartResult, "SyncMethods");
                    // Any answer other than 1 or 25 stores an order-failed notification and
                    // broadcasts it with type 2.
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
                    // Unless the result is 25, the same index is read again on the next pass, so
                    // the loop moves on only once the entry at that index is a different one.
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
        // 25 stays the result when the request fails or throws before a response is read.
        int iResultId = 25;
        try {

            // An empty key starts a new server transaction; a stored key resumes the transaction
            // already begun.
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
            joTransData.put("cart_transaction_id", strCartTransactionId);
            joTransData.put("support_mode", 0);
            joTransData.put("device_os_type", 0);

            String str = joTransData.toString();
            XnappLog.logWrite("New UploadSync with details "+ str, "SyncMethods");
            // The signature is computed before sync_data is added, so it covers the transaction
            // fields but not the upload payload.
            strSignature = Encryption.signData(Encryption.hashJson(joTransData.toString()));
            joTransData.put("sync_data", usdetails.getCompressedUploadData());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", joTransData);
            jsonObject.put("signature", strSignature);
            // Upload and transaction keys are linked in the database before the request, so
            // loadUploadSyncDetails can restore the transaction key for a retry.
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
                        // On 1 the server's cart id and document number are stored, the
                        // cart-updated flag is cleared and the upload detail is deleted.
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
                            // Any other status moves the order lines back into the held order,
                            // deletes the order transaction and drops the upload detail, so the
                            // order returns to the cart instead of being retried.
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
                // A failed request marks the upload with status 25, so processUploadSync sends it
                // again.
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
        // 25 is returned when the request fails or throws; otherwise the server's status_id is
        // returned.
        int iResultId = 25;
        try {
            // A new transaction key is generated for each call; salesman uploads are not resumed.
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
            // As in startNewUploadSync, the signature covers the transaction fields only, because
            // sync_data is added after it.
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
                        // On 1 the salesman's held order for this distributor is deleted; other
                        // statuses leave it in place.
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

	public void loadUploadSyncDetails()
	{
		Cursor objCursor = null;
		try
		{
			mDbSync.updateSyncDetails(25, -1);

			objCursor = mDbSync.getUploadDetails(25);
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -loadUploadSyncDetails", "SyncMethods", 1, "NAV", false);
			// The list is replaced only when at least one row comes back; with no rows the
			// in-memory list keeps its previous entries.
			if ((objCursor != null) && (objCursor.moveToFirst()))
			{
				mainApp.marrUploadSyncDetails.clear();
				do
				{
					String strUploadKey = objCursor.getString(objCursor.getColumnIndex("UploadKey"));
					int iTenantId = objCursor.getInt(objCursor.getColumnIndex("TenantId"));
					int iDistributorId = objCursor.getInt(objCursor.getColumnIndex("DistributorId"));
					int iLocationId = objCursor.getInt(objCursor.getColumnIndex("LocationId"));
					int iCustomerId = objCursor.getInt(objCursor.getColumnIndex("CustomerId"));
					String strUploadData = objCursor.getString(objCursor.getColumnIndex("UploadData"));
					int iUploadSyncStatus = objCursor.getInt(objCursor.getColumnIndex("UploadSyncStatus"));
					String strServiceURL = objCursor.getString(objCursor.getColumnIndex("ServiceURL"));
					String strSQLConnection = objCursor.getString(objCursor.getColumnIndex("SQLConnection"));
					String strSyncTxnKey = objCursor.getString(objCursor.getColumnIndex("SyncTransactionKey"));

					String strDocumentPrefix = objCursor.getString(objCursor.getColumnIndex("DocumentPrefix"));
					int iDocumentNo = objCursor.getInt(objCursor.getColumnIndex("DocumentNumber"));

					mainApp.marrUploadSyncDetails.add(new UploadSyncDetails(strUploadKey, strUploadData, iDistributorId, iCustomerId, iLocationId, iTenantId, strServiceURL, strSQLConnection, iUploadSyncStatus, strSyncTxnKey, strDocumentPrefix, iDocumentNo));
					XnappLog.logWrite("Upload Sync Details added with DocumentNo:" + strDocumentPrefix + "-" + iDocumentNo, "SyncThread");
				} while (objCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("loadUploadSyncDetails", e, "SyncThread");
		}
		finally
		{
			if (objCursor != null && !objCursor.isClosed())
			{
				objCursor.close();
			}
		}
		XnappLog.logWrite("load Upload Sync Details with count:" + mainApp.marrUploadSyncDetails.size(), "SyncThread");
	}

	public void loadSyncTransactionDetails()
	{
		Cursor objCursor = null;
		try
		{
			objCursor = mDbSync.getSyncTransactionDetails();
			// Same rule: with no stored transactions the in-memory list is left as it was.
			if ((objCursor != null) && (objCursor.moveToFirst()))
			{
				mainApp.marrSyncTransactionDetails.clear();
				do
				{
					String strprimarykey = objCursor.getString(objCursor.getColumnIndex("SyncTransactionKey"));
					int iSyncTransactionType = objCursor.getInt(objCursor.getColumnIndex("SyncTransactionType"));
					int iDistributorId = objCursor.getInt(objCursor.getColumnIndex("DistributorId"));
					String strUploadKey = objCursor.getString(objCursor.getColumnIndex("UploadKey"));
					int iSyncStatus = objCursor.getInt(objCursor.getColumnIndex("SyncTransactionStatus"));
					int iRetryCount = objCursor.getInt(objCursor.getColumnIndex("RetryCount"));
					int iSyncRequestMode = objCursor.getInt(objCursor.getColumnIndex("SyncRequestMode"));

					mainApp.marrSyncTransactionDetails.add(new SyncTransactionDetails(strprimarykey, iDistributorId, iSyncTransactionType, strUploadKey, iRetryCount, iSyncStatus, iSyncRequestMode));
				} while (objCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("loadSyncTransactionDetails", e, "SyncThread");
		}
		finally
		{
			if (objCursor != null && !objCursor.isClosed())
			{
				objCursor.close();
			}
		}
		XnappLog.logWrite("loadSyncTransactionDetails with count:" + mainApp.marrSyncTransactionDetails.size(), "SyncThread");
	}
	public void loadDistributorSyncDetails()
	{
		Cursor objCursor = null;
		try
		{
			objCursor = mDbSync.getDistributorSyncDetails();

			// Replaced only when rows exist; startNewDownloadSync reads this list for last_sync,
			// so an empty table leaves older in-memory times in use.
			if ((objCursor != null) && (objCursor.moveToFirst()))
			{
				mainApp.getArrDistributorSync().clear();
				do
				{
					String strLastSyncTime = objCursor.getString(objCursor.getColumnIndex("LastSyncTime"));
					int iSyncLevel = objCursor.getInt(objCursor.getColumnIndex("SyncLevel"));
					int iDistributorId = objCursor.getInt(objCursor.getColumnIndex("DistributorId"));
					long lDownloadSuccessTime = objCursor.getLong(objCursor.getColumnIndex("DownloadSuccessTime"));
					mainApp.getArrDistributorSync().add(new DistributorSync(iDistributorId, strLastSyncTime, iSyncLevel, lDownloadSuccessTime));
					XnappLog.logWrite("DistributorSyncDetails with iDistributorId:" + iDistributorId+" LastSyncTime: "+strLastSyncTime,"SyncThread");
				} while (objCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("loadDistributorSyncDetails", e, "SyncThread");
		}
		finally
		{
			if (objCursor != null && !objCursor.isClosed())
			{
				objCursor.close();
			}
		}
		XnappLog.logWrite("loadDistributorSyncDetails with count:" + mainApp.getArrDistributorSync().size(), "SyncThread");
	}

	public void setDownloadSyncTask(DownloadSyncTask downloadSyncTask)
	{
		this.mDownloadSyncTask = downloadSyncTask;
		// The parser gets the same task so row-level parsing can report progress too.
		mDbSyncDownloadParser.setDownloadSyncTask(mDownloadSyncTask);
	}

	public final void updateDataProcessingProgress(int iPercent)
	{
		if (mDownloadSyncTask != null)
		{
			// Sends stage values 2 and 3 with the percentage; processDownloadData passes running
			// totals that can go above 100.
			Integer arrProgressValues[] = new Integer[3];
			arrProgressValues[0] = 2;
			arrProgressValues[1] = 3;
			arrProgressValues[2] = iPercent;
			mDownloadSyncTask.doProgress(arrProgressValues);
		}
	}

	public boolean isFullDownload()
	{
		return mbIsFullDownload;
	}

	public void setFullDownload(boolean mbIsFullDownload)
	{
		this.mbIsFullDownload = mbIsFullDownload;
	}


	public final void insertNormDetails(int iSyncLevel, boolean blPrepareInsertFlag)
	{
		Cursor objCursor = null;
		SQLiteStatement statement = null;
		// The first argument is used as the distributor id in these checks and in the route-book
		// query; processDownloadData passes the sync target's distributor.
		if (marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTPRODUCT")) || marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTAUTHORIZEDITEMDETAIL")) || marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTROUTEBOOK")) || blPrepareInsertFlag )
		{
			try
			{
				XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertNormDetails", "SyncMethods", 1,"NAV", false);
				XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
				boolean blResetNormDetails = false;
				// A full download or a route-book change rebuilds the distributor's norms from
				// scratch, deleting rows and inserting plainly; otherwise rows are inserted or
				// replaced. The delete runs only when the query returned rows.
				if(blPrepareInsertFlag || marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTROUTEBOOK")))
					blResetNormDetails = true;
				objCursor = mDbSync.getRouteBookDetails(iSyncLevel,false, blResetNormDetails);
				if ((objCursor != null) && (objCursor.moveToFirst()))
				{
					String strInsertQuery = "";
					if (!blResetNormDetails)
					{
						strInsertQuery = "INSERT OR REPLACE INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5,Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					}
					else
					{
						strInsertQuery = "INSERT INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5, Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductNormDetails");
					}

					statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strInsertQuery);
					do
					{
						int iProductNumber = objCursor.getInt(objCursor.getColumnIndex("ItemNumber"));
						String strProductHierarchyCode = objCursor.getString(objCursor.getColumnIndex("ProductHierarchyCode"));
						String strBinaryValues = objCursor.getString(objCursor.getColumnIndex("NormBinaryValues"));
						double dSOQBalance = objCursor.getDouble(objCursor.getColumnIndex("SOQBalance"));
						double dActualSOQBalance = objCursor.getDouble(objCursor.getColumnIndex("ActualSOQBalance"));
						// Each row is handed to DbSync with the open statement;
						// insertRetailerNormDetails passes its sequence number and true where this
						// passes 0 and false.
						mDbSync.insertProductNormDetails(iProductNumber, strProductHierarchyCode, strBinaryValues, statement, 0, false, dSOQBalance, dActualSOQBalance);

					} while (objCursor.moveToNext());
					XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
				}
			}
			catch (Exception e)
			{
				XnappLog.logException("insertNormDetails", e, "SyncMethods");
			}
			finally
			{
				if (objCursor != null && !objCursor.isClosed())
				{
					objCursor.close();
				}
				if (statement != null)
				{
					statement.close();
				}
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
			}
		}
	}

	public void prepareUploadSyncDataForPendingTransactions()
	{
		XnappLog.logWrite("prepare Upload SyncData For Pending Transactions", "SyncThread");
		Cursor objPendingUploadTransactions = null;
		String strNumber = null;
		try
		{
			// Each pending document gets a fresh upload package through prepareUploadSyncData,
			// with 25 as its last argument.
			objPendingUploadTransactions = mDbSync.getPendingUploadTransactions();
			if ((objPendingUploadTransactions != null) && (objPendingUploadTransactions.moveToFirst()))
			{
				do
				{
					strNumber = objPendingUploadTransactions.getString(objPendingUploadTransactions.getColumnIndex("DocumentPrefix"));
					int iNumber = objPendingUploadTransactions.getInt(objPendingUploadTransactions.getColumnIndex("DocumentNumber"));
					XnappLog.logWrite("Upload Pending Data with DocumentNo: " + strNumber + "-" + iNumber, "SyncMethods");

					prepareUploadSyncData(strNumber, iNumber, 25);

				} while (objPendingUploadTransactions.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("prepareUploadSyncDataForPendingTransactions", e, "SyncMethods");
		}
		finally
		{
			if (objPendingUploadTransactions != null && !objPendingUploadTransactions.isClosed())
			{
				objPendingUploadTransactions.close();
			}
		}
	}

	public final void processCustomerFavouritesSync(String strTransactionKey, int iTenantID, int iLocationID, int iCustomerID, int iItemNumber, int iUpdateStatus)
	{
		RestServiceClient objRestServiceClient = new RestServiceClient();
		try
		{
			// Sends one favourite change and, when the server answers result_id 1 with a
			// result_code, deletes the local rows whose TransactionKey equals that code.
			JSONObject objInputDataJson = new JSONObject();
			objInputDataJson.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
			objInputDataJson.put("token_id" , XnappSelfieMain.getInstance().getTokenId());
			objInputDataJson.put("transaction_key" , strTransactionKey);
			objInputDataJson.put("tenant_ID", iTenantID);
			objInputDataJson.put("location_id" , iLocationID);
			objInputDataJson.put("customer_id" , iCustomerID);
			objInputDataJson.put("item_Number" , iItemNumber);
			objInputDataJson.put("updateStatus" , iUpdateStatus);
			objInputDataJson.put("request_time" , CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

			String strHash = Encryption.hashJson(objInputDataJson.toString());
			String strSignature = Encryption.signData(strHash);

			JSONObject objRQDetailsJson = new JSONObject();
			objRQDetailsJson.put("data",objInputDataJson);
			objRQDetailsJson.put("signature",strSignature);

			RSResponse rsResponse = objRestServiceClient.executeRequest(mainApp.getRSBaseUrl() + "updateCustomerFavourites", "POST", objRQDetailsJson.toString(), "updateCustomerFavourites");
			XnappLog.logWrite("processCustomerFavouritesSync- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2,"NAV", false);
			if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty())
			{
				JSONObject objRSResultJson = new JSONObject(rsResponse.getResponse());
				// This endpoint answers with result_id rather than status_id.
				int iresultId = objRSResultJson.optInt("result_id");
				if(iresultId == 1)
				{
					String resultCode = objRSResultJson.optString("result_code");
					String strWhereCondition = "";
					if(!resultCode.isEmpty())
					{
						// escape quotes so the server value cannot break out of the SQL literal
						strWhereCondition = "TransactionKey = '"+resultCode.replace("'", "''")+"'";
						XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(strWhereCondition,"XoAddChgCustomerFavourites");
					}
				}
			}
		} catch (Exception e)
		{
			XnappLog.logException("processCustomerFavouritesSync", e,"SyncMethods");
		}
	}

	public void processCustomerFavouritesSync()
	{
		LinkedHashMap<String, String> linkedCondition = new LinkedHashMap<String, String>();
		Cursor mCursor = null;
		try
		{
			// Queued favourite rows are sent one at a time; rows the server confirms are deleted
			// inside the loop while this cursor is still open.
			String strConnQuery = "SELECT * FROM XoAddChgCustomerFavourites";
			mCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strConnQuery, linkedCondition);
			if ((mCursor != null) && (mCursor.moveToFirst()))
			{
				do
				{
					String strTransactionKey = mCursor.getString(mCursor.getColumnIndex("TransactionKey"));
					int iTenantID = mCursor.getInt(mCursor.getColumnIndex("TenantID"));
					int iLocationID = mCursor.getInt(mCursor.getColumnIndex("LocationID"));
					int iCustomerID = mCursor.getInt(mCursor.getColumnIndex("CustomerID"));
					int iItemNumber = mCursor.getInt(mCursor.getColumnIndex("ItemNumber"));
					int iUpdateStatus = mCursor.getInt(mCursor.getColumnIndex("UpdateStatus"));

					processCustomerFavouritesSync(strTransactionKey, iTenantID, iLocationID, iCustomerID, iItemNumber, iUpdateStatus);

				} while (mCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("processCustomerFavouritesSync:", e, "DbOrderTransaction");
		}
		finally
		{
			if (mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			linkedCondition.clear();
		}
	}

	public int getSyncResultId()
	{
		return iSyncResultId;
	}

	public void setSyncResultId(int iSyncResultId)
	{
		this.iSyncResultId = iSyncResultId;
	}

	public int getMiOrderDataChanged()
	{
		return miOrderDataChanged;
	}

	public void setMiOrderDataChanged(int miOrderDataChanged)
	{
		this.miOrderDataChanged = miOrderDataChanged;
	}

	public int checkForConnectionStatus()
	{
		RestServiceClient objRestServiceClient = new RestServiceClient();
		// Returns the server's status_id, or 0 when the call fails, the body is empty or anything
		// throws.
		int iSyncResultId = 0;
		try
		{
			JSONObject objInputDataJson = new JSONObject();
			objInputDataJson.put("token_id" , XnappSelfieMain.getInstance().getTokenId());
			objInputDataJson.put("request_time" , CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

			String strHash = Encryption.hashJson(objInputDataJson.toString());
			String strSignature = Encryption.signData(strHash);

			JSONObject objRQDetailsJson = new JSONObject();
			objRQDetailsJson.put("data",objInputDataJson);
			objRQDetailsJson.put("signature",strSignature);
			XnappLog.logWrite("checkForConnectionStatus- with last_sync" + XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);
			RSResponse rsResponse = objRestServiceClient.executeRequest(mainApp.getRSBaseUrl() + "getconnectionstatus", "POST", objRQDetailsJson.toString(), "OutletMapping");
			XnappLog.logWrite("checkForConnectionStatus- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
			if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty())
			{
				JSONObject objRSResultJson = new JSONObject(rsResponse.getResponse());
				iSyncResultId = objRSResultJson.optInt("status_id");
				XnappLog.logWrite("checkForConnectionStatus- SyncResult" + iSyncResultId, "SyncMethods", 2, "TRACE", false);
			}
		} catch (Exception e)
		{
			XnappLog.logException("checkForConnectionStatus", e,"SyncMethods");
		}
		return iSyncResultId;
	}

	public int getPushSyncDownloadMode()
	{
		return iPushSyncDownloadMode;
	}

	public void setPushSyncDownloadMode(int iPushSyncDownloadMode)
	{
		this.iPushSyncDownloadMode = iPushSyncDownloadMode;
	}

    public final void insertRetailerNormDetails(int lDistributorId, boolean pbIsFullSync) {
        // Rebuilds retailer norms for the distributor when products, authorized items or either
        // route-book table loaded, or on a full sync.
        if (pbIsFullSync || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTPRODUCT")) || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTAUTHORIZEDITEMDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTROUTEBOOK")) || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "xoRouteBook"))) {
            Cursor mCursorRetailerNormDetails = null;
            SQLiteStatement sqLiteStatement = null;
            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertRetailerNormDetails", "SyncMethods", 1, "NAV", false);
                boolean lbReloadAll = pbIsFullSync || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTROUTEBOOK")) || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "xoRouteBook"));
                mCursorRetailerNormDetails = mDbSync.getRouteBookDetails(lDistributorId, true, lbReloadAll);
                if (mCursorRetailerNormDetails != null) {
                    // The transaction opens as soon as the cursor exists, so on a full reload the
                    // delete below is committed even when the cursor holds no rows.
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    String lsQuery;
                    // A full reload clears the distributor's norms first, so plain inserts suffice
                    if (lbReloadAll) {
                        lsQuery = "INSERT INTO xoProductRetailerNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductRetailerNormDetails");
                    } else {
                        lsQuery = "INSERT OR REPLACE INTO xoProductRetailerNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SequenceNumber, RetailerNorm0, RetailerNorm1, RetailerNorm2, RetailerNorm3, RetailerNorm4, RetailerNorm5, RetailerNorm6, RetailerNorm7, RetailerNorm8, RetailerNorm9, RetailerNorm10, RetailerNorm11, RetailerNorm12, RetailerNorm13, RetailerNorm14, RetailerNorm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    if (mCursorRetailerNormDetails.moveToFirst()) {
                        int liNormSequenceNo, liItemNumber;
                        String lsNormBinaryValues, lsProductHierarchyCode;
                        sqLiteStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(lsQuery);
                        do {
                            liItemNumber = mCursorRetailerNormDetails.getInt(mCursorRetailerNormDetails.getColumnIndex("ItemNumber"));
                            liNormSequenceNo = mCursorRetailerNormDetails.getInt(mCursorRetailerNormDetails.getColumnIndex("SequenceNumber"));
                            lsProductHierarchyCode = CommonMethods.checkNullStrings(mCursorRetailerNormDetails.getString(mCursorRetailerNormDetails.getColumnIndex("ProductHierarchyCode")));
                            lsNormBinaryValues = mCursorRetailerNormDetails.getString(mCursorRetailerNormDetails.getColumnIndex("NormBinaryValues"));
                            mDbSync.insertProductNormDetails(liItemNumber, lsProductHierarchyCode, lsNormBinaryValues, sqLiteStatement, liNormSequenceNo, true, 0.0d, 0.0d);
                        } while (mCursorRetailerNormDetails.moveToNext());
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }
            } catch (Exception e) {
                XnappLog.logException("insertRetailerNormDetails", e, "SyncMethods");
            } finally {
                if (mCursorRetailerNormDetails != null && !mCursorRetailerNormDetails.isClosed())
                    mCursorRetailerNormDetails.close();
                if (sqLiteStatement != null)
                    sqLiteStatement.close();
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }
    public void processUpdateShoppingCartSync() {
        Cursor cursor = null;
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processUpdateShoppingCartSync", "SyncMethods", 1, "NAV", false);
            LinkedHashMap<String, String> lhmSearchFields = new LinkedHashMap<>();
            lhmSearchFields.clear();
            // Sends each queued cart change in xoHeldOrderUpload; customer and location come from
            // the app's current values, everything else from the row.
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM xoHeldOrderUpload", lhmSearchFields);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    updateShoppingCart(cursor.getInt(cursor.getColumnIndex("DistributorID")), cursor.getString(cursor.getColumnIndex("HeldOrderUploadId")), cursor.getDouble(cursor.getColumnIndex("TotalValue")), mainApp.getCustomerId()
                            , mainApp.getLocationId(), cursor.getInt(cursor.getColumnIndex("ItemNumber")), cursor.getString(cursor.getColumnIndex("ItemCode")), cursor.getString(cursor.getColumnIndex("ItemDescription"))
                            , cursor.getDouble(cursor.getColumnIndex("ItemQuantity")), cursor.getString(cursor.getColumnIndex("ItemDisplayQty")), cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM"))
                            , cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA")), cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")), cursor.getInt(cursor.getColumnIndex("FirebaseSourceType")), cursor.getString(cursor.getColumnIndex("FirebaseSourceCode"))
                            , cursor.getInt(cursor.getColumnIndex("FirebaseIsSeeMore"))
                    );
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("processUpdateShoppingCartSync:", e, "DbOrderTransaction");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    public final void updateShoppingCart(int pimDistributorID, String psHeldOrderUploadId, double pnTotalValue, int plCustomerId, int piLocationId, int piItemNumber, String psItemCode,
                                    String psItemDescription, double pnItemQty, String psItemDisplayQty, String psItemDisplayQtyUOM, String psItemDisplayQtyUOMA, String searchBlockCode, int sourceType, String sourceCode, int isSeeMore) {
        RestServiceClient restsc = new RestServiceClient();
        try {
            int currCustomerId = plCustomerId;
            // The stored cart id is sent with the change; on status 1 the returned
            // new_cart_transaction_id replaces it, empty when absent, and the queued row named by
            // upload_id is deleted.
            String lsCartTransactionId = DbOutletMapping.getCartTransactionId(pimDistributorID);
            JSONObject jsonData = new JSONObject();
            jsonData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            jsonData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jsonData.put("customer_id", currCustomerId);
            jsonData.put("cart_transaction_id", lsCartTransactionId);
            jsonData.put("upload_id", psHeldOrderUploadId);
            jsonData.put("location_id", piLocationId);
            jsonData.put("item_number", piItemNumber);
            jsonData.put("item_code", psItemCode);
            jsonData.put("item_description", psItemDescription);
            jsonData.put("item_quantity", pnItemQty);
            jsonData.put("item_display_qty", psItemDisplayQty);
            jsonData.put("item_display_qty_uom", psItemDisplayQtyUOM);
            jsonData.put("item_display_qty_uom_a", psItemDisplayQtyUOMA);
            jsonData.put("tenant_id", mainApp.getTenantId());
            jsonData.put("total_value", pnTotalValue);
            jsonData.put("firebase_searchblockcode", searchBlockCode);
            jsonData.put("firebase_source_type", sourceType);
            jsonData.put("firebase_source_code", sourceCode);
            jsonData.put("firebase_see_more", isSeeMore);
            jsonData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            String lsSignature  = Encryption.signData(Encryption.hashJson(jsonData.toString()));
            JSONObject jsonInputParams = new JSONObject();
            jsonInputParams.put("data", jsonData);
            jsonInputParams.put("signature", lsSignature);
            RSResponse rsr = restsc.executeRequest(mainApp.getRSBaseUrl() + "updateshoppingcart", "POST", jsonInputParams.toString(), "updateshoppingcart");
            XnappLog.logWrite("updateShoppingCart- Response code" + String.valueOf(rsr.getStatusCode()), "SyncMethods", 2, "NAV", false);
            if(rsr.getStatusCode() == 200 && !rsr.getResponse().isEmpty()) {
                JSONObject jsonObj = new JSONObject(rsr.getResponse());
                int statusid = jsonObj.optInt("status_id");
                if(statusid == 1) {
                    String lsUploadId = jsonObj.optString("upload_id");
                    lsCartTransactionId = jsonObj.optString("new_cart_transaction_id", "");
                    DbOutletMapping.updateCartTransactionId(lsCartTransactionId, pimDistributorID, 0);
                    if(!lsUploadId.isEmpty())
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("HeldOrderUploadId = '" + lsUploadId.replace("'", "''") + "'", "xoHeldOrderUpload");
                } else if(statusid == 51) {
                    // Status 51 is only logged; the row stays queued, as it does for any other
                    // status or a failed call.
                    XnappLog.logWrite("updateShoppingCart- Response code: Invalid Shopping Cart", "SyncMethods", 2, "NAV", false);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("updateShoppingCart", e, "SyncMethods");
        }
    }

    public void processUpdateSyncTimesLog() {
        Cursor cursor = null;
        try {
            // Sends each stored timing record of the sync target's distributor; updateSyncTimesLog
            // deletes every record the server confirms.
            int miDistributorId = XnappSelfieMain.getInstance().getSyncOutletMappingDetails().getDistributorId();
            cursor = mDbSync.getSyncTimesLogDetails(miDistributorId);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SyncTimesLog syncTimesLog = new SyncTimesLog();
                    syncTimesLog.setTransactionId(cursor.getString(cursor.getColumnIndex("TransactionID")));
                    syncTimesLog.setSyncType(cursor.getInt(cursor.getColumnIndex("SyncType")));
                    syncTimesLog.setCustomerId(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                    syncTimesLog.setLocationId(cursor.getInt(cursor.getColumnIndex("LocationID")));
                    syncTimesLog.setSyncStartTime(cursor.getLong(cursor.getColumnIndex("SyncStartTime")));
                    syncTimesLog.setSyncEndTime(cursor.getLong(cursor.getColumnIndex("SyncEndTime")));
                    syncTimesLog.setTotalSyncTime(cursor.getLong(cursor.getColumnIndex("TotalSyncTime")));
                    syncTimesLog.setSyncRequestTime(cursor.getLong(cursor.getColumnIndex("SyncRequestTime")));
                    syncTimesLog.setSyncTransferTime(cursor.getLong(cursor.getColumnIndex("SyncTransferTime")));
                    syncTimesLog.setSyncProcessTime(cursor.getLong(cursor.getColumnIndex("SyncProcessTime")));
                    syncTimesLog.setSelfieSyncTime(cursor.getLong(cursor.getColumnIndex("SelfieSyncTime")));
                    syncTimesLog.setLoginTime(cursor.getLong(cursor.getColumnIndex("LoginTime")));
                    syncTimesLog.setSyncStatus(cursor.getInt(cursor.getColumnIndex("SyncStatus")));
                    syncTimesLog.setSyncUIMode(cursor.getInt(cursor.getColumnIndex("SyncUIMode")));
                    syncTimesLog.setTableCount(cursor.getInt(cursor.getColumnIndex("TableCount")));
                    syncTimesLog.setDeviceModel(cursor.getString(cursor.getColumnIndex("DeviceModel")));
                    syncTimesLog.setDeviceBrand(cursor.getString(cursor.getColumnIndex("DeviceBrand")));
                    syncTimesLog.setOSVersion(cursor.getString(cursor.getColumnIndex("OSVersion")));
                    syncTimesLog.setAppVersion(cursor.getString(cursor.getColumnIndex("AppVersion")));
                    syncTimesLog.setDeviceOSType(cursor.getInt(cursor.getColumnIndex("DeviceOSType")));
                    updateSyncTimesLog(syncTimesLog);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("processUpdateShoppingCartSync:", e, "DbOrderTransaction");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public final void updateSyncTimesLog(SyncTimesLog pobjSyncTimesLog) {
        RestServiceClient restsc = new RestServiceClient();
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            jsonData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jsonData.put("customer_id", pobjSyncTimesLog.getCustomerId());
            jsonData.put("location_id", pobjSyncTimesLog.getLocationId());
            jsonData.put("sync_transaction_id", pobjSyncTimesLog.getTransactionId());
            jsonData.put("sync_type", pobjSyncTimesLog.getSyncType());
            // Start and end times are stored in milliseconds and sent as formatted date-time text;
            // the durations are sent as stored.
            jsonData.put("sync_start_time", CommonMethods.convertDateInMsToStr(pobjSyncTimesLog.getSyncStartTime(), "yyyy-MM-dd HH:mm:ss", true));
            jsonData.put("sync_end_time", CommonMethods.convertDateInMsToStr(pobjSyncTimesLog.getSyncEndTime(), "yyyy-MM-dd HH:mm:ss", true));
            jsonData.put("total_sync_time", pobjSyncTimesLog.getTotalSyncTime());
            jsonData.put("sync_request_time", pobjSyncTimesLog.getSyncRequestTime());
            jsonData.put("sync_transfer_time", pobjSyncTimesLog.getSyncTransferTime());
            jsonData.put("sync_process_time", pobjSyncTimesLog.getSyncProcessTime());
            jsonData.put("selfie_sync_time", pobjSyncTimesLog.getSelfieSyncTime());
            jsonData.put("login_time", pobjSyncTimesLog.getLoginTime());
            jsonData.put("sync_status", pobjSyncTimesLog.getSyncStatus());
            jsonData.put("sync_uimode", pobjSyncTimesLog.getSyncUIMode());
            jsonData.put("sync_table_count", pobjSyncTimesLog.getTableCount());
            // Device fields go out only when a device model was recorded, which
            // startNewDownloadSync does on first sync and after a version change.
            if(!pobjSyncTimesLog.getDeviceModel().isEmpty()) {
                jsonData.put("device_model", pobjSyncTimesLog.getDeviceModel());
                jsonData.put("device_brand", pobjSyncTimesLog.getDeviceBrand());
                jsonData.put("OS_version", pobjSyncTimesLog.getOSVersion());
                jsonData.put("app_version", pobjSyncTimesLog.getAppVersion());
                jsonData.put("device_os_type", pobjSyncTimesLog.getDeviceOSType());
            }
            jsonData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            String lsSignature  = Encryption.signData(Encryption.hashJson(jsonData.toString()));
            JSONObject jsonInputParams = new JSONObject();
            jsonInputParams.put("data", jsonData);
            jsonInputParams.put("signature", lsSignature);
            RSResponse rsr = restsc.executeRequest(mainApp.getRSBaseUrl() + "updatesynctimeslog", "POST", jsonInputParams.toString(), "updatesynctimeslog");
            XnappLog.logWrite("updateSyncTimesLog- Response code" + String.valueOf(rsr.getStatusCode()), "SyncMethods", 2, "NAV", false);
            if (rsr.getStatusCode() == 200 && !rsr.getResponse().isEmpty()) {
                JSONObject jsonObj = new JSONObject(rsr.getResponse());
                int statusid = jsonObj.optInt("status_id");
                // The record is deleted by the transaction_id the server echoes, and only on
                // status 1.
                if(statusid == 1) {
                    String transactionId = jsonObj.optString("transaction_id");
                    if(!transactionId.isEmpty())
                        mDbSync.deleteSyncTimesLog(transactionId);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("updateSyncTimesLog", e, "SyncMethods");
        }
    }

    public final void updateProgress() {
        if (mDownloadSyncTask != null) {
            // Integer percentage of rows handled: 50 of 200 gives 25; the task receives it with
            // stage values 2 and 4.
            int progress = ((miInsertedTotalRecordCount * 100) / miInsertedTotalCount);
            mDownloadSyncTask.doProgress(new Integer[]{2, 4, progress}
            );
        }
    }

}
