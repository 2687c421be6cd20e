package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONObject;

public class SyncMethods {
    public Context mContext;
    public XnappSelfieMain mainApp;
    public DbSync mDbSync;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;
    public int miInsertedTotalRecordCount = 0, miInsertedTotalCount = 1;
    public DownloadSyncTask mDownloadSyncTask = null;
    public final void insertRetailerNormDetails(int lDistributorId, boolean pbIsFullSync) {
        if (pbIsFullSync || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTPRODUCT")) || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTAUTHORIZEDITEMDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTROUTEBOOK")) || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "xoRouteBook"))) {
            Cursor mCursorRetailerNormDetails = null;
            SQLiteStatement sqLiteStatement = null;
            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertRetailerNormDetails", "SyncMethods", 1, "NAV", false);
                boolean lbReloadAll = pbIsFullSync || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "RTROUTEBOOK")) || marrTableColumnDetails.contains(new TableColumnDetails(lDistributorId, "xoRouteBook"));
                mCursorRetailerNormDetails = mDbSync.getRouteBookDetails(lDistributorId, true, lbReloadAll);
                if (mCursorRetailerNormDetails != null) {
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
            int progress = ((miInsertedTotalRecordCount * 100) / miInsertedTotalCount);
            mDownloadSyncTask.doProgress(new Integer[]{2, 4, progress}
            );
        }
    }
}
