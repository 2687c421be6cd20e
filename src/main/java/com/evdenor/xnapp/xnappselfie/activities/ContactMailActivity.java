/*
 * Collects a name, email, description and subject for a support request and sends it through
 * CommonMethods.sendMail, with the module and submodule from the intent extras written into the
 * body. Tapping send runs validateInPuts, which reads the fields, marks each invalid one with an
 * error and focuses the last failing field. Only when all three checks pass is the body built, the
 * mail sent, RESULT_OK set and the screen finished; that result lets ContactActivity close too.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class ContactMailActivity  extends BaseNavigationActivity  {


    public Button btnSendmail;
    public EditText edtMail,edtName,edtDes,edtIssue;
    public String strModuleName,strSubModuleName,strDes,strMail,strName,strSubject;
    public String strMailbody;

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_contact_mail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate:", "ContactviaMail",2,"NAV",false);


            setFinishOnTouchOutside(false);
            initialize();
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ContactMailActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            initActivity("PrincipleHome");

        } catch (Exception e) {
            XnappLog.logException("onCreate",e,"ContactviaMail");

        }
    }

    public final void initialize()
    {
        try
        {
            // Kept for the mail body; a missing extra is null and appears there as "null".
            strModuleName=getIntent().getStringExtra("Module_Name");
            strSubModuleName=getIntent().getStringExtra("SubModule_Name");

            btnSendmail=(Button) this.findViewById(R.id.btnSendmail);
            edtMail=(EditText) this.findViewById(R.id.edtMail);
            edtName=(EditText) this.findViewById(R.id.edtName);
            edtDes=(EditText) this.findViewById(R.id.edtDes);
            edtIssue=(EditText) this.findViewById(R.id.edtIssue);
            // Read at setup, before the user has typed; sendMail reads edtIssue again just before
            // sending.
            strSubject=edtIssue.getText().toString();

            btnSendmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    sendMail();
                }
            });
        }
        catch (Exception ex)
        {
            XnappLog.logException("initialize",ex,"ContactviaMail");
        }
    }

    public final void  sendMail() {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(ContactMailActivity.this) + " -sendMail", "ContactviaMail",1,"NAV",false);
            // Clears a name error left over from an earlier attempt before validating again.
            edtName.setError(null);
            // validateInPuts also stores strName, strMail and strDes, which the body below depends
            // on.
            boolean bValidInputs = validateInPuts();
            if (bValidInputs) {
                XnappLog.logWrite("Sending Mail with : name-" + strName + " Subject:" + strSubject, "ContactviaMail",2,"TRACE",false);

                // Body layout: module line, submodule line, a blank line, the tab-indented
                // description, then the sender's email and name, each on its own line.
                strMailbody = "Module Name : " + strModuleName + "\n" + "SubModule Name : " + strSubModuleName + "\n" + "\n" + "\t" + strDes + "\n" + strMail + "\n" + strName;

                strSubject = edtIssue.getText().toString();

                CommonMethods.sendMail(strMail, strSubject, strMailbody);

                // RESULT_OK is what ContactActivity checks before finishing itself.
                setResult(Activity.RESULT_OK);
                finish();
            }

        } catch (Exception ex) {
            XnappLog.logException("sendMail",ex,"ContactviaMail");
        }

    }

    /**
     * Runs every check without stopping at the first failure, so each invalid field shows its
     * error at once.
     */
    public final boolean validateInPuts() {
        boolean bValidInputs = false;
        View focusView = null;
        boolean bIsValidName, bIsValidEmail, bIsValidDescription;
        try {
            bValidInputs = true;

            // Store values at the time of the send attempt.
            strName = edtName.getText().toString();
            strMail = edtMail.getText().toString();
            strDes = edtDes.getText().toString();

            // Validate Name.
            bIsValidName = isValidName(strName);
            // Each later failure overwrites focusView, in the order name, email, description; e.g.
            // a blank name plus a bad email leaves focus on the email field.
            if (!bIsValidName) {
                edtName.setError(getString(R.string.error_invalid_name));
                focusView = edtName;
                bValidInputs = false;
                XnappLog.logWrite("Invalid Name", "ContactviaMail");
            }


            // Validate Email.
            bIsValidEmail = isValidEmail(strMail);
            if (!bIsValidEmail) {
                edtMail.setError(getString(R.string.error_invalid_email));
                focusView = edtMail;
                bValidInputs = false;
                XnappLog.logWrite("Invalid E-Mail", "ContactviaMail");
            }

            // Validate Description.
            bIsValidDescription = isValidDescription(strDes);
            if (!bIsValidDescription) {
                edtDes.setError(getString(R.string.error_invalid_Des));
                focusView = edtDes;
                bValidInputs = false;
                XnappLog.logWrite("Invalid Name", "ContactviaMail");
            }


            if (!bValidInputs) {
                // There was an error; don't send and focus the last form field with an error.
                focusView.requestFocus();
            }
        } catch (Exception e) {
            XnappLog.logException("sendMail",e,"ContactviaMail");
        }

        return bValidInputs;
    }

    /**
     * Needs more than 5 characters: "hello" (5) fails and "hello!" (6) passes; a null argument
     * throws inside the try, is logged and yields false.
     */
    public final boolean isValidDescription(String Description) {
        boolean bIsValidDescription = false;

        try {
            if (Description.length() > 5) {
                bIsValidDescription = true;
            }

        } catch (Exception e) {
            XnappLog.logException("isValidDescription",e,"ContactviaMail");
        }

        return bIsValidDescription;
    }

    /**
     * The whole string must match Android's Patterns.EMAIL_ADDRESS; null returns false before
     * matching.
     */
    public final boolean isValidEmail(CharSequence target) {
        try
        {
            if (target == null)
            {
                return false;
            }

            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
        catch(Exception ex)
        {
            XnappLog.logException("isValidEmail", ex, "ContactviaMail");
        }

        return false;
    }

    /**
     * Any non-empty string passes, including one of only spaces; a null argument throws inside the
     * try and yields false.
     */
    public final boolean isValidName(String Name) {
        boolean bIsValidName = false;
        try
        {
            if (Name.length()>0)
            {
                bIsValidName = true;
            }
        } catch (Exception e) {
            XnappLog.logException("isValidName",e,"ContactviaMail");
        }

        return bIsValidName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
