/*
 * Follows the first brief from the Briefs menu through its whole life. The user enrols, which
 * writes status 1 at the server. Once permissions, a camera app and a location are in place, a
 * photo is taken, which moves the local status to 2. Submitting uploads the photo and sets status
 * 3, both locally and at the server, together with where the photo was taken. After the brief's
 * end date passes, the history shows it. The list screen stays open throughout, and each result of
 * a child screen is handed back to it by hand with receiveResult.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BriefsTest {

    /**
     * The same two permissions are granted to the application and then reported as granted to the
     * screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void aBriefIsEnrolledAtTheServerThenPhotographedWhereTheOutletIs() throws Exception {
        PrincipleHomeScreenActivity homeScreen = home();
        menu(homeScreen, R.id.nav_Briefs);
        BriefsListActivity list = open(homeScreen, BriefsListActivity.class);
        // The first brief has task id 1, which every later query uses as TaskID = 1.
        assertEquals(2, list.arrTaskList.size());
        assertEquals(1, list.arrTaskList.get(0).getTaskId());

        clickRow(list, R.id.recycler_view, 0);
        BriefDetailsActivity details = open(list, BriefDetailsActivity.class);
        assertEquals(2, details.rvBriefDetails.getAdapter().getItemCount());
        click(details, R.id.btnTerms);
        assertNotNull(details.getSupportFragmentManager().findFragmentByTag("fragment_tc_status"));
        click(details, R.id.ivImageCaptured);   // no photo before enrolling
        assertEquals(details.getString(R.string.MgsTxt_EnrollTask), ShadowToast.getTextOfLatestToast());
        click(details, R.id.btnTaskSubmit);
        waitFor("the enrolment", details::isFinishing);
        // The server must hold exactly one status 1 row for this distributor, task and customer
        // once enrolment ends.
        assertEquals(1, server.query("SELECT * FROM xoCustomerTaskStatus WHERE DistributorID = 101 AND TaskID = 1 AND CustomerID = 5001 AND Status = 1").size());
        // Hands the finished screen's result back to the list as Android would, and the list then
        // reloads the brief with status 1.
        shadowOf(list).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
        AccountSteps.destroy(details);   // as Android ends a finished screen (its receiver goes with it)
        assertEquals(1, list.arrTaskList.get(0).getStatus());
        while (shadowOf(list).getNextStartedActivity() != null) {
            // the permission requests of the closed screen
        }

        // Grants the permissions and registers an activity for ACTION_IMAGE_CAPTURE, so the
        // capture intent resolves in Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        clickRow(list, R.id.recycler_view, 0);
        BriefDetailsActivity enrolled = open(list, BriefDetailsActivity.class);
        // The coordinates are static fields, so they keep values from earlier screens unless they
        // are cleared here.
        BriefDetailsActivity.GeoCodeX = BriefDetailsActivity.GeoCodeY = 0;
        takePhoto(enrolled);   // no location yet: the photo is not kept
        assertEquals(enrolled.getString(R.string.MgsTxt_GeoCodeCaptureFail), ShadowToast.getTextOfLatestToast());

        // Reports both requested permissions as granted, as the system would after the screen asks
        // for them.
        enrolled.onRequestPermissionsResult(200, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {   // whichever the screen listens to
            Location here = new Location(provider);
            here.setLatitude(3.2131);
            here.setLongitude(101.7241);
            // The same fix is sent on both providers, so a listener on either one receives it.
            shadowOf((LocationManager) enrolled.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        }
        idle();
        takePhoto(enrolled);
        assertEquals(2, XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT Status FROM xoCustomerTaskStatus WHERE TaskID = 1"));
        assertEquals(3.2131, BriefDetailsActivity.GeoCodeX, 1e-6);
        // Once a photo is kept, the photo control is disabled.
        assertTrue(!enrolled.ivImageCaptured.isEnabled());

        // the response: the photo goes to the stand-in S3, then UpdateTaskResponse with where it was taken
        click(enrolled, R.id.btnTaskSubmit);
        // The submit runs off the main thread, so the test waits for the local status to reach 3.
        waitFor("the response", () -> XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT Status FROM xoCustomerTaskStatus WHERE TaskID = 1") == 3);
        assertEquals(enrolled.getString(R.string.MgsTxt_TaskImageSubmited), ShadowToast.getTextOfLatestToast());
        Map<String, Object> response = server.query("SELECT * FROM xoCustomerTaskStatus WHERE DistributorID = 101 AND TaskID = 1 AND CustomerID = 5001 AND Status = 3").get(0);
        assertEquals(3.2131, ((Number) response.get("Latitude")).doubleValue(), 1e-6);
        String url = (String) response.get("TaskURL");
        // The TaskURL must be the endpoint, a slash, the bucket, a slash and the key of a stored
        // object with data; for endpoint E, bucket B and key K that is E/B/K.
        assertEquals(1, server.query("SELECT 1 FROM srv_s3 WHERE ? = ? || Bucket || '/' || ObjectKey AND length(Data) > 0", url, server.s3Endpoint() + "/").size());
        enrolled.onBackPressed();
        // Hands the closed screen's result to the list, as was done after enrolment.
        shadowOf(list).receiveResult(enrolled.getIntent(), shadowOf(enrolled).getResultCode(), null);

        history(list);   // nothing has ended yet: the list says so
        assertEquals(list.getString(R.string.LblText_No_Briefs), ShadowToast.getTextOfLatestToast());
        // the brief's period ends (as a later download brings it): the history shows the response
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xnCustomerTaskMapping SET EndDate = '2024-06-30 23:59:59' WHERE TaskKey = 1");
        BriefHistoryActivity done = history(list);
        assertEquals(1, done.recyclerView.getAdapter().getItemCount());
        assertEquals(1, done.arrTaskList.get(0).getTaskId());
        assertEquals(3, done.arrTaskList.get(0).getStatus());
        assertEquals(url, done.arrTaskList.get(0).getTaskURL());
    }

    /** Opens the history from the list's toolbar; an empty one closes at once and its result goes back to the list. */
    private static BriefHistoryActivity history(BriefsListActivity list) {
        // Runs two seconds of queued main-looper work before the toolbar action is triggered.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        list.toolbarHeader.getMenu().performIdentifierAction(R.id.action_history, 0);
        // Drops any other screens the list started on the way, so open() gets the history screen.
        AccountSteps.started(list, BriefHistoryActivity.class);
        BriefHistoryActivity history = open(list, BriefHistoryActivity.class);
        // An empty history finishes while it starts, so its result goes back to the list, which
        // then shows the no-briefs toast.
        if (history.isFinishing()) {
            shadowOf(list).receiveResult(history.getIntent(), shadowOf(history).getResultCode(), null);
        }
        return history;
    }

    /** Taps the photo, lets the camera write a picture where the app asked and hands back its result. */
    private static void takePhoto(BriefDetailsActivity details) throws Exception {
        click(details, R.id.ivImageCaptured);
        Intent capture;
        do {   // the permission requests the screen makes come first
            capture = shadowOf(details).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        // Writes a 64 by 48 RGB JPEG at the path the screen gave the camera, before the OK result
        // arrives.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(details.currentPhotoPath));
        shadowOf(details).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }
}
