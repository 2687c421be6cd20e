/*
 * Follows a support user who logs in on behalf of an outlet. The support login button opens a
 * details dialog listing two providers. A shop code unknown to the server is refused with a toast
 * and login stays open. A matching provider, tenant and shop code finish login with the outlet
 * user's registration key and a session for user 1. The launcher then continues as after an
 * ordinary login, into Bluepeak's home screen for outlet 7001. There the cart held on the server
 * in setUp is downloaded and placed as an order.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.dialog.SupportDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.orders.CartTest;
import com.evdenor.xnapp.xnappselfie.orders.PlaceOrderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SupportLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // A static flag, reset before each test because it would otherwise carry over between
        // tests in the same process.
        OrderSummaryActivity.isShoppingCartOpen = false;
        // the outlet's cart at Bluepeak, held on the server
        server.db().createStatement().executeUpdate("INSERT INTO XoHeldOrder VALUES (201, 7001, 2001, 'BPB-001', 'Bluepeak Mineral Water 1.5L', 12, '12', 'BTL', 'Botol', 19.20, 1, '', 0, 1, 0, '', 0)");
    }

    @Test
    public void aSupportUserLogsInForTheOutletItNames() {
        PrincipleListActivity launcher = launch();
        LoginActivity login = open(launcher, LoginActivity.class);
        type(login, R.id.edtUserName, "support@example.com");
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLoginSupport);
        SupportDetailsDlgFragment support = dialog(login, "fragment_support_details");
        // The provider spinner has two entries, with Sunrise Foods at position 0.
        assertEquals(2, support.spnPrincipleName.getCount());
        assertEquals("Sunrise Foods Sdn Bhd", support.spnPrincipleName.getItemAtPosition(0));

        support.etTenantCode.setText("SRF-KL");
        // A shop code that matches no outlet on the server.
        support.etShopCode.setText("C9999");
        press(support, R.id.btnContinue);
        waitFor("the unknown outlet refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.Msg_User_NotAuthorized), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        support.spnPrincipleName.setSelection(1);
        support.etTenantCode.setText("BPB-KL");
        // Entered in lowercase, yet it leads to outlet 7001 below, so the lookup accepts this
        // letter case.
        support.etShopCode.setText("c7001");
        press(support, R.id.btnContinue);
        waitFor("the outlet's user", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("REG-ALI-0001", XnappSelfieMain.getInstance().getRegistrationkey());
        // The token the app now holds belongs to user 1 on the server, which is the outlet's user.
        assertEquals(1, ((Number) server.query("SELECT UserID FROM srv_session WHERE Token = ?",
                XnappSelfieMain.getInstance().getTokenId()).get(0).get("UserID")).intValue());

        // the launcher goes on as after the outlet user's own login: its providers, then Bluepeak's home screen for outlet 7001
        returnResult(launcher, login);
        destroy(login);
        // The adapter is built asynchronously, so it is null-checked first. Its two rows are the
        // outlet's providers.
        waitFor("the outlet's providers", () -> launcher.mPrincipleListAdapter != null && launcher.mPrincipleListAdapter.getItemCount() == 2);
        // Row 1 leads to Bluepeak, as the distributor id 201 asserted below confirms.
        clickRow(launcher, R.id.recycler_view, 1);
        nextStarted(launcher);   // after Bluepeak's data
        PrincipleHomeScreenActivity home = closeSalesmanCard(open(launcher, PrincipleHomeScreenActivity.class));
        assertEquals(201, XnappSelfieMain.getInstance().getDistributorId());
        assertEquals(7001, XnappSelfieMain.getInstance().getCustomerId());
        // Every Bluepeak product downloaded has a selling price for this outlet.
        assertEquals(0, CartTest.appLong("SELECT COUNT(*) FROM RtProduct WHERE DistributorID = 201 AND SellingUOMItemPrice IS NULL"));

        // an order placed there reaches the server with the support user as its salesman
        waitFor("the outlet's cart", () -> CartTest.appLong("SELECT COUNT(*) FROM XoHeldOrder WHERE DistributorId = 201") == 1);
        OrderSummaryActivity cart = PlaceOrderTest.openCart(home);
        click(cart, R.id.btnPlaceOrder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The order upload runs in the background, so the test waits until the server holds an
        // order for distributor 201.
        waitFor("the order upload", () -> !server.query("SELECT 1 FROM srv_order WHERE DistributorID = 201").isEmpty());
        Map<String, Object> order = server.query("SELECT CustomerID, SalesmanID FROM srv_order WHERE DistributorID = 201").get(0);
        assertEquals(7001, ((Number) order.get("CustomerID")).intValue());
        // SalesmanID 1 is the session user from the login above.
        assertEquals(1, ((Number) order.get("SalesmanID")).intValue());
    }
}
