/*
 * Full-screen PIN entry that loads the stored PIN from DbPinLockDetails and closes only when four
 * typed characters match it. onCreate exits early if the activity is already loaded, else lays out
 * the screen, looks up ten digit buttons, backspace and status views in initialize, attaches
 * listeners, and keeps the soft keyboard from appearing for the input field. Each digit press
 * appends to the field and checks the entry once it reaches four characters; a match clears the
 * lock preferences and finishes. Back presses are ignored, and onPostResume relaunches the app's
 * entry activity if the app reports itself uninitialized.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbPinLockDetails;

public class LockScreenActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Slots 0 to 8 hold keys 1 to 9 and slot 9 holds key 0; setUpListeners walks all ten slots, so
     * each must be filled.
     */
    public Button btnKeys[] = new Button[10];
    public ImageButton mBack;
    public EditText eUserInput;
    public String userPin;
    public TextView statusView;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try{
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this)
                    + " -onCreate", "LockScreen", 1, "NAV", false);
            if(CommonMethods.checkIfActivityOrMethodLoaded(this)){
                this.finish();
                return;
            }

            XnappLog.logWrite("onCreate", "LockScreen", Log.VERBOSE, "NAV", false);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_lock_screen);
            initialize();
            setUpListeners();
            // Runs after initialize because it needs eUserInput, which initialize looks up.
            disableSoftInputFromAppearing(eUserInput);
        }catch(Exception e){
            XnappLog.logException("showProgress", e, "LockScreen");
        }
    }

    public final void initialize(){
        try{
            btnKeys[0] = (Button) findViewById(R.id.btnKeyPad1);
            btnKeys[1] = (Button) findViewById(R.id.btnKeyPad2);
            btnKeys[2] = (Button) findViewById(R.id.btnKeyPad3);
            btnKeys[3] = (Button) findViewById(R.id.btnKeyPad4);
            btnKeys[4] = (Button) findViewById(R.id.btnKeyPad5);
            btnKeys[5] = (Button) findViewById(R.id.btnKeyPad6);
            btnKeys[6] = (Button) findViewById(R.id.btnKeyPad7);
            btnKeys[7] = (Button) findViewById(R.id.btnKeyPad8);
            btnKeys[8] = (Button) findViewById(R.id.btnKeyPad9);
            btnKeys[9] = (Button) findViewById(R.id.btnKeyPad0);
            mBack = (ImageButton) findViewById(R.id.btnKeyPadBackSpace);
            statusView = (TextView) findViewById(R.id.status);
            eUserInput = (EditText) findViewById(R.id.userinput);

            DbPinLockDetails db = new DbPinLockDetails();
            db.checkPinLockEnabled();
            // userPin is compared with the typed entry using equals, so a null PIN never matches.
            userPin = db.getPin();
        }catch(Exception e){
            XnappLog.logException("initialize", e, "LockScreen");
        }
    }

    public final void setUpListeners(){
        try{
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the status first makes a Wrong PIN message vanish as soon as the
                    // user starts correcting.
                    if(!statusView.getText().toString().isEmpty()){
                        statusView.setText("");
                    }
                    // A DEL key event makes the field remove the character before the cursor, like
                    // a hardware backspace.
                    eUserInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            });

            for (int i = 0; i < btnKeys.length; i++) {
                btnKeys[i].setOnClickListener(this);
            }
        }catch(Exception e){
            XnappLog.logException("setUpListeners", e, "LockScreen");
        }
    }

    public final void disableSoftInputFromAppearing(EditText editText) {
        try{
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // On API 11 and later the field keeps a text input type but is made selectable; below
            // that its input type is set to none.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
                editText.setTextIsSelectable(true);
            } else {
                editText.setRawInputType(InputType.TYPE_NULL);
                editText.setFocusable(true);
            }
        }catch(Exception e){
            XnappLog.logException("disableSoftInputFromAppearing", e, "LockScreen");
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        try{
            XnappLog.logWrite("On password entry check password", "LockScreen", Log.VERBOSE, "NAV", false);
            Button b = (Button) v;
            // Entry is capped at four characters; further presses are ignored until backspace
            // shortens it.
            if(eUserInput.getText().length() < 4) {
                // The button's own label is the digit appended to the field.
                eUserInput.setText(eUserInput.getText() + b.getText().toString());
                eUserInput.setSelection(eUserInput.getText().toString().length());

                if(!statusView.getText().toString().isEmpty()){
                    statusView.setText("");
                }

                // The check fires only at four characters: e.g. "123" plus "4" gives "1234", which
                // is then compared with userPin.
                if(eUserInput.getText().length() == 4) {

                    if (eUserInput.getText().toString().equals(userPin)){
                        statusView.setTextColor(Color.WHITE);
                        // Both lock preferences are reset before finish, so whenBackground becomes
                        // 0 and isLockScreen false.
                        AppConfig.updateSharedPreference(this, "whenBackground", 0);
                        AppConfig.updateSharedPreference(this, "isLockScreen", false);
                        finish();
                        return;
                    }else {
                        statusView.setTextColor(Color.RED);
                        // The wrong entry stays in the field, and since it is at the cap the user
                        // must backspace before typing again.
                        statusView.setText("Wrong PIN");
                    }
                }
            }

        }catch(Exception e){
            XnappLog.logException("onClick", e, "LockScreen");
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        XnappLog.logWrite("onPostResume", "LockScreen", Log.VERBOSE, "NAV", false);
        // When the app singleton is not initialized, the launch activity is started with
        // CLEAR_TOP; this activity does not finish itself here.
        if(!XnappSelfieMain.getInstance().isInitialized()){
            Intent mStartActivity = getBaseContext()
                    .getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
            return;
        }
    }

    @Override
    public void onDestroy() {
        CommonMethods.checkIfActivityDestroy(this, "LockScreenActivity - onDestroy");
        super.onDestroy();
    }
}
