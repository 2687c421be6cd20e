/*
 * Lets the user send a support message to the REST service or phone the help desk. onCreate sets
 * up the action bar, then initialize binds views, loads the help desk number and adds the service
 * request action to intentFilter, and setUpListeners wires the buttons. Submit shows a progress
 * dialog, builds a signed JSON request and starts RestServiceTask. The outcome comes back as a
 * broadcast to handleBroadcastedMessages, which shows a toast, records successful messages through
 * DbOutletMapping, clears the field and dismisses the dialog. Calling goes through the CALL_PHONE
 * permission check first, continuing in onRequestPermissionsResult when needed.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSupportDetails;

import org.json.JSONObject;

public class ContactusActivity extends BaseNavigationActivity
{
   public Button submit,callUs;
   public EditText eMessage;
   public TextView  tOr;
   public ProgressDialog progressDialog;
   /**
    * Stays empty until initialize loads it; if it is still empty after that, the call button is
    * hidden.
    */
   public String helpDeskContactNo= "";

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try
      {
          XnappLog.logWrite("onCreate", "ContactUs", 2,"NAV",false);
          // setActionBar runs before initialize, which looks up the action_chat item in
          // toolbarHeader's menu.
          setActionBar(true,
                  new int[]{R.id.action_cart, R.id.action_chat},
                  true,
                  null,
                  true,
                  getString(R.string.title_contactus),
                  null, null);
          initialize();
         // Must follow initialize, because the listeners are attached to submit and callUs, which
         // initialize assigns.
         setUpListeners();


         strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ContactusActivity";
          strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
         String strAnalyticsSnName="Contact";
         super.initActivity(strAnalyticsSnName);

      }
      catch(Exception e)
      {
          XnappLog.logException("onCreate", e, "ContactUs");
      }
   }

   /**
    * Submit starts an asynchronous send and leaves completion to handleBroadcastedMessages, while
    * call checks CALL_PHONE before dialing.
    */
   public final void setUpListeners() {
      submit.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v)
         {

            // Only zero-length text counts as empty, so whitespace-only text is still sent.
            if(!eMessage.getText().toString().isEmpty())
            {
               try {

                  // The dialog is closed in handleBroadcastedMessages once the response broadcast
                  // arrives.
                  showProgress();
                  JSONObject serviceRequest = new JSONObject();

                  serviceRequest.put("token_id", XnappSelfieMain.getInstance().getTokenId());
                  // request_type 0 and the empty module fields are sent as fixed values for every
                  // message from this screen.
                  serviceRequest.put("request_type", 0);
                  serviceRequest.put("module", "");
                  serviceRequest.put("sub_module", "");
                  serviceRequest.put("message", eMessage.getText().toString());
                  serviceRequest.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

                  // The hash is computed over this exact string form of the payload and then
                  // signed. The payload and signature are then wrapped together under data and
                  // signature.
                  String strServiceRequest = serviceRequest.toString();
                  String strServiceHashCode = Encryption.hashJson(strServiceRequest);
                  String strServiceSign = Encryption.signData(strServiceHashCode);

                  JSONObject signedRequest = new JSONObject();
                  signedRequest.put("data", serviceRequest);
                  signedRequest.put("signature", strServiceSign);

                  XnappLog.logWrite("Submiting User Enquery", "ContactUs", 2, "TRACE", false);
                  RestServiceTask rsSubmitQry = new RestServiceTask(ContactusActivity.this);
                  // The arguments are the base URL, the endpoint name, the HTTP method, the action
                  // string later tested in handleBroadcastedMessages, and the JSON body.
                  rsSubmitQry.execute(new String[]{mainApp.getRSBaseUrl(), "servicerequest", "POST",
                          "com.evdenor.xnappselfie.intentaction.servicerequest",signedRequest.toString()});
               }
               catch(Exception e)
               {
                   XnappLog.logException("submit User Enquery:"+e.getMessage(), e, "ContactUs");
               }
            }
            else
                {
                    // With an empty message no request is sent. An alert asks for text, and its OK
                    // handler does nothing beyond the dialog closing.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ContactusActivity.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.LblText_alert));
                    alertDialog.setMessage(getResources().getString(R.string.Msg_Please_enter_queries));
                    alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
         }
      });

      callUs.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view)
         {
                    // The request code 1 passed here is the one onRequestPermissionsResult
                    // handles. callPhone runs immediately only when isPermissionGranted returns
                    // true.
                    if (CommonMethods.isPermissionGranted(ContactusActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1))
                        callPhone();

         }
      });

   }

    /**
     * ACTION_CALL places the call without a dialer confirmation and needs CALL_PHONE. The lint
     * check is suppressed because both callers check that permission first.
     */
    @SuppressLint("MissingPermission")
    public final void callPhone() {
        try
        {

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -callPhone", "ContactUs", 1, "NAV", false);
            XnappLog.logWrite("Calling Phone: " + helpDeskContactNo, "ContactUs", 2, "TRACE", false);

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+ helpDeskContactNo));
            startActivity(callIntent);
        }
        catch (Exception ex) {


            XnappLog.logException("callPhone", ex, "ContactUs");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    { try
    {
            switch (requestCode)
            {
                case 1:
                    // Android can deliver an empty grantResults when the request is interrupted,
                    // hence the length check. Only the first entry is read because a single
                    // permission was requested.
                    if (grantResults.length > 0 && requestCode == 1)
                    {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        {
                            callPhone();
                        }
                    }
                    break;

            }
    }
    catch (Exception e)
    {

        XnappLog.logException("onRequestPermissionsResult", e, "ContactUs");
    }
}


   @Override
   public void handleBroadcastedMessages(Context context, Intent intent)
   {   super.handleBroadcastedMessages(context,intent);
       // Other actions reaching this handler are ignored here.
       if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.servicerequest"))
       {
           try{
               String rsResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                                //Rest service Status code
               int rsStatusCode = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
               // HTTP 200 with a body whose status_id is 1 counts as success. A 200 with another
               // status_id, or with an empty body, shows the submit error, and any other status
               // shows the network message.
               if (rsStatusCode == 200) {
                   if (rsResponse != null && !rsResponse.isEmpty()) {
                       JSONObject serviceResp = new JSONObject(rsResponse);
                       // optInt yields 0 when status_id is missing or not numeric, which falls
                       // into the error branch.
                       int nStatus = serviceResp.optInt("status_id");
                       if(nStatus==1) {
                               XnappLog.logWrite("Submit User Enquery status: "+getString(R.string.LbText_submitsuccess), "ContactUs", 2, "TRACE", false);
                               Toast.makeText(getApplicationContext(),
                                       getString(R.string.LbText_submitsuccess),
                                       Toast.LENGTH_LONG).show();

                           // The stored text is read from eMessage when the response arrives and
                           // saved with the current time; the field is cleared only afterwards.
                           DbOutletMapping.insertServiceRequest(eMessage.getText().toString(), CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                           eMessage.setText("");
                       }
                       else
                       {
                           XnappLog.logWrite("Submit User Enquery status: "+getString(R.string.LbText_submiterror), "ContactUs", 2, "TRACE", false);
                           Toast.makeText(getApplicationContext(),
                                   getString(R.string.LbText_submiterror),
                                   Toast.LENGTH_LONG).show();
                       }
                   }
                   else {
                       Toast.makeText(getApplicationContext(),
                               getString(R.string.LbText_submiterror),
                               Toast.LENGTH_LONG).show();
                   }
               }
               else {

                   Toast.makeText(getApplicationContext(),
                           getResources().getString(R.string.Text_Msg_NetWorkAvailability),Toast.LENGTH_SHORT).show();
               }
               // Runs after each of the outcomes above, closing the dialog opened by showProgress.
               progressDialog.dismiss();
           }
           catch (Exception e)
           {

                   XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), e, "ContactUs");
           }
       }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }



   public final void initialize()
   {
      try
      {   if(mainApp.getPrincipleParameters().getiChatIconMode()==0)
      {
          Menu menu=toolbarHeader.getMenu();
          menu.findItem(R.id.action_chat).setVisible(false);
      }
         eMessage = (EditText) findViewById(R.id.message);
         submit = (Button) findViewById(R.id.submit);
          submit.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
         callUs = (Button) findViewById(R.id.callus);
         tOr = (TextView) findViewById(R.id.or);

         DbSupportDetails dbSupportDetails = new DbSupportDetails(this);
         // The help desk number is looked up for the current distributor id. A non-empty number is
         // appended to the button label, so a label "Call" with number "12345" becomes "Call
         // 12345".
         helpDeskContactNo = dbSupportDetails.getHelpDeskContactNo(mainApp.getDistributorId());
         if(!helpDeskContactNo.isEmpty()) {
             callUs.setText(callUs.getText().toString() + " " + helpDeskContactNo);
         }
         else {
             // With no number, both the call button and tOr are hidden.
             callUs.setVisibility(View.GONE);
             tOr.setVisibility(View.GONE);
         }

         // Keep the parent from intercepting touches while the message field scrolls
         eMessage.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View view, MotionEvent event) {
                 if (eMessage.hasFocus()) {
                     // This applies only while the field has focus. For an ACTION_SCROLL event,
                     // interception is allowed again and the event is consumed. Returning false
                     // otherwise lets the EditText process the touch itself.
                     view.getParent().requestDisallowInterceptTouchEvent(true);
                     if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                         view.getParent().requestDisallowInterceptTouchEvent(false);
                         return true;
                     }
                 }
                 return false;
             }
         });
          // Adds to the inherited intentFilter the same action string that is passed to
          // RestServiceTask and tested in handleBroadcastedMessages.
          intentFilter.addAction("com.evdenor.xnappselfie.intentaction.servicerequest");
      }
      catch(Exception e)
      {
          XnappLog.logException("initialize", e, "ContactUs");
      }

   }

   public final void showProgress()
    {
        try
        {
            // The dialog is indeterminate and not cancelable, so it stays up until
            // handleBroadcastedMessages dismisses it; each submit overwrites this field.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.LbText_submitingqueries), true, false);
        }
        catch(Exception e)
        {
            XnappLog.logException("initProgressDlg", e, "OrderSummary");
        }
    }

   @Override
   public int getContentViewId() {
      return R.layout.activity_contactus;
   }

   @Override
   public int getNavigationMenuItemId() {
      return 0;
   }
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "ContactUs", 2,"NAV",false);
            CommonMethods.recordScreenView("Contact Us",this);
        }
        catch(Exception e)
        {
            XnappLog.logException("onResume", e, "ContactUs");
        }
    }
}
