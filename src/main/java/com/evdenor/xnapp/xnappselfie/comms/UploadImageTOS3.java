/*
 * Uploads a local image file on a background thread through S3Upload and hands the returned path
 * to BriefDetailsActivity. onPreExecute shows a non-cancelable spinner, doInBackground checks
 * connectivity and that the file exists before uploading, and onPostExecute dismisses the spinner,
 * deletes the local file after a successful upload, then shows a failure toast or passes the
 * result on to the activity. The result string carries the outcome between the threads: "failed"
 * means no internet, an empty string means a missing file or an exception, and any other value is
 * treated as the uploaded path.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BriefDetailsActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.S3Upload;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import java.io.File;

public class UploadImageTOS3 extends AsyncTask<String, Integer, String> {
    public BriefDetailsActivity briefDetailsActivity;
    public ProgressDialog mProgressSpinner;
    /**
     * Set in doInBackground and read in onPostExecute, so it stays null when the task fails before
     * the file is opened, and the delete step is then skipped.
     */
    public File ImageFile;
    public UploadImageTOS3(BriefDetailsActivity briefDetailsActivity)
    {
        this.briefDetailsActivity = briefDetailsActivity;
        // The dialog is built against the activity here, so the task needs an activity that can
        // still show a dialog when it runs.
        mProgressSpinner = new ProgressDialog(this.briefDetailsActivity);
    }
    public void onPreExecute() {
        super.onPreExecute();
        XnappLog.logWrite("UploadImageTOS3 - onPreExecute","BriefDetails",2,"NAV",false);
        mProgressSpinner.setCancelable(false);
        mProgressSpinner.setMessage(briefDetailsActivity.getResources().getString(R.string.Msg_Upload_Image));
        mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressSpinner.setIndeterminate(true);
        Drawable spinnerImage = briefDetailsActivity.getResources().getDrawable(R.drawable.progressbar_spinner);
        mProgressSpinner.setIndeterminateDrawable(spinnerImage);
        mProgressSpinner.show();
    }

    public void onProgressUpdate(Integer... progress) {

        // Code 1 is published only when no connection is found, so this warning shows while
        // doInBackground returns "failed".
        if(progress[0] == 1)
        {
            XnappLog.logWrite("UploadImageTOS3 - onProgressUpdate","BriefDetails",2,"NAV",false);
            Toast.makeText(briefDetailsActivity,briefDetailsActivity.getResources().getString(R.string.LblText_internetFailed),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * urls[0] is the local file path and urls[1] is passed as UploadToS3's second argument; with
     * fewer than two entries the indexing throws, which is caught and yields an empty string.
     */
    public String doInBackground(String... urls) {
        try {
            XnappLog.logWrite("UploadImageTOS3 - doInBackground","BriefDetails",2,"NAV",false);
            S3Upload mS3Upload = new S3Upload();
            String ImagePath = "";
            if(!CommonMethods.isInternetAvailable())
            {
                publishProgress(1);
                return "failed";
            }

            ImageFile = new File(urls[0]);
            // A missing file leaves ImagePath empty, which onPostExecute reports as an upload
            // failure.
            if(ImageFile.exists())
            {
                ImagePath = mS3Upload.UploadToS3(urls[0],urls[1]);
            }
            return ImagePath;
        } catch (Exception e) {
            XnappLog.logException("UploadImageTOS3 - doInBackground",e,"UploadServiceTask");
        }
        return "";
    }

    public void onPostExecute(String result) {
        super.onPostExecute(result);

        // The spinner goes first so it never stays up behind a toast or the follow-up call; after
        // that the local file is deleted only when a real path came back, so a failed upload keeps
        // it on disk.
        if(mProgressSpinner.isShowing()) {
            mProgressSpinner.dismiss();
        }
        //delete the local image file
        if(ImageFile != null && ImageFile.exists() && result != null && !result.isEmpty() && !result.equals("failed"))
            ImageFile.delete();

        XnappLog.logWrite("UploadImageTOS3 - onPostExecute","BriefDetails",2,"NAV",false);
        // Both "failed" and an empty result count as failure; on success the path goes to
        // mGetUrlPath before WebCallUpdateTaskResponse is called.
        if(result== null || result.isEmpty() || result.equals("failed"))
        {
            Toast.makeText(briefDetailsActivity,briefDetailsActivity.getResources().getString(R.string.MgsTxt_TaskImageUploadFailed),Toast.LENGTH_LONG).show();
        }
        else
        {
            briefDetailsActivity.mGetUrlPath(result);
            briefDetailsActivity.WebCallUpdateTaskResponse();
        }

    }


}
