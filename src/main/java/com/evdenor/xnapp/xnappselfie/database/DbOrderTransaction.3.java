package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import java.util.LinkedHashMap;
import java.util.UUID;

/** This class contains all DB queries related to order transactions */
public class DbOrderTransaction {
    /**
     * Adds, updates or removes the item in the held order tables. Whether a row is inserted,
     * updated or deleted depends on whether the item is already held and on its total quantity.
     */
    public static void updateItemQty(final AddToCartParameters addToCartParameters, final int IsFreeGood) {
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            String szSQLQuery ;
            String szReplaceCollection;
            int itemHeld = 0, itemUploaded = 0;
            LinkedHashMap<String, String> replaceCollection = new LinkedHashMap<>();
            try {
                int customerId;
                String cleanItemDesc;
                String szFirebaseSearchBlockCode = "";
                String szDisplayQtyUOM;

                String szDisplayQtyUOMA;
                replaceCollection.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
                szSQLQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                        "SELECT CustomerID FROM RTCustomer WHERE DistributorID = ?DistributorID", replaceCollection);
                customerId = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(szSQLQuery);
                cleanItemDesc = addToCartParameters.getItemDesc().replace("'", "");
                if(addToCartParameters.getFireBaseSearchBlockCode() != null) {
                    if (addToCartParameters.getFireBaseSearchBlockCode().contains("'"))
                        szFirebaseSearchBlockCode = addToCartParameters.getFireBaseSearchBlockCode().replaceAll("'", "");
                    else
                        szFirebaseSearchBlockCode = addToCartParameters.getFireBaseSearchBlockCode();
                }
                XnappLog.logWrite(("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber() + ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty() + ",totalValue:" + addToCartParameters.getTotalValue() + ",IsFreeGood:" + IsFreeGood), "DbOrderTransaction");


                replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                szSQLQuery = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                        "SELECT COUNT(*) From xoHeldOrderUpload Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID", replaceCollection);
                replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                String szSQLQueryHeldOrder = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                        "SELECT COUNT(*) From XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId", replaceCollection);
                itemHeld = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(szSQLQueryHeldOrder);
                itemUploaded = (int) xnappSelfieMain.getXSDBAdapter().executeScalarLong(
                        szSQLQuery);
                // For a non-English language the UOM from the database goes to the main column and the given one to the alternate column
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    szDisplayQtyUOM = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(), addToCartParameters.getItemTypeCode(), true, addToCartParameters.getDistributorId());
                    szDisplayQtyUOMA = addToCartParameters.getDisplayQtyUOM();
                } else {
                    szDisplayQtyUOM = addToCartParameters.getDisplayQtyUOM();
                    szDisplayQtyUOMA = DbUOM.getDisplayQtyUOM(addToCartParameters.getItemCode(), addToCartParameters.getItemTypeCode(), true, addToCartParameters.getDistributorId());
                }
                szDisplayQtyUOM = escapeLiteral(szDisplayQtyUOM);
                szDisplayQtyUOMA = escapeLiteral(szDisplayQtyUOMA);
                String szItemDisplayQty = escapeLiteral(addToCartParameters.getDisplayQty());
                String szItemCode = escapeLiteral(addToCartParameters.getItemCode());
                String szFirebaseSourceCode = escapeLiteral(CommonMethods.checkNullStrings(addToCartParameters.getFireBaseSourceCode()));

                if (itemHeld > 0) {
                    if (addToCartParameters.getTotalQty() > 0) {
                        replaceCollection.clear();
                        replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                        replaceCollection.put("\\?ItemDisplayQty", szItemDisplayQty);
                        replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                        replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                        replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                        replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                        replaceCollection.put("\\?SalesmanId", String.valueOf(0));
                        replaceCollection.put("\\?UserId", String.valueOf(0));
                        replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                        replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                        replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                        replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                        replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                        replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                        szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                                " UPDATE XoHeldOrder SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue  , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', SalesmanId = ?SalesmanId, UserId = ?UserId, FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore  Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId  AND CustomerId = ?CustomerId ",
                                replaceCollection);
                    } else {
                        replaceCollection.clear();
                        replaceCollection.put("\\?DistributorID", String.valueOf(addToCartParameters.getDistributorId()));
                        replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                        replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                        szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                                " DELETE FROM XoHeldOrder Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId ",
                                replaceCollection);
                    }
                } else {
                    if (addToCartParameters.getTotalQty() > 0) {
                        replaceCollection.clear();
                        replaceCollection.put("\\?SalesmanId", String.valueOf(0));
                        replaceCollection.put("\\?UserId", String.valueOf(0));
                        replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                        replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                        replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                        replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                        replaceCollection.put("\\?ItemDisplayQty", szItemDisplayQty);
                        replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                        replaceCollection.put("\\?ItemDescription", cleanItemDesc);
                        replaceCollection.put("\\?ItemCode", szItemCode);
                        replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                        replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                        replaceCollection.put("\\?CustomerId", String.valueOf(customerId));
                        replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                        replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                        replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                        szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                                "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemCode, ItemDescription, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM,ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode, SalesmanId, UserId, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) VALUES(?DistributorId,?CustomerId,?ItemNumber,'?ItemCode','?ItemDescription',?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode',?SalesmanId,?UserId,?FirebaseSourceType,'?FirebaseSourceCode',?FirebaseIsSeeMore)",
                                replaceCollection);
                    } else {
                        szReplaceCollection = "";
                    }
                }
                if (!szReplaceCollection.isEmpty()) {
                    xnappSelfieMain.getXSDBAdapter().executeNonQuery(szReplaceCollection);
                }

                if (itemUploaded > 0) {
                    // if selected item already added in xoHeldOrderUpload table in past hence UPDATE query
                    replaceCollection.clear();
                    replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                    replaceCollection.put("\\?ItemDisplayQty", escapeLiteral(String.valueOf(addToCartParameters.getDisplayQty())));
                    replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                    replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                    replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                    replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                    replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                    replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                    replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                    replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                    replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                    szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                            " UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity, ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM',  ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue , FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', FirebaseSourceType = ?FirebaseSourceType, FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorId",
                            replaceCollection);
                } else {
                    replaceCollection.clear();
                    replaceCollection.put("\\?DistributorId", String.valueOf(addToCartParameters.getDistributorId()));
                    replaceCollection.put("\\?HeldOrderUploadId", UUID.randomUUID().toString()); //random HeldOrderUploadId
                    replaceCollection.put("\\?ItemNumber", String.valueOf(addToCartParameters.getItemNumber()));
                    replaceCollection.put("\\?ItemQuantity", String.valueOf(addToCartParameters.getTotalQty()));
                    replaceCollection.put("\\?ItemDisplayQty", escapeLiteral(String.valueOf(addToCartParameters.getDisplayQty())));
                    replaceCollection.put("\\?DisplayQtyUOM", szDisplayQtyUOM);
                    replaceCollection.put("\\?DisplayQty_UOMA", szDisplayQtyUOMA);
                    replaceCollection.put("\\?TotalValue", String.valueOf(addToCartParameters.getTotalValue()));
                    replaceCollection.put("\\?FirebaseSearchBlockCode", szFirebaseSearchBlockCode);
                    replaceCollection.put("\\?ItemCode", szItemCode);
                    replaceCollection.put("\\?ItemDescription", cleanItemDesc);
                    replaceCollection.put("\\?FirebaseSourceType", String.valueOf(addToCartParameters.getFireBaseSourceType()));
                    replaceCollection.put("\\?FirebaseSourceCode", szFirebaseSourceCode);
                    replaceCollection.put("\\?FirebaseIsSeeMore", String.valueOf(addToCartParameters.getFireBaseIsSeeMore()));
                    szReplaceCollection = xnappSelfieMain.getXSDBAdapter().getSQLQuery(
                            " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, TotalValue, FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode', '?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore)",
                            replaceCollection);
                }
                if (!szReplaceCollection.isEmpty()) {
                    xnappSelfieMain.getXSDBAdapter().executeNonQuery(szReplaceCollection);
                }
                xnappSelfieMain.setMbAddToCart(true);
            } catch (Exception ex) {
                XnappLog.logException("UpdateItemQty with ItemNumber:" + addToCartParameters.getItemNumber() + ",Qty:" + addToCartParameters.getTotalQty() + ",displayQty:" + addToCartParameters.getDisplayQty() + ",displayQtyUOM:" + addToCartParameters.getDisplayQtyUOM() + ",totalValue:" + addToCartParameters.getTotalValue() + ",IsFreeGood:" + IsFreeGood + ", DistributorId:" + addToCartParameters.getDistributorId(), ex, "DbOrderTransaction");
            } finally {
                replaceCollection.clear();
            }

        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /** Doubles single quotes so the value stays inside an SQL string literal. */
    private static String escapeLiteral(final String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the product hierarchy entries of the given level, preceded by an "All" row.
     */
    public static Cursor getHierarchyList(final int distributorId, final int hierarchyLevel, final String parentCode, final String searchFilter, SearchBlockDetails searchBlockDetails, final int suggestionId) {
        XnappSelfieMain xnappSelfieMain = null;
        Cursor cursor = null;
        LinkedHashMap<String, String> replaceCollection = new LinkedHashMap<>();
        try {
            String szSQLQuery = "SELECT 0 as _id , '' AS Parent_Hierarchy_Code, '' AS Hierarchy_Code, 'All' AS Hierarchy_Name, 'All' AS Hierarchy_NameA, 0 AS ItemCount,'ALL' AS ModifiedDateTime,  'ALL' AS HierarchyImageURL, 'ALL' AS ImageURL, -1 AS SequenceNumber  FROM xdProductHierarchy UNION SELECT Hierarchy_Code as _id, Parent_Hierarchy_Code, Hierarchy_Code, CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END as Hierarchy_Name_filter, CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END as Hierarchy_Name_filterA,  COUNT(DISTINCT B.ItemCode) AS ItemCount, C.ModifiedDateTime, C.HierarchyImageURL, C.Thumbnail_HierarchyImageURL AS ImageURL, COALESCE(C.SequenceNumber, 0) AS SequenceNumber  FROM xdProductHierarchy AS A INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code  || '%' AND A.DistributorId = B.DistributorID INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode AND A.DistributorId = PI.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS C ON C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code WHERE B.ItemTypeCode IN (1,2) AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";
            String szFilteredSearchValue = "";
            xnappSelfieMain = XnappSelfieMain.getInstance();
            replaceCollection.put("\\?HierarchyLevel", String.valueOf(hierarchyLevel));
            replaceCollection.put("\\?DistributorID", String.valueOf(distributorId));
            replaceCollection.put("\\?CustomerPricingKey", String.valueOf(xnappSelfieMain.getCustomerDetails().getCustomerPricingKey()));
            if (!(parentCode.isEmpty())) {
                String safeParentCode = parentCode.replace("'", "''");
                szFilteredSearchValue = szFilteredSearchValue + " AND SUBSTR(Parent_Hierarchy_Code,1, LENGTH('" + safeParentCode + "' )) LIKE '" + safeParentCode + "'";
            }
            if (!(searchFilter.isEmpty())) {
                // quotes are doubled so the text stays inside the SQL string literal
                String safeSearchFilter = searchFilter.replace("'", "''");
                szFilteredSearchValue = szFilteredSearchValue + " AND (Hierarchy_Name_filter like '%" + safeSearchFilter + "%' OR Hierarchy_Name_filterA like '%" + safeSearchFilter + "%' OR A.Parent_Hierarchy_Code like '%" + safeSearchFilter + "%' OR Hierarchy_Code like '%" + safeSearchFilter + "%')";
            }
            szFilteredSearchValue = szFilteredSearchValue + " GROUP BY A.Parent_Hierarchy_Code || A.Hierarchy_Code ORDER BY SequenceNumber ";
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                szFilteredSearchValue = szFilteredSearchValue + ", Hierarchy_NameA ASC";
            } else {
                szFilteredSearchValue = szFilteredSearchValue + ", Hierarchy_Name ASC";
            }
            if ((searchBlockDetails != null) && (suggestionId != -3))
                if (searchBlockDetails.getItemLimit() >= 0 && searchBlockDetails.getOrientation() == 1){
                    szFilteredSearchValue = szFilteredSearchValue + " LIMIT " + searchBlockDetails.getItemLimit();
                }
            szSQLQuery = szSQLQuery + szFilteredSearchValue;
            cursor = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(szSQLQuery, replaceCollection);

        } catch (Exception ex) {
            XnappLog.logException("getHierarchyList", ex, "DbOrderTransaction");
        } finally {
            replaceCollection.clear();
        }
        return cursor;
    }
}
