/*
 * Shows the support issue description for the module and submodule given in the intent extras
 * "Module_Name" and "SubModule_Name", looked up through DbSupportDetails. Two buttons offer
 * contact by mail, which forwards the same extras and is started for a result, or by phone, which
 * is started without one. A RESULT_OK from the mail screen closes this screen as well.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbSupportDetails;

public class ContactActivity extends BaseNavigationActivity {

    public TextView tvheadermain;
    public TextView tvIssueDes;
    public Button btnContactEmail,btnContactPhone;
    public String strIssueDes,strModuleName,strSubModuleName;

    public DbSupportDetails dbSupportDetails;

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate", "Contact",2,"NAV",false);
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(ContactActivity.this) + " -onCreate","Contact",1,"NAV",false);

            // A touch outside the window does not finish this activity.
            setFinishOnTouchOutside(false);
            initialize();
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ContactActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            initActivity("PrincipleHome");
        } catch (Exception e) {
            XnappLog.logException("onCreate",e,"Contact");
        }
    }

    public final void initialize() {

        try {
            dbSupportDetails=new DbSupportDetails(this);

            tvheadermain =(TextView)findViewById(R.id.tvheadermain);
            tvIssueDes=(TextView)findViewById(R.id.tvIssueDes);


            // Either extra is null if the caller left it out; both go unchanged to getIssueDes and
            // into the header, where a null prints as "null", e.g. "Orders - null".
            strModuleName=getIntent().getStringExtra("Module_Name");
            strSubModuleName=getIntent().getStringExtra("SubModule_Name");

            strIssueDes=dbSupportDetails.getIssueDes(strModuleName,strSubModuleName);

            tvIssueDes.setText(strIssueDes);
            tvheadermain.setText(strModuleName+" - "+strSubModuleName);

            btnContactEmail = (Button) this.findViewById(R.id.btnContactmail);
            btnContactPhone = (Button) this.findViewById(R.id.btnContactPhone);


            btnContactEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Module and submodule are forwarded so that the mail screen can write them
                    // into the mail body.
                    Intent intent =new Intent(ContactActivity.this, ContactMailActivity.class);
                    intent.putExtra("Module_Name",strModuleName);
                    intent.putExtra("SubModule_Name",strSubModuleName);

                    // Started for a result so that a sent mail, reported as RESULT_OK, also closes
                    // this screen.
                    startActivityForResult(intent, Values.REQ_CODE_CONTACT_MAIL_ACTIVITY);
                }
            });

            btnContactPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent intent =new Intent(ContactActivity.this, ContactPhoneActivity.class);
                    startActivity(intent);
                }
            });

        }catch (Exception ex)
        {
            XnappLog.logException("initialize",ex,"Contact");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only RESULT_OK from the mail screen closes this one; a cancelled mail screen leaves
            // it open, and the phone screen returns no result here.
            if (requestCode == Values.REQ_CODE_CONTACT_MAIL_ACTIVITY && resultCode == RESULT_OK) {
                finish();
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult",e,"Contact");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
