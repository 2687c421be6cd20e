/*
 * Keeps a per-distributor local product catalog in step through static methods that each send raw
 * SQL to the adapter held by the XnappSelfieMain singleton. One method reads a pivot of each
 * item's units of measure. The others purge inactive or unauthorized items with their dependent
 * rows, copy items between the main tables and a parallel set of "Unauthorized" mirror tables, and
 * reset IsUpdated flags. Before any held-order rows are deleted, their items are recorded as
 * zero-quantity rows in xoHeldOrderUpload. Statement order inside each method matters, because
 * later statements select through rows that earlier ones have just written or deleted.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;
import java.util.UUID;

public class DbProduct {

    /**
     * Returns a cursor with one row per ItemCode and four unit-of-measure slots, each with
     * ItemNumber, FriendlyUOM, FriendlyUOMA, Numerator and Denominator. Slot n is the nth row
     * returned by DbUOM.getUOMIds. With isAll false, only joined rows where the product info or
     * the UOM has IsUpdated = 1 count. Returns null if anything throws. The caller owns the
     * returned cursor and must close it.
     */
    public static Cursor getProductUOMDetails(int distributorID, boolean isAll) {
        Cursor retCursor = null;
        Cursor uomCursor = null;
        // A distributor with fewer than four UOM rows leaves the unused slots at 0, so those CASE
        // tests match only a UOM whose id is 0, and the columns otherwise come back as 0 or ''.
        int uomID1 = 0, uomID2 = 0, uomID3 = 0, uomID4 = 0;
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        try {
            uomCursor = DbUOM.getUOMIds(distributorID);
            // Steps through at most the first four rows, in the cursor's order. Any further UOMs
            // get no slot. A null cursor throws here, and the catch then returns null.
            if (uomCursor.moveToFirst())
                uomID1 = uomCursor.getInt(uomCursor.getColumnIndex("UOMID"));
            if (uomCursor.moveToNext())
                uomID2 = uomCursor.getInt(uomCursor.getColumnIndex("UOMID"));
            if (uomCursor.moveToNext())
                uomID3 = uomCursor.getInt(uomCursor.getColumnIndex("UOMID"));
            if (uomCursor.moveToNext())
                uomID4 = uomCursor.getInt(uomCursor.getColumnIndex("UOMID"));

            // The map keeps insertion order, and each key is the placeholder written with its
            // question mark escaped, as every call to getRecordsWithRawQuery and getSQLQuery in
            // this class supplies it.
            paramMap.put("\\?DistributorID", String.valueOf(distributorID));
            paramMap.put("\\?UOMID1", String.valueOf(uomID1));
            paramMap.put("\\?UOMID2", String.valueOf(uomID2));
            paramMap.put("\\?UOMID3", String.valueOf(uomID3));
            paramMap.put("\\?UOMID4", String.valueOf(uomID4));

            String rawQuery;
            if (!isAll) {
                // Each Max(COALESCE(CASE ...)) is a pivot. Within a group only the joined row
                // whose UOMID matches the slot yields a real value, the others yield 0 or '', and
                // Max keeps the real one. For example, item X has rows for UOMID 5 (ItemNumber
                // 101, 'Case') and 7 (ItemNumber 102, 'Each'), and the slots are 5, 7, 0, 0. That
                // gives ItemNumber1 = 101, FriendlyUOM1 = 'Case', ItemNumber2 = 102, and slots 3
                // and 4 as 0 or ''.
                rawQuery = "SELECT PI.ItemCode, " +
                        "Max(COALESCE(CASE WHEN PI.IsBUOM = 1 THEN PI.ItemNumber END, 0)) AS BUOMItemNumber,  " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.ItemNumber END,0)) AS ItemNumber1, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM1 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA1, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Numerator END,0)) AS Numerator1 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Denominator END,0)) AS Denominator1, " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.ItemNumber END,0)) AS ItemNumber2,  " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM2 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA2, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Numerator END,0)) AS Numerator2 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Denominator END,0)) AS Denominator2, " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.ItemNumber END,0)) AS ItemNumber3, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM3 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA3, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Numerator END,0)) AS Numerator3 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Denominator END,0)) AS Denominator3, " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.ItemNumber END,0)) AS ItemNumber4, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM4 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA4, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Numerator END,0)) AS Numerator4 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Denominator END,0)) AS Denominator4 " +

                        " FROM RtProductInfo AS PI Inner JOIN xdUOM AS B on PI.UnitsOfMeasure = B.UnitsOfMeasure " +
                        " WHERE PI.DistributorID = ?DistributorID AND (PI.IsUpdated = 1 OR B.IsUpdated = 1) group By ItemCode";
            } else {
                // Same pivot with no IsUpdated filter, so every item of the distributor appears.
                rawQuery = "SELECT PI.ItemCode, " +
                        "Max(COALESCE(CASE WHEN PI.IsBUOM = 1 THEN PI.ItemNumber END, 0)) AS BUOMItemNumber,  " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.ItemNumber END,0)) AS ItemNumber1, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM1 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA1, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Numerator END,0)) AS Numerator1 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID1 THEN  PI.Denominator END,0)) AS Denominator1, " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.ItemNumber END,0)) AS ItemNumber2,  " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM2 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA2, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Numerator END,0)) AS Numerator2 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID2 THEN  PI.Denominator END,0)) AS Denominator2, " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.ItemNumber END,0)) AS ItemNumber3, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM3 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA3, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Numerator END,0)) AS Numerator3 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID3 THEN  PI.Denominator END,0)) AS Denominator3, " +

                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.ItemNumber END,0)) AS ItemNumber4, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOM END,'')) AS FriendlyUOM4 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  B.FriendlyUOMA END,'')) AS FriendlyUOMA4, " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Numerator END,0)) AS Numerator4 , " +
                        "Max(COALESCE(CASE WHEN B.UOMID = ?UOMID4 THEN  PI.Denominator END,0)) AS Denominator4 " +

                        "FROM RtProductInfo AS PI Inner JOIN xdUOM AS B on PI.UnitsOfMeasure = B.UnitsOfMeasure " +
                        "WHERE PI.DistributorID = ?DistributorID group By ItemCode";
            }

            // The adapter receives the template and the map, and the ?Name placeholders are
            // replaced by the values bound above.
            retCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(rawQuery, paramMap);
        } catch (Exception e) {
            // Any failure leaves retCursor null, so callers must check for null before reading.
            XnappLog.logException("getProductItemsList", e, "DbOrderTransaction");
        } finally {
            // Only the helper cursor is closed here. The result cursor stays open for the caller.
            paramMap.clear();
            if (uomCursor != null && !uomCursor.isClosed()) {
                uomCursor.close();
            }
        }
        return retCursor;
    }

    /**
     * Deletes every item of the distributor whose RtProduct row has IsActive = 0 or
     * EnableForRetailer = 0, from each dependent table, from the unauthorized mirrors, from held
     * orders, and finally from RtProduct. Every dependent delete finds its targets through a
     * subquery on RtProduct. If RtProduct were cleared earlier, those subqueries would match
     * nothing and the dependent rows would be left behind.
     */
    public static void deleteAllInactiveProducts(int distributorID) {
        XnappSelfieMain selfieMain = XnappSelfieMain.getInstance();

        // Tables keyed by ItemCode match on P.ItemCode, and tables keyed by ItemNumber match on
        // P.ItemNumber. The distributor filter appears both in the subquery and on the outer
        // table, so other distributors' rows are never touched.
        String deleteQry = "DELETE FROM RtProductInfo WHERE ItemCode IN (SELECT P.ItemCode " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM xdProductImage WHERE ItemCode IN (SELECT P.ItemCode " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtPricingDetail WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtTPRDetails WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtWarehouseInventory WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtAuthorizedItemDetail WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);

        /*Unauthorized table deletions*/
        deleteQry = "DELETE FROM RtUnauthorizedProduct WHERE ItemCode IN (SELECT P.ItemCode " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        // The same inactive-item selection is applied to the unauthorized mirror tables, so no
        // mirrored copy of an inactive item's rows remains.
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtUnauthorizedProductInfo WHERE ItemCode IN (SELECT P.ItemCode " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM xdUnauthorizedProductImage WHERE ItemCode IN (SELECT P.ItemCode " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtUnauthorizedPricingDetail WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtUnauthorizedTPRDetails WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);
        deleteQry = "DELETE FROM RtUnauthorizedWarehouseInventory WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);

        // This runs before the xoHeldOrder delete below, because updateUnauthorizedHeldOrderUpload
        // reads these held-order rows. Reversing the two steps would give it nothing to record.
        final String getQry = "SELECT DistributorId, ItemNumber, ItemCode, ItemDescription FROM xoHeldOrder " +
                "WHERE  ItemNumber IN  (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ")  AND DistributorID = " + distributorID;
        updateUnauthorizedHeldOrderUpload(getQry, distributorID);

        deleteQry = "DELETE FROM xoHeldOrder WHERE ItemNumber IN (SELECT P.ItemNumber " +
                "FROM RtProduct AS P WHERE (P.IsActive = 0 OR P.EnableForRetailer = 0) AND P.DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        selfieMain.getXSDBAdapter().executeNonQuery(deleteQry);

        // The bare condition is handed to deleteRecords with the table name. RtProduct is removed
        // last, for the reason given at the top of this method.
        String deleteCondition = " (IsActive = 0 OR EnableForRetailer = 0) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(deleteCondition, "RtProduct");
    }

    /**
     * For each row the query returns, writes one row to xoHeldOrderUpload with quantity, display
     * fields and total zeroed, keyed by ItemNumber and distributorID. If a row already exists it
     * is updated. Otherwise a new row is inserted. The query must return ItemNumber, ItemCode and
     * ItemDescription columns. Its DistributorId column is not read, and the distributorID
     * argument is used instead.
     */
    public static void updateUnauthorizedHeldOrderUpload(String query, int distributorID) {
        String insertQry;
        XnappSelfieMain selfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        // This call sits outside the try, so an exception raised while running the query reaches
        // the caller instead of being logged here.
        Cursor unAuthorizedItems = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
        try {
            // A null or empty result skips the loop, and nothing is written.
            if (unAuthorizedItems != null && unAuthorizedItems.moveToFirst()) {
                do {
                    // The map is cleared before each statement is built, so no placeholder from
                    // the previous statement or item carries over.
                    paramMap.clear();
                    paramMap.put("\\?ItemNumber", String.valueOf(unAuthorizedItems.getInt(unAuthorizedItems.getColumnIndex("ItemNumber"))));
                    paramMap.put("\\?DistributorID", String.valueOf(distributorID));
                    String getQuery = selfieMain.getXSDBAdapter().getSQLQuery("SELECT COUNT(*) " +
                            "From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID", paramMap);
                    // The count decides between UPDATE and INSERT. It is narrowed to int, and any
                    // positive count, including duplicates, takes the UPDATE path.
                    int recordsCount = (int) selfieMain.getXSDBAdapter().executeScalarLong(getQuery);
                    if (recordsCount > 0) {
                        paramMap.clear();
                        paramMap.put("\\?ItemQuantity", "0");
                        // Empty strings are substituted between quotes in the template, so these
                        // columns become ''.
                        paramMap.put("\\?ItemDisplayQty", "");
                        paramMap.put("\\?DisplayQtyUOM", "");
                        paramMap.put("\\?DisplayQty_UOMA", "");
                        paramMap.put("\\?TotalValue", "0");
                        paramMap.put("\\?ItemNumber", String.valueOf(unAuthorizedItems.getInt(unAuthorizedItems.getColumnIndex("ItemNumber"))));
                        paramMap.put("\\?DistributorId", String.valueOf(distributorID));
                        // Despite its name, insertQry holds this UPDATE in this branch. It zeroes
                        // the existing row or rows rather than adding one.
                        insertQry = selfieMain.getXSDBAdapter().getSQLQuery(
                                " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', " +
                                        "ItemDisplayQtyUOM = '?DisplayQtyUOM',  ItemDisplayQtyUOMA = '?DisplayQty_UOMA', " +
                                        "TotalValue = ?TotalValue Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId", paramMap);

                    } else {
                        paramMap.clear();
                        paramMap.put("\\?DistributorId", String.valueOf(distributorID));
                        // Each inserted row gets a fresh random UUID as its HeldOrderUploadId,
                        // substituted between quotes as text.
                        paramMap.put("\\?HeldOrderUploadId", UUID.randomUUID().toString());
                        paramMap.put("\\?ItemNumber", String.valueOf(unAuthorizedItems.getInt(unAuthorizedItems.getColumnIndex("ItemNumber"))));
                        paramMap.put("\\?ItemQuantity", "0");
                        paramMap.put("\\?ItemDisplayQty", "");
                        paramMap.put("\\?DisplayQtyUOM", "");
                        paramMap.put("\\?DisplayQty_UOMA", "");
                        paramMap.put("\\?TotalValue", "0");
                        paramMap.put("\\?FirebaseSearchBlockCode", "");
                        // Item code and description come from the database and are placed inside
                        // '...' literals, so embedded quotes are doubled first. For example, Men's
                        // Soap becomes Men''s Soap.
                        paramMap.put("\\?ItemCode", escapeSqlText(unAuthorizedItems.getString(unAuthorizedItems.getColumnIndex("ItemCode"))));
                        paramMap.put("\\?ItemDescription", escapeSqlText(unAuthorizedItems.getString(unAuthorizedItems.getColumnIndex("ItemDescription"))));
                        paramMap.put("\\?FirebaseSourceType", "0");
                        paramMap.put("\\?FirebaseSourceCode", "");
                        paramMap.put("\\?FirebaseIsSeeMore", "0");

                        insertQry = selfieMain.getXSDBAdapter().getSQLQuery(
                                " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, " +
                                        "ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, " +
                                        "FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) " +
                                        "VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA'," +
                                        "?TotalValue,'?FirebaseSearchBlockCode', '?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore)", paramMap);
                    }

                    // Only a non-empty statement is executed. Both branches above always assign
                    // insertQry.
                    if (!insertQry.isEmpty()) {
                        selfieMain.getXSDBAdapter().executeNonQuery(insertQry);
                    }
                } while (unAuthorizedItems.moveToNext());
            }
        } catch (Exception e) {
            // A failure stops the loop. Statements already executed for earlier items stay
            // applied.
            XnappLog.logException("updateUnauthorizedHeldOrderUpload", e, "DbProduct");
        } finally {
            if (unAuthorizedItems != null && !unAuthorizedItems.isClosed()) {
                unAuthorizedItems.close();
            }
            paramMap.clear();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside an SQL string literal. 'A'B' becomes
     * 'A''B', and null is passed through unchanged.
     */
    private static String escapeSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Resets IsUpdated from 1 to 0 for the distributor in RtProduct, RtProductInfo, RtTPRDetails
     * and xdUOM. Afterwards the IsUpdated = 1 filters in getProductUOMDetails,
     * moveToAuthorizedProducts and updateUnauthorizedProducts match nothing in these tables until
     * the flags are set again.
     */
    public static void setUpdatedStatus(int distributorID) {
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RTPRODUCT SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorID);
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RTPRODUCTINFO SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorID);
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RTTPRDETAILS SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorID);
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE XDUOM SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorID);
    }

    /**
     * Removes the distributor's products whose ItemNumber is missing from RtAuthorizedItemDetail,
     * then the rows that depended on them. RtProduct is deleted first here, because the later
     * deletes keep only rows whose item still exists in RtProduct.
     */
    public static void deleteUnAuthorizedProducts(int distributorID) {
        XnappLog.logWrite("deleteUnAuthorizedProducts: " + distributorID, "DbProduct");
        // The RP alias is never referenced. The subquery simply lists the authorized ItemNumbers
        // for this distributor.
        String deleteQry = "DELETE FROM RtProduct WHERE ItemNumber NOT IN (SELECT ItemNumber FROM RtAuthorizedItemDetail AS RP WHERE DistributorID = "
                + distributorID + ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM RtProductInfo WHERE ItemCode NOT IN (SELECT ItemCode FROM RtProduct WHERE " +
                "DistributorID = " + distributorID + ") AND  DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM xdProductImage WHERE ItemCode NOT IN (SELECT ItemCode FROM RtProduct WHERE " +
                "DistributorID = " + distributorID + ") AND  DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        // Inventory goes if its warehouse is not in the distributor's route details or its item is
        // not authorized. The IS NOT NULL filter matters: a NULL in a NOT IN list makes the test
        // unknown for every row, and then nothing would be deleted.
        deleteQry = "DELETE FROM RtWarehouseInventory Where DistributorID = " + distributorID +
                " AND (WarehouseID NOT IN (SELECT WarehouseID FROM RtRouteDetails WHERE WarehouseID IS " +
                "NOT NULL AND DistributorID = " + distributorID + ") OR ItemNumber NOT IN (SELECT ItemNumber " +
                "FROM RtAuthorizedItemDetail AS RP WHERE DistributorID = " + distributorID + "))";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM RtTPRDetails Where DistributorID = " + distributorID +
                " AND ItemNumber NOT IN (SELECT ItemNumber FROM RtProduct WHERE DistributorID = " + distributorID + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        // Pricing rows go if their PricingKey is not a CustomerPricingKey of any of the
        // distributor's customers, or if their item is no longer in RtProduct.
        deleteQry = "DELETE FROM RtPricingDetail Where DistributorID = " + distributorID +
                " AND (PricingKey NOT IN (SELECT CustomerPricingKey FROM RtCustomer WHERE DistributorID = "
                + distributorID + ") OR ItemNumber NOT IN (SELECT ItemNumber FROM RtProduct WHERE" +
                " DistributorID = " + distributorID + "))";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        // Held orders for unauthorized items are recorded in xoHeldOrderUpload before the delete
        // below removes them from xoHeldOrder.
        final String getQry = "SELECT DistributorId, ItemNumber, ItemCode, ItemDescription FROM " +
                "xoHeldOrder WHERE  ItemNumber NOT IN  (SELECT ItemNumber FROM RtAuthorizedItemDetail " +
                "WHERE DistributorID = " + distributorID + ") AND DistributorID = " + distributorID;
        updateUnauthorizedHeldOrderUpload(getQry, distributorID);

        deleteQry = "DELETE FROM xoHeldOrder WHERE ItemNumber NOT IN (SELECT ItemNumber " +
                "FROM RtAuthorizedItemDetail WHERE DistributorID = " + distributorID + ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);
    }

    /**
     * Deletes a recommendation when some customer of the same distributor has a HierarchyCode that
     * does not begin with the recommendation's CustomerHierarchyCode. For example, with one
     * customer coded A1B2C3, code A1B2 is kept, because SUBSTR gives A1B2, and A1X is deleted,
     * because SUBSTR gives A1B. With no customers the join is empty and nothing is deleted.
     */
    public static void deleteUnMappedProductRecommendations(int distributorID) {
        XnappLog.logWrite("deleteUnMappedProductRecommendations: " + distributorID);
        String deleteQry = "DELETE FROM xdProductRecommendations WHERE CustomerHierarchyCode IN (" +
                "SELECT PR.CustomerHierarchyCode FROM xdProductRecommendations AS PR INNER JOIN RtCustomer AS C ON C.DistributorID = " +
                "PR.DistributorID WHERE PR.DistributorID = " + distributorID + " AND PR.CustomerHierarchyCode != SUBSTR(C.HierarchyCode, 1, LENGTH(PR.CustomerHierarchyCode)))" +
                " AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);
    }

    /**
     * Copies the distributor's RtProduct rows whose item is missing from RtAuthorizedItemDetail
     * into RtUnauthorizedProduct, then copies their dependent rows into the matching mirrors. The
     * source rows are left in place. For the copies to be taken, this has to run before
     * deleteUnAuthorizedProducts, which deletes that same set of products and dependents.
     */
    public static void moveToUnAuthorizedProducts(int distributorID) {
        XnappLog.logWrite("moveToUnAuthorizedProducts: " + distributorID, "DbProduct");
        // SELECT * inserts by position, so each mirror table needs the same columns in the same
        // order as its source. OR REPLACE overwrites a mirror row that conflicts on a unique key.
        String deleteQry = "INSERT OR REPLACE INTO RtUnauthorizedProduct SELECT * FROM RtProduct WHERE ItemNumber NOT " +
                "IN (SELECT ItemNumber FROM RtAuthorizedItemDetail AS RP WHERE DistributorID = " + distributorID +
                ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        // The dependent copies select through the whole RtUnauthorizedProduct table for the
        // distributor, so items mirrored on earlier runs get their info re-copied as well.
        deleteQry = "INSERT OR REPLACE INTO RtUnauthorizedProductInfo SELECT * FROM RtProductInfo WHERE " +
                "ItemCode IN (SELECT ItemCode FROM RtUnauthorizedProduct WHERE DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO xdUnauthorizedProductImage SELECT * FROM xdProductImage WHERE ItemCode IN (SELECT" +
                " ItemCode FROM RtUnauthorizedProduct WHERE DistributorID = " + distributorID +
                ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO RtUnauthorizedPricingDetail SELECT * FROM RtPricingDetail " +
                "WHERE ItemNumber IN (SELECT ItemNumber FROM RtUnauthorizedProduct WHERE DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO RtUnauthorizedTPRDetails SELECT * FROM RtTPRDetails " +
                "WHERE ItemNumber IN (SELECT ItemNumber FROM RtUnauthorizedProduct WHERE DistributorID = " +
                distributorID + ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO RtUnauthorizedWarehouseInventory SELECT * FROM RtWarehouseInventory " +
                "WHERE ItemNumber IN (SELECT ItemNumber FROM RtUnauthorizedProduct WHERE DistributorID = " + distributorID +
                ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);
    }

    /**
     * Restores items that are now listed in RtAuthorizedItemDetail but absent from RtProduct,
     * copying them from the unauthorized mirror. Dependent rows are then copied back for every
     * RtProduct item with IsUpdated = 1. A restored item therefore gets its info, image, pricing,
     * TPR and inventory back only if its mirrored row carried IsUpdated = 1.
     */
    public static void moveToAuthorizedProducts(int distributorID) {
        XnappLog.logWrite("moveToAuthorizedProducts: " + distributorID, "DbProduct");
        // The NOT IN RtProduct test limits the copy to missing items. Without it, OR REPLACE would
        // overwrite current product rows with older mirror data.
        String deleteQry = "INSERT OR REPLACE INTO RtProduct SELECT * FROM RtUnauthorizedProduct WHERE " +
                "ItemNumber IN (SELECT ItemNumber FROM RtAuthorizedItemDetail WHERE ItemNumber NOT IN " +
                "(SELECT ItemNumber From RtProduct WHERE  DistributorID = " + distributorID + ") AND DistributorID = " + distributorID + ") AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        // Each dependent copy is limited to items flagged IsUpdated = 1 in RtProduct, which covers
        // restored items carrying that flag as well as any other updated products.
        deleteQry = "INSERT OR REPLACE INTO RtProductInfo SELECT * FROM RtUnauthorizedProductInfo WHERE " +
                "ItemCode IN (SELECT ItemCode FROM RtProduct WHERE DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO xdProductImage SELECT * FROM xdUnauthorizedProductImage WHERE " +
                "ItemCode IN (SELECT ItemCode FROM RtProduct WHERE DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO RtPricingDetail SELECT * FROM RtUnauthorizedPricingDetail " +
                "WHERE ItemNumber IN (SELECT ItemNumber FROM RtProduct WHERE DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO RtTPRDetails SELECT * FROM RtUnauthorizedTPRDetails " +
                "WHERE ItemNumber IN (SELECT ItemNumber FROM RtProduct WHERE DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "INSERT OR REPLACE INTO RtWarehouseInventory SELECT * FROM RtUnauthorizedWarehouseInventory " +
                "WHERE ItemNumber IN (SELECT ItemNumber FROM RtProduct WHERE DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);
    }

    /**
     * Drops from every mirror table the items that RtProduct now holds with IsUpdated = 1, then
     * flags all remaining rows in three of the mirrors with IsUpdated = 1.
     */
    public static void updateUnauthorizedProducts(int distributorID) {
        XnappLog.logWrite("setUpdatedStatusForUnauthorizedProducts: " + distributorID, "DbProduct");
        String deleteQry = "DELETE FROM RtUnauthorizedProduct WHERE ItemNumber IN (SELECT ItemNumber From RtProduct WHERE  " +
                "DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM RtUnauthorizedProductInfo WHERE ItemCode IN (SELECT ItemCode From RtProduct WHERE " +
                " DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM RtUnauthorizedPricingDetail WHERE ItemNumber IN (SELECT ItemNumber From RtProduct WHERE  " +
                "DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM RtUnauthorizedTPRDetails WHERE ItemNumber IN (SELECT ItemNumber From RtProduct WHERE  " +
                "DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM RtUnauthorizedWarehouseInventory WHERE ItemNumber IN (SELECT ItemNumber From RtProduct WHERE  " +
                "DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "DELETE FROM xdUnauthorizedProductImage WHERE ItemCode IN (SELECT ItemCode From RtProduct WHERE  " +
                "DistributorID = " + distributorID + " AND IsUpdated = 1) AND DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        // Flagging the mirrors means any product and info rows later restored by
        // moveToAuthorizedProducts arrive with IsUpdated = 1. That lets its dependent copies
        // include them, and lets getProductUOMDetails with isAll false report their info rows.
        deleteQry = "UPDATE RtUnauthorizedProduct SET IsUpdated = 1 WHERE  DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "UPDATE RtUnauthorizedProductInfo SET IsUpdated = 1 WHERE  DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);

        deleteQry = "UPDATE RtUnauthorizedTPRDetails SET IsUpdated = 1 WHERE  DistributorID = " + distributorID;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(deleteQry);
    }
}
