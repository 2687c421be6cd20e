/*
 * Reads and updates coupon data in the local SQLite store for the distributor held by the
 * XnappSelfieMain singleton. Three reads (getAllCoupons, isCouponAvailable and isCouponValid)
 * share one eligibility filter: the sales date must lie within the customer mapping's start and
 * end dates, the quota count and value must not be used up, and the coupon must not already carry
 * a live, non-void applied amount. getAllCoupons hands its filtered rows back as an open cursor,
 * while isCouponAvailable and isCouponValid scan theirs, close them and return a boolean.
 * updateCouponApplied records a coupon against a document, first reversing that document's earlier
 * quota usage and then charging the new coupon. Every method catches and logs its exceptions
 * instead of throwing them.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;

import java.util.LinkedHashMap;

/**
 * This class manages coupon related functionalities.
 */
public class DbCoupon {

    /**
     * Gets list of coupons available
     *
     * @param salesDate           Billed date
     * @param currentCouponNumber Unique value of coupon which is left out of the list
     * @return All eligible coupons (against coupon quotas)
     */
	
	public static Cursor getAllCoupons(String salesDate, int currentCouponNumber) {
        Cursor couponCursor = null;
        // Values keyed by the placeholder names in the query text, with the leading question mark
        // escaped; the adapter call receives this map together with the SQL.
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<String, String>();
        try {
            dynamicValues.clear();
            dynamicValues.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            dynamicValues.put("\\?CouponNumber", String.valueOf(currentCouponNumber));
            dynamicValues.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // Both sides of the date test are normalised by strftime to 'YYYY-MM-DD HH:MM:SS' text
            // before comparing. A NULL or 0 quota count or value passes its own clause, but the
            // last clause needs QuotaValueAchieved below CouponQuotaValue, so a coupon without a
            // positive value quota drops out. A status row passes if it has no applied amount, or
            // if it is voided and no other non-void applied row exists for that coupon. DISTINCT
            // folds the duplicates that several mapping or status rows produce. Balance is the
            // remaining quota value: a quota of 1000 with 750 achieved gives 250.
            couponCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DISTINCT CM.CouponNumber, CM.CouponTypeCode, CM.CouponCode, CM.CouponAmount," +
                    "CM.CouponBannerURL, CM.CouponDescription,  CM.TermsAndConditions, CM.QualificationValue, CM.MaxCouponAmount, " +
                    "COALESCE(CQ.QuotaCountAchieved, 0) AS QuotaCountAchieved, COALESCE(CQ.QuotaValueAchieved, 0) AS QuotaValueAchieved, " +
                    "COALESCE(CQ.CouponQuotaCount, 0) AS CouponQuotaCount, COALESCE(CQ.CouponQuotaValue, 0) AS CouponQuotaValue, " +
                    "CM.ModifiedDateTime, RCM.EndDate, COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance " +
                    "FROM RtCouponMaster AS CM INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber " +
                    "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID " +
                    "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID " +
                    "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    "AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) " +
                    "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) " +
                    "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR " +
                    "(CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 " +
                    "AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 " +
                    "AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0)) " +
                    "AND CM.CouponNumber <> ?CouponNumber AND CM.DistributorID = ?DistributorID AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))", dynamicValues);
            // The cursor is returned still open, so the caller owns it and must close it; a null
            // from the adapter falls through to the final return of null.
            if (couponCursor != null)
                return couponCursor;
        } catch (Exception couponsListDbOperationsException) {
            // On any exception the error is logged and null is returned, so callers must handle
            // null as well as an empty cursor.
            XnappLog.logException("getAllCoupons", couponsListDbOperationsException,
                    "CouponsList");
        } finally {
            if (couponCursor != null && !couponCursor.isClosed()) {

            }
        }
        return null;
    }

    /**
     * Checks whether any coupon other than the given coupon number is available
     *
     * @param salesDate   Billed date
     * @param couponNo Unique value of coupon (which is left out of the check)
     * @return <b>true</b><i>--</i>If another coupon is available<br/>
     * <b>false</b><i>--</i>If not available
     */
    public static boolean isCouponAvailable(String salesDate, int couponNo) {
        Cursor couponCursor = null;
        boolean boolCouponAvailable = false;
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<String, String>();
        try {
            dynamicValues.clear();
            dynamicValues.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            dynamicValues.put("\\?CouponNumber", String.valueOf(couponNo));
            dynamicValues.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // Same columns and filter as getAllCoupons, with couponNo excluded; a change to the
            // eligibility rules has to be made in both queries.
            couponCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DISTINCT CM.CouponNumber, CM.CouponTypeCode, CM.CouponCode, CM.CouponAmount," +
                    "CM.CouponBannerURL, CM.CouponDescription,  CM.TermsAndConditions, CM.QualificationValue, CM.MaxCouponAmount, " +
                    "COALESCE(CQ.QuotaCountAchieved, 0) AS QuotaCountAchieved, COALESCE(CQ.QuotaValueAchieved, 0) AS QuotaValueAchieved, " +
                    "COALESCE(CQ.CouponQuotaCount, 0) AS CouponQuotaCount, COALESCE(CQ.CouponQuotaValue, 0) AS CouponQuotaValue, " +
                    "CM.ModifiedDateTime, RCM.EndDate, COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance " +
                    "FROM RtCouponMaster AS CM INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber " +
                    "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID " +
                    "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CM.CouponNumber = CCS.CouponNumber AND CM.DistributorID = CCS.DistributorID " +
                    "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    "AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) " +
                    "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) " +
                    "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR " +
                    "(CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 " +
                    "AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 " +
                    "AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0)) " +
                    "AND CM.CouponNumber <> ?CouponNumber AND CM.DistributorID = ?DistributorID AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))", dynamicValues);
            // moveToFirst returns false on an empty result, which leaves the flag false.
            if (couponCursor != null && couponCursor.moveToFirst()) {
                do {
                    // Coupons of type code 0 count as available whenever a positive maximum amount
                    // is set; their Balance is not checked here.
                    if (couponCursor.getInt(couponCursor.getColumnIndex("CouponTypeCode")) == 0) {
                        if (couponCursor.getDouble(couponCursor.getColumnIndex("MaxCouponAmount")) > 0) {
                            boolCouponAvailable = true;
                            // The scan stops at the first qualifying coupon, because one is enough
                            // for a true result.
                            break;
                        }
                    } else {
                        // Other types need their fixed amount to fit the remaining quota value: a
                        // CouponAmount of 100 passes against a Balance of 250 and fails against
                        // 80.
                        if (couponCursor.getDouble(couponCursor.getColumnIndex("CouponAmount")) <= couponCursor.getDouble(couponCursor.getColumnIndex("Balance"))) {    //Check coupon amount does not exceed Balance
                            boolCouponAvailable = true;
                            break;
                        }
                    }
                } while (couponCursor.moveToNext());

            }
        } catch (Exception couponsListDbOperationsException) {
            // Exceptions are logged and the method reports false.
            XnappLog.logException("isCouponAvailable", couponsListDbOperationsException,
                    "OrderSummary");
        } finally {
            // The cursor never leaves this method, so it is closed here.
            if (couponCursor != null && !couponCursor.isClosed())
                couponCursor.close();
        }
        return boolCouponAvailable;
    }

    /**
     * Gets coupon details of the coupon number entered
     *
     * @param couponNumber Unique value of coupon
     * @return Coupon details
     */
    public static Cursor getCouponByCouponNumber(int couponNumber) {
        Cursor couponCursor = null;
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<String, String>();
        try {
            dynamicValues.clear();
            dynamicValues.put("\\?CouponNumber", String.valueOf(couponNumber));
            dynamicValues.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            // Unlike the eligibility queries, this applies no date, quota or status filter, so
            // expired or exhausted coupons still come back. The inner join on the mapping table
            // yields one row per mapping row, and a coupon with no mapping row gives an empty
            // cursor. AmountBasis is selected only in this query.
            couponCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT CM.CouponNumber, CM.CouponTypeCode, CM.CouponCode, CM.CouponAmount," +
                    "CM.CouponBannerURL, CM.CouponDescription,  CM.TermsAndConditions, " +
                    "COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance, " +
                    "CM.QualificationValue, CM.MaxCouponAmount, CM.ModifiedDateTime, RCM.EndDate, CM.AmountBasis, " +
                    "COALESCE(CQ.QuotaCountAchieved, 0) AS QuotaCountAchieved, COALESCE(CQ.QuotaValueAchieved, 0) AS QuotaValueAchieved " +
                    "FROM  RtCouponMaster AS CM  INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber  " +
                    "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID   " +
                    "WHERE CM.CouponNumber = ?CouponNumber AND CM.DistributorID = ?DistributorID", dynamicValues);
            // As in getAllCoupons, the open cursor passes to the caller, who must close it.
            if (couponCursor != null)
                return couponCursor;
        } catch (Exception couponsListDbOperationsException) {
            XnappLog.logException("getCouponByCouponNumber", couponsListDbOperationsException,
                    "CouponsList");
        } finally {
            if (couponCursor != null && !couponCursor.isClosed()) {

            }
        }
        return null;
    }

    /**
     * Inserts the coupon update details when a coupon is applied
     *
     * @param couponNumber     Unique value of coupon
     * @param couponAmount     Coupon value
     * @param documentNo       Unique order number
     * @param oCouponDetails   CouponDetails structure which have coupon details of coupon number entered
     * @param iTransactionKey  Transaction number(TR) of the bill
     */
    public static void updateCouponApplied(int couponNumber, double couponAmount, String documentNo, CouponDetails oCouponDetails, int iTransactionKey) {
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<String, String>();
        try {
            dynamicValues.clear();
            dynamicValues.put("\\?CouponNumber", String.valueOf(couponNumber));
            dynamicValues.put("\\?QuotaValueAchieved", String.valueOf(oCouponDetails.getQuotaValueAchieved()));
            dynamicValues.put("\\?QuotaCountAchieved", String.valueOf(oCouponDetails.getQuotaCountAchieved()));
            dynamicValues.put("\\?CouponAmountApplied", String.valueOf(couponAmount));
            // The document number identifies the status rows that the first two statements reverse
            // and delete.
            dynamicValues.put("\\?DocumentNumber", CommonMethods.checkForNullStrings(documentNo));
            dynamicValues.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            dynamicValues.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            dynamicValues.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));
            dynamicValues.put("\\?TransactionKey", String.valueOf(iTransactionKey));

            // Reverses the quota usage of coupons already applied to this document: for each
            // coupon with non-void status rows on it, the summed AppliedCouponAmount and the row
            // count are subtracted from its achieved value and count. It must run before the
            // delete below, which removes the rows it reads. Only quotas with CouponQuotaValue
            // above 0 are touched, the same condition the final increment uses.
            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(
                    "UPDATE RtCouponQuota SET QuotaValueAchieved = COALESCE(QuotaValueAchieved, 0) - COALESCE((SELECT SUM(CCS.AppliedCouponAmount) FROM RtCustomerCouponStatus AS CCS " +
                            "WHERE CCS.CouponNumber = RtCouponQuota.CouponNumber AND CCS.DistributorID = ?DistributorID AND CCS.DocumentNumber = ?DocumentNumber AND CCS.VoidIndicator = 0), 0), " +
                            "QuotaCountAchieved = COALESCE(QuotaCountAchieved, 0) - (SELECT COUNT(*) FROM RtCustomerCouponStatus AS CCS " +
                            "WHERE CCS.CouponNumber = RtCouponQuota.CouponNumber AND CCS.DistributorID = ?DistributorID AND CCS.DocumentNumber = ?DocumentNumber AND CCS.VoidIndicator = 0) " +
                            "WHERE DistributorID = ?DistributorID AND CouponQuotaValue > 0 AND CouponNumber IN (SELECT CouponNumber FROM RtCustomerCouponStatus " +
                            "WHERE DistributorID = ?DistributorID AND DocumentNumber = ?DocumentNumber AND VoidIndicator = 0)", dynamicValues);

            // Clears every status row of the document, voided or not, so the insert below leaves
            // the new coupon as its only row.
            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(
                    "DELETE FROM RtCustomerCouponStatus WHERE DistributorID = ?DistributorID AND DocumentNumber = ?DocumentNumber", dynamicValues);

            // Records the application as live with VoidIndicator 0, which the eligibility queries
            // then treat as the coupon being taken.
            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(
                    "INSERT INTO RtCustomerCouponStatus (DistributorID, LocationID, CustomerID, CouponNumber, DocumentNumber,   AppliedCouponAmount, TransactionKey , VoidIndicator) VALUES ( " +
                            "?DistributorID,?LocationID,?CustomerID, ?CouponNumber, ?DocumentNumber, ?CouponAmountApplied, ?TransactionKey, 0)", dynamicValues);

            // Charges the new coupon's quota. Worked example: a document has coupon 5 applied at
            // 40, with achieved value 100 and count 3; the reversal gives 60 and 2, and reapplying
            // it at 50 gives 110 and 3, so reapplying on the same document is not counted twice.
            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCouponQuota SET QuotaValueAchieved = (COALESCE(QuotaValueAchieved, 0) + ?CouponAmountApplied) , QuotaCountAchieved = (COALESCE(QuotaCountAchieved, 0) + 1) WHERE CouponNumber = ?CouponNumber AND DistributorID = ?DistributorID AND CouponQuotaValue > 0", dynamicValues);
        } catch (Exception couponsListDbOperationsException) {
            // Errors are only logged, and the caller gets no sign of failure.
            XnappLog.logException("updateCouponApplied", couponsListDbOperationsException,
                    "CouponsList");
        }
    }

    /**
     * Checks whether one coupon can be used on a bill of totalAmt at salesDate, applying the
     * getAllCoupons eligibility filter to that coupon alone; it returns false when no row matches,
     * a rule fails or an exception occurs.
     */
    public static boolean isCouponValid(String salesDate, int couponNo, double totalAmt) {
        Cursor couponCursor = null;
        boolean isCouponValid = false;
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<String, String>();
        try {
            dynamicValues.clear();
            dynamicValues.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            dynamicValues.put("\\?CouponNumber", String.valueOf(couponNo));
            dynamicValues.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));

            // Without DISTINCT, several joined rows can come back, but only the first is examined.
            couponCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT CM.CouponTypeCode, CM.CouponAmount, CM.MaxCouponAmount, " +
                    "COALESCE(CQ.CouponQuotaValue, 0) - COALESCE(CQ.QuotaValueAchieved, 0) AS Balance " +
                    "FROM RtCouponMaster AS CM INNER JOIN RtCustomerCouponMapping AS RCM ON RCM.CouponNumber = CM.CouponNumber " +
                    "LEFT OUTER JOIN RtCouponQuota AS CQ ON CQ.CouponNumber = CM.CouponNumber AND CM.DistributorID = CQ.DistributorID " +
                    "LEFT OUTER JOIN RtCustomerCouponStatus AS CCS ON CCS.CouponNumber = CM.CouponNumber AND CM.DistributorID = CCS.DistributorID " +
                    "WHERE (strftime('%Y-%m-%d %H:%M:%S', RCM.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                    "AND strftime('%Y-%m-%d %H:%M:%S', RCM.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                    "AND CM.CouponNumber = ?CouponNumber AND CM.DistributorID = ?DistributorID " +
                    "AND (CQ.CouponQuotaCount IS NULL OR CQ.CouponQuotaCount = 0 OR COALESCE(CQ.CouponQuotaCount, 0) > COALESCE(CQ.QuotaCountAchieved, 0)) " +
                    "AND (CQ.CouponQuotaValue IS NULL OR CQ.CouponQuotaValue = 0 OR COALESCE(CQ.CouponQuotaValue, 0) > COALESCE(CQ.QuotaValueAchieved, 0)) " +
                    "AND (CCS.AppliedCouponAmount IS NULL OR CCS.AppliedCouponAmount = 0 OR " +
                    "(CCS.AppliedCouponAmount IS NOT NULL AND CCS.AppliedCouponAmount <> 0 AND CCS.VoidIndicator = 1 " +
                    "AND (SELECT COUNT(*) FROM RtCustomerCouponStatus WHERE CouponNumber = CCS.CouponNumber AND VoidIndicator = 0 " +
                    "AND AppliedCouponAmount > 0 AND DistributorID = ?DistributorID) = 0)) " +
                    "AND (COALESCE(CQ.QuotaValueAchieved, 0) < COALESCE(CQ.CouponQuotaValue, 0))", dynamicValues);
            if (couponCursor != null && couponCursor.moveToFirst()) {

                // For type code 0 the total must fit both the remaining quota value and the
                // maximum amount: with Max 200 and Balance 250, a total of 180 passes and 220
                // fails on the maximum.
                if (couponCursor.getInt(couponCursor.getColumnIndex("CouponTypeCode")) == 0) {
                    if (couponCursor.getDouble(couponCursor.getColumnIndex("MaxCouponAmount")) > 0
                            && couponCursor.getDouble(couponCursor.getColumnIndex("Balance")) >= totalAmt) {
                        if (couponCursor.getDouble(couponCursor.getColumnIndex("MaxCouponAmount")) >= totalAmt)
                            isCouponValid = true;
                    }
                } else {
                    // Other types ignore totalAmt and only need their fixed amount to be within
                    // the Balance.
                    if (couponCursor.getDouble(couponCursor.getColumnIndex("CouponAmount")) <= couponCursor.getDouble(couponCursor.getColumnIndex("Balance"))) {    //Check coupon amount does not exceed Balance
                        isCouponValid = true;
                    }
                }
            }
        } catch (Exception couponsListDbOperationsException) {
            XnappLog.logException("isCouponValid", couponsListDbOperationsException,
                    "OrderSummary");
        } finally {
            if (couponCursor != null && !couponCursor.isClosed())
                couponCursor.close();
        }
        return isCouponValid;
    }

}
