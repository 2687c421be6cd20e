/*
 * Uploads the app log on a background thread through XnappLog.uploadLog and reports each stage by
 * toast when showToast is set. doInBackground publishes progress codes 1 to 4 (started, no
 * internet, success, failure), and onProgressUpdate maps each to a string resource on the UI
 * thread. The returned string is "failed" on every path and onPostExecute only calls the
 * superclass, so the toasts are the only feedback the caller gets.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class UploadServiceTask extends AsyncTask<Integer,Integer, String> {

    public Context mContext;
    public boolean showToast;
    public UploadServiceTask(Context context, boolean showToast)
    {
        this.mContext = context;
        this.showToast = showToast;
    }


    public void onPreExecute() {
        super.onPreExecute();
    }

    public void onProgressUpdate(Integer... progress) {
        // With showToast false every code is dropped, so the upload runs without any visible
        // feedback.
        if(!showToast)
            return;

        if(progress[0] == 1)
        {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.Msg_Upload_log),Toast.LENGTH_LONG).show();
        }
        else if(progress[0] == 2)
        {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.LblText_internetFailed),Toast.LENGTH_LONG).show();
        }
        else if(progress[0] == 3)
        {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.Msg_Upload_success),Toast.LENGTH_LONG).show();
        }
        else if(progress[0] == 4)
        {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.Msg_Upload_failed),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both Integer arguments go straight to uploadLog, so at least two are required; fewer throws,
     * and the exception is caught and logged.
     */
    public String doInBackground(Integer... urls) {
        try {
            if(!CommonMethods.isInternetAvailable())
            {
                publishProgress(2);
                return "failed";
            }

            publishProgress(1);

            // XnappLog is given this context before uploadLog runs; a null status makes the equals
            // call throw, which is caught and logged with no result toast.
            XnappLog.mContext = mContext;
            String status = XnappLog.uploadLog(urls[0], urls[1]);
            if(status.equals("success"))
                publishProgress(3);
            else
                publishProgress(4);
            }
        catch (Exception e)
        {
            XnappLog.logException("uploadLog",e,"UploadServiceTask");
        }
        return "failed";
    }

    public void onPostExecute(String result) {
        super.onPostExecute(result);

    }
}
