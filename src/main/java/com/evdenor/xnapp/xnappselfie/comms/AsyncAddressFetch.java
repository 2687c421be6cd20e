/*
 * Reverse-geocodes a latitude/longitude pair off the main thread and passes the result back to the
 * enrollment screen. The constructor builds a progress dialog that onPreExecute shows.
 * doInBackground records the coordinates as a LatLng and asks the Geocoder for at most one
 * address. onPostExecute dismisses the dialog and hands both the address list and that LatLng to
 * setAddressToFields, so the latLng field carries the coordinates from the background step to the
 * UI step.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.evdenor.xnapp.xnappselfie.activities.POEnrollmentActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AsyncAddressFetch extends AsyncTask<Double,Integer,List<Address>> {

    public POEnrollmentActivity poEnrollmentActivity;
    public Geocoder geo;
    public List<Address> addresses;
    public ProgressDialog mProgressSpinner;
    public double latitude,longitude;
    public LatLng latLng;

    public AsyncAddressFetch(POEnrollmentActivity poEnrollmentActivity, Geocoder geo)
    {
        this.poEnrollmentActivity = poEnrollmentActivity;
        this.geo = geo;
        this.mProgressSpinner = new ProgressDialog(this.poEnrollmentActivity);
        // Starting with an empty list means that if the geocoder throws, doInBackground returns
        // this empty list rather than null.
        addresses = new ArrayList<>();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        XnappLog.logWrite("AsyncAddressFetch - onPreExecute", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);

        this.mProgressSpinner.setCancelable(false);
        this.mProgressSpinner.setMessage("Please wait....");
        this.mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressSpinner.setIndeterminate(true);
        mProgressSpinner.show();

    }

    @Override
    public List<Address> doInBackground(Double... doubles) {

        try {
            XnappLog.logWrite("AsyncAddressFetch - doInBackground", "POEnrollmentActivity", Log.VERBOSE, "NAV", false);
            // Arguments are positional, latitude first and longitude second; fewer than two throws
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
            latitude = doubles[0];
            longitude = doubles[1];

            latLng = new LatLng(latitude,longitude);

            // A maxResults of 1 caps the list at one entry; on IOException the field keeps its
            // earlier value.
            addresses = geo.getFromLocation(doubles[0], doubles[1], 1);

        } catch (IOException e) {
            XnappLog.logException("AsyncAddressFetch - doInBackground:", e, "POEnrollmentActivity");
        }
        return addresses;
    }

    @Override
    public void onPostExecute(List<Address> addresses) {

        super.onPostExecute(addresses);

        try
        {
            XnappLog.logWrite("AsyncAddressFetch -  ","POEnrollmentActivity",Log.VERBOSE, "NAV",false);

            if(this.mProgressSpinner.isShowing())
                this.mProgressSpinner.dismiss();

            // The list may be empty; any exception thrown here is logged instead of reaching the
            // caller.
            this.poEnrollmentActivity.setAddressToFields(addresses,this.latLng);
        }
        catch (Exception ex)
        {
            XnappLog.logException("AsyncAddressFetch - onPostExecute:", ex, "POEnrollmentActivity");
        }
    }
}
