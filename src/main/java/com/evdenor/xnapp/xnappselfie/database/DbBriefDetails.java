package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * <h1>DbBriefDetails</h1>
 * The DbBriefDetails class simply fetches data from the
 * database related to BriefDetails Screen.
 *
 */
public class DbBriefDetails {
    public XnappSelfieMain mainApp;

    /**
     * This is default constructor of DbBriefDetails.
     */
    public DbBriefDetails() {
        mainApp = XnappSelfieMain.getInstance();
    }

    /**
     * This method is used to Fetch the instructions for the given task,
     * taken from Description or DescriptionA depending on the language
     *
     * @param GivenTaskId the given TaskId
     * @return !(null) the all instruction
     */
    public ArrayList<TaskDetails> getInstruction(int GivenTaskId) {
        ArrayList<TaskDetails> lstCustomerTaskStatus = new ArrayList<>();
        Cursor cursor = null;
        try {
            XnappLog.logWrite("DbBriefDetails - getInstruction", "BriefDetails", 2, "NAV", false);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.clear();
            params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            params.put("\\?TaskID", String.valueOf(GivenTaskId));
            // Each column falls back to the other when it is empty or NULL, so either language
            // gets text if at least one column is filled. For example, Description '' with
            // DescriptionA 'X' yields 'X' in both columns. DISTINCT then drops repeated
            // instruction pairs.
            String selectQuery = "SELECT DISTINCT CASE WHEN (Description = '' OR Description IS NULL) THEN DescriptionA ELSE Description END AS Description "
                    + ", CASE WHEN (DescriptionA = '' OR DescriptionA IS NULL) THEN Description ELSE DescriptionA END  AS DescriptionA "
                    + "FROM xnTaskInstruction WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID ORDER BY SequenceNo";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(selectQuery, params);
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    TaskDetails details = new TaskDetails();
                    // Any language other than English uses the alternate description
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                        details.setStrInstruction(cursor.getString(cursor.getColumnIndex("Description")));
                    } else {
                        details.setStrInstruction(cursor.getString(cursor.getColumnIndex("DescriptionA")));
                    }
                    lstCustomerTaskStatus.add(details);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getInstruction", e, this.getClass().getSimpleName());
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lstCustomerTaskStatus;
    }

    /**
     * This method is used to Fetch Terms and Condition for Briefing Screen.
     *
     * @param GivenTaskId the given TaskId
     * @return the Terms and Conditions
     */
    public String getTermsAndConditions(int GivenTaskId) {
        String termsAndConditions = "";
        Cursor cursor = null;

        try {
            XnappLog.logWrite("DbBriefDetails - getTermsAndConditions", "BriefDetails", 2, "NAV", false);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.clear();
            params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            params.put("\\?TaskID", String.valueOf(GivenTaskId));
            String selectQuery = "SELECT TermsAndConditions FROM xnTaskDefinition WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(selectQuery, params);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                termsAndConditions = cursor.getString(cursor.getColumnIndex("TermsAndConditions"));
            }
        } catch (Exception e) {
            XnappLog.logException("getTermsAndConditions", e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return termsAndConditions;
    }

    /**
     * This method is used to Fetch the task URL and its modified date time
     * for the task of the given TaskDetails
     *
     * @param taskDetails Reference of TaskDetails class
     * @return the given TaskDetails with URL and modified date time set
     */
    public TaskDetails getTaskDbURL(TaskDetails taskDetails) {
        Cursor cursor = null;
        try {
            XnappLog.logWrite("DbBriefDetails - getTaskDbURL", "BriefDetails", 2, "NAV", false);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.clear();
            params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            // The task id is taken from the passed object, so it must already be set before this
            // call.
            params.put("\\?TaskID", String.valueOf(taskDetails.getTaskId()));
            String selectQuery = "SELECT TaskURL, ModifiedDateTime FROM xoCustomerTaskStatus WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(selectQuery, params);
            if (cursor != null && cursor.moveToFirst()) {
                taskDetails.setTaskURL(cursor.getString(cursor.getColumnIndex("TaskURL")));
                taskDetails.setImgModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
            }
        } catch (Exception e) {
            XnappLog.logException("getTaskDbURL", e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return taskDetails;
    }

    /**
     * This method is used to Fetch the task status for  given TaskId
     *
     * @param GivenTaskId the given TaskId
     * @return the status for given TaskId, or -1 if none was found
     */
    public int getTaskStatus(int GivenTaskId) {
        // -1 is the sentinel for both "no row" and "query failed", so callers cannot tell the two
        // apart.
        int taskStatus = -1;
        Cursor cursor = null;

        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.clear();
            XnappLog.logWrite("DbBriefDetails - getTaskStatus", "BriefDetails", 2, "NAV", false);
            params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
            params.put("\\?TaskID", String.valueOf(GivenTaskId));
            String selectQuery = "SELECT Status FROM xoCustomerTaskStatus WHERE TaskID = ?TaskID AND DistributorID = ?DistributorID";
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(selectQuery, params);
            if (cursor != null && cursor.moveToFirst()) {
                taskStatus = cursor.getInt(cursor.getColumnIndex("Status"));
            }
        } catch (Exception e) {
            XnappLog.logException("getTaskStatus", e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return taskStatus;
    }
}
