/*
 * Reads salesman rows from RtSalesManDetails for a distributor and hands back the raw cursor, so
 * the caller iterates over it and closes it. Both methods bind the distributor through a
 * placeholder map, and the image lookup also binds the salesman ID. Both return null when the
 * query throws or yields no cursor.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

public class DbSalesmanDetails {
	
	/**
	 * Get the salesman details list of a distributor
	 * @return cursor 
	 */
	public static Cursor getSalesmanDetailsList(int pDistributorID) {
		@SuppressWarnings("rawtypes")
		LinkedHashMap larrMain = new LinkedHashMap();
		Cursor cursor = null;
		try {
			larrMain.clear();
			larrMain.put("\\?DistributorID",String.valueOf(pDistributorID));
			
			// The CASE expressions fill SalesmanNameA and SalesmanDescriptionA from the base
			// columns when they are empty or NULL, so callers can read the A columns without a
			// fallback of their own.
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT SalesmanName, CASE WHEN (SalesmanNameA = '' OR SalesmanNameA IS " +
					"NULL) THEN SalesmanName ELSE SalesmanNameA " +
					"" +
					"END AS SalesmanNameA, SalesmanDescription, CASE WHEN (SalesmanDescriptionA = '' OR SalesmanDescriptionA IS NULL) THEN SalesmanDescription" +
					" ELSE SalesmanDescriptionA END AS SalesmanDescriptionA, Phone, SalesmanImageURL, ModifiedDateTime FROM RtSalesManDetails WHERE DistributorID = ?DistributorID", larrMain);

			// The cursor is not closed here because ownership passes to the caller.
			if (cursor != null) {
				return cursor;
			}
		} catch (Exception ex) {
			XnappLog.logException("SalesmanDetails", ex, "SalesmanDetails");
		}

		return null;
	}
	
	
	/**
	 * Get the salesman image from database
	 * @param pDistributorID
	 * @param pSalesmanId
	 * @return
	 */
	public static  Cursor getSalesmanImageById(int pDistributorID, int pSalesmanId) {
		@SuppressWarnings("rawtypes")
		LinkedHashMap larrMain = new LinkedHashMap();
		Cursor cursor = null;
		try {
			larrMain.clear();
			larrMain.put("\\?DistributorID",String.valueOf(pDistributorID));
			larrMain.put("\\?SalesmanID",String.valueOf(pSalesmanId));
			// Matches on both distributor and salesman ID, returning only the image URL and its
			// modification time.
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT " +
					"SalesmanImageURL, ModifiedDateTime FROM RtSalesManDetails WHERE " +
					"DistributorID = ?DistributorID AND SalesmanID = ?SalesmanID", larrMain);

			if (cursor != null) {
				return cursor;
			}
		} catch (Exception ex) {
			XnappLog.logException("getSalesmanImageById", ex, "SalesmanDetails");
		}
		return null;
	}
}
