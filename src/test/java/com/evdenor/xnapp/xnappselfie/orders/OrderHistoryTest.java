package com.evdenor.xnapp.xnappselfie.orders;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderHistoryListActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job: order history and an order's status log (the order's lines, the comparison and the reorder: OrderDetailTest). */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Before
    public void setUp() throws Exception {
        server();
        OrderSummaryActivity.isShoppingCartOpen = false;
    }

    /** Opens My Orders from the navigation drawer, with its list laid out. */
    static OrderHistoryListActivity history(PrincipleHomeScreenActivity home) {
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_Order_history, 0);
        idle();
        // Posted main-thread work gets two seconds to run before the history screen is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OrderHistoryListActivity history = open(home, OrderHistoryListActivity.class);
        layout(history.mRecyclerView);
        return history;
    }

    static void layout(RecyclerView list) {
        // At 4000 tall, every row of the seeded history gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The row position of the order with that number. */
    static int row(OrderHistoryListActivity history, String orderNo) {
        for (int i = 0; i < history.marrOrderHistoryHeader.size(); i++) {
            // The shown number is prefix, hyphen, number, as in SRF-10012.
            if (orderNo.equals(history.marrOrderHistoryHeader.get(i).getDocumentPrefix() + "-" + history.marrOrderHistoryHeader.get(i).getDocumentNumber())) {
                return i;
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    @Test
    public void showsTheOrdersAndTheirStatusLog() {
        PrincipleHomeScreenActivity home = home();
        OrderHistoryListActivity history = history(home);
        // The seed holds two orders, SRF-10012 and SRF-10015.
        assertEquals(2, history.mOrderHistoryAdapter.getItemCount());

        // the status log of the first order: sent, then submitted, invoiced and delivered as the server logged them
        View row = history.mRecyclerView.findViewHolderForAdapterPosition(row(history, "SRF-10012")).itemView;
        click(row.findViewById(R.id.checkStatusLin));
        // One child per logged status: sent, submitted, invoiced and delivered.
        assertEquals(4, ((LinearLayout) row.findViewById(R.id.orderStatusRow)).getChildCount());
    }
}
