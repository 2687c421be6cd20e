/*
 * Builds order-history data from the order transaction tables. loadOrderHistoryList maps each
 * header row of a cursor into an SOHeaderDetails, adds a per-document detail-line count, and keeps
 * rows according to the display setting in mainApp's principle parameters.
 * checkAndInsertNotification reads header rows through another query overload, turns each into a
 * status message, stores only messages whose text is not already in the notification table, and
 * may flag mainApp that an order was delivered. Both methods open and close their own cursor, log
 * any exception, and return whatever they collected before it. getOrderStatus is a standalone
 * static mapping from status codes to English labels.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;

import java.util.ArrayList;

/**
 * Relies on mContext and mainApp, which are not declared here and so come from BusinessLogicBase,
 * initialised through the constructor below.
 */
public class BlOrderHistory extends BusinessLogicBase {

    public BlOrderHistory(Context context) {
        super(context);
    }

    /**
     * pageSize and latestOrderNumber go straight to the header query, and pageSize is also passed
     * to the detail-line count. A null or empty cursor, or an exception, yields an empty or partly
     * filled list rather than null.
     */
    public ArrayList<SOHeaderDetails> loadOrderHistoryList(int pageSize, int latestOrderNumber) {
        ArrayList<SOHeaderDetails> listOrderHistory = new ArrayList<>();
        Cursor cursOrderHistory = null;
        try {
            cursOrderHistory = DbOrderTransaction.getOrderHistoryHeaderList(pageSize, latestOrderNumber);
            if (cursOrderHistory != null) {
                SOHeaderDetails mOrderHistoryInfo;
                if (cursOrderHistory.moveToFirst()) {
                    listOrderHistory.clear();
                    do {
                        mOrderHistoryInfo = new SOHeaderDetails();

                        mOrderHistoryInfo.setInternalDocumentNo(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("InternalDocumentNo")));
                        mOrderHistoryInfo.setDocumentPrefix(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("DocumentPrefix")));
                        mOrderHistoryInfo.setDocumentNumber(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("DocumentNumber")));
                        // Each date column is read as text and parsed with the pattern "yyyy-MM-dd
                        // HH:mm:ss", so stored values are expected in that form.
                        mOrderHistoryInfo.setTransactionDateTime(CommonMethods.convertStrToDate(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("TransactionDateTime")), "yyyy-MM-dd HH:mm:ss"));
                        mOrderHistoryInfo.setScheduledDeliveryDate(CommonMethods.convertStrToDate(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("ScheduledDeliveryDate")), "yyyy-MM-dd HH:mm:ss"));
                        mOrderHistoryInfo.setDeliveryDate(CommonMethods.convertStrToDate(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("DeliveryDate")), "yyyy-MM-dd HH:mm:ss"));
                        mOrderHistoryInfo.setInvoiceDate(CommonMethods.convertStrToDate(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("InvoiceDate")), "yyyy-MM-dd HH:mm:ss"));
                        mOrderHistoryInfo.setDivisionId(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("DivisionID")));
                        mOrderHistoryInfo.setCustomerId(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("CustomerID")));
                        mOrderHistoryInfo.setTotalQuantity(cursOrderHistory.getDouble(cursOrderHistory.getColumnIndex("TotalQuantity")));
                        mOrderHistoryInfo.setTotalDebitSales(cursOrderHistory.getDouble(cursOrderHistory.getColumnIndex("TotalDebitSales")));
                        mOrderHistoryInfo.setTotalTaxes(cursOrderHistory.getDouble(cursOrderHistory.getColumnIndex("TotalTaxes")));
                        mOrderHistoryInfo.setDiscountAmount(cursOrderHistory.getDouble(cursOrderHistory.getColumnIndex("DiscountAmount")));
                        mOrderHistoryInfo.setBalanceDueAmount(cursOrderHistory.getDouble(cursOrderHistory.getColumnIndex("BalanceDueAmount")));
                        mOrderHistoryInfo.setOrderStatus(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("OrderStatus")));
                        // Overwrites the status read just above with -1, so the row is treated as
                        // pending. Only SOFOrderStatus 2 together with OrderStatus 0 matches; for
                        // example, SOFOrderStatus 1 or OrderStatus 3 keeps the status as read.
                        if (cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("SOFOrderStatus")) > 0 && cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("SOFOrderStatus")) == 2 && cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("OrderStatus")) == 0) {  //Consider SOForeCast and Unrealized(Pending) order as pending order
                            mOrderHistoryInfo.setOrderStatus(-1);
                        }
                        mOrderHistoryInfo.setTransactionKey(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("TransactionKey")));
                        mOrderHistoryInfo.setSAPNo(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("SAPNo")));
                        mOrderHistoryInfo.setiDocumentSource(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("DocumentSource")));

                        // Runs one extra database query for every header row. It uses the key
                        // fields already copied into the object, so it must stay after those
                        // setters.
                        int totalLines = DbOrderTransaction.getOrderHistoryDetailLines(pageSize, mOrderHistoryInfo.getInternalDocumentNo(), mOrderHistoryInfo.getTransactionKey(), mOrderHistoryInfo.getDocumentPrefix(), mOrderHistoryInfo.getiDocumentSource());
                        mOrderHistoryInfo.setTotalLines(totalLines);

                        //Include list order history items from xnapp and hide (web) document source as per XnappSalesInvoice Display Setting
                        if (mainApp.getPrincipleParameters().getDisplayXnappSalesInvoices() == 1 || (mainApp.getPrincipleParameters().getDisplayXnappSalesInvoices() == 0 && mOrderHistoryInfo.getiDocumentSource() == 1))
                            listOrderHistory.add(mOrderHistoryInfo);

                        // These two values are set after the object may have been added. Because
                        // the list holds the same reference, listed items still carry them, while
                        // rows the display filter left out are simply discarded.
                        mOrderHistoryInfo.setiVoidIndicator(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("VoidIndicator")));
                        mOrderHistoryInfo.setHHTOrderNo(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("HHTOrderNo")));

                    } while (cursOrderHistory.moveToNext());
                }
            }
            // The logged count is the size of the filtered list, not the number of cursor rows.
            XnappLog.logWrite("loadOrderHistoryList with count:" + listOrderHistory.size(), "OrderHistoryList");
        } catch (Exception e) {
            // The exception is swallowed, so callers cannot tell a failure from a short history.
            XnappLog.logException("loadOrderHistoryList", e, "OrderHistoryList");
        } finally {
            // Runs on every path, including after an exception, so the cursor is released exactly
            // once.
            if (cursOrderHistory != null && !cursOrderHistory.isClosed()) {
                cursOrderHistory.close();
            }
        }
        return listOrderHistory;
    }

    /**
     * Returns only the notifications inserted during this call. The extra 0 argument selects a
     * different query overload, whose meaning lies in DbOrderTransaction.
     */
    public ArrayList<NotificationDetails> checkAndInsertNotification(int pageSize, int latestOrderNumber) {
        ArrayList<NotificationDetails> notificationDetails = new ArrayList<>();
        Cursor cursOrderHistory = null;
        try {
            cursOrderHistory = DbOrderTransaction.getOrderHistoryHeaderList(pageSize, latestOrderNumber, 0);
            if (cursOrderHistory != null) {
                if (cursOrderHistory.moveToFirst()) {
                    do {
                        NotificationDetails mDetails = new NotificationDetails();
                        // Each candidate gets the current time, status 0, type 0 and a fixed title
                        // before any row-based check, so skipped rows just drop this object.
                        mDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                        mDetails.setiMsgStatus(0);
                        mDetails.setStrMsgTitle(mContext.getResources().getString(R.string.Msg_Order_Status_Updated));
                        mDetails.setMsgType(0);
                        mDetails.setDocumentPrefix(cursOrderHistory.getString(cursOrderHistory.getColumnIndex("DocumentPrefix")));
                        mDetails.setDocumentNo(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("DocumentNumber")));

                        /**
                         * Check whether it is OrderHistory(SOForecast and Unrealized(Pending) orders processed as per OrdersList).
                         * Display Message only for OrderHistory Items not from OrderList
                         */
                        if (cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("SOFOrderStatus")) > 0 && cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("SOFOrderStatus")) == 2 && cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("OrderStatus")) == 0)
                            continue;

                        // The status is read only after the skip check, so skipped pending rows
                        // can never raise the delivered flag.
                        mDetails.setOrderStatus(cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("OrderStatus")));
                        // The flag on mainApp is only ever set to 1 here, never cleared, so one
                        // delivered row in any call leaves it set.
                        if (mDetails.getOrderStatus() == 1)  //Order Delivered
                            mainApp.setIsOrderDelivered(1);

                        //Build the order status message
                        String dynamicOrderMsg = mDetails.getDocumentPrefix() + mDetails.getDocumentNo();
                        // This description comes from the database, unlike the hard-coded labels
                        // in getOrderStatus.
                        String strOrderStatus = DbCommon.getOrderStatusDescription(mDetails.getOrderStatus());
                        String message = "";
                        // With read status 0, the message is the order label, a space, the
                        // reference and the status description; for prefix "SO" and number 15 the
                        // reference is "SO15". Any other value appends the posted-to-server text
                        // directly after the reference, with no space added here.
                        int iOrderHistoryReadStatus = cursOrderHistory.getInt(cursOrderHistory.getColumnIndex("OrderHistoryReadStatus"));
                        if (iOrderHistoryReadStatus == 0)
                            message = mContext.getResources().getString(R.string.MenuBtnText_Order) + " " + dynamicOrderMsg + " " + strOrderStatus;
                        else
                            message = mContext.getResources().getString(R.string.MenuBtnText_Order) + " " + dynamicOrderMsg + mContext.getResources().getString(R.string.Text_PostedToServer);

                        // The message text is also the key used for duplicate detection below, so
                        // changing its format changes which notifications count as new.
                        mDetails.setstrMsgTxt(message);

                        //Avoid Insert Duplicate Notifications
                        int notificationIdCount = DbNotification.getNotificationCount(message);
                        // The match is on the full message text. The same order with an unchanged
                        // status is never inserted twice, but a status change produces new text
                        // and a new notification.
                        if (notificationIdCount == 0) {  //No duplicate message
                            DbNotification.insertNotification(mDetails);
                            notificationDetails.add(mDetails);
                        }

                    } while (cursOrderHistory.moveToNext());
                    // getCount includes skipped and duplicate rows, so this can exceed the number
                    // of notifications returned.
                    XnappLog.logWrite("checkAndInsertNotification with count:" + cursOrderHistory.getCount(), "OrderHistoryList");
                }
            }
        } catch (Exception e) {
            // Notifications inserted before the failure remain both in the table and in the
            // returned list.
            XnappLog.logException("loadOrderHistoryList", e, "OrderHistoryList");
        } finally {
            // Closes the cursor on every path, matching loadOrderHistoryList.
            if (cursOrderHistory != null && !cursOrderHistory.isClosed()) {
                cursOrderHistory.close();
            }
        }
        return notificationDetails;
    }

    /**
     * Maps only codes 2, 4, 5, 6, 8 and 9. Any other code, such as 0, 1, 3 or 7, returns an empty
     * string.
     */
    public static String getOrderStatus(int orderStatus) {
        String strOrderStatus = "";
        switch (orderStatus) {
            case 2:
                strOrderStatus = "Cancelled";
                break;
            case 4:
                strOrderStatus = "Awaiting Payment";
                break;
            case 5:
                strOrderStatus = "Awaiting Shipment";
                break;
            case 6:
                strOrderStatus = "Partially Shipped";
                break;
            case 8:
                strOrderStatus = "Refunded";
                break;
            case 9:
                strOrderStatus = "Declined";
                break;
        }
        return strOrderStatus;
    }
}
