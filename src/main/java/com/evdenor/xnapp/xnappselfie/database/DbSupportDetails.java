/*
 * Looks up support-screen data: module and sub-module names and issue descriptions from
 * XoSupportDetails, and a helpdesk phone number from outlet mapping with a principal-parameter
 * fallback. Each method builds a query, runs it through the adapter held in mainApp, copies values
 * out of the cursor and closes it. Exceptions are logged, not thrown. The two name methods share
 * the strArrayModuleName field as their result, and each successful call reassigns it.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

public class DbSupportDetails {

    /**
     * Shared result array for both name lookups. When a lookup throws, whatever the field last
     * held is returned, which may be null or an earlier list.
     */
    public String[] strArrayModuleName = null;
    /**
     * Singleton captured once when the object is built; every query goes through its adapter.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public DbSupportDetails(Context mClient) {
    }

    /**
     * Sizes the array to the cursor's row count, then fills it in cursor order, so DISTINCT yields
     * one entry per module name. With no rows the result is an empty array.
     */
    public String[] getStrArrayModuleName() {
        Cursor csrData = null;
        try {
            String strQry = "SELECT DISTINCT Module_Name FROM XoSupportDetails";
            csrData = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQry);
            strArrayModuleName = new String[csrData.getCount()];
            if (null != csrData && csrData.moveToFirst()) {
                int index = 0;
                do {
                    String strTemp = csrData.getString(csrData.getColumnIndex("Module_Name"));
                    strArrayModuleName[index++] = strTemp;
                } while (csrData.moveToNext());
            }
            if (null != csrData)
                csrData.close();
        } catch (Exception ex) {
            XnappLog.logException("getStrArrayModuleName", ex, "DbSupportDetails");
        }

        return strArrayModuleName;
    }

    /**
     * Returns every sub-module name for the given module in cursor order, including duplicates.
     * The module name is substituted inside quotes.
     */
    public String[] getStrArraySubModuleName(String strModuleName) {
        Cursor csrData = null;
        LinkedHashMap<String, String> hmPara = null;
        try {
            hmPara = new LinkedHashMap<>();
            String strQry = "SELECT SubModule_Name FROM XoSupportDetails WHERE Module_Name ='?ModuleName'";
            hmPara.put("\\?ModuleName", strModuleName);
            csrData = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQry, hmPara);
            strArrayModuleName = new String[csrData.getCount()];
            if (null != csrData && csrData.moveToFirst()) {
                int index = 0;
                do {
                    String strTemp = csrData.getString(csrData.getColumnIndex("SubModule_Name"));
                    strArrayModuleName[index++] = strTemp;
                } while (csrData.moveToNext());
            }
            if (null != csrData && !csrData.isClosed())
                csrData.close();
            if (null != hmPara)
                hmPara.clear();

        } catch (Exception ex) {
            XnappLog.logException("getStrArraySubModuleName", ex, "DbSupportDetails");
        }
        return strArrayModuleName;
    }

    /**
     * Walks every matching row and keeps the last Description, so with several rows the final one
     * wins. With no match it returns an empty string.
     */
    public String getIssueDes(String strModule, String strSubModule) {
        Cursor csrData = null;
        String strData = "";
        LinkedHashMap<String, String> hmPara = null;
        try {
            hmPara = new LinkedHashMap<>();
            String strQry = "SELECT Description FROM XoSupportDetails WHERE Module_Name ='?ModuleName' and SubModule_Name = '?SubModuleName'";
            hmPara.put("\\?ModuleName", strModule);
            hmPara.put("\\?SubModuleName", strSubModule);
            csrData = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQry, hmPara);
            if (null != csrData && csrData.moveToFirst()) {
                do {
                    String strTemp = csrData.getString(csrData.getColumnIndex("Description"));
                    strData = strTemp;
                } while (csrData.moveToNext());
            }
            if (null != csrData && !csrData.isClosed())
                csrData.close();
            if (null != hmPara)
                hmPara.clear();

        } catch (Exception ex) {
            XnappLog.logException("getIssueDes", ex, "DbSupportDetails");
        }
        return strData;
    }

    /**
     * Keeps the trimmed HelpdeskContactNo from the last matching row and turns null into an empty
     * string. For example, rows " 123 " then null give "".
     */
    public String getHelpDeskContactNo(int distributorId) {
        Cursor csr = null;
        String contactNo = "";
        LinkedHashMap<String, String> hmPara = null;
        try {
            hmPara = new LinkedHashMap<>();
            String strQry = "SELECT HelpdeskContactNo FROM XoOutletMapping WHERE DistributorID=?DistributorID";
            hmPara.put("\\?DistributorID", String.valueOf(distributorId));
            csr = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQry, hmPara);
            if (null != csr && csr.moveToFirst()) {
                do {
                    String strTemp = csr.getString(csr.getColumnIndex("HelpdeskContactNo"));
                    contactNo = strTemp == null ? "" : strTemp.trim();
                } while (csr.moveToNext());
            }
            if (null != csr && !csr.isClosed())
                csr.close();
            if (null != hmPara)
                hmPara.clear();

            // Fall back to the principal-level helpdesk number
            if(contactNo.isEmpty() ) {
                // Runs only when the distributor lookup left an empty or all-blank number. Again
                // the last row's trimmed ParameterValue wins.
                String strQueryRaw = "SELECT ParameterValue FROM XoPrincipleParameters WHERE ParameterID=14";

                csr = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strQueryRaw);
                if (csr != null && csr.moveToFirst()) {
                    do {
                        String strTemp = csr.getString(csr.getColumnIndex("ParameterValue"));
                        contactNo = strTemp.trim();
                    } while (csr.moveToNext());
                }
            }
            // Closes the fallback cursor. The first cursor was already closed above, and the
            // isClosed check keeps it from being closed twice when no fallback ran.
            if (null != csr && !csr.isClosed())
                csr.close();

        } catch (Exception ex) {
            XnappLog.logException("getHelpDeskContactNo", ex, "DbSupportDetails");
        }
        return contactNo;
    }
}
