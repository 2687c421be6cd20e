package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CountryDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerInfo;
import com.evdenor.xnapp.xnappselfie.structure.DivisionDetails;
import com.evdenor.xnapp.xnappselfie.structure.LocationDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletRegistrationDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleImageDetails;
import com.evdenor.xnapp.xnappselfie.structure.SupportPrincipleDetails;
import com.webengage.sdk.android.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds no fields; each call fetches the singleton afresh and builds its own replacement map, so
 * methods share state only through the database and the XnappSelfieMain instance.
 */
public class DbOutletMapping {

	// Doubles quotes so a value stays inside a quoted SQL string literal
	private static String escapeSqlLiteral(String strValue) {
		// A null value stays null rather than becoming text; for example 5 o'clock becomes 5
		// o''clock, which SQLite reads back as 5 o'clock once it is wrapped in single quotes.
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 * Returns an open cursor that the caller must close. It has one row per mapped principle, one
	 * per un-enrolled principle and one per eligible distributor category that has no mapping yet,
	 * all sharing one column list.
	 */
	public static Cursor getOutletMappingDetails() {

		String strOutletMapping;
		// First branch covers mapped principles. The logo falls back from the category's
		// distributor logo to the mapping's own distributor logo and then to the principle logo.
		// Each friendly name falls back from the category name to the principle name when the
		// category value is empty or NULL. The LEFT JOIN keeps mappings whose category has no
		// xoDistributorCategory row, with every DC column NULL there.
		strOutletMapping = "SELECT DistributorID,CustomerID,OM.PrincipleNumber, OM.PrincipleCode, OM.PrincipleName, CASE WHEN (DC.DistributorLogoURL = '' OR DC.DistributorLogoURL IS NULL) THEN (CASE WHEN (OM.DistributorLogoURL = '' OR OM.DistributorLogoURL IS NULL) THEN PrincipleLogoURL ELSE OM.DistributorLogoURL END) ELSE DC.DistributorLogoURL END AS PrincipleLogoURL, CASE WHEN (DC.CategoryFriendlyName = '' OR DC.CategoryFriendlyName IS NULL) THEN PrincipleFriendlyName ELSE DC.CategoryFriendlyName END AS PrincipleFriendlyName, CASE WHEN (DC.CategoryFriendlyNameA = '' OR DC.CategoryFriendlyNameA IS NULL) THEN PrincipleFriendlyNameA ELSE DC.CategoryFriendlyNameA END AS PrincipleFriendlyNameA, TenantId,TenantCode,TenantDescription,LocationId,LocationCode,LocationName," +
				"''AS Status,SQLConnection,ServiceURL, LastSyncPrincipleServerTime, COALESCE(LastPrincipleSyncTime, 0) AS LastPrincipleSyncTime, COALESCE(IsCartUpdated, 0) AS IsCartUpdated, COALESCE(CartUpdateSalesmanId, 0) AS CartUpdateSalesmanId, COALESCE(CartTransactionID, '') AS CartTransactionId, COALESCE(OM.CategoryCode, '') AS CategoryCode, principleID " +
				" FROM XoOutletMapping AS OM" +
				" LEFT OUTER JOIN xoDistributorCategory  AS DC ON OM.CategoryCode = DC.CategoryCode AND OM.PrincipleNumber = DC.PrincipleNumber";

		// Second branch lists un-enrolled principles, with distributor, tenant, location and
		// connection fields blanked and numeric fields zeroed. UNION needs the same number of
		// columns in the same order in all three branches, so a column added to one SELECT must be
		// added to the other two. UNION also drops rows that are identical across branches.
		strOutletMapping = strOutletMapping + " UNION " +
				"SELECT '' AS DistributorID,'' AS CustomerID, PrincipleNumber, PrincipleCode, PrincipleName, PrincipleLogoURL, PrincipleFriendlyName, " +
				"PrincipleFriendlyNameA,'' AS TenantId,'' AS TenantCode,'' AS TenantDescription,'' AS LocationId,''AS LocationCode," +
				"'' AS LocationName,Status,'' AS SQLConnection,'' AS ServiceURL, '' AS LastSyncPrincipleServerTime, 0 AS LastPrincipleSyncTime, " +
				"0 AS IsCartUpdated, '' AS CartUpdateSalesmanId,'' AS CartTransactionID, '' AS CategoryCode, 0 AS PrincipleID FROM xoUnEnrolledPrincipleDetails";

		// Third branch lists distributor categories offered for enrolment. A category row appears
		// only when EnrollEligibility is 1 and its PrincipleNumber joined to its CategoryCode, for
		// example 12 and 'B' giving '12B', is not already such a pair in xoOutletMapping. The
		// category code fills both PrincipleCode and CategoryCode.
		strOutletMapping += " UNION " +
				"SELECT '' AS DistributorID,'' AS CustomerID, PrincipleNumber, CategoryCode AS PrincipleCode, CategoryDescription AS PrincipleName, DistributorLogoURL AS PrincipleLogoURL, " +
				"CategoryFriendlyName AS PrincipleFriendlyName, CategoryFriendlyNameA AS PrincipleFriendlyNameA, '' AS TenantId, '' AS TenantCode, '' AS TenantDescription, '' AS LocationId, ''AS LocationCode, " +
				"'' AS LocationName, '' AS Status, '' AS SQLConnection, '' AS ServiceURL, '' AS LastSyncPrincipleServerTime, 0 AS LastPrincipleSyncTime, " +
				"0 AS IsCartUpdated, '' AS CartUpdateSalesmanId,'' AS CartTransactionID, CategoryCode AS CategoryCode, 0 AS PrincipleID " +
				"FROM xoDistributorCategory WHERE (PrincipleNumber || CategoryCode " +
				"NOT IN (SELECT PrincipleNumber || CategoryCode FROM xoOutletMapping)) AND EnrollEligibility = 1";

		// There is no try block here, so any exception from this call reaches the caller instead
		// of being logged.
		return XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strOutletMapping);
	}

	/**
	 * Sets the last sync text and the download success time on the XoDistributorSync row keyed by
	 * distributor and sync level. If no such row exists the UPDATE changes nothing, so
	 * insertDistributorSync is the way to create one. Errors are logged under Profile and not
	 * rethrown.
	 */
	public static void updateLastSyncTime(int iDistributorId, int iSyncLevel, String strLastSYncTime, long lDwnldSuucessTime){
		XnappSelfieMain xsdb = XnappSelfieMain.getInstance();
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			// Only the time text sits inside quotes in the SQL, so only it is escaped; the three
			// numbers are written bare through String.valueOf.
			replaceData.put("\\?LastSyncTime", escapeSqlLiteral(strLastSYncTime));
			replaceData.put("\\?DownloadSuccessTime", String.valueOf(lDwnldSuucessTime));
			replaceData.put("\\?DistributorId", String.valueOf(iDistributorId));
			replaceData.put("\\?SyncLevel", String.valueOf(iSyncLevel));
			// LastSyncTime is written as a quoted string while DownloadSuccessTime is written as a
			// number.
			xsdb.getXSDBAdapter().executeNonQuery(" UPDATE XoDistributorSync SET LastSyncTime = '?LastSyncTime'," +
					" DownloadSuccessTime = ?DownloadSuccessTime WHERE DistributorId = ?DistributorId " +
					" AND SyncLevel = ?SyncLevel",replaceData);
		}catch(Exception e){
			XnappLog.logException("updateLastSyncTime", e, "Profile");
		}finally{
			// This runs whether or not the statement failed; the map is local to this call.
			replaceData.clear();
		}
	}
	/**
	 * Adds a new XoDistributorSync row for one distributor and sync level. Nothing here checks
	 * first for an existing row with the same pair; whether a repeat insert is rejected depends on
	 * the table definition, and any failure is only logged.
	 */
	public static void insertDistributorSync(int iDistributorId, int iSyncLevel, String strLastSYncTime, long lDwnldSuucessTime){
		XnappSelfieMain xsdb = XnappSelfieMain.getInstance();
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			// The time text goes between the quotes of '?LastSyncTime' in the VALUES list, so it
			// is escaped like in updateLastSyncTime.
			replaceData.put("\\?LastSyncTime", escapeSqlLiteral(strLastSYncTime));
			replaceData.put("\\?DownloadSuccessTime", String.valueOf(lDwnldSuucessTime));
			replaceData.put("\\?DistributorId", String.valueOf(iDistributorId));
			replaceData.put("\\?SyncLevel", String.valueOf(iSyncLevel));
			// The VALUES order DistributorId, LastSyncTime, SyncLevel, DownloadSuccessTime must
			// match the column list in the INSERT.
			xsdb.getXSDBAdapter().executeNonQuery(" INSERT INTO XoDistributorSync(DistributorId, LastSyncTime, SyncLevel, DownloadSuccessTime)" +
					" VALUES(?DistributorId,'?LastSyncTime',?SyncLevel,?DownloadSuccessTime)",replaceData);
		}catch(Exception e){
			XnappLog.logException("insertDistributorSync", e, "Profile");
		}finally{
			replaceData.clear();
		}
	}
	/**
	 * Removes the sync row for one distributor and sync level; rows at other sync levels of the
	 * same distributor stay.
	 */
	public static void deleteDistributorSync(int iDistributorId, int iSyncLevel){
		XnappSelfieMain xsdb = XnappSelfieMain.getInstance();
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			replaceData.put("\\?DistributorId", String.valueOf(iDistributorId));
			replaceData.put("\\?SyncLevel", String.valueOf(iSyncLevel));
			// Both values are integers, so no escaping or quoting is needed in this statement.
			xsdb.getXSDBAdapter().executeNonQuery(" DELETE FROM XoDistributorSync WHERE DistributorId = ?DistributorId " +
							" AND SyncLevel = ?SyncLevel",replaceData);
		}catch(Exception e){
			XnappLog.logException("deleteDistributorSync", e, "Profile");
		}finally{
			replaceData.clear();
		}
	}
	/**
	 * Wipes every distributor sync row. There is no try block, so unlike the single-row methods an
	 * exception here propagates to the caller.
	 */
	public static void clearDistributorSync(){
		XnappSelfieMain xsdb = XnappSelfieMain.getInstance();
		xsdb.getXSDBAdapter().executeNonQuery(" DELETE FROM XoDistributorSync");
	}
	/**
	 * Stores a local logo path on every RtPrincipleLogo row of the distributor. String.valueOf
	 * turns a null path into the text null before it is written. The statement is built by
	 * concatenation with no replacement map, and with no try block any failure propagates.
	 */
	public static void updatePrincipleLogoPath( PrincipleImageDetails objPrincipleImgDetails,
												int iDistributorID){
		XnappSelfieMain xSelfieMain = XnappSelfieMain.getInstance();
		// Quotes are doubled so the path stays inside the SQL string literal
		String strLogoPath = " UPDATE RtPrincipleLogo Set PrincipleLogoPath = '" +  String.valueOf(objPrincipleImgDetails.getStrLogoImagePath()).replace("'", "''") +
				"' WHERE DistributorId = " + iDistributorID;
		// The distributor ID is an int, so it can be concatenated without quotes.
		xSelfieMain.getXSDBAdapter().executeNonQuery(strLogoPath);
	}

	/**
	 * Same pattern as updatePrincipleLogoPath, but writes the watermark path column of the
	 * distributor's RtPrincipleLogo rows; a null path is stored as the text null and failures
	 * propagate.
	 */
	public static void updatePrincipleWaterMarkPath(PrincipleImageDetails objPrincipleImgDetails,
													int iDistributorID) {
		XnappSelfieMain xSelfieMain = XnappSelfieMain.getInstance();
		// Quotes are doubled so the path stays inside the SQL string literal
		String strWaterMarkPath = " UPDATE RtPrincipleLogo Set PrincipleWaterMarkPath = '" +  String.valueOf(objPrincipleImgDetails.getStrWaterMarkURLPath()).replace("'", "''") +
				"' WHERE DistributorId = " + iDistributorID;
		xSelfieMain.getXSDBAdapter().executeNonQuery(strWaterMarkPath);
	}
	/**
	 * Fills the caller's LocationDetails from the location row joined to its tenant, matched on
	 * location ID and the tenant's distributor ID, and returns the same object. When no row
	 * matches or the query fails the object comes back as it was passed in; only the first row is
	 * read if several match.
	 */
	public static LocationDetails getLocationDetails(int iDistributorID, int iLocationID,
													 LocationDetails objLocationDetails){

		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try{
			replaceData.clear();

			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));
			replaceData.put("\\?LocationID", String.valueOf(iLocationID));
			// COALESCE turns NULL address, contact and website fields into empty strings and a
			// NULL base currency into 0. LocationCode, LocationName, TradeIDNumber,
			// SalesTaxNumber, ReferenceCode and Fax get no such default.
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT B.PrincipleID, B.TenantID, B.TenantCode, A.LocationID, A.LocationCode, A.LocationName, A.TradeIDNumber," +
							"A.SalesTaxNumber,A.ReferenceCode,A.Fax, COALESCE(A.Address,'') AS Address, COALESCE(A.City,'') AS City, COALESCE(A.State,'') AS State,"+
							" COALESCE(A.Country,'') AS Country, COALESCE(A.Zip,'') AS Zip, COALESCE(A.Phone,'') AS Phone, COALESCE(A.Email,'') AS Email,"+
							" COALESCE(A.Website,'') AS Website, COALESCE(A.BaseCurrencyID,0) AS BaseCurrencyID FROM RtLocationDetails AS A"+
							" INNER JOIN RtTenantDetails AS B ON A.TenantID = B.TenantID" +
							" WHERE A.LocationId = ?LocationID AND B.DistributorId = ?DistributorID",replaceData);
			// A null cursor or an empty result skips every setter, leaving the caller's values in
			// place.
			if (cursor != null && cursor.moveToFirst()) {
				// TenantID, LocationID and BaseCurrencyID are read as strings and passed through
				// CommonMethods.convertStringToInteger, whereas PrincipleID further down is read
				// directly with getInt.
				objLocationDetails.setTenantID(CommonMethods.convertStringToInteger(
						cursor.getString(cursor.getColumnIndex("TenantID"))));
				objLocationDetails.setTenantCode(
						cursor.getString(cursor.getColumnIndex("TenantCode")));
				objLocationDetails.setLocationID(
						CommonMethods.convertStringToInteger(
								cursor.getString(cursor.getColumnIndex("LocationID"))));
				objLocationDetails.setLocationCode(
						cursor.getString(cursor.getColumnIndex("LocationCode")));
				objLocationDetails.setLocationName(
						cursor.getString(cursor.getColumnIndex("LocationName")));
				objLocationDetails.setAddress(
						cursor.getString(cursor.getColumnIndex("Address")));
				objLocationDetails.setCity(
						cursor.getString(cursor.getColumnIndex("City")));
				objLocationDetails.setState(
						cursor.getString(cursor.getColumnIndex("State")));
				objLocationDetails.setCountry(
						cursor.getString(cursor.getColumnIndex("Country")));
				objLocationDetails.setZip(
						cursor.getString(cursor.getColumnIndex("Zip")));
				objLocationDetails.setPhone(
						cursor.getString(cursor.getColumnIndex("Phone")));
				objLocationDetails.setEmail(
						cursor.getString(cursor.getColumnIndex("Email")));
				objLocationDetails.setWebsite(
						cursor.getString(cursor.getColumnIndex("Website")));
				objLocationDetails.setBaseCurrencyID(
						CommonMethods.convertStringToInteger(
								cursor.getString(cursor.getColumnIndex("BaseCurrencyID"))));
				LocationDetails.setTradeIdNumber(
						cursor.getString(cursor.getColumnIndex("TradeIDNumber")));
				objLocationDetails.setSalesTaxNumber(
						cursor.getString(cursor.getColumnIndex("SalesTaxNumber")));
				objLocationDetails.setReferenceCode(
						cursor.getString(cursor.getColumnIndex("ReferenceCode")));
				objLocationDetails.setFax(
						cursor.getString(cursor.getColumnIndex("Fax")));
				// Currency code and symbol come from two more queries on RtCurrencyMaster keyed
				// only by distributor; each opens and closes its own cursor while this one is
				// still open.
				objLocationDetails.setCurrencyCode(getBaseCurrencyCode(iDistributorID));
				objLocationDetails.setCurrencySymbol(getBaseCurrencySymbol(iDistributorID));

				objLocationDetails.setPrincipleID(cursor.getInt(cursor.getColumnIndex("PrincipleID")));
			}
		} catch (Exception e) {
			XnappLog.logException("getLocationDetails", e, "DBOutletMapping");
		}finally {
			replaceData.clear();
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return objLocationDetails;
	}

	/**
	 * Returns a new list of every division for the given tenant and distributor, in whatever order
	 * the database yields, since the query has no ORDER BY. The list is empty when nothing matches
	 * or the query fails.
	 */
	public static ArrayList<DivisionDetails>getDivisionDetails(int iDistributorId, int iTenantId){
		ArrayList<DivisionDetails> arrivisionDetails = new ArrayList<DivisionDetails>();
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try{

			// VERBOSE trace entries record the inputs, a null cursor, each added division and the
			// empty case, so the lookup can be followed in the log.
			XnappLog.logWrite("getDivisionDetails: with dist ID: "+iDistributorId+", TenantID: "+iTenantId,
					"DBOutletMapping",Log.VERBOSE,"TRACE",false);

			replaceData.clear();
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			replaceData.put("\\?TenantID", String.valueOf(iTenantId));
			// The tenant and distributor IDs are both ints and are placed in the SQL without
			// quotes.
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DivisionID, DivisionCode, DivisionDescription, DivisionRemarks "+
							" FROM RtDivisions WHERE TenantID = ?TenantID AND DistributorID = ?DistributorID",replaceData);
			if(cursor==null)
			{
				XnappLog.logWrite("division cursor is NULL",
						"DBOutletMapping",Log.VERBOSE,"TRACE",false);
			}
			// A null cursor reaches the else branch as well, so the empty message is logged after
			// the null message.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					DivisionDetails objDivisionDetails = new DivisionDetails();
					// The tenant ID comes from the argument rather than the row; this matches the
					// row because the WHERE clause restricts rows to that tenant.
					objDivisionDetails.setTenantID(iTenantId);
					objDivisionDetails.setDivisionID(
							cursor.getInt(cursor.getColumnIndex("DivisionID")));

					objDivisionDetails.setDivisionCode(
							cursor.getString(cursor.getColumnIndex("DivisionCode")));
					objDivisionDetails.setDivisionDescription(
							cursor.getString(cursor.getColumnIndex("DivisionDescription")));
					objDivisionDetails.setDivisionRemarks(
							cursor.getString(cursor.getColumnIndex("DivisionRemarks")));
					arrivisionDetails.add(objDivisionDetails);

					XnappLog.logWrite("Adding division details" +
									" division ID: "+objDivisionDetails.getDivisionID()+
									", DivisionCode: "+objDivisionDetails.getDivisionCode(),
							"DBOutletMapping",Log.VERBOSE,"TRACE",false);
				} while (cursor.moveToNext());
			}
			else {
				XnappLog.logWrite("Division Details Empty",
						"DBOutletMapping",Log.VERBOSE,"TRACE",false);
			}
		} catch (Exception e) {
			XnappLog.logException("getDivisionDetails", e, "DBOutletMapping");
		}finally {
			replaceData.clear();
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return arrivisionDetails;
	}

	/**
	 * Returns the currency symbol from the distributor's first RtCurrencyMaster row, or an empty
	 * string when there is no row, the symbol is NULL or the query fails.
	 */
	public static String getBaseCurrencySymbol(int iDistributorId) {

		String strSymbol= "";
		Cursor cursor = null;
		try {
			String strCurrSymbol = "SELECT CM.CurrencySymbol AS Symbol FROM RtCurrencyMaster " +
					"AS CM WHERE CM.DistributorId = " + iDistributorId;

			if (!strCurrSymbol.equals("")) {
				cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strCurrSymbol);
				if (cursor != null && cursor.moveToFirst()) {
					// The null check keeps the empty-string default when the Symbol column is
					// NULL, because getString gives null for a NULL value.
					if((cursor.getString(cursor.getColumnIndex("Symbol")))!=null) {
						strSymbol = cursor.getString(cursor.getColumnIndex("Symbol"));
					}
				}
			}
		} catch (Exception e) {
			XnappLog.logException("getBaseCurrencySymbol", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return strSymbol;
	}

	/**
	 * Returns the currency code from the distributor's first RtCurrencyMaster row, or an empty
	 * string when no row exists or the query fails. Unlike getBaseCurrencySymbol there is no null
	 * check, so a NULL code column gives null.
	 */
	public static String getBaseCurrencyCode(int iDistributorId) {
		Cursor cursor = null;
		String strBsCurrencyCode = "";
		try {
			String strCurrencyCode = "SELECT CM.CurrencyCode AS Code FROM RtCurrencyMaster " +
					"AS CM WHERE CM.DistributorId = " + iDistributorId;

			if (!strCurrencyCode.equals("")) {
				cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strCurrencyCode);
				if (cursor != null && cursor.moveToFirst()) {
					strBsCurrencyCode = cursor.getString(cursor.getColumnIndex("Code"));
				}
			}
		} catch (Exception e) {
			XnappLog.logException("getBaseCurrencyCode", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return strBsCurrencyCode;
	}

	/**
	 * Fills the caller's CustomerDetails from one RtCustomer row matched on customer and
	 * distributor IDs and returns the same object, which is left untouched when no row matches or
	 * an error occurs.
	 */
	public static CustomerDetails getCustomerDetails(int iCustomerID, int iDistributorID,
													 CustomerDetails objCustomerDetails){

		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;


		// CustomerNameA falls back to CustomerName when it is empty or NULL, and most text and
		// numeric columns get COALESCE defaults. The category codes, status, sales mode, payment
		// type, price level, points and hierarchy code are read as stored.
		String strCustomerDetailsQuery = "SELECT TenantID, LocationID, CustomerID, " +
				"CustomerCode, CustomerName, " +
				"CASE WHEN (CustomerNameA = '' OR CustomerNameA IS NULL) " +
				"THEN CustomerName ELSE CustomerNameA END AS CustomerNameA, " +
				"COALESCE(Address1,'') AS Address1, COALESCE(Address2,'') AS Address2, " +
				"COALESCE(Address3,'') AS Address3, COALESCE(City,'') AS City, " +
				"COALESCE(State,'') AS State, COALESCE(Zip,'') AS Zip, COALESCE(Phone,'') AS Phone, " +
				"COALESCE(Fax,'') AS Fax, COALESCE(Email,'') AS Email, COALESCE(ContactPerson,'') AS ContactPerson, " +
				"CategoryCode1,CategoryCode2,CategoryCode3,CategoryCode4,CategoryCode5,CategoryCode6," +
				" CategoryCode7,CategoryCode8,CategoryCode9, " +
				"COALESCE(GeoCodeX, 0) AS GeoCodeX, COALESCE(GeoCodeY, 0) AS GeoCodeY, " +
				"CustomerStatus, SalesMode, PaymentType, " +
				"CustomerPriceLevel, COALESCE(AuthorizedItemListKey,0) AS AuthorizedItemListKey, " +
				"COALESCE(CustomerPricingKey,0) AS CustomerPricingKey, COALESCE(SalesPromotionKey,0) AS SalesPromotionKey, " +
				"COALESCE(SurveyKey,0) AS SurveyKey, " +
				"COALESCE(TotalCreditLimit,0) AS TotalCreditLimit, COALESCE(TotalBalanceDue,0) AS TotalBalanceDue, " +
				"COALESCE(IsTaxable,0) AS IsTaxable, COALESCE(TaxID,'') AS TaxID, PointsAccumulated, HierarchyCode " +
				"FROM RtCustomer WHERE CustomerID = ?CustomerID AND DistributorID =  ?DistributorID";
		try {
			replaceData.clear();

			replaceData.put("\\?CustomerID", String.valueOf(iCustomerID));
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strCustomerDetailsQuery,replaceData);
			String strCustNameCommon = "CustomerName";
			String strCustNameAcommon = "CustomerNameA";
			// For any language other than English, compared ignoring case, the two name columns
			// swap roles: CustomerName receives the CustomerNameA column and CustomerNameA
			// receives CustomerName. With the SQL fallback, a customer with an empty alternate
			// name still shows CustomerName in either language.
			if (!AppConfig.language.equalsIgnoreCase("English")) {
				strCustNameCommon = "CustomerNameA";
				strCustNameAcommon = "CustomerName";
			}
			// A null cursor and an empty result are logged with different trace messages so the
			// two cases can be told apart.
			if (cursor != null){
			if (cursor.moveToFirst()) {
				objCustomerDetails.setCustomerId(cursor.getInt(cursor.getColumnIndex("CustomerID")));
				objCustomerDetails.setCustomerCode(cursor.getString(cursor.getColumnIndex("CustomerCode")));
				objCustomerDetails.setCustomerName(cursor.getString(cursor.getColumnIndex(strCustNameCommon)));
				objCustomerDetails.setCustomerNameA(cursor.getString(cursor.getColumnIndex(strCustNameAcommon)));
				objCustomerDetails.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
				objCustomerDetails.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
				objCustomerDetails.setAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
				objCustomerDetails.setCity(cursor.getString(cursor.getColumnIndex("City")));
				objCustomerDetails.setState(cursor.getString(cursor.getColumnIndex("State")));
				objCustomerDetails.setZip(cursor.getString(cursor.getColumnIndex("Zip")));
				objCustomerDetails.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
				objCustomerDetails.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
				objCustomerDetails.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
				objCustomerDetails.setContactPerson(cursor.getString(cursor.getColumnIndex("ContactPerson")));
				objCustomerDetails.setGeoCodeX(
						cursor.getDouble(cursor.getColumnIndex("GeoCodeX")));
				objCustomerDetails.setGeoCodeY(
						cursor.getDouble(cursor.getColumnIndex("GeoCodeY")));
				// Status, sales mode, payment type and price level are narrowed to byte, so a
				// stored value above 127 wraps; for example 200 becomes -56.
				objCustomerDetails.setCustomerStatus((byte) cursor.getInt(cursor.getColumnIndex("CustomerStatus")));
				objCustomerDetails.setSalesMode(
						(byte) cursor.getInt(cursor.getColumnIndex("SalesMode")));
				objCustomerDetails.setPaymentType(
						(byte) cursor.getInt(cursor.getColumnIndex("PaymentType")));
				objCustomerDetails.setCustomerPriceLevel(
						(byte) cursor.getInt(cursor.getColumnIndex("CustomerPriceLevel")));
				objCustomerDetails.setAuthorizedItemListKey(
						cursor.getInt(cursor.getColumnIndex("AuthorizedItemListKey")));
				objCustomerDetails.setCustomerPricingKey(
						cursor.getInt(cursor.getColumnIndex("CustomerPricingKey")));
				objCustomerDetails.setSalesPromotionKey(
						cursor.getInt(cursor.getColumnIndex("SalesPromotionKey")));
				objCustomerDetails.setSurveyKey(
						cursor.getInt(cursor.getColumnIndex("SurveyKey")));
				// Credit limit and balance due are read as doubles; COALESCE makes NULL arrive as
				// 0.
				objCustomerDetails.setTotalCreditLimit(
						cursor.getDouble(cursor.getColumnIndex("TotalCreditLimit")));
				objCustomerDetails.setTotalBalanceDue(
						cursor.getDouble(cursor.getColumnIndex("TotalBalanceDue")));
				objCustomerDetails.setIsTaxable(cursor.getInt(cursor.getColumnIndex("IsTaxable")));

				objCustomerDetails.setTaxId(
						cursor.getString(cursor.getColumnIndex("TaxID")));
				objCustomerDetails.setPointsAccumulated(cursor.getShort(cursor.getColumnIndex("PointsAccumulated")));
				objCustomerDetails.setHierarchyCode(
						cursor.getString(cursor.getColumnIndex("HierarchyCode")));

				objCustomerDetails.setCategoryCode1(
						cursor.getInt(cursor.getColumnIndex("CategoryCode1")));
				objCustomerDetails.setCategoryCode2(
						cursor.getInt(cursor.getColumnIndex("CategoryCode2")));
				objCustomerDetails.setCategoryCode3(
						cursor.getInt(cursor.getColumnIndex("CategoryCode3")));
				objCustomerDetails.setCategoryCode4(
						cursor.getInt(cursor.getColumnIndex("CategoryCode4")));
				objCustomerDetails.setCategoryCode5(
						cursor.getInt(cursor.getColumnIndex("CategoryCode5")));
				objCustomerDetails.setCategoryCode6(
						cursor.getInt(cursor.getColumnIndex("CategoryCode6")));
				objCustomerDetails.setCategoryCode7(
						cursor.getInt(cursor.getColumnIndex("CategoryCode7")));
				objCustomerDetails.setCategoryCode8(
						cursor.getInt(cursor.getColumnIndex("CategoryCode8")));
				objCustomerDetails.setCategoryCode9(
						cursor.getInt(cursor.getColumnIndex("CategoryCode9")));

				XnappLog.logWrite("Set CustomerDetails CustomerID: "+objCustomerDetails.getCustomerId(),
						"DBCustomer",Log.VERBOSE,"TRACE",false);
			} else {
				XnappLog.logWrite("CustomerDetails Empty",
						"DBCustomer",Log.VERBOSE,"TRACE",false);

			}
			}else {
				XnappLog.logWrite("CustomerCursor NULL",
						"DBCustomer",Log.VERBOSE,"TRACE",false);
			}
		} catch (Exception e) {
			XnappLog.logException("getCustomerDetails", e, "DBCustomer");
		}finally {
			// Clearing and closing sit in their own try, so a failure while closing is logged
			// under a separate tag instead of leaving the method.
			try{
				replaceData.clear();
				if(cursor!=null && !cursor.isClosed())
					cursor.close();
			} catch (Exception e) {
				XnappLog.logException("getCustomerDetails 1", e, "DBCustomer");
			}
		}
		return objCustomerDetails;
	}

	/**
	 * Returns an open cursor, or null on error, listing each customer of the distributor with
	 * tenant and principle codes taken from the XoOutletMapping row that shares its tenant; the
	 * caller must close it. A customer whose tenant has several mapping rows appears once per row.
	 */
	public static Cursor getAllCustomerDetails(int iDistributorID){
		Cursor cursor = null;
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));
			String str = "SELECT A.DistributorID AS DistributorID, A.TenantID As TenantID, B.TenantCode as TenantCode, B.PrincipleCode as PrincipleCode, A.LocationID AS LocationID, A.CustomerID AS CustomerID, "+
					" CustomerCode, CategoryCode1,CategoryCode2,CategoryCode3,CategoryCode4,CategoryCode5,CategoryCode6," +
					" CategoryCode7,CategoryCode8,CategoryCode9, HierarchyCode FROM RtCustomer AS A" +
					" INNER JOIN XoOutletMapping as B ON A.TenantID = B.TenantID" +
					" WHERE A.DistributorID = ?DistributorID";
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(str,replaceData);

		} catch (Exception e) {
			XnappLog.logException("getCustomerDetails", e, "DBCustomer");
			return null;
		}finally {
			try{
				// The adapter call has already returned by the time finally runs, so clearing the
				// map here does not affect the returned cursor's query.
				replaceData.clear();
			}catch (Exception e) {
				XnappLog.logException("getCustomerDetails 1", e, "DBCustomer");
			}
		}
		return cursor;
	}

	/**
	 * Returns every Parent_Hierarchy of the distributor that is a prefix of the given hierarchy
	 * code, ordered by Hierarchy_Level. INSTR(code, parent) = 1 means the parent text starts at
	 * the first character of the code: for code 010203, parents 01 and 0102 match while 02 does
	 * not.
	 */
	public static ArrayList<String>getAllCustomerHierarchyDetails(String strHierarchyCode, int iDistributorID){
		ArrayList<String> arrCustomerHierarchy = new ArrayList<String>();
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try{

			replaceData.clear();
			// The hierarchy code passes through CommonMethods.checkForNullStrings and is placed in
			// the SQL without surrounding quotes.
			replaceData.put("\\?HierarchyCode", CommonMethods.checkForNullStrings(
					strHierarchyCode));
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
					"SELECT Parent_Hierarchy FROM xdCustomerHierarchy where " +
							"INSTR(?HierarchyCode,Parent_Hierarchy) = 1  AND DistributorID = ?DistributorID " +
							"order by Hierarchy_Level",replaceData);
			// The list follows the query's ORDER BY, so shorter, higher-level ancestors come
			// before deeper ones when levels grow downward.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					arrCustomerHierarchy.add(cursor.getString(cursor.getColumnIndex("Parent_Hierarchy")));
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getCustomerDetails", e, "DBCustomer");
		}finally {
			try{
				replaceData.clear();
				if(cursor!=null && !cursor.isClosed())
					cursor.close();
			}catch (Exception e) {
				XnappLog.logException("getCustomerDetails 1", e, "DBCustomer");
			}
		}
		return arrCustomerHierarchy;
	}
	/**
	 * Returns the CategoryCode of each RtCustomerCategory row whose CategoryNumber equals the
	 * customer's CategoryCode1, 2, 5, 6 or 7; codes 3, 4, 8 and 9 take no part in the join. A
	 * category matched through two of those columns still yields one row, since the OR join
	 * produces one row per matching category.
	 */
	public static ArrayList<String>getAllCustomerCategoryDetails(int iDistributorID, int iCustomerID){
		ArrayList<String> arrCustomerCatType = new ArrayList<String>();
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try{

			replaceData.clear();
			replaceData.put("\\?CustomerID", String.valueOf(iCustomerID));
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
					"Select CategoryCode, CategoryType from RtCustomer AS A " +
							"Inner JOIN RtCustomerCategory AS B ON A.CategoryCode1 = B.CategoryNumber " +
							"OR A.CategoryCode2 = B.CategoryNumber " +
							"OR A.CategoryCode5 = B.CategoryNumber " +
							" OR A.CategoryCode6 = B.CategoryNumber OR A.CategoryCode7 = B.CategoryNumber " +
							"Where CustomerID = ?CustomerID AND A.DistributorID = ?DistributorID",replaceData);
			// The list is empty when the customer has no matching categories, does not exist, or
			// the query fails.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					arrCustomerCatType.add(cursor.getString(cursor.getColumnIndex("CategoryCode")));
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getCustomerDetails", e, "DBCustomer");
		}finally {
			try{
				replaceData.clear();
				if(cursor!=null && !cursor.isClosed())
					cursor.close();
			}catch (Exception e) {
				XnappLog.logException("getCustomerDetails 1", e, "DBCustomer");
			}
		}
		return arrCustomerCatType;
	}

	/**
	 * Copies one RtCustomerInfo row for the customer and distributor into the caller's
	 * CustomerInfo and returns it. Only TINNumber gets an empty-string default, and the object is
	 * unchanged when no row matches.
	 */
	public static CustomerInfo loadCustomerInfo(int iCustomerID, int iDistributorID, CustomerInfo objCustomerInfo){

		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try{
			replaceData.clear();

			replaceData.put("\\?CustomerID", String.valueOf(iCustomerID));
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));

			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT BusinessType,OutletOwnerType, COALESCE(TINNumber,'') AS TINNumber," +
					"AccountNumber,PrintFormat, Address1, Address2, Address3, MinimumXOOrderValue, MinimumXOOrderFactorUOM " +
					"FROM RtCustomerInfo WHERE CustomerID = ?CustomerID AND DistributorID = ?DistributorID",replaceData);
			if (cursor != null && cursor.moveToFirst()) {

				objCustomerInfo.setBusinessType(
						cursor.getInt(cursor.getColumnIndex("BusinessType")));

				objCustomerInfo.setTinNumber(
						cursor.getString(cursor.getColumnIndex("TINNumber")));

				objCustomerInfo.setAccoutNumber(
						cursor.getString(cursor.getColumnIndex("AccountNumber")));

				objCustomerInfo.setPrintformat(
						cursor.getInt(cursor.getColumnIndex("PrintFormat")));

				objCustomerInfo.setOwnerType(
						cursor.getInt(cursor.getColumnIndex("OutletOwnerType")));

				objCustomerInfo.setAddress1(
						cursor.getString(cursor.getColumnIndex("Address1")));

				objCustomerInfo.setAddress2(
						cursor.getString(cursor.getColumnIndex("Address2")));

				objCustomerInfo.setAddress3(
						cursor.getString(cursor.getColumnIndex("Address3")));

				// MinimumXOOrderValue is read with getFloat and handed to the setter as a float
				// value.
				objCustomerInfo.setdMinimumXOOrderValue(
						cursor.getFloat(cursor.getColumnIndex("MinimumXOOrderValue")));
				objCustomerInfo.setMinXOOrderFactorUOM(
						cursor.getString(cursor.getColumnIndex("MinimumXOOrderFactorUOM")));
			}
		} catch (Exception e) {
			XnappLog.logException("loadCustomerInfo", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return objCustomerInfo;
	}

	/**
	 * Reads the first row of xoOutletRegistration, with no filter, into the caller's object and
	 * returns it. Columns are looked up by name, so SELECT * works whatever the column order.
	 */
	public static OutletRegistrationDetails loadOutletRegistrationDetails(OutletRegistrationDetails objOutletRegistration){

		Cursor cursor = null;
		try{
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT * FROM xoOutletRegistration ");

			if (cursor != null && cursor.moveToFirst()) {

				objOutletRegistration.setiRegistrationID(
						cursor.getInt(cursor.getColumnIndex("RegistrationID")));

				objOutletRegistration.setStrEmail(
						cursor.getString(cursor.getColumnIndex("Email")));

				String strPhone = cursor.getString(cursor.getColumnIndex("Phone"));
				// A leading "60" calling code is stripped from the stored phone number
				if(strPhone!=null && !strPhone.isEmpty() ) {
					// substring(0, 2) needs at least two characters; a one-character phone throws,
					// the catch logs it, and the phone and every field after it stay unset.
					String strCountryCode = strPhone.substring(0, 2);
					if (strCountryCode.equals("60")) {
						// For 60123456789 this keeps 123456789; a number such as 6512345 is stored
						// unchanged by the next branch.
						strPhone = strPhone.substring(2);
						objOutletRegistration.setStrPhone(strPhone);
					} else if (!strCountryCode.equals("60")) {
						objOutletRegistration.setStrPhone(strPhone);
					}
				}else objOutletRegistration.setStrPhone(strPhone);

				objOutletRegistration.setStrPassword(
						cursor.getString(cursor.getColumnIndex("Password")));

				objOutletRegistration.setStrFirstName(
						cursor.getString(cursor.getColumnIndex("FirstName")));

				objOutletRegistration.setStrLastName(
						cursor.getString(cursor.getColumnIndex("LastName")));


				objOutletRegistration.setStrShopName(
						cursor.getString(cursor.getColumnIndex("ShopName")));


				objOutletRegistration.setStrCountryCode(
						cursor.getString(cursor.getColumnIndex("CountryCode")));

				objOutletRegistration.setStrDateofBirth(
						cursor.getString(cursor.getColumnIndex("DateofBirth")));

				objOutletRegistration.setiEmailVerified(
						cursor.getInt(cursor.getColumnIndex("EmailVerified")));

				objOutletRegistration.setiPhoneVerified(
						cursor.getInt(cursor.getColumnIndex("PhoneVerified")));

				objOutletRegistration.setiRegistrationStatus(
						cursor.getInt(cursor.getColumnIndex("RegistrationStatus")));

				objOutletRegistration.setWhiteSpaceOutletStatus(
						cursor.getInt(cursor.getColumnIndex("WhiteSpaceOutletStatus")));
			}
		} catch (Exception e) {
			XnappLog.logException("loadOutletRegistrationDetails", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return objOutletRegistration;
	}
	/**
	 * Returns the distributor's MOCID text from the first RtMonthlyCycle row, falling back to "0"
	 * when there is no row or the query fails.
	 */
	public static String getMocID(int iDistributorId) {
		String strMOCID = "0";
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		Cursor cursor = null;
		try{

			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT MOCID FROM RtMonthlyCycle WHERE DistributorID = ?DistributorID",replaceData);
			if (cursor != null && cursor.moveToFirst()) {
				strMOCID = cursor.getString(cursor.getColumnIndex("MOCID"));
			}
		} catch (Exception e) {
			XnappLog.logException("getMocID", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
			replaceData.clear();
		}
		// This also covers a row that exists but holds a NULL or empty MOCID, which the read above
		// can return.
		if(strMOCID == null || strMOCID.isEmpty()) {
			strMOCID = "0";
		}
		return strMOCID;
	}
	/**
	 * Counts RtTenantDetails rows. COUNT(*) always yields one row, so 0 comes back only for an
	 * empty table or a failed query.
	 */
	public static int getTenantCount(){
		int iTenantCount = 0;
		Cursor cursor = null;
		try{
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT COUNT(*) AS tenantCount FROM RtTenantDetails");
			if (cursor != null && cursor.moveToFirst()) {
				iTenantCount = cursor.getInt(cursor.getColumnIndex("tenantCount"));
			}
		} catch (Exception e) {
			XnappLog.logException("getTenantCount", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return iTenantCount;
	}
	/**
	 * Same pattern as getTenantCount, applied to RtCustomer: 0 for an empty table or a failed
	 * query.
	 */
	public static int getCustomerCount(){
		int iCustomerCount = 0;
		Cursor cursor = null;
		try{
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT COUNT(*) AS customerCount FROM RtCustomer");
			if (cursor != null && cursor.moveToFirst()) {
				iCustomerCount = cursor.getInt(cursor.getColumnIndex("customerCount"));
			}
		} catch (Exception e) {
			XnappLog.logException("getCustomerCount", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return iCustomerCount;
	}
	/**
	 * Adds one supported-principle row. The code and name pass through
	 * CommonMethods.checkForNullStrings and are placed into the SQL without surrounding quotes,
	 * while the number goes in bare. Failures are logged, not rethrown.
	 */
	public static void insertSupportPrincipleDetails(int iPrincipleNumber, String strPrincipleCode, String strPrincipleName){
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			replaceData.clear();

			replaceData.put("\\?PrincipleNumber",String.valueOf(iPrincipleNumber));
			replaceData.put("\\?PrincipleCode",CommonMethods.checkForNullStrings(strPrincipleCode));
			replaceData.put("\\?PrincipleName",CommonMethods.checkForNullStrings(strPrincipleName));

			// The raw values are logged before the insert, so they appear in the log even when the
			// insert then fails.
			XnappLog.logWrite("clsInsertSupportPrincipleDetails: PrincipleNumber:" + iPrincipleNumber + ",PrincipleCode:" + strPrincipleCode + ",PrincipleName:" + strPrincipleName,
					"DBOutletMapping");
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO xoSupportPrincipleDetails(PrincipleNumber, PrincipleCode, PrincipleName) "+
					"VALUES (?PrincipleNumber,?PrincipleCode , ?PrincipleName)",replaceData);
		}catch(Exception e){
			XnappLog.logException("insertSupportPrincipleDetails", e, "DbOrderTransaction");
		}finally{
			replaceData.clear();
		}
	}
	/**
	 * Rebuilds the singleton's support principle list from xoSupportPrincipleDetails. The list is
	 * cleared first, so after a failed query it is left empty or partly filled rather than holding
	 * the previous entries.
	 */
	public static void loadSupportPrincipleDetails(){

		Cursor cursor = null;
		try{
			XnappSelfieMain.getInstance().getSupportPrincipleDetails().clear();
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT PrincipleNumber,PrincipleCode, PrincipleName " +
					"FROM xoSupportPrincipleDetails");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					SupportPrincipleDetails objSupportPrincipleDetails = new SupportPrincipleDetails();
					objSupportPrincipleDetails.setPrincipleNumber(
							cursor.getInt(cursor.getColumnIndex("PrincipleNumber")));
					objSupportPrincipleDetails.setPrincipleCode(
							cursor.getString(cursor.getColumnIndex("PrincipleCode")));
					objSupportPrincipleDetails.setPrincipleName(
							cursor.getString(cursor.getColumnIndex("PrincipleName")));
					// Each row becomes a new SupportPrincipleDetails appended to the shared list
					// in cursor order.
					XnappSelfieMain.getInstance().getSupportPrincipleDetails().add(objSupportPrincipleDetails);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("loadCustomerInfo", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
	}
	/**
	 * Removes every supported-principle row. Like clearDistributorSync it has no try block, and
	 * the in-memory list filled by loadSupportPrincipleDetails is not changed.
	 */
	public static void deleteSupportPrincipleDetails(){
		XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(" DELETE FROM xoSupportPrincipleDetails");
	}
	/**
	 * Returns the TCStatus of the mapping row for the singleton's current distributor and
	 * principle number. If several rows match, the loop keeps overwriting, so the last row's value
	 * wins; 0 is returned when none match or the query fails.
	 */
	public static int getTCStatus(){

		int iTCStatus = 0;
		try{
			LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
			// Both keys come from the singleton, so its current distributor and principle number
			// must be set before the call.
			replaceData.put("\\?DistributorID", String.valueOf(XnappSelfieMain.getInstance().getDistributorId()));
			replaceData.put("\\?PrincipleNumber", String.valueOf(XnappSelfieMain.getInstance().getiPrincipleNumber()));
			String str = "SELECT TCStatus FROM XOOUTLETMAPPING "+
					" WHERE PrincipleNumber = ?PrincipleNumber AND DistributorID =?DistributorID";
			Cursor objCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(str,replaceData);
			if(objCursor != null && objCursor.moveToFirst())
			{
				do{
					iTCStatus = objCursor.getInt(objCursor.getColumnIndex("TCStatus"));
				}while (objCursor.moveToNext());
			}
			if(objCursor!=null && !objCursor.isClosed()){
				objCursor.close();
			}
			replaceData.clear();
		}catch (Exception e){
			XnappLog.logException("getTCStatus",e,"PrincipleList");
		}
		return iTCStatus;
	}

	//Customer Service request
	public static void insertServiceRequest(String strMessageText, String serverTime){
		// Stores one customer service request with RequestType 0, the message text and the posting
		// time; failures are logged and the map is cleared in finally.
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			replaceData.clear();

			// The next ID is MAX(ServiceRequestID) + 1, with COALESCE giving 0 for an empty table:
			// existing IDs 3 and 7 give 8, and no rows give 1. The long result is cast to int
			// before adding one.
			int iServiceReqID = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT COALESCE(MAX(ServiceRequestID), 0) FROM xoServiceRequest") + 1;
			replaceData.put("\\?ServiceRequestID",""+iServiceReqID);
			replaceData.put("\\?RequestType","0");
			// Message and time go through CommonMethods.checkForNullStrings and are placed in the
			// SQL without surrounding quotes.
			replaceData.put("\\?MessageText",CommonMethods.checkForNullStrings(strMessageText));
			replaceData.put("\\?PostingDateTime",CommonMethods.checkForNullStrings(serverTime));
			XnappLog.logWrite("insertServiceRequest: MessageText:" + strMessageText + ",PostingDateTime:" + serverTime);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO xoServiceRequest(ServiceRequestID, RequestType, MessageText, PostingDateTime) "+
					"VALUES (?ServiceRequestID , ?RequestType, ?MessageText, ?PostingDateTime)",replaceData);
		}catch(Exception e){
			XnappLog.logException("insertServiceRequest",e,"DbOrderTransaction");
		}finally{
			replaceData.clear();
		}
	}

	/**
	 * Builds the provider list: one entry per mapping row with a non-zero DistributorID, named by
	 * the category friendly name or, failing that, the principle friendly name. The
	 * alternate-language name falls back through the category's alternate name, the principle's
	 * alternate name and then the principle's main name, or an empty string.
	 */
	public static ArrayList<OutletMappingDetails> getProviderList(){

		ArrayList<OutletMappingDetails> objArrProviderDetails = new ArrayList<>();
		Cursor cursor = null;
		try{
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(" SELECT " +
					"CASE WHEN (DC.CategoryFriendlyName = '' OR DC.CategoryFriendlyName IS NULL) THEN COALESCE(PrincipleFriendlyName,'') ELSE DC.CategoryFriendlyName END AS ProviderName, " +
					" CASE WHEN (DC.CategoryFriendlyNameA = '' OR DC.CategoryFriendlyNameA IS NULL) THEN (CASE WHEN (PrincipleFriendlyNameA = '' OR PrincipleFriendlyNameA IS NULL) THEN COALESCE(PrincipleFriendlyName,'') "+
					"ELSE PrincipleFriendlyNameA END) ELSE DC.CategoryFriendlyNameA END AS ProviderNameA, " +
					" DistributorID FROM XoOutletMapping AS OM" +
					" LEFT OUTER JOIN xoDistributorCategory  AS DC ON OM.CategoryCode = DC.CategoryCode AND OM.PrincipleNumber = DC.PrincipleNumber WHERE DistributorID != 0");
			String strProviderName = "ProviderName";
			// A null or empty language keeps the main name column; any language other than
			// English, compared ignoring case, selects ProviderNameA.
			if (AppConfig.language != null && AppConfig.language.length() != 0) {
				if(!AppConfig.language.equalsIgnoreCase("English")) strProviderName = "ProviderNameA";
			}
			// getCount() > 1 means the list is filled only when at least two rows exist; with a
			// single mapped distributor the method returns an empty list.
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 1) {
				do{
					OutletMappingDetails objProviderDetails = new OutletMappingDetails();
					objProviderDetails.setFriendlyName(
							cursor.getString(cursor.getColumnIndex(strProviderName)));

					objProviderDetails.setDistributorId(
							cursor.getInt(cursor.getColumnIndex("DistributorID")));
					// Rows whose chosen name is null or empty are skipped, so the list can be
					// shorter than the row count.
					if(objProviderDetails.getFriendlyName()!= null &&
							!objProviderDetails.getFriendlyName().isEmpty()) {
						objArrProviderDetails.add(objProviderDetails);
					}
				}while(cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getProviderList", e, "PrincipleHome");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return objArrProviderDetails;
	}

	/**
	 * Returns every XoCountry row as a country code and calling code pair, in database order; the
	 * list is empty on no rows or error.
	 */
	public static ArrayList<CountryDetails> getCountryCodeDetails(){

		Cursor cursor = null;
		ArrayList<CountryDetails> arrCountryCode = new ArrayList<>();
		try{
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT CountryCode, CallingCode FROM XoCountry");
			if (cursor != null && cursor.moveToFirst()) {
				do{
					CountryDetails objCountryDetails = new CountryDetails();
					objCountryDetails.setCountryCode(
							cursor.getString(cursor.getColumnIndex("CountryCode")));

					objCountryDetails.setCallingCode(
							cursor.getString(cursor.getColumnIndex("CallingCode")));
					arrCountryCode.add(objCountryDetails);
				}while(cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getCountryCodeDetails", e, "DBOutletMapping");
		}finally{
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return arrCountryCode;
	}

	/**
	 * Records the principle sync server time text and the numeric sync time on every
	 * xoOutletMapping row of the distributor. The text is escaped because it sits inside quotes,
	 * and failures are logged under DBAdapter.
	 */
	public static void Update_LastSyncPrincipleServerTime(String strLastSyncPrincipleServerTime, long lastPrincipleSyncTime, int iDistributorId) {
		try {
			LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
			replaceData.put("\\?LastSyncPrincipleServerTime", escapeSqlLiteral(strLastSyncPrincipleServerTime));
			replaceData.put("\\?LastPrincipleSyncTime", String.valueOf(lastPrincipleSyncTime));
			replaceData.put("\\?DistributorId", String.valueOf(iDistributorId));
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xoOutletMapping SET LastSyncPrincipleServerTime = '?LastSyncPrincipleServerTime', LastPrincipleSyncTime = ?LastPrincipleSyncTime WHERE DistributorId = ?DistributorId", replaceData);
		} catch (Exception e) {
			XnappLog.logException("Update_LastSyncPrincipleServerTime", e, "DBAdapter");
		}
	}

	/**
	 * Stores the cart transaction ID and the ID of the user who updated the cart on all mapping
	 * rows of the distributor. getCartTransactionId reads the ID back, and resetCartTransactionID
	 * blanks it for every distributor.
	 */
	public static void updateCartTransactionId(String strCartTransactionId, int iDistributorId, int iUserId) {
		try {
			LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
			// The transaction ID sits inside quotes in the SQL, so it is escaped; the two ints are
			// written bare.
			replaceData.put("\\?CartTransactionID", escapeSqlLiteral(strCartTransactionId));
			replaceData.put("\\?DistributorId", String.valueOf(iDistributorId));
			replaceData.put("\\?CartUpdateSalesmanId", String.valueOf(iUserId));
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xoOutletMapping SET CartTransactionId = '?CartTransactionID', CartUpdateSalesmanId = ?CartUpdateSalesmanId WHERE DistributorId = ?DistributorId", replaceData);
		} catch (Exception e) {
			XnappLog.logException("UpdateCartTransactionID", e, "DBAdapter");
		}
	}
	/**
	 * Sets the IsCartUpdated flag on the distributor's mapping rows; the int is written bare, and
	 * the mapping queries above report a NULL flag as 0.
	 */
	public static void updateCartTransactionUpdatedStatus(int iDistributorId, int iCartUpdateStatus) {
		try {
			LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
			replaceData.put("\\?IsCartUpdated", String.valueOf(iCartUpdateStatus));
			replaceData.put("\\?DistributorId", String.valueOf(iDistributorId));
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xoOutletMapping SET IsCartUpdated = ?IsCartUpdated WHERE DistributorId = ?DistributorId", replaceData);
		} catch (Exception e) {
			XnappLog.logException("UpdateCartTransactionID", e, "DBAdapter");
		}
	}

	/**
	 * Returns the distributor's cart transaction ID, with COALESCE turning NULL into an empty
	 * string; an exception also yields an empty string.
	 */
	public static String getCartTransactionId(int iDistributorId){
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try{
			replaceData.clear();

			replaceData.put("\\?DistributorId",String.valueOf(iDistributorId));
			String strTrans  = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarString(
					XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery("SELECT " +
							"COALESCE(CartTransactionID, '') FROM xoOutletMapping WHERE DistributorId = ?DistributorId",replaceData));

			return strTrans;
		}catch(Exception e){
			XnappLog.logException("insertServiceRequest",e,"DbOrderTransaction");
			return "";
		}finally{
			replaceData.clear();
		}
	}

	/**
	 * Blanks CartTransactionId on every mapping row regardless of distributor. The empty map means
	 * there are no placeholders to fill.
	 */
	public static void resetCartTransactionID() {
		try {
			LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("UPDATE xoOutletMapping SET CartTransactionId = ''", replaceData);
		} catch (Exception e) {
			XnappLog.logException("UpdateCartTransactionID", e, "DBAdapter");
		}
	}

	/**
	 * Drops un-enrolled principle rows whose principle number now appears in the mapping table.
	 * After it runs, getOutletMappingDetails no longer lists such a principle in both its first
	 * and second branches.
	 */
	public static void deleteUnEnrolledPrinciple() {
		try {
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM xoUnEnrolledPrincipleDetails WHERE PrincipleNumber IN (SELECT PrincipleNumber FROM xoOutletMapping)");
		} catch (Exception e) {
			XnappLog.logException("deleteUnEnrolledPrinciple", e, "DBAdapter");
		}
	}

	/**
	 * Returns the customer's pricing key as text from executeScalar, with COALESCE giving 0 for a
	 * NULL key; an empty string comes back when the query throws.
	 */
	public static String getCustomerPricingKey(int iDistributorID, int iCustomerID) {

		String strCustomerDetailsQuery = "", strCustomerPricingKey = "";
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<String, String>();
		try {
			replaceData.clear();

			replaceData.put("\\?DistributorID", String.valueOf(iDistributorID));
			replaceData.put("\\?CustomerID", String.valueOf(iCustomerID));

			strCustomerDetailsQuery = "SELECT COALESCE(CustomerPricingKey,0) AS CustomerPricingKey FROM RtCustomer " +
					"WHERE CustomerID = ?CustomerID AND DistributorID =  ?DistributorID";

			strCustomerPricingKey = XnappSelfieMain.getInstance().getXSDBAdapter().
					executeScalar(strCustomerDetailsQuery,replaceData);
		}catch (Exception e) {
			XnappLog.logException("getCustomerDetails", e, "DBCustomer");
		}finally {
			try{
				replaceData.clear();
			} catch (Exception e) {
				XnappLog.logException("getCustomerDetails 1", e, "DBCustomer");
			}
		}
		return strCustomerPricingKey;
	}
	/**
	 * Returns a new OutletMappingDetails filled from the first XoOutletMapping row of the
	 * distributor, or an empty new object when none matches. Unlike getOutletMappingDetails it
	 * does not join xoDistributorCategory, so the logo falls back only from DistributorLogoURL to
	 * PrincipleLogoURL, and the friendly names are the mapping's own.
	 */
	public static OutletMappingDetails getOutletMappingDetailsForDistributor(int iDistributorId){
	    OutletMappingDetails objOutletMappingDetails = new OutletMappingDetails();
		Cursor cursor = null;
		LinkedHashMap<String,String> replaceData = new LinkedHashMap<>();
	    try
		{
			replaceData.clear();
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DistributorID,CustomerID,PrincipleNumber," +
					" PrincipleCode, PrincipleName, CASE WHEN (DistributorLogoURL = '' OR DistributorLogoURL IS NULL) THEN PrincipleLogoURL ELSE DistributorLogoURL END AS PrincipleLogoURL," +
					" PrincipleFriendlyName, PrincipleFriendlyNameA ,TenantId,TenantCode,TenantDescription," +
					"LocationId,LocationCode,LocationName,''AS Status,SQLConnection,ServiceURL, LastSyncPrincipleServerTime, COALESCE(LastPrincipleSyncTime, 0) AS LastPrincipleSyncTime, " +
					"COALESCE(IsCartUpdated, 0) AS IsCartUpdated, COALESCE(CartUpdateSalesmanId, 0) AS CartUpdateSalesmanId, COALESCE(CartTransactionID, '') AS CartTransactionId, " +
					"principleID  FROM XoOutletMapping Where DistributorId = ?DistributorID",replaceData);

			// Columns are read by name through the DbCommon helpers. Status is the empty text
			// selected in the query, not a stored value.
			if(cursor!=null&&cursor.moveToFirst()){
				objOutletMappingDetails.setPrincipleNumber(DbCommon.getIntFromCursor(cursor,"PrincipleNumber"));
				objOutletMappingDetails.setCustomerId(DbCommon.getIntFromCursor(cursor, "CustomerID"));
				objOutletMappingDetails.setDistributorId(DbCommon.getIntFromCursor(cursor, "DistributorID"));
				objOutletMappingDetails.setLocationCode(DbCommon.getStringFromCursor(cursor, "LocationCode"));
				objOutletMappingDetails.setLocationId(DbCommon.getIntFromCursor(cursor, "LocationId"));
				objOutletMappingDetails.setLocationName(DbCommon.getStringFromCursor(cursor, "LocationName"));
				objOutletMappingDetails.setPrincipleCode(DbCommon.getStringFromCursor(cursor, "PrincipleCode"));
				objOutletMappingDetails.setPrincipleName(DbCommon.getStringFromCursor(cursor, "PrincipleName"));
				objOutletMappingDetails.setServiceURL(DbCommon.getStringFromCursor(cursor, "ServiceURL"));
				objOutletMappingDetails.setSQLConnection(DbCommon.getStringFromCursor(cursor, "SQLConnection"));
				objOutletMappingDetails.setTenantCode(DbCommon.getStringFromCursor(cursor, "TenantCode"));
				objOutletMappingDetails.setTenantId(DbCommon.getIntFromCursor(cursor, "TenantId"));
				objOutletMappingDetails.setPrincipleLogoURL(DbCommon.getStringFromCursor(cursor, "PrincipleLogoURL"));
				objOutletMappingDetails.setPrincipleFriendlyName(DbCommon.getStringFromCursor(cursor, "PrincipleFriendlyName"));
				objOutletMappingDetails.setPrincipleFriendlyNameA(DbCommon.getStringFromCursor(cursor, "PrincipleFriendlyNameA"));
				objOutletMappingDetails.setUnEnStatus(DbCommon.getIntFromCursor(cursor, "Status"));
				objOutletMappingDetails.setLastSyncPrincipleServerTime(DbCommon.getStringFromCursor(cursor, "LastSyncPrincipleServerTime"));
				objOutletMappingDetails.setLastPrincipleSyncTime(DbCommon.getIntFromCursor(cursor, "LastPrincipleSyncTime"));
				objOutletMappingDetails.setIsCartUpdated(DbCommon.getIntFromCursor(cursor, "IsCartUpdated"));
				objOutletMappingDetails.setCartUpdateSalesmanId(DbCommon.getIntFromCursor(cursor, "CartUpdateSalesmanId"));
				objOutletMappingDetails.setPrincipleId(DbCommon.getIntFromCursor(cursor, "PrincipleID"));

			}
	    }catch (Exception e)
		{
		    XnappLog.logException("populateOutletMappingDetails", e, "DBOutletMapping");
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}

	    return objOutletMappingDetails;
	}

	/**
	 * Picks the home screen template for the distributor in up to three passes, each taking the
	 * highest HomeScreenTemplateID that matches, and stores that ID on the singleton, or 0 when no
	 * pass matches. Every pass requires the mapping's principle to equal the template's and its
	 * DistributorCategoryCode to be empty, NULL or the current outlet mapping's category code.
	 * Returns the template code, or an empty string.
	 */
	public static String getHomeScreenTemplateCode(int iDistributorId) {

		String strTemplateCode = "";
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<>();
		Cursor cursor = null;
		try {
			XnappSelfieMain xnappselfieMain = XnappSelfieMain.getInstance();
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			// The category code is escaped because the SQL wraps it in quotes. It comes from the
			// singleton's current outlet mapping, so that must be set before this call.
			replaceData.put("\\?DistributorCategoryCode", escapeSqlLiteral(String.valueOf(xnappselfieMain.getCurrOutletMappingDetails().getCategoryCode())));
			String strCondition = "";
			// The first pass adds no extra condition: ?Condition is replaced with nothing.
			replaceData.put("\\?Condition", strCondition);
			// First-pass join keeps mappings with a non-empty CustomerHierarchyCode that is a
			// prefix of the HierarchyCode of some RtCustomer row of the same distributor. For
			// example, mapping code 01 matches customer code 0103 because SUBSTR('0103', 1, 2) is
			// '01'.
			String strRtCustomerJoin = " INNER JOIN RtCustomer AS C ON C.DistributorID = HSTM.DistributorID AND " +
					" HSTM.CustomerHierarchyCode = SUBSTR(C.HierarchyCode, 1, LENGTH(HSTM.CustomerHierarchyCode))  AND HSTM.CustomerHierarchyCode IS NOT NULL AND HSTM.CustomerHierarchyCode <> '' ";
			replaceData.put("\\?RtCustomerJoin", strRtCustomerJoin);
			cursor = xnappselfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT HST.HomeScreenTemplateCode, HST.HomeScreenTemplateID FROM xdHomeScreenTemplate AS HST " +
					" INNER JOIN xdHomeScreenTemplateMapping AS HSTM ON HST.DistributorID = HSTM.DistributorID AND HSTM.HomeScreenTemplateID = HST.HomeScreenTemplateID" +
					"  ?RtCustomerJoin " +
					" WHERE HST.DistributorID = ?DistributorID AND HSTM.PrincipleID = HST.PrincipleID AND " +
					"(HSTM.DistributorCategoryCode IS NULL OR HSTM.DistributorCategoryCode = '' OR HSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
					" ORDER BY HST.HomeScreenTemplateID DESC LIMIT 1 ",replaceData);

			// getCount() > 0 is checked before moveToFirst, so an empty result falls through to
			// the next pass.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				xnappselfieMain.setHomeScreenTemplateId(DbCommon.getIntFromCursor(cursor,"HomeScreenTemplateID"));
				strTemplateCode = DbCommon.getStringFromCursor(cursor,"HomeScreenTemplateCode");
			} else {
				// The second pass drops the customer join and the hierarchy match. It keeps
				// mappings with no hierarchy code whose every category slot is NULL, 0 or equal to
				// the current customer's code in that slot. For a customer with CategoryCode1 =
				// 12, a mapping with CategoryCode1 = 12 or 0 matches, and one with 7 does not.
				replaceData.put("\\?RtCustomerJoin", "");
				// The customer's nine category codes are concatenated straight into the SQL from
				// the singleton's CustomerDetails, so those must be loaded before this call.
				strCondition = " AND (HSTM.CustomerHierarchyCode IS NULL OR HSTM.CustomerHierarchyCode = '')  AND (HSTM.CategoryCode1 IS NULL OR HSTM.CategoryCode1 = 0 OR HSTM.CategoryCode1 = " + xnappselfieMain.getCustomerDetails().getCategoryCode1() + ")" +
						" AND (HSTM.CategoryCode2 IS NULL OR HSTM.CategoryCode2 = 0 OR HSTM.CategoryCode2 = " + xnappselfieMain.getCustomerDetails().getCategoryCode2() + ")" +
						" AND (HSTM.CategoryCode3 IS NULL OR HSTM.CategoryCode3 = 0 OR HSTM.CategoryCode3 = " + xnappselfieMain.getCustomerDetails().getCategoryCode3() + ")" +
						" AND (HSTM.CategoryCode4 IS NULL OR HSTM.CategoryCode4 = 0 OR HSTM.CategoryCode4 = " + xnappselfieMain.getCustomerDetails().getCategoryCode4() + ")" +
						" AND (HSTM.CategoryCode5 IS NULL OR HSTM.CategoryCode5 = 0 OR HSTM.CategoryCode5 = " + xnappselfieMain.getCustomerDetails().getCategoryCode5() + ")" +
						" AND (HSTM.CategoryCode6 IS NULL OR HSTM.CategoryCode6 = 0 OR HSTM.CategoryCode6 = " + xnappselfieMain.getCustomerDetails().getCategoryCode6() + ")" +
						" AND (HSTM.CategoryCode7 IS NULL OR HSTM.CategoryCode7 = 0 OR HSTM.CategoryCode7 = " + xnappselfieMain.getCustomerDetails().getCategoryCode7() + ")" +
						" AND (HSTM.CategoryCode8 IS NULL OR HSTM.CategoryCode8 = 0 OR HSTM.CategoryCode8 = " + xnappselfieMain.getCustomerDetails().getCategoryCode8() + ")" +
						" AND (HSTM.CategoryCode9 IS NULL OR HSTM.CategoryCode9 = 0 OR HSTM.CategoryCode9 = " + xnappselfieMain.getCustomerDetails().getCategoryCode9() + ")";
				replaceData.put("\\?Condition", strCondition);
				cursor = xnappselfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT HST.HomeScreenTemplateCode, HST.HomeScreenTemplateID FROM xdHomeScreenTemplate AS HST " +
						" INNER JOIN xdHomeScreenTemplateMapping AS HSTM ON HST.DistributorID = HSTM.DistributorID AND HSTM.HomeScreenTemplateID = HST.HomeScreenTemplateID" +
						"  ?RtCustomerJoin " +
						" WHERE HST.DistributorID = ?DistributorID AND HSTM.PrincipleID = HST.PrincipleID AND " +
						"(HSTM.DistributorCategoryCode IS NULL OR HSTM.DistributorCategoryCode = '' OR HSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
						" ORDER BY HST.HomeScreenTemplateID DESC LIMIT 1 ",replaceData);

				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					xnappselfieMain.setHomeScreenTemplateId(DbCommon.getIntFromCursor(cursor,"HomeScreenTemplateID"));
					strTemplateCode = DbCommon.getStringFromCursor(cursor,"HomeScreenTemplateCode");
				} else {
					// The third pass keeps only catch-all mappings with the hierarchy code and all
					// nine category codes NULL. A slot holding 0, or an empty hierarchy code, both
					// accepted in the second pass, does not qualify here.
					replaceData.put("\\?Condition",  " AND HSTM.CustomerHierarchyCode IS NULL AND HSTM.CategoryCode1 IS NULL AND HSTM.CategoryCode2 IS NULL " +
							" AND HSTM.CategoryCode3 IS NULL AND HSTM.CategoryCode4 IS NULL AND HSTM.CategoryCode5 IS NULL AND HSTM.CategoryCode6 IS NULL " +
							" AND HSTM.CategoryCode7 IS NULL AND HSTM.CategoryCode8 IS NULL AND HSTM.CategoryCode9 IS NULL ");
					replaceData.put("\\?RtCustomerJoin", "");
					cursor = xnappselfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT HST.HomeScreenTemplateCode, HST.HomeScreenTemplateID FROM xdHomeScreenTemplate AS HST " +
							" INNER JOIN xdHomeScreenTemplateMapping AS HSTM ON HST.DistributorID = HSTM.DistributorID AND HSTM.HomeScreenTemplateID = HST.HomeScreenTemplateID" +
							"  ?RtCustomerJoin " +
							" WHERE HST.DistributorID = ?DistributorID AND HSTM.PrincipleID = HST.PrincipleID AND " +
							"(HSTM.DistributorCategoryCode IS NULL OR HSTM.DistributorCategoryCode = '' OR HSTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
							" ORDER BY HST.HomeScreenTemplateID DESC LIMIT 1 ",replaceData);
					if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
						xnappselfieMain.setHomeScreenTemplateId(DbCommon.getIntFromCursor(cursor,"HomeScreenTemplateID"));
						strTemplateCode = DbCommon.getStringFromCursor(cursor,"HomeScreenTemplateCode");
					} else {
						// No pass matched: the stored template ID is reset to 0 and the empty
						// default code is returned.
						xnappselfieMain.setHomeScreenTemplateId(0);
					}
				}
			}
		} catch (Exception e) {
			XnappLog.logException("getHomeScreenTemplateCode", e, "DBCustomer");
		}finally {
			try{
				replaceData.clear();
				if(cursor!=null && !cursor.isClosed())
					cursor.close();
			} catch (Exception e) {
				XnappLog.logException("getHomeScreenTemplateCode", e, "DBCustomer");
			}
		}
		return strTemplateCode;
	}

	/**
	 * Same three-pass choice as getHomeScreenTemplateCode, applied to the app theme template
	 * tables. The chosen ID is stored with setAppThemeTemplateID, which getAppThemeDetails later
	 * reads, and it is 0 when nothing matches.
	 */
	public static String getAppThemeTemplateCode(int iDistributorId){

		String strTemplateCode = "";
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<>();
		Cursor cursor = null;
		try {
			XnappSelfieMain xnappselfieMain = XnappSelfieMain.getInstance();
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			replaceData.put("\\?DistributorCategoryCode", escapeSqlLiteral(String.valueOf(xnappselfieMain.getCurrOutletMappingDetails().getCategoryCode())));
			String strCondition = "";
			replaceData.put("\\?Condition", strCondition);
			// First pass matches theme mappings whose hierarchy code is a prefix of the
			// HierarchyCode of some RtCustomer row for this distributor.
			String strRtCustomerJoin = " INNER JOIN RtCustomer AS C ON C.DistributorID = ATTM.DistributorID AND " +
					" ATTM.CustomerHierarchyCode = SUBSTR(C.HierarchyCode, 1, LENGTH(ATTM.CustomerHierarchyCode))  AND ATTM.CustomerHierarchyCode IS NOT NULL AND ATTM.CustomerHierarchyCode <> '' ";
			replaceData.put("\\?RtCustomerJoin",strRtCustomerJoin);
			cursor = xnappselfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT ATT.AppThemeTemplateCode, ATT.AppThemeTemplateID FROM xdAppThemeTemplate AS ATT " +
					" INNER JOIN xdAppThemeTemplateMapping  AS ATTM ON ATT.DistributorID = ATTM.DistributorID AND ATT.AppThemeTemplateID = ATTM.AppThemeTemplateID " +
					" ?RtCustomerJoin " +
					" WHERE ATT.DistributorID = ?DistributorID AND ATT.PrincipleID = ATTM.PrincipleID AND " +
					"(ATTM.DistributorCategoryCode IS NULL OR ATTM.DistributorCategoryCode = '' OR ATTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
					" ORDER BY ATT.AppThemeTemplateID DESC LIMIT 1 ",replaceData);
			// On a hit, the ID and code come from the single row that LIMIT 1 leaves after
			// ordering by template ID descending.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				xnappselfieMain.setAppThemeTemplateID(DbCommon.getIntFromCursor(cursor,"AppThemeTemplateID"));
				strTemplateCode = DbCommon.getStringFromCursor(cursor,"AppThemeTemplateCode");
			} else {
				// The second pass takes mappings without a hierarchy code whose category slots are
				// NULL, 0 or equal to the current customer's values, read from the singleton's
				// CustomerDetails.
				replaceData.put("\\?RtCustomerJoin","");
				strCondition = " AND (ATTM.CustomerHierarchyCode IS NULL OR ATTM.CustomerHierarchyCode = '')  AND (ATTM.CategoryCode1 IS NULL OR ATTM.CategoryCode1 = 0 OR ATTM.CategoryCode1 = " + xnappselfieMain.getCustomerDetails().getCategoryCode1() + ")" +
						" AND (ATTM.CategoryCode2 IS NULL OR ATTM.CategoryCode2 = 0 OR ATTM.CategoryCode2 = " + xnappselfieMain.getCustomerDetails().getCategoryCode2() + ")" +
						" AND (ATTM.CategoryCode3 IS NULL OR ATTM.CategoryCode3 = 0 OR ATTM.CategoryCode3 = " + xnappselfieMain.getCustomerDetails().getCategoryCode3() + ")" +
						" AND (ATTM.CategoryCode4 IS NULL OR ATTM.CategoryCode4 = 0 OR ATTM.CategoryCode4 = " + xnappselfieMain.getCustomerDetails().getCategoryCode4() + ")" +
						" AND (ATTM.CategoryCode5 IS NULL OR ATTM.CategoryCode5 = 0 OR ATTM.CategoryCode5 = " + xnappselfieMain.getCustomerDetails().getCategoryCode5() + ")" +
						" AND (ATTM.CategoryCode6 IS NULL OR ATTM.CategoryCode6 = 0 OR ATTM.CategoryCode6 = " + xnappselfieMain.getCustomerDetails().getCategoryCode6() + ")" +
						" AND (ATTM.CategoryCode7 IS NULL OR ATTM.CategoryCode7 = 0 OR ATTM.CategoryCode7 = " + xnappselfieMain.getCustomerDetails().getCategoryCode7() + ")" +
						" AND (ATTM.CategoryCode8 IS NULL OR ATTM.CategoryCode8 = 0 OR ATTM.CategoryCode8 = " + xnappselfieMain.getCustomerDetails().getCategoryCode8() + ")" +
						" AND (ATTM.CategoryCode9 IS NULL OR ATTM.CategoryCode9 = 0 OR ATTM.CategoryCode9 = " + xnappselfieMain.getCustomerDetails().getCategoryCode9() + ")";
				replaceData.put("\\?Condition",strCondition);
				cursor = xnappselfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT ATT.AppThemeTemplateCode, ATT.AppThemeTemplateID FROM xdAppThemeTemplate AS ATT " +
						" INNER JOIN xdAppThemeTemplateMapping  AS ATTM ON ATT.DistributorID = ATTM.DistributorID AND ATT.AppThemeTemplateID = ATTM.AppThemeTemplateID " +
						" ?RtCustomerJoin " +
						" WHERE ATT.DistributorID = ?DistributorID AND ATT.PrincipleID = ATTM.PrincipleID AND " +
						"(ATTM.DistributorCategoryCode IS NULL OR ATTM.DistributorCategoryCode = '' OR ATTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
						" ORDER BY ATT.AppThemeTemplateID DESC LIMIT 1 ",replaceData);
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					xnappselfieMain.setAppThemeTemplateID(DbCommon.getIntFromCursor(cursor,"AppThemeTemplateID"));
					strTemplateCode = DbCommon.getStringFromCursor(cursor,"AppThemeTemplateCode");
				} else {
					// The third pass takes mappings with no hierarchy code and no category codes
					// at all, each tested with IS NULL only.
					replaceData.put("\\?RtCustomerJoin","");
					replaceData.put("\\?Condition"," AND ATTM.CustomerHierarchyCode IS NULL AND ATTM.CategoryCode1 IS NULL AND ATTM.CategoryCode2 IS NULL " +
							" AND ATTM.CategoryCode3 IS NULL AND ATTM.CategoryCode4 IS NULL AND ATTM.CategoryCode5 IS NULL AND ATTM.CategoryCode6 IS NULL " +
							" AND ATTM.CategoryCode7 IS NULL AND ATTM.CategoryCode8 IS NULL AND ATTM.CategoryCode9 IS NULL ");
					cursor = xnappselfieMain.getXSDBAdapter().getRecordsWithRawQuery("SELECT ATT.AppThemeTemplateCode, ATT.AppThemeTemplateID FROM xdAppThemeTemplate AS ATT " +
							" INNER JOIN xdAppThemeTemplateMapping  AS ATTM ON ATT.DistributorID = ATTM.DistributorID AND ATT.AppThemeTemplateID = ATTM.AppThemeTemplateID " +
							" ?RtCustomerJoin " +
							" WHERE ATT.DistributorID = ?DistributorID AND ATT.PrincipleID = ATTM.PrincipleID AND " +
							"(ATTM.DistributorCategoryCode IS NULL OR ATTM.DistributorCategoryCode = '' OR ATTM.DistributorCategoryCode = '?DistributorCategoryCode' ) ?Condition " +
							" ORDER BY ATT.AppThemeTemplateID DESC LIMIT 1 ",replaceData);
					if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
						xnappselfieMain.setAppThemeTemplateID(DbCommon.getIntFromCursor(cursor,"AppThemeTemplateID"));
						strTemplateCode = DbCommon.getStringFromCursor(cursor,"AppThemeTemplateCode");
					} else {
						// Zero means no theme was found; getAppThemeDetails then queries with
						// template ID 0.
						xnappselfieMain.setAppThemeTemplateID(0);
					}
				}
			}
		} catch (Exception e) {
			XnappLog.logException("getAppThemeTemplateCode", e, "DBCustomer");
		}finally {
			try{
				replaceData.clear();
				if(cursor!=null && !cursor.isClosed())
					cursor.close();
			} catch (Exception e) {
				XnappLog.logException("getAppThemeTemplateCode", e, "DBCustomer");
			}
		}
		return strTemplateCode;
	}

	/**
	 * Sets the user attributes outlet_subtype_code and outlet_subtype_desc from the level-2
	 * hierarchy entry whose Parent_Hierarchy is a prefix of the given code, and returns the same
	 * User. Only the first matching row is used; with none, the attributes are not set.
	 */
	public static User getCustomerHierarchyDetails(int iDistributorId, String strHierarchyCode, User user) {

		LinkedHashMap<String, String> replaceData = new LinkedHashMap<>();
		Cursor cursor = null;
		try {
			replaceData.put("\\?HierarchyCode", CommonMethods.checkForNullStrings(strHierarchyCode));
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
					"SELECT Hierarchy_Code, Hierarchy_Name FROM xdCustomerHierarchy " +
							"WHERE Hierarchy_Level = 2 AND INSTR(?HierarchyCode,Parent_Hierarchy) = 1  AND DistributorID = ?DistributorID " +
							"order by Hierarchy_Level",replaceData);
			if (cursor != null && cursor.moveToFirst()) {
				user.setAttribute("outlet_subtype_code",
						cursor.getString(cursor.getColumnIndex("Hierarchy_Code")));
				user.setAttribute("outlet_subtype_desc",
						cursor.getString(cursor.getColumnIndex("Hierarchy_Name")));
			}
		} catch (Exception e) {
			XnappLog.logException("getCustomerHierarchyDetails", e, "DBCustomer");
		} finally {
			try{
				replaceData.clear();
				if(cursor != null && !cursor.isClosed()) cursor.close();
			} catch (Exception e) {
				XnappLog.logException("getCustomerHierarchyDetails", e, "DBCustomer");
			}
		}
		return user;
	}

	/**
	 * Sets the user attributes salesroute_code and salesroute_desc to comma-separated lists of all
	 * the distributor's route codes and names. Each value is appended with a trailing comma and
	 * the last comma is cut off, so rows R1/North and R2/South give R1,R2 and North,South.
	 */
	public static User getSalesRouteDetails(int iDistributorId, User user) {

		LinkedHashMap<String, String> replaceData = new LinkedHashMap<>();
		String strSalesRouteCode = "";
		String strSalesRouteDesc = "";
		Cursor cursor = null;
		try {
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
					"SELECT  RouteCode, RouteName FROM RtRouteDetails " +
							"WHERE DistributorID = ?DistributorID",replaceData);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// A NULL code or name is appended as the text null by string concatenation.
					strSalesRouteCode += cursor.getString(cursor.getColumnIndex("RouteCode")) + ",";
					strSalesRouteDesc += cursor.getString(cursor.getColumnIndex("RouteName")) + ",";
				} while (cursor.moveToNext());
			}
			// With no routes both strings are empty, lastIndexOf returns -1 and substring throws,
			// so the catch logs it and neither attribute is set.
			user.setAttribute("salesroute_code",
					strSalesRouteCode.substring(0, strSalesRouteCode.lastIndexOf(',')));
			user.setAttribute("salesroute_desc",
					strSalesRouteDesc.substring(0, strSalesRouteDesc.lastIndexOf(',')));

		} catch (Exception e) {
			XnappLog.logException("getSalesRouteDetails", e, "DBCustomer");
		} finally {
			try{
				replaceData.clear();
				if(cursor != null && !cursor.isClosed()) cursor.close();
			} catch (Exception e) {
				XnappLog.logException("getSalesRouteDetails", e, "DBCustomer");
			}
		}
		return user;
	}
	/**
	 * Loads the attribute values of the theme template chosen by getAppThemeTemplateCode into the
	 * singleton. AttributeType 1 goes to setStrToolBarColor, 6 to setStrFooterColor, 3 to
	 * setStrNumPadColor, 4 to setStrPositiveBtnColor and 5 to setStrNegativeBtnColor. Other types
	 * are ignored, and when several rows share a type the last one read wins.
	 */
	public static void getAppThemeDetails(int iDistributorId){
		LinkedHashMap<String, String> replaceData = new LinkedHashMap<>();
		Cursor cursor = null;
		try{
			replaceData.put("\\?DistributorID", String.valueOf(iDistributorId));
			// The template ID is read from the singleton, so getAppThemeTemplateCode must run
			// first for these values to belong to the chosen template.
			replaceData.put("\\?AppThemeTemplateID", String.valueOf(XnappSelfieMain.getInstance().getAppThemeTemplateID()));
			cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(
					"SELECT  ATAM.AttributeType, ATTA.AttributeValue FROM xdAppThemeTemplateAttribute AS ATTA" +
							" INNER JOIN xdAppThemeAttributeMaster AS ATAM ON ATTA.AttributeID = ATAM.AttributeID" +
							" WHERE ATTA.DistributorID = ?DistributorID AND AppThemeTemplateID = ?AppThemeTemplateID",replaceData);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The type is read again for each comparison; since the tested types all
					// differ, at most one setter fires per row.
					if(cursor.getInt(cursor.getColumnIndex("AttributeType")) == 1) {
						XnappSelfieMain.getInstance().setStrToolBarColor(
								cursor.getString(cursor.getColumnIndex("AttributeValue")));
					}
					if(cursor.getInt(cursor.getColumnIndex("AttributeType")) == 6) {
						XnappSelfieMain.getInstance().setStrFooterColor(
								cursor.getString(cursor.getColumnIndex("AttributeValue")));
					}
					if(cursor.getInt(cursor.getColumnIndex("AttributeType")) == 3) {
						XnappSelfieMain.getInstance().setStrNumPadColor(
								cursor.getString(cursor.getColumnIndex("AttributeValue")));
					}
					if(cursor.getInt(cursor.getColumnIndex("AttributeType")) == 4) {
						XnappSelfieMain.getInstance().setStrPositiveBtnColor(
								cursor.getString(cursor.getColumnIndex("AttributeValue")));
					}
					if(cursor.getInt(cursor.getColumnIndex("AttributeType")) == 5) {
						XnappSelfieMain.getInstance().setStrNegativeBtnColor(
								cursor.getString(cursor.getColumnIndex("AttributeValue")));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			XnappLog.logException("getAppThemeDetails", e, "DBCustomer");
		} finally {
			// The cursor is closed whether the loop finished or an exception was logged.
			if(cursor != null && !cursor.isClosed()) cursor.close();
		}
	}

}
