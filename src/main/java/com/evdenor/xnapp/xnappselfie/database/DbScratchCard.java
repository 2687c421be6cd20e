/*
 * Decides whether scratch cards apply to a customer by reading the ScratchCardApply value of that
 * customer's RtCustomerInfo row for the current distributor.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

/**
 * 
 * Database operations for ScratchCard
 *
 */
public class DbScratchCard {

	public static boolean checkScratchCardEligiblity(Context applicationContext, int iCustomerId) {

		LinkedHashMap<String,String> larrMain = new LinkedHashMap<String,String>();
		Cursor cursor = null;
		int iScratchCardApply =0;
		try {

			larrMain.put("\\?CustomerId",Integer.toString(iCustomerId));
			larrMain.put("\\?DistributorId",Integer.toString(XnappSelfieMain.getInstance
					().getDistributorId()));

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT ScratchCardApply FROM RtCustomerInfo where CustomerID = ?CustomerId AND DistributorId = ?DistributorId", larrMain);
			if (cursor != null) {
				if (cursor.moveToFirst()) {       //if cursor has value
					do {
						// When several rows match, the value from the last row wins.
						iScratchCardApply = cursor.getInt(cursor.getColumnIndex("ScratchCardApply"));

					} while (cursor.moveToNext());
				}
			}
			/*Returning true if scratch card applies*/
			if(iScratchCardApply>0){
				// Any positive value means eligible, so 1 gives true. A value of 0, a negative
				// value, no matching row or a query failure all give false.
				return  true;
			}
		} catch (Exception ex) {
			XnappLog.logException("checkScratchCardEligiblity", ex, DbScratchCard.class.getSimpleName());
		} finally {
			// The cursor is closed here on every path, including the early true return.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return false;
	}
}
