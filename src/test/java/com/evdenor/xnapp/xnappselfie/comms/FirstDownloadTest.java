/*
 * Checks, under Robolectric against a StubServer, that once home() has brought up the home screen
 * the app's local database holds provider 101's products in the same number the server holds, more
 * than one of them, plus at least two outlet mapping rows, and that the home screen is not
 * finishing.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void downloadsTheProvidersDataAfterLoginAndOpensTheHomeScreen() throws Exception {
        PrincipleHomeScreenActivity homeScreen = home();

        int distributorId = XnappSelfieMain.getInstance().getDistributorId();
        assertEquals(101, distributorId);
        long products = XnappSelfieMain.getInstance().getXSDBAdapter()
                .executeScalarLong("SELECT COUNT(*) FROM RtProduct WHERE DistributorID = " + distributorId);
        // The stub's count arrives as an Object, so it is cast to Number and widened with
        // longValue before it is compared with the app's long count.
        Object served = server.query("SELECT COUNT(*) AS n FROM RtProduct WHERE DistributorID = ?", distributorId).get(0).get("n");
        assertEquals(((Number) served).longValue(), products);
        assertTrue(products > 1);
        assertTrue(XnappSelfieMain.getInstance().getXSDBAdapter()
                .executeScalarLong("SELECT COUNT(*) FROM XoOutletMapping") >= 2);
        // A finishing activity would mean the screen closed itself after the download.
        assertTrue(!homeScreen.isFinishing());
    }
}
