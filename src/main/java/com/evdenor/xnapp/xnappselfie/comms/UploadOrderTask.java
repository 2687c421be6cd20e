/*
 * Runs an order upload on a background thread through SyncMethods and broadcasts the resulting
 * status code. The constructor fixes every input (document prefix and number, upload type,
 * broadcast action, optional spinner), and doInBackground reads these fields rather than its
 * arguments. onPreExecute and onPostExecute touch the spinner only when bShowProgressBar was true
 * at construction, since that is the only case in which it is created. The status reaches
 * listeners through an intent with action mstrAction, so the caller needs a receiver registered
 * for that action to learn the outcome.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class UploadOrderTask extends AsyncTask<Integer, Integer, Integer> {
    public ProgressDialog mProgressSpinner;
    public Context mContext;
    public boolean bShowProgressBar;
    public String strProgressBarMessage, mstrAction;
    public String mstrDocumentPrefix = "";
    public int miDocumentNumber = 0;
    /**
     * Zero selects the regular order upload built from the prefix and number; any other value
     * selects the salesman order upload, which uses neither.
     */
    public int miUploadType;

    public UploadOrderTask(Context mContext, boolean bShowProgressBar, String strProgressBarMessage, String mDocumentPrefix, int upDocumentNumber, int uploadType, String mAction) {
        super();
        this.mContext = mContext;
        this.bShowProgressBar = bShowProgressBar;
        mstrDocumentPrefix = mDocumentPrefix;
        miDocumentNumber = upDocumentNumber;
        miUploadType = uploadType;
        mstrAction = mAction;
        if (bShowProgressBar) {
            mProgressSpinner = new ProgressDialog(mContext);
            // The message is stored only alongside the dialog, so it stays null when no progress
            // bar is wanted.
            this.strProgressBarMessage = strProgressBarMessage;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (bShowProgressBar) {
            mProgressSpinner.setCancelable(false);
            mProgressSpinner.setMessage(strProgressBarMessage);
            mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressSpinner.setIndeterminate(true);
            Drawable spinnerImage = mContext.getResources().getDrawable(R.drawable.progressbar_spinner);
            mProgressSpinner.setIndeterminateDrawable(spinnerImage);
            mProgressSpinner.show();
        }
    }

    @Override
    public Integer doInBackground(Integer... integers) {
        // Stays 5 when an exception is thrown before either sync call returns, so receivers see 5
        // in that case.
        int iUploadStatus = 5;
        try {
            XnappLog.logWrite("Uploading SyncDetails ", UploadServiceTask.class.getSimpleName());
            SyncMethods sManager = new SyncMethods(mContext);

            sManager.setPushSyncDownloadMode(1);

            // upload type 0 is a regular order upload, anything else is a salesman order upload
            if (miUploadType == 0)
                iUploadStatus = sManager.startNewUploadSync(sManager.prepareUploadSyncData(mstrDocumentPrefix, miDocumentNumber, -1), "");
            else {
                iUploadStatus = sManager.startNewSalesmanOrderUploadSync(sManager.getSalesmanUploadSyncData());
            }

        } catch (Exception e) {
            XnappLog.logException("uploadLog", e, UploadServiceTask.class.getSimpleName());
        }
        return iUploadStatus;
    }

    @Override
    public void onPostExecute(Integer iUploadStatus) {
        if (bShowProgressBar) {
            if (mProgressSpinner.isShowing()) {
                mProgressSpinner.dismiss();
            }
        }
        // Sent even after a caught exception, so every run that reaches onPostExecute produces a
        // broadcast carrying the status under this extra key.
        mContext.sendBroadcast(new Intent().setAction(mstrAction).putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status",iUploadStatus));
        super.onPostExecute(iUploadStatus);
    }
}
