/*
 * Builds one cart summary row per mapped distributor in the background, then tells the cart
 * selection screen to refresh its adapter. The caller's list is filled in place: doInBackground
 * clears it, adds a row for each index of the singleton's outlet mapping list, and returns the
 * same object, so the activity already holds the rows when onPostExecute runs. For each index the
 * code selects that distributor and runs the order value calculation before it reads the
 * singleton's total order value. A progress dialog created in the constructor is shown before the
 * work and dismissed after it.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.CartSelectionDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import java.util.ArrayList;

public class AsyncCartList extends AsyncTask<Void,Void,ArrayList<CartSelectionDetails>> {

    public CartSelectionActivity cartSelectionActivity;
    public ProgressDialog mProgressSpinner;
    /**
     * The same list object the caller passed to the constructor; rows are written straight into
     * it.
     */
    public ArrayList<CartSelectionDetails> arrayListCartDetailsList;


    @Override
    public void onPreExecute() {

        super.onPreExecute();
        XnappLog.logWrite("AsyncCartList - onPreExecute", "CartSelectionActivity", Log.VERBOSE, "NAV", false);

        this.mProgressSpinner.setCancelable(false);
        this.mProgressSpinner.setMessage("Please wait....");
        this.mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressSpinner.setIndeterminate(true);
        mProgressSpinner.setIndeterminateDrawable(this.cartSelectionActivity.getResources().getDrawable(R.drawable.progressbar_spinner));
        mProgressSpinner.show();


    }
    public AsyncCartList(CartSelectionActivity cartSelectionActivity, ArrayList<CartSelectionDetails> arrayListCartDetailsList)
    {
        this.cartSelectionActivity = cartSelectionActivity;
        this.mProgressSpinner = new ProgressDialog(this.cartSelectionActivity);
        this.arrayListCartDetailsList = arrayListCartDetailsList;
    }


    @Override
    public ArrayList<CartSelectionDetails> doInBackground(Void... voids) {
        
        // Clearing first means a later run replaces the rows instead of appending a second set.
        this.arrayListCartDetailsList.clear();
        
        try {

            XnappLog.logWrite("AsyncCartList - doInBackground", "CartSelectionActivity", Log.VERBOSE, "NAV", false);

            BlOutletMapping blOutletMapping;
            OutletMappingDetails outletMappingDetails;
            BlOrderTransaction blOrderTransaction;
            CartSelectionDetails cartSelectionDetails;

            // The size is read from the singleton on every pass, not cached before the loop.
            for (int i = 0; i < XnappSelfieMain.getInstance().getArrOutletMappingDetails().size(); i++) {
                blOutletMapping = new BlOutletMapping(this.cartSelectionActivity);
                // A new business object is made per index and pointed at the same position i that
                // the mapping is read from below.
                blOutletMapping.setDistributorByPosition(i);

                outletMappingDetails = (OutletMappingDetails) XnappSelfieMain.getInstance().getArrOutletMappingDetails().get(i);

                blOrderTransaction = new BlOrderTransaction(this.cartSelectionActivity);
                // Runs before getTotalOrderValue is read for this row; both use this distributor's
                // id, so the order of these steps must be kept.
                blOrderTransaction.calculateOrderValue(outletMappingDetails.getDistributorId());

                cartSelectionDetails = new CartSelectionDetails();
                cartSelectionDetails.setCartCount(DbOrderTransaction.getCartItemCount(outletMappingDetails.getDistributorId(), 1));
                cartSelectionDetails.setMinimumOrderVal(DbOrderTransaction.getMinimumXOOrderValueForCart(outletMappingDetails.getDistributorId()));
                cartSelectionDetails.setTotalCartVal(XnappSelfieMain.getInstance().getTotalOrderValue());
                cartSelectionDetails.setPrincipleName(outletMappingDetails.getPrincipleFriendlyName());
                cartSelectionDetails.setDistributorID(outletMappingDetails.getDistributorId());

                // Rows are appended in mapping order, so row i matches distributor position i.
                this.arrayListCartDetailsList.add(cartSelectionDetails);

            }
        }
        catch (Exception ex)
        {
            // An exception stops the loop, and the rows added before it stay in the returned list.
            XnappLog.logException("AsyncAddressFetch - doInBackground:", ex, "CartSelectionActivity");
        }


        return this.arrayListCartDetailsList;
    }

    @Override
    public void onPostExecute(ArrayList<CartSelectionDetails> cartSelectionDetails) {

        super.onPostExecute(cartSelectionDetails);
        if (this.mProgressSpinner.isShowing())
            this.mProgressSpinner.dismiss();
        XnappLog.logWrite("AsyncCartList - onPostExecute", "CartSelectionActivity", Log.VERBOSE, "NAV", false);
            // setAdapter takes no argument; it works from the list that doInBackground filled in
            // place.
            this.cartSelectionActivity.setAdapter();

    }
}
