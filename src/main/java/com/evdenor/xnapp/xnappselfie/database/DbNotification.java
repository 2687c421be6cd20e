/*
 * Keeps the app's notifications in two tables. Customer notifications of type 3 go to
 * xoCustomerNotifications, keyed by type and notification ID, and all other types go to
 * XoNotifications. insertNotification writes incoming items, and getNotificationDetails reads both
 * tables back as one newest-first list. The count methods sum matching or unread rows across the
 * tables, and updateNotificationStatus marks everything read, so the parameterless unread count
 * then reads zero. Every database call goes through the adapter held by the XnappSelfieMain
 * singleton.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DbNotification {

	/**
	 * Replaced by a fresh list on every getNotificationDetails call, so a list a caller kept from
	 * an earlier call is not changed by later ones.
	 */
	public ArrayList<NotificationDetails> marrArrayLstNotification;
	public XnappSelfieMain mainApp= XnappSelfieMain.getInstance();

	public DbNotification(Context context) {
	}

	public ArrayList<NotificationDetails> getNotificationDetails() {

		try {
		marrArrayLstNotification= new ArrayList<NotificationDetails>();
		// UNION lines the two tables up under common column names so one loop reads both. Only
		// type 3 rows are taken from xoCustomerNotifications, and UNION also drops rows that are
		// identical in all five columns.
		Cursor cursor = mainApp.getXSDBAdapter()
				.getRecordsWithRawQuery(
						"SELECT Msg_Title AS NotificationTitle, Msg_Text AS NotificationBody, NotificationDateTime, Msg_Status AS " +
								"NotificationStatus, Msg_Type AS NotificationType  FROM XoNotifications  UNION SELECT NotificationTitle, " +
								"NotificationBody, NotificationDateTime, NotificationStatus, NotificationType FROM xoCustomerNotifications " +
								"WHERE NotificationType = 3 ORDER BY NotificationDateTime DESC");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						NotificationDetails notificationDetails = new NotificationDetails();
						notificationDetails.setStrMsgTitle(cursor.getString(cursor.getColumnIndex("NotificationTitle")));
						notificationDetails.setiMsgStatus(cursor.getInt(cursor.getColumnIndex("NotificationStatus")));
						notificationDetails.setstrMsgTxt(cursor.getString(cursor.getColumnIndex("NotificationBody")));
						notificationDetails.setMsgTime(cursor.getString(cursor.getColumnIndex("NotificationDateTime")));
						notificationDetails.setMsgType(cursor.getInt(cursor.getColumnIndex("NotificationType")));
						marrArrayLstNotification.add(notificationDetails);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();

		} catch (Exception ex) {
			// On a failure the rows read so far are still returned, so callers get an empty or
			// partial list rather than null.
			XnappLog.logException("getNotificationDetails", ex, DbNotification.class.getSimpleName());
		}
		return marrArrayLstNotification;
	}

	/**
	 * Method to update notification status after reading
	 */
	public void updateNotificationStatus(){
		try {

			// There is no WHERE clause, so every row in both tables becomes read (status 1), which
			// is what brings the parameterless getNotificationCount to zero.
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE XoNotifications SET Msg_Status = 1");
			// Runs only if the first update did not throw, since both statements share one try
			// block.
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE xoCustomerNotifications SET NotificationStatus  = 1");
		} catch (Exception e) {
			XnappLog.logException("updateNotificationStatus", e,DbNotification.class.getSimpleName());
		}
	}

	// Method to get the NotificationCount
	public static int getNotificationCount(String pMsgText)
	{
		Cursor cursor = null;
		int iCount =0;
		@SuppressWarnings("rawtypes")
		LinkedHashMap larrMain = new LinkedHashMap();
		try {

			// This single map entry serves both count queries below.
			larrMain.put("\\?MsgText",pMsgText);

			// Counts rows in XoNotifications whose Msg_Text equals the given text, whatever their
			// read status.
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT " +
					"COUNT(*)" +
					"" +
					" AS NotificationCount FROM XoNotifications WHERE Msg_Text = '?MsgText'", larrMain);
			if(cursor!= null)
			{
				if(cursor.moveToFirst())
				{
					iCount = cursor.getInt(cursor.getColumnIndex("NotificationCount"));
				}
			}
			// Closed here because the variable is reused for the second query, and the finally
			// block only sees the second cursor.
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			/*
			 * Also count the matching records in xoCustomerNotifications
			 */
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT " +
					"COUNT(*)" +
					" AS NotificationCount FROM xoCustomerNotifications WHERE NotificationBody = '?MsgText'", larrMain);
			if(cursor!= null)
			{
				if(cursor.moveToFirst())
				{
					// Adds to the first count. For example, 2 matches in XoNotifications plus 1 in
					// xoCustomerNotifications returns 3. If this query fails, the first count is
					// still returned.
					iCount += cursor.getInt(cursor.getColumnIndex("NotificationCount"));
				}
			}
		} catch (Exception ex) {
			XnappLog.logException("getNotificationCount", ex, "Notification");
		} finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			larrMain.clear();
		}
		return iCount;
	}

	// Method to get the UnReadNotificationCount
	public static int getUnreadNotificationCount(String pMsgText,String pMsgTitle)
	{
		Cursor cursor = null;
		int iCount =0;
		@SuppressWarnings("rawtypes")
		LinkedHashMap larrMain = new LinkedHashMap();
		try {

			// Only xoCustomerNotifications is checked, and a row counts only when body and title
			// both match and NotificationStatus is 0, so a matching row already marked read adds
			// nothing.
			larrMain.put("\\?MsgText",pMsgText);
			larrMain.put("\\?Msg_Title",pMsgTitle);

			/*
			 * Get the unread notification records from xoCustomerNotifications table
			 */
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT " +
					"COUNT(*)" +
					" AS NotificationCount FROM xoCustomerNotifications  WHERE NotificationBody = '?MsgText' AND NotificationTitle = '?Msg_Title' AND NotificationStatus = 0", larrMain);
			if(cursor!= null)
			{
				if(cursor.moveToFirst())
				{ iCount = iCount + cursor.getInt(cursor.getColumnIndex("NotificationCount"));
				}
			}
		} catch (Exception ex) {
			XnappLog.logException("getUnreadNotificationCount", ex, "Notification");
		} finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			larrMain.clear();
		}
		return iCount;
	}

	// Method to get the overall unread notification count
	public static int getNotificationCount()
	{
		int count =0;
		try{
			// The scalar is a long narrowed to int, and the unread rows (status 0) from both
			// tables are summed, for example 4 + 2 gives 6. If the second query throws, the first
			// count is returned alone.
			count =(int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM XoNotifications WHERE Msg_Status = 0");

			count +=(int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM xoCustomerNotifications WHERE NotificationStatus = 0");

		}catch(Exception ex)	{
			XnappLog.logException("getNotificationCount", ex, "DbOrderTransaction");
		}
		return count;
	}

	/**
	 * Method to insert notification details
	 * @param pNotificationDetails
	 */
	public static void insertNotification(NotificationDetails pNotificationDetails) {

		@SuppressWarnings("rawtypes")
		LinkedHashMap larrMain = new LinkedHashMap();

		try {
			larrMain.clear();
			// All eight placeholders are filled up front even though the XoNotifications insert
			// uses only five of them. Distributor, principle and ID reach only
			// xoCustomerNotifications.
			larrMain.put("\\?DistributorId",String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
			larrMain.put("\\?PrincipleId", String.valueOf(XnappSelfieMain.getInstance().getLocationDetails().getPrincipleID()));
			larrMain.put("\\?Msg_ID",String.valueOf(pNotificationDetails.getNotificationID()));
			larrMain.put("\\?Msg_Title",CommonMethods.checkForNullStrings(pNotificationDetails.getStrMsgTitle()));
			larrMain.put("\\?Msg_Text",CommonMethods.checkForNullStrings(pNotificationDetails.getstrMsgTxt()));
			larrMain.put("\\?Msg_Status", String.valueOf(pNotificationDetails.getiMsgStatus()));
			larrMain.put("\\?Msg_Type",String.valueOf(pNotificationDetails.getMsgType()));
			larrMain.put("\\?Msg_Time",CommonMethods.checkForNullStrings(pNotificationDetails.getMsgTime()));

			XnappLog.logWrite("insertNotification: Msg_Title:" + pNotificationDetails.getStrMsgTitle() + "," +
					"Msg_Text:" + pNotificationDetails.getstrMsgTxt() + "," +
					"Msg_Status:" + pNotificationDetails.getiMsgStatus() + "," +
					"Msg_Type:" + pNotificationDetails.getMsgType() + "," +
					" NotificationDateTime:" + pNotificationDetails.getMsgTime(),  DbNotification.class.getSimpleName());

			// Type 2 takes the XoNotifications insert below, so deleting every earlier type 2 row
			// first makes each new type 2 notification replace the previous ones instead of adding
			// to them.
			if (pNotificationDetails.getMsgType() == 2) {
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("DELETE FROM XoNotifications WHERE Msg_Type = 2", larrMain);
			}
			/*Notifications of type 3 are saved in xoCustomerNotifications, others in XoNotifications*/
			if(pNotificationDetails.getMsgType()==3){
				// Type 3 is an upsert keyed by NotificationType and NotificationID. The first item
				// with ID 7 is inserted, and a later one with ID 7 overwrites the title, body,
				// status and time of that same row.
				if(checkNotificationPresent(larrMain)){
					/*If same id is existing then update*/
					XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xoCustomerNotifications SET NotificationTitle = ?Msg_Title, NotificationBody = ?Msg_Text, NotificationStatus = ?Msg_Status, NotificationDateTime  = ?Msg_Time WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID", larrMain);
				}
				else{
					/*New notification,save*/
					XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO xoCustomerNotifications (DistributorID, PrincipleID, NotificationID, NotificationTitle, NotificationBody, NotificationStatus,  NotificationType, NotificationDateTime) VALUES ( ?DistributorId, ?PrincipleId, ?Msg_ID, ?Msg_Title,?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)", larrMain);
				}
			}
			else
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoNotifications (Msg_Title, Msg_Text, Msg_Status, Msg_Type, NotificationDateTime ) VALUES ( ?Msg_Title, ?Msg_Text, ?Msg_Status, ?Msg_Type, ?Msg_Time)", larrMain);

		} catch (Exception ex) {
			XnappLog.logException("insertOrderHistory", ex, "DbOrderTransaction");
		} finally {
			// The map is cleared whether or not a statement failed.
			larrMain.clear();
		}
	}
	/*Method to check if notification is already present */
	public static boolean checkNotificationPresent(LinkedHashMap pMap){

		long lTotalCount = 0;
		try {
			// Relies on the caller's map holding the ?Msg_Type and ?Msg_ID entries, as
			// insertNotification fills them.
			lTotalCount =XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COUNT(NotificationBody) FROM xoCustomerNotifications WHERE NotificationType = ?Msg_Type AND NotificationID =?Msg_ID ", pMap);
			if(lTotalCount > 0){
				return true;
			}
		} catch (Exception ex) {
			XnappLog.logException("checkNotificationPresent", ex, "DbOrderTransaction");
			// A failed check reports the notification as absent, which sends insertNotification to
			// the INSERT branch.
			return  false;
		}
		return false;
	}
}
