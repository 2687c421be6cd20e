package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.webkit.URLUtil;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbPromotionCalculation {

    /**
     * Method to get Cap Quota Value for promotion
     *
     * @param distributorId       Distributor Id
     * @param promoPlanNo         Promotion Plan Number
     * @param promotionQuotaCode  Promotion Quota Code
     * @param iPromotionGroupMode PromotionGroupMode
     * @return CapQuota, or -1 when none is found
     */
    public static double getCapQuotaValue(int distributorId, int promoPlanNo, String promotionQuotaCode, int iPromotionGroupMode) {
        Cursor queryResult = null;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        double dQuotaValue = -1;
        LinkedHashMap<String, String> valueInput = new LinkedHashMap<>();
        try {
            valueInput.put("\\?DistributorId", String.valueOf(distributorId));
            valueInput.put("\\?PromotionPlanNumber", String.valueOf(promoPlanNo));
            valueInput.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            valueInput.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionQuotaCode));

            if (promotionQuotaCode != null && !promotionQuotaCode.isEmpty()) {
                String query;
                // Mode 2 looks the quota up by promotion plan, any other mode by quota code
                if (iPromotionGroupMode == 2) {
                    query = "SELECT CapQuota FROM xdLocationPromotionQuota WHERE PromotionPlanNumber = ?PromotionPlanNumber AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    queryResult = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, valueInput);
                } else {
                    query = "SELECT CapQuota FROM xdLocationPromotionQuota WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorId";
                    queryResult = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, valueInput);
                }
            }
            if (queryResult != null && queryResult.moveToFirst()) {
                dQuotaValue = queryResult.getDouble(queryResult.getColumnIndex("CapQuota"));
            }

        } catch (Exception ex) {
            XnappLog.logException("getCapQuotaValue", ex, "DbPromotionCalculation");
        } finally {
            if (queryResult != null && !queryResult.isClosed()) {
                queryResult.close();
            }
        }
        return dQuotaValue;
    }

    /**
     * Method to remove the promotions which is not mapped to the customer
     *
     * @param distributorId Distributor Id
     */
    public static void deleteUnauthorizedPromotions(int distributorId) {
        String dateTime = CommonMethods.getDateTime(Calendar.getInstance(), false);
        dateTime = CommonMethods.checkForNullStrings(dateTime);

        String query = "DELETE FROM RtPromotionControl WHERE DistributorID = " + distributorId
                + " AND PromotionPlanNumber NOT IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE CP.DistributorID = "
                + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "DELETE FROM RtPromotionAssignment WHERE DistributorID = " + distributorId
                + " AND PromotionPlanNumber NOT IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE CP.DistributorID = "
                + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "DELETE FROM RtProductGroup WHERE DistributorID = " + distributorId
                + " AND GroupNumber NOT IN (SELECT QualificationGroup FROM RtPromotionControl WHERE DistributorID = "
                + distributorId + ") AND GroupNumber NOT IN (SELECT AssignmentGroup FROM RtPromotionControl WHERE DistributorID = "
                + distributorId + ")";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
    }

    /**
     * Method to delete Unnecessary Promotions
     *
     * @param distributorId Distributor Id
     */
    public static void deleteInactivePromotions(int distributorId) {
        String dateTime = CommonMethods.getDateTime(Calendar.getInstance(), false);
        dateTime = CommonMethods.checkForNullStrings(dateTime);

        // delete From Qualification Group
        String query = "DELETE FROM RtProductGroup WHERE GroupNumber IN (SELECT PC.QualificationGroup FROM RtPromotionControl AS PC INNER JOIN RtCustomerPromotionMapping AS CP ON PC.PromotionPlanNumber = CP.PromotionPlanNumber WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ") AND CP.DistributorID = " + distributorId + "))";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);


        // delete from Assignment Group
        query = "DELETE FROM RtProductGroup WHERE GroupNumber IN (SELECT PC.AssignmentGroup FROM RtPromotionControl AS PC INNER JOIN RtCustomerPromotionMapping AS CP ON PC.PromotionPlanNumber = CP.PromotionPlanNumber WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ") AND CP.DistributorID = " + distributorId + "))";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        // delete from Promotion Assignment
        query = "DELETE FROM RtPromotionAssignment WHERE PromotionPlanNumber IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ") AND CP.DistributorID = " + distributorId + "))";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        // delete from PromotionControl
        query = "DELETE FROM RtPromotionControl WHERE PromotionPlanNumber IN (SELECT CP.PromotionPlanNumber FROM RtCustomerPromotionMapping AS CP  WHERE (CP.ActiveIndicator = 0 OR strftime('%Y-%m-%d', CP.EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ") AND CP.DistributorID = " + distributorId + "))";
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        //delete from Customer Mapping
        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("(ActiveIndicator = 0 OR strftime('%Y-%m-%d', EndDate) < strftime('%Y-%m-%d', "
                + dateTime + ")) AND DistributorID = " + distributorId, "RtCustomerPromotionMapping");
    }

    /**
     * This method to set IsUpdated flag to 0 for RTPRODUCTGROUP, RTPROMOTIONCONTROL,
     * RTPROMOTIONASSIGNMENT and XDPROMOTIONCONTROLIMAGE
     *
     * @param distributorId Distributor Id
     */
    public static void setUpdatedStatus(int distributorId) {
        String query = "UPDATE RTPRODUCTGROUP SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "UPDATE RTPROMOTIONCONTROL SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "UPDATE RTPROMOTIONASSIGNMENT SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

        query = "UPDATE XDPROMOTIONCONTROLIMAGE SET IsUpdated = 0 WHERE IsUpdated = 1 AND DistributorID = " + distributorId;
        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
    }

    public static int getPromoPlanNumber(String promoCode) {
        int iPromoPlanNumber = 0;

        Cursor queryResult = null;
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> valueInput = new LinkedHashMap<>();
        try {
            valueInput.put("\\?DistributorID", Integer.toString(
                    XnappSelfieMain.getInstance().getDistributorId()));
            valueInput.put("\\?PromoCode", CommonMethods.checkForNullStrings(promoCode));
            String query = "SELECT PromotionPlanNumber FROM RtPromotionControl WHERE DistributorID = ?DistributorID AND PromotionCode = ?PromoCode";
            queryResult = xnappSelfieMain.getXSDBAdapter().getRecordsWithRawQuery(query, valueInput);
            if (queryResult != null && queryResult.moveToFirst()) {
                iPromoPlanNumber = queryResult.getInt(queryResult.getColumnIndex("PromotionPlanNumber"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getPromoPlanNumber", ex, "DbPromotionCalculation");
        } finally {
            if (queryResult != null) {
                queryResult.close();
            }
            valueInput.clear();
        }
        return iPromoPlanNumber;
    }

    /**
     * Method to set the qualification count for xdPromotionControlImage
     *
     * @param qualificationCount
     * @param productAvailability
     * @param promotionCode
     * @param qualification
     * @param promotionAmount
     * @param assignmentUOMBD
     */
    public static void setQualificationCount(int qualificationCount, int productAvailability, String promotionBannerImageURL,
                                             String promotionCode, int promotionGroup, int modeTwoValue, int modeOneValue, double qualification,
                                             double promotionAmount, String qualificationUOM, String qualificationUOMBD, String assignmentUOM, String assignmentUOMBD) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        try {
            String query = "";
            String promotionBannerColorCode;
            String promotionBannerAssignmentDesc;
            String modifiedDate;
            AutoPromoBannerDetails imgObj = null;
            // An automated banner is only looked up when no valid banner URL was given
            if (CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getEnableAutomatedPromoBanner() == 1 && (promotionBannerImageURL == null || promotionBannerImageURL.isEmpty() || !URLUtil.isValidUrl(promotionBannerImageURL))) {
                if (qualificationCount == 1) {
                    if (CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerLevelMode() == 0) {
                        imgObj = DbOrderTransaction.getPromotionControlImagePathDetails(promotionCode, xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId(), xnappSelfieMain.getLocationDetails().getPrincipleID(), 2, promotionGroup, modeTwoValue, qualificationCount);
                    } else if (CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getPromotionBannerLevelMode() == 1) {
                        imgObj = DbOrderTransaction.getPromotionControlImagePathDetails(promotionCode, xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId(), xnappSelfieMain.getLocationDetails().getPrincipleID(), 1, promotionGroup, modeOneValue, qualificationCount);
                    }
                } else if (qualificationCount > 1) {
                    imgObj = DbOrderTransaction.getPromotionControlImagePathDetails(promotionCode, xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId(), xnappSelfieMain.getLocationDetails().getPrincipleID(), 2, promotionGroup, modeTwoValue, qualificationCount);
                }
                if (imgObj != null) {
                    promotionBannerImageURL = imgObj.getPromotionImageUrl();
                    promotionBannerColorCode = imgObj.getColorCode();
                    promotionBannerAssignmentDesc = imgObj.getAssignmentDesc();
                    modifiedDate = imgObj.getModifiedDateTime();
                    query = ", AutoBannerImg = '" + escapeSqlLiteral(promotionBannerImageURL) + "', AutoBannerDesc = '"
                            + escapeSqlLiteral(CommonMethods.checkNullStrings(imgObj.getPromotionDescription()))
                            + "', AutoBannerColorCode = '" + escapeSqlLiteral(promotionBannerColorCode) + "', AutoBannerAssignDesc = '"
                            + escapeSqlLiteral(CommonMethods.checkNullStrings(promotionBannerAssignmentDesc)) + "', AutoBannerDateTime = '"
                            + escapeSqlLiteral(modifiedDate) + "' ";
                }
            }
            query = "UPDATE xdPromotionControlImage SET Qualification = " + qualification + ", PromotionAmount = " + promotionAmount
                    + ", QualificationUOM = '" + escapeSqlLiteral(qualificationUOM) + "', QualificationUOMA = '" + escapeSqlLiteral(qualificationUOMBD) + "', AssignmentUOM = '" + escapeSqlLiteral(assignmentUOM)
                    + "', AssignmentUOMA = '" + escapeSqlLiteral(assignmentUOMBD) + "' , QualificationCount = " + qualificationCount + " ,ProductAvailability = " + productAvailability
                    + query + " WHERE PromotionCode = '" + escapeSqlLiteral(promotionCode) + "' AND IsPromotionQuotaCode = "
                    + CommonMethods.getParameterList(xnappSelfieMain.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode();
            xnappSelfieMain.getXSDBAdapter().executeNonQuery(query, false);
        } catch (Exception ex) {
            XnappLog.logException("setQualificationCount", ex, "DbPromotionCalculation");
        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}
