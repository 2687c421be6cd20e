package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.util.Log;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import java.util.LinkedHashMap;

/**
 * Database helpers that look up promotion, product group and quota data.
 */
public class DbPromotionCalculation {

    public static boolean isHierarchyPromotion(String strGroupNumber){
        boolean isHeirPromotion = false;
        XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        try {

            StringBuilder strQuery = new StringBuilder();
            strQuery.append("SELECT COUNT(*) ");
            strQuery.append("FROM RtProductGroup ");
            strQuery.append("WHERE ");
            strQuery.append("COALESCE(ProductHierarchyCode, '') <> '' ");
            strQuery.append( "AND ");
            strQuery.append("GroupNumber = ");
            strQuery.append(strGroupNumber);
            strQuery.append(" ");
            strQuery.append(" AND ");
            strQuery.append("DistributorID = ");
            strQuery.append(appInstance.getDistributorId());
            long count = appInstance.getXSDBAdapter().executeScalarLong(strQuery.toString());
            if (count > 0) isHeirPromotion = true;
        } catch (Exception ex) {
            XnappLog.logException("isHierarchyPromotion", ex, "DbPromotionCalculation");
        }
        return isHeirPromotion;
    }

    public static Cursor getAllPromo(String strCurrentDate, int distributorId) {
        LinkedHashMap<String, String> Params_List = new LinkedHashMap<>();
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            StringBuilder strQuery = new StringBuilder();
            //format StartDate and EndDate so that it looks only at date and ignores the time component for accurate comparison of date ranges
            strQuery.append("SELECT PC.PromotionPlanNumber AS PromotionPlanNumber, PC.PromotionTypeCode AS PromotionTypeCode, PC.PromotionQuotaCode AS PromotionQuotaCode, PC.PromotionCode AS PromotionCode, PCI.PromotionImageURL, PCI.PromotionBannerHierarchyLevel AS PromotionBannerHierarchyLevel, PCI.PromotionBannerCategoryLevel AS PromotionBannerCategoryLevel ");
            strQuery.append(" FROM xdPromotionControlImage AS PCI");
            strQuery.append(" INNER JOIN RtPromotionControl AS PC ON PC.PromotionCode = PCI.PromotionCode ");

                strQuery.append("  INNER JOIN RtCustomerPromotionMapping AS PM ON PC.PromotionPlanNumber = PM.PromotionPlanNumber ");
                strQuery.append(" WHERE ");
                strQuery.append("strftime('%Y-%m-%d', PM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', PM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate) ");
                strQuery.append(" AND PCI.QualificationCount = 0 AND PC.HasQualifyProducts = 1 AND PC.DistributorId = ?DistributorID");
                Params_List.put("\\?SalesDate", CommonMethods.checkForNullStrings(strCurrentDate));
                Params_List.put("\\?DistributorID", String.valueOf(distributorId));
                Log.i("DbCustPromotionList", "strQuery : " + strQuery.toString());
                return appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString(), Params_List);

        } catch (Exception ex) {
            XnappLog.logException("getVolumePromo", ex, "DbPromotionCalculation");
        } finally {
            Params_List.clear();
        }
        return null;
    }

    public static Cursor getHeaderPromoProductGroupItemDetails(int PromotionPlanNumber, int distributorId) {
        Cursor cursor = null;
        XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
        String StrQuery = null;

        try {

            StrQuery = "SELECT A.GroupNumber AS GroupNumber,B.ItemNumber AS ItemNumber,B.ItemCode AS ItemCode " +
                    "FROM RtProductGroup AS A " +
                    "INNER JOIN RtProductInfo AS B ON A.ItemNumber = B.ItemNumber " +
                    "INNER JOIN RtPromotionControl AS C ON A.GroupNumber = C.QualificationGroup " +
                    " WHERE C.PromotionPlanNumber = " + PromotionPlanNumber +" AND C.DistributorId = "+distributorId;
            if(appInstance.applyPromotionAtHierarchyLevel) {
                StrQuery += " UNION ";
                StrQuery +="SELECT A.GroupNumber,B.ItemNumber,B.ItemCode " +
                    "FROM RtProductGroup AS A " +
                    "INNER JOIN RtProductInfo AS B ON (A.ProductHierarchyCode = SUBSTR(B.HierarchyCode, 1, LENGTH(A.ProductHierarchyCode)) " +
                    "AND A.ItemNumber IS NULL AND B.IsBUOM = 1  AND B.ItemTypeCode = 1 ) " +
                    "INNER JOIN RtPromotionControl AS C ON A.GroupNumber = C.QualificationGroup " +
                    "WHERE C.PromotionPlanNumber =  " + PromotionPlanNumber +" AND C.DistributorId = "+distributorId;
            }
            if (StrQuery != null && !StrQuery.equals(""))
                cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(StrQuery);
        } catch (Exception ex) {
            XnappLog.logException("getHeaderPromoProductGroupItemDetails", ex, "DbPromotionCalculation");
        }
        return cursor;
    }

    public static double getQualificationItemRangeLow(int qualificationGroup, int distributorId) {
        Cursor cursor = null;
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            String StrQuery = "SELECT PA.RangeLow " +
                    "FROM  RtPromotionControl AS PC " +
                    " INNER JOIN RtPromotionAssignment AS PA ON PC.PromotionPlanNumber = PA.PromotionPlanNumber AND PC.DistributorId = PA.DistributorId " +
                    "  WHERE PC.QualificationGroup = " + qualificationGroup + " AND PC.DistributorId = " + distributorId +
                    " ORDER BY PA.RangeLow ASC LIMIT 1";
            if (StrQuery != null && !StrQuery.equals(""))
                cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(StrQuery);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getDouble(cursor.getColumnIndex("RangeLow"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getQualificationItemRangeLow", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }


    public static String[] getPromoItemNumber(String ItemCode, int itemTypeCode, int distributorId) {

        String[] BuomItemNumber = new String[2];
        Cursor cursor = null;
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            // Single quotes are doubled so the item code stays inside the SQL literal
            String StrQuery = "SELECT ItemNumber, HierarchyCode FROM RtProduct WHERE Itemcode= '" + String.valueOf(ItemCode).replace("'", "''") + "' " +
                    "AND ItemTypeCode = " + itemTypeCode + " AND DistributorId = " + distributorId;
            cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(StrQuery);
            if (cursor != null && cursor.moveToFirst()) {
                BuomItemNumber[0] = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                BuomItemNumber[1] = cursor.getString(cursor.getColumnIndex("HierarchyCode"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromoItemNumber", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return BuomItemNumber;
    }

    public static int getProductAvailabilityCheckByPromotionQuotaCode(String promotionQuotaCode) {
        int productAvailability = 0;
        Cursor cursor = null;
        try {
            StringBuilder strQuery = new StringBuilder();
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            strQuery.append("SELECT PC.PromotionPlanNumber, ");
            strQuery.append("PC.PromotionTypeCode, ");
            strQuery.append("COALESCE(PCI.QualificationCount,0) AS QualificationCount, ");
            strQuery.append("COALESCE(PCI.ProductAvailability ,0) AS ProductAvailability ");
            strQuery.append("FROM RtPromotionControl AS PC ");
            strQuery.append(" LEFT OUTER JOIN xdPromotionControlImage AS PCI ON PC.DistributorId = PCI.DistributorID ");
            strQuery.append(" AND PC.PromotionCode = PCI.PromotionCode ");
            strQuery.append(" WHERE PromotionQuotaCode = ");
            // Single quotes are doubled so the quota code stays inside the SQL literal
            strQuery.append("'" + String.valueOf(promotionQuotaCode).replace("'", "''") + "'");
            strQuery.append(" AND PCI.DistributorID = " + appInstance.getDistributorId());
            cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString());
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    productAvailability = cursor.getInt(cursor.getColumnIndex("ProductAvailability"));
                    if (productAvailability > 0) break;
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductAvailabilityCheckByPromotionQuotaCode", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return productAvailability;
    }

    /* loadAll false limits the result to rows flagged as updated */
    public static Cursor getProductGroupBUOMItemDetails(int distributorId, boolean loadAll) {
        Cursor cursor = null;
        LinkedHashMap<String, String> Params_List = new LinkedHashMap<>();
        try {
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            StringBuilder strQuery = new StringBuilder();
            Params_List.put("\\?DistributorID", Integer.toString(distributorId));
            if (!loadAll) {
                strQuery.append("Select PG.GroupNumber AS GroupNumber, ");
                strQuery.append("PG.ItemNumber AS ItemNumber, ");
                strQuery.append("P.ItemNumber AS BUOMItemNumber ");
                strQuery.append(" from RtProductGroup As PG ");
                strQuery.append("Inner Join RtProductInfo AS PI ON PG.ItemNumber = PI.ItemNumber ");
                strQuery.append(" INNER JOIN RtProduct AS P ON PI.ItemCode = P.ItemCode and PI.ItemTypeCode = P.ItemTypeCode ");
                strQuery.append("WHERE ");
                strQuery.append("PG.DistributorId = ?DistributorID");
                strQuery.append(" AND (");
                strQuery.append("P.IsUpdated");
                strQuery.append(" = 1");
                strQuery.append(" OR");
                strQuery.append(" PG.IsUpdated");
                strQuery.append(" = 1");
                strQuery.append(" OR");
                strQuery.append(" PI.IsUpdated");
                strQuery.append(" = 1");
                strQuery.append(")");
            } else {
                strQuery.append("Select PG.GroupNumber AS GroupNumber, ");
                strQuery.append("PG.ItemNumber AS ItemNumber, ");
                strQuery.append("P.ItemNumber AS BUOMItemNumber ");
                strQuery.append(" from RtProductGroup As PG ");
                strQuery.append("Inner Join RtProductInfo AS PI ON PG.ItemNumber = PI.ItemNumber ");
                strQuery.append(" INNER JOIN RtProduct AS P ON PI.ItemCode = P.ItemCode and PI.ItemTypeCode = P.ItemTypeCode ");
                strQuery.append("WHERE ");
                strQuery.append("PG.DistributorId = ?DistributorID");
            }
            if (!strQuery.equals("")) {
                cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString(), Params_List);
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductGroupBUOMItemDetails", ex, "DbPromotionCalculation");
        }
        return cursor;
    }

    public static double getPendingRouteQuota(int PromotionPlanNumber,int RouteNumber, String PromotionQuotaCode, int PromotionTypeCode, int distributorId){
        double dPendingQuota = -1;
        Cursor cursor = null;
        LinkedHashMap<String, String> paramsList = new LinkedHashMap<>();
        try{
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            StringBuilder strQuery = new StringBuilder();
            paramsList.put("\\?DistributorId", String.valueOf(distributorId));
            paramsList.put("\\?PromotionPlanNumber", String.valueOf(PromotionPlanNumber));
            paramsList.put("\\?RouteNumber", String.valueOf(RouteNumber));
            paramsList.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(PromotionQuotaCode));
            if(PromotionQuotaCode !=null && !PromotionQuotaCode.isEmpty() && PromotionTypeCode != 2) {
                strQuery.append("SELECT PromotionQuota - PromotionAchieved AS RouteQuota ");
                strQuery.append("FROM RtRoutePromotionQuota ");
                strQuery.append("WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId");
            }else{
                strQuery.append("SELECT PromotionQuota - PromotionAchieved AS RouteQuota ");
                strQuery.append("FROM RtRoutePromotionQuota ");
                strQuery.append("WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorId");
            }
            cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery.toString(), paramsList);

            if (cursor != null && cursor.moveToFirst()) {
                double quota = cursor.getDouble(cursor.getColumnIndex("RouteQuota"));
                dPendingQuota = quota < 0 ? 0 : quota;
            }
        }catch(Exception ex){
            XnappLog.logException("getPendingRouteQuota", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            paramsList.clear();
        }
        return dPendingQuota;
    }

    /*To get the Location allotment quota*/
    public static double getPendingLocationQuota(int distributorId, int promotionPlanNumber, String promoQuotaCode, int promotionType){
        double pendingQuota = -1;
        Cursor cursor = null;
        LinkedHashMap<String, String> paramsList = new LinkedHashMap<>();
        try{
            XnappSelfieMain appInstance = XnappSelfieMain.getInstance();
            paramsList.put("\\?DistributorId", String.valueOf(distributorId));
            paramsList.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
            paramsList.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            paramsList.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promoQuotaCode));
            if(promoQuotaCode !=null && !promoQuotaCode.isEmpty()) {
                if(promotionType == 2) {
                   String strQuery = "SELECT PromotionQuota - PromotionAchieved AS LocationQuota FROM xdLocationPromotionQuota " +
                           "WHERE PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery, paramsList);
                }else {
                   String strQuery = "SELECT PromotionQuota - PromotionAchieved AS LocationQuota FROM xdLocationPromotionQuota " +
                           "WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    cursor = appInstance.getXSDBAdapter().getRecordsWithRawQuery(strQuery, paramsList);
                }
            }
            if (cursor != null && cursor.moveToFirst()) {
                double quota = cursor.getDouble(cursor.getColumnIndex("LocationQuota"));
                pendingQuota = quota < 0 ? 0 : quota;
            }
        }catch(Exception ex){
            XnappLog.logException("getPendingLocationQuota", ex, "DbPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return pendingQuota;
    }



}
