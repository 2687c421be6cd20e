/*
 * Signs in to the home screen and walks the navigation drawer through payments, the wallet and the
 * landing page, comparing what each screen shows with the rows the server holds. The payments
 * screen must show its credit bar, amounts and two invoices, and its first list layout must open
 * the help overlay with two pages. The wallet must list two transactions. Choosing the landing
 * page must start a browsable view intent whose four query parameters decrypt to the outlet's
 * values.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.NotificationTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.ViewDimensions;

import net.vallavan.pgp.PgpTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets the server set up first; this test reads no server rows, so the returned
        // handle is not kept.
        server();
    }

    @Test
    public void paymentsShowPendingInvoicesCreditAndHelpTheWalletItsTransactionsAndTheLandingPage() throws Exception {
        PrincipleHomeScreenActivity homeScreen = home();
        menu(homeScreen, R.id.nav_payment);
        PaymentsActivity payments = open(homeScreen, PaymentsActivity.class);
        assertEquals(View.VISIBLE, payments.findViewById(R.id.linCreditBar).getVisibility());
        // The three amounts are credit, used and balance, and the balance follows from the other
        // two: 3,000 − 420.50 = 2,579.50.
        assertEquals(Arrays.asList("3,000", "420.50", "2,579.50"), Arrays.asList(text(payments, R.id.tvCredit), text(payments, R.id.tvUsed), text(payments, R.id.tvBalance)));
        // Without a layout the list has no view holders, and the row lookups in text() would find
        // nothing.
        RecyclerView invoices = laidOut(payments, R.id.recycler_view);
        assertEquals(2, invoices.getAdapter().getItemCount());
        assertEquals("INV - 9011", text(invoices, 0, R.id.tv_orderno));
        // Only the end of the text is compared, because the shown value has a prefix before the
        // amount.
        assertTrue(text(invoices, 0, R.id.tv_ItemBalance).endsWith(" 160.50"));
        assertEquals("INV - 9012", text(invoices, 1, R.id.tv_orderno));
        assertTrue(text(invoices, 1, R.id.tv_ItemPaid).endsWith(" 0.00"));

        // the first layout of the list shows the screen's help once
        HelpOverlayMain overlay = open(payments, HelpOverlayMain.class);
        List<String> pages = new ArrayList<>();
        // The overlay receives its pages as a serialized ArrayList of ViewDimensions, and their
        // texts are collected in page order.
        for (Object page : (ArrayList<?>) overlay.getIntent().getSerializableExtra("INTENT_DATA_VIEW_DIMENS")) {
            pages.add(((ViewDimensions) page).getText());
        }
        assertEquals(Arrays.asList("Invois menunggu bayaran", "Baki untuk dibayar"), pages);

        menu(payments, R.id.nav_wallet);
        WalletTransactionsActivity wallet = open(payments, WalletTransactionsActivity.class);
        RecyclerView transactions = laidOut(wallet, R.id.recycler_view);
        assertEquals(2, transactions.getAdapter().getItemCount());
        assertEquals("(SRF-10012)", text(transactions, 0, R.id.tv_itemCounts));
        assertTrue(text(transactions, 0, R.id.tv_ItemBalance).endsWith(" 50.00"));
        assertEquals("(SRF-10015)", text(transactions, 1, R.id.tv_itemCounts));
        assertTrue(text(transactions, 1, R.id.tv_ItemBalance).endsWith(" 15.00"));

        // the external landing page gets the outlet's values encrypted for the page's key holder
        menu(wallet, R.id.nav_landing_page);
        Intent landing;
        // Choosing the item can start more than one screen, so queued intents are dropped until
        // the ACTION_VIEW one; if none comes, landing becomes null and the loop fails the test.
        do {
            landing = shadowOf(wallet).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(landing.getAction()));
        assertTrue(landing.hasCategory(Intent.CATEGORY_BROWSABLE));
        Uri page = landing.getData();
        assertEquals("/landing", page.getPath());
        assertEquals(Arrays.asList("C5001", "KL01", "60123456789", "ali@example.com"), Arrays.asList(decrypt(page, "outlet"), decrypt(page, "dist"),
                decrypt(page, "phone"), decrypt(page, "email")));
    }

    /**
     * A parameter's value is armored PGP text: unarmoredBody strips the armor and PgpTest.decrypt
     * opens the body with its key.
     */
    private static String decrypt(Uri page, String name) throws Exception {
        return PgpTest.decrypt(PgpTest.unarmoredBody(page.getQueryParameter(name)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Throws if the row has no view holder, so the list must have gone through laidOut first.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A fixed 1080 by 1920 size gives the list room to bind both of its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Lets pending main-thread work run, such as the help overlay start that the first layout
        // queues.
        idle();
        return list;
    }
}
