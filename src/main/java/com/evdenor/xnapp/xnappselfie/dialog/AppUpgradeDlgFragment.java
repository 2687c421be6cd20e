/*
 * Shows an app upgrade prompt whose message text decides whether the user may postpone. When the
 * message equals MsgText_New_Version_Available_Continue, the Later button is hidden and the back
 * key does nothing. OK either starts a Play Core flexible in-app update, when the principle
 * parameters enable it, or opens the store listing. Later stores a notification, broadcasts it and
 * sets the remind flag. With in-app update enabled, Later also hides the host's download banner
 * once an update has finished downloading. The message lives in a static field shared by every
 * instance; newInstance sets it and onCreate refreshes it from the arguments.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

public class AppUpgradeDlgFragment extends DialogFragment {

    public View mView;
    public Button btnOk, btnLater;
    /**
     * Looked up in the activity's layout rather than the dialog's own view, because iau_rl_layout
     * belongs to the host screen.
     */
    public RelativeLayout rlInAppUpdate;
    public XnappSelfieMain mainApp;
    /**
     * Created only when in-app update is enabled. Every use sits behind the same
     * getEnableInAppUpdate() == 1 check.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Static, so all instances read the most recently stored message, including the back handler
     * in onCreateDialog.
     */
    public static String strMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the default cancel on outside touch and on back. The Dialog built in
        // onCreateDialog then decides separately what back does.
        setCancelable(false);
        if (getArguments() != null) strMessage = getArguments().getString("strMessage");
        mainApp = XnappSelfieMain.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate( R.layout.dlg_frag_app_upgrade, container, false);
        try{
            btnOk = mView.findViewById(R.id.btnOk);
            btnLater = mView.findViewById(R.id.btnLater);
            rlInAppUpdate = getActivity().findViewById(R.id.iau_rl_layout);

            TextView tvMessage = mView.findViewById(R.id.tvMessage);
            tvMessage.setText(strMessage);


            if(mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1){
                appUpdateManager = AppUpdateManagerFactory.create(getActivity());
            }

            // The mandatory case is detected by comparing against the localized resource text.
            // Callers must therefore pass exactly that string for Later to be hidden.
            if(strMessage.equals(getResources().getString(R.string.MsgText_New_Version_Available_Continue))){
                btnLater.setVisibility(View.GONE);
                setCancelable(false);
            }

            btnLater.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onClick(View v) {
                    try {

                        NotificationDetails notificationDetails = new NotificationDetails();
                        // The notification is stored with status 0 and type 2, and the broadcast
                        // below carries the same type 2 as its extra.
                        notificationDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                        notificationDetails.setiMsgStatus(0);
                        notificationDetails.setStrMsgTitle(getResources().getString(R.string.dlgFrgTxt_NewVersion));
                        // Formats MsgText_New_Version_Available with the versionName of the
                        // currently installed package.
                        notificationDetails.setstrMsgTxt(getResources().getString(R.string.MsgText_New_Version_Available, getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
                        notificationDetails.setMsgType(2);
                        DbNotification.insertNotification(notificationDetails);
                        getActivity().sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.notification").putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 2));


                        /////////////////// {InApp Update} /////////////////
                        mainApp.setbRemindVersionUpdate(true);
                        // If a flexible update has already finished downloading, the banner on the
                        // host screen is hidden after the user defers.
                        if (mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1) {
                            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                @Override
                                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                        XnappLog.logWrite("Update Download success11", "PrincipleHome", 2, "NAV", false);
                                        rlInAppUpdate.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        // Dismisses right away, so the success listener above may run after the
                        // dialog is gone. That listener touches only the activity's banner.
                        dismiss();
                    }
                    catch (Exception ex){
                        XnappLog.logException("Later onClick:", ex, "AppUpgradeDlgFragment");
                    }
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = getActivity().getPackageName();

                    // With in-app update enabled, checkAppUpdateAvailable may start the update
                    // flow, and a second info query closes the dialog if a download has already
                    // completed. Otherwise the store page is opened and the dialog stays up.
                    if(mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1) {
                        checkAppUpdateAvailable();

                        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                            @Override
                            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    dismiss();
                                    XnappLog.logWrite("Update Downloaded11", "PrincipleHome", 2, "NAV", false);
                                }
                            }
                        });
                    }
                    else{
                        try {
                            // Tries the Play Store app URI first. It falls back to the web listing
                            // when no activity handles market links.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }
            });

            XnappLog.logWrite("OnCreateView" , "AppUpgradeDlgFragment", 2, "NAV", false);
        }
        catch (Exception ex){
            XnappLog.logException("onCreateView Run:", ex, "AppUpgradeDlgFragment");
        }
        return mView;
    }
    // Check update available
    public final void checkAppUpdateAvailable() {
        // Queries update info asynchronously and acts only when availability is UPDATE_AVAILABLE.
        // It then starts a FLEXIBLE update flow with request code 6, so the host activity receives
        // the result for that code. The dialog closes once the flow has started.
        try {
            XnappLog.logWrite("checkAppUpdateAvailable", "PrincipleHome", 2, "NAV", false);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        XnappLog.logWrite("Update Available2", "PrincipleHome", 2, "NAV", false);
                        int updateType = AppUpdateType.FLEXIBLE;
                        appUpdateInfo.isUpdateTypeAllowed(updateType);
                        XnappLog.logWrite("UpdateType0", "PrincipleHome", 2, "NAV", false);

                        try {
                            XnappLog.logWrite("onClickUpdate6", "PrincipleHome", 2, "NAV", false);
                             appUpdateManager.startUpdateFlowForResult(
                                     // Pass the info that is returned by 'getAppUpdateInfo()'.
                                     appUpdateInfo,
                                     // The update type.
                                     updateType,
                                     // The current activity making the update request.
                                     getActivity(),
                                     // Include a request code to later monitor this update request.
                                     6);
                            dismiss();

                        } catch (Exception ex) {
                            XnappLog.logException("onClickUpdate", ex, "PrincipleHome");
                        }
                    }
                }
            });
        } catch (Exception e) {
            XnappLog.logException("checkAppUpdateAvailable", e, "PrincipleHome");
        }
    }

    /**
     * Writes the message both to the static field and to the arguments. onCreate reads it back
     * from the arguments, so a recreated dialog keeps its text.
     */
    public static AppUpgradeDlgFragment newInstance(String strMsg) {

        strMessage = strMsg;

        AppUpgradeDlgFragment fragment = new AppUpgradeDlgFragment();
        Bundle args = new Bundle();
        args.putString("strMessage", strMsg);
        fragment.setArguments(args);

        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides back handling. In the mandatory-update case back is ignored; otherwise it
        // dismisses the dialog even though the fragment is not cancelable.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                if(strMessage.equals(getResources().getString(R.string.MsgText_New_Version_Available_Continue))){

                }
                else {
                    dismiss();
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume" , "AppUpgradeDlgFragment", 2, "NAV", false);

            CommonMethods.recordScreenView("App Upgrade Dialog" , getActivity());
        } catch (Exception ex) {
            XnappLog.logException("onResume" , ex , "AppUpgradeDlgFragment");
        }
    }
}
