/*
 * Runs the outlet-mapping download on a background thread and reports the outcome to the screen
 * that started it. onPreExecute shows the spinner, and doInBackground does the work through its
 * own SyncMethods and the shared XnappSelfieMain. It checks connectivity, turns off the sync
 * scheduler, waits on the main task's reset event while the application status is 2, then sets
 * status 3 and downloads the mapping unless a non-empty copy is less than 15 minutes old.
 * onProgressUpdate switches between the spinner and the progress bar. onPostExecute hides both and
 * broadcasts the status and the SyncMethods flags on the caller's action string.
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
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

public class DownloadOutletMappingTask extends AsyncTask<String, Integer, Integer> {

    public XnappSelfieMain mainApp;
    public SyncMethods mSyncMethods;
    public Context mContext;
    public String mstrAction = "";
    public ProgressDialog mProgressBar;
    public ProgressDialog mProgressSpinner;

    /**
     * Final status returned by doInBackground and broadcast as the result: 1 for success, 5 for
     * failure. It starts at 5 so any path that ends early reports failure.
     */
    public int iStatus = 5;
    /**
     * Last published progress values: the type (1 selects the spinner), the message code and the
     * bar position.
     */
    public int miProgressType = 0;
    public int miProgressMsg = 0;
    public int miProgressValue = 0;


    public DownloadOutletMappingTask(Context ctx, ProgressDialog progressDialog, ProgressDialog progressSpinner, String strAction) {
        mContext = ctx;
        mainApp = XnappSelfieMain.getInstance();
        mSyncMethods = new SyncMethods(mContext);
        mSyncMethods.setPushSyncDownloadMode(2);
        mProgressBar = progressDialog;
        mProgressSpinner = progressSpinner;
        mSyncMethods.setDownloadAllTables(1);
        mstrAction = strAction;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        setProgressDlg(1);
    }

    @Override
    public Integer doInBackground(String... params) {
        XnappLog.logWrite("OutletMapping Sync started", "OutletSyncTask");
        int result = -1;
        // Reset so that an exception thrown before any branch sets the status still yields 5.
        iStatus = 5;
        try {

            CommonMethods.readFirebaseInstanceKey();

            // Only 1 counts as connected; any other value is treated as an error code in the else
            // branch below.
            result = mSyncMethods.checkForConnectionStatus();
            if (result == 1)
            {
                //Disable the sync scheduler timer.
                mainApp.setSyncEnabled(false);

                // While status 2 is set, the spinner is shown and the thread blocks on the reset
                // event, with 60000 passed as the limit. An interrupt is only printed, and the
                // status is checked again below.
                if (mainApp.getApplicationStatus() == 2) {
                    try {
                        doProgress(new Integer[] {1});
                        mainApp.getMainTaskSyncResetEvent().waitForEvent(60000L);
                        XnappLog.logWrite("Sync Thread in progress", "OutletSyncTask");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // If status 2 is still set after the wait, the download is skipped but the task
                // still reports 1.
                if (mainApp.getApplicationStatus() != 2)
                {
                    mainApp.setApplicationStatus(3);
                    //skip the download when the outlet mapping was downloaded recently and is present
                    if ((System.currentTimeMillis() - mainApp.getLastOutletMappingDownloadTime()) <= 900000L
                            && mainApp.getArrOutletMappingDetails().size() != 0
                            ) {

                            mainApp.setOutletMappingDownloaded(true);
                    }
                    else{
                        doProgress(new Integer[] {1});
                        XnappLog.logWrite("ProcessOutletMapping Start Sync as Task", "OutletSyncTask",
                                Log.VERBOSE, "TRACE", false);

                        // The flag is cleared before the request. A positive result stores the
                        // download time that the 15-minute check above reads; a result of 0 or
                        // less leaves that time unchanged and sets the flag.
                        mainApp.setOutletMappingDownloaded(false);
                        // DownloadSyncTask later subtracts this start time to compute the selfie
                        // sync duration.
                        mainApp.getSyncTimesLog().setSelfieSyncStartTime(System.currentTimeMillis());
                        if( mSyncMethods.processOutletMappingSync() > 0)
                        {
                            mSyncMethods.updateLastOutletMappingDownloadSyncTime();
                        }
                        else
                        {
                            mainApp.setOutletMappingDownloaded(true);
                        }
                    }
                    iStatus = 1;

                }
                else
                {
                    iStatus = 1;
                }
            }
            else
            {
                XnappLog.logWrite("OutletMapping Sync error with Result Id:"+result, "OutletSyncTask");
                iStatus = 5;
                // Codes 30 and 48 are passed on as the result id, and any other failure is
                // reported as 47.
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
            XnappLog.logWrite("OutletMapping Sync completed updating progress. " + result
                    + ",resultId:" + mSyncMethods.getSyncResultId()
                    + ", Outlet Changed:" + mSyncMethods.isOutletChanged(), "OutletSyncTask");

            // Hides both dialogs before the broadcast so the receiver never sees a dialog still
            // open.
            setProgressDlg(0);

            // The intent action comes from the caller, so only receivers registered for that
            // action see the result and the SyncMethods result id and change flags.
            Intent syncStatusIntent = new Intent(mstrAction);

            syncStatusIntent.putExtra("com.evdenor.xnappselfie.intentdata.result", result);
            syncStatusIntent.putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", mSyncMethods.getSyncResultId());
            syncStatusIntent.putExtra("com.evdenor.xnappselfie.intentdata.syncorderdatachanged", mSyncMethods.getMiOrderDataChanged());
            syncStatusIntent.putExtra("com.evdenor.xnappselfie.intentdata.syncoutletchanged", mSyncMethods.isOutletChanged());

            mContext.sendBroadcast(syncStatusIntent);
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "OutletSyncTask");
        }
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        miProgressType  = values[0];
        // Type 1 only switches to the spinner. Any other type must carry at least three values
        // (type, message code, progress) or the indexing below fails.
        if (miProgressType == 1) {
            setProgressDlg(1);
        } else {
            setProgressDlg(2);
            miProgressMsg   = values[1];
            miProgressValue = values[2];
            mProgressBar.setProgress(miProgressValue);
            // The text is rebuilt only once SyncMethods reports a downloaded index other than -1.
            if (mSyncMethods.getDownloadedIndex()!=-1)
            {
                String strMsg ="";
                if(miProgressMsg == 2) {
                    strMsg = mContext.getResources().getString(R.string.LblText_downloadingproducts);
                }
                else {
                    strMsg = mContext.getString(R.string.LbTxt_loading);
                }

                // With a distributor selected and more than one mapping, a counter is appended.
                // For example, index 0 of 3 mappings gives "(1/3)".
                if ( mainApp.getSelDistributorPosition() != -1 &&
                        mainApp.getArrOutletMappingDetails().size() > 1
                ) {
                    strMsg = strMsg
                            + "(" + (mSyncMethods.getDownloadedIndex() + 1) + "/"
                            + mainApp.getArrOutletMappingDetails().size() + ")";
                }

                String str =mContext.getResources().getString(R.string.LbTxt_download_sync);
                int iSize = mContext.getResources().getDimensionPixelSize(R.dimen.xs_text_medium);
                int iSubSize = mContext.getResources().getDimensionPixelSize(R.dimen.xs_text_small);
                // The status line is drawn at medium size, followed by a newline and the
                // download-sync label in red at small size.
                Spannable temp =new SpannableString(strMsg);
                temp.setSpan(new AbsoluteSizeSpan(iSize), 0, strMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Spannable style = new SpannableString(str);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), 0);
                style.setSpan(new AbsoluteSizeSpan(iSubSize), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                CharSequence finalText = TextUtils.concat(temp,"\n" ,style);
                mProgressBar.setMessage(finalText);
            }
        }
    }

    public void doProgress(Integer[] progress) {
        publishProgress(progress);
    }

    /**
     * Request 1 shows the spinner and request 2 shows the bar, both only while the Activity is not
     * finishing; any other value, such as 0, hides both. The cast requires mContext to be an
     * Activity, and any exception is logged rather than thrown.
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
            XnappLog.logException("setProgressDlg", ex, "OutletSyncTask");
        }
    }
}
