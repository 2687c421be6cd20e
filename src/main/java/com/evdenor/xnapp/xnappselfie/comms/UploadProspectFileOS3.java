/*
 * Uploads a prospect's file through S3Upload on a background thread and returns the resulting path
 * to POEnrollmentActivity. onPreExecute shows a non-cancelable spinner with the caller's message,
 * doInBackground checks connectivity and that the file exists before uploading, and onPostExecute
 * dismisses the spinner and then shows a failure toast or passes the path to one of two activity
 * callbacks chosen by iUploadFileType. Every failure is carried as an empty string, so no
 * internet, a missing file and an exception all end in the same failure toast. The local file is
 * left on disk after the upload.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.POEnrollmentActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.S3Upload;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import java.io.File;

public class UploadProspectFileOS3 extends AsyncTask<String, Integer, String> {

    public POEnrollmentActivity poEnrollmentActivity;
    public ProgressDialog mProgressSpinner;
    public String strProgressMessage;
    public File file;
    /**
     * Set once in the constructor and read only in onPostExecute to choose which activity callback
     * receives the path.
     */
    public int iUploadFileType;

    public UploadProspectFileOS3(POEnrollmentActivity poEnrollmentActivity, String ProgressMessage, int uploadFileType)
    {
        this.poEnrollmentActivity = poEnrollmentActivity;
        mProgressSpinner = new ProgressDialog(this.poEnrollmentActivity);
        this.strProgressMessage = ProgressMessage;
        this.iUploadFileType = uploadFileType;
    }
    public void onPreExecute() {
        super.onPreExecute();
        XnappLog.logWrite("UploadProspectFileOS3 - onPreExecute","BriefDetails",2,"NAV",false);
        mProgressSpinner.setCancelable(false);
        mProgressSpinner.setMessage(strProgressMessage);
        mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressSpinner.setIndeterminate(true);
        Drawable spinnerImage = poEnrollmentActivity.getResources().getDrawable(R.drawable.progressbar_spinner);
        mProgressSpinner.setIndeterminateDrawable(spinnerImage);
        mProgressSpinner.show();
    }

    public void onProgressUpdate(Integer... progress) {
        // Code 1 is published only on a missing connection, so this network warning comes just
        // before the generic failure toast from onPostExecute.
        if(progress[0] == 1)
        {
            XnappLog.logWrite("UploadPdfTOS3 - onProgressUpdate","BriefDetails",2,"NAV",false);
            Toast.makeText(poEnrollmentActivity,poEnrollmentActivity.getResources().getString(R.string.LblText_internetFailed),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * urls[0] is the local file path and urls[1] is passed as UploadToS3's second argument; fewer
     * than two entries throws, which is caught and gives an empty string.
     */
    public String doInBackground(String... urls) {
        try {
            XnappLog.logWrite("UploadProspectFileOS3 - doInBackground","BriefDetails",2,"NAV",false);
            S3Upload mS3Upload = new S3Upload();
            String Path = "";
            if(!CommonMethods.isInternetAvailable())
            {
                publishProgress(1);
                // Returning an empty string here, not a separate marker, makes onPostExecute
                // handle no internet like any other failure.
                return "";
            }

            file = new File(urls[0]);
            if(file.exists())
            {
                Path = mS3Upload.UploadToS3(urls[0],urls[1]);
            }
            return Path;
        } catch (Exception e) {
            XnappLog.logException("UploadProspectFileOS3 - doInBackground",e,"UploadServiceTask");
            }
        return "";
    }

    public void onPostExecute(String result) {
        super.onPostExecute(result);

        if(mProgressSpinner.isShowing()) {
            mProgressSpinner.dismiss();
        }

        XnappLog.logWrite("UploadProspectFileOS3 - onPostExecute","BriefDetails",2,"NAV",false);
        // doInBackground returns a non-null string on every path, so the empty check is what
        // catches all three failure cases.
        if(result== null || result.isEmpty())
        {
            Toast.makeText(poEnrollmentActivity,poEnrollmentActivity.getResources().getString(R.string.MgsTxt_TaskImageUploadFailed),Toast.LENGTH_LONG).show();
        }
        else
        {
            // file type 1 is a document image, anything else is an outlet file
            if(iUploadFileType == 1)
                this.poEnrollmentActivity.mGetDocumentImagePathFromS3(result);
            else
                this.poEnrollmentActivity.mGetOutletFilePathFromS3(result);
        }

    }
}
