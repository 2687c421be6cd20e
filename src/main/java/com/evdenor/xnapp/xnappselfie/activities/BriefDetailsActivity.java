/*
 * Shows one task passed in through the launching intent and lets the user enroll in it or capture
 * and submit a photo for it, recording the outcome in the local xoCustomerTaskStatus table. Setup
 * reads the task and its stored status, decides from the end date and the history flag whether the
 * form is read only, then fills the header, the instruction list and the image area. A camera
 * capture updates the local row and shows the picture. The submit button then either sends an
 * enroll request directly or hands the saved image path to UploadImageTOS3. Server replies arrive
 * as a broadcast to the receiver registered in onCreate, which on success writes the local row.
 * Latitude and longitude come from LocationManager, are kept in static fields and are sent with
 * the web request.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.BriefDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.comms.UploadImageTOS3;
import com.evdenor.xnapp.xnappselfie.database.DbBriefDetails;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.BriefDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Serves as its own alert-dialog callback (doOkClick and doCancel) and its own location listener,
 * so the dialogs it opens and the updates it registers for report back to this instance.
 */
public class BriefDetailsActivity extends BaseNavigationActivity implements Interfaces.IAlertDialogClicks, LocationListener {
    public DividerItemDecoration dividerItemDecoration;
    public BriefDetailsAdapter briefDetailsAdapter;
    public RecyclerView rvBriefDetails;
    public ImageView ivImageCaptured,ivIsTaskComplete, ivTaskImage, ivImageCardView;
    public RelativeLayout imageViewLayout;
    public Button btnTaskSubmit, btnTerms;

    /**
     * Set from task_transactionid in a successful server reply and used only as the key of the row
     * inserted after an enroll.
     */
    public int CustomerTaskStatusID;
    public File photoFile;
    public Uri photoURI;
    /**
     * Absolute path chosen by createImageFile before the camera starts; DoneButtonForCamera stores
     * it in the local row and grabImage displays it, so it must be set before the camera result
     * comes back.
     */
    public String currentPhotoPath;
    /**
     * Empty until mGetUrlPath replaces it; an enroll request therefore sends an empty task_url.
     */
    public String strTaskURL = "";
    /**
     * True while the current time is before the task end date; set once in initializeTheForm.
     */
    public boolean isImageEditable;
    public BroadcastReceiver receiver;
    public boolean isHistory = false;
    /**
     * Static, so every instance in the process shares the last fix and a later opening starts with
     * it; X holds latitude and Y longitude, and the pair 0.0, 0.0 is read as no fix in
     * onActivityResult.
     */
    public static double GeoCodeX = 0.0;
    public static double GeoCodeY = 0.0;
    public Intent takePictureIntent;
    public TextView tvDaysXofY, tvTaskDesc, tvStartEndDate, tvImageCapture;
    public DbBriefDetails dbBriefDetails;
    public TaskDetails taskDetails;
    /**
     * Statuses this class acts on: 0 shows Enroll, an enroll sends 1, a capture turns 1 into 2 and
     * 3 into 4, submitting is allowed at 2 or 4, and a submit sends 3.
     */
    public int iTaskStatus;
    /**
     * Set by the submit click before the request goes out and read again when the reply arrives,
     * where it decides between inserting and updating the local row.
     */
    public boolean isEnrollAction;
    public SimpleDateFormat dateFormat;
    public LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            XnappLog.logWrite("onCreate - start ","BriefDetails",2,"NAV",false);

            // Inherited fields; the instance key comes from the current millisecond time, so a new
            // instance of this screen gets a new value.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.BriefsDetailsActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            strClassName = "BriefDetails";
            // Records this screen's class name under HELP_KEY in shared preferences.
            AppConfig.updateSharedPreference(this,
                    "HELP_KEY",
                    strClassName);

            setActionBar(true, new int[]{},
                    false, null,
                    true, getString(R.string.title_BriefDetails),
                    null, null);

            // Handles the reply broadcast that RestServiceTask is given as its action string in
            // WebCallUpdateTaskResponse.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    try {
                        String strIntentAction = intent.getAction();
                        if (strIntentAction.equals("com.evdenor.xnappselfie.intentaction.briefDetailsActivity")) {
                            String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                            int iStatus = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
                            // A 200 with a null or empty body changes nothing here, so the submit
                            // button stays disabled after that case.
                            if (iStatus == 200) {
                                if (strResponse != null && !strResponse.isEmpty()) {

                                    JSONObject json = new JSONObject(strResponse);
                                    int iSyncStatus = json.optInt("status_id");//0 failed , 1- success
                                    // status_id 1 marks success; any other value, including a
                                    // missing key which optInt turns into 0, goes to the failure
                                    // toast.
                                    if (iSyncStatus == 1) {
                                        XnappLog.logWrite("Values.SYNCSTATUS_SUCCESS", "BriefDetails",2,"NAV",false);

                                        // The transaction id must be stored before the local
                                        // write, because the enroll insert uses it as the row key.
                                        CustomerTaskStatusID = json.optInt("task_transactionid");
                                        IOUpdateDataToCustomerTaskStatus();

                                    } else {
                                        XnappLog.logWrite("Failed", "BriefDetails",2,"NAV",false);

                                        Toast toast = Toast.makeText(BriefDetailsActivity.this, getResources().getString(R.string.erroToast_msg), Toast.LENGTH_SHORT);
                                        toast.show();
                                        // Re-enabled here because WebCallUpdateTaskResponse
                                        // disabled it before sending.
                                        btnTaskSubmit.setEnabled(true);//enable the btn if result failed
                                    }
                                }


                            } else {
                                btnTaskSubmit.setEnabled(true);
                                // A missing body is parsed as an empty object, so optString yields
                                // empty strings and the toast reads just ": ".
                                JSONObject json = new JSONObject(strResponse != null && !strResponse.isEmpty() ? strResponse : "{}");
                                String strErrorMsg = json.optString("status_code") + ": " + json.optString("status_reason");
                                XnappLog.logWrite("Error : " + strErrorMsg, "BriefDetails",2,"NAV",false);


                                Toast.makeText(BriefDetailsActivity.this, strErrorMsg, Toast.LENGTH_SHORT).show();

                            }
                        }

                    } catch (Exception e) {
                        XnappLog.logException("BroadcastReceiver - BriefDetailsActivity", e, "BriefDetails");
                    }
                }
            };
            // Not exported, so only broadcasts from this app reach the receiver; onDestroy
            // unregisters it.
            ContextCompat.registerReceiver(this, receiver,
                    new IntentFilter("com.evdenor.xnappselfie.intentaction.briefDetailsActivity"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            // Must run before onClickListeners, which attaches listeners to the views found here;
            // if the form setup fails early those views stay null and the listener setup logs the
            // exception.
            initializeTheForm();

            onClickListeners();
            XnappLog.logWrite("onCreate - Ends ","BriefDetails",2,"NAV",false);

        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "BriefDetails");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_brief_details;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

//reads the task details and sets up the views

    public final void initializeTheForm() {
        try {


            // Kept in a field because isLocationEnabled, onRequestPermissionsResult and onDestroy
            // all use this manager.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


           final  String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA
                };
            // The result of this request arrives in onRequestPermissionsResult under code 200,
            // which is where location updates get registered.
            isPermissionGranted(BriefDetailsActivity.this, PERMISSIONS_STORAGE, 200);



            // If the extra is missing, the log line that follows throws and the rest of the setup
            // is skipped by the catch.
            taskDetails = getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.tasklist");
            isHistory = getIntent().getBooleanExtra("com.evdenor.xnappselfie.orderlist.isHistory", false);
            XnappLog.logWrite("initializeTheForm task ID ->" + taskDetails.getTaskId(), "BriefDetails",2,"NAV",false);

            ivTaskImage = (ImageView) findViewById(R.id.imTaskLogo);
            rvBriefDetails = findViewById(R.id.rvBriefDetails);
            ivImageCaptured = (ImageView) findViewById(R.id.ivImageCaptured);
            imageViewLayout = findViewById(R.id.imageViewLayout);
            ivIsTaskComplete = (ImageView) findViewById(R.id.ivTaskCompleted);
            tvImageCapture = findViewById(R.id.tvImageCapture);
            tvDaysXofY = findViewById(R.id.tvDaysXofY);
            tvTaskDesc = findViewById(R.id.tvTaskDesc);
            tvStartEndDate = findViewById(R.id.tvStartEndDate);
            btnTerms = findViewById(R.id.btnTerms);
            ivImageCardView = findViewById(R.id.ivImageCardView);

            btnTaskSubmit = (Button) findViewById(R.id.btnTaskSubmit);
            // resources is an inherited field, not a local.
            btnTaskSubmit.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            dbBriefDetails = new DbBriefDetails();

            // Status 0 means the task has no enrollment yet, so the button and the camera prompt
            // carry the enroll wording.
            if(taskDetails.getStatus() == 0){
                btnTaskSubmit.setText(getResources().getString(R.string.btnText_Enroll));
                tvImageCapture.setText(getResources().getString(R.string.MgsTxt_CameraTouchEnroll));
            }
            else{
                btnTaskSubmit.setText(getResources().getString(R.string.Text_submit));
                tvImageCapture.setText(getResources().getString(R.string.MgsTxt_CameraTouch));
            }

            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and then parsing the current time drops the milliseconds, so both dates
            // are compared at one-second precision.
            Date strCurDate = dateFormat.parse(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
            Date dtTaskDate = dateFormat.parse(taskDetails.getEndDate());

            // Equal times count as not editable, since before() is strict.
            isImageEditable = strCurDate.before(dtTaskDate);


            // A local row, returned as anything other than -1, wins over the status carried in the
            // intent, because captures and submits update only the local table.
            if (dbBriefDetails.getTaskStatus(taskDetails.getTaskId()) == -1)
                iTaskStatus = taskDetails.getStatus();
            else
                iTaskStatus = dbBriefDetails.getTaskStatus(taskDetails.getTaskId());

            // expired enrolled tasks and history tasks are read only
            if ((taskDetails.getStatus() != 0 && !isImageEditable) || isHistory) {
                // For example, status 2 with an end date already passed, or any task opened from
                // history, hides submit and disables capture; a status 0 task is never locked here
                // by the date alone.
                btnTaskSubmit.setVisibility(View.GONE);
                ivImageCaptured.setEnabled(false);
                tvImageCapture.setText(getResources().getString(R.string.MgsTxt_TaskExpired));
            }

            //load the stored task image URL
            taskDetails =dbBriefDetails.getTaskDbURL(taskDetails);
            // Must follow getTaskDbURL, because intiImageCapture reads the stored task URL from
            // the refreshed taskDetails.
            initHeaderDetails();
            initRecyclerView();
            intiImageCapture();
        } catch (Exception e) {
            XnappLog.logException("initializeTheForm", e, "BriefDetails");
        }
    }

    /**
     * Returns true only when every listed permission is already held, or below Android M where
     * they are granted at install; otherwise it requests just the missing ones and returns false,
     * so callers must wait for onRequestPermissionsResult.
     */
    public static boolean isPermissionGranted(Activity activity, String[] requiredPermissions, int requestCode){

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                List<String> listPermissionsNeeded = new ArrayList<>();

                for (int iCount = 0; iCount < requiredPermissions.length; iCount++) {
                    if (activity.checkCallingOrSelfPermission(requiredPermissions[iCount])
                            != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(requiredPermissions[iCount]);
                    }
                }

                // For example, with camera granted and fine location not, only fine location is
                // requested, and false is returned.
                if (listPermissionsNeeded.size() > 0) {
                    ActivityCompat.requestPermissions(
                            activity,
                            listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            XnappLog.logException("isPermissionGranted", e, "BriefDetails");
        }

        // Reached only when an exception was caught, so a failure counts as not granted.
        return false;

    }



    public final void initHeaderDetails() {
        try {
            XnappLog.logWrite("initHeaderDetails", "BriefDetails",2,"NAV",false);
            // Without an image URL the logo view is made invisible rather than gone, so it keeps
            // its space in the layout.
            if (taskDetails.getTaskImageUrl() != null && !taskDetails.getTaskImageUrl().isEmpty()) {

                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_default_banner);

                Glide.with(this)
                        .load(taskDetails.getTaskImageUrl())
                        .apply(options)
                        .into(ivTaskImage);
            } else {

                ivTaskImage.setVisibility(View.INVISIBLE);
            }

            tvTaskDesc.setText(taskDetails.getDescription());
                // Any non-zero status shows the task's own date range; status 0 shows the
                // enrollment window instead.
                if (taskDetails.getStatus() != 0) {
                XnappLog.logWrite(" initHeaderDetails - enrolled /history edited task", "BriefsList",1,"NAV",false);
                // DateFormat.parse reads only the prefix it needs, so a stored value with a time
                // part parses as midnight of the start day.
                Date dtTaskStartDate = new SimpleDateFormat("yyyy-MM-dd").parse(taskDetails.getStartDate());
                Date dtCurrentDate = new Date();


                // The day counter appears from the start day onward, including the start day
                // itself.
                if (!dtCurrentDate.before(dtTaskStartDate)) {
                    tvDaysXofY.setVisibility(View.VISIBLE);
                    // XDays is negated for display, so an XDays of -3 and a YDays of 10 show 3 and
                    // 10 around the Day and Of labels.
                    tvDaysXofY.setText("(" + getResources().getString(R.string.LblText_Day) + " " + taskDetails.getXDays() * -1 + " " + getResources().getString(R.string.LblText_Of) + " " + taskDetails.getYDays() + ")");

                    if (taskDetails.isCompleted()){

                        ivIsTaskComplete.setVisibility(View.VISIBLE);
                    }

                }

                // Both dates are assumed to be stored as yyyy-MM-dd HH:mm:ss and are shown as day
                // and full month name.
                tvStartEndDate.setText(CommonMethods.convertDateFormat(taskDetails.getStartDate(),
                        "yyyy-MM-dd HH:mm:ss", "dd MMMM") + " " + getResources().getString(R.string.Msg_Red_To) + " " + CommonMethods.convertDateFormat(taskDetails.getEndDate(),
                        "yyyy-MM-dd HH:mm:ss", "dd MMMM"));
            } else if (taskDetails.getStatus() == 0) {
                XnappLog.logWrite(" initHeaderDetails- Available task", "BriefsList",1,"NAV",false);

                tvDaysXofY.setVisibility(View.GONE);
                tvStartEndDate.setText(CommonMethods.convertDateFormat(taskDetails.getEnrollStartDate(),
                        "yyyy-MM-dd HH:mm:ss", "dd MMMM") + " " + getResources().getString(R.string.Msg_Red_To) + " " + CommonMethods.convertDateFormat(taskDetails.getEnrollEndDate(),
                        "yyyy-MM-dd HH:mm:ss", "dd MMMM"));
            }
        } catch (Exception e) {
            XnappLog.logException("initHeaderDetails", e, "BriefDetails");
        }
    }


    public final void initRecyclerView() {

        try {
            XnappLog.logWrite("initRecyclerView", "BriefDetails",2,"NAV",false);

            //layout manager for the recycler view to be able to layout the list view
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            rvBriefDetails.setLayoutManager(layoutManager);

            ArrayList<TaskDetails> lstTaskGuidlines ;

            // A null list leaves the recycler view without an adapter or divider.
            lstTaskGuidlines = dbBriefDetails.getInstruction(taskDetails.getTaskId());
            //if instructions were found, show them in the recycler view
            if (lstTaskGuidlines != null) {
                // The adapter takes this activity as its context.
                briefDetailsAdapter = new BriefDetailsAdapter(this, lstTaskGuidlines);


                rvBriefDetails.setAdapter(briefDetailsAdapter);

                //light grey divider between the items
                dividerItemDecoration = new DividerItemDecoration(this, getResources().getDrawable(R.drawable.divider_light_grey), false, false, false);
                rvBriefDetails.addItemDecoration(dividerItemDecoration);
            }
        } catch (Exception e) {
            XnappLog.logException("initRecyclerView", e, "BriefDetails");
        }

    }

    public final void intiImageCapture()
    {
        try {
            XnappLog.logWrite("intiImageCapture", "BriefDetails",2,"NAV",false);

            // A non-empty stored URL means a photo was already captured, so it is shown in place
            // of the camera prompt.
            if (!taskDetails.getTaskURL().isEmpty()) {

                // Keying the cached image on the modified time makes Glide reload when a recapture
                // changes that time, instead of showing the older cached picture.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.ic_camera);
                options.signature(new ObjectKey(taskDetails.getImgModifiedDateTime()));//to load the latest image

                Glide.with(this)
                        .load(taskDetails.getTaskURL())
                        .apply(options)
                        .into(ivImageCaptured);

                tvImageCapture.setVisibility(View.GONE);
                ivImageCaptured.setScaleType(ImageView.ScaleType.FIT_XY);
                // The image itself is no longer tappable; the card view shown below becomes the
                // way to retake while the task is editable and not opened from history.
                ivImageCaptured.setEnabled(false);
                if (isImageEditable && !isHistory)
                    ivImageCardView.setVisibility(View.VISIBLE);
            } else {
                ivImageCaptured.setEnabled(!isHistory);//if ishistory false then enabled is true
                ivImageCaptured.setImageDrawable(getResources().getDrawable(R.mipmap.ic_camera));

            }
        }catch (Exception e){
            XnappLog.logException("intiImageCapture", e, "BriefDetails");
        }
    }
//check location is enable or not
    public final boolean isLocationEnabled() {

        // Returns true when GPS or the network provider is on; otherwise it opens the
        // enable-location dialog and returns false, so the caller does not start the camera.
        boolean status = false;
        try {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Dialog type 6 is the one doOkClick answers by opening the system location settings.
            if (!isGPSEnabled && !isNetworkEnabled) {
                EnableLocation();
            } else {
                status=true;
                // The permissions are requested on every call, even when already held, so each
                // successful check goes through onRequestPermissionsResult again and re-registers
                // for location updates.
                final String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                };
                //requests the location and camera permissions
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 200);
            }

        } catch (Exception e) {
            XnappLog.logException("isLocationEnabled", e, "BriefDetails");
        }
        return status;

    }

        /**
         * Attaches the four click handlers; each catches and logs its own exceptions so a failure
         * in one tap does not leave the screen.
         */
        public final void onClickListeners()
    {
        try {



            // Uses the status read at setup or updated by the last submit click or capture, so a
            // task that is still at 0 only gets the enroll-first toast.
            ivImageCaptured.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {

                    try {
                        XnappLog.logWrite("onClick - ivImageCaptured", "BriefDetails",2,"NAV",false);


                    // first confirm that the user status is anything other than zero
                    if(iTaskStatus == 0) {
                        Toast toast = Toast.makeText(BriefDetailsActivity.this, getResources().getString(R.string.MgsTxt_EnrollTask), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else{
                        // capture only when location is enabled
                        if(isLocationEnabled()) {
                            CaptureImage();
                        }
                    }
                    }

                    catch (Exception e){
                        XnappLog.logException("onClick - ivImageCaptured", e, "BriefDetails");

                    }

                }
            });

            // Retake entry shown after a capture; unlike the image tap it does not check the task
            // status, only that location is on.
            ivImageCardView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    try {
                     if(isLocationEnabled()) {
                         XnappLog.logWrite("onClick - ivImageCardView", "BriefDetails",2,"NAV",false);

                         CaptureImage();
                     }
                    }
                    catch (Exception e){
                        XnappLog.logException("onClick - ivImageCardView", e, "BriefDetails");

                    }

                }
            });



            btnTerms.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    try {
                        XnappLog.logWrite("onClick - btnTerms", "BriefDetails",2,"NAV",false);
                    // Terms come from the local database for this task id; null or empty shows a
                    // toast instead of the dialog.
                    String strTerms   =  dbBriefDetails.getTermsAndConditions(taskDetails.getTaskId());
                    if (strTerms != null && !strTerms.isEmpty()) {

                    FragmentManager fm = getSupportFragmentManager();
                        BriefDetailsDlgFragment  detailsDlgFragment  = BriefDetailsDlgFragment.newInstance(strTerms);

                        detailsDlgFragment.show(fm, "fragment_tc_status");
                    }
                    else{
                        Toast toast = Toast.makeText(BriefDetailsActivity.this,
                                getResources().getString(R.string.MgsTxt_TermsNotAvailable), Toast.LENGTH_LONG);
                        toast.show();
                    }
                     }
                    catch (Exception e){
                        XnappLog.logException("onClick - btnTerms", e, "BriefDetails");

                    }

                }
            });

            // Decides between enrolling, submitting a captured image, or explaining why neither is
            // possible.
            btnTaskSubmit.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {

                    try {
                        XnappLog.logWrite("onClick - btnTaskSubmit", "BriefDetails",2,"NAV",false);

                        // Re-read here because a capture since setup may have changed the stored
                        // status.
                        if (dbBriefDetails.getTaskStatus(taskDetails.getTaskId()) == -1)
                            iTaskStatus = taskDetails.getStatus();
                        else
                            iTaskStatus = dbBriefDetails.getTaskStatus(taskDetails.getTaskId());

                        if (iTaskStatus == 0) {
                            isEnrollAction = true;
                            XnappLog.logWrite("onClick - btnTaskSubmit - isEnrollAction - true", "BriefDetails",2,"NAV",false);
                            //call enroll
                            getLocationDetailsAndCallWeb();
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            DialogFragment alertDialog = null;
                            // Submit validation is tested before statuses 3 and 1, so a status 3
                            // task that fails validation shows the date error; a task at status 2
                            // or 4 that passes validation submits and leaves alertDialog null.
                            if (((iTaskStatus == 2) || (iTaskStatus == 4)) && (taskDetails.isSubmitValidation())) {
                                isEnrollAction = false;
                                XnappLog.logWrite("onClick - btnTaskSubmit - isEnrollAction - false", "BriefDetails",2,"NAV",false);
                                //call submit
                                taskDetails = dbBriefDetails.getTaskDbURL(taskDetails);
                                // The refresh just before gives getTaskURL the photo path that
                                // DoneButtonForCamera stored, which is the file uploaded next.
                                getLocationDetailsAndCallWeb();
                            } else if (!(taskDetails.isSubmitValidation()))
                                alertDialog = AlertDlgFragment.newInstance(BriefDetailsActivity.this.getString(R.string.MsgText_task_DateError),
                                        5, false, true, true);
                            else if (iTaskStatus == 3)
                                alertDialog = AlertDlgFragment.newInstance(BriefDetailsActivity.this.getString(R.string.MsgText_task_Completed),
                                        5, false, true, true);
                            else if (iTaskStatus == 1) {
                                alertDialog = AlertDlgFragment.newInstance(BriefDetailsActivity.this.getString(R.string.MsgText_task_imageCapture),
                                        5, false, true, true);
                            }

                            // Statuses with no matching branch, such as any value above 4 with
                            // validation passing, show nothing.
                            if (null != alertDialog) {
                                alertDialog.show(fm, "dialog");
                            }
                        }
                    }
                    catch (Exception e){
                        XnappLog.logException("onClick - btnTaskSubmit", e, "BriefDetails");
                    }

                }
            });

        } catch (Exception e) {

            XnappLog.logException("onClickListeners", e, "BriefDetails");
        }


    }

    @Override

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 200 is shared by every permission request in this class, so the setup request,
        // isLocationEnabled and CaptureImage all end up here.
        if (requestCode == 200) {
            try {
                XnappLog.logWrite("FINE_LOCATION_REQUEST_CODE", "BriefDetails",2,"NAV",false);

                // Only the first result is checked; when only the camera was missing, that first
                // entry is the camera result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Either fine or coarse location is enough to continue.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    String locationProvider = null;
                    // The network provider is preferred when both are on.
                    if (isNetworkEnabled)
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    else if (isGPSEnabled)
                        locationProvider = LocationManager.GPS_PROVIDER;
                    // Updates arrive at most once a second and only after a move of at least two
                    // metres; onLocationChanged stores each one.
                    locationManager.requestLocationUpdates(
                            locationProvider, 1000L,
                            2.0F, this);
                    Location location = null;
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(locationProvider);

                    }
                    // The last known fix fills the coordinates at once, so a capture can succeed
                    // before the first update arrives.
                    if (location != null) {
                        GeoCodeX = location.getLatitude();
                        GeoCodeY = location.getLongitude();
                    }
                } else {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.MgsTxt_PermissionFail), Toast.LENGTH_LONG);
                    toast.show();
                }

            } catch (Exception e) {

                XnappLog.logException("onRequestPermissionsResult", e, "BriefDetails");
            }
        }
        // Runs after the handling above for any request code, except when the location re-check
        // returned early.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Routes the submit click: an enroll goes straight to the web call, while a submit first
     * uploads the captured image.
     */
    public final void getLocationDetailsAndCallWeb()
    {
        try {
            XnappLog.logWrite("getLocationDetailsAndCallWeb", "BriefDetails",2,"NAV",false);

            if(isEnrollAction) {
                XnappLog.logWrite("getLocationDetailsAndCallWeb - calling WebCallUpdateTaskResponse()", "BriefDetails",2,"NAV",false);

                WebCallUpdateTaskResponse();
            }
            else {

                XnappLog.logWrite("getLocationDetailsAndCallWeb - UploadImageTOS3", "BriefDetails",2,"NAV",false);
                // For example, customer 12 and task 7 give image_12_7_ followed by a random UUID
                // and .jpg, so repeated uploads for one task never share a name.
                String fileName ="image_" + mainApp.getCustomerId() + "_" + taskDetails.getTaskId() + "_" + UUID.randomUUID().toString() + ".jpg";
                // taskDetails.getTaskURL() here is the local photo path refreshed from the
                // database just before.
                new UploadImageTOS3(this).execute(taskDetails.getTaskURL(), fileName);
            }

        }catch (Exception e){
            XnappLog.logException("getLocationDetailsAndCallWeb", e, "BriefDetails");
        }

    }

    /**
     * Shown when both location providers are off; type 6 ties the OK button to doOkClick.
     */
    public final void EnableLocation() {
        try {
            XnappLog.logWrite("EnableLocation", "BriefDetails",2,"NAV",false);

            FragmentManager fm = getSupportFragmentManager();
            DialogFragment alertDialog = AlertDlgFragment.newInstance(BriefDetailsActivity.this.getString(R.string.MsgText_Gps_Enable),
                    6, false, false, true);
            alertDialog.show(fm, "dialog");
        } catch (Exception e) {

            XnappLog.logException("EnableLocation", e, "BriefDetails");
        }

    }

    /**
     * Builds and signs the UpdateTaskResponse request and sends it; the reply comes back through
     * the broadcast receiver.
     */
    public void WebCallUpdateTaskResponse() {
        try {
            // Disabled so a second tap cannot send again while the request is pending; the
            // receiver's failure paths, the local write and the catch below enable it again.
            btnTaskSubmit.setEnabled(false);
            XnappLog.logWrite("WebCallUpdateTaskResponse", "BriefDetails",2,"NAV",false);

            //request data that gets signed
            final JSONObject requestData = new JSONObject();
            requestData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
            requestData.put("customer_id", mainApp.getCustomerId());
            requestData.put("task_id", taskDetails.getTaskId());
            requestData.put("response_datetime", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            requestData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            requestData.put("registration_key", XnappSelfieMain.getInstance().getRegistrationkey());
            requestData.put("task_url", strTaskURL);
            // Derived from the task's original status, not from iTaskStatus: a task that arrived
            // at 0 sends 1, any other sends 3.
            requestData.put("status", taskDetails.getStatus() == 0 ? 1 : 3);
            // Sent as they stand, so a request made before any fix carries 0.0 for both.
            requestData.put("latitude", GeoCodeX);
            requestData.put("longitude", GeoCodeY);
            requestData.put("token_id", XnappSelfieMain.getInstance().getTokenId());

            // The signature covers the exact string form of requestData, so no field may be added
            // to it after this line.
            final String strSignature = Encryption.signData(Encryption.hashJson(requestData.toString()));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", requestData);
            jsonObject.put("signature", strSignature);


            XnappLog.logWrite("WebCallUpdateTaskResponse  ", "BriefDetails");

            // The action string given here equals the receiver's filter in onCreate, which is how
            // the reply reaches this screen.
            new RestServiceTask(this, true,getResources().getString(isEnrollAction ? R.string.MgsTxt_TaskEnroll : R.string.MgsTxt_TaskSubmit))
                    .execute(mainApp.getRSBaseUrl(), "UpdateTaskResponse", "POST", "com.evdenor.xnappselfie.intentaction.briefDetailsActivity",
                            jsonObject.toString());

        } catch (Exception e) {
            // A failure before the request is sent would otherwise leave the button disabled.
            btnTaskSubmit.setEnabled(true);//enabling back the button
            XnappLog.logException("WebCallUpdateTaskResponse", e, "BriefDetails");
        }
    }

    //stores the URL of the uploaded image
    public void mGetUrlPath(String strURL) {
        XnappLog.logWrite("mGetUrlPath", "BriefDetails",2,"NAV",false);


        // Read later as task_url by WebCallUpdateTaskResponse and stored as TaskURL by
        // IOUpdateDataToCustomerTaskStatus.
        strTaskURL = strURL;
    }

    /**
     * Starts the camera app with an output file chosen in advance; the result comes back to
     * onActivityResult under request code 1.
     */
    public final void CaptureImage()
    {
        try {
            XnappLog.logWrite("onClick - CaptureImage", "BriefDetails",2,"NAV",false);

            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Skips everything when no installed app handles the capture intent.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                photoFile = null;
                // Below Android M the picture goes under getExternalFilesDir and is passed as a
                // file URI; from M on it goes under the app files path and is shared through
                // FileProvider.
                boolean legacyStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
                photoFile = createImageFile(legacyStorage);
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The authority must match a provider declared in the manifest, or
                        // getUriForFile throws and the catch below logs it.
                        photoURI = FileProvider.getUriForFile(BriefDetailsActivity.this,
                                "com.evdenor.xnapp.ezeeshop.provider",
                                photoFile);

                        // Lets the resolved camera app read and write the content URI it is given.
                        grantUriPermission(takePictureIntent.resolveActivity(getPackageManager()).getPackageName(), photoURI,
                                (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));


                        boolean isPermissionGranted = isPermissionGranted(BriefDetailsActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA}, 200);

                        // When a permission is missing, the request has just been issued and the
                        // camera is not started, so the user must tap again after granting.
                        if (isPermissionGranted) {
                            //set the intent to put the photo URI address as output
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,  photoURI);
                            startActivityForResult(takePictureIntent, 1);
                        }

                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(takePictureIntent, 1);

                    }
                }
            }
        }
        catch (Exception e){
            XnappLog.logException("CaptureImage", e, "BriefDetails");
        }

    }




    /**
     * Returns a new file under the TaskPictures folder, named JPEG_ with the current time to the
     * second, and stores its path in currentPhotoPath; returns null on any exception.
     */
    public final File createImageFile(boolean isLegacyStorage) {
        // Create an image file name
        File imageFile;

        try {
            XnappLog.logWrite("createImageFile", "BriefDetails",2,"NAV",false);


            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            String strStoragePath;

            if (isLegacyStorage)
                strStoragePath = getExternalFilesDir("TaskPictures/").toString();
            else
                strStoragePath = XnappSelfieMain.getInstance().getApplicationFilesPath() + "/TaskPictures/";
            File file = new File(strStoragePath);
            // mkdir creates only the last folder, so the parent path must already exist.
            if (!file.exists()) {
                file.mkdir();
            }
            // Only the File object is made here; the camera app creates the actual file.
            imageFile = new File(file.getPath(), imageFileName);

            currentPhotoPath = imageFile.getAbsolutePath();

        }
        catch (Exception e){
            XnappLog.logException("createImageFile", e, "BriefDetails");

            imageFile = null;
        }

        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 1 is the one used by CaptureImage; a cancelled capture leaves the status
        // and the view unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            try {
                // A capture taken with no location fix is not recorded, though the camera may
                // already have written the file.
                if (GeoCodeX == 0.0 && GeoCodeY == 0.0) {
                    XnappLog.logWrite("onActivityResult - geo code not captured", "BriefDetails",2,"NAV",false);

                    Toast.makeText(BriefDetailsActivity.this, getResources().getString(R.string.MgsTxt_GeoCodeCaptureFail), Toast.LENGTH_LONG).show();
                }
                else {
                    DoneButtonForCamera();
                }

            }

            catch (Exception e) {
                XnappLog.logException("onActivityResult - REQUEST_TAKE_PHOTO", e, "BriefDetails");
            }
        }
    }

    /**
     * Only message type 6, the location prompt, acts on OK; the type 5 alerts from the submit
     * button have no action here.
     */
    @Override
    public void doOkClick(int typeOfMessage) {
        //opens the location settings when the GPS alert is confirmed
        if (typeOfMessage == 6) {
            try {
                XnappLog.logWrite("ALERTMSGTYPE_GPSENABLE", "BriefDetails",2,"NAV",false);


                Intent viewIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(viewIntent);

            } catch (Exception e) {
                XnappLog.logException("doOkClick - BriefDetailsActivity", e, "BriefDetails");

            }

        }
    }

    /**
     * Cancel does nothing for any message type.
     */
    @Override
    public void doCancel(int i) {

    }





    /**
     * Records a finished capture in the local row and then shows it.
     */
    public final void DoneButtonForCamera() {
        try {
            XnappLog.logWrite("DoneButtonForCamera - UpdateTaskURLOrStatus", "BriefDetails",2,"NAV",false);



            LinkedHashMap<String, String> args = new LinkedHashMap<>();
            args.clear();
            // Read straight from the database, so a missing row yields whatever getTaskStatus
            // returns for it.
            iTaskStatus = dbBriefDetails.getTaskStatus(taskDetails.getTaskId());
            // 1 becomes 2 and 3 becomes 4; other values, such as 2 or 4 on a retake, are written
            // back unchanged.
            if (iTaskStatus == 1)
                iTaskStatus = 2;
            else if (iTaskStatus == 3)
                iTaskStatus = 4;
            // Each key is the placeholder from the SQL with its question mark escaped as a regular
            // expression would need, and the LinkedHashMap keeps the insertion order.
            args.put("\\?CustomerID", String.valueOf(mainApp.getCustomerId()));
            args.put("\\?TaskID", String.valueOf(taskDetails.getTaskId()));
            args.put("\\?Status", String.valueOf(iTaskStatus));
            args.put("\\?ModifiedDateTime", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            // The placeholder covers a whole assignment with its trailing comma, so the SET clause
            // becomes TaskURL = 'path', Status = 2, and so on.
            args.put("\\?TaskUrl", "TaskURL = '" + currentPhotoPath + "',");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xoCustomerTaskStatus SET ?TaskUrl Status = ?Status, ModifiedDateTime = '?ModifiedDateTime' WHERE CustomerID = ?CustomerID AND TaskID = ?TaskID", args);
            // Uses the same path that was just written to the database.
            grabImage(currentPhotoPath);

        }
        catch (Exception e){
            XnappLog.logException("DoneButtonForCamera", e, "BriefDetails");
        }

    }

    @Override
    public void onBackPressed() {
        try{
            // The caller always receives RESULT_OK with no data, whether or not anything changed.
            setResult(RESULT_OK);//no result data
            finish();
        }
        catch (Exception e){
            XnappLog.logException("onBackPressed", e, "BriefDetails");
        }
    }

    /**
     * Shows a captured photo, rotated and scaled to the screen, and turns the image area into its
     * captured state.
     */
    public void grabImage(String strImagePath) {
        try {
            XnappLog.logWrite("grabImage", "BriefDetails",2,"NAV",false);

            photoFile = new File(strImagePath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Notifies observers of the URI used for the capture before it is rebuilt from the
                // path below.
                getContentResolver().notifyChange(photoURI, null);
                photoURI = FileProvider.getUriForFile(BriefDetailsActivity.this, "com.evdenor.xnapp.ezeeshop.provider", photoFile);
            }

            // The bitmap is first decoded at a size sampled to the display, then rotated by
            // CommonMethods.rotateImage using the same file path.
            Bitmap rotatedBitmap = CommonMethods.rotateImage(getImageBitmap(strImagePath), strImagePath);
            imageViewLayout.requestLayout();
            ivImageCaptured.setImageBitmap(rotatedBitmap);
            tvImageCapture.setVisibility(View.GONE);
            ivImageCaptured.setEnabled(false);
            // Unlike intiImageCapture, this does not check isHistory, which is safe here only
            // because history tasks disable the capture view in setup.
            if (isImageEditable)
                ivImageCardView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            XnappLog.logException("grabImage", e, "BriefDetails");
        }

    }

    /**
     * Passes the display width and height as the target size so large camera files are decoded
     * sampled down.
     */
    public final Bitmap getImageBitmap(String strImagePath) {
        Display display = getWindowManager().getDefaultDisplay();
        return CommonMethods.decodeSampledBitmap(strImagePath, display.getWidth(), display.getHeight());
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            XnappLog.logWrite("onResume", "BriefDetails",2,"NAV",false);

            // Logs a screen view on every resume, including a return from the camera app.
            CommonMethods.recordScreenView("Brief Details", this);

        }
        catch (Exception e){
            XnappLog.logException("onResume", e, "BriefDetails");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            XnappLog.logWrite("onDestroy", "BriefDetails",2,"NAV",false);

            // Stops updates registered in onRequestPermissionsResult so the manager no longer
            // holds this instance.
            if (locationManager != null)
                locationManager.removeUpdates(this);

            // If the receiver was never registered because onCreate failed early, this throws and
            // the catch only logs it.
            unregisterReceiver(receiver);
        }
        catch (Exception e){
            XnappLog.logException("onDestroy", e, "BriefDetails");
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        try {
            XnappLog.logWrite("onLocationChanged", "BriefDetails",2,"NAV",false);

            // Overwrites the shared static coordinates used by the next capture and the next web
            // request.
            GeoCodeX = location.getLatitude();
            GeoCodeY = location.getLongitude();
        }
        catch (Exception e){
            XnappLog.logException("onLocationChanged", e, "BriefDetails");
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only warns; the coordinates keep their last value.
        Toast.makeText(this, getResources().getString(R.string.MgsTxt_GpsEnable), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes a successful server reply to the local table: a submit updates the existing row, an
     * enroll inserts a new one keyed by the server's transaction id and closes the screen.
     */
    public final void IOUpdateDataToCustomerTaskStatus() {

        LinkedHashMap<String, String> hmArgs = new LinkedHashMap<>();
        try {
            XnappLog.logWrite("IOUpdateDataToCustomerTaskStatus", "BriefDetails",2,"NAV",false);

            // Re-enabled before the write, so a local failure still leaves the button usable.
            btnTaskSubmit.setEnabled(true);

            hmArgs.clear();
            hmArgs.put("\\?CustomerID", String.valueOf(mainApp.getCustomerId()));
            hmArgs.put("\\?TaskID", String.valueOf(taskDetails.getTaskId()));
            hmArgs.put("\\?ResponseDateTime", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            hmArgs.put("\\?ModifiedDateTime", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            // The same mapping the web request used: 1 for an enroll, 3 for a submit.
            hmArgs.put("\\?Status", (isEnrollAction) ? String.valueOf(1) : String.valueOf(3));
            hmArgs.put("\\?TaskURL", strTaskURL);

            // A submit keeps the screen open and stores the uploaded URL from strTaskURL in place
            // of the local photo path written by DoneButtonForCamera.
            if (!isEnrollAction) {
                XnappLog.logWrite("IOUpdateDataToCustomerTaskStatus - UpdateXoCustomerTaskStatus", "BriefDetails",2,"NAV",false);

                XnappSelfieMain.getInstance().getXSDBAdapter()
                        .executeNonQuery("UPDATE xoCustomerTaskStatus SET ResponseDateTime = '?ResponseDateTime', TaskURL = '?TaskURL', Status = ?Status, ModifiedDateTime = '?ModifiedDateTime' WHERE CustomerID = ?CustomerID AND TaskID = ?TaskID", hmArgs);
                Toast.makeText(BriefDetailsActivity.this, getResources().getString(R.string.MgsTxt_TaskImageSubmited), Toast.LENGTH_SHORT).show();
            } else {
                XnappLog.logWrite("IOUpdateDataToCustomerTaskStatus - InsertToXoCustomerTaskStatus", "BriefDetails",2,"NAV",false);

                // These three values are needed only by the insert; the update ignores them.
                hmArgs.put("\\?CustomerTaskStatusID", String.valueOf(CustomerTaskStatusID));
                hmArgs.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
                hmArgs.put("\\?SubTaskID", "");

                XnappSelfieMain.getInstance().getXSDBAdapter()
                        .executeInsertOrUpdate("INSERT INTO xoCustomerTaskStatus(CustomerTaskStatusID, DistributorID, CustomerID, TaskID, SubTaskID, ResponseDateTime, Status, TaskURL, ModifiedDateTime) VALUES (?CustomerTaskStatusID, ?DistributorID, ?CustomerID, ?TaskID, '?SubTaskID', '?ResponseDateTime', ?Status, '?TaskURL', '?ModifiedDateTime')",
                                hmArgs);

                // Returns RESULT_OK to the caller as soon as the enroll row is written.
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            XnappLog.logException("IOUpdateDataToCustomerTaskStatus", e, "BriefDetails");
        } finally {
            // Runs after either branch, including a failure.
            hmArgs.clear();
        }
    }

}
