/*
 * Asks the user to confirm an action, either with a password or with just OK and Cancel. The mode
 * comes from the static flag blnIsPasswordView, which newInstance sets. In password mode the title
 * gains an enter-password label, and OK first checks that the field is not blank. On OK the
 * entered text, trimmed, or an empty string when there is no password field, goes to the host
 * context through PasswordCheckListener. Then the dialog closes.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class PasswordEnteringDlgFragment extends DialogFragment
{
    public TextView tvTitle;
    public View mView;
    public AutoCompleteTextView edtLoginPassword;
    public Button btnCancel,btnOK;
    /**
     * Because this field is static, every instance sees the value from the most recent newInstance
     * call, not a per-instance argument.
     */
    public static boolean blnIsPasswordView;
    public View mProgressView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.dlg_frag_password_enter, container);

        try
        {
            edtLoginPassword = (AutoCompleteTextView) mView.findViewById(R.id.edtLoginPassword);
            btnCancel = (Button)mView.findViewById(R.id.btnCancel);
            btnOK = (Button)mView.findViewById(R.id.btnOK);

            // The title keeps its layout text and gets the enter-password label appended after a
            // space.
            if (blnIsPasswordView)
            {
                tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
                String lbl = tvTitle.getText().toString()+" "+getString(R.string.LblText_EnterPwd);
                tvTitle.setText(lbl);
            }
            else
            {
                // Without a password field, OK skips validation and reports an empty string.
                edtLoginPassword.setVisibility(View.GONE);
            }
            mProgressView=mView.findViewById(R.id.chgPwd_progress);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    PasswordCheckListener login_mainActivity = (PasswordCheckListener)getContext();
                    PasswordEnteringDlgFragment.this.dismiss();
                }
            });
            // The host context must implement PasswordCheckListener, because the cast below runs
            // on each OK click outside the try block of onCreateView.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (blnIsPasswordView)
                    {
                        // A failed check returns early, so the dialog stays open with the field
                        // error shown.
                        if (!validateInputData(edtLoginPassword))
                        {
                            return;
                        }
                    }

                    {
                        // Get PasswordCheckListener instance
                        PasswordCheckListener login_mainActivity = (PasswordCheckListener) getContext();
                        if (blnIsPasswordView)
                        {
                            // The text is trimmed before it is sent. For example, "  abc " reaches
                            // the listener as "abc".
                            login_mainActivity.EnteredPassword(edtLoginPassword.getText().toString().trim());
                        }
                        else
                        {
                            login_mainActivity.EnteredPassword("");
                        }
                        PasswordEnteringDlgFragment.this.dismiss();
                    }
                }
            });
            btnCancel.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_negative));
            btnOK.setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.btn_bg_postive));

        }
        catch (Exception exp){
            XnappLog.logException("onCreateView",exp,"PasswordEnteringDlgFragment");
        }

        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Back presses close the dialog without calling the listener, the same as Cancel.
        final Dialog dialog = new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed()
            {
                dismiss();
            }
        };
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    /**
     * Implemented by the host activity to receive the OK result.
     */
    public interface PasswordCheckListener
    {
        void EnteredPassword(String mstrPassword);
    }

    public static PasswordEnteringDlgFragment newInstance(boolean isPasswordView)
    {
        PasswordEnteringDlgFragment frag = new PasswordEnteringDlgFragment();
        frag.setStyle(STYLE_NO_TITLE, 0);

        // The mode is stored in the static field, not in the fragment arguments.
        blnIsPasswordView = isPasswordView;
        return frag;
    }

    /**
     * Returns true when the trimmed text is not empty. Otherwise it sets the required-field error,
     * moves focus to the field and returns false.
     */
    public final boolean validateInputData(EditText editTextPassword)
    {
        boolean cancel = false;
        EditText focusView = null;
        try
        {
            String strPassword = editTextPassword.getText().toString().trim();

            // Whitespace-only input such as "   " trims to empty and is rejected like an empty
            // field.
            if (TextUtils.isEmpty(strPassword))
            {
                editTextPassword.setError(getString(R.string.error_field_required));
                focusView = editTextPassword;
                cancel = true;
            }

            if (cancel)
            {
                // There was an error; focus the field with the error.
                focusView.requestFocus();
            }
        }
        catch (Exception exp){
            XnappLog.logException("validateInputData",exp,"PasswordEnteringDlgFragment");
        }

        // If an exception is logged before cancel is set, the method still returns true.
        return !cancel;
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "PasswordEnteringDlgFragment", Log.VERBOSE, "NAV", false);
            //Record the screen view in Analytics
            CommonMethods.recordScreenView("Password Entering Dialog",getActivity());
        }
        catch (Exception exp)
        {
            XnappLog.logException("onResume",exp,"PasswordEnteringDlgFragment");
        }
    }
}
