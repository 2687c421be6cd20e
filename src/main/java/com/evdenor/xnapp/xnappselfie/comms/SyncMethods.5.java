package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {
    public int miInsertedTotalRecordCount = 0;
    public int miInsertedTotalCount = 1;
    public Context mContext;
    public XnappSelfieMain mainApp;

    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public final void insertPromotionDetails(boolean bIsImportJson, int distributorId) {
        ArrayList<Integer> arrProcessedPlanNumbers = new ArrayList<>();
        if(CommonMethods.getParameterList(distributorId).getEnableAutomatedPromoBanner() == 1 && marrTableColumnDetails.
                contains(new TableColumnDetails(distributorId,"XDPRODUCTHIERARCHYIMAGE"))){
            bIsImportJson = true;
        }
        if(marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTAUTHORIZEDITEMDETAIL")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCT")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPROMOTIONCONTROL")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "RTPRODUCTINFO")) ||
               marrTableColumnDetails.contains(new TableColumnDetails(distributorId, "XDPROMOTIONCONTROLIMAGE")) ||
               bIsImportJson) {
            SQLiteStatement statement=null;
            Cursor itemProMoCursor=null, allProMoCursor=null, qualifyProMoCursor=null;
            try{
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) +" -insertPromotionDetails"
                        , "SyncMethods", 1, "NAV", false);
                String sQuery = "UPDATE RtPromotionControl SET TotalQualificationCount = " +
                        "(SELECT COUNT(GroupNumber) FROM RtProductGroup AS PG " +
                        "WHERE PG.GroupNumber = RtPromotionControl.QualificationGroup)";
               mainApp.getXSDBAdapter().executeNonQuery(sQuery);
                String sSystemDate = CommonMethods.getDateTime(Calendar.getInstance(),
                        false);

                itemProMoCursor = DbPromotionCalculation.getItemWisePromotionDetails(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId(),bIsImportJson,false,false,
                        CommonMethods.getParameterList(distributorId).getPromoBannerMaxItemLimit());
                miInsertedTotalCount = itemProMoCursor.getCount();
                // Initialize list
                ArrayList arrProcessedItems = new ArrayList();
                if(itemProMoCursor != null && itemProMoCursor.moveToFirst()) {
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    String sInsertStatement = "INSERT OR REPLACE INTO xoProductPromotionDetails" +
                            " (DistributorID, " +
                            "TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, " +
                            "Qualification, PromotionAmount, RangeBasis, " +
                            "AmountBasis, QualificationUOM, QualificationUOMA, " +
                            "AssignmentUOM, AssignmentUOMA, " +
                            "ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription) " +
                            "VALUES(?,?,?,?,?," +
                            "?,?,?," +
                            "?,?,?," +
                            "?,?,?," +
                            "?,?,?,?,?)";
                    if(bIsImportJson){
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails()
                                .getDistributorId(), "xoProductPromotionDetails");
                        sInsertStatement = "INSERT INTO xoProductPromotionDetails" +
                                " (DistributorID, " +
                                "TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, " +
                                "Qualification, PromotionAmount, RangeBasis, " +
                                "AmountBasis, QualificationUOM, QualificationUOMA, " +
                                "AssignmentUOM, AssignmentUOMA, " +
                                "ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription " +
                                ") VALUES(?,?,?,?,?," +
                                "?,?,?," +
                                "?,?,?," +
                                "?,?,?," +
                                "?,?,?,?,?)";
                        String sSetQualificationCountQuery = "UPDATE xdPromotionControlImage" +
                                " SET QualificationCount = 0 , ProductAvailability = 0 " +
                                "WHERE DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();
                        mainApp.getXSDBAdapter().executeNonQuery(sSetQualificationCountQuery);
                    }
                    statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(sInsertStatement);

                    do {

                        int iPromotionPlanNumber = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        String sItemCode = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("ItemCode"));
                        int iPromotionTypeCode = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        double dQualification = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("Qualification"));
                        double dPromotionAmount = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("PromotionAmount"));
                        int iRangeBasis = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("RangeBasis"));
                        int iAmountBasis = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("AmountBasis"));
                        String sQualificationUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOM"));
                        String sQualificationUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOMA"));
                        String sAssignmentUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOM"));
                        String sAssignmentUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOMA"));
                        double dForEach = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("ForEach"));
                        double dRangeHigh = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("RangeHigh"));
                        String sProRata = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("ProRata"));
                        String sStartDate = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("StartDate"));
                        String sEndDate = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("EndDate"));
                        int iHierarchyLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        String sPromotionCode;
                        if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                                .getDistributorId()).getiPromotionGroupingMode() == 1) {
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        } else {
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromotionDescription;
                        if (AppConfig.language != null && AppConfig.language.length() != 0 &&
                                !AppConfig.language.equalsIgnoreCase("English")) {
                            sPromotionDescription = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionDescriptionA"));
                        } else {
                            sPromotionDescription = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionDescription"));
                        }
                        String sPromoImgetUrl = itemProMoCursor
                                .getString(itemProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (!arrProcessedItems.contains(sItemCode) &&
                                (iPromotionTypeCode == 1 ||
                                        iPromotionTypeCode == 2 ||
                                        iPromotionTypeCode == 4)) {
                            statement.clearBindings();
                            statement.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            statement.bindLong(2, mainApp.getSyncOutletMappingDetails().getTenantId());
                            statement.bindString(3, sItemCode);
                            statement.bindLong(4, iPromotionPlanNumber);
                            statement.bindLong(5, iPromotionTypeCode);

                            statement.bindDouble(6, dQualification);
                            statement.bindDouble(7, dPromotionAmount);
                            statement.bindDouble(8, iRangeBasis);
                            statement.bindDouble(9, iAmountBasis);

                            statement.bindString(10, sQualificationUom);
                            statement.bindString(11, sQualificationUomA);
                            statement.bindString(12, sAssignmentUom);
                            statement.bindString(13, sAssignmentUomA);

                            statement.bindDouble(14, dForEach);
                            statement.bindDouble(15, dRangeHigh);
                            statement.bindString(16, sProRata);
                            statement.bindString(17, sStartDate);
                            statement.bindString(18, sEndDate);
                            statement.bindString(19, sPromotionDescription);
                            statement.executeInsert();
                            arrProcessedItems.add(sItemCode);
                        }
                        if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)){
                            HashMap<String,Integer> hmResult =  DbPromotionCalculation
                                    .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                            iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                            DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                    hmResult.get("productAvailability"), sPromoImgetUrl,
                                    sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                    iCategoryLevel, dQualification, dPromotionAmount,
                                    sQualificationUom, sQualificationUomA, sAssignmentUom,
                                    sAssignmentUomA);
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    }
                    while (itemProMoCursor.moveToNext());
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                }
                if(itemProMoCursor != null && !itemProMoCursor.isClosed()) {
                    itemProMoCursor.close();
                }

                /*
                 * second pass: set the qualification count of promotions with available products
                 */
                itemProMoCursor = DbPromotionCalculation.getItemWisePromotionDetails(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId(),bIsImportJson,true,false,
                        CommonMethods.getParameterList(distributorId).getPromoBannerMaxItemLimit());
                if(itemProMoCursor != null && itemProMoCursor.moveToFirst()){
                    miInsertedTotalCount += itemProMoCursor.getCount();
                    do {
                        int iPromotionPlanNumber = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        int iPromotionTypeCode = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        HashMap<String, Integer> hmResult = DbPromotionCalculation
                                .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                        iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        int iHierarchyLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = itemProMoCursor.getInt(itemProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        double dQualification = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("Qualification"));
                        double dPromotionAmount = itemProMoCursor.getDouble(itemProMoCursor.
                                getColumnIndex("PromotionAmount"));
                        String sQualificationUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOM"));
                        String sQualificationUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("QualificationUOMA"));
                        String sAssignmentUom = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOM"));
                        String sAssignmentUomA = itemProMoCursor.getString(itemProMoCursor.
                                getColumnIndex("AssignmentUOMA"));
                        String sPromotionCode;
                        if(CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                                .getDistributorId()).getiPromotionGroupingMode() == 1) {
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        }else{
                            sPromotionCode = itemProMoCursor.
                                    getString(itemProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromoImgetUrl = itemProMoCursor
                                .getString(itemProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (hmResult.get("productAvailability") >= 1) {
                            if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)) {
                                arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                                DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                        hmResult.get("productAvailability"), sPromoImgetUrl,
                                        sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                        iCategoryLevel, dQualification, dPromotionAmount,
                                        sQualificationUom, sQualificationUomA, sAssignmentUom,
                                        sAssignmentUomA);
                            }
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    } while (itemProMoCursor.moveToNext());
                }

                /*
                 * third pass: same update for the promotions fetched with both flags set
                 */
                qualifyProMoCursor = DbPromotionCalculation.getItemWisePromotionDetails(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId(),bIsImportJson,true,true,
                        CommonMethods.getParameterList(distributorId).getPromoBannerMaxItemLimit());
                if(qualifyProMoCursor != null && qualifyProMoCursor.moveToFirst()){
                    miInsertedTotalCount += qualifyProMoCursor.getCount();
                    do {
                        int iPromotionPlanNumber = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        int iPromotionTypeCode = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        HashMap<String, Integer> hmResult = DbPromotionCalculation
                                .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                        iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        int iHierarchyLevel = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = qualifyProMoCursor.getInt(qualifyProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        double dQualification = qualifyProMoCursor.getDouble(qualifyProMoCursor.
                                getColumnIndex("Qualification"));
                        double dPromotionAmount = qualifyProMoCursor.getDouble(qualifyProMoCursor.
                                getColumnIndex("PromotionAmount"));
                        String sQualificationUom = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("QualificationUOM"));
                        String sQualificationUomA = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("QualificationUOMA"));
                        String sAssignmentUom = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("AssignmentUOM"));
                        String sAssignmentUomA = qualifyProMoCursor.getString(qualifyProMoCursor.
                                getColumnIndex("AssignmentUOMA"));

                        String sPromotionCode;
                        if(mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                            sPromotionCode = qualifyProMoCursor.
                                    getString(qualifyProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        }else{
                            sPromotionCode = qualifyProMoCursor.
                                    getString(qualifyProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromoImgetUrl = qualifyProMoCursor
                                .getString(qualifyProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (hmResult.get("productAvailability") >= 1) {
                            if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)) {
                                arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                                DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                        hmResult.get("productAvailability"), sPromoImgetUrl,
                                        sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                        iCategoryLevel, dQualification, dPromotionAmount,
                                        sQualificationUom, sQualificationUomA, sAssignmentUom,
                                        sAssignmentUomA);
                            }
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    } while (qualifyProMoCursor.moveToNext());
                }
                if(qualifyProMoCursor != null && !qualifyProMoCursor.isClosed()) {
                    qualifyProMoCursor.close();
                }

                /*
                 * get all promotion details of the distributor
                 */
                allProMoCursor = DbPromotionCalculation.getAllPromo(sSystemDate,
                        mainApp.getSyncOutletMappingDetails().getDistributorId());
                if(allProMoCursor != null && allProMoCursor.moveToFirst()){
                    miInsertedTotalCount += allProMoCursor.getCount();
                    do {
                        int iPromotionPlanNumber = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionPlanNumber"));
                        int iPromotionTypeCode = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionTypeCode"));
                        HashMap<String, Integer> hmResult = DbPromotionCalculation
                                .getProductAvailabilityCheckByPromotion(iPromotionPlanNumber,
                                        iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                        int iHierarchyLevel = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionBannerHierarchyLevel"));
                        int iCategoryLevel = allProMoCursor.getInt(allProMoCursor.
                                getColumnIndex("PromotionBannerCategoryLevel"));
                        String sPromotionCode;
                        if(CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                                .getDistributorId()).getiPromotionGroupingMode() == 1) {
                            sPromotionCode = allProMoCursor.
                                    getString(allProMoCursor.getColumnIndex("PromotionQuotaCode"));
                        }else{
                            sPromotionCode = allProMoCursor.
                                    getString(allProMoCursor.getColumnIndex("PromotionCode"));
                        }
                        String sPromoImgetUrl = allProMoCursor
                                .getString(allProMoCursor.getColumnIndex("PromotionImageURL"));
                        if (hmResult.get("productAvailability") >= 1) {
                            if(!arrProcessedPlanNumbers.contains(iPromotionPlanNumber)) {
                                arrProcessedPlanNumbers.add(iPromotionPlanNumber);
                                DbPromotionCalculation.setQualificationCount(hmResult.get("qualifyItemCount"),
                                        hmResult.get("productAvailability"), sPromoImgetUrl,
                                        sPromotionCode, iPromotionTypeCode, iHierarchyLevel,
                                        iCategoryLevel, 0d, 0d,
                                        "", "", "",
                                        "");
                            }
                        }
                        miInsertedTotalRecordCount++;
                        updateProgress();
                    } while (allProMoCursor.moveToNext());
                }
                //mark promotions of type 5 and 6 without qualifying products as available
                String sFreeProductUpdate;
                if(CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails()
                        .getDistributorId()).getiPromotionGroupingMode() == 1) {
                    sFreeProductUpdate = "UPDATE xdPromotionControlImage" +
                            " SET  ProductAvailability = 1 WHERE PromotionCode IN " +
                            "(SELECT PromotionQuotaCode FROM RtPromotionControl" +
                            " AS PC  WHERE PC.DistributorID = " +
                            mainApp.getSyncOutletMappingDetails().getDistributorId() +
                            " AND PC.HasQualifyProducts = 0 " +
                            "AND PC.PromotionTypeCode IN(5,6))";
                }else{
                    sFreeProductUpdate = "UPDATE xdPromotionControlImage" +
                            " SET  ProductAvailability = 1 WHERE PromotionCode IN " +
                            "(SELECT PromotionCode FROM RtPromotionControl" +
                            " AS PC  WHERE PC.DistributorID = " +
                            mainApp.getSyncOutletMappingDetails().getDistributorId() +
                            " AND PC.HasQualifyProducts = 0 " +
                            "AND PC.PromotionTypeCode IN(5,6))";
                }
                if (sFreeProductUpdate != null && !sFreeProductUpdate.isEmpty()) {
                    mainApp.getXSDBAdapter().executeNonQuery(sFreeProductUpdate);
                }
            }catch(Exception ex){
                XnappLog.logException("insertPromotionDetails", ex, "SyncMethods");
            }
            finally {
                if(statement!=null){
                    statement.close();
                }
                if(itemProMoCursor!=null && !itemProMoCursor.isClosed()){
                    itemProMoCursor.close();
                }
                if(qualifyProMoCursor!=null && !qualifyProMoCursor.isClosed()){
                    qualifyProMoCursor.close();
                }
                if(allProMoCursor!=null && !allProMoCursor.isClosed()){
                    allProMoCursor.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

}
