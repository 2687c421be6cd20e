/*
 * Reads task rows for the current distributor from the local database and turns each into a
 * TaskDetails with day counts, a completion flag and a submission flag worked out from its dates.
 * getAllTasks returns tasks that are running or open for enrollment on a sales date.
 * getHistoryTasks returns responded tasks whose end date has passed, and getTasksCount counts the
 * distributor's task mappings. Both list methods fill a named-parameter map, run one joined query
 * through the application's database adapter, copy the cursor row by row and close it in a finally
 * block. The description language follows AppConfig.language.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class DbBriefs {
    public DbBriefs(){
        //Default constructor
    }
    /**
     * Builds the list of current tasks for salesDate, which is compared by its yyyy-MM-dd part in
     * the query and also used to find the current repeat period; on any exception it logs and
     * returns the tasks copied before the failure, so an empty list can mean either no rows or an
     * early error.
     */
    public ArrayList<TaskDetails> getAllTasks(String salesDate){
        Cursor knCursor = null;
        ArrayList<TaskDetails> tasks = new ArrayList<TaskDetails>();
        // Keys are the placeholders as written in the query text, with the question mark escaped;
        // the distributor id comes from the shared XnappSelfieMain instance.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        try{
            params.clear();
            params.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // The CASE pair makes each description fall back to the other when it is empty or
            // null, so either language gets text if one exists. COALESCE turns a missing status
            // row into 0, so such tasks appear only inside their enrollment window, while tasks
            // with a status appear until their end date. Higher statuses come first.
            knCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT TD.TaskID," +
                    "TD.BannerImageURL, " +
                    "TD.ImageURL, " +
                    "TD.ModifiedDateTime , " +
                    "CASE WHEN (Description = '' OR Description IS NULL) THEN DescriptionA ELSE Description END AS Description , " +
                    "CASE WHEN (DescriptionA = '' OR DescriptionA IS NULL) THEN Description ELSE DescriptionA END " +
                    " AS DescriptionA, " +
                    " CTM.StartDate, CTM.EndDate, TD.RepeatInterval ,CTS.ResponseDateTime, CTS.ModifiedDateTime AS ImgModifiedDateTime , CTS.TaskURL, COALESCE(CTS.Status, 0) AS TaskStatus, CTM.EnrollmentStartDate, CTM.EnrollmentEndDate " +
                    "FROM xnTaskDefinition AS TD " +
                    " INNER JOIN xnCustomerTaskMapping AS CTM" +
                    " ON TD.DistributorID  = CTM.DistributorID" +
                    " AND TD.TaskKey = CTM.TaskKey" +
                    " LEFT OUTER JOIN xoCustomerTaskStatus AS CTS ON TD.DistributorID = CTS.DistributorID" +
                    " AND TD.TaskID = CTS.TaskID " +
                    " WHERE TD.DistributorID = ?DistributorID" +
                    " AND ( " +
                    "(TaskStatus <> 0 AND strftime('%Y-%m-%d', CTM.EndDate) >= strftime('%Y-%m-%d',?SalesDate ))" +
                    " OR (TaskStatus = 0 AND strftime('%Y-%m-%d', CTM.EnrollmentStartDate) <= strftime('%Y-%m-%d', ?SalesDate) " +
                    " AND strftime('%Y-%m-%d', CTM.EnrollmentEndDate) >= strftime('%Y-%m-%d', ?SalesDate )))" +
                    " ORDER BY TaskStatus Desc", params);
            if(knCursor != null && knCursor.moveToFirst()){
                do{
                    TaskDetails task = new TaskDetails();
                    task.setTaskId(knCursor.getInt(knCursor.getColumnIndex("TaskID")));
                    task.setStatus(knCursor.getInt(knCursor.getColumnIndex("TaskStatus")));
                    task.setRepeatInterval(knCursor.getInt(knCursor.getColumnIndex("RepeatInterval")));
                    task.setBannerImageURL(knCursor.getString(knCursor.getColumnIndex("BannerImageURL")));
                    task.setTaskImageUrl(knCursor.getString(knCursor.getColumnIndex("ImageURL")));
                    task.setModifiedDateTime(knCursor.getString(knCursor.getColumnIndex("ModifiedDateTime")));
                    // Any language that is set and is not English selects DescriptionA; a null or
                    // empty language falls back to Description.
                    if(AppConfig.language != null &&
                            AppConfig.language.length()!=0 &&
                            !AppConfig.language.equalsIgnoreCase("English")){
                        task.setDescription(knCursor.getString(knCursor.getColumnIndex("DescriptionA")));
                    }
                    else{
                        task.setDescription(knCursor.getString(knCursor.getColumnIndex("Description")));
                    }
                    task.setStartDate(knCursor.getString(knCursor.getColumnIndex("StartDate")));
                    task.setEndDate(knCursor.getString(knCursor.getColumnIndex("EndDate")));
                    task.setResponseDateTime(knCursor.getString(knCursor.getColumnIndex("ResponseDateTime")));
                    task.setTaskURL(knCursor.getString(knCursor.getColumnIndex("TaskURL")));
                    task.setImgModifiedDateTime(knCursor.getString(knCursor.getColumnIndex("ImgModifiedDateTime")));
                    task.setEnrollStartDate(knCursor.getString(knCursor.getColumnIndex("EnrollmentStartDate")));
                    task.setEnrollEndDate(knCursor.getString(knCursor.getColumnIndex("EnrollmentEndDate")));
                    // Start and end dates must carry a time part in this pattern; a row that fails
                    // to parse ends the loop through the catch below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = sdf.parse(task.getStartDate());
                    Date endDate = sdf.parse(task.getEndDate());
                    Calendar calStartDate = Calendar.getInstance();
                    calStartDate.setTime(startDate);
                    Calendar calEndDate = Calendar.getInstance();
                    calEndDate.setTime(endDate);
                    // XDays is measured from the task start to the current clock time, and YDays
                    // from end back to start, both by CommonMethods.daysBetween.
                    task.setXDays((int) CommonMethods.daysBetween(calStartDate, Calendar.getInstance()));
                    task.setYDays((int) CommonMethods.daysBetween(calEndDate, calStartDate));
                    task.setCompleted(false);
                    // Only statuses above 2 with a response time can count as completed; the
                    // COALESCE default of 0 never does.
                    if(task.getStatus() > 2 && task.getResponseDateTime() != null){
                        if(task.getRepeatInterval() == 0)
                            task.setCompleted(true); //Non-repeat tasks are complete once responded
                        else{
                            // Completion means the response falls in the same repeat period as the
                            // sales date: with differences of 10 for the response and 12 for the
                            // sales date and an interval of 7, both give period 1 and the task is
                            // complete; a sales-date difference of 15 gives period 2 and it is
                            // not. The interval is never 0 here, so the division is defined.
                            int intNextRepeatIntervalSinceStartDate = (int) (CommonMethods.dateDifference(task.getStartDate(),
                                    task.getResponseDateTime(), "yyyy-MM-dd") / task.getRepeatInterval());
                            int intCurrentRepeatIntervalSinceStartDate = (int)(CommonMethods.dateDifference(task.getStartDate(),
                                    salesDate, "yyyy-MM-dd") / task.getRepeatInterval());
                           task.setCompleted(intNextRepeatIntervalSinceStartDate == intCurrentRepeatIntervalSinceStartDate);
                        }
                    }
                    // The current time is formatted and parsed with the same pattern as the stored
                    // dates, so all three compare at whole-second precision.
                    Date currentDateTime = sdf.parse(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                    // Submission is allowed only while the current time lies strictly between start and end
                    if (startDate.compareTo(currentDateTime) * currentDateTime.compareTo(endDate) > 0) {
                        // Date.compareTo returns -1, 0 or 1: start before now before end gives -1
                        // times -1, which is 1; now equal to start or end gives 0, and now after
                        // end gives -1 times 1, which is -1, so both edges close submission.
                        task.setSubmitValidation(true);
                    } else {
                       task.setSubmitValidation(false);
                    }
                    tasks.add(task);

                }while(knCursor.moveToNext());
            }
        }
        catch (Exception ex){
            // The exception is logged and swallowed, so callers always get a list, never null.
            XnappLog.logException("getAllTasks", ex, "BriefsList");
        }
        finally {
            // Runs on success and on failure, so the cursor is released even when a parse error
            // aborts the loop.
            if(knCursor != null && !knCursor.isClosed()){
                knCursor.close();
            }
        }
        return  tasks;
    }

    /**
     * Returns responded tasks, status 3 or 4, whose end date is before salesDate, with the same
     * completion rule as getAllTasks; failures are logged and the rows gathered so far are
     * returned.
     */
    public ArrayList<TaskDetails> getHistoryTasks(String salesDate){
        Cursor knCursor = null;
        ArrayList<TaskDetails> tasks = new ArrayList<TaskDetails>();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        try{
            // The chosen column name goes into the query text through the ?DescColumn placeholder,
            // and the result is always aliased as Description.
            String descColumn = "Description";
            if(AppConfig.language != null &&
                    AppConfig.language.length()!=0 &&
                    !AppConfig.language.equalsIgnoreCase("English")){
                descColumn = "DescriptionA";
            }
            params.clear();
            params.put("\\?SalesDate", CommonMethods.checkForNullStrings(salesDate));
            params.put("\\?DescColumn", CommonMethods.checkForNullStrings(descColumn));
            params.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
            // Unlike getAllTasks there is no description fallback, so an empty column in the
            // chosen language stays empty.
            knCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT TD.TaskID,TD.BannerImageURL, " +
                    "TD.ModifiedDateTime ," +
                    "TD.?DescColumn AS Description, " +
                    "TD.ImageURL, CTM.StartDate, CTM.EndDate, TD.RepeatInterval ," +
                    "CTS.ResponseDateTime, CTS.TaskURL, CTS.ModifiedDateTime AS ImgModifiedDateTime ," +
                    "COALESCE(CTS.Status, 0) AS TaskStatus FROM xnTaskDefinition AS TD " +
                    " INNER JOIN xnCustomerTaskMapping AS CTM" +
                    " ON TD.DistributorID  = CTM.DistributorID" +
                    " AND TD.TaskKey = CTM.TaskKey" +
                    " LEFT OUTER JOIN xoCustomerTaskStatus AS CTS ON TD.DistributorID = CTS.DistributorID" +
                    " AND TD.TaskID = CTS.TaskID " +
                    " WHERE TD.DistributorID = ?DistributorID AND  TaskStatus IN (3,4) AND " +
                    " strftime('%Y-%m-%d', CTM.EndDate) < strftime('%Y-%m-%d',?SalesDate ) ORDER BY TaskStatus Desc", params);
            if(knCursor != null && knCursor.moveToFirst()){
                do{
                    TaskDetails task = new TaskDetails();
                    task.setTaskId(knCursor.getInt(knCursor.getColumnIndex("TaskID")));
                    task.setStatus(knCursor.getInt(knCursor.getColumnIndex("TaskStatus")));
                    task.setRepeatInterval(knCursor.getInt(knCursor.getColumnIndex("RepeatInterval")));
                    task.setBannerImageURL(knCursor.getString(knCursor.getColumnIndex("BannerImageURL")));
                    task.setModifiedDateTime(knCursor.getString(knCursor.getColumnIndex("ModifiedDateTime")));
                    task.setDescription(knCursor.getString(knCursor.getColumnIndex("Description")));
                    task.setTaskImageUrl(knCursor.getString(knCursor.getColumnIndex("ImageURL")));
                    task.setStartDate(knCursor.getString(knCursor.getColumnIndex("StartDate")));
                    task.setEndDate(knCursor.getString(knCursor.getColumnIndex("EndDate")));
                    task.setResponseDateTime(knCursor.getString(knCursor.getColumnIndex("ResponseDateTime")));
                    task.setTaskURL(knCursor.getString(knCursor.getColumnIndex("TaskURL")));
                    task.setImgModifiedDateTime(knCursor.getString(knCursor.getColumnIndex("ImgModifiedDateTime")));
                    // Parsing with the date-only pattern reads the leading yyyy-MM-dd of the
                    // stored value, so a time part that follows is ignored rather than rejected.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date startDate = sdf.parse(task.getStartDate());
                    Date endDate = sdf.parse(task.getEndDate());
                    Calendar calStartDate = Calendar.getInstance();
                    calStartDate.setTime(startDate);
                    Calendar calEndDate = Calendar.getInstance();
                    calEndDate.setTime(endDate);
                    // Once the current time reaches the end date, XDays holds the negated
                    // daysBetween from end to start, the same magnitude as YDays; before then it
                    // counts from start to now as in getAllTasks.
                    task.setXDays(new Date().compareTo(endDate) >= 0 ? (-1 * ((int) CommonMethods.daysBetween(calEndDate, calStartDate)))
                            : (int) CommonMethods.daysBetween(calStartDate, Calendar.getInstance()));
                    int currentDate=new Date().getDate();
                    int endDate1=endDate.getDate();
                    task.setYDays((int) CommonMethods.daysBetween(calEndDate, calStartDate));
                    task.setCompleted(false);
                    // Tasks here already have status 3 or 4, so the response time decides whether
                    // the completion check runs.
                    if(task.getStatus() > 2 && task.getResponseDateTime() != null) {
                        if (task.getRepeatInterval() == 0)
                            task.setCompleted(true); //Non-repeat tasks are complete once responded
                        else {
                            int intNextRepeatIntervalSinceStartDate = (int) (CommonMethods.dateDifference(task.getStartDate(),
                                    task.getResponseDateTime(), "yyyy-MM-dd") / task.getRepeatInterval());
                            int intCurrentRepeatIntervalSinceStartDate = (int) (CommonMethods.dateDifference(task.getStartDate(),
                                    salesDate, "yyyy-MM-dd") / task.getRepeatInterval());
                            task.setCompleted(intNextRepeatIntervalSinceStartDate == intCurrentRepeatIntervalSinceStartDate);
                        }
                    }
                    tasks.add(task);

                }while(knCursor.moveToNext());
            }
        }
        catch (Exception ex){
            XnappLog.logException("getHistoryTasks", ex, "BriefsList");
        }
        finally {
            if(knCursor != null && !knCursor.isClosed()){
                knCursor.close();
            }
        }
        return  tasks;
    }

    /**
     * Counts every task mapping row for the current distributor, whatever its dates or status; the
     * id is appended straight into the query text, and any exception yields 0.
     */
    public static int getTasksCount(){
        int intCount = 0;
        try{
            String query = "SELECT COUNT(*) FROM xnCustomerTaskMapping " +
                            " WHERE DistributorID = " + XnappSelfieMain.getInstance().getDistributorId();
            intCount = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
        }
        catch (Exception ex){
            XnappLog.logException("getTasksCount", ex, "BriefsList");
            intCount = 0;
        }
        return intCount;
    }
}
