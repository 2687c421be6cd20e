package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DecompressZip;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import java.io.File;
import java.util.ArrayList;
import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {

    public XnappSelfieMain mainApp;

    public Context mContext;

    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public DbSync mDbSync;

    public DbSyncDownloadParser mDbSyncDownloadParser;

    public DownloadSyncTask mDownloadSyncTask = null;


    public int processDownloadData(PushSyncDownloadStatus pushSyncDownloadStatus) {
        int iStatus = 0;
        mainApp.getSyncTimesLog().setSyncRequestTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncRequestStartTime()) / 1000);
        mainApp.getSyncTimesLog().setSyncTransferStartTime(System.currentTimeMillis());
        XnappLog.logWrite("processDownloadData: " + pushSyncDownloadStatus.getDataPath() + "," + pushSyncDownloadStatus.getCustomerDataPath() + "," + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");
        if (!pushSyncDownloadStatus.getDataPath().isEmpty() && pushSyncDownloadStatus.getTenantResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getDataPath(), pushSyncDownloadStatus.getDeltaSyncMode(), pushSyncDownloadStatus.getDataHash(), pushSyncDownloadStatus.getRecordCount(), 1, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Tenant Download Status:" + iStatus, "SyncMethods");
            if (1 == iStatus) {
                pushSyncDownloadStatus.setTenantResult(57);
            }
        }
        if (!pushSyncDownloadStatus.getCustomerDataPath().isEmpty() && pushSyncDownloadStatus.getCustomerResult() != 57) {
            iStatus = downloadAndUncompressSyncData(pushSyncDownloadStatus.getCustomerDataPath(), pushSyncDownloadStatus.getCustomerDeltaSyncMode(), pushSyncDownloadStatus.getCustomerDataHash(), pushSyncDownloadStatus.getCustomerRecordCount(), 2, pushSyncDownloadStatus.getServerBlankDBUpdateTime());
            XnappLog.logWrite("Customer Download Status:" + iStatus, "SyncMethods");
            if (1 == iStatus) {
                pushSyncDownloadStatus.setCustomerResult(57);
            }
        }
        XnappLog.logWrite("iStatus:" + iStatus + ",Mode:2,Result:" + pushSyncDownloadStatus.getTenantResult() + "," + pushSyncDownloadStatus.getCustomerResult(), "SyncMethods");
        if (-1 != iStatus) {
            if (!pushSyncDownloadStatus.getLastSyncTime().isEmpty() || ((57 == pushSyncDownloadStatus.getTenantResult() || 23 == pushSyncDownloadStatus.getTenantResult()) && (57 == pushSyncDownloadStatus.getCustomerResult() || 23 == pushSyncDownloadStatus.getCustomerResult()))) {
                XnappLog.logWrite("DB/Json Processing done", "SyncMethods");
                int nProgress = 20;
                for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()) {
                    if (0 != outletMappingDetails.getDistributorId() && pushSyncDownloadStatus.getDistributorIdList().equals(String.valueOf(outletMappingDetails.getDistributorId()))) {
                        mainApp.setSyncOutletMappingDetails(outletMappingDetails);
                        boolean bIsFullDBDownload = 2 == pushSyncDownloadStatus.getDeltaSyncMode();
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
                        insertProductUOMDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        XnappLog.logWrite("insertProductUOMDetails Done", "SyncMethods");
                        updateProductHierarchyDetails(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        updateProductGroupItemDetails(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                        updateSearchTags(bIsFullDBDownload, outletMappingDetails.getDistributorId());
                        if (!isFullDownload() && mainApp.getDistributorId() == outletMappingDetails.getDistributorId()) {
                            reloadInMemoryDataObjects(outletMappingDetails.getDistributorId(), outletMappingDetails);
                            updateDisplayImages(outletMappingDetails.getDistributorId());
                            checkForOrderDataChange(outletMappingDetails.getDistributorId());
                        }
                        nProgress += 85;
                        updateDataProcessingProgress(nProgress);
                        DbOrderTransaction.updateReadStatus(outletMappingDetails.getDistributorId(), outletMappingDetails.getCustomerId(), 1);
                        DbProduct.setUpdatedStatus(outletMappingDetails.getDistributorId());
                        DbPromotionCalculation.setUpdatedStatus(outletMappingDetails.getDistributorId());
                        XnappLog.logWrite("processDownloadData done", "SyncMethods");
                        setFirebaseProperties(outletMappingDetails.getDistributorId(), bIsFullDBDownload);
                        nProgress += 95;
                        updateDataProcessingProgress(nProgress);
                    }
                }
                updateCartTransactionId(pushSyncDownloadStatus.getDistributorIdList(), pushSyncDownloadStatus.getDeltaSyncMode());
                mainApp.getSyncTimesLog().setTableCount(marrTableColumnDetails.size() - 2);
                mainApp.getSyncTimesLog().setSyncProcessTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncProcessStartTime()) / 1000);
                mainApp.getSyncTimesLog().setSyncEndTime(System.currentTimeMillis());
                mainApp.getSyncTimesLog().setTotalSyncTime((mainApp.getSyncTimesLog().getSyncEndTime() - mainApp.getSyncTimesLog().getSyncStartTime()) / 1000);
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


    public final int downloadAndUncompressSyncData(String sDataLocation, int nDeltaSyncMode, String checksumFromServer, int nRecordCount, int exeFlag, String sLastBlankDBUpdateTime) {
        String sDataDestinationPath = mainApp.getApplicationFilesPath();
        String downloadZIPFileName = "DownloadData.zip";
        this.marrTableColumnDetails.clear();
        int nStatus = 0;
        int nProgress = 2;
        if (2 == exeFlag) {
            nProgress = 5;
        }
        if (this.mDownloadSyncTask != null) {
            this.mDownloadSyncTask.doProgress(new Integer[]{2, nProgress, 0});
        }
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
                if (2 == nDeltaSyncMode || 3 == nDeltaSyncMode) {
                    sUnzippedFileLocation = "DownloadData.s3db";
                }
                File zipFile = new File(sDataDestinationPath + "/" + downloadZIPFileName);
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
                    nStatus = ReadAndParseDownloadData();
                }
            }
        } else {
            XnappLog.logWrite("Hash Checksum error: " + sDataDownloadedMD5Hash + " with returned hash: " + checksumFromServer, "SyncMethods");
        }
        return nStatus;
    }

    public final void updateProductHierarchyDetails(boolean toIsFullDBDownload, int nDistributorId) {
        try {
            if (toIsFullDBDownload || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "RTPRODUCT")) || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "RTAUTHORIZEDITEMDETAIL"))) {
                SQLiteStatement xsdbStmt = null;
                Cursor cursor = null;
                try {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductHierarchyDetails", "SyncMethods", 1, "NAV", false);
                    String strQuery = "UPDATE xoProductUOMDetails SET HierarchyCode1 = ? ,HierarchyName1 = ? , HierarchyNameA1 = ? , HierarchyCode2 = ? ,HierarchyName2 = ? , HierarchyNameA2 = ? WHERE ItemCode = ?  AND DistributorID = " + nDistributorId;
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    cursor = DbOrderTransaction.getProductHierarchyDetails(nDistributorId, toIsFullDBDownload);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            try {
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
            throw rethrow$(th);
        }
    }

    public final void updateCartTransactionId(String toDistributorExtCodesList, int nDeltaSyncMode) {
        String sCartTransactionIdList = AppConfig.readSharedPreferences(mContext, "XS_CART_TRANSACTION_ID_FROM_SERVER");
        String sSalesmanUpdatedCartIdList = AppConfig.readSharedPreferences(mContext, "XS_KEY_CART_UPDATE_SALESMAN_IDLIST");
        XnappLog.logWrite("updateCartTransactionId: " + sCartTransactionIdList + "," + sSalesmanUpdatedCartIdList + "," + toDistributorExtCodesList + "," + nDeltaSyncMode, "SyncMethods");
        if (!sCartTransactionIdList.isEmpty()) {
            String[] arrOfStr = toDistributorExtCodesList.split(";");
            String[] arrOfCartIds = sCartTransactionIdList.split(";", -1);
            String[] arrOfSalesmanIds = sSalesmanUpdatedCartIdList.split(";", -1);
            for (int i = 0; i < arrOfStr.length; i++) {
                int nDistributorId = Integer.parseInt(arrOfStr[i]);
                String cartId = arrOfCartIds[i];
                if (!cartId.equals("")) {
                    if (marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "XOHELDORDER")) || 2 == nDeltaSyncMode) {
                        if (!cartId.equalsIgnoreCase(DbOutletMapping.getCartTransactionId(nDistributorId))) {
                            int nSalesmanId = Integer.parseInt(arrOfSalesmanIds[i]);
                            XnappLog.logWrite("XoheldOrder downloaded with " + nSalesmanId + ", supportMode: " + 0 + ",cartId: " + DbOutletMapping.getCartTransactionId(nDistributorId), "SyncMethods");
                            if (!DbOutletMapping.getCartTransactionId(nDistributorId).isEmpty() && DbOrderTransaction.getCartItemCount(nDistributorId, 1) > 0) {
                                XnappLog.logWrite("XoheldOrder downloaded cart updated :" + nDistributorId, "SyncMethods");
                                DbOutletMapping.updateCartTransactionUpdatedStatus(nDistributorId, 1);
                                if (0 != nSalesmanId) {
                                    addSalesmanCartUpdateNotification();
                                    XnappLog.logWrite("cart updated - notificationAdded :" + mainApp.getCurrOutletMappingDetails().getIsCartUpdated(), "SyncMethods");
                                }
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
                            DbOutletMapping.updateCartTransactionId(cartId, nDistributorId, nSalesmanId);
                        }
                    }
                }
            }
        }
    }

    public final void updateSearchTags(boolean isFullDownload, int nDistributorId) {
        if (isFullDownload || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "XDPRODUCTIMAGE")) || this.marrTableColumnDetails.contains(new TableColumnDetails(nDistributorId, "RTAUTHORIZEDITEMDETAIL"))) {
            this.mDbSync.updateSearchTags();
        }
    }

}
