/*
 * Runs a background loop that keeps local data in step with the server while the user is logged
 * in, has a token, has sync enabled and is online. Each pass may upload pending logs, run upload
 * sync, run first-time downloads for each outlet mapping and refresh outlet mappings every 15
 * minutes. It then syncs favourites, the cart and the sync-times log. State is shared through the
 * XnappSelfieMain singleton, and each pass ends by setting the main task event and waiting on the
 * sync reset event, which lets other code wake the loop early.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;

import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

public class SyncThread extends Thread
{
    public Context mContext;
    public SyncMethods mSyncMethods;
    /**
     * The loop runs while this is true; the constructor sets it to true.
     */
    public boolean bRunning;
    public static SyncThread sSyncThread;
    public XnappSelfieMain mainApp;
    public BlOrderTransaction blOrderTransaction;
    /**
     * Creates the thread on the first call and returns that same thread afterwards; the Context
     * passed on later calls is ignored, and the caller still has to start() it.
     */
    public static SyncThread getInstance(Context context)
    {
        if (sSyncThread == null)
            sSyncThread = new SyncThread(context);

        return sSyncThread;
    }

    public SyncThread(Context context)
    {
        mContext = context;
        bRunning = true;
        mainApp = XnappSelfieMain.getInstance();
        mSyncMethods = new SyncMethods(context);
        // Mode 2 is set once here and applies to every sync this thread runs through mSyncMethods.
        mSyncMethods.setPushSyncDownloadMode(2);
        blOrderTransaction = new BlOrderTransaction(mContext);
    }

    @Override
    public void run()
    {
        XnappLog.logWrite("Sync Thread Run with loggedin: "+mainApp.getIsLoggedIn(),"SyncThread");
        while (bRunning) {
            try
            {
                if((mainApp.getIsLoggedIn()) && !mainApp.getTokenId().isEmpty() && mainApp.isSyncEnabled() && CommonMethods.isConnected())
                {
                    // The pending flag is cleared, in memory and in shared preferences, only after
                    // a "success" result, so a failed upload is retried on the next pass.
                    if (mainApp.isUploadLogRequestPending())
                    {
                        int iDays = AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_DAYS");
                        int iType = AppConfig.readSharedPreferencesInt(mContext, "XS_KEY_UPLOAD_LOGS_TYPE");

                        XnappLog.logWrite("isUploadLogRequestPending: " + iType + "," + iDays, "SyncThread");

                        String strResult = XnappLog.uploadLog(iType,iDays);
                        if (strResult.equals("success"))
                        {
                            XnappLog.logWrite("uploadLog: Success", "SyncThread");
                            AppConfig.updateSharedPreference(mContext,"XS_KEY_SYNC_UPLOAD_LOG_PENDING",false);
                            mainApp.setUploadLogRequestPending(false);
                        }
                        else
                        {
                            XnappLog.logWrite("uploadLog: Failed", "SyncThread");
                        }
                    }

                    //SKIP UPLOAD AND DOWNLOAD SYNC FOR APPLICATION STATUS 5 AND 3
                    if(mainApp.getApplicationStatus() != 5 && mainApp.getApplicationStatus() != 3)
                    {
                        mSyncMethods.processUploadSync(0);
                        // Status 0 lets first-time downloads start. Each outlet with an incomplete
                        // initial sync and a non-zero distributor gets status 1, a fresh
                        // sync-times record, a principal download and a push download in mode 1.
                        if (mainApp.getProviderDownloadStatus() == 0)
                        {
                            for (OutletMappingDetails details : mainApp.getArrOutletMappingDetails())
                            {
                                if (details.getInitialSyncCompletedStatus() == 0 && details.getDistributorId() != 0)
                                {
                                    mainApp.setProviderDownloadStatus(1);
                                    mainApp.getSyncTimesLog().resetData();
                                    mainApp.getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
                                    mainApp.getSyncTimesLog().setSyncUIMode(1);

                                    mSyncMethods.processPrincipleDownloadSync(details);

                                    mSyncMethods.processDownloadPushSyncForDistributor(details, 1);

                                    XnappLog.logWrite("Syncthread ProcessSync with :2,"
                                            +mainApp.getPushSyncDownloadStatus().getCustomerResult()+","
                                            +mainApp.getPushSyncDownloadStatus().getTenantResult(),"SyncThread");
                                    // A second push download, in mode 2, runs only when no last
                                    // sync time came back, the customer result is neither of the
                                    // two listed codes, and the tenant result is one of the three
                                    // listed codes.
                                    if(mainApp.getPushSyncDownloadStatus().getLastSyncTime().isEmpty() && mainApp.getPushSyncDownloadStatus().getCustomerResult() != 57 && mainApp.getPushSyncDownloadStatus().getCustomerResult() != 23 &&
                                            (mainApp.getPushSyncDownloadStatus().getTenantResult() == 57 || mainApp.getPushSyncDownloadStatus().getTenantResult() == 52 || mainApp.getPushSyncDownloadStatus().getTenantResult() == 23))
                                    {
                                        mSyncMethods.processDownloadPushSyncForDistributor(details, 2);
                                    }
                                    AppConfig.updateSharedPreference(mContext,"XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID","");
                                    XnappLog.logWrite("processDownloadPushSyncForDistributor: Current Download TransactionID reset","DownloadSyncTask");
                                }
                            }

                            // After the pass the status is 2, unless some outlet still has an
                            // incomplete initial sync; in that case it drops back to 0 and a reset
                            // is requested.
                            mainApp.setProviderDownloadStatus(2);
                            for (OutletMappingDetails detailsCheck : mainApp.getArrOutletMappingDetails())
                            {
                                if (detailsCheck.getInitialSyncCompletedStatus() == 0 && detailsCheck.getDistributorId() != 0)
                                {
                                    mainApp.setProviderDownloadStatus(0);
                                    break;
                                }
                            }
                            if (mainApp.getProviderDownloadStatus() == 0)
                                mainApp.setResetRequested(true);
                        }

                        // 900000 ms is 15 minutes; for example, a last mapping download 16 minutes
                        // ago triggers a refresh, and status is set to 2 while the refresh runs.
                        if ((System.currentTimeMillis() - mainApp.getLastOutletMappingDownloadTime()) > 900000L && mainApp.isSyncEnabled())
                        {
                            mainApp.setApplicationStatus(2);
                            XnappLog.refreshLogs();

                            // The download time is recorded only when the mapping sync returns a
                            // positive value, so an unsuccessful refresh is tried again on the
                            // next pass.
                            if (mSyncMethods.processOutletMappingSync() > 0)
                                mSyncMethods.updateLastOutletMappingDownloadSyncTime();

                            for (OutletMappingDetails details : mainApp.getArrOutletMappingDetails())
                                mSyncMethods.processPrincipleDownloadSync(details);
                        }

                        // Restores the status that was saved before the refresh, since the refresh
                        // above set it to 2.
                        if (mainApp.getApplicationStatus() == 2)
                        {
                            mainApp.setApplicationStatus(mainApp.getPrevApplicationStatus());
                        }
                    }

                    //PROCESS CUSTOMER FAVOURITES
                    mSyncMethods.processCustomerFavouritesSync();

                    //PROCESS SHOPPING CART
                    mSyncMethods.processUpdateShoppingCartSync();

                    //PROCESS SYNC TIMES LOG
                    mSyncMethods.processUpdateSyncTimesLog();

                    // The order value is recalculated only after an add-to-cart, when the user is
                    // not viewing order history and the cart summary screen is not open. The flag
                    // is then cleared, so this happens once per add.
                    if (!XnappSelfieMain.getInstance().getIsFromOrderHistory() && (mainApp.isMbAddToCart()) && !OrderSummaryActivity.isShoppingCartOpen)
                    {
                        blOrderTransaction.calculateOrderValue(mainApp.getDistributorId());
                        mainApp.setMbAddToCart(false);
                    }
                    // Signals whoever waits on the main task event that this pass is done, then
                    // sleeps up to 60 seconds unless the sync reset event is set sooner.
                    mainApp.getMainTaskSyncResetEvent().set();
                    mainApp.getSyncResetEvent().waitForEvent(60000);
                }
                else
                {
                    mainApp.getSyncResetEvent().waitForEvent(60000);
                }
            }
            catch(Exception e)
            {
                // Exceptions from any step are logged and the loop carries on with its next pass.
                XnappLog.logException("SyncThread Run:", e,"SyncThread");
            }
        }

        super.run();
    }
}
