/*
 * Runs a prospect-outlet enrollment screen. It first asks the server to set the prospect's status,
 * and only when that reply succeeds does it build a three-section form for a proof document,
 * outlet photos and an address picked on a map. Each server call goes through RestServiceTask with
 * a signed JSON body and an action string, and that string matches one the receiver field handles.
 * Camera and gallery results reach grabImage through onActivityResult. Submitting validates the
 * form, then walks through upload steps that end in UpdateProspectDetailsToServer. Expansion
 * flags, file paths, the proof type and coordinates are shared fields that these steps read and
 * write.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.OutletImagesHVAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.AsyncAddressFetch;
import com.evdenor.xnapp.xnappselfie.comms.AsyncGeneratePdfImage;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.comms.UploadProspectFileOS3;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.EnrolmentDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.ProofDocsDetails;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the enrollment form. It is also the map-ready callback, the alert-dialog click
 * target and the enrollment-dialog listener, so dialog ids and map events all come back to this
 * one object.
 */
public class POEnrollmentActivity extends BackNavigationActivity implements OnMapReadyCallback, Interfaces.IAlertDialogClicks, Interfaces.IEnrollmentDlgListener {
    /**
     * Each header row (the ll fields) toggles the sublayout below it. Only one section is open at
     * a time, because each click handler clears the other two flags.
     */
    public LinearLayout llDocument, llOutletImage, llAddress, DocumentSublayout, OutletSublayout;
    /**
     * Address section is a scroll view, and the map inside it uses
     * requestDisallowInterceptTouchEvent to stop the scroll view from taking map gestures.
     */
    public NestedScrollView AddressSublayout;
    /**
     * The ivComplete images show a green dot or an incomplete marker per section, as set by
     * intIsDataFilled. The ivExpand images show the expand-more or expand-less arrow.
     */
    public ImageView  ivDocument, ivEditImage, ivOutletImage, ivExpandDocument, ivExpandOutlet,
            ivExpandAddress, ivCompleteDocument, ivCompleteOutlet, ivCompleteAddress;

    public Button btnSubmitDetails;
    public EditText etZipCode;
    public EditText etDocumentNumber;
    public EditText etTaxNumber,etAddress1,etOutletName,etAddress2,etAddress3,etCity,etState;
    /**
     * Local path of the picked document image. It is empty until grabImage stores one, and its
     * emptiness drives both the completeness dot and the submit path.
     */
    public String strDocumentLocalFilePath = "";
    public String strDocumentS3FilePath;
    /**
     * Holds a path only when exactly one outlet photo exists. grabImage empties it again once a
     * second photo is added, and that is the signal for mGetDocumentImagePathFromS3 to build a PDF
     * instead.
     */
    public String strOutletLocalFilePath = "";
    /**
     * Text of the chosen document type in the current language, or empty while the placeholder
     * entry is selected.
     */
    public String strSpinnerItemSelected = "", strOutletS3FilePath;
    /**
     * Open state of the document, outlet and address sections. They are read by
     * layoutClickBehaviour after each header click.
     */
    public boolean isDocumentExpand, isOuLetImageExpand, isAddressExpand;
    public Spinner DocumentSpinner;
    /**
     * Status id of the chosen proof document. It is -1 for the placeholder and 0 until the spinner
     * first reports a selection, and it is sent as proof_type.
     */
    public int iProofType;
    /**
     * 0.0 in both coordinates means no location is chosen yet. validateTheDataToServer blocks
     * submission while either one is still 0.0.
     */
    public double dLatitude = 0.0;
    public double dLongitude = 0.0;
    /**
     * Tells createImageFile and grabImage whether the next image belongs to the document slot
     * (true) or the outlet list (false). It must be set before the camera or gallery starts, and
     * grabImage resets it to false afterwards.
     */
    public boolean isDocumentClicked;
    public ConstraintLayout CLOutletImage;
    public ConstraintLayout CLDocumentImage;
    public RecyclerView rvOutletImage;
    /**
     * Absolute path of the file created for the last camera capture. onActivityResult reads it for
     * request 104, since the camera writes to that file and returns no path.
     */
    public String currentPhotoPath;
    public TextView tvDocumentImageUpload,tvOutletImageUpload;
    public File photoFile;
    public Intent takePictureIntent;
    public Uri  photoURI;
    public OutletImagesHVAdapter outletImagesHVAdapter;
    /**
     * Index 0 always holds the add-image icon, and captured outlet photos are appended after it. A
     * size of 1 means no photo, 2 means one photo and more than 2 means several.
     */
    public ArrayList<android.graphics.Bitmap> bitmapArrayList;
    /**
     * Icon kept at position 0 of bitmapArrayList. Tapping that position in the strip starts
     * another capture.
     */
    public Bitmap iconAddImage;
    public GoogleMap mGoogleMap;
    public SupportMapFragment mapFrag;
    /**
     * Geocoder created once in initialize and handed to every AsyncAddressFetch.
     */
    public Geocoder geo;
    public AutocompleteSupportFragment autocompleteFragment;
    /**
     * Index 0 is a placeholder row with status -1, followed by the server's document types in
     * reply order. The spinner is built from this list in the same order, so a spinner position is
     * also an index here.
     */
    public  ArrayList<ProofDocsDetails>  arrProofDetails = new ArrayList<>();
    /**
     * Filter for the three reply actions. It is registered in onCreate before any request is sent.
     */
    public IntentFilter poIntentFilter;
    /**
     * Routes each server reply by its intent action. Every branch reads the response JSON from the
     * same extra key and treats status_id 1 as success. A parse error or a missing extra is caught
     * and only logged.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                XnappLog.logWrite("receiver::", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);

                // Document-type list reply. On success it fills arrProofDetails and the spinner.
                // On a failure status it shows a toast and closes the screen.
                if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.prospet.outlet.proofdocument")) {
                    final String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    XnappLog.logWrite("receiver::INTENT_ACTION_PROSPET_OUTLET_PROOF_DOCUMENT::" +strResponse, "POEnrollmentActivity", Log.VERBOSE, "NAV", false);

                    // A null or empty response does nothing in this branch, so the spinner keeps
                    // no items.
                    if (strResponse != null && !strResponse.isEmpty()) {
                        final JSONObject jObGetRsResponse = new JSONObject(strResponse);
                        int iStatusId = jObGetRsResponse.optInt("status_id");

                        // responseData arrives as a JSON array encoded inside a string, so it is
                        // parsed a second time.
                        if (iStatusId == 1) {

                            String strJobjectResponse = jObGetRsResponse.optString("responseData");
                            final JSONArray jArrayGetRsDocumentResponse = new JSONArray(strJobjectResponse);

                            // Placeholder row first, so that spinner position 0 asks the user to
                            // pick a type. onItemSelected recognises it by its text in either
                            // language.
                            ProofDocsDetails setProofDetails = new ProofDocsDetails();
                            setProofDetails.setStatusID(-1);
                            setProofDetails.setStrProofDescription(getResources().getString(R.string.MsgTxt_Select_DocType));
                            setProofDetails.setStrProofDescriptionA(getResources().getString(R.string.MsgTxt_Select_DocTypeA));
                            setProofDetails.setStrModifiedDateTime("");
                            arrProofDetails.add(setProofDetails);

                            for (int iCount = 0; iCount < jArrayGetRsDocumentResponse.length(); iCount++) {
                                JSONObject jObject = jArrayGetRsDocumentResponse.getJSONObject(iCount);

                                ProofDocsDetails getProofDetails = new ProofDocsDetails();
                                getProofDetails.setStatusID(jObject.getInt("StatusID"));
                                getProofDetails.setStrProofDescription(jObject.getString("Description"));
                                getProofDetails.setStrProofDescriptionA(jObject.getString("DescriptionA"));
                                getProofDetails.setStrModifiedDateTime(jObject.getString("ModifiedDateTime"));
                                arrProofDetails.add(getProofDetails);
                            }
                            // The adapter must be built after the list is complete, because it
                            // copies the descriptions once. Later changes to arrProofDetails would
                            // not reach the spinner.
                            initSpinnerAdapter();
                        } else {
                            // An empty mapped message falls back to a generic
                            // missing-document-type text before the screen finishes.
                            String strStatusError = CommonMethods.getRSResponseErrMsg(iStatusId);
                            if (strStatusError.isEmpty()) {
                                strStatusError = getResources().getString(R.string.MsgTxt_document_type_missing);
                            }
                            XnappLog.logWrite("Registration Failed Error ", strStatusError + ":" + iStatusId);
                            Toast.makeText(POEnrollmentActivity.this, strStatusError, Toast.LENGTH_LONG).show();
                            POEnrollmentActivity.this.finish();
                        }
                    }
                } else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.update.prospectdetails")) {
                    final String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    XnappLog.logWrite("receiver::INTENT_ACTION_PROSPET_UPDATE_PROSPECT_DETAILS::" +strResponse, "POEnrollmentActivity", Log.VERBOSE, "NAV", false);

                    if (strResponse != null && !strResponse.isEmpty()) {
                        final JSONObject jObGetRsResponse = new JSONObject(strResponse);
                        int iStatusId = jObGetRsResponse.optInt("status_id");
                        if (iStatusId == 1) {
                            XnappSelfieMain.getInstance().setWhiteSpaceOutletStatus(1);
                            FragmentManager fm = getSupportFragmentManager();
                            DialogFragment enrollmentDialog = EnrolmentDlgFragment.newInstance();
                            enrollmentDialog.show(fm, "fragment_enrollment_entry");
                        }else if(iStatusId==53){
                            showAlertDialogBox(10);
                        }else if(iStatusId==54){
                            showAlertDialogBox(11);
                        }
                    }else if (strResponse != null && strResponse.isEmpty()) {
                        showAlertDialogBox(12);
                   }
                    XnappLog.logWrite("receiver::INTENT_ACTION_PROSPET_UPDATE_PROSPECT_DETAILS", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);
                }else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.updateprospectstatus")) {
                    XnappLog.logWrite("receiver::INTENT_ACTION_UPDATE_PROSPECT_STATUS", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);
                    final String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
                    if (strResponse != null && !strResponse.isEmpty()) {
                        final JSONObject jObGetRsResponse = new JSONObject(strResponse);
                        int iStatusId = jObGetRsResponse.optInt("status_id");
                        if (iStatusId == 1) {
                            loadPoEnrollmentForm();
                        }else{
                            showAlertDialogBox(13);
                        }
                    }else if (strResponse != null && strResponse.isEmpty()) {
                        showAlertDialogBox(13);
                    }
                }
            } catch(Exception e){
                // The action is logged with the exception, so a failure can be traced to the reply
                // that caused it.
                XnappLog.logException("BroadcastReceiver - onReceive:" + intent.getAction(), e, "POEnrollmentActivity");
            }
        }
    };

    /**
     * Startup order matters here. The receiver is registered before initUpdateProspectStatus sends
     * its request, so the reply cannot arrive unheard. The form itself waits for that reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            XnappLog.logWrite("onCreate", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);

            // If the shared check reports that this screen is already loaded, this instance closes
            // before registering anything. onDestroy then catches the unregister failure.
            if (CommonMethods.checkIfActivityOrMethodLoaded(this)) {
                finish();
                return;
            }
            setToolbar(getResources().getString(R.string.title_activity_POEnrollmentActivity));
            initBroadCastReceiver();
            initUpdateProspectStatus();
        } catch (Exception e) {
            XnappLog.logException("OnCreate:", e, "POEnrollmentActivity");
        }
    }


    public final void initBroadCastReceiver() {
        try {
            XnappLog.logWrite("intBroadCastReceiver", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);
            poIntentFilter = new IntentFilter();
            poIntentFilter.addAction("com.evdenor.xnappselfie.intentaction.updateprospectstatus");
            poIntentFilter.addAction("com.evdenor.xnappselfie.intentaction.prospet.outlet.proofdocument");
            poIntentFilter.addAction("com.evdenor.xnappselfie.intentaction.update.prospectdetails");
            // Registered as not exported, so only broadcasts from within this app reach the
            // receiver.
            ContextCompat.registerReceiver(this, receiver, poIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            XnappLog.logException("intBroadCastReceiver:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Posts UpdateProspectStatus with prospect_status 3 for the current registration id. The reply
     * comes back under the updateprospectstatus action.
     */
    public final void initUpdateProspectStatus() {
        try {
            XnappLog.logWrite("initUpdateProspectStatus", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);
            final JSONObject jObGetUpdateProspectStatus = new JSONObject();
            jObGetUpdateProspectStatus.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jObGetUpdateProspectStatus.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jObGetUpdateProspectStatus.put("registration_id",XnappSelfieMain.getInstance().getRegistrationID());
            jObGetUpdateProspectStatus.put("prospect_status", 3);

            // The data object is hashed as text and signed. The request body is then {data,
            // signature}, and the same wrapping is used by every request in this class.
            final String strSignature = Encryption.signData(Encryption.hashJson(jObGetUpdateProspectStatus.toString()));
            final JSONObject jObGetSignedUpdateProspectStatus = new JSONObject();
            jObGetSignedUpdateProspectStatus.put("data",jObGetUpdateProspectStatus);
            jObGetSignedUpdateProspectStatus.put("signature", strSignature);

            final RestServiceTask taskDocumentType = new RestServiceTask(POEnrollmentActivity.this, true, getResources().getString(R.string.Msg_loading_ProofDocs));
            // The arguments are, in order: base URL, service method, HTTP verb, the broadcast
            // action the reply is matched on, and the signed body.
            taskDocumentType.execute(new String[]{XnappSelfieMain.getInstance().getRSBaseUrl(), "UpdateProspectStatus", "POST", "com.evdenor.xnappselfie.intentaction.updateprospectstatus", jObGetSignedUpdateProspectStatus.toString()});

        } catch (Exception e) {
            XnappLog.logException("initUpdateProspectStatus:", e, "POEnrollmentActivity");
        }
    }


    /**
     * Builds the form once the status update succeeds. The document-type request goes out first so
     * it can load while the views are set up. initialize must run before intIsDataFilled,
     * onClickListener and initHorizontalOutletImages, because those use the views and the bitmap
     * list it creates. initMap comes last because onMapReady uses the autocomplete fragment.
     */
    public final void loadPoEnrollmentForm() {
        try {
            XnappLog.logWrite("loadPoEnrollmentForm", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            intApiForDocumentType();
            initialize();
            intIsDataFilled();
            onClickListener();
            initHorizontalOutletImages();
            initMap();
        } catch (Exception e) {
            XnappLog.logException("loadPoEnrollmentForm:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Requests enum_type 4 for the current principle number. The reply fills the document-type
     * spinner through the proofdocument branch of the receiver.
     */
    public final void intApiForDocumentType() {
        try {
            XnappLog.logWrite("intApiForDocumentType WebCall ", "POEnrollmentActivity");
            JSONObject jObGetDocumentType = new JSONObject();
            jObGetDocumentType.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jObGetDocumentType.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jObGetDocumentType.put("principle_number", XnappSelfieMain.getInstance().getiPrincipleNumber());
            jObGetDocumentType.put("enum_type", 4);

            String strSignature = Encryption.signData(Encryption.hashJson(jObGetDocumentType.toString()));
            JSONObject jObSignedGetDocumentType = new JSONObject();
            jObSignedGetDocumentType.put("data", jObGetDocumentType);
            jObSignedGetDocumentType.put("signature", strSignature);

            final RestServiceTask taskDocumentType = new RestServiceTask(POEnrollmentActivity.this, true, getResources().getString(R.string.Msg_loading_ProofDocs));
            taskDocumentType.execute(new String[]{XnappSelfieMain.getInstance().getRSBaseUrl(), "getprinciplestatusenumdetails", "POST", "com.evdenor.xnappselfie.intentaction.prospet.outlet.proofdocument", jObSignedGetDocumentType.toString()});
        } catch (Exception e) {
            XnappLog.logException("intApiForDocumentType:", e, "POEnrollmentActivity");
        }
    }

    public final void initialize() {
        try {
            XnappLog.logWrite("initialize", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);

            // Location is the first permission in this array, so under request code 99
            // grantResults[0] in onRequestPermissionsResult refers to location.
            String[] strPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            CommonMethods.isPermissionGranted(this, strPermissions, 99);

            llDocument = (LinearLayout) findViewById(R.id.llDocument);
            llOutletImage = (LinearLayout) findViewById(R.id.llOutletImage);
            llAddress = (LinearLayout) findViewById(R.id.llAddress);
            DocumentSublayout = (LinearLayout) findViewById(R.id.DocumentSublayout);
            OutletSublayout = (LinearLayout) findViewById(R.id.OutletSublayout);
            AddressSublayout = (NestedScrollView) findViewById(R.id.AddressSublayout);
            ivExpandDocument = (ImageView) findViewById(R.id.ivExpandDocument);
            ivExpandOutlet = (ImageView) findViewById(R.id.ivExpandOutlet);
            ivExpandAddress = (ImageView) findViewById(R.id.ivExpandAddress);
            ivDocument = (ImageView) findViewById(R.id.ivDocument);
            ivEditImage = (ImageView) findViewById(R.id.ivEditImage);
            // The edit icon stays hidden until a document image exists. grabImage shows it at the
            // same time it makes ivDocument unclickable.
            ivEditImage.setVisibility(View.GONE);
            DocumentSpinner = (Spinner) findViewById(R.id.DocumentSpinner);
            etAddress1 = (EditText) findViewById(R.id.etAddress1);
            etAddress2 = (EditText) findViewById(R.id.etAddress2);
            etAddress3 = (EditText) findViewById(R.id.etAddress3);
            etCity = (EditText) findViewById(R.id.etCity);
            etZipCode = (EditText) findViewById(R.id.etZipCode);
            etState = (EditText) findViewById(R.id.etState);

            etDocumentNumber = (EditText) findViewById(R.id.etDocumentNumber);
            etTaxNumber = (EditText) findViewById(R.id.etTaxNumber);

            etOutletName = (EditText) findViewById(R.id.etOutletName);
            ivOutletImage = (ImageView) findViewById(R.id.ivOutletImage);
            tvOutletImageUpload = (TextView) findViewById(R.id.tvOutletImageUpload);
            tvDocumentImageUpload = (TextView) findViewById(R.id.tvDocumentImageUpload);

            CLOutletImage = (ConstraintLayout) findViewById(R.id.CLOutletImage);
            CLDocumentImage = (ConstraintLayout) findViewById(R.id.CLDocumentImage);
            rvOutletImage = (RecyclerView) findViewById(R.id.rvOutletImage);
            btnSubmitDetails = (Button) findViewById(R.id.btnSubmitDetails);


            ivCompleteDocument = (ImageView) findViewById(R.id.ivCompleteDocument);
            ivCompleteOutlet = (ImageView) findViewById(R.id.ivCompleteOutlet);
            ivCompleteAddress = (ImageView) findViewById(R.id.ivCompleteAddress);

            // The list is seeded with the add icon at index 0, which every size check on
            // bitmapArrayList relies on.
            bitmapArrayList = new ArrayList<>();
            iconAddImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_add);
            bitmapArrayList.add(iconAddImage);

            // Google Places Api Initialization
            Places.initialize(getApplicationContext(), XnappSelfieMain.getInstance().getPrincipleParameters().getGoogleMapAPIKey());
            geo = new Geocoder(getApplicationContext(), Locale.getDefault());

            // Initialize the AutocompleteSupportFragment.
            autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
            // Specify the types of place data to return.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));

            // Caps the zip code length at the principle's configured value. Text set by
            // setAddressToFields also passes through this filter.
            etZipCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(XnappSelfieMain.getInstance().getPrincipleParameters().getWhiteSpaceZipCodeLength())});

        } catch (Exception e) {
            XnappLog.logException("initialize:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Sets the completion marker of each section. Document needs an image, a type and a number.
     * Outlet needs a single-photo path or at least one photo in the list. Address needs all six
     * fields non-blank after trimming.
     */
    public final void intIsDataFilled() {
        try {
            XnappLog.logWrite("intIsDataFilled", "POEnrollmentActivity");
            if (strDocumentLocalFilePath.isEmpty() || strSpinnerItemSelected.isEmpty() || etDocumentNumber.getText().toString().trim().isEmpty()) {
                ivCompleteDocument.setBackgroundResource(R.drawable.bg_imcomplete);
            } else {
                ivCompleteDocument.setBackgroundResource(R.drawable.green_dot);
            }

            // Example: after one photo the list is [icon, p1] and the path is p1, so the dot is
            // green. After two photos the path is empty but the size is 3, which is still green.
            if (strOutletLocalFilePath.isEmpty() && bitmapArrayList.size() < 2) {
                ivCompleteOutlet.setBackgroundResource(R.drawable.bg_imcomplete);
            } else {
                ivCompleteOutlet.setBackgroundResource(R.drawable.green_dot);
            }


            if (etAddress1.getText().toString().trim().isEmpty() || etAddress2.getText().toString().trim().isEmpty()
                    || etAddress3.getText().toString().trim().isEmpty() || etCity.getText().toString().trim().isEmpty()
                    || etState.getText().toString().trim().isEmpty() || etZipCode.getText().toString().trim().isEmpty()) {
                ivCompleteAddress.setBackgroundResource(R.drawable.bg_imcomplete);
            } else {
                ivCompleteAddress.setBackgroundResource(R.drawable.green_dot);
            }
        } catch (Exception e) {
            XnappLog.logException("intIsDataFilled:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Wires the section headers, spinner, image views and submit button. It needs initialize to
     * have bound the views first.
     */
    public final void onClickListener() {
        try {
            XnappLog.logWrite("onClickListener", "POEnrollmentActivity");
            llDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("onClick - llDocument", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    // Toggles this section and closes the others. The markers are refreshed before
                    // the layout changes, so closing a section shows its latest state.
                    isDocumentExpand = !isDocumentExpand;
                    isOuLetImageExpand = false;
                    isAddressExpand=false;
                    intIsDataFilled();
                    layoutClickBehaviour();
                }
            });

            llOutletImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("onClick - llOutletImage", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    isOuLetImageExpand = !isOuLetImageExpand;
                    isDocumentExpand = false;
                    isAddressExpand=false;
                    intIsDataFilled();
                    layoutClickBehaviour();
                }
            });
            llAddress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("onClick - llAddress", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    isAddressExpand = !isAddressExpand;
                    isDocumentExpand = false;
                    isOuLetImageExpand = false;
                    intIsDataFilled();
                    layoutClickBehaviour();
                }
            });

            DocumentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The item is compared by text against both language versions of the
                    // placeholder. This works whichever language built the spinner.
                    if (!parent.getItemAtPosition(position).equals(arrProofDetails.get(0).getStrProofDescription()) && !parent.getItemAtPosition(position).equals(arrProofDetails.get(0).getStrProofDescriptionA())) {
                        // The position indexes arrProofDetails directly. This relies on the
                        // spinner holding the same entries in the same order.
                        strSpinnerItemSelected = AppConfig.language.equalsIgnoreCase("English") ? arrProofDetails.get(position).getStrProofDescription() : arrProofDetails.get(position).getStrProofDescriptionA();
                        iProofType = arrProofDetails.get(position).getStatusID();
                        Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_Selected_item_is) + strSpinnerItemSelected, Toast.LENGTH_LONG).show();
                    } else {
                        // placeholder entry selected: clear the selection
                        strSpinnerItemSelected = "";
                        iProofType = -1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The document image and the edit icon both mark the next image as a document, then
            // ask camera or gallery through dialog 9.
            ivDocument.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite("onCustomViewClick - ivDocument", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    isDocumentClicked = true;
                    showAlertDialogBox(9);
                }
            });

            ivEditImage.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite("onCustomViewClick - ivEditImage", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    isDocumentClicked = true;
                    showAlertDialogBox(9);
                }
            });

            // Outlet photos come only from the camera. The flag is cleared so that createImageFile
            // and grabImage treat the capture as an outlet photo.
            ivOutletImage.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite("onCustomViewClick - ivOutletImage", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    isDocumentClicked = false;
                    CaptureImage();
                }
            });

            btnSubmitDetails.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    validateTheDataToServer();
                }
            });
        } catch (Exception e) {
            XnappLog.logException("onClickListener:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Sets up the outlet photo strip as a reversed horizontal list over bitmapArrayList. The strip
     * stays hidden until the list holds more than the add icon.
     */
    public final void initHorizontalOutletImages() {
        try {
            XnappLog.logWrite("initHorizontalOutletImages", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            rvOutletImage.setVisibility(View.GONE);

            if (bitmapArrayList != null && bitmapArrayList.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                // Reverse layout with stack-from-end shows index 0 (the add icon) at the end the
                // list starts from, with newer photos after it.
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                rvOutletImage.setLayoutManager(linearLayoutManager);

                // Position 0 is the add icon, so tapping it starts another capture. Any other
                // position shows that photo in the large outlet image view.
                Interfaces.IRVOutletImagesClickListener mOutletImagesListener = new Interfaces.IRVOutletImagesClickListener() {
                    @Override
                    public void onItemClick(ArrayList<Bitmap> outletImages, int iPosition) {
                        if (iPosition == 0) {
                            CaptureImage();
                        } else {
                            ivOutletImage.setImageBitmap(outletImages.get(iPosition));
                        }
                    }
                };
                outletImagesHVAdapter = new OutletImagesHVAdapter(bitmapArrayList, mOutletImagesListener);
                rvOutletImage.setAdapter(outletImagesHVAdapter);
                if (bitmapArrayList.size() > 1) {
                    rvOutletImage.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("initHorizontalOutletImages:", e, "POEnrollmentActivity");
        }
    }

    public final void initMap() {
        try {
            XnappLog.logWrite("initMap", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            // The map fragment is found by id from the inflated layout. The map is delivered later
            // to onMapReady on this activity.
            mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFrag.getMapAsync(this);
        } catch (Exception e) {
            XnappLog.logException("initMap:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Applies the three expansion flags to the section bodies and their arrow icons.
     */
    public final void layoutClickBehaviour() {
        try {
            XnappLog.logWrite("layoutClickBehaviour", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);

            DocumentSublayout.setVisibility(isDocumentExpand ? View.VISIBLE : View.GONE);
            ivExpandDocument.setBackgroundResource(isDocumentExpand ? R.drawable.ic_expand_less_black : R.drawable.ic_expand_more_black);

            OutletSublayout.setVisibility(isOuLetImageExpand ? View.VISIBLE : View.GONE);
            ivExpandOutlet.setBackgroundResource(isOuLetImageExpand ? R.drawable.ic_expand_less_black : R.drawable.ic_expand_more_black);

            AddressSublayout.setVisibility(isAddressExpand ? View.VISIBLE : View.GONE);
            ivExpandAddress.setBackgroundResource(isAddressExpand ? R.drawable.ic_expand_less_black : R.drawable.ic_expand_more_black);

        } catch (Exception e) {
            XnappLog.logException("layoutClickBehaviour:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Builds spinner labels from arrProofDetails in the current language: the English description
     * when AppConfig.language is English, otherwise the other description.
     */
    public final void initSpinnerAdapter() {

        try {
            XnappLog.logWrite("initSpinnerAdapter","POEnrollmentActivity");
            ArrayList<String> arrSpinnerItems = new ArrayList<>();

            for(int iCount=0;iCount<arrProofDetails.size();iCount++){
                arrSpinnerItems.add(AppConfig.language.equalsIgnoreCase("English")?arrProofDetails.get(iCount).getStrProofDescription():arrProofDetails.get(iCount).getStrProofDescriptionA());
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(POEnrollmentActivity.this, R.layout.spinner_layout, arrSpinnerItems);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            DocumentSpinner.setAdapter(arrayAdapter);
        }catch (Exception e){
            XnappLog.logException("initSpinnerAdapter:",e,"POEnrollmentActivity");
        }
   }

    /**
     * Shows a reusable alert whose id comes back through doOkClick and doCancel. Ids 10 to 13 set
     * the OK-button flag. Id 9 asks camera or gallery. Id 15 shows the assembled address for
     * confirmation. Any other id gets an empty message.
     */
    public final void showAlertDialogBox(int request) {
        try {
            XnappLog.logWrite("showAlertDialogBox::"+request, "POEnrollmentActivity");
            String strMessage = "";
            boolean bOkButton = false;
            switch (request) {
                case 9:
                    strMessage = getResources().getString(R.string.Dlg_Msg_CamerOrGallery);
                    break;
                case 10:
                    strMessage = getResources().getString(R.string.Dlg_Msg_DistributorNotFound);
                    bOkButton=true;
                    break;
                case 11:
                    strMessage = getResources().getString(R.string.Dlg_Msg_ProspectNotFound);
                    bOkButton=true;
                    break;
                    case 12:
                        strMessage = getResources().getString(R.string.Dlg_Msg_ProspectFailed);
                        bOkButton=true;
                        break;
                case 13:
                    strMessage = getResources().getString(R.string.erroToast_msg);
                    bOkButton=true;
                    break;
                // Example: fields A, B, C, City, State, 12345 give the message "A, B, C, City,
                // State, 12345".
                case 15:
                    strMessage = etAddress1.getText().toString().trim()+", "+etAddress2.getText().toString().trim()+", "+etAddress3.getText().toString().trim()+", "+
                            etCity.getText().toString().trim()+", "+etState.getText().toString().trim()+", "+etZipCode.getText().toString().trim();
                    bOkButton=false;
                break;
            }
            FragmentManager fm = getSupportFragmentManager();
            DialogFragment serviceDesk_dialog = AlertDlgFragment.newInstance(strMessage, request, true, bOkButton, false);
            if (serviceDesk_dialog != null) {
                serviceDesk_dialog.show(fm, "dialog");
            }
        } catch (Exception e) {
            XnappLog.logException("showAlertDialogBox:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Id 9 OK opens the gallery with request 103. Id 15 OK uploads the document image, tagged 1,
     * under a name built from the principle number, "_Document", a random UUID and .jpg. Every
     * other id finishes the activity, which covers the error dialogs 10 to 13.
     */
    @Override
    public void doOkClick(int dialogId) {
        try {
            if (dialogId == 9) {
                XnappLog.logWrite("doOkClick::"+dialogId, "POEnrollmentActivity");
                Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery_intent, 103);
            }else if (dialogId==15)
            {
                XnappLog.logWrite("doConfirmClick::"+dialogId, "POEnrollmentActivity");
                new UploadProspectFileOS3(POEnrollmentActivity.this, getResources().getString(R.string.Msg_Uploading_Docs),1)
                        .execute(new String[]{strDocumentLocalFilePath, XnappSelfieMain.getInstance().getiPrincipleNumber()+"_Document"+ UUID.randomUUID().toString() + ".jpg"});
            } else {
                finish();
            }
        } catch (Exception e) {
            XnappLog.logException("doOkClick:", e, "POEnrollmentActivity");
        }
    }

    @Override
    public void doCancel(int dialogId) {
        try {
            XnappLog.logWrite("doCancel::"+dialogId, "POEnrollmentActivity");
            // Cancel on dialog 9 means camera. isDocumentClicked was already set by the click that
            // opened the dialog, so the photo lands in the document slot.
            if (dialogId == 9) {
                CaptureImage();
            }
        } catch (Exception e) {
            XnappLog.logException("doCancel:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. Document image, type
     * and number are only required when the document mode is 1, and the tax number only when the
     * outlet mode is 1. With no document image it skips the confirmation and document upload and
     * goes straight to the outlet step with an empty document path.
     */
    public final void validateTheDataToServer(){
        try {
           XnappLog.logWrite("validateTheDataToServer", "POEnrollmentActivity");
            if(strDocumentLocalFilePath.isEmpty() && XnappSelfieMain.getInstance().getPrincipleParameters().getWhiteSpaceDocumentDetailsMode()==1) {
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_Doc_image_missing), Toast.LENGTH_LONG).show();
            }
            else if(strOutletLocalFilePath.isEmpty() && bitmapArrayList.size()==1){
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_Outlet_image_missing), Toast.LENGTH_LONG).show();
            }else if(strSpinnerItemSelected.isEmpty() && XnappSelfieMain.getInstance().getPrincipleParameters().getWhiteSpaceDocumentDetailsMode()==1){
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_DocType_Missing), Toast.LENGTH_LONG).show();
            }
            else if(etAddress1.getText().toString().trim().isEmpty() || etAddress2.getText().toString().trim().isEmpty() ||
                    etState.getText().toString().trim().isEmpty() || etCity.getText().toString().trim().isEmpty() || etZipCode.getText().toString().trim().isEmpty()){
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_AdressField_Missing), Toast.LENGTH_LONG).show();
            }else if(dLatitude==0.0 || dLongitude==0.0){
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_LatLang_Missing), Toast.LENGTH_LONG).show();
            }
            else if(etDocumentNumber.getText().toString().trim().isEmpty() && XnappSelfieMain.getInstance().getPrincipleParameters().getWhiteSpaceDocumentDetailsMode()==1) {
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_DocNum_Missing), Toast.LENGTH_LONG).show();
            }
            else if(etTaxNumber.getText().toString().trim().isEmpty() && XnappSelfieMain.getInstance().getPrincipleParameters().getWhiteSpaceOutletDetailsMode()==1){
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Msg_DocNum_Missing), Toast.LENGTH_LONG).show();
            }else if(strDocumentLocalFilePath.isEmpty()) {
                mGetDocumentImagePathFromS3("");
            }else{
                // Everything is present and a document image exists, so the address is shown for
                // confirmation. OK on dialog 15 starts the document upload.
                showAlertDialogBox(15);
            }
        }catch (Exception e){
            XnappLog.logException("validateTheDataToServer:", e, "POEnrollmentActivity");
        }
    }
    
    
    /**
     * Stores the given document path and starts the outlet step. If several photos exist (empty
     * single path and size over 2), the whole bitmap list is handed to AsyncGeneratePdfImage as
     * is. Otherwise the single photo is uploaded, tagged 2, with a "_Outlet" plus UUID .jpg name.
     */
    public void mGetDocumentImagePathFromS3(String strDocumentFile_Path) {
        try {
            XnappLog.logWrite("mGetDocumentImagePathFromS3::"+strDocumentFile_Path, "POEnrollmentActivity");
            this.strDocumentS3FilePath = strDocumentFile_Path;
            if (strOutletLocalFilePath.isEmpty() && bitmapArrayList.size()>2){
                new AsyncGeneratePdfImage(POEnrollmentActivity.this, bitmapArrayList).execute();
            }else {
                new UploadProspectFileOS3(POEnrollmentActivity.this, getResources().getString(R.string.Msg_Uploading_OutletImage), 2)
                        .execute(new String[]{strOutletLocalFilePath, XnappSelfieMain.getInstance().getiPrincipleNumber()+"_Outlet"+ UUID.randomUUID().toString() + ".jpg"});
            }
        } catch (Exception e) {
            XnappLog.logException("mDocumentFileTOS3:", e, "POEnrollmentActivity");
        }
    }

    /**
     * Stores the outlet path and sends the details. The document path must already be set by
     * mGetDocumentImagePathFromS3, because both are read when the request is built.
     */
    public void mGetOutletFilePathFromS3(String strOutletFilePath) {
        try {
            XnappLog.logWrite("mGetOutletPdfPathFromS3::"+strOutletFilePath, "POEnrollmentActivity", Log.VERBOSE, "NAV", false);
            this.strOutletS3FilePath = strOutletFilePath;
            UpdateProspectDetailsToServer();
       } catch (Exception e) {
            XnappLog.logException("mGetOutletPdfPathFromS3",e,"POEnrollmentActivity");
        }
   }

    /**
     * Uploads a generated PDF of the outlet photos, tagged 3, under a "_PDf_" plus UUID .pdf name.
     */
    public void UploadOutletImagePdfToS3(String strOutletPdf_Path) {
        try {
            XnappLog.logWrite("UploadOutletImagePdfToS3::"+strOutletPdf_Path, "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            new UploadProspectFileOS3(POEnrollmentActivity.this, getResources().getString(R.string.Msg_Uploading_OutletImagesPdf), 3)
                    .execute(new String[]{strOutletPdf_Path, XnappSelfieMain.getInstance().getiPrincipleNumber()+"_PDf_"+ UUID.randomUUID().toString() + ".pdf"});
        } catch (Exception e) {
            XnappLog.logException("UploadImageToS3:",e,"POEnrollmentActivity");
        }
    }

    /**
     * Posts every collected field to updateprospectdetails. The reply arrives in the receiver's
     * update.prospectdetails branch, which decides between the enrollment dialog and an error
     * dialog.
     */
    public final void UpdateProspectDetailsToServer() {
        try {
            XnappLog.logWrite("UpdateProspectDetailsToServer", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);

            JSONObject jObGetSubmitDetails = new JSONObject();
            jObGetSubmitDetails.put("token_id", XnappSelfieMain.getInstance().getTokenId());
            jObGetSubmitDetails.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
            jObGetSubmitDetails.put("principle_number", XnappSelfieMain.getInstance().getiPrincipleNumber());
            jObGetSubmitDetails.put("principle_code", XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getPrincipleCode());
            jObGetSubmitDetails.put("registration_id",XnappSelfieMain.getInstance().getRegistrationID());
            jObGetSubmitDetails.put("proof_type", iProofType);
            jObGetSubmitDetails.put("proof_documentno", etDocumentNumber.getText().toString().trim());
            jObGetSubmitDetails.put("document_image_url", strDocumentS3FilePath);
            // A blank tax number is sent as "0.00" rather than an empty string.
            jObGetSubmitDetails.put("tax_number", etTaxNumber.getText().toString().trim().isEmpty()?"0.00":etTaxNumber.getText().toString().trim());
            jObGetSubmitDetails.put("outlet_image_url", strOutletS3FilePath);
            jObGetSubmitDetails.put("latitude", dLatitude);
            jObGetSubmitDetails.put("longitude", dLongitude);
            jObGetSubmitDetails.put("address1", etAddress1.getText().toString().trim());
            jObGetSubmitDetails.put("address2", etAddress2.getText().toString().trim());
            jObGetSubmitDetails.put("address3", etAddress3.getText().toString().trim());
            jObGetSubmitDetails.put("city", etCity.getText().toString().trim());
            jObGetSubmitDetails.put("state", etState.getText().toString().trim());
            jObGetSubmitDetails.put("zip", etZipCode.getText().toString().trim());
            jObGetSubmitDetails.put("shop_name", etOutletName.getText().toString().trim());

            String strSignature = Encryption.signData(Encryption.hashJson(jObGetSubmitDetails.toString()));
            JSONObject jObSignedGetSubmitDetails = new JSONObject();
            jObSignedGetSubmitDetails.put("data", jObGetSubmitDetails);
            jObSignedGetSubmitDetails.put("signature", strSignature);
            XnappLog.logWrite("jObGetSubmitDetails:jObGetSubmitDetails", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);

            final RestServiceTask taskUpdateProspectDetails = new RestServiceTask(POEnrollmentActivity.this, true, getResources().getString(R.string.Msg_submiting_details));
            taskUpdateProspectDetails.execute(new String[]{XnappSelfieMain.getInstance().getRSBaseUrl(), "updateprospectdetails", "POST", "com.evdenor.xnappselfie.intentaction.update.prospectdetails", jObSignedGetSubmitDetails.toString()});
        } catch (Exception e) {
            XnappLog.logException("UpdateProspectDetailsToServer",e,"POEnrollmentActivity");
        }
    }


    /**
     * Starts the camera writing into a new file whose path is kept in currentPhotoPath. Nothing
     * happens if no camera app resolves the intent or the file cannot be created.
     */
    public final void CaptureImage() {
        // this will open the capture to get the camera take picture
        try {
            XnappLog.logWrite("CaptureImage ", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                photoFile = null;
                // From Android M on, the file goes under the app files path and is shared through
                // a FileProvider content URI. Older versions use an external files directory and a
                // plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    photoFile = createImageFile(false);
                    if (photoFile != null) {
                        // Continue only if the File was successfully created
                        photoURI = FileProvider.getUriForFile(this, "com.evdenor.xnapp.ezeeshop.provider", photoFile);
                        // Grants the resolved camera app read and write access to the content URI
                        // so it can write the photo.
                        grantUriPermission(takePictureIntent.resolveActivity(getPackageManager()).getPackageName(), photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // If camera permission is not yet granted, a request with code 102 is made
                        // and the camera does not start on this call.
                        if (CommonMethods.isPermissionGranted(POEnrollmentActivity.this, new String[]{Manifest.permission.CAMERA}, 102)) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, 104);
                        }
                    }
                } else {
                    photoFile = createImageFile(true);
                    if (photoFile != null) {
                        // Continue only if the File was successfully created
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(takePictureIntent, 104);
                    }
                }
            }

        } catch(Exception ex){
            XnappLog.logException("initOutletImages:", ex, "POEnrollmentActivity");
        }
    }

    /**
     * Builds, but does not create, a JPEG file named from the current time to the second, with a
     * "JPEG_Document" prefix for documents and "JPEG_" otherwise. It returns null on any error,
     * and callers treat null as a reason to skip the capture.
     */
    public final File createImageFile(boolean bLegacyStorage) {
        // Create an image file name
        File storageDir = null;
        File file;
        try {
            XnappLog.logWrite("createImageFile", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = null;

            if (isDocumentClicked) {
                imageFileName = "JPEG_Document" + timeStamp + ".jpg";

            } else {
                imageFileName = "JPEG_" + timeStamp + ".jpg";
            }

            // bLegacyStorage is true only below Android M, which selects the external files
            // directory in that case.
            if (bLegacyStorage) {
                storageDir = getExternalFilesDir("ProspectPictures/");
            } else {
                storageDir = new File(XnappSelfieMain.getInstance().getApplicationFilesPath() + "/ProspectPictures/");
            }

            // mkdir creates only the last directory level, so the parent must already exist.
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
            file = new File(storageDir.getPath(), imageFileName);
            // Saved before the camera starts, because onActivityResult has only this field to find
            // the captured file.
            currentPhotoPath = file.getAbsolutePath();
        } catch (Exception e) {
            XnappLog.logException("createImageFile", e, "POEnrollmentActivity");
            return null;
        }
        return file;
   }

    /**
     * Loads and rotates the image at the given path, then fills either the document slot or the
     * outlet list, depending on isDocumentClicked. It is called from onActivityResult for both
     * camera and gallery results.
     */
    public void grabImage(String strImagePath) {
        try {
            XnappLog.logWrite("grabImage : isDocumentClicked::"+isDocumentClicked, "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            photoFile = new File(strImagePath);
            Bitmap rotateBitmap = CommonMethods.getImageBitmap(strImagePath,this);

            if (isDocumentClicked) {
                strDocumentLocalFilePath = strImagePath;
            }
            // rotateImage receives the path as well as the bitmap, so the rotation can be worked
            // out from the file.
            Bitmap bitmap = CommonMethods.rotateImage(rotateBitmap, strImagePath);

            if (isDocumentClicked) {
                ivDocument.requestLayout();
                CLDocumentImage.setBackground(null);
                ivDocument.setImageBitmap(bitmap);
                tvDocumentImageUpload.setVisibility(View.GONE);
                ivDocument.setImageBitmap(bitmap);
                // Once a document image is shown, the image itself stops taking clicks, and the
                // now visible edit icon opens dialog 9 instead.
                ivDocument.setClickable(false);
                ivEditImage.setVisibility(View.VISIBLE);
            } else {
                tvOutletImageUpload.setVisibility(View.GONE);
                CLOutletImage.setBackground(null);
                ivOutletImage.requestLayout();
                ivOutletImage.setImageBitmap(bitmap);
                ivOutletImage.setClickable(false);
                // Photos are appended after the add icon, so the first photo sits at index 1.
                bitmapArrayList.add(bitmap);
                // Example: with [icon, p1] the size is 2, so the path is p1. Adding p2 gives size
                // 3, so the path becomes empty, and the submit step builds a PDF instead of
                // uploading one file.
                strOutletLocalFilePath = bitmapArrayList.size()==2 ?strImagePath:"";

                if (rvOutletImage.getVisibility() == View.GONE) {
                    rvOutletImage.setVisibility(View.VISIBLE);
                }
                // The adapter was built over this same list in initHorizontalOutletImages, so a
                // notify is enough to show the new photo.
                outletImagesHVAdapter.notifyDataSetChanged();
            }
            // Resets to outlet mode, so the next capture is an outlet photo unless a document
            // control sets the flag again.
            isDocumentClicked = false;
        } catch (Exception e) {
            XnappLog.logException("grabImage",e,"POEnrollmentActivity");
        }
    }

    /**
     * Enables the my-location layer when fine location is granted and otherwise asks for it. It
     * then wires touch handling with the scroll view and three ways to pick a point, all of which
     * clear the map and start an address lookup for the chosen coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            XnappLog.logWrite("onMapReady", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);

            mGoogleMap = googleMap;
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mGoogleMap.setMyLocationEnabled(true);
                } else {
                    checkLocationPermission();
                }
            } else {
                mGoogleMap.setMyLocationEnabled(true);
            }


            // Cases fall through. For i of 0 the calls pass true, false, true; for 1 they pass
            // false, true; for 2 they pass true. So the scroll view ends up not intercepting
            // touches for these three values, and any other value changes nothing.
            mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int i) {
                    XnappLog.logWrite("onMapMoveStarted - mGoogleMap", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    // cases intentionally fall through
                    switch (i) {
                        case 0:
                            AddressSublayout.requestDisallowInterceptTouchEvent(true);
                        case 1:
                            AddressSublayout.requestDisallowInterceptTouchEvent(false);
                        case 2:
                            AddressSublayout.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
            // When the camera stops moving, the scroll view may intercept touches again.
            mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    AddressSublayout.requestDisallowInterceptTouchEvent(false);
                }
            });

            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    XnappLog.logWrite("onMapClick - mGoogleMap", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    // Clears the previous marker before the lookup for the tapped point.
                    mGoogleMap.clear();
                    new AsyncAddressFetch(POEnrollmentActivity.this, geo).execute(latLng.latitude, latLng.longitude);
                }
            });

            mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    XnappLog.logWrite("onMyLocationButtonClick - mGoogleMap", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                    mGoogleMap.clear();
                    new AsyncAddressFetch(POEnrollmentActivity.this, geo).execute(mGoogleMap.getMyLocation().getLatitude(), mGoogleMap.getMyLocation().getLongitude());
                    // Returning false lets the map run its default my-location behaviour after the
                    // lookup starts.
                    return false;
                }
            });

            // A place chosen in the autocomplete box is looked up by its coordinates. This is why
            // setPlaceFields asked for LAT_LNG. On an error the status is shown in a toast.
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(Place place) {
                    mGoogleMap.clear();
                    new AsyncAddressFetch(POEnrollmentActivity.this, geo).execute(place.getLatLng().latitude, place.getLatLng().longitude);
                }

                @Override
                public void onError(Status status) {
                    Toast.makeText(POEnrollmentActivity.this, "An error occurred-->" + status, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            XnappLog.logException("onMapReady:",e,"POEnrollmentActivity");
        }
    }

    /**
     * Fills the address fields from the first result, records the coordinates, zooms the map to
     * level 15 on the point and adds a marker titled "lat:lng". An empty list only shows a toast,
     * but the coordinates and marker are still set.
     */
    public void setAddressToFields(List<Address> address, LatLng latLng) {
        try {
            XnappLog.logWrite("setAddressToFields", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            if (address.isEmpty()) {
                Toast.makeText(POEnrollmentActivity.this, getResources().getString(R.string.Mgs_AddressNotAvailable), Toast.LENGTH_LONG).show();
            } else if (address.size() > 0) {

                etAddress1.setText(address.get(0).getFeatureName());
                etAddress2.setText(address.get(0).getSubLocality());
                etAddress3.setText(address.get(0).getLocality());
                etCity.setText(address.get(0).getLocality());
                etState.setText(address.get(0).getAdminArea());
                etZipCode.setText(address.get(0).getPostalCode());
            }

            // These become the coordinates that are validated and sent. The zero check in
            // validateTheDataToServer passes only after this runs.
            dLatitude = latLng.latitude;
            dLongitude = latLng.longitude;

            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title(latLng.latitude + ":" + latLng.longitude);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    latLng, 15));
            mGoogleMap.addMarker(options);

        } catch (Exception e) {
            XnappLog.logException("setAddressToFields:",e,"POEnrollmentActivity");
        }
    }

    /**
     * Asks for fine location with code 99. When the system says a rationale is due, it first shows
     * an explanation dialog whose OK button makes the same request.
     */
    public final void checkLocationPermission() {
        try {
            XnappLog.logWrite("checkLocationPermission", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(this)
                            .setTitle("Location Permission Needed")
                            .setMessage("This app needs the Location permission, please accept to use location functionality")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(POEnrollmentActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            99);
                                }
                            })
                            .create()
                            .show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("checkLocationPermission:",e,"POEnrollmentActivity");
        }
    }
    /**
     * Only code 99 is handled. If the first result is granted, still granted, and the map is
     * ready, the my-location layer is switched on. Any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        XnappLog.logWrite("onRequestPermissionsResult", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
        switch (requestCode) {

            case 99: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
                        mGoogleMap.setMyLocationEnabled(true);
                        return;
                    }
                }
                return;
            }

        }
    }

    /**
     * Request 104 is a camera capture, read from currentPhotoPath. Request 103 is a gallery pick,
     * resolved to a file path through the MediaStore DATA column. A cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 104 && resultCode == RESULT_OK) {
                XnappLog.logWrite("onActivityResult - REQUEST_TAKE_PHOTO", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                grabImage(currentPhotoPath);
            }  else if (requestCode == 103 && resultCode == RESULT_OK) {
                XnappLog.logWrite("onActivityResult - SELECTED_PIC", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath,
                        null, null, null);
                String localPath = null;
                if (c != null) {
                    // Only the first row is read, since one picked image yields one row. The
                    // cursor is closed before grabImage runs.
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    localPath = c.getString(columnIndex);
                    c.close();
                }
                grabImage(localPath);
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult:",e,"POEnrollmentActivity");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            XnappLog.logWrite("onDestroy", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            CommonMethods.checkIfActivityDestroy(POEnrollmentActivity.this,"POEnrollmentActivity - onDestroy");
            // Unregisters the receiver from onCreate. If this instance finished before
            // registering, the resulting exception is caught and logged.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            XnappLog.logException("onDestroy",e,"POEnrollmentActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "POEnrollmentActivity", Log.VERBOSE, "NAV",false);
            // Records a screen view named "PO Enrollment" each time the screen resumes.
            CommonMethods.recordScreenView("PO Enrollment", POEnrollmentActivity.this);
        } catch (Exception e) {
            XnappLog.logException("onResume",e,"POEnrollmentActivity");
        }
    }

    /**
     * Handles a re-login request: logs the user out, clears the outlet mappings, opens
     * LoginActivity with the relogin flag, sets this screen's result to OK and closes it.
     */
    @Override
    public void onReLogin() {
        try {
            XnappLog.logWrite(" onReLogin","POEnrollmentActivity",Log.VERBOSE,"TRACE",false);
            new BlLogin(this).performLogOut();
            XnappSelfieMain.getInstance().getArrOutletMappingDetails().clear();
            Intent intent = new Intent(POEnrollmentActivity.this, LoginActivity.class);
            intent.putExtra("com.evdenor.xnappselfie.intentdata.isrelogin", true);
            startActivityForResult(intent, 1);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            XnappLog.logException("onDestroy",e,"POEnrollmentActivity");
        }
    }
    /**
     * Supplies the enrollment form layout as this screen's content view id.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_po_enrollment;
    }
}
