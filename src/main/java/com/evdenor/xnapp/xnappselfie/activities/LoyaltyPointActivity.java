package com.evdenor.xnapp.xnappselfie.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.LoyaltyPointAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbWalletTransactions;
import com.evdenor.xnapp.xnappselfie.structure.CustomerWalletDetails;

import java.util.ArrayList;

/**
 * To view the loyalty point transactions and the current available points.
 */
public class LoyaltyPointActivity extends BaseNavigationActivity  {
    public ArrayList<CustomerWalletDetails> arrayLstCustWalletDetails;
    /**
     * Request code for the gift catalogue; onActivityResult() matches it to decide whether to
     * reload.
     */
    public int REQUEST_LOYALTY_POINT = 1;
    /**
     * Method is overridden which helps to re-produce the previous state of the activity
     * during 'runtime configuration changes of the device' like change in orientation
     * of the device.
     * <p>
     * This API is overridden for the following:-
     * 1. Initialize instances related to singleton.
     * 2. To initialize the activity and other foundation components of the activity
     * 3. Initializing the common activity configuration applicable to all the activity derived
     * from 'BaseNavigationActivity'.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "LoyaltyPoints", 1, "NAV", false);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.LoyaltyPointActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("LoyaltyPoints");
            AppConfig.updateSharedPreference(LoyaltyPointActivity.this, "HELP_KEY", "XS_LOYALTY_TR");
            XnappLog.logWrite("onCreate", "LoyaltyPoints", 1, "NAV", false);
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat}, true, null,
                    true, getString(R.string.LblMenu_item_loyalty), new int[]{R.id.nav_help}, null);
            // Runs after initActivity() and setActionBar(). An exception in any earlier call skips
            // this step.
            mInitView();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "LoyaltyPoints");
        }//End of Catch
    }//End of onCreate

    /**
     * Loads the transactions and the balance from the database and wires the redeem button. It is
     * called again after a successful redemption, which rebuilds the adapter and re-reads the
     * balance.
     */
    public final void mInitView() {
        try {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            arrayLstCustWalletDetails = DbWalletTransactions.getLoyaltyData();
            LoyaltyPointAdapter mAdapter = new LoyaltyPointAdapter(this, arrayLstCustWalletDetails);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(mAdapter);
            double currentAvailPoints = DbWalletTransactions.getCurrentAvailPoints(mainApp.getDistributorId());
            ((TextView) findViewById(R.id.tvCurrPoints)).setText(getResources().getString(R.string.LblText_Current_Points) + " : " + (long) currentAvailPoints);
            findViewById(R.id.btnRedeemNw).setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    Intent myIntent = new Intent(LoyaltyPointActivity.this, LoyaltyGiftDetailsActivity.class);
                    // The catalogue returns RESULT_OK only after the user acknowledges a
                    // successful redemption.
                    startActivityForResult(myIntent, REQUEST_LOYALTY_POINT);
                }//End of onCustomViewClick
            });
        } catch (Exception e) {
            XnappLog.logException("mInitView", e, "LoyaltyPoints");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any other result, such as leaving the catalogue with Back (RESULT_CANCELED), keeps
            // the current list and balance.
            if (requestCode == REQUEST_LOYALTY_POINT) {
                if (resultCode == Activity.RESULT_OK)
                    mInitView();
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "LoyaltyPoints");
        }//End of Catch
    }//End of onActivityResult

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "LoyaltyPoints", 2, "NAV", false);
            CommonMethods.recordScreenView("Loyalty Points", LoyaltyPointActivity.this);


        } catch (Exception e) {
            XnappLog.logException("onResume", e, "LoyaltyPoints");
        }
    }

    /**
     * Callback to receive the destroy event of this application activity
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }//End of onDestroy() Callback

    @Override
    public int getContentViewId() {
        return R.layout.activity_loyalty_point;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

}
