/*
 * Lists pending payment records for the current distributor in a single-column list, with an
 * optional credit bar above it. initializeTheForm loads the data and builds the adapter; it runs
 * from onCreate and again when a request-code-4 result comes back OK, while onResume only logs, so
 * the rows are not refreshed on other returns. Tapping a row does nothing. A request-code-5 result
 * puts the adapter in help mode, or shows an error dialog when the list is empty. When the footer
 * menu is enabled, the list is given a bottom margin.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.PaymentAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderHistory;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCardPayment;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CardPaymentDetails;

import java.util.ArrayList;

public class PaymentsActivity extends BaseNavigationActivity{


    public DbCardPayment dbCardPayment;

    public RecyclerView mRecyclerView;
    public PaymentAdapter mPaymentAdapterAdapter;
    public StaggeredGridLayoutManager mStaggeredLayoutManager;

    /**
     * Holds CardPaymentDetails rows loaded for the distributor; replaced, not cleared, on each
     * initializeTheForm.
     */
    public ArrayList<CardPaymentDetails> marrPendingInvoiceDetails;


    public PaymentsActivity() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_payments;
    }
    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            XnappLog.logWrite("onCreate", "Payments", 2, "NAV", false);
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -" + "onCreate", "Payments", 1, "NAV", false);
            initializeTheForm();

            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.payments";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            // Runs after initializeTheForm, which has already set the layout manager and adapter
            // on the same recycler view.
            if(mainApp.getPrincipleParameters().getiEnableFooterMenu()==1){
                initBottomNavigationLayoutParams();
            }
            super.initActivity("Payments");
            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_PAYMENT");
        }catch (Exception ex)
        {
            XnappLog.logException("onCreate", ex, "Payments");
        }
    }

    public final void initializeTheForm() {
        try {
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat}, true, null,
                    false, getString(R.string.payment_headername), new int[]{R.id.nav_help}, null);


            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // A span count of 1 with vertical orientation gives a single column of rows.
            mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mStaggeredLayoutManager);

            // The credit bar is made visible only when the flag is exactly 1.
            if (mainApp.getPrincipleParameters().getDisplayCreditDetails() == 1){
                //Show Credit Bar
                findViewById(R.id.linCreditBar).setVisibility(View.VISIBLE);
            }
            dbCardPayment = new DbCardPayment(this);
            new CardPaymentDetails();
            new BlOrderHistory(this);

            marrPendingInvoiceDetails = new ArrayList<>();
            // Filtered by distributor id only, whereas the credit figures below also use the
            // customer id; the empty list assigned first is replaced here.
            marrPendingInvoiceDetails = dbCardPayment.loadPendingInvoiceList(mainApp.getDistributorId());

            // The click handler has an empty body, so tapping a row has no effect.
            mPaymentAdapterAdapter = new PaymentAdapter(this, marrPendingInvoiceDetails,
                    new Interfaces.IRecyclerViewItemClickPayment() {
                        @Override
                        public void onItemClick(CardPaymentDetails item, final int position) {
                        }
                    });

            mRecyclerView.setAdapter(mPaymentAdapterAdapter);

            BitmapDrawable principleWaterMarkDrawable = CommonMethods.getPrincipleWaterMarkDrawable();
            if(principleWaterMarkDrawable != null) {
                mRecyclerView.setBackgroundDrawable(principleWaterMarkDrawable);
            }

            new DbOrderTransaction();
            // Index 0 is credit, 1 is used and 2 is balance; a shorter non-empty list throws, and
            // the exception is caught below, leaving the later text views unset.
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
            XnappLog.logException("initializeTheForm", ex, "Payments");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "Payments", 2, "NAV", false);
            CommonMethods.recordScreenView("Payments", this);
        }catch (Exception ex)
        {
            XnappLog.logException("onResume", ex, "Payments");
        }
    }


    @Override
    public void onBackPressed()
    {
        try
        {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
        catch (Exception ex)
        {
            XnappLog.logException("onBackPressed", ex, "Payments");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class is called before the branches here, the reverse of the order history
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Rebuilds the whole form, including a fresh load and a new adapter.
            if(requestCode==4&&resultCode== Activity.RESULT_OK){

                initializeTheForm();
            }

            if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

                // Help mode is only useful when there are rows to highlight; with none, an error
                // dialog says help is not available.
                if (mPaymentAdapterAdapter.getItemCount() > 0) {
                    mPaymentAdapterAdapter.helpDemo=true;
                    mPaymentAdapterAdapter.listenerSet = false;
                    mPaymentAdapterAdapter.notifyDataSetChanged();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(PaymentsActivity.this).create();
                    alertDialog.setTitle(getResources().getString(R.string.LblTxtError));
                    alertDialog.setMessage(getResources().getString(R.string.LblTxtOn_Screen_Help_Not_Available));
                    // The OK listener is empty; clicking the button only dismisses the dialog.
                    alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
            }
        }catch (Exception ex){
            XnappLog.logException("onActivityResult", ex, "Payments");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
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
            XnappLog.logException("finishCurrentActivity", ex, "Payments");
        }
    }

    public final void initBottomNavigationLayoutParams(){
        try
        {
            XnappLog.logWrite("initBottamNavigationLayoutParams::"  , "Payments", 2, "NAV", false);
            // Fills the inherited root layout field and takes the recycler view from inside it.
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            mRecyclerView = (RecyclerView) mRootLinearLayout.findViewById(R.id.recycler_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins are in pixels, so the list ends 80 pixels above the bottom of its parent,
            // which is left free for the footer menu.
            params.setMargins(0, 0, 0, 80);
            mRecyclerView.setLayoutParams(params);
        }
        catch (Exception ex)
        {
            XnappLog.logException("initBottomNavigationLayoutParams::", ex, "Payments");
        }
    }

}
