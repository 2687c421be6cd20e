/*
 * Runs one RestServiceClient call off the main thread and reports its result as a broadcast. The
 * caller passes the base URL, endpoint, method, broadcast action, JSON body and an optional token
 * as execute() strings. onPreExecute may show a blocking spinner, doInBackground performs the
 * request, and onPostExecute closes the spinner and sends an Intent whose action is the given
 * action name. Receivers registered for that action read the response text and status code from
 * the extras.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

public class RestServiceTask extends AsyncTask<String, Void, RSResponse> 
{
	//-----------------------------------------
	//VARIABLE DECLARATION
	//-----------------------------------------
	public Context mContext;
	/**
	 * Set on the worker thread in doInBackground and read in onPostExecute on the main thread;
	 * AsyncTask orders these calls, so the value is visible there.
	 */
	public String mstrAction = "";
	public ProgressDialog mProgressSpinner;
	public boolean bShowProgressBar;
	public String strProgressBarMessage;
	
	//-----------------------------------------
	//CONSTRUCTOR
	//-----------------------------------------
	public RestServiceTask(Context context)
	{
		mContext = context;
		// Without a progress bar mProgressSpinner stays null; onPreExecute and onPostExecute touch
		// it only when bShowProgressBar is true.
		bShowProgressBar = false;
	}
	
	//-----------------------------------------
	//CONSTRUCTOR
	//-----------------------------------------
	public RestServiceTask(Context context,boolean showProgressBar,String progressBarMessage)
	{
		mContext = context;
		bShowProgressBar = showProgressBar;
		
		if(showProgressBar)
		{
			mProgressSpinner = new ProgressDialog(mContext);
			
			strProgressBarMessage = progressBarMessage;
		}
	}

	//---------------------------------------------------------------------------------
	// Method Name	: onPreExecute
	// Purpose		: Called before starting actual task
	// Parameters	: NIL
	// 
	// Return Value	: NIL
	//---------------------------------------------------------------------------------
	@Override
	public void onPreExecute() 
	{
		super.onPreExecute();
		
		if(bShowProgressBar)
		{
	        // Not cancelable, so the user cannot dismiss the dialog with the back button while the
	        // request runs.
	        mProgressSpinner.setCancelable(false);
	        mProgressSpinner.setMessage(strProgressBarMessage);
	        mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mProgressSpinner.setIndeterminate(true);
	        
	        Drawable drawableProgressBarSpinner = mContext.getResources().getDrawable(R.drawable.progressbar_spinner);
	        mProgressSpinner.setIndeterminateDrawable(drawableProgressBarSpinner);
	        
	        mProgressSpinner.show();
		}
	}

	//---------------------------------------------------------------------------------
	// Method Name	: doInBackground
	// Purpose		: Actual task called in background
	// Parameters	: URL
	// 				  Method
	// 				  Action Name
	// 				  Data to be sent in json format
	// Return Value	: RSResponse
	//---------------------------------------------------------------------------------
	@Override
	public RSResponse doInBackground(String... params) 
	{
		// At least five strings are required: index 3 is the broadcast action and index 4 the
		// body, and a shorter array throws here.
		mstrAction = params[3];
		
		RestServiceClient restServiceClient = new RestServiceClient();
		
		// The sixth string is the token. The endpoint name params[1] is both appended to the base
		// URL and passed as the action; for example "base/" and "login" give the URL "base/login".
		if(params.length > 5 && params[5] != null)
		{
			return restServiceClient.executeRequest(params[0]+params[1], params[2], params[4], params[1],params[5]);
		}
		else
		{
			return restServiceClient.executeRequest(params[0]+params[1], params[2], params[4], params[1]);
		}
	}

	//---------------------------------------------------------------------------------
	// Method Name	: onPostExecute
	// Purpose		: Called after completing the actual task
	// Parameters	: RSResponse
	// 
	// Return Value	: NIL
	//---------------------------------------------------------------------------------
	@Override
	public void onPostExecute(RSResponse result)
	{
		try
		{
			if(bShowProgressBar && mProgressSpinner.isShowing())
			{
				mProgressSpinner.dismiss();
			} 
			XnappLog.logWrite(" WebService finished","RestService");

			// A null result throws here and is caught, so no broadcast is sent in that case.
			mContext.sendBroadcast(new Intent()
					.setAction(mstrAction)
					.putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.response", result.getResponse())
					.putExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", result.getStatusCode()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		super.onPostExecute(result);
	}
}
