/*
 * Loads help-overlay settings for a screen from the XoHelpOverlayConfig table, keyed by form code.
 * getCount returns how many overlay rows a form has. getHelpDetails turns those rows into
 * HelpDetails objects in page order, choosing the help text column by the configured language.
 * Both fill placeholders in their SQL through the application's database adapter, and both log
 * rather than throw exceptions.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.HelpDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbHelp {

    /**
     * Application singleton captured at construction; getHelpDetails queries through it, while
     * getCount fetches the singleton again.
     */
    public XnappSelfieMain mainApp;
    /**
     * Result of the latest getHelpDetails call; each call replaces it with a new list and returns
     * that same list.
     */
    public ArrayList<HelpDetails> marrArrayLstHelpDetails;

    public DbHelp() {
        mainApp = XnappSelfieMain.getInstance();
    }

    public int getCount(String strFormCode) {
        Cursor helpCursor = null;
        int iHelpCount = 0;
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<>();
        try {
            dynamicValues.put("\\?FormCode", strFormCode);

            // The placeholder sits inside quotes, so the form code goes in as a string literal.
            // count(*) always yields one row, so the result is 0 for a form without overlays and
            // also on error.
            helpCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT count(*) AS OverlayCount from XoHelpOverlayConfig WHERE Form_Code = '?FormCode'", dynamicValues);
            if (helpCursor != null && helpCursor.moveToFirst()) {
                iHelpCount = helpCursor.getInt(helpCursor.getColumnIndex("OverlayCount"));
            }
        } catch (Exception notificationDbOperationsException) {
            XnappLog.logException("getCount", notificationDbOperationsException, "Notification");
        } finally {
            if (helpCursor != null && !helpCursor.isClosed())
                helpCursor.close();
            dynamicValues.clear();
        }
        return iHelpCount;
    }

    public ArrayList<HelpDetails> getHelpDetails(String strFormCode) {
        Cursor cursor = null;
        HelpDetails helpDetails;
        LinkedHashMap<String, String> dynamicValues = new LinkedHashMap<>();
        try {
            marrArrayLstHelpDetails = new ArrayList<HelpDetails>();
            // An English, empty or unset language prefers HelpText and falls back to HelpTextA,
            // and any other language does the reverse. Both branches alias the result as HelpText
            // and end in a comma, so the same column read below works either way.
            dynamicValues.put("\\?Condition",
                    (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) ? "CASE WHEN (HelpText = '' OR HelpText IS NULL) THEN COALESCE(HelpTextA, '') ELSE HelpText END AS HelpText,"
                            : "CASE WHEN (HelpTextA = '' OR HelpTextA IS NULL) THEN COALESCE(HelpText, '') ELSE HelpTextA END AS HelpText,");
            dynamicValues.put("\\?FormCode", strFormCode);
            // ?Condition sits directly before Text_Offset, so substitution yields, for example,
            // '... END AS HelpText,Text_Offset'. Rows come back sorted by page sequence number.
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery("SELECT PageSeqNo,Form_Code,View_Code,Arrow_Type,Arrow_Start_Type,Arrow_Length1,Arrow_Length2,Arrow_Length3,?ConditionText_Offset FROM XoHelpOverlayConfig WHERE Form_Code = '?FormCode' ORDER BY pageseqno", dynamicValues);
            // An empty result leaves the returned list empty rather than null.
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    helpDetails = new HelpDetails();
                    helpDetails.setPageSeqNo(cursor.getInt(cursor.getColumnIndex("PageSeqNo")));
                    helpDetails.setForm_Code(cursor.getString(cursor.getColumnIndex("Form_Code")));
                    helpDetails.setView_Code(cursor.getString(cursor.getColumnIndex("View_Code")));
                    helpDetails.setArrow_Type(cursor.getInt(cursor.getColumnIndex("Arrow_Type")));
                    helpDetails.setArrow_Start_Type(cursor.getInt(cursor.getColumnIndex("Arrow_Start_Type")));
                    helpDetails.setArrow_Length1(cursor.getInt(cursor.getColumnIndex("Arrow_Length1")));
                    helpDetails.setArrow_Length2(cursor.getInt(cursor.getColumnIndex("Arrow_Length2")));
                    helpDetails.setArrow_Length3(cursor.getInt(cursor.getColumnIndex("Arrow_Length3")));
                    helpDetails.setHelpText(cursor.getString(cursor.getColumnIndex("HelpText")));
                    helpDetails.setText_Offset(cursor.getInt(cursor.getColumnIndex("Text_Offset")));
                    marrArrayLstHelpDetails.add(helpDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception orderDbOperationsException) {
            // On an exception the list keeps the rows added before it and is still returned.
            XnappLog.logException("getHelpDetails", orderDbOperationsException, "DbHelp");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            dynamicValues.clear();
        }
        return marrArrayLstHelpDetails;
    }
}
