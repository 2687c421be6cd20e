/*
 * Drives the loyalty flow under Robolectric against a stub server. The home screen's menu opens
 * the points screen, its redeem button opens the gift catalogue, quantities are changed row by
 * row, and confirming posts the redemption. The test then checks the stub server's tables, the
 * device DB and, once the gift screen's result is handed back, the points screen. The list helpers
 * need the list laid out first so that row views exist.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server for each test; later checks query its tables to see what the app
        // sent.
        server = server();
    }

    @Test
    public void giftsAreRedeemedWithinThePointsAtTheServerAndOnTheDevice() {
        PrincipleHomeScreenActivity homeScreen = home();
        menu(homeScreen, R.id.nav_loyalty);
        LoyaltyPointActivity points = open(homeScreen, LoyaltyPointActivity.class);
        // Two wallet entries make up the opening balance: 800 + 450 = 1250, matching the history
        // below.
        assertEquals(2, points.arrayLstCustWalletDetails.size());
        assertEquals("Current Points : 1250", ((TextView) points.findViewById(R.id.tvCurrPoints)).getText().toString());
        assertEquals("[+800, +450]", history(points));

        click(points, R.id.btnRedeemNw);
        LoyaltyGiftDetailsActivity gifts = open(points, LoyaltyGiftDetailsActivity.class);
        click(gifts, R.id.btnConfirm);
        // Confirming while every quantity is zero is refused with a toast, before any row is
        // touched.
        assertEquals("Please update the quantity.", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = gifts.findViewById(R.id.rvLoyaltyGiftCatalogue);
        // A RecyclerView creates row views only once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null and the clicks below fail.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        plus(rows, 0);   // mug, 300
        plus(rows, 0);
        // the mugs' row view, taken for the apron, shows the apron's quantity, and the mugs' again when it comes back
        RecyclerView.ViewHolder mugs = rows.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(mugs, 1);
        assertEquals("0", ((TextView) mugs.itemView.findViewById(R.id.tvQty)).getText().toString());
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(mugs, 0);
        assertEquals("2", ((TextView) mugs.itemView.findViewById(R.id.tvQty)).getText().toString());
        plus(rows, 1);   // apron, 500
        // Two mugs at 300 plus one apron at 500 is 1100; a second apron would make 1600, over the
        // 1250 held, so it is refused with a toast.
        plus(rows, 1);   // 1600 > 1250
        assertEquals("The selected gifts exceed your available points.", ShadowToast.getTextOfLatestToast());
        // The third row's quantity controls are expected to be hidden at this point.
        assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llIncreDecreQty).getVisibility());
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDecrement));   // the apron taken back: 2 mugs, 600

        click(gifts, R.id.btnConfirm);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        waitFor("the redemption", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // The server's reference number for the mug transaction must appear in the success
        // dialog's title.
        String ref = (String) server.query("SELECT TransactionReferenceNo FROM RtCustomerLoyaltyTransaction WHERE DistributorID = 101 AND GiftID = 1").get(0).get("TransactionReferenceNo");
        assertTrue(((TextView) done.findViewById(R.id.tvTitle)).getText().toString().contains(ref));
        // The server and the device DB must both hold 1250 − 600 = 650; the server value is read
        // as a double with a small tolerance.
        assertEquals(650.0, ((Number) server.query("SELECT LoyaltyPoints FROM RtCustomerWallet WHERE DistributorID = 101").get(0).get("LoyaltyPoints")).doubleValue(), 0.001);
        assertEquals(650, XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT LoyaltyPoints FROM RtCustomerWallet WHERE DistributorID = 101"));
        click(done.findViewById(R.id.btnOk));
        // Hands the gift screen's result back to the points screen, which is then expected to show
        // the new balance and a third history row.
        returnResult(points, gifts);
        assertEquals(3, points.arrayLstCustWalletDetails.size());   // the mugs' redemption only, as sent to the server
        assertEquals("Current Points : 650", ((TextView) points.findViewById(R.id.tvCurrPoints)).getText().toString());
        assertEquals("[+800, +450, -600]", history(points));
        // the server keeps the redemption as the device does: the points of one gift and the quantity
        assertEquals("[{GiftID=1, Points=300, GiftQuantity=2}]", server.query("SELECT GiftID,"
                + " CAST(Points AS INT) AS Points, CAST(GiftQuantity AS INT) AS GiftQuantity FROM RtCustomerLoyaltyTransaction WHERE GiftID IS NOT NULL ORDER BY GiftID").toString());
    }

    /** The points of each row of the history, as shown. */
    private static String history(LoyaltyPointActivity points) {
        // Lays out the history list at 1080×1920 so each row gets a view; a row falling outside
        // that area would have no holder, and the loop would fail.
        RecyclerView rows = points.findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTransactionAmount)).getText().toString());
        }
        return shown.toString();
    }

    /**
     * Presses the increment button of the row at the given adapter position; the list must already
     * be laid out.
     */
    private static void plus(RecyclerView rows, int position) {
        click(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnIncrement));
    }
}
