package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class DbOrderTransaction {

	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static ArrayList<OrderComparisonDetails> getOrderComparisonDetails(String filenumber, int distributorId, int hasFileErrors, int principalId, int customerId, String hhtOrderNo) {
		Cursor rs = null, rsSalesDetail = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		ArrayList<OrderComparisonDetails> orderComparison = new ArrayList<>();
		try{
			params.clear();
			String condition = "OH.SAPNO = '" + escapeSqlText(filenumber) + "'";
			if(hasFileErrors == 5){
				condition = "OH.HHTOrderNo = '" + escapeSqlText(hhtOrderNo) + "'";
			}
			params.put("\\?OrderNo", condition);
			params.put("\\?DistributorID", String.valueOf(distributorId));
			if(hasFileErrors == 5 && XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1)
				rs = getOrderHistoryDetails(principalId, distributorId, filenumber, customerId, hasFileErrors);
			else
				rs = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT DISTINCT HSD.InternalDocumentNo, HSD.ItemNumber, P.ItemCode, P.ItemTypeCode, CASE WHEN (PI.ItemDescription = '' OR PI.ItemDescription IS NULL) THEN P.ItemDescription ELSE PI.ItemDescription END AS ItemDescription, CASE WHEN (PI.ItemDescriptionA = '' OR PI.ItemDescriptionA IS NULL) THEN CASE WHEN (P.ItemDescriptionA = '') THEN P.ItemDescription ELSE COALESCE(P.ItemDescriptionA, P.ItemDescription) END ELSE PI.ItemDescriptionA END AS ItemDescriptionA, " +
						"P.PackSize, HSD.ItemQuantity AS RequestQty, COALESCE(SD.ItemQuantity,0) AS ItemQuantity, CASE WHEN COALESCE(SD.ItemQuantity,0) = 0 THEN 1 WHEN HSD.ItemQuantity = COALESCE(SD.ItemQuantity,0) THEN 0 WHEN HSD.ItemQuantity > COALESCE(SD.ItemQuantity,0) THEN 2 WHEN HSD.ItemQuantity < COALESCE(SD.ItemQuantity,0) THEN 3 END AS OrderStatus, COALESCE((SD.ItemQuantity * (SD.ItemPrice - SD.ItemTotalPromotion + SD.ItemExciseTax)), 0) AS TotalPrice," +
						"HSD.ItemDisplayQty, HSD.ItemDisplayQtyUOM, HSD.IsFreeGood" +
						" FROM xoHstSODetail AS HSD" +
						" INNER JOIN XoHstSOHeader AS HSH ON HSH.DistributorID = HSD.DistributorID AND HSH.InternalDocumentNo = HSD.InternalDocumentNo" +
						" INNER JOIN RtOrderHistory AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo  AND OH.DistributorID = HSH.DistributorID" +
						" INNER JOIN RtProduct AS P ON P.ItemNumber = HSD.ItemNumber  AND P.DistributorID = HSH.DistributorID" +
						" LEFT JOIN xdProductImage AS PI ON PI.ItemCode = P.ItemCode AND PI.DistributorID = HSH.DistributorID " +
						" LEFT JOIN xdSalesDetail AS SD ON SD.DocumentNumber = OH.SAPNO AND SD.DistributorID = HSH.DistributorID AND SD.ItemNumber = HSD.ItemNumber AND HSD.IsFreeGood = SD.IsFreeGood" +
						" WHERE  ?OrderNo  AND HSD.DistributorID = ?DistributorID AND HSH.TransactionType =11" +
                        " ORDER BY  COALESCE(PI.SequenceNumber,P.SequenceNumber),COALESCE(PI.ItemDescription,P.ItemDescription)", params);
			String itemDescription;
			String itemDescriptionAlternate;
			if (AppConfig.language.equalsIgnoreCase("English")) {
				itemDescription = "ItemDescription";
				itemDescriptionAlternate = "ItemDescriptionA";
			} else {
				itemDescription = "ItemDescriptionA";
				itemDescriptionAlternate = "ItemDescription";
			}

			if (rs != null && rs.moveToFirst()) {
				do {
					OrderComparisonDetails orderComparisonDetail = new OrderComparisonDetails();
					orderComparisonDetail.setItemDescription(rs.getString(rs.getColumnIndex(itemDescription)));
					orderComparisonDetail.setItemDescriptionA(rs.getString(rs.getColumnIndex(itemDescriptionAlternate)));
					orderComparisonDetail.setItemCode(rs.getString(rs.getColumnIndex("ItemCode")));
					orderComparisonDetail.setPackSize(rs.getString(rs.getColumnIndex("PackSize")));
					double orderQty = rs.getDouble(rs.getColumnIndex("RequestQty"));
					orderComparisonDetail.setOrdQty(orderQty);
					orderComparisonDetail.setIsFreeGood(rs.getInt(rs.getColumnIndex("IsFreeGood")));
					orderComparisonDetail.setItemTypecode(rs.getInt(rs.getColumnIndex("ItemTypeCode")));
					orderComparisonDetail.setStatus(-1);
					if(hasFileErrors == 5 && XnappSelfieMain.getInstance().getPrincipleParameters().getRealTimeStockCheck() == 1){
						orderComparisonDetail.setInvQty(rs.getDouble(rs.getColumnIndex("ItemQuantity")));
						orderComparisonDetail.setStatus(rs.getInt(rs.getColumnIndex("OrderStatus")));
						orderComparisonDetail.setTotalPrice(rs.getDouble(rs.getColumnIndex("TotalPrice")));
					}else{
						rsSalesDetail = getSalesDetails(filenumber, rs.getString(rs.getColumnIndex("ItemNumber")));
						if(rsSalesDetail != null && rsSalesDetail.moveToFirst()){
							orderComparisonDetail.setTotalPrice(rsSalesDetail.getDouble(rsSalesDetail.getColumnIndex("TotalPrice")));
							double invQty = rsSalesDetail.getDouble(rsSalesDetail.getColumnIndex("ItemQuantity"));
							orderComparisonDetail.setInvQty(invQty);
							int status = -1;
							if(invQty == 0)
								status = 1;
							else if (orderQty == invQty)
								status = 0;
							else if (orderQty > invQty)
								status = 2;
							else if (orderQty < invQty)
								status = 3;
							orderComparisonDetail.setStatus(status);
						}else
							orderComparisonDetail.setStatus(1);
					}
					String displayQtyUOM = DbUOM.getDisplayQtyUOM(orderComparisonDetail.getItemCode(), orderComparisonDetail.getItemTypecode(), false,distributorId);
					orderComparisonDetail.setDisplayQtyUOM(displayQtyUOM);
					String displayOrdQty = DbUOM.getDisplayQty(orderComparisonDetail.getItemCode(), orderComparisonDetail.getOrdQty(), 0, orderComparisonDetail.getItemTypecode(), distributorId);
					orderComparisonDetail.setDisplayOrdQty(displayOrdQty);
					String displayInvQty = DbUOM.getDisplayQty(orderComparisonDetail.getItemCode(), orderComparisonDetail.getInvQty(), 0, orderComparisonDetail.getItemTypecode(), distributorId);
					orderComparisonDetail.setDisplayInvQty(displayInvQty);
					orderComparison.add(orderComparisonDetail);
				} while (rs.moveToNext());
			}
		}catch (Exception ex){
			XnappLog.logException("getOrderComparisonDetails:", ex, DbOrderTransaction.class.getSimpleName());
		}finally {
			if (rs != null && !rs.isClosed())
				rs.close();
			if (rsSalesDetail != null && !rsSalesDetail.isClosed())
				rsSalesDetail.close();
		}
		return orderComparison;
	}

	public static Cursor getSalesDetails(String filenumber, String itemNumber) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		Cursor rs = null;
		try {
			params.clear();
			params.put("\\?DocumentNumber", escapeSqlText(CommonMethods.checkForNullStrings(filenumber)));
			params.put("\\?ItemNumber", CommonMethods.checkForNullStrings(itemNumber));
			String query = "SELECT SUM( COALESCE(ItemQuantity,0)) AS ItemQuantity, ItemNumber ,SUM(COALESCE((ItemQuantity * (ItemPrice - ItemTotalPromotion + ItemExciseTax)), 0)) AS TotalPrice" +
					" FROM xdSalesDetail" +
					" WHERE DocumentNumber = '?DocumentNumber'" +
					" AND ItemNumber = ?ItemNumber" +
					" GROUP BY ItemCode, IsFreeGood";
			rs = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, params);
		} catch (Exception e) {
			XnappLog.logException("getSalesDetails:", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
		return rs;
	}

	public static void updateOrderDocumentNumber(String documentNumberStr, int documentNumber, String universalKey, int distributorId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?DocumentPrefix", escapeSqlText(documentNumberStr));
			params.put("\\?DocumentNumber", String.valueOf(documentNumber));
			params.put("\\?SyncKey", escapeSqlText(universalKey));
			query = "UPDATE XoSOHeader Set DocumentPrefix = '?DocumentPrefix', DocumentNumber = ?DocumentNumber Where DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
		} catch (Exception e) {
			XnappLog.logException("updateOrderDocumentNumber : ", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void deleteSalesmanHeldOrder(int distributorId, int salesmanId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SalesmanId", String.valueOf(salesmanId));
			query = "Delete FROM xoHeldOrder Where DistributorId = ?DistributorID AND SalesmanId = '?SalesmanId'";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);

			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);

		} catch (Exception e) {
			XnappLog.logException("deleteSalesmanHeldOrder : ", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void deleteTransactionDetails(String universalKey, int distributorId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SyncKey", escapeSqlText(universalKey));
			query = " SELECT TransactionKey FROM XoSOHeader WHERE DistributorId = ?DistributorID AND SyncKey = '?SyncKey'";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			int transactionKey = (int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
			params.put("\\?TransactionKey", String.valueOf(transactionKey));
			query = " DELETE FROM XoSoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
			query = " DELETE FROM XoSOTaxDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
			query = " DELETE FROM XoSOPromoDetail WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
			query = " DELETE FROM XoSOHeader WHERE DistributorId = ?DistributorID AND TransactionKey = ?TransactionKey";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query, params);
			XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(query);
		} catch (Exception e) {
			XnappLog.logException("deleteTransactionDetails : ", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void copySoDetailToHeldOrder(String syncKey, int distributorId) {
		Cursor rsTransaction = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		int customerID = 0;

		try {
			XnappSelfieMain instance = XnappSelfieMain.getInstance();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?SyncKey", syncKey);
			query = " SELECT TransactionKey, CustomerID FROM XoSOHeader WHERE DistributorId = " + distributorId +
					" AND SyncKey = '" + escapeSqlText(syncKey) + "'";

			rsTransaction = instance.getXSDBAdapter().getRecordsWithRawQuery(query, params);

			int transactionKey = 0;
			if (rsTransaction != null && rsTransaction.moveToFirst()) {
				transactionKey = rsTransaction.getInt(rsTransaction.getColumnIndex("TransactionKey"));
				customerID = rsTransaction.getInt(rsTransaction.getColumnIndex("CustomerID"));
			}

			query = "INSERT INTO XoHeldOrder (DistributorId, CustomerId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, TotalValue, ItemCode, ItemDescription) " +
					" SELECT DistributorId," + customerID + " AS CustomerId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM  xoSODetail AS SD" +
					" INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE DistributorId = " + distributorId +
					" AND TransactionKey = " + transactionKey;

			String heldOrderUploadID = UUID.randomUUID().toString();
			String heldOrderUpload = " INSERT INTO xoHeldOrderUpload (DistributorId, HeldOrderUploadId, ItemNumber, ItemQuantity, ItemDisplayQty, ItemDisplayQtyUOM, ItemDisplayQtyUOM, TotalValue, ItemCode, ItemDescription) " +
					" SELECT SD.DistributorId, '" + heldOrderUploadID + "' AS HeldOrderUploadId, SD.ItemNumber, SD.ItemQuantity, SD.ItemDisplayQty, SD.ItemDisplayQtyUOM, SD.ItemDisplayQtyUOMA, 0 AS TotalValue, P.ItemCode AS ItemCode, P.ItemDescription AS ItemDescription" +
					" FROM xoSODetail AS SD" +
					" INNER JOIN RtProduct AS P ON P.ItemNumber = SD.ItemNumber" +
					" WHERE DistributorId = " + distributorId +
					" AND TransactionKey = " + transactionKey;

			instance.getXSDBAdapter().executeNonQuery(query);
			instance.getXSDBAdapter().executeNonQuery(heldOrderUpload);
		} catch (Exception e) {
			XnappLog.logException("CopySoDetailToHeldOrder:", e, DbOrderTransaction.class.getSimpleName());

		} finally {
			if (rsTransaction != null && !rsTransaction.isClosed())
				rsTransaction.close();
		}
	}

	public static void insertCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			params.clear();
			String query;
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?TenantID", String.valueOf(tenantId));
			params.put("\\?LocationID", String.valueOf(locationId));
			params.put("\\?CustomerID", String.valueOf(customerId));
			params.put("\\?ItemNumber", String.valueOf(itemNumber));
			query = "INSERT INTO XoCustomerFavourites(DistributorID, TenantID, LocationID, CustomerID, ItemNumber) VALUES (?DistributorID, ?TenantID , ?LocationID, ?CustomerID, ?ItemNumber)";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
			insertAddChgCustomerFavourites(distributorId, tenantId, locationId, customerId, itemNumber, 1);
		} catch (Exception e) {
			XnappLog.logException("insertCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void insertAddChgCustomerFavourites(int distributorId, int tenantId, int locationId, int customerId, int itemNumber, int updateStatus) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		try {
			if(!isExistsCustomerFavourites(distributorId, itemNumber)){
				String query;
				params.put("\\?DistributorID", String.valueOf(distributorId));
				params.put("\\?TenantID", String.valueOf(tenantId));
				params.put("\\?LocationID", String.valueOf(locationId));
				params.put("\\?CustomerID", String.valueOf(customerId));
				params.put("\\?ItemNumber", String.valueOf(itemNumber));
				params.put("\\?TransactionKey",  UUID.randomUUID().toString());
				params.put("\\?UpdateStatus", String.valueOf(updateStatus));
				query = "INSERT INTO XoAddChgCustomerFavourites(DistributorID, TransactionKey, TenantID, LocationID, CustomerID, ItemNumber, UpdateStatus) VALUES (?DistributorID, '?TransactionKey' , ?TenantID, ?LocationID, ?CustomerID, ?ItemNumber, ?UpdateStatus)";
				XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
			}else{
				updateCustomerFavourites(distributorId, itemNumber, updateStatus);
			}
		} catch (Exception e) {
			XnappLog.logException("insertAddChgCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static boolean isExistsCustomerFavourites(int distributorId, int itemNumber) {
		String query = " SELECT COUNT(*) FROM XoAddChgCustomerFavourites WHERE ItemNumber = " + itemNumber + " AND DistributorId = "+distributorId ;
		try {
			int count =(int)XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
			if(count>0){
				return true;
			}
		} catch (Exception e) {
			XnappLog.logException("isExistsCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		}
		return false;
	}

	public static void updateCustomerFavourites(int distributorId, int itemNumber, int updateStatus) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.clear();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?ItemNumber", String.valueOf(itemNumber));
			params.put("\\?UpdateStatus", String.valueOf(updateStatus));
			query = "UPDATE XoAddChgCustomerFavourites SET UpdateStatus = ?UpdateStatus WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
		} catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}

	public static void removeCustomerFavourites(int distributorId, int itemNumber) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		String query;
		try {
			params.clear();
			params.put("\\?DistributorID", String.valueOf(distributorId));
			params.put("\\?ItemNumber", String.valueOf(itemNumber));
			query = "DELETE FROM XoCustomerFavourites WHERE DistributorID = ?DistributorID AND ItemNumber = ?ItemNumber";
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(query, params);
		} catch (Exception e) {
			XnappLog.logException("updateCustomerFavourites", e, DbOrderTransaction.class.getSimpleName());
		} finally {
			params.clear();
		}
	}
}
