/*
 * Shows the customer's order history as a single-column list and opens an order's detail screen
 * when a row is tapped, or on its own when the activity is started with a notification order
 * number. onCreate reads that number and calls initializeTheForm, which builds the action bar, the
 * business-logic object and the credit bar. onResume reloads the list every time and then calls
 * autoSelection, which matches the number against each row's "prefix-number" and simulates a
 * click. performClick opens a comparison screen for status 5 and a summary screen for any other
 * status, and stores the row index in ipostion; onActivityResult reads that index for request code
 * 2.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderHistoryAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderHistory;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.CancelOrderDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;

import java.util.ArrayList;

/**
 * Acts as the listener for row taps, for cancel taps and for the cancel dialog's submit callback,
 * so the adapter and dialog report back to this activity.
 */
public class OrderHistoryListActivity extends BaseNavigationActivity implements Interfaces.IRecyclerViewItemClickOrderHistory, Interfaces.IRecyclerItemClickOrderCancel, Interfaces.ICancelOrderSubmitListener {

    public RecyclerView mRecyclerView;
    public OrderHistoryAdapter mOrderHistoryAdapter;
    public StaggeredGridLayoutManager mStaggeredLayoutManager;
    public BlOrderHistory blOrderHistory;
    public ArrayList<SOHeaderDetails> marrOrderHistoryHeader;
    /**
     * Order number taken from the notification extra; null or empty means no row is opened
     * automatically, and a request-code-1 result clears it so returning to this screen does not
     * reopen the same order.
     */
    public String strOrderNo = "";
    /**
     * Index of the row last launched through performClick; onActivityResult uses it for request
     * code 2 and it stays 0 if no row has been clicked.
     */
    public int ipostion;

    public OrderHistoryListActivity() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_history;
    }
    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    /*
    Overriding Event Methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -" + "onCreate", "OrderHistoryList", 1, "NAV", false);
            XnappLog.logWrite("onCreate", "OrderHistoryList", 2, "NAV", false);
            // getExtras() returns null when the intent has no extras, and the exception is then
            // caught below, so initializeTheForm and initActivity are skipped; a missing key only
            // gives null, which autoSelection accepts.
            strOrderNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.notificationOrderNo");
            // Must run before onResume, because loadRecyclerView uses the blOrderHistory and
            // mRecyclerView created here.
            initializeTheForm();

            // Adds the data-downloaded action to the inherited filter; handleBroadcastedMessages
            // below reloads the list when it arrives.
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.datadownloaded");
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.historylist";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            // Runs only after the filter, the finish action and the instance key above have been
            // assigned.
            super.initActivity("OrderHistoryList");

            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_HISTORY");


        } catch (Exception ex)
        {
            XnappLog.logException("onCreate", ex, "OrderHistoryList");
        }
    }

    @Override
    public void finishCurrentActivity()
    {
        try
        {
            finish();
        }
        catch (Exception ex)
        {
            XnappLog.logException("finishCurrentActivity", ex, "OrderHistoryList");
        }
    }

    /*
    * Method to initialize the form
    * */
    public final void initializeTheForm() {
        try {
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat}, false, null, true, getString(R.string.title_activity_Order_History), new int[]{R.id.nav_help}, null);
            blOrderHistory = new BlOrderHistory(this);
            // Starts with an empty list so the field is never null before the first load.
            marrOrderHistoryHeader = new ArrayList();

            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));

            // The credit bar is made visible only when the flag is exactly 1; for any other value
            // the layout's own visibility stays.
            if (mainApp.getPrincipleParameters().getDisplayCreditDetails() == 1){
                //Show Credit Bar
                findViewById(R.id.linCreditBar).setVisibility(View.VISIBLE);
            }

            new DbOrderTransaction();
            // The list is read by position: index 0 is credit, 1 is used and 2 is balance; a
            // non-empty list with fewer than three entries throws, and the exception is caught
            // below, leaving the remaining text views unset.
            ArrayList<Double> arrCreditDetails = DbOrderTransaction.getCreditDetails(mainApp.getDistributorId(), mainApp.getCustomerId());
            if (arrCreditDetails != null && arrCreditDetails.size() > 0){

                TextView textView = (TextView) findViewById(R.id.tvCredit);
                textView.setText(CommonMethods.convertDoubleToStringWithoutEmptyDecimal(arrCreditDetails.get(0)));

                textView = (TextView) findViewById(R.id.tvUsed);
                textView.setText(CommonMethods.convertDoubleToStringWithoutEmptyDecimal(arrCreditDetails.get(1)));

                textView = (TextView) findViewById(R.id.tvBalance);
                textView.setText(CommonMethods.convertDoubleToStringWithoutEmptyDecimal(arrCreditDetails.get(2)));
            }

        } catch (Exception ex) {
            XnappLog.logException("initializeTheForm", ex, "OrderHistoryList");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OrderHistoryList");
            CommonMethods.recordScreenView("Order History", this);
            // Reloading on every resume shows orders that changed while another screen was on top,
            // and it also runs autoSelection again.
            loadRecyclerView();
        }catch (Exception ex)
        {
            XnappLog.logException("onResume", ex, "OrderHistoryList");
        }
    }


    /*
   * Method to load the recycler view for order history
   * */
    public final void loadRecyclerView() {
        try
        {
            // The business layer returns a new list, so the adapter below is rebuilt around it
            // instead of being notified.
            marrOrderHistoryHeader = blOrderHistory.loadOrderHistoryList(mainApp.getDistributorId(), mainApp.getCustomerId());
            // A span count of 1 with vertical orientation gives a single column of rows.
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mStaggeredLayoutManager);


            BitmapDrawable principleWaterMarkDrawable = CommonMethods.getPrincipleWaterMarkDrawable();
            if(principleWaterMarkDrawable != null) {
                mRecyclerView.setBackgroundDrawable(principleWaterMarkDrawable);
            }

            // The activity is passed as both the row-click and the cancel-click listener.
            mOrderHistoryAdapter = new OrderHistoryAdapter(this, marrOrderHistoryHeader, this, this);
            mRecyclerView.setAdapter(mOrderHistoryAdapter);
            // Runs after the adapter is set, so the positions it finds match the rows just bound.
            autoSelection();
        }catch (Exception ex){
            XnappLog.logException("loadRecyclerView", ex, "OrderHistoryList");
        }
    }

    /*
   * Override method to handle on menu item selected event
   * */
    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {
       try {
           switch (item.getItemId()) {

               // Opens a blank order summary under request code 1, the same code performClick
               // uses, so its result is handled by the same branch.
               case R.id.action_add:

                   XnappLog.logWrite("New Order", "OrderHistoryList");
                   Intent orderSummaryIntent = new Intent(this, OrderSummaryActivity.class);
                   startActivityForResult(orderSummaryIntent, 1);
                   break;

               default:
                   return super.onToolBarMenuItemSelected(item);
           }
       }catch (Exception ex){
           XnappLog.logException("onToolBarMenuItemSelected", ex, "OrderHistoryList");
       }
        // Reached after a handled add action or after an exception; the default case returns the
        // base class's answer instead.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // An open drawer is closed first; back only leaves the screen when the drawer is
            // already shut.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("onBackPressed", ex, "OrderHistoryList");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try
        {
            // Any request-code-1 result, OK or not, clears the notification number and sets the
            // application status to 1.
            if (requestCode == 1) {
                strOrderNo = "";
                mainApp.setApplicationStatus(1);

                // On OK, the child must return a SAPNO extra; the summary for that SAP number is
                // opened under request code 2, and a null data intent throws and is caught below.
                if (resultCode == Activity.RESULT_OK) {
                    Intent i = new Intent(OrderHistoryListActivity.this, OrderSummaryActivity.class);
                    i.putExtra("com.evdenor.xnappselfie.intentdata.sapno", data.getExtras().getString("SAPNO"));
                    startActivityForResult(i, 2);
                }
            }
            // When that summary returns, the summary of row ipostion is opened again under request
            // code 1. Example: tapping row 3 sets ipostion to 3, so row 3's keys are sent.
            // onActivityResult runs before onResume, so the list is still the one loaded before;
            // an empty list throws here and the exception is caught.
            if (requestCode == 2) {
                //Switch To Order Summary
                Intent i = new Intent(OrderHistoryListActivity.this, OrderSummaryActivity.class);
                i.putExtra("com.evdenor.xnappselfie.intentdata.fromorderhistory", true);
                i.putExtra("com.evdenor.xnappselfie.intentdata.internaldocno", marrOrderHistoryHeader.get(ipostion).getInternalDocumentNo());
                i.putExtra("com.evdenor.xnappselfie.intentdata.transactionkey", marrOrderHistoryHeader.get(ipostion).getTransactionKey());
                i.putExtra("com.evdenor.xnappselfie.intentdata.sapno", marrOrderHistoryHeader.get(ipostion).getSAPNo());
                i.putExtra("com.evdenor.xnappselfie.intentdata.documentsource", marrOrderHistoryHeader.get(ipostion).getiDocumentSource());
                i.putExtra("firebase_event_screen", "Order History Details");
                i.putExtra("com.evdenor.xnappselfie.intentdata.orderstatus", marrOrderHistoryHeader.get(ipostion).getOrderStatus());
                i.putExtra("com.evdenor.xnappselfie.intentdata.hhtOrderNo", marrOrderHistoryHeader.get(ipostion).getHHTOrderNo());
                startActivityForResult(i, 1);
            }

            // Rebuilds the action bar, credit bar and an empty list; the onResume that follows
            // loads the rows again.
            if (requestCode == 4 && resultCode == Activity.RESULT_OK) {

                initializeTheForm();
            }
            // Sets the adapter's static help flag, clears its listener flag and rebinds every row
            // so they are drawn in help mode.
            if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

                OrderHistoryAdapter.helpDemo=true;
                mOrderHistoryAdapter.listenerSet=false;
                mOrderHistoryAdapter.notifyDataSetChanged();
            }
        }catch (Exception ex)
        {
            XnappLog.logException("onActivityResult", ex, "OrderHistoryList");
        }
        // Called after the branches above, even when one of them threw.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        super.handleBroadcastedMessages(context, intent);
        try
        {
            String strMsg = intent.getAction();
            // Reloads and swaps the adapter without calling autoSelection, so a download does not
            // reopen the notification order.
            if(strMsg.equals("com.evdenor.xnappselfie.intentaction.datadownloaded")) {
                XnappLog.logWrite("DATA_DOWNLOADED)", "OrderHistoryList");
                marrOrderHistoryHeader = blOrderHistory.loadOrderHistoryList(mainApp.getDistributorId(), mainApp.getCustomerId());
                mOrderHistoryAdapter = new OrderHistoryAdapter(this, marrOrderHistoryHeader, this, this);
                mRecyclerView.setAdapter(mOrderHistoryAdapter);
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("handleBroadcastedMessages", ex, "OrderHistoryList");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void autoSelection(){
        try
        {
            // Null comes from a missing extra and empty from the reset in onActivityResult; either
            // skips the search.
            if (strOrderNo != null && !strOrderNo.isEmpty()) {
                for (int i = 0; i < marrOrderHistoryHeader.size(); i++) {
                    SOHeaderDetails soHeaderDetails = marrOrderHistoryHeader.get(i);
                    // Matches "prefix-number" with no spaces, ignoring case: prefix "SO" and
                    // number 120 build "SO-120", which matches "so-120". Every matching row is
                    // clicked, and ipostion ends at the last match.
                    if (strOrderNo.equalsIgnoreCase(soHeaderDetails.getDocumentPrefix() + "-" + soHeaderDetails.getDocumentNumber())) {
                        performClick(i);
                    }
                }
            }
        }catch (Exception ex){
            XnappLog.logException("autoSelection", ex, "OrderHistoryList");
        }
    }

    public final void performClick(final int position) {
        try
        {
            XnappLog.logWrite("OnItemClick:" + marrOrderHistoryHeader.get(position).getInternalDocumentNo(), "OrderHistoryList", 2, "NAV", false);
            SOHeaderDetails soHeaderDetails = marrOrderHistoryHeader.get(position);
            Intent summaryIntent ;
            // Status 5 opens the comparison screen with extra display text; every other status
            // goes to the summary screen.
            if(soHeaderDetails.getOrderStatus() == 5) {

                //Launch Comaprison Screen
                summaryIntent = new Intent(OrderHistoryListActivity.this, OrderComparisonActivity.class);
                summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderstatus", soHeaderDetails.getOrderStatus());
                summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderNo", soHeaderDetails.getDocumentPrefix() + " - " + soHeaderDetails.getDocumentNumber());
                summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderLines", " ( " + soHeaderDetails.getTotalLines() + " " + getResources().getString(R.string.Text_Items) + " )");
                summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.hhtOrderNo", soHeaderDetails.getDocumentPrefix() + soHeaderDetails.getDocumentNumber());
                summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.hhtOrderNo", soHeaderDetails.getHHTOrderNo());
            }
            else {
                summaryIntent = new Intent(OrderHistoryListActivity.this, OrderSummaryActivity.class);
            }
            // These extras are shared by both screens; for the comparison screen the order status
            // and HHT number are written again under the same keys with the same values.
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.fromorderhistory", true);
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.internaldocno", soHeaderDetails.getInternalDocumentNo());
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.transactionkey", soHeaderDetails.getTransactionKey());
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.sapno", soHeaderDetails.getSAPNo());
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.documentsource", soHeaderDetails.getiDocumentSource());
            summaryIntent.putExtra("firebase_event_screen", "Order History Details");
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.orderstatus", soHeaderDetails.getOrderStatus());
            summaryIntent.putExtra("com.evdenor.xnappselfie.intentdata.hhtOrderNo", soHeaderDetails.getHHTOrderNo());
            startActivityForResult(summaryIntent, 1);
            // Set after the launch; the result arrives later, so onActivityResult still sees this
            // index.
            ipostion = position;
        }catch (Exception ex){
            XnappLog.logException("performClick", ex, "OrderHistoryList");
        }
    }



    @Override
    public void onItemClick(ArrayList<SOHeaderDetails> arrOrderHistory, int position) {
        // The passed list is ignored; position indexes the activity's own list, which is the same
        // list handed to the adapter.
        performClick(position);
    }

    @Override
    public void onOrderCancelClick(SOHeaderDetails soHeaderDetails,int position) {
        // The dialog gets the order's number, prefix and transaction key; onMyEvent below, the
        // submit callback, reloads the list afterwards.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Create and show the dialog.
        CancelOrderDlgFragment newFragment = CancelOrderDlgFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("com.evdenor.xnappselfie.intentdata.documentnumber", soHeaderDetails.getDocumentNumber());
        bundle.putString("com.evdenor.xnappselfie.intentdata.documentprefix", soHeaderDetails.getDocumentPrefix());
        bundle.putInt("com.evdenor.xnappselfie.intentdata.transactionKey", soHeaderDetails.getTransactionKey());
        newFragment.setArguments(bundle);
        // The dialog is shown with an empty tag.
        newFragment.show(fragmentManager, "");

    }

    @Override
    public void onMyEvent() {
        // Reloads through loadRecyclerView, which also runs autoSelection.
        loadRecyclerView();
    }
}
