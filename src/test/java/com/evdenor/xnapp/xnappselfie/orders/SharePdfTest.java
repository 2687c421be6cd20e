package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.orders.OrderDetailTest.*;
import static com.evdenor.xnapp.xnappselfie.orders.OrderHistoryTest.history;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job: a placed order from the history is shared (or viewed) as a PDF through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class SharePdfTest {

    @Before
    public void setUp() throws Exception {
        server();
        OrderSummaryActivity.isShoppingCartOpen = false;
    }

    /** Picks the PDF menu entry and returns the intent the screen started once the PDF was written. */
    private static Intent pdf(OrderSummaryActivity order, int action) {
        // Peeking does not take the intent, so the wait leaves it for getNextStartedActivity;
        // taking it keeps a later call from seeing this one.
        menu(order, action);
        waitFor("the PDF", () -> shadowOf(order).peekNextStartedActivity() != null);
        return shadowOf(order).getNextStartedActivity();
    }

    private static String read(OrderSummaryActivity order, Uri uri) throws Exception {
        try (InputStream in = order.getContentResolver().openInputStream(uri)) {
            // ISO-8859-1 maps each byte to one char, so binary streams survive and the ASCII
            // keywords can be searched.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void sharesAndViewsTheOrderAsAOnePagePdf() throws Exception {
        OrderSummaryActivity order = openOrder(history(home()), "SRF-10012");   // the delivered order, two lines

        Intent chooser = pdf(order, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evdenor.xnapp.ezeeshop.provider", uri.getAuthority());
        String pdf = read(order, uri);
        assertEquals("%PDF", pdf.substring(0, 4));
        // The word boundary keeps the "/Type /Pages" tree node from being counted as a page.
        Matcher pages = Pattern.compile("/Type /Page\\b").matcher(pdf);
        int count = 0;
        while (pages.find()) count++;
        assertEquals(1, count);   // 2 lines: one A4 page (36 lines a page)
        // 595 by 842 points at 72 points an inch is A4: 210 mm gives about 595.
        assertEquals(true, pdf.contains("/MediaBox [0 0 595 842]"));

        // "view" on a device without a PDF viewer: the app says so
        shadowOf(order.getApplication()).checkActivities(true);
        menu(order, R.id.action_view);
        waitFor("the toast", () -> order.getString(R.string.erroToast_msg).equals(ShadowToast.getTextOfLatestToast()));

        // with a viewer installed "view" opens the same file in it
        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.View");
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        // Implicit intents sent to startActivity carry the default category, so the filter must
        // list it to match.
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(order.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(order.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        Intent view = pdf(order, R.id.action_view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // View opens the same file URI that share sent.
        assertEquals(uri, view.getData());
        assertEquals("application/pdf", view.getType());
    }
}
