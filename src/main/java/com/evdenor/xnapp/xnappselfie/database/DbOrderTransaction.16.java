package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DbOrderTransaction {

    /**
     * method returns tab block details from database
     *
     * @param distributorId the distributor id
     * @param searchModel   the search model
     *
     * @return ArrayList<SearchBlockDetails> search block details list
     */
    public static ArrayList<SearchBlockDetails> getTabBlockDetails(int distributorId, SearchBlockDetails searchModel) {
        Cursor cursor = null;
        ArrayList<SearchBlockDetails> searchBlockDetailsList = new ArrayList<>();
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        try {
            for (int i = 0; i < searchModel.getChildSearchBlockList().length; i++) {
                fieldsWithValues.put("\\?DistributorID", String.valueOf(distributorId));
                // a failure on one block is logged and the remaining blocks are still loaded
                try {
                    String lang = AppConfig.language != null && !AppConfig.language.isEmpty() && !AppConfig.language.equalsIgnoreCase("English")
                            ? "ProductBlockDescriptionA"
                            : "ProductBlockDescription";
                    fieldsWithValues.put("\\?ProductBlockID", searchModel.getChildSearchBlockList()[i]);
                    cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM xdProductScreenBlock WHERE DistributorID = ?DistributorID AND ProductBlockID = ?ProductBlockID ", fieldsWithValues);
                    if (cursor != null && cursor.moveToFirst()) {
                        int itemLimit = 5;
                        if (cursor.getInt(cursor.getColumnIndex("ItemLimit")) > 0) {
                            itemLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                        }
                        SearchBlockDetails child = new SearchBlockDetails();
                        child.setSearchBlockDescription(cursor.getString(cursor.getColumnIndex(lang)));
                        child.setSearchBlockDescriptionA(cursor.getString(cursor.getColumnIndex("ProductBlockDescriptionA")));
                        child.setItemLimit(itemLimit);
                        child.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("ProductBlockType")));
                        searchBlockDetailsList.add(child);
                    }
                } catch (Exception error) {
                    XnappLog.logException("getTabBlockDetails with DistributorId:" + distributorId, error, "DbOrderTransaction");
                } finally {
                    fieldsWithValues.clear();
                    if (cursor != null && !cursor.isClosed())
                        cursor.close();
                }
            }
        } catch (Exception error) {
            XnappLog.logException("getTabBlockDetails with DistributorId:" + distributorId, error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
        }
        return searchBlockDetailsList;
    }

    public static Map<String, String> getProductRichDescription(int distributorId, String itemCode) {
        Cursor cursor = null;
        Map<String, String> richDescMap = new HashMap<>();
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        try {
            fieldsWithValues.put("\\?DistributorID", String.valueOf(distributorId));
            fieldsWithValues.put("\\?ItemCode", itemCode);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT DistributorId, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A  From xdProductImage Where ItemCode = '?ItemCode' AND DistributorID = ?DistributorID", fieldsWithValues);
            if (cursor != null && cursor.moveToFirst()){
                if (AppConfig.language.equalsIgnoreCase("English")) {
                    richDescMap.put("richDesc1", cursor.getString(cursor.getColumnIndex("ProductRichDescription1")));
                    richDescMap.put("richDesc2", cursor.getString(cursor.getColumnIndex("ProductRichDescription2")));
                }else {
                    richDescMap.put("richDesc1", cursor.getString(cursor.getColumnIndex("ProductRichDescription1A")));
                    richDescMap.put("richDesc2", cursor.getString(cursor.getColumnIndex("ProductRichDescription2A")));
                }
            }
        } catch (Exception error) {
            XnappLog.logException("getProductRichDescription with DistributorId:" + distributorId, error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return richDescMap;
    }

    /**
     * get tab icon list to display
     *
     * @param hierarchyCodes - Product Hierarchy code's
     * @param itemLimit      - Items limit
     * @param searchText     - Text to filter the hierarchies by, empty for no filter
     *
     * @return - Return cursor
     */
    public static Cursor getCategoryIconList(String hierarchyCodes, int itemLimit, String searchText) {
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        try {
            fieldsWithValues.put("\\?ProductHierarchyCodes", hierarchyCodes);
            fieldsWithValues.put("\\?ItemLimit", String.valueOf(itemLimit));
            fieldsWithValues.put("\\?DistributorID", String.valueOf(xnappSelfieMain.getDistributorId()));
            // quotes are doubled so the search text stays inside the SQL string literal
            String escapedText = searchText.replace("'", "''");
            fieldsWithValues.put("\\?Condition",
                    !searchText.isEmpty() ?
                            "AND (PH.Hierarchy_Name LIKE '%" + escapedText + "%'" +
                                    " OR PH.Hierarchy_NameA LIKE '%" + escapedText + "%'" +
                                    " OR PH.Parent_Hierarchy_Code LIKE '%" + escapedText + "%'" +
                                    " OR PH.Hierarchy_Code LIKE '%" + escapedText + "%') " :
                            "");
            return xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT 0 as _id,Hierarchy_Level, PH.Hierarchy_Code, PH.Parent_Hierarchy_Code, PHI.HierarchyImageURL, PHI.Thumbnail_HierarchyImageURL ImageURL, CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN COALESCE(PH.Hierarchy_Name, '') ELSE PHI.Hierarchy_Name END AS Hierarchy_Name, CASE WHEN (PHI.Hierarchy_NameA = '' OR PHI.Hierarchy_NameA IS NULL) THEN CASE WHEN (PHI.Hierarchy_Name = '' OR PHI.Hierarchy_Name IS NULL) THEN COALESCE(PH.Hierarchy_NameA, PH.Hierarchy_Name) ELSE PHI.Hierarchy_Name END ELSE PHI.Hierarchy_NameA END AS Hierarchy_NameA,0  AS ItemCount,PHI.ModifiedDateTime FROM xdProductHierarchyImage AS PHI INNER JOIN xdProductHierarchy AS PH ON PHI.HierarchyCode = PH.Parent_Hierarchy_Code || PH.Hierarchy_Code AND PHI.DistributorID = PH.DistributorID WHERE PHI.DistributorID = ?DistributorID AND PHI.HierarchyCode IN(?ProductHierarchyCodes) ?Condition ORDER BY SequenceNumber LIMIT ?ItemLimit", fieldsWithValues);
        } catch (Exception error) {
            XnappLog.logException("getCategoryIconList", error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
        }
        return null;
    }

    /**
     * method returns the product recommendations based on the distributor and hierarchy codes
     *
     * @param distributorId        the distributor id
     * @param productHierarchyCode the productHierarchyCode
     * @param hierarchyCodes       the hierarchyCodes
     *
     * @return recommended hierarchy codes, comma separated
     */
    public static String  getProductRecommendations(int distributorId, String productHierarchyCode, String hierarchyCodes) {
        Cursor cursor = null;
        String recommendedhierarchycode = "";
        LinkedHashMap<String, String> fieldsWithValues = new LinkedHashMap<>();
        try {
            fieldsWithValues.put("\\?DistributorID", String.valueOf(distributorId));
            fieldsWithValues.put("\\?ProductHierarchyCode", productHierarchyCode);
            fieldsWithValues.put("\\?HierarchyCodes", hierarchyCodes);
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT ?HierarchyCodes FROM xdProductRecommendations WHERE ProductHierarchyCode = '?ProductHierarchyCode' AND DistributorID = ?DistributorID", fieldsWithValues);
            if (cursor != null && cursor.moveToFirst()) {
                recommendedhierarchycode = cursor.getString(cursor.getColumnIndex(hierarchyCodes));
                recommendedhierarchycode = recommendedhierarchycode.replace(";", ",");
            }
            return recommendedhierarchycode;
        } catch (Exception error) {
            XnappLog.logException("getProductRecommendations", error, "DbOrderTransaction");
        } finally {
            fieldsWithValues.clear();
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return "";
    }

}
