package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;


import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.EnrolmentDlgFragment;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/**
 * a new outlet's enrolment with a provider, from the launcher's list to the status shown once the
 * details are submitted
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectTest {

    /**
     * the prospect row of the user with the given e-mail, reached through its RegistrationID,
     * which holds the user's UserID
     */
    private static final String PROSPECT = "SELECT P.* FROM srv_prospect AS P JOIN srv_user AS U ON U.UserID = P.RegistrationID WHERE U.Email = ?";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // a device with a camera app, whose use the user allows
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // an implicit intent only resolves to filters in the default category; without it the form
        // finds no camera app
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // the activity is added before its filter, since Robolectric only adds a filter to an
        // activity the package manager already knows
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // granted up front, so no runtime permission request stops the form
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewOutletAppliesWithItsDocumentOutletPhotosAndAddress() throws Exception {
        String email = newAccount(server, "farah@example.com");
        PrincipleListActivity launcher = launch();
        logIn(launcher, email, PASSWORD);
        waitFor("the provider list", () -> launcher.recyclerView.getAdapter().getItemCount() == 2);
        clickRow(launcher.recyclerView, 0);
        press(dialog(launcher, "dialog"), R.id.btnOK);   // a new (prospect) outlet
        POEnrollmentActivity form = open(launcher, POEnrollmentActivity.class);
        waitFor("the document types", () -> form.DocumentSpinner != null && form.DocumentSpinner.getAdapter() != null);
        assertEquals(4, form.DocumentSpinner.getCount());   // the prompt and the provider's three document types
        assertEquals("Identity card (MyKad)", form.arrProofDetails.get(2).getStrProofDescription());
        // the prospect row exists with status 3 as soon as the form opens; the submission below
        // moves it to 1
        assertEquals(3, ((Number) server.query(PROSPECT, email).get(0).get("Status")).intValue());

        click(form, R.id.btnSubmitDetails);   // nothing filled in yet: the document photo is asked for first
        assertEquals(form.getString(R.string.Msg_Doc_image_missing), ShadowToast.getTextOfLatestToast());

        // the document: its type, number and a photo taken with the camera (not the gallery)
        form.DocumentSpinner.setSelection(2);
        // lets the spinner's selection reach the form before the fields are filled
        idle();
        type(form, R.id.etDocumentNumber, "880101-14-5566");
        type(form, R.id.etTaxNumber, "TX-77001");
        type(form, R.id.etOutletName, "Kedai Farah");
        click(form, R.id.ivDocument);
        // in this dialog the cancel button is the one that starts the camera
        press(dialog(form, "dialog"), R.id.btnCancel);
        // each photo has its own colour, so the three stored images differ
        takePhoto(form, 0xFF3366CC);
        // two photos of the outlet: the first from its image, the second from the list's "add" entry
        click(form, R.id.ivOutletImage);
        takePhoto(form, 0xFF22AA44);
        // row 0 of the outlet image list is its "add" entry
        clickRow(form.rvOutletImage, 0);
        takePhoto(form, 0xFFCC8800);
        // the document photo and the two outlet photos
        assertEquals(3, form.bitmapArrayList.size());

        // the address: a place chosen in the search box of the map, looked up by the geocoder
        deliverMap(form);
        Address found = new Address(Locale.getDefault());
        found.setFeatureName("12 Jalan Mawar");
        found.setSubLocality("Taman Melati");
        found.setLocality("Kuala Lumpur");
        found.setAdminArea("Wilayah Persekutuan");
        found.setPostalCode("53100");
        // set before the place is chosen, since the lookup runs on the selection
        shadowOf(form.geo).setFromLocation(Collections.singletonList(found));
        form.autocompleteFragment.selectPlace(new Place("Kedai Farah", new LatLng(3.2101, 101.7302)));
        // the address fields fill in only after the lookup, hence the wait rather than an
        // assertion
        waitFor("the address", () -> "53100".equals(form.etZipCode.getText().toString()));
        assertEquals("12 Jalan Mawar", form.etAddress1.getText().toString());
        assertEquals("Kuala Lumpur", form.etCity.getText().toString());

        // the latitude comes from the chosen place's LatLng, not from the geocoder's Address
        assertEquals(3.2101, form.dLatitude, 1e-9);
        // submitted: the address is confirmed, the document photo and a PDF of the outlet photos go to S3, then the details
        click(form, R.id.btnSubmitDetails);
        AlertDlgFragment confirm = dialog(form, "dialog");
        // the title begins with the feature name and the sublocality, joined by ", "
        assertTrue(confirm.tvTitle.getText().toString().startsWith("12 Jalan Mawar, Taman Melati"));
        press(confirm, R.id.btnOK);
        EnrolmentDlgFragment status = dialog(form, "fragment_enrollment_entry");
        Map<String, Object> prospect = server.query(PROSPECT, email).get(0);
        assertEquals(1, ((Number) prospect.get("Status")).intValue());
        assertEquals("880101-14-5566", prospect.get("ProofDocumentNo"));
        assertEquals("TX-77001", prospect.get("TaxNumber"));
        for (String key : new String[]{"document_image_url", "outlet_image_url"}) {   // each names an object the stand-in S3 holds
            String url = new JSONObject((String) prospect.get("Data")).getString(key);
            // the URL must be the endpoint, "/", bucket, "/" and key ("||" concatenates in SQL),
            // and match exactly one stored object; the URL is the failure message
            assertEquals(url, 1, server.query("SELECT 1 FROM srv_s3 WHERE ? = ? || Bucket || '/' || ObjectKey", url, server.s3Endpoint() + "/").size());
        }
        String outlets = new JSONObject((String) prospect.get("Data")).getString("outlet_image_url");
        assertTrue(outlets.endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so binary PDF content can be searched for ASCII
        // markers without decoding errors
        String pdf = new String((byte[]) server.query("SELECT Data FROM srv_s3 WHERE ? = ? || Bucket || '/' || ObjectKey", outlets, server.s3Endpoint() + "/").get(0).get("Data"), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("/Count 1 "));   // a PDF; the two outlet photos share one page
        // the outlet now waits for the provider's approval
        assertEquals(form.getString(R.string.MsgText_enrolment_pending_message), status.tvMessage.getText().toString());
        // a pending outlet offers a new login and no way to continue
        assertEquals(View.VISIBLE, status.btnReLogin.getVisibility());
        assertEquals(View.GONE, status.btnContinue.getVisibility());
    }

    /**
     * Hands the form the map it asked for with getMapAsync, as the Maps SDK does once Google Play services
     * answer (they are not there under Robolectric): a map whose calls do nothing.
     */
    private static void deliverMap(POEnrollmentActivity form) {
        // both delegates come from nothing(), so no call reaches Google Play services
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        form.onMapReady(new GoogleMap(nothing(IGoogleMapDelegate.class)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        // a null for a primitive return type makes a proxy call throw NullPointerException, so
        // boolean, int and float get false, 0 and 0f; an IObjectWrapper gets the method's name
        // wrapped, so it is never null
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == float.class ? (Object) 0f
                    : r == IObjectWrapper.class ? ObjectWrapper.wrap(method.getName()) : null;
        });
    }

    /** The camera app the form started writes its photo to the Uri it was given and returns OK. */
    private static void takePhoto(POEnrollmentActivity form, int colour) throws Exception {
        // each call takes the next activity started for a result, so photos must be taken in the
        // order the form starts the camera
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the picture to EXTRA_OUTPUT; the result carries no data
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // a null result intent: the form reads the photo from the Uri it chose
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }
}
