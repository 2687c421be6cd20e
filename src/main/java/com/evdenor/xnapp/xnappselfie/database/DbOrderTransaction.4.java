package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DbOrderTransaction {

	public static int getCartItemCount(int distributorId, int customerOrderType) {
		Cursor curCartItemCountDetails = null;
		LinkedHashMap<String, String> hshParamCartItemCount = new LinkedHashMap<String, String>();
		int itemCount = 0;
		try {
			hshParamCartItemCount.put("\\?SalesDate",	CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
			String query;
			if(customerOrderType == 2){
				hshParamCartItemCount.put("\\?DistributorId", String.valueOf(distributorId));

				query =	"SELECT COUNT(*) FROM XoHeldOrder AS HD"+ ""+
				" INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId != ?DistributorId AND HD.ItemQuantity > 0" +
				" AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
				"((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
				"AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";

			}else if(customerOrderType == 0
					&& XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() == 1){
				query = "SELECT COUNT(*) FROM XoHeldOrder AS HD " +
						"INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber WHERE HD.ItemQuantity > 0" +
						" AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
						"((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
						"AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
				itemCount = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query, hshParamCartItemCount);
			} else {
				hshParamCartItemCount.put("\\?DistributorId", String.valueOf(distributorId));

				query =	"SELECT COUNT(*) FROM XoHeldOrder AS HD" +
						" INNER JOIN RTProduct AS P ON P.ItemNumber = HD.ItemNumber " +
						" AND P.DistributorID = HD.DistributorId WHERE HD.DistributorId = ?DistributorId AND HD.ItemQuantity > 0" +
						" AND P.ItemNumber NOT IN(SELECT ItemNumber FROM RtExclusionItem WHERE  " +
						"((StartDate IS NULL AND EndDate IS NULL) OR (StartDate = '' AND EndDate = '') OR (strftime('%Y-%m-%d %H:%M:%S', StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
						"AND strftime('%Y-%m-%d %H:%M:%S', EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate))))";
			}

			if(customerOrderType != 0 ||
					XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableInAppProviderSwitch() != 1){
				curCartItemCountDetails = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hshParamCartItemCount);
				if(curCartItemCountDetails != null && curCartItemCountDetails.moveToFirst()) {
					itemCount = curCartItemCountDetails.getInt(0);
				}
			}
		} catch (Exception e) {
			XnappLog.logException("getCartItemCount", e, "DbOrderTransaction");
		} finally {
			if (curCartItemCountDetails != null) {
				curCartItemCountDetails.close();
			}
		}
		return itemCount;
	}
	/**
	 * Returns the minimum XO order value for the given distributor.
	 */
	public static double getMinimumXOOrderValueForCart(int distributorId) {
		double minimumXOOrderValue = 0;
		LinkedHashMap<String, String> hshParams = new LinkedHashMap<String, String>();
		Cursor cur = null;
		try {
			hshParams.put("\\?DistributorID", String.valueOf(distributorId));
			String query = "SELECT MinimumXOOrderValue FROM RtCustomerInfo WHERE DistributorID = ?DistributorID";
			cur = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query, hshParams);
			if(cur != null && cur.moveToFirst()) {
				minimumXOOrderValue = cur.getFloat(cur.getColumnIndex("MinimumXOOrderValue"));
			}
		}catch (Exception e) {
            XnappLog.logException("getMinimumXOOrderValueForCart", e, "DbOrderTransaction");
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return minimumXOOrderValue;
	}

	public static int getCartItemCount() {
		int itemCount = 0;
		LinkedHashMap<String, String> hshParamCartItemCount = new LinkedHashMap<String, String>();
		try
		{
			hshParamCartItemCount.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
			String query="";
			query = " SELECT " +
					"COUNT(*) FROM XoHeldOrder AS HD " +
					"INNER JOIN RTProduct AS P " +
					"ON P.ItemNumber = HD.ItemNumber " +
					"WHERE HD.ItemQuantity > 0 AND HD.DistributorId = ?DistributorID";
			query = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLQuery(query,hshParamCartItemCount);
			itemCount = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(query);
		}
		catch(Exception e)
		{
			XnappLog.logException("getCartItemCount" , e, "DbOrderTransaction");
		}
		finally
		{
			hshParamCartItemCount.clear();
		}
		return itemCount;
	}

	public static void insertOrderDetail(int distributorId, int tenantId, int internalDocumentNo,TransactionDetails cObjTransactionDetail ) {
		LinkedHashMap<String,String>hashParams=new LinkedHashMap<String,String>();
		try {
			hashParams.clear();
			hashParams.put("\\?DistributorId",String.valueOf(distributorId));
			hashParams.put("\\?TenantId",String.valueOf(tenantId));
			hashParams.put("\\?TransactionKey",String.valueOf(internalDocumentNo));
			hashParams.put("\\?SequenceNumber",cObjTransactionDetail.getTransactionType());
			hashParams.put("\\?ItemNumber",String.valueOf(cObjTransactionDetail.getItemNumber()));
			hashParams.put("\\?ItemQuantity",String.valueOf(cObjTransactionDetail.getItemQuantity()));
			hashParams.put("\\?AlternativeQty",String.valueOf(cObjTransactionDetail.getAlternativeQty()));
			hashParams.put("\\?UnitCost",cObjTransactionDetail.getUnitCost());
			hashParams.put("\\?ItemPrice",String.valueOf(cObjTransactionDetail.getItemPrice()));
			hashParams.put("\\?ItemDeposit",String.valueOf(cObjTransactionDetail.getItemDeposit()));
			hashParams.put("\\?ItemTotalPromotion",String.valueOf(cObjTransactionDetail.getItemTotalPromotion()));
			hashParams.put("\\?ItemExciseTax",String.valueOf(cObjTransactionDetail.getItemExciseTax()));
			hashParams.put("\\?IsFreeGood",String.valueOf(cObjTransactionDetail.getIsFreeGood()));
			hashParams.put("\\?ItemDisplayQty",CommonMethods.checkForNullStrings(cObjTransactionDetail.getDisplayQty()));
			hashParams.put("\\?ItemDisplayUOM",CommonMethods.checkForNullStrings(cObjTransactionDetail.getDisplayQtyUOM()));
			hashParams.put("\\?TransactionType",String.valueOf(1));
			hashParams.put("\\?DistributedPromotionAmount",String.valueOf(cObjTransactionDetail.getHeaderPromotionComponent()));
			hashParams.put("\\?SalesmanID",String.valueOf(cObjTransactionDetail.getSalesmanId()));
			hashParams.put("\\?UserID",String.valueOf(cObjTransactionDetail.getUserId()));
			hashParams.put("\\?ItemCode",CommonMethods.checkForNullStrings(cObjTransactionDetail.getItemCode()));

            XnappLog.logWrite("saveOrderDetail: ItemNumber:" + cObjTransactionDetail.getItemNumber()+",Qty:" + cObjTransactionDetail.getItemQuantity()
                    + ",ItemPrice:" + cObjTransactionDetail.getItemPrice()
                    + ",Promo:" + cObjTransactionDetail.getItemTotalPromotion()
                    + ",FreeGood:" + cObjTransactionDetail.getIsFreeGood()
                    + ",ItemDisplayQty:" + cObjTransactionDetail.getDisplayQty()
                    + ", ItemDisplayQtyUOM:" + cObjTransactionDetail.getDisplayQtyUOM()
                    + ", SalesmanID: " + cObjTransactionDetail.getSalesmanId()
                    + ", UserID: " + cObjTransactionDetail.getUserId(), "DbOrderTransaction");


			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO XoSODetail " +
							"(DistributorId, TenantID, TransactionKey, SequenceNumber, ItemNumber, " +
							"ItemQuantity, AlternativeQty, UnitCost, ItemPrice, ItemTotalPromotion, " +
							"ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM, TransactionType, " +
							"DistributedPromotionAmount, SalesmanID, UserID, ItemCode) " +
							"VALUES" +
							" ( ?DistributorId,?TenantId, ?TransactionKey, ?SequenceNumber, " +
							"?ItemNumber,?ItemQuantity,?AlternativeQty,?UnitCost,?ItemPrice," +
							"?ItemTotalPromotion,?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, " +
							"?ItemDisplayUOM, ?TransactionType, ?DistributedPromotionAmount, " +
							"?SalesmanID, ?UserID, ?ItemCode)",
					hashParams);
		}
		catch(Exception exp) {
            XnappLog.logException("insertOrderDetail", exp, "DbOrderTransaction");
		} finally
		{
			hashParams.clear();
		}
	}
	public static void insertOrderHistory(int distributorID,int tenantID,int internalDocumentNo,String sequenceNumber,
										  int itemNumber, double itemQuantity, double itemPrice, double itemDeposit,
										  double itemTotalPromotion,double itemExciseTax, String isFreeGood, String displayQty,
										  int salesLineID, String displayQtyUOM){
		LinkedHashMap<String,String>hashParams=new LinkedHashMap<String,String>();
		try {
			hashParams.clear();
			hashParams.put("\\?DistributorID",String.valueOf(distributorID));
			hashParams.put("\\?TenantID",String.valueOf(tenantID));
			hashParams.put("\\?SalesLineID",String.valueOf(salesLineID));
			hashParams.put("\\?InternalDocumentNo",String.valueOf(internalDocumentNo));
			hashParams.put("\\?SequenceNumber",sequenceNumber);
			hashParams.put("\\?ItemNumber",String.valueOf(itemNumber));
			hashParams.put("\\?ItemQuantity",String.valueOf(itemQuantity));
			hashParams.put("\\?ItemPrice",String.valueOf(itemPrice));
			hashParams.put("\\?ItemDeposit",String.valueOf(itemDeposit));
			hashParams.put("\\?ItemTotalPromotion",String.valueOf(itemTotalPromotion));
			hashParams.put("\\?ItemExciseTax",String.valueOf(itemExciseTax));
			hashParams.put("\\?IsFreeGood",isFreeGood);
			hashParams.put("\\?ItemDisplayQty",CommonMethods.checkForNullStrings(displayQty));
			hashParams.put("\\?ItemDisplayUOM",CommonMethods.checkForNullStrings(displayQtyUOM));

            XnappLog.logWrite("saveOrderDetailHistory: ItemNumber:" + itemNumber
                    + ",Qty:" + itemQuantity
                    + ",ItemPrice:" + itemPrice
                    + ",Promo:" + itemTotalPromotion
                    + ",FreeGood:" + isFreeGood
                    + ",ItemDisplayQty:" + displayQty
                    + ",ItemDisplayQtyUOM:" + displayQtyUOM, "DbOrderTransaction");

            XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO " +
					"XoHstSODetail " +
					"(DistributorId, TenantID, SalesLineID, InternalDocumentNo," +
					"SequenceNumber, ItemNumber, ItemQuantity, ItemPrice, ItemTotalPromotion, " +
					"ItemExciseTax, IsFreeGood, ItemDisplayQty, ItemDisplayQtyUOM) VALUES" +
					" ( ?DistributorID,?TenantID, ?SalesLineID, ?InternalDocumentNo, " +
					"?SequenceNumber, ?ItemNumber,?ItemQuantity,?ItemPrice,?ItemTotalPromotion," +
					"?ItemExciseTax,?IsFreeGood, ?ItemDisplayQty, ?ItemDisplayUOM)",
					hashParams);
		}
		catch(Exception exp) {
            XnappLog.logException("insertOrderHistory", exp, "DbOrderTransaction");
		}
		finally{
			hashParams.clear();
		}
	}

	public static void insertPromoDetail(int distributorId, int tenantId, int internalDocumentNo,PromoAssignedDetails promoDetail) {
		LinkedHashMap<String,String>hashParams=new LinkedHashMap<String,String>();
		try {
			hashParams.clear();
			hashParams.put("\\?DistributorId", String.valueOf(distributorId));
			hashParams.put("\\?TenantId", String.valueOf(tenantId));
			hashParams.put("\\?TransactionKey", String.valueOf(internalDocumentNo));
			if(promoDetail.getItemNumber()==0){
				hashParams.put("\\?ItemNumber","null");
			}else {
				hashParams.put("\\?ItemNumber", String.valueOf(promoDetail.getItemNumber()));
			}
			hashParams.put("\\?PromotionTypeCode", String.valueOf(promoDetail.getPromotionTypeCode()));
			hashParams.put("\\?PromotionAmount", String.valueOf(promoDetail.getPromotionAmount()));
			hashParams.put("\\?PromotionQuantity", String.valueOf(promoDetail.getPromotionQuantity()));
			if(promoDetail.getPromotionPlanNumber()==0){
				hashParams.put("\\?PromotionPlanNumber","null");
			}else {
				hashParams.put("\\?PromotionPlanNumber", String.valueOf(promoDetail.getPromotionPlanNumber()));
			}
			hashParams.put("\\?PromoChgIndicator", String.valueOf(promoDetail.getPromoChgIndicator()));
			hashParams.put("\\?PromotionIndicator", CommonMethods.checkForNullStrings(promoDetail.getPromotionIndicator()));
			hashParams.put("\\?PromotionIndicator","0");
			hashParams.put("\\?SlabNumber","0");
			hashParams.put("\\?ItemTransactionType","1");
			hashParams.put("\\?ItemCode",CommonMethods.checkForNullStrings(promoDetail.getItemCode()));
			hashParams.put("\\?PromotionCode",CommonMethods.checkForNullStrings(promoDetail.getPromotionCode()));

			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("INSERT INTO " +
							"xoSOPromoDetail " +
							"(DistributorId, TenantID," +
							"TransactionKey,ItemNumber," +
							"PromotionTypeCode,PromotionAmount," +
							"PromotionQuantity,PromotionPlanNumber, " +
							"PromoChgIndicator,PromotionIndicator, " +
							"SlabNumber, ItemTransactionType, ItemCode, PromotionCode)" +
							"VALUES " +
							"(?DistributorId,?TenantId,?TransactionKey," +
							"?ItemNumber, " +
							"?PromotionTypeCode,?PromotionAmount," +
							"?PromotionQuantity,?PromotionPlanNumber,?PromoChgIndicator," +
							"?PromotionIndicator, " +
							"?SlabNumber, ?ItemTransactionType, ?ItemCode, ?PromotionCode)",
					hashParams);
		}
		catch(Exception exp) {
            XnappLog.logException("insertPromoDetail", exp, "DbOrderTransaction");
		} finally {
			hashParams.clear();
		}
	}

	public static void updatePromotionQuota(int customerID, int distributorId, int promotionPlanNumber, String promotionQuotaCode,
											double promotionAchieved, boolean isCodePromotion, int promotionQuotaLevelID) {
		LinkedHashMap<String, String> hashParams = new LinkedHashMap<>();
		try {
			hashParams.put("\\?PromotionAchieved", String.valueOf(promotionAchieved));
			hashParams.put("\\?PromotionPlanNumber", String.valueOf(promotionPlanNumber));
			hashParams.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(promotionQuotaCode));
			hashParams.put("\\?CustomerID", String.valueOf(customerID));
			hashParams.put("\\?DistributorID", String.valueOf(distributorId));

			hashParams.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
			hashParams.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));


			// Quota level: 0 = customer, 1 = route, 2 = location
			if (isCodePromotion)
				switch (promotionQuotaLevelID) {
					case 0:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", hashParams);
						break;
					case 1:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", hashParams);
						break;
					case 2:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", hashParams);
						break;
					default:
						break;
				}
			else {
				switch (promotionQuotaLevelID) {
					case 0:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtCustomerPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND CustomerID = ?CustomerID AND DistributorId = ?DistributorID", hashParams);
						break;
					case 1:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE RtRoutePromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionPlanNumber = ?PromotionPlanNumber AND RouteNumber = ?RouteNumber AND DistributorId = ?DistributorID", hashParams);
						break;
					case 2:
						XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate("UPDATE xdLocationPromotionQuota SET PromotionAchieved = PromotionAchieved + ?PromotionAchieved, PromotionApplied = COALESCE(PromotionApplied, 0) + ?PromotionAchieved WHERE PromotionQuotaCode = ?PromotionQuotaCode AND LocationID = ?LocationID AND DistributorId = ?DistributorID", hashParams);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
            XnappLog.logException("updatePromotionQuota", e, "DbOrderTransaction");
		} finally {
			hashParams.clear();
		}
	}

	public static void insertTrnTaxDetail(
			int distributorId, int tenantId, int taxCode, double TaxableAmount,
			double TaxAmount, int itemNumber, int trnKey, String itemCode){
		LinkedHashMap<String,String>hshParams=new LinkedHashMap<String,String>();
		try {
			hshParams.put("\\?DistributorId",String.valueOf(distributorId));
			hshParams.put("\\?TenantID",String.valueOf(tenantId));
			hshParams.put("\\?TransactionKey", String.valueOf(trnKey));
			hshParams.put("\\?TaxCode", String.valueOf(taxCode));
			hshParams.put("\\?TaxableAmount", String.valueOf(TaxableAmount));
			hshParams.put("\\?TaxAmount", String.valueOf(TaxAmount));
			hshParams.put("\\?ItemCode", CommonMethods.checkForNullStrings(itemCode));
			if(itemNumber == 0)
				hshParams.put("\\?ItemNumber", "null");
			else
				hshParams.put("\\?ItemNumber", String.valueOf(itemNumber));
			XnappSelfieMain.getInstance().getXSDBAdapter().executeInsertOrUpdate(
					"INSERT INTO XoSOTaxDetail" +
							"(DistributorId, TenantID, TransactionKey,ItemNumber," +
							"TaxCode,TaxableAmount,TaxAmount, ItemCode) " +
							"VALUES " +
							"(?DistributorId, ?TenantID,?TransactionKey,?ItemNumber," +
							"?TaxCode,?TaxableAmount,?TaxAmount, ?ItemCode)",
					hshParams);
		} catch (Exception exp) {
            XnappLog.logException("insertTrnTaxDetail", exp, "DbOrderTransaction");
		} finally{
			hshParams.clear();
		}
	}

	public static int getLastTransactionKey() {
		int lastTrnKey = -1;
		LinkedHashMap<String,String>hshParams=new LinkedHashMap<String,String>();
		Cursor curTrnKey = null;
		try{
			hshParams.put("\\?DistributorID",String.valueOf(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId()));
			String query = "SELECT TransactionKey from XoSOHeader WHERE DistributorID = ?DistributorID order by TransactionKey desc limit 1";
			curTrnKey = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query,hshParams);
			if(curTrnKey != null && curTrnKey.moveToFirst())
				lastTrnKey = curTrnKey.getInt(curTrnKey.getColumnIndex("TransactionKey"));
		}
		catch(Exception ex){
            XnappLog.logException("getLastTransactionKey", ex, "DbOrderTransaction");
		}
		finally{
			if(curTrnKey != null && !curTrnKey.isClosed())
				curTrnKey.close();
			hshParams.clear();
		}
		return lastTrnKey;
	}

}
