/*
 * Lists the current distributor's wallet transactions in a vertical RecyclerView inside the
 * navigation shell of BaseNavigationActivity. onCreate configures the action bar, builds the list
 * in initialize, then assigns the instance fields on the base class and calls initActivity. The
 * database cursor opened in initialize belongs to this activity: the adapter reads from it while
 * the screen is alive and onDestroy closes it.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.WalletTransactionsAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbWalletTransactions;

public class WalletTransactionsActivity extends BaseNavigationActivity {

    //Controls
    public RecyclerView rvDetails;
    public WalletTransactionsAdapter walletTransactionsAdapter;

    //Variables
    public XnappSelfieMain mainApp;
    /**
     * Cursor from DbWalletTransactions; stays open for the adapter's lifetime and is closed only
     * in onDestroy.
     */
    public Cursor mWalletTransactionsCursor = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            XnappLog.logWrite("onCreate", "WalletTransactions", 2, "NAV", false);
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "WalletTransactions", 1, "NAV", false);
            setActionBar(true, new int[0], true, null, true, getString(R.string.LblMenu_item_WalletTransaction), new int[]{R.id.nav_help}, null);
            // The list is built before the base-class instance fields are assigned and before
            // initActivity is called.
            initialize();
            super.strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.WalletTransactionsActivity";
            // A per-instance key taken from the current time in milliseconds.
            super.strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("WalletTransactions");
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "WalletTransactions");
        }
    }

    /**
     * Initialize properties
     */
    public final void initialize() {
        try {

            //Get an instance of the main application
            mainApp = XnappSelfieMain.getInstance();

            //Register views
            rvDetails = findViewById(R.id.recycler_view);
            // Changes to the adapter's contents do not change the RecyclerView's own size, so it
            // can skip relaying out itself.
            rvDetails.setHasFixedSize(true);
            // Using a linear layout manager
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(WalletTransactionsActivity.this, RecyclerView.VERTICAL, false);
            rvDetails.setLayoutManager(layoutManager);

            // Scoped to the distributor id from the application singleton; the adapter reads rows
            // from this cursor, so it must stay open while the list is shown.
            mWalletTransactionsCursor = DbWalletTransactions.getWalletTransactionList(mainApp.getDistributorId());
            walletTransactionsAdapter = new WalletTransactionsAdapter(WalletTransactionsActivity.this, mWalletTransactionsCursor, 0, mainApp);
            rvDetails.setAdapter(walletTransactionsAdapter);

        } catch (Resources.NotFoundException ex) {
            // Only missing resources are caught here; any other exception propagates to the catch
            // in onCreate, which then skips the remaining onCreate steps.
            XnappLog.logException("initialize", ex, "WalletTransactions");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            XnappLog.logWrite("onResume", "WalletTransactions");

            //Record screen view
            CommonMethods.recordScreenView("Wallet Transaction", this);
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "WalletTransactions");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Closed before super.onDestroy; the checks cover an initialize that failed before the
            // query and a cursor that is already closed.
            if (mWalletTransactionsCursor != null && !mWalletTransactionsCursor.isClosed()) {
                mWalletTransactionsCursor.close();
            }
        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "WalletTransactions");
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Back first closes an open navigation drawer; only with the drawer closed does it
            // perform the normal back navigation.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            XnappLog.logException("onBackPressed", ex, "WalletTransactions");
        }
    }

    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {

        try {
            item.getItemId();
            // All handling is delegated to the base class; on an exception it logs and reports the
            // item as unhandled.
            return super.onToolBarMenuItemSelected(item);
        } catch (Exception ex) {
            XnappLog.logException("onToolBarMenuItemSelected", ex, "WalletTransactions");
            return false;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_wallet_transactions;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

}
