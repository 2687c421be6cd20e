package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {
    public int miOrderDataChanged = 0;
    public Context mContext;
    public XnappSelfieMain mainApp;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public final void insertProductUOMDetails(boolean isFullDownload, int iOtherPrincipleId)
    {
        //If Insert Product UOM
        if(marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTAUTHORIZEDITEMDETAIL"))
                || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRODUCTINFO"))
                || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XDUOM"))
                || isFullDownload)
        {
            SQLiteStatement insertProductUOMImagesStatement = null;
            String sInsertProductUOMQuery = null;
            Cursor cursor = null;
            try {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertProductUOMDetails", "SyncMethods", 1, "NAV", false);
                cursor = DbProduct.getProductUOMDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), isFullDownload());
                if (cursor != null && cursor.moveToFirst()) {
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    if (isFullDownload) {
                        sInsertProductUOMQuery = "INSERT INTO xoProductUOMDetails (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, UnitsOfMeasureA1, Numerator1, Denominator1,  ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3, ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductUOMDetails");
                    } else {
                        sInsertProductUOMQuery = "INSERT OR REPLACE INTO xoProductUOMDetails (DistributorID, ItemCode, BUOMItemNumber, ItemNumber1, UnitsOfMeasure1, UnitsOfMeasureA1, Numerator1, Denominator1,  ItemNumber2, UnitsOfMeasure2, UnitsOfMeasureA2, Numerator2, Denominator2, ItemNumber3, UnitsOfMeasure3, UnitsOfMeasureA3, Numerator3, Denominator3, ItemNumber4, UnitsOfMeasure4, UnitsOfMeasureA4, Numerator4, Denominator4) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }
                    insertProductUOMImagesStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sInsertProductUOMQuery);
                    do {
                        String sProductCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
                        int iBaseUnitsNo = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                        int iItemNo1 = cursor.getInt(cursor.getColumnIndex("ItemNumber1"));
                        String sFriendlyUOM1 = cursor.getString(cursor.getColumnIndex("FriendlyUOM1"));
                        String sFriendlyUOMA1 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA1"));
                        int iNumerator1 = cursor.getInt(cursor.getColumnIndex("Numerator1"));
                        int iDenominator1 = cursor.getInt(cursor.getColumnIndex("Denominator1"));
                        int iItemNo2 = cursor.getInt(cursor.getColumnIndex("ItemNumber2"));
                        String sFriendlyUOM2 = cursor.getString(cursor.getColumnIndex("FriendlyUOM2"));
                        String sFriendlyUOMA2 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA2"));
                        int iNumerator2 = cursor.getInt(cursor.getColumnIndex("Numerator2"));
                        int iDenominator2 = cursor.getInt(cursor.getColumnIndex("Denominator2"));
                        int iItemNo3 = cursor.getInt(cursor.getColumnIndex("ItemNumber3"));
                        String sFriendlyUOM3 = cursor.getString(cursor.getColumnIndex("FriendlyUOM3"));
                        String sFriendlyUOMA3 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA3"));
                        int iNumerator3 = cursor.getInt(cursor.getColumnIndex("Numerator3"));
                        int iDenominator3 = cursor.getInt(cursor.getColumnIndex("Denominator3"));
                        int iItemNo4 = cursor.getInt(cursor.getColumnIndex("ItemNumber4"));
                        String sFriendlyUOM4 = cursor.getString(cursor.getColumnIndex("FriendlyUOM4"));
                        String sFriendlyUOMA4 = cursor.getString(cursor.getColumnIndex("FriendlyUOMA4"));
                        int iNumerator4 = cursor.getInt(cursor.getColumnIndex("Numerator4"));
                        int iDenominator4 = cursor.getInt(cursor.getColumnIndex("Denominator4"));

                        insertProductUOMImagesStatement.clearBindings();
                        insertProductUOMImagesStatement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        insertProductUOMImagesStatement.bindString(2, sProductCode);
                        insertProductUOMImagesStatement.bindLong(3, iBaseUnitsNo);
                        insertProductUOMImagesStatement.bindLong(4, iItemNo1);
                        insertProductUOMImagesStatement.bindString(5, sFriendlyUOM1);
                        insertProductUOMImagesStatement.bindString(6, sFriendlyUOMA1);
                        insertProductUOMImagesStatement.bindLong(7, iNumerator1);
                        insertProductUOMImagesStatement.bindLong(8, iDenominator1);
                        insertProductUOMImagesStatement.bindLong(9, iItemNo2);
                        insertProductUOMImagesStatement.bindString(10, sFriendlyUOM2);
                        insertProductUOMImagesStatement.bindString(11, sFriendlyUOMA2);
                        insertProductUOMImagesStatement.bindLong(12, iNumerator2);
                        insertProductUOMImagesStatement.bindLong(13, iDenominator2);
                        insertProductUOMImagesStatement.bindLong(14, iItemNo3);
                        insertProductUOMImagesStatement.bindString(15, sFriendlyUOM3);
                        insertProductUOMImagesStatement.bindString(16, sFriendlyUOMA3);
                        insertProductUOMImagesStatement.bindLong(17, iNumerator3);
                        insertProductUOMImagesStatement.bindLong(18, iDenominator3);
                        insertProductUOMImagesStatement.bindLong(19, iItemNo4);
                        insertProductUOMImagesStatement.bindString(20, sFriendlyUOM4);
                        insertProductUOMImagesStatement.bindString(21, sFriendlyUOMA4);
                        insertProductUOMImagesStatement.bindLong(22, iNumerator4);
                        insertProductUOMImagesStatement.bindLong(23, iDenominator4);

                        insertProductUOMImagesStatement.executeInsert();

                    } while (cursor.moveToNext());
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }   //End IF(cursor.moveToFirst())
            } catch (Exception e) {
                XnappLog.logException("insertProductUOMDetails", e, "PrincipleList");
            } finally {
                //Close Cursors
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                //Close Statements
                if (insertProductUOMImagesStatement != null)
                    insertProductUOMImagesStatement.close();
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }   //End try-catch-finally
        }   //End IF(insert Product)
    }

    public final void setFirebaseProperties(int iOtherPrincipleId, boolean isFullDownload)
    {
        Cursor cursor = null;

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -setFirebaseProperties", "SyncMethods", 1, "NAV", false);
            if (marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMER")) || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RtCustomerCategory")) || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "xdCustomerHierarchy")) || isFullDownload) {
                cursor = DbOutletMapping.getAllCustomerDetails(iOtherPrincipleId);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int iOutletId = cursor.getInt(cursor.getColumnIndex("CustomerID"));
                        String sPrincipleCode = cursor.getString(cursor.getColumnIndex("PrincipleCode"));
                        for (String sHierarchyId : DbOutletMapping.getAllCustomerHierarchyDetails(cursor.getString(cursor.getColumnIndex("HierarchyCode")), iOtherPrincipleId)) {
                            String s = "Hierarchy_" + sPrincipleCode + "_" + sHierarchyId;
                            FirebaseMessaging.getInstance().subscribeToTopic(s.replace(" ", "_"));
                        }
                        for (String sCustomerCategoryId : DbOutletMapping.getAllCustomerCategoryDetails(iOtherPrincipleId, iOutletId)) {
                            String s = "Category_" + sPrincipleCode + "_" + sCustomerCategoryId;
                            FirebaseMessaging.getInstance().subscribeToTopic(s.replace(" ", "_"));
                        }
                    } while (cursor.moveToNext());
                }   //End IF
            }   //End Outlet Update
        } catch (Exception e) {
            XnappLog.logException("setFirebaseProperties", e, "PrincipleList");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    public final void checkForOrderDataChange(int iOtherPrincipleId)
    {
        if (marrTableColumnDetails.size() == 1 && marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCOUPONQUOTA")))
            miOrderDataChanged = 2;
        else
        {
            //Refresh Principle Data
            if(marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPROMOTIONCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRODUCT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRICINGDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTTAXMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTTPRDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERPROMOTIONMAPPING"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERPROMOTIONMAPPING"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRICINGCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTPROMOTIONASSIGNMENT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCOUPONQUOTA"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERCOUPONSTATUS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCOUPONMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTCUSTOMERCOUPONMAPPING"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XOHELDORDER"))
            )
                miOrderDataChanged = 1;
        }
    }

    public final void updateDisplayImages(int iOtherPrincipleId) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateDisplayImages", "SyncMethods", 1, "NAV", false);

        //Refresh Images
        if (marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XDPRODUCTIMAGE"))
                || marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "RTAUTHORIZEDITEMDETAIL")))
        {
            XnappLog.logWrite("update Product Images", "SyncMethods");
            Intent oImageDownloadIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.productimage");
            mContext.sendBroadcast(oImageDownloadIntent);
        }   //End IF
        if(marrTableColumnDetails.contains(new TableColumnDetails(iOtherPrincipleId, "XDPROMOTIONCONTROLIMAGE")))
        {
            XnappLog.logWrite("update promotion Images", "SyncMethods");
            Intent oImageDownloadIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.promotionimage");
            mContext.sendBroadcast(oImageDownloadIntent);
        }
    }
}
