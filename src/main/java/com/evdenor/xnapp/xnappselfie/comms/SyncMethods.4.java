package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderHistory;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Provides additional sync methods/functions
 **/
public class SyncMethods {

    public Context mContext;

    public XnappSelfieMain mainApp;

    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    /**
     * Method to clean up data after the full/delta sync
     *
     * @param distributorId The distributor Id.
     * @param syncType syncType
     */
    public final void cleanUpDataAfterDeltaSync(int distributorId, int syncType){
        try{
            // Remove products that are no longer available/inactive.
            if(syncType == 2) {
                // Full Sync
                DbProduct.deleteUnMappedProductRecommendations(distributorId);
                DbProduct.deleteAllInactiveProducts(distributorId);
            } else {
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPRODUCTIMAGE"))){
                    DbProduct.deleteAllInactiveProducts(distributorId);
                }
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "xdProductRecommendations"))){
                    DbProduct.deleteUnMappedProductRecommendations(distributorId);
                }

                // Remove Completed Invoices
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPENDINGINVOICE"))){
                    DbOrderTransaction.deleteCompletedInvoices(distributorId);
                }
                // Delete Inactive Coupons
                if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCOUPONMASTER"))
                        || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERCOUPONMAPPING"))){
                    DbOrderTransaction.deleteInactiveCoupons(distributorId);
                }
            }
            // Delete Inactive Promotions
            if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONASSIGNMENT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTCUSTOMERPROMOTIONMAPPING"))){
                DbPromotionCalculation.deleteInactivePromotions(distributorId);
            }

        } catch(Exception ex){
            XnappLog.logException("cleanUpDataAfterDeltaSync", ex, "SyncMethods");
        }
    }

    /**
     * Method to update the BUOM ItemNumber of the product group items
     *
     * @param distributorId The distributor Id.
     * @param isFullSync isFullSync
     */
    public final void updateProductGroupItemDetails(int distributorId, boolean isFullSync) {
        try {
            if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO"))
                    || isFullSync) {

                SQLiteStatement statement = null;
                Cursor cursor = null;
                try {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductGroupItemDetails", "SyncMethods", 1, "NAV", false);
                    cursor = DbPromotionCalculation.getProductGroupBUOMItemDetails(distributorId, isFullSync);

                    int iGroupNo;
                    int iPGItemNo;
                    int iBUOMItemNo;

                    String strQuery = "UPDATE RTPRODUCTGROUP SET BUOMItemNumber = ? WHERE GroupNumber = ? AND ItemNumber = ? AND DistributorID = "
                            + mainApp.getSyncOutletMappingDetails().getDistributorId();

                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                    if(cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                iGroupNo = cursor.getInt(cursor.getColumnIndex("GroupNumber"));
                                iPGItemNo = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                                iBUOMItemNo = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));

                                try {
                                    statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);

                                    statement.clearBindings();
                                    statement.bindLong(1, iBUOMItemNo);

                                    statement.bindLong(2, iGroupNo);
                                    statement.bindLong(3, iPGItemNo);

                                    statement.executeUpdateDelete();

                                } catch (Exception e) {
                                    XnappLog.logException("recalculatePricingDetails", e, "SyncMethods");
                                } finally {
                                    if (statement != null) {
                                        statement.close();
                                    }
                                }

                            } while (cursor.moveToNext());
                        }
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                } catch (Exception e) {
                    XnappLog.logException("updateProductGroupItemDetails", e, "SyncMethods");
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (statement != null) {
                        statement.close();
                    }
                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Method to check sales order status.
     */
    public final void checkOrderStatusUpdate() {

        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -checkOrderStatusUpdate", "SyncMethods", 1, "NAV", false);

        // Check if tbl OrderHistory is modified and insert notification
        int indexOrderHist = marrTableColumnDetails.indexOf(new TableColumnDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), "RTORDERHISTORY"));

        if (indexOrderHist != -1 && marrTableColumnDetails.get(indexOrderHist).getSyncType() != 0) {

            XnappLog.logWrite("checkOrderStatusUpdate", "SyncMethods");

            BlOrderHistory blOrderHistory = new BlOrderHistory(mContext);
            ArrayList<NotificationDetails> arrayListNotificationDetails = blOrderHistory.checkAndInsertNotification(mainApp.getSyncOutletMappingDetails().getDistributorId(), mainApp.getSyncOutletMappingDetails().getCustomerId());

            for (NotificationDetails details : arrayListNotificationDetails) {

                //Show the notification if the App is in Background
                if (mainApp.isAppInBackground()) {
                    CommonMethods.showNotification(mContext, details.getStrMsgTitle(), details.getstrMsgTxt(), false);
                }

                Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 0);
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo", details.getDocumentPrefix() + "-" + details.getDocumentNo());
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", details.getstrMsgTxt());
                intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", details.getOrderStatus());

                mContext.sendBroadcast(intent);

            }
        }
    }

    /**
     * Method to add cart update notification when sync is performed through salesman app.
     */
    public final void addSalesmanCartUpdateNotification() {
        NotificationDetails notificationDetails = new NotificationDetails();
        notificationDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
        notificationDetails.setiMsgStatus(0);
        String msgTitle = mContext.getResources().getString(R.string.Msg_Salesman_Cart_Update_Title);
        notificationDetails.setStrMsgTitle(msgTitle);
        notificationDetails.setMsgType(4);

        String strMsg = mContext.getResources().getString(R.string.Msg_Salesman_Cart_Update_Title);
        notificationDetails.setstrMsgTxt(strMsg);

        XnappLog.logWrite("addSalesmanCartUpdateNotification: insert Notification  " + strMsg, "SyncMethods");

        DbNotification.insertNotification(notificationDetails);

        //Show the notification if the App is in Background
        if (mainApp.isAppInBackground()) {
            XnappLog.logWrite("Notification Added: " + strMsg, "SyncMethods");

            CommonMethods.showNotification(mContext, msgTitle, strMsg, false);

        } else {
            XnappLog.logWrite("Notification Not added, App in foreground: " + strMsg, "SyncMethods");

            //broadcast intent only if the app is in foreground
            Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
            intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 4);
            intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", strMsg);
            mContext.sendBroadcast(intent);
        }

    }
}
