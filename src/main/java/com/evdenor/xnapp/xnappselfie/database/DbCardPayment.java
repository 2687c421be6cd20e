/*
 * Loads the pending invoices stored for one distributor and turns each RtPendingInvoice row into a
 * CardPaymentDetails, copying ids, invoice number, prefix, amounts, loyalty points and document
 * type. The invoice and due date strings are converted with CommonMethods.convertStrToDate using
 * the yyyy-MM-dd HH:mm:ss pattern. The query goes through the database adapter of the shared
 * XnappSelfieMain instance, and failures are logged rather than thrown.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CardPaymentDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbCardPayment {

    /**
     * Captured once when the object is created; every query in this class uses its adapter.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
    public DbCardPayment(Context context){
    }

    /**
     * Returns all pending invoice rows for distId, in the order the query gives them; with no rows
     * or on an exception it returns the list as filled so far, possibly empty.
     */
    public ArrayList<CardPaymentDetails> loadPendingInvoiceList(int distId){
        Cursor cursor = null;
        ArrayList<CardPaymentDetails> pendingInvoiceDetailList = new ArrayList<CardPaymentDetails>();

        try{

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.clear();
            params.put("\\?DistributorID", String.valueOf(distId));

            // Selects every column because each field below is read by name; a missing column
            // makes getColumnIndex return -1, and the read that follows ends in the catch.
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM RtPendingInvoice WHERE DistributorID = ?DistributorID", params);

            if(cursor != null && cursor.moveToFirst()){
                do{
                    CardPaymentDetails cardPaymentDetails = new CardPaymentDetails();

                    cardPaymentDetails.setiDistributorID(cursor.getInt(cursor.getColumnIndex("DistributorID")));
                    cardPaymentDetails.setiLocationID(cursor.getInt(cursor.getColumnIndex("LocationID")));
                    cardPaymentDetails.setiCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                    cardPaymentDetails.setiRouteNumber(cursor.getInt(cursor.getColumnIndex("RouteNumber")));
                    cardPaymentDetails.setiSalesmanID(cursor.getInt(cursor.getColumnIndex("SalesmanID")));
                    cardPaymentDetails.setiDivisionID(cursor.getInt(cursor.getColumnIndex("DivisionID")));
                    cardPaymentDetails.setiInvoiceNumber(cursor.getInt(cursor.getColumnIndex("InvoiceNumber")));
                    cardPaymentDetails.setStrSAPNo(cursor.getString(cursor.getColumnIndex("SAPNo")));
                    cardPaymentDetails.setStrInvoicePrefix(cursor.getString(cursor.getColumnIndex("InvoicePrefix")));
                    // Both dates are stored as text and must match yyyy-MM-dd HH:mm:ss for the
                    // conversion.
                    cardPaymentDetails.setStrInvoiceDate(CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("InvoiceDate")), "yyyy-MM-dd HH:mm:ss"));
                    cardPaymentDetails.setdTotalInvoiceAmount(cursor.getDouble(cursor.getColumnIndex("TotalInvoiceAmount")));
                    cardPaymentDetails.setdBalanceAmount(cursor.getDouble(cursor.getColumnIndex("BalanceAmount")));
                    cardPaymentDetails.setdPaidAmount(cursor.getDouble(cursor.getColumnIndex("PaidAmount")));
                    cardPaymentDetails.setStrDueDate(CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("DueDate")), "yyyy-MM-dd HH:mm:ss"));
                    cardPaymentDetails.setiIsNew(cursor.getInt(cursor.getColumnIndex("IsNew")));
                    cardPaymentDetails.setiLoyaltyPoints(cursor.getInt(cursor.getColumnIndex("LoyaltyPoints")));
                    cardPaymentDetails.setiDocumentType(cursor.getInt(cursor.getColumnIndex("DocumentType")));

                    pendingInvoiceDetailList.add(cardPaymentDetails);

                }while(cursor.moveToNext());
            }

            // Closes the cursor once every row has been copied into the list.
            if(cursor != null){
                cursor.close();
            }

        }catch(Exception e){
            // Logged under this class's simple name, and the partly filled list is still returned
            // to the caller.
            XnappLog.logException("loadPendingInvoiceList", e, DbCardPayment.class.getSimpleName());
        }
        return pendingInvoiceDetailList;

    }
}
