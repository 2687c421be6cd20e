/*
 * Fills a caller-supplied XoRetailerInfoDetails from three local tables: outlet mapping, outlet
 * registration, and registration info. Each method runs one raw query through the app's XSDB
 * adapter and copies columns into setters on the object it was given; nothing is returned. The
 * methods share the singleton app reference and need no particular call order, so a caller can run
 * any subset to fill different groups of fields. Failures are logged and swallowed, so the caller
 * gets no signal and the object may be left partly filled.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.XoRetailerInfoDetails;

import java.util.LinkedHashMap;

/**
 * <h1>DBXoRetailerInfo</h1>
 * <p>
 * The DBXoRetailerInfo class simply fetches retailer data from the
 * XoOutletMapping, XoOutletRegistration and xoOutletRegistrationInfo tables
 * </p>
 *
 */

public class DBXoRetailerInfo {
    /**
     * Taken from the app singleton in the constructor rather than from the passed Context; it
     * supplies both the distributor id and the database adapter.
     */
    public XnappSelfieMain mainApp;

    /**
     * This is the default constructor of DBXoRetailerInfo class
     */
    public DBXoRetailerInfo(final Context context) {
        mainApp = XnappSelfieMain.getInstance();
    }

    /**
     * This method is used to fetch details from xoOutletMapping table
     *
     */
    public void getDetailsFromXoOutletMapping(XoRetailerInfoDetails retailerInfoDetails) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            // The key is the ?DistributorID token from the query text below, with the question
            // mark escaped by a backslash, and its value is the current distributor id as a
            // string.
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            String query = "SELECT  SQLConnection, CustomerID, LocationId FROM XOOUTLETMAPPING WHERE DistributorID = ?DistributorID";
            Cursor cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(query, params);
            if (cursor != null && cursor.moveToFirst()) {
                // Each row overwrites the same fields, so with several mappings for one
                // distributor the last row read wins. With no rows the fields keep whatever values
                // they already held.
                do {
                    retailerInfoDetails.setStrSQLConnectionName(cursor.getString(cursor.getColumnIndex("SQLConnection")));
                    retailerInfoDetails.setiCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                    retailerInfoDetails.setiLocationID(cursor.getInt(cursor.getColumnIndex("LocationId")));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Only the local map is cleared; it is not reused after this point.
            params.clear();
        } catch (Exception e) {
            // The method name and class name are passed to the logger so the log entry shows where
            // the failure happened; whatever setters ran before the exception keep their values.
            XnappLog.logException("getDetailsFromXoOutletMapping", e, DBXoRetailerInfo.class.getSimpleName());
        }
    }

    /**
     * This method is used to Fetch xoRetailerdetails related to shop
     *
     * @param retailerDetails the xoRetailerDetails' object
     */
    public void getDetailsfromXoOutletRegistration(XoRetailerInfoDetails retailerDetails) {
        Cursor cursor = null;
        try {
            // There is no WHERE clause, so every registration row is read and the object ends up
            // holding the last one. An empty table leaves all these fields unchanged.
            String selectQuery = "SELECT Email, Phone, WhiteSpaceOutletStatus, GeoCodeX, GeoCodeY, Address1, Address2, Address3, FirstName, LastName, ShopName, RegistrationID From XoOutletRegistration";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(selectQuery);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    retailerDetails.setStrEmailID(cursor.getString(cursor.getColumnIndex("Email")));
                    retailerDetails.setStrPhoneNo(cursor.getString(cursor.getColumnIndex("Phone")));
                    retailerDetails.setWhiteSpaceOutletStatus(cursor.getInt(cursor.getColumnIndex("WhiteSpaceOutletStatus")));
                    // GeoCodeX is stored as latitude and GeoCodeY as longitude; swapping these
                    // columns would put the outlet at the wrong position.
                    retailerDetails.setLatitude(cursor.getDouble(cursor.getColumnIndex("GeoCodeX")));
                    retailerDetails.setLongitude(cursor.getDouble(cursor.getColumnIndex("GeoCodeY")));
                    retailerDetails.setStrAddressOne(cursor.getString(cursor.getColumnIndex("Address1")));
                    retailerDetails.setStrAddressTwo(cursor.getString(cursor.getColumnIndex("Address2")));
                    retailerDetails.setStrAddressThree(cursor.getString(cursor.getColumnIndex("Address3")));
                    retailerDetails.setStrFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                    retailerDetails.setStrLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                    retailerDetails.setStrShopName(cursor.getString(cursor.getColumnIndex("ShopName")));
                    // The registration id comes from the same row as the contact and address
                    // fields, so all of them describe one outlet.
                    retailerDetails.setRegistrationID(cursor.getInt(cursor.getColumnIndex("RegistrationID")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            XnappLog.logException("getDetailsfromXoOutletRegistration", e, DBXoRetailerInfo.class.getSimpleName());
        }
    }

    /**
     * This method is used to Fetch the white space retailer's proof, tax, image and address details
     *
     * @param retailerDetails the xoRetailerDetails' object
     */
    public void getWhiteSpaceRetailerInfo(XoRetailerInfoDetails retailerDetails) {
        Cursor cursor = null;
        try {
            // COALESCE turns a NULL ProofType into -1, so an outlet with no proof type reads as -1
            // instead of the 0 that getInt gives for NULL. This keeps "not set" apart from a real
            // type coded 0. The other text columns are read as stored and may be null.
            String selectQuery = "SELECT COALESCE(ProofType, -1) AS ProofType, ProofDocumentNo, ProofDocumentImageURL, TaxNumber, OutletImageURL, City, State, Zip FROM xoOutletRegistrationInfo";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(selectQuery);

            if (cursor != null && cursor.moveToFirst()) {
                // As in the registration read, each row overwrites the same fields, so only the
                // last row's proof, tax, image and address values remain.
                do {
                    retailerDetails.setProofType(cursor.getInt(cursor.getColumnIndex("ProofType")));
                    retailerDetails.setStrProofDocumentNo(cursor.getString(cursor.getColumnIndex("ProofDocumentNo")));
                    retailerDetails.setStrProofDocumentImageURL(cursor.getString(cursor.getColumnIndex("ProofDocumentImageURL")));
                    retailerDetails.setStrTaxNumber(cursor.getString(cursor.getColumnIndex("TaxNumber")));
                    retailerDetails.setStrOutletImageURL(cursor.getString(cursor.getColumnIndex("OutletImageURL")));
                    retailerDetails.setStrCity(cursor.getString(cursor.getColumnIndex("City")));
                    retailerDetails.setStrState(cursor.getString(cursor.getColumnIndex("State")));
                    retailerDetails.setStrZip(cursor.getString(cursor.getColumnIndex("Zip")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            XnappLog.logException("getDetailsfromXoOutletRegistration", e, DBXoRetailerInfo.class.getSimpleName());
        }
    }
}
