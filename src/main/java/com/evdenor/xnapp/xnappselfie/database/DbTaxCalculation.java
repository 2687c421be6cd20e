/*
 * Fetches tax and promotion data: tax master rows for a distributor, a customer's tax ID, a single
 * tax entry, and type 1 and 2 promotions active today for an item. Methods returning a Cursor hand
 * the open cursor to the caller, who must close it, and they return null when the query throws.
 * getTaxID closes its own cursor and returns a string. Parameters enter each query through a map
 * of named placeholders.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbTaxCalculation {
    /**
     * Rows come back ordered by TaxID. The map is cleared in finally only after the query has
     * already run, and null is returned only when an exception occurs.
     */
    public static Cursor getTaxMaster(int dId) {
        LinkedHashMap<String, String> hmParameter = new LinkedHashMap<>();

        try {
            hmParameter.put("\\?DistributorID", Integer.toString(dId));
            String strData = "SELECT TaxID, TaxDescription, TaxPercentage, FixedAmount, IncludePreviousTax FROM RtTAXMaster WHERE DistributorId = ?DistributorID Order By TaxID";
            return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strData, hmParameter);

        } catch (Exception ex) {
            XnappLog.logException("getTaxMaster", ex, "DBTaxCalculation");
        } finally {
            hmParameter.clear();
        }
        return null;
    }

    /**
     * Reads TaxID as text from the first matching customer row. Returns an empty string when no
     * row matches or the query fails.
     */
    public static String getTaxID(int customerID, int distributorID) {
        Cursor csr = null;
        String strTaxID = "";
        LinkedHashMap<String, String> hmPara = new LinkedHashMap<>();
        try {
            hmPara.put("\\?DistributorID", Integer.toString(distributorID));
            hmPara.put("\\?CustomerID", Integer.toString(customerID));
            String strQry = "SELECT TaxID FROM RtCustomer WHERE CustomerID = ?CustomerID AND DistributorId = ?DistributorID";
            csr = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQry, hmPara);
            if (csr != null && csr.moveToFirst()) {
                strTaxID = csr.getString(csr.getColumnIndex("TaxID"));
            }
        } catch (Exception ex) {
            XnappLog.logException("getTaxID", ex, "DBTaxCalculation");
        } finally {
            hmPara.clear();

            if (csr != null && !csr.isClosed())
                csr.close();
        }
        return strTaxID;
    }

    /**
     * Filters on both distributor and tax ID, so at most the rows for one tax entry come back. The
     * cursor is left open for the caller.
     */
    public static Cursor selectItemLevelTax(int taxID, int dID) {
        Cursor csr = null;
        LinkedHashMap<String, String> hmPara = new LinkedHashMap<>();
        try {
            hmPara.put("\\?TaxID", Integer.toString(taxID));
            hmPara.put("\\?DistributorId", Integer.toString(dID));
            String strQry = "SELECT TaxID, TaxDescription,TaxPercentage,FixedAmount,IncludePreviousTax FROM RtTAXMaster WHERE DistributorId = ?DistributorId AND TaxID = ?TaxID";
            csr = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQry, hmPara);
        } catch (Exception ex) {
            XnappLog.logException("selectItemLevelTax", ex, "DBTaxCalculation");
        }
        return csr;
    }

    /**
     * Uses today's date from CommonMethods.getDateTime and the distributor of the current outlet
     * mapping in XnappSelfieMain, so results depend on the day and the selected outlet.
     */
    public static Cursor getPromotionVat(int itemNumber) {
        Cursor csr = null;
        LinkedHashMap<String, String> hmPara = new LinkedHashMap<>();
        try {
            String strDate = CommonMethods.getDateTime(Calendar.getInstance(), false);
            hmPara.put("\\?DistributorID", Integer.toString(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
            hmPara.put("\\?ItemNumber", Integer.toString(itemNumber));
            hmPara.put("\\?SalesDate", CommonMethods.checkForNullStrings(strDate));
            // Keeps promotion types 1 and 2 whose assignment range starts at 1 or lower. Dates are
            // compared by day only through strftime with both bounds inclusive, so a mapping
            // ending today still matches.
            String strQry = "SELECT DISTINCT PC.PromotionCode, PC.PromotionTypeCode, PA.PromotionAmount " +
                    "FROM RtPromotionAssignment AS PA " +
                    "INNER JOIN RtPromotionControl AS PC ON PC.PromotionPlanNumber = PA.PromotionPlanNumber " +
                    " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = PC.QualificationGroup " +
                    " INNER JOIN RtCustomerPromotionMapping AS PM ON PC.PromotionPlanNumber = PM.PromotionPlanNumber " +
                    " WHERE PC.DistributorID = ?DistributorID AND ItemNumber  = ?ItemNumber " +
                    "AND PC.PromotionTypeCode IN (1,2) AND PA.RangeLow <= 1 " +
                    " AND (strftime('%Y-%m-%d', PM.StartDate) <= strftime('%Y-%m-%d', ?SalesDate) AND strftime('%Y-%m-%d', PM.EndDate) >= strftime('%Y-%m-%d', ?SalesDate))";
            csr = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQry, hmPara);
        } catch (Exception ex) {
            XnappLog.logException("getPromotionVat", ex, "DBTaxCalculation");
        }
        return csr;
    }


}
