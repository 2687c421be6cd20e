/*
 * Runs the full download sync for the current distributor on a background thread and broadcasts
 * the outcome. After the connectivity check and scheduler shutdown, it waits on the reset event
 * while status 2 or provider download status 1 is set. It then passes itself to SyncMethods,
 * resets the counters, and fetches principle data for each never-synced mapping of the current
 * distributor. Next it records the selfie sync duration, runs download pass 1, then pass 2 when
 * the pass 1 results call for it, and clears the stored transaction id. The error count decides
 * the status; onPostExecute hides the dialogs and broadcasts the same extras as the outlet-mapping
 * task.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;

public class DownloadSyncTask extends AsyncTask<String, Integer, Integer> {
    public XnappSelfieMain mainApp;
    public SyncMethods mSyncMethods;
    public Context mContext;
    public String mstrAction = "";
    public ProgressDialog mProgressBar;
    public ProgressDialog mProgressSpinner;

    /**
     * Status returned and broadcast: 1 for success, 5 for failure. It starts at 5 so early exits
     * report failure.
     */
    public int iStatus = 5;
    public int miProgressType = 0;
    public int miProgressMsg = 0;
    public int miProgressValue = 0;


    /**
     * The pre-upload metadata is stored straight onto the SyncMethods field before any download
     * runs.
     */
    public DownloadSyncTask(Context ctx, ProgressDialog progressDialog, ProgressDialog progressSpinner, String strAction, PreUploadSyncDetails preUploadSyncMetaData) {
        mContext = ctx;
        mainApp = XnappSelfieMain.getInstance();
        mSyncMethods = new SyncMethods(mContext);
        mSyncMethods.setPushSyncDownloadMode(2);
        mProgressBar = progressDialog;
        mProgressSpinner = progressSpinner;
        mSyncMethods.setDownloadAllTables(1);
        mstrAction = strAction;
        mSyncMethods.preUploadSyncDetails = preUploadSyncMetaData;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        setProgressDlg(1);
    }

    @Override
    public Integer doInBackground(String... params) {
        XnappLog.logWrite("Download Sync started", "DownloadSyncTask");
        int result = -1;
        iStatus = 5;
        try {

            CommonMethods.readFirebaseInstanceKey();

            result = mSyncMethods.checkForConnectionStatus();
            if (result == 1)
            {
                //Disable the sync scheduler timer.
                mainApp.setSyncEnabled(false);

                // The wait also happens when provider download status is 1. The check after the
                // wait looks only at application status 2, so a provider status still at 1 does
                // not stop the download.
                if (mainApp.getApplicationStatus() == 2
                        || mainApp.getProviderDownloadStatus() == 1) {
                    try {
                        doProgress(new Integer[] {1});
                        mainApp.getMainTaskSyncResetEvent().waitForEvent(60000L);
                        XnappLog.logWrite("Sync Thread in progress", "DownloadSyncTask");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (mainApp.getApplicationStatus() != 2)
                {
                    mainApp.setApplicationStatus(3);
                    // Counters and the result id are reset so that the error check at the end
                    // reflects only this run. The result id stays -1 unless SyncMethods sets one.
                    mSyncMethods.setDownloadSyncTask(this);
                    mSyncMethods.setErrorCount(0);
                    mSyncMethods.setSuccessCount(0);
                    mSyncMethods.setSyncResultId(-1);
                    // A selected distributor (position other than -1) limits the sync to that
                    // single distributor.
                    if (mainApp.getSelDistributorPosition() != -1) {
                        mSyncMethods.setSyncForDistributor(true);
                        mSyncMethods.setTotalDistributorCount(1);
                    }

                    // The block runs when the mapping is flagged as downloaded or when the list is
                    // non-empty. With the flag set but the list empty, the loop does nothing, but
                    // both download passes still run on the current mapping.
                    if (mainApp.isOutletMappingDownloaded() || mainApp.getArrOutletMappingDetails().size() > 0) {
                        for (OutletMappingDetails objOutletMappingDetails: mainApp.getArrOutletMappingDetails())
                        {

                            // A mapping is processed only if its distributor id is non-zero,
                            // equals the current mapping's id, and its last principle sync time is
                            // 0. For example, ids 7 and 7 with time 0 are processed; once a time
                            // is stored, the mapping is skipped.
                            if (objOutletMappingDetails.getDistributorId() != 0 &&
                                    objOutletMappingDetails.getDistributorId() == mainApp.getCurrOutletMappingDetails().getDistributorId()
                                    && objOutletMappingDetails.getLastPrincipleSyncTime() == 0)
                            {
                                XnappLog.logWrite("processPrincipleDownloadSync Start - ", "DownloadSyncTask",
                                        Log.VERBOSE, "TRACE", false);
                                mSyncMethods.processPrincipleDownloadSync(objOutletMappingDetails);
                            }
                        }
                        // Elapsed seconds since the start time set by DownloadOutletMappingTask.
                        // For example, 45300 ms becomes 45 through integer division.
                        mainApp.getSyncTimesLog().setSelfieSyncTime((System.currentTimeMillis()
                                - mainApp.getSyncTimesLog().getSelfieSyncStartTime())
                                / 1000L);
                        mSyncMethods.processDownloadPushSyncForDistributor(mainApp.getCurrOutletMappingDetails(), 1);
                        XnappLog.logWrite("ProcessSync with :2,"+
                                        mainApp.getPushSyncDownloadStatus().getCustomerResult() + "," +
                                        mainApp.getPushSyncDownloadStatus().getTenantResult()
                                , "SyncMethods");
                        // Pass 2 runs only when the last sync time is empty, the customer result
                        // is neither 57 nor 23, and the tenant result is 57, 52 or 23. For
                        // example, customer 1 with tenant 52 runs it, while customer 57 never
                        // does.
                        if (mainApp.getPushSyncDownloadStatus().getLastSyncTime().isEmpty() &&
                                (mainApp.getPushSyncDownloadStatus().getCustomerResult() != 57) &&
                                (mainApp.getPushSyncDownloadStatus().getCustomerResult() != 23) &&
                                ((mainApp.getPushSyncDownloadStatus().getTenantResult() == 57) ||
                                        (mainApp.getPushSyncDownloadStatus().getTenantResult() == 52) ||
                                (mainApp.getPushSyncDownloadStatus().getTenantResult() == 23))
                        )
                        {
                            mSyncMethods.processDownloadPushSyncForDistributor(mainApp.getCurrOutletMappingDetails(), 2);
                        }

                        // The stored transaction id is cleared after the passes, regardless of the
                        // error count.
                        AppConfig.updateSharedPreference(mContext, "XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID", "");
                        XnappLog.logWrite("processDownloadPushSyncForDistributor: Current Download TransactionID reset", "DownloadSyncTask");

                    }

                    // Any error counted by SyncMethods during this run turns the status into
                    // failure.
                    if (mSyncMethods.getErrorCount() > 0) {
                        iStatus = 5;
                    } else {
                        iStatus = 1;
                    }

                }
                else
                {
                    iStatus = 1;
                }
            }
            else
            {
                iStatus = 5;
                // Codes 30 and 48 are forwarded as the result id; any other connection failure
                // becomes 47.
                if (result == 30 || result == 48) {
                    mSyncMethods.setSyncResultId(result);
                } else {
                    mSyncMethods.setSyncResultId(47);
                }
            }

        } catch (Exception e) {
            XnappLog.logException("doInBackground", e, "PrincipleList");
            iStatus = 5;
        }
        return iStatus;
    }

    @Override
    public void onPostExecute(Integer result) {
        try {
            XnappLog.logWrite("Sync completed updating progress. ", "DownloadSyncTask");

            // Code 0 falls through to the branch that hides both dialogs.
            setProgressDlg(0);

            Intent syncStatusIntent = new Intent(mstrAction);

            syncStatusIntent.putExtra("com.evdenor.xnappselfie.intentdata.result", result);
            syncStatusIntent.putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", mSyncMethods.getSyncResultId());
            syncStatusIntent.putExtra("com.evdenor.xnappselfie.intentdata.syncorderdatachanged", mSyncMethods.getMiOrderDataChanged());
            syncStatusIntent.putExtra("com.evdenor.xnappselfie.intentdata.syncoutletchanged", mSyncMethods.isOutletChanged());

            mContext.sendBroadcast(syncStatusIntent);
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "DownloadSyncTask");
        }
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        miProgressType  = values[0];
        if (miProgressType == 1) {
            setProgressDlg(1);
        } else {
            // Type 2, or any type other than 1, shows the bar and needs three values: type,
            // message code, progress.
            setProgressDlg(2);
            miProgressMsg   = values[1];
            miProgressValue = values[2];
            mProgressBar.setProgress(miProgressValue);
            // Message codes map as follows: 1 loading, 2 downloading products, 3 processing
            // products, 4 inserting promo, 5 downloading customer, 6 processing customer, 7
            // extracting customer. Any other code leaves the first line empty. The two if chains
            // test disjoint codes, so at most one matches.
            String strMsg="";
            if (miProgressMsg == 2) {
                strMsg = mContext.getResources().getString(R.string.LblText_downloadingproducts);
            } else if (miProgressMsg == 4) {
                strMsg = mContext.getString(R.string.LbTxt_insertingPromo);
            } else if (miProgressMsg == 3) {
                strMsg = mContext.getResources().getString(R.string.LbTxt_processing_products);
            }
            else if (miProgressMsg == 1) {
                strMsg = mContext.getString(R.string.LbTxt_loading);
            }
            if (miProgressMsg == 5) {
                strMsg = mContext.getResources().getString(R.string.LbTxt_downloading_customer);
            } else if (miProgressMsg == 6) {
                strMsg = mContext.getResources().getString(R.string.LbTxt_processing_customer);
            }
            else if (miProgressMsg == 7) {
                strMsg = mContext.getString(R.string.LbTxt_extracting_customer);
            }

            // The text is built as in the outlet task: the status line at medium size, a newline,
            // then the red download-sync label at small size.
            String str =mContext.getResources().getString(R.string.LbTxt_download_sync);
            int iSize = mContext.getResources().getDimensionPixelSize(R.dimen.xs_text_medium);
            int iSubSize = mContext.getResources().getDimensionPixelSize(R.dimen.xs_text_small);
            Spannable temp =new SpannableString(strMsg);
            temp.setSpan(new AbsoluteSizeSpan(iSize), 0, strMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            Spannable style = new SpannableString(str);
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), 0);
            style.setSpan(new AbsoluteSizeSpan(iSubSize), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            CharSequence finalText = TextUtils.concat(temp,"\n" ,style);
            mProgressBar.setMessage(finalText);
        }
    }

    /**
     * Varargs lets callers pass the type, message code and value without building an array.
     */
    public void doProgress(Integer... progress) {
        publishProgress(progress);
    }

    /**
     * Request 1 shows the spinner and request 2 the bar, only while the Activity is not finishing;
     * other values hide both. mContext must be an Activity, and exceptions are logged.
     */
    public void setProgressDlg(int iRequest) {
        try {
            if (iRequest == 1) {
                if (!((Activity) mContext).isFinishing()) {
                    //show spinner
                    mProgressBar.hide();
                    if (mProgressSpinner!= null){
                        mProgressSpinner.show();
                    }
                }
            } else if (iRequest == 2) {
                if (!((Activity) mContext).isFinishing()) {
                    mProgressSpinner.hide();
                    if (mProgressBar != null) {
                        mProgressBar.show();
                    }

                }
            } else {
                //hide dialog
                mProgressBar.hide();
                mProgressSpinner.hide();
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("setProgressDlg", ex, "DownloadSyncTask");
        }
    }
}
