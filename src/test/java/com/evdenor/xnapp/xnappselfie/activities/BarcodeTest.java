/*
 * Checks the scan button from end to end: the test taps it, catches the scanner launch and hands
 * back a result as ZXing would. Products the server holds open their detail screens. An unknown
 * barcode only shows the no-product toast, and a cancelled scan only shows a cancel toast. In both
 * of those cases no screen is left in the started queue.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** The scan button: ZXing's scanner hands back a barcode, the product with that barcode opens. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    /** Taps the scan button and hands back what ZXing's scanner returns: the barcode read, or nothing when the user backs out. */
    static void scan(Activity screen, String barcode) {
        click(screen, R.id.ibButtonScan);
        // The scanner launch goes into both of Robolectric's started lists; popping it from the
        // plain one keeps the later peekNextStartedActivity checks at null.
        shadowOf(screen).getNextStartedActivity();
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // A null barcode hands back RESULT_CANCELED with no data; any other value hands back
        // RESULT_OK with the code and the EAN_13 format.
        Intent read = barcode == null ? null : new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, barcode).putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13");
        shadowOf(screen).receiveResult(scanner.intent, barcode == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, read);
        idle();
    }

    @Test
    public void scannedBarcodesOpenTheirProducts() {
        PrincipleHomeScreenActivity home = home();
        // a piece of rice and a carton of noodles, by the barcodes the server holds for them
        for (Map<String, Object> unit : server.query("SELECT EANNumber, ItemDescriptionA FROM RtProduct WHERE DistributorID = 101"
                + " AND (ItemCode = 'SRF-003' AND IsBUOM = 1 OR ItemCode = 'SRF-001' AND IsBUOM = 0)")) {
            scan(home, (String) unit.get("EANNumber"));
            ProductDetailScreen product = open(home, ProductDetailScreen.class);
            assertEquals(unit.get("ItemDescriptionA"), ((TextView) product.findViewById(R.id.tvDescription)).getText().toString());
        }

        // No server product has this code, so the screen stays put and shows a toast.
        scan(home, "0000000000000");
        assertEquals(home.getString(R.string.Txt_Msg_Noproduct), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);

        scan(home, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);
    }
}
