package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.HeldOrderDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

    public static Cursor getCouponBannerDetails(int intDistId, SearchBlockDetails sbfDetail) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(intDistId));
            hashMapParam.put("\\?PromotionCodes", sbfDetail.getPromotionCodes());
            String salesDate = CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true);
            salesDate = CommonMethods.checkForNullStrings(salesDate);
            hashMapParam.put("\\?SalesDate", salesDate);

            String selectQry = "SELECT DISTINCT CM.CouponNumber, CM.CouponCode, CM.CouponBannerURL, CM.ModifiedDateTime FROM RtCouponMaster AS CM "
                    + "INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber "
                    + "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID "
                    + "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID "
                    + "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) "
                    + "AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) "
                    + "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) "
                    + "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) "
                    + "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 "
                    + "OR (CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 "
                    + "AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber "
                    + "AND VoidIndicator = 0 AND AppliedCouponAmount > 0 "
                    + "AND DistributorID = ?DistributorID) = 0)) "
                    + "AND CM.CouponBannerURL != '' "
                    + "AND CM.CouponCode IN (?PromotionCodes) "
                    + "AND CM.DistributorID = ?DistributorID "
                    /* Coupon type code 1: Coupon Amount must not exceed the remaining Coupon Quota Value. Coupon type code 0: Max Coupon Amount must be greater than zero */
                    + "AND ((CM.CouponTypeCode = 1 AND (CM.CouponAmount <= (COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0)))) "
                    + "OR (CM.CouponTypeCode = 0 AND CM.MaxCouponAmount > 0) ) "
                    + "AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0)) "
                    + "ORDER BY CM.SequenceNumber";
            if (sbfDetail.getItemLimit() > 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getCouponBannerDetails", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static Cursor getHierarchyVideoUrl(int distributorId, SearchBlockDetails sbfDetail) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(distributorId));
            hashMapParam.put("\\?HierarchyCode", sbfDetail.getProductHierarchyCodes());
            String selectQry = "SELECT VideoURL FROM xdProductHierarchyImage WHERE HierarchyCode IN (?HierarchyCode) AND DistributorID = ?DistributorID AND VideoURL != '' " +
                    " ORDER BY SequenceNumber ";
            if (sbfDetail.getItemLimit() > 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getHierarchyVideoUrl", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static Cursor getProductVideoUrl(int distributorId, SearchBlockDetails sbfDetail) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            hashMapParam.clear();
            hashMapParam.put("\\?DistributorID", String.valueOf(distributorId));
            hashMapParam.put("\\?ItemCode", sbfDetail.getItemCodes());
            String selectQry = "SELECT VideoURL FROM xdProductImage WHERE ItemCode IN (?ItemCode) AND DistributorID = ?DistributorID AND VideoURL != '' " +
                    " ORDER BY SequenceNumber ";
            if (sbfDetail.getItemLimit() > 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getProductVideoUrl", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static Cursor getSearchTagGroup(int intDistId, String strWhere, SearchBlockDetails sbfDetail, int sbCode, String searchText) {
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();
            hashMapParam.put("\\?DistributorID", String.valueOf(intDistId));
            String selectQry = "SELECT SearchTagID AS _id, SearchTagCode, SearchTagDescription, CASE WHEN (SearchTagDescriptionA = ''" +
                    " OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END AS SearchTagDescriptionA, " +
                    "SearchTagImage AS ImageURL, ModifiedDateTime, SearchTagBannerImage FROM xdSearchTagMaster WHERE " +
                    "DistributorID = ?DistributorID ";
            if (!strWhere.isEmpty()) {
                selectQry += " AND (" + strWhere + ")";
            }
            if (!searchText.isEmpty()) {
                // escape quotes so the search text stays inside the LIKE literal
                String safeText = searchText.replace("'", "''");
                selectQry += " AND (SearchTagDescription like '%" + safeText + "%' OR SearchTagDescriptionA like '%" + safeText + "%' )";
            }
            selectQry += " ORDER BY SequenceNumber ";
            if (sbfDetail != null && sbCode != -3 && sbfDetail.getItemLimit() >= 0)
                selectQry += " LIMIT " + sbfDetail.getItemLimit();
            return xnappMain.getXSDBAdapter().getRecordsWithRawQuery(selectQry, hashMapParam);
        } catch (Exception e) {
            XnappLog.logException("getSearchTagGroup", e, "DbOrderTransaction");
        } finally {
            hashMapParam.clear();
        }
        return null;
    }


    public static String getSearchTagCodes(String searchText) {
        String strSearchTagCodes = "";
        Cursor cursorTemp = null;
        try {
            String searchTagDescColumn = "SearchTagDescription";
            if (null != AppConfig.language && !AppConfig.language.isEmpty() && !AppConfig.language.equalsIgnoreCase("English"))
                searchTagDescColumn = "CASE WHEN (SearchTagDescriptionA = '' OR SearchTagDescriptionA IS NULL) THEN SearchTagDescription ELSE SearchTagDescriptionA END ";
            if (null != searchText && !searchText.isEmpty()) {
                String qry = "SELECT SearchTagCode FROM xdSearchTagMaster WHERE DistributorID = "
                        + XnappSelfieMain.getInstance().getDistributorId() + " AND " + searchTagDescColumn + " LIKE '%" + searchText.replace("'", "''") + "%'";
                cursorTemp = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(qry);
                if (cursorTemp != null && cursorTemp.moveToFirst()) {
                    strSearchTagCodes = " OR ";
                    do {
                        strSearchTagCodes += " E.SearchTags LIKE '%" + cursorTemp.getString(cursorTemp.getColumnIndex("SearchTagCode")) + "%' OR ";
                    } while (cursorTemp.moveToNext());
                    strSearchTagCodes = strSearchTagCodes.substring(0, strSearchTagCodes.length() - 3);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getSearchTagCodes:", ex, "DbOrderTransaction");
        } finally {
            if (cursorTemp != null && !cursorTemp.isClosed())
                cursorTemp.close();
        }
        return strSearchTagCodes;
    }


    public static void loadHeldOrderDetails() {
        Cursor cursorTemp = null;
        String strQuery;
        LinkedHashMap<String, String> hashMapParam = new LinkedHashMap<>();
        try {
            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();

            hashMapParam.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            strQuery = xnappMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber, COALESCE(ItemCode, '') AS ItemCode," +
                    "COALESCE(ItemDescription, '') AS ItemDescription, COALESCE(ItemQuantity, 0) AS ItemQuantity,  " +
                    "COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                    "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA,  COALESCE(TotalValue, 0) AS TotalValue, COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode " +
                    "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", hashMapParam);
            if (xnappMain.getOldDbVersion() < 30) {
                strQuery = xnappMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity,  " +
                        "COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                        "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA,  COALESCE(TotalValue, 0) AS TotalValue " +
                        "FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", hashMapParam);
            } else if (!DbCommon.checkColumnExistsInTable("xoHeldOrder", "ItemCode")) {
                strQuery = xnappMain.getXSDBAdapter().getSQLQuery("SELECT DistributorId, CustomerId, ItemNumber, COALESCE(ItemQuantity, 0) AS ItemQuantity," +
                        "  COALESCE(ItemDisplayQty, '') AS ItemDisplayQty, COALESCE(ItemDisplayQtyUOM, '') AS ItemDisplayQtyUOM, " +
                        "COALESCE(ItemDisplayQtyUOMA, '') AS ItemDisplayQtyUOMA,  COALESCE(TotalValue, 0) AS TotalValue," +
                        " COALESCE(FirebaseSearchBlockCode, '') AS FirebaseSearchBlockCode FROM XoHeldOrder WHERE DistributorID = ?DistributorID ", hashMapParam);
            }

            xnappMain.getArrHeldOrderDetails().clear();
            cursorTemp = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQuery);
            if (cursorTemp != null && cursorTemp.moveToFirst()) {
                do {
                    HeldOrderDetails heldOrderDetail = new HeldOrderDetails();
                    heldOrderDetail.setCustomerId(cursorTemp.getInt(cursorTemp.getColumnIndex("CustomerId")));
                    heldOrderDetail.setDistributorId(cursorTemp.getInt(cursorTemp.getColumnIndex("DistributorId")));
                    heldOrderDetail.setItemNumber(cursorTemp.getInt(cursorTemp.getColumnIndex("ItemNumber")));
                    heldOrderDetail.setItemQuantity(cursorTemp.getFloat(cursorTemp.getColumnIndex("ItemQuantity")));
                    heldOrderDetail.setItemDisplayQty(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDisplayQty")));
                    heldOrderDetail.setItemDisplayQtyUOM(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDisplayQtyUOM")));
                    heldOrderDetail.setItemDisplayQtyUOMA(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDisplayQtyUOMA")));
                    heldOrderDetail.setTotalValue(cursorTemp.getFloat(cursorTemp.getColumnIndex("TotalValue")));
                    if (cursorTemp.getColumnIndex("FirebaseSearchBlockCode") != -1)
                        heldOrderDetail.setFirebaseSearchBlockCode(cursorTemp.getString(cursorTemp.getColumnIndex("FirebaseSearchBlockCode")));

                    if (cursorTemp.getColumnIndex("ItemCode") != -1)
                        heldOrderDetail.setItemCode(cursorTemp.getString(cursorTemp.getColumnIndex("ItemCode")));

                    if (cursorTemp.getColumnIndex("ItemDescription") != -1)
                        heldOrderDetail.setItemDescription(cursorTemp.getString(cursorTemp.getColumnIndex("ItemDescription")));
                    xnappMain.getArrHeldOrderDetails().add(heldOrderDetail);
                } while (cursorTemp.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("loadHeldOrderDetails", ex, "DbOrderTransaction");
        } finally {
            if (cursorTemp != null && !cursorTemp.isClosed())
                cursorTemp.close();
            hashMapParam.clear();
        }
    }


    public static void insertHeldOrderDetails() {
        try {
            XnappSelfieMain xnappMain = XnappSelfieMain.getInstance();
            XnappLog.logWrite("insertHeldOrderDetails with Count:" + xnappMain.getArrHeldOrderDetails().size(), "DbOrderTransaction");
            for (HeldOrderDetails hodInsert : xnappMain.getArrHeldOrderDetails()) {
                // text values have their quotes doubled so they stay inside the SQL literals
                String strQuery = " INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, " +
                        "ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode) VALUES(" +
                        hodInsert.getDistributorId() + "," + hodInsert.getCustomerId() + "," + hodInsert.getItemNumber() +
                        ",'" + String.valueOf(hodInsert.getItemCode()).replace("'", "''") + "','" + String.valueOf(hodInsert.getItemDescription()).replace("'", "''") + "'," + hodInsert.getItemQuantity() + ",'" + String.valueOf(hodInsert.getItemDisplayQty()).replace("'", "''") +
                        "','" + String.valueOf(hodInsert.getItemDisplayQtyUOM()).replace("'", "''") + "','" + String.valueOf(hodInsert.getItemDisplayQtyUOMA()).replace("'", "''") + "'," + hodInsert.getTotalValue() +
                        ",'" + String.valueOf(hodInsert.getFirebaseSearchBlockCode()).replace("'", "''") + "')";
                if (!strQuery.isEmpty())
                    xnappMain.getXSDBAdapter().executeNonQuery(strQuery);
            }
        } catch (Exception ex) {
            XnappLog.logException("insertHeldOrderDetails", ex, "DbOrderTransaction");
        }
    }

}
