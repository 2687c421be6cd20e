package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Static database helpers for order transactions: hierarchy lookups, promotion resets, coupon
 * clean-up, held-order updates and search query building.
 */
public class DbOrderTransaction {

    public static void Update_PromotionApplied() {

        try {

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("\\?DistributorId", Integer.toString(XnappSelfieMain.getInstance().getDistributorId()));
            params.put("\\?CustomerID", Integer.toString(XnappSelfieMain.getInstance().getCustomerId()));
            params.put("\\?RouteNumber", Integer.toString(DbCommon.getRouteNumber()));
            params.put("\\?LocationID", Integer.toString(XnappSelfieMain.getInstance().getLocationId()));

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RtRoutePromotionQuota " +
                    "SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId", params);

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE RtCustomerPromotionQuota " +
                    "SET PromotionApplied = 0 " +
                    "WHERE PromotionApplied > 0 AND CustomerID = ?CustomerID AND DistributorId = ?DistributorId", params);

            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xdLocationPromotionQuota " +
                    "SET PromotionApplied = 0  WHERE PromotionApplied != 0  AND LocationID = ?LocationID", params);

        } catch (Exception e) {
            XnappLog.logException("Update_PromotionApplied", e, "DBAdapter");
        }
    }

    public static boolean isExistsHierarchyName(ArrayList<ProductListData> lstHierarchy, String strHeirarchyName) {
        boolean isExists = false;
        try {

            for (ProductListData objData : lstHierarchy) {

                if (objData.getMstrHierarchyNameLevel2().equals(strHeirarchyName)) {
                    isExists = true;
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("isExistsHierarchyName", ex, "DbOrderTransaction");
        }
        return isExists;
    }
    public static ArrayList<ProductListData> getHierarchyListByLevel(int iDistributorId, int iHierarchyLevel, String sParenthierarchyCode, ArrayList<String> lsValidHierarchyCode) {

        ArrayList<ProductListData> lstHierarchyList = new ArrayList<>();

        Cursor cursor = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        try {

            XnappSelfieMain objMain = XnappSelfieMain.getInstance();

            String Querystring = "";
            String orderByColumn = "";
            String columnName = "";

            params.put("\\?HierarchyLevel", String.valueOf(iHierarchyLevel));
            params.put("\\?DistributorID", String.valueOf(iDistributorId));

            Querystring = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code,A.Hierarchy_Code AS Hierarchy_Code, " +
                    "B.HierarchyCode AS Hierarchy_Code_Product, " +
                    " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                    " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END " +
                    "AS Hierarchy_Name_filterA  FROM xdProductHierarchy AS A" +
                    " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' " +
                    "AND A.DistributorId = B.DistributorID " +
                    " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode " +
                    "AND A.DistributorId = PI.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS C ON" +
                    " C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                    " WHERE B.ItemTypeCode IN (1,2) " +
                    "AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel";


            if (!sParenthierarchyCode.isEmpty()) {

                Querystring = " SELECT DISTINCT A.Parent_Hierarchy_Code AS Parent_Hierarchy_Code,A.Hierarchy_Code AS Hierarchy_Code, " +
                        "B.HierarchyCode AS Hierarchy_Code_Product, " +
                        " CASE WHEN (C.Hierarchy_Name = '' OR C.Hierarchy_Name IS NULL) THEN A.Hierarchy_Name ELSE C.Hierarchy_Name END AS Hierarchy_Name_filter," +
                        " CASE WHEN (C.Hierarchy_NameA = '' OR C.Hierarchy_NameA IS NULL) THEN COALESCE(A.Hierarchy_NameA, A.Hierarchy_Name) ELSE C.Hierarchy_NameA END " +
                        "AS Hierarchy_Name_filterA  FROM xdProductHierarchy AS A" +
                        " INNER JOIN RTProduct AS B ON B.HierarchyCode LIKE  A.Parent_Hierarchy_Code || A.Hierarchy_Code || '%' " +
                        "AND A.DistributorId = B.DistributorID " +
                        " INNER JOIN xdproductImage AS PI ON B.ItemCode = PI.ItemCode " +
                        "AND A.DistributorId = PI.DistributorId LEFT OUTER JOIN xdProductHierarchyImage AS C ON" +
                        " C.HierarchyCode = A.Parent_Hierarchy_Code || A.Hierarchy_Code" +
                        " WHERE B.ItemTypeCode IN (1,2) " +
                        "AND B.DistributorId = ?DistributorID AND B.ItemPrice > 0 AND Hierarchy_Level = ?HierarchyLevel" + sParenthierarchyCode;

            }
            //Use the Arabic hierarchy name column when the language is not English
            if (AppConfig.language == null || AppConfig.language.length() == 0
                    || AppConfig.language.equalsIgnoreCase("English")) {
                orderByColumn = "Hierarchy_Name_filter";
                columnName = "Hierarchy_Name_filter";
            } else {
                orderByColumn = "Hierarchy_Name_filterA";

                columnName = "Hierarchy_Name_filterA";
            }
            Querystring = Querystring + " ORDER BY " + orderByColumn + " ASC ";

            cursor = objMain.getXSDBAdapter().getRecordsWithRawQuery(Querystring, params);
            if (cursor != null && cursor.moveToFirst()) {
                ProductListData mobjProdList = new ProductListData();
                mobjProdList.setMstrSelHierarchyCode("");
                mobjProdList.setMstrHierarchyNameLevel1("");
                mobjProdList.setMstrHierarchyNameLevel2("ALL");
                lstHierarchyList.add(mobjProdList);

                do {
                    if (lsValidHierarchyCode != null && lsValidHierarchyCode.size() > 0) {
                        if (lsValidHierarchyCode.contains(cursor.getString(cursor.getColumnIndex("Hierarchy_Code_Product")))) {
                            if (!isExistsHierarchyName(lstHierarchyList, cursor.getString(cursor.getColumnIndex(columnName)))) {
                                mobjProdList = new ProductListData();
                                mobjProdList.setMstrSelHierarchyCode(cursor.getString(cursor.getColumnIndex("Hierarchy_Code")));
                                mobjProdList.setMstrHierarchyNameLevel1(cursor.getString(cursor.getColumnIndex("Parent_Hierarchy_Code")));
                                mobjProdList.setMstrHierarchyNameLevel2(cursor.getString(cursor.getColumnIndex(columnName)));
                                lstHierarchyList.add(mobjProdList);
                            }
                        }
                    } else {
                        if (!isExistsHierarchyName(lstHierarchyList, cursor.getString(cursor.getColumnIndex(columnName)))) {
                            mobjProdList = new ProductListData();
                            mobjProdList.setMstrSelHierarchyCode(cursor.getString(cursor.getColumnIndex("Hierarchy_Code")));
                            mobjProdList.setMstrHierarchyNameLevel1(cursor.getString(cursor.getColumnIndex("Parent_Hierarchy_Code")));
                            mobjProdList.setMstrHierarchyNameLevel2(cursor.getString(cursor.getColumnIndex(columnName)));
                            lstHierarchyList.add(mobjProdList);
                        }
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            XnappLog.logException("getHierarchyListByLevel", ex, "DbOrderTransaction");
        } finally {
            params.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lstHierarchyList;
    }

    public static String multipleSearchStringsQuery(String mstrSearch) {

        String mstrSearchCritirea = "";

        try {

            String[] items = mstrSearch.split(" ");

            String FirstSearchString = "";
            String SecondSearchString = "";
            String LastSearchString = "";
            String FirstSearchCharater = "";


            if (items.length > 1) {

                if (items.length == 2) {

                    FirstSearchString = items[1] + " ";
                    SecondSearchString = FirstSearchString + items[0];

                } else if (items.length > 2) {

                    FirstSearchString = items[1] + " ";

                    SecondSearchString = FirstSearchString + items[0];
                    for (int i = 2; i < items.length - 2; i++) {
                        SecondSearchString = SecondSearchString + " " + items[i];
                    }
                }

                LastSearchString = mstrSearch.substring(mstrSearch.lastIndexOf(" ") + 1);

                if (!isStringOnlyAlphabet(LastSearchString)) {

                    mstrSearchCritirea = mstrSearchCritirea + "(";
                }

                mstrSearchCritirea = mstrSearchCritirea + " ItemDescriptions like '%" + mstrSearch.trim().replace(" ", "%")
                        + "%' OR ItemDescriptions like '%" + SecondSearchString.trim().replace(" ", "%") + "%' ";

                mstrSearchCritirea = mstrSearchCritirea + " OR ItemDescAUpper like '%" + mstrSearch.trim().replace(" ", "%")
                        + "%' OR ItemDescAUpper like '%" + SecondSearchString.trim().replace(" ", "%");


                if (isStringOnlyAlphabet(LastSearchString)) {
                    mstrSearchCritirea = mstrSearchCritirea + "%' ";
                } else {
                    mstrSearchCritirea = mstrSearchCritirea + "%') ";
                }

                mstrSearchCritirea = mstrSearchCritirea + " AND E.Packsize like '%" + LastSearchString.trim() + "%' ";

            } else {

                mstrSearchCritirea = " ItemDescriptions like '%" + mstrSearch.trim().replace(" ", "%") + "%' OR  ItemDescAUpper like '%"
                        + mstrSearch.trim().replace(" ", "%") + "%' OR E.Packsize like '%"
                        + mstrSearch.trim().replace(" ", "%") + "%' ";
            }

            mstrSearchCritirea = mstrSearchCritirea + " OR ";
            LastSearchString = mstrSearch.substring(mstrSearch.lastIndexOf(" ") + 1);
            FirstSearchString = mstrSearch.replace(LastSearchString, "");

            if (FirstSearchString.length() > 0) {

                mstrSearchCritirea = mstrSearchCritirea + " (( ItemDescriptions like '%" + FirstSearchString.trim().replace(" ", "%") + "%'";
                mstrSearchCritirea = mstrSearchCritirea + " OR ItemDescAUpper like '%" + FirstSearchString.trim().replace(" ", "%") + "%'";
                mstrSearchCritirea = mstrSearchCritirea + ") AND E.Packsize like '%" + LastSearchString.trim() + "%' )";

            } else {

                mstrSearchCritirea = mstrSearchCritirea + "(( ItemDescriptions like '%" + mstrSearch.trim().replace(" ", "%") + "%' "
                        + " OR ItemDescAUpper like '%" + mstrSearch.trim().replace(" ", "%") + "%' )"
                        + " AND E.Packsize like '%" + LastSearchString.trim().replace(" ", "%") + "%' ) ";
            }

            FirstSearchCharater = items[0];

            mstrSearchCritirea = mstrSearchCritirea + " OR ((ItemDescriptions like '%" + LastSearchString.trim().replace(" ", "%") + "%'"
                    + " OR  ItemDescAUpper like '%" + LastSearchString.trim().replace(" ", "%") + "%')"
                    + " AND  E.Packsize like '%" + FirstSearchCharater.trim() + "%' )";

        } catch (Exception ex) {
            XnappLog.logException("multipleSearchStrings", ex, "DbOrderTransaction");
        }

        return mstrSearchCritirea;
    }

    public static double getLPAmtFromSalesPromoDetails(int inInternalDocumentNo) {

        double lpAmt = 0;
        Cursor cursor = null;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        try {
            String Querystring;

            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            params.put("\\?InternalDocumentNo", String.valueOf(inInternalDocumentNo));

            Querystring = "SELECT SUM(PromotionAmount) AS LPPromoAmount FROM xdSalesPromoDetail " +
                    "WHERE  InternalDocumentNo = ?InternalDocumentNo AND DistributorID = ?DistributorID";


            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(Querystring, params);

            if (cursor != null && cursor.moveToFirst()) {

                lpAmt = cursor.getDouble(cursor.getColumnIndex("LPPromoAmount"));

            }
        } catch (Exception ex) {
            XnappLog.logException("getLPAmtFromSalesPromoDetails", ex, "DbOrderTransaction");

        } finally {

            params.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lpAmt;
    }


    public static boolean isStringOnlyAlphabet(String str) {
        return (str != null && !str.equals("") && str.matches("^[a-zA-Z]*$"));
    }

    //delete completed invoices from local table 'RtPendingInvoice'.
    public static void deleteCompletedInvoices(int iDistributorId) {
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("(BalanceAmount <= 0 AND BalanceAmount > - 0.10) AND DistributorID = "+iDistributorId,"RtPendingInvoice");
    }
    public static void deleteInactiveCoupons(int iDistributorId){

//deleting coupons which have isactive/activeindicator is 0 from local tables
        String mstrQuery = "DELETE FROM RtCouponQuota WHERE CouponNumber IN (SELECT CCM.CouponNumber FROM " +
                "RtCustomerCouponMapping AS CCM WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) " +
                "AND CCM.DistributorID = "+iDistributorId+")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(mstrQuery);

        mstrQuery = "DELETE FROM RtCustomerCouponStatus WHERE CouponNumber IN (SELECT CCM.CouponNumber FROM " +
                "RtCustomerCouponMapping AS CCM WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) " +
                "AND CCM.DistributorID = "+iDistributorId+")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(mstrQuery);

        mstrQuery = "DELETE FROM RtCouponMaster WHERE CouponNumber IN (SELECT CCM.CouponNumber FROM " +
                "RtCustomerCouponMapping AS CCM WHERE (CCM.IsActive = 0 OR CCM.ActiveIndicator = 0) " +
                "AND CCM.DistributorID = "+iDistributorId+")";

        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(mstrQuery);

        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("(ActiveIndicator = 0 OR IsActive = 0) AND DistributorID = "+iDistributorId,"RtCustomerCouponMapping");


    }

    public static void deleteOOSItemsFromCart(String minItemNumber){
        XnappSelfieMain objMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String mstrQuery;
        try {
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            mstrQuery = objMain.getXSDBAdapter().getSQLQuery("SELECT CustomerID FROM RTCustomer WHERE DistributorID = " +
                    "?DistributorID", params);
            int iCustomerId = (int) objMain.getXSDBAdapter().executeScalarLong(mstrQuery);

            params.put("\\?ItemNumbers", minItemNumber);
            params.put("\\?CustomerId", String.valueOf(iCustomerId));
            mstrQuery = objMain.getXSDBAdapter().getSQLQuery(" DELETE FROM XoHeldOrder WHERE " +
                    "ItemNumber IN (?ItemNumbers) AND DistributorId = ?DistributorID  AND CustomerId = ?CustomerId", params);
            objMain.getXSDBAdapter().executeNonQuery(mstrQuery);

            //This flag is to notify cart on heldorder changes.
            objMain.setMbAddToCart(true);

        } catch (Exception e) {
            XnappLog.logException("deleteOOSItemsFromCart with ItemNumbers:" + minItemNumber, e, "DbOrderTransaction");
        } finally {
            params.clear();
        }

    }


    public static Cursor getPromoItemMsgFormat(int inMsgType1, int inMsgType2) {

        Cursor cursor = null;

        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("\\?MessageType1", String.valueOf(inMsgType1));
            params.put("\\?MessageType2", String.valueOf(inMsgType2));
            params.put("\\?PrincipleNumber", String.valueOf(XnappSelfieMain.getInstance().getiPrincipleNumber()));
            String strMsgFormat = "MessageFormat"; //English Field
            if (AppConfig.language != null && AppConfig.language.length() != 0
                    && !AppConfig.language.equalsIgnoreCase("English")) {
                strMsgFormat = "MessageFormatA";//Arabic FIeld

            }
            params.put("\\?MessageFormat", strMsgFormat);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT" +
                    " ?MessageFormat AS MessageFormat FROM xoMobileDisplayMessageFormat WHERE MessageType IN(?MessageType1, ?MessageType2) " +
                    "AND PrincipleNumber = ?PrincipleNumber ORDER BY MessageType ", params);

        } catch (Exception ex) {
            XnappLog.logException("getPromoItemMsgFormat", ex, "PromotionList");
        }

        return cursor;
    }

    //getting prospect status from xoOutletRegistration table
    public static int getProspectStatus(){

        int iProspectStatus = 0;

        try{

            iProspectStatus = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT WhiteSpaceOutletStatus FROM XoOutletRegistration");

        }catch (Exception e) {
            XnappLog.logException("getProspectStatus", e, "DbOrderTransaction");
        }

        return iProspectStatus;
    }

    public static void updateHeldOrderUpload(TransactionDetails transDetail) {

        XnappSelfieMain objMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        try {
            params.put("\\?DistributorID", String.valueOf(objMain.getDistributorId()));
            params.put("\\?ItemNumber", String.valueOf(transDetail.getItemNumber()));

            String strQuery = objMain.getXSDBAdapter().getSQLQuery("SELECT COUNT(*) From xoHeldOrderUpload " +
                    "Where ItemNumber = ?ItemNumber AND DistributorId = ?DistributorID", params);

            int iQuery = (int) (objMain.getXSDBAdapter().executeScalarLong(strQuery));

            String mstrItemDescription = transDetail.getItemDescription().replace("'", "");

            if (iQuery > 0) {

                params.clear();
                params.put("\\?ItemQuantity", "0");
                params.put("\\?ItemDisplayQty", "");
                params.put("\\?DisplayQtyUOM", "");
                params.put("\\?DisplayQty_UOMA", "");
                params.put("\\?TotalValue", "0");
                params.put("\\?FirebaseSearchBlockCode", "");
                params.put("\\?ItemNumber", String.valueOf(transDetail.getItemNumber()));
                params.put("\\?DistributorId", String.valueOf(objMain.getDistributorId()));

                params.put("\\?FirebaseSourceType", String.valueOf(transDetail.getFirebaseSourceType()));
                params.put("\\?FirebaseSourceCode", CommonMethods.checkNullStrings(transDetail.getFirebaseSourceCode()));
                params.put("\\?FirebaseIsSeeMore", String.valueOf(transDetail.getFirebaseSeeMore() ));


                strQuery = objMain.getXSDBAdapter().getSQLQuery(" UPDATE xoHeldOrderUpload SET ItemQuantity = ?ItemQuantity," +
                        " ItemDisplayQty = '?ItemDisplayQty', ItemDisplayQtyUOM = '?DisplayQtyUOM', " +
                        " ItemDisplayQtyUOMA = '?DisplayQty_UOMA', TotalValue = ?TotalValue , " +
                        "FirebaseSearchBlockCode = '?FirebaseSearchBlockCode', FirebaseSourceType = ?FirebaseSourceType, " +
                        "FirebaseSourceCode = '?FirebaseSourceCode', FirebaseIsSeeMore = ?FirebaseIsSeeMore " +
                        "Where ItemNumber = ?ItemNumber " +
                        "AND DistributorId = ?DistributorId", params);

            } else {
                params.clear();
                params.put("\\?DistributorId", String.valueOf(objMain.getDistributorId()));
                params.put("\\?HeldOrderUploadId", UUID.randomUUID().toString());
                params.put("\\?ItemNumber", String.valueOf(transDetail.getItemNumber()));
                params.put("\\?ItemQuantity", "0");
                params.put("\\?ItemDisplayQty", "");
                params.put("\\?DisplayQtyUOM", "");
                params.put("\\?DisplayQty_UOMA", "");
                params.put("\\?TotalValue", "0");
                params.put("\\?FirebaseSearchBlockCode", "");
                params.put("\\?ItemCode", transDetail.getItemCode());
                params.put("\\?ItemDescription", mstrItemDescription);

                params.put("\\?FirebaseSourceType", String.valueOf( transDetail.getFirebaseSourceType()));
                params.put("\\?FirebaseSourceCode", CommonMethods.checkNullStrings(transDetail.getFirebaseSourceCode()));
                params.put("\\?FirebaseIsSeeMore", String.valueOf( transDetail.getFirebaseSeeMore()));

                strQuery = objMain.getXSDBAdapter().getSQLQuery(" INSERT INTO xoHeldOrderUpload (DistributorId, " +
                        "HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOMA, " +
                        "TotalValue, FirebaseSearchBlockCode, ItemCode, ItemDescription, FirebaseSourceType, FirebaseSourceCode, FirebaseIsSeeMore) " +
                        "VALUES( ?DistributorId , '?HeldOrderUploadId',?ItemNumber,?ItemQuantity,'?ItemDisplayQty','?DisplayQtyUOM','?DisplayQty_UOMA',?TotalValue,'?FirebaseSearchBlockCode', " +
                        "'?ItemCode','?ItemDescription', ?FirebaseSourceType, '?FirebaseSourceCode', ?FirebaseIsSeeMore)", params);
            }

            if (!strQuery.isEmpty()) {
                objMain.getXSDBAdapter().executeNonQuery(strQuery);
            }
        } catch (Exception ex) {
            XnappLog.logException("update heldorderUpload for OOSItems ItemNumber:" + transDetail.getItemNumber(), ex, "DbOrderTransaction");
        }
    }

}
