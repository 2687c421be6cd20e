/*
 * Computes taxes for sales transactions from the tax master rows stored per distributor. Header
 * taxes pair each tax master row, in query order, with one character of a tax mask string. A row
 * applies only where its character is '1'. A row flagged IncludePreviousTax is charged on the
 * amount already raised by earlier taxes, so taxes cascade. Item taxes come from one row per item
 * tax ID, as a percentage or, failing that, a fixed amount per unit. calculateItemLevelTax clears
 * marrListTaxDetails and calculateHeaderTax appends to it, so item tax must run before header tax
 * to keep both sets of rows.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.structure.TaxDetails;
import com.evdenor.xnapp.xnappselfie.structure.TaxMaster;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Iterator;

public class BlTaxCalculation extends BusinessLogicBase {

	/**
	 * Tax master rows of the distributor, reloaded by the methods that pair them with a mask; row
	 * i matches mask character i.
	 */
	public ArrayList<TaxMaster> arrListTaxHeaderDetails = null;
	/**
	 * Per-tax results: item rows from calculateItemLevelTax, plus header rows (item number 0,
	 * empty item code) appended by calculateHeaderTax.
	 */
	public ArrayList<TaxDetails> marrListTaxDetails = null;
	/**
	 * Percentage of the last mask-selected row reached by calculateHeaderTax, even a zero one; it
	 * is not reset when that method returns 0 early.
	 */
	public double headerLevelTax = 0;

	public BlTaxCalculation(Context context){
		super(context);
		// Both lists are created once and reused; the methods clear and refill them rather than
		// replacing them.
		arrListTaxHeaderDetails = new ArrayList<>();
		marrListTaxDetails = new ArrayList<>();		
	}

	public ArrayList<TaxDetails> getArrListTaxDetails() {
		return marrListTaxDetails;
	}

	public double getHeaderLevelTax() {
		return headerLevelTax;
	}
	
	/**
	 * Calculate Tax based upon the Tax Structure defined with those for which
	 * tax is to be applied
	 * 
	 * @param amount
	 * @param distributorID
	 * @return
	 */
	public double calculateHeaderTax(double amount, int distributorID ) {
		// tempAmount is the running base for cascading taxes: it grows by each tax applied, while
		// amount stays the original base.
		double tempAmount = amount;
		double taxAmount = 0;
		double totalTaxAmount = 0;
		double taxableAmount = 0;
		TaxMaster objTaxMaster = null;
		TaxDetails objTaxDetails = null;
		int ctrForTaxReverseIndex = 0;
		String reverseTax = "";
		// Clearing here makes each call rebuild the row list from the database instead of adding
		// to rows from earlier calls.
		arrListTaxHeaderDetails.clear();
		
		Cursor taxMasterCursor = null;
		
		try {
			taxMasterCursor = DbTaxCalculation.getTaxMaster(distributorID);
			if( taxMasterCursor != null ){
				// An empty result leaves the list empty, so the loop below applies nothing and the
				// total is 0.
				if( taxMasterCursor.moveToFirst()){
					do{
						objTaxMaster = new TaxMaster();
						objTaxMaster.setTaxID(taxMasterCursor.getInt(taxMasterCursor.
															getColumnIndex("TaxID")));
						objTaxMaster.setTaxDescription(taxMasterCursor.getString(taxMasterCursor.
																  getColumnIndex("TaxDescription")));
						objTaxMaster.setTaxPercentage(taxMasterCursor.getDouble(taxMasterCursor.
																	getColumnIndex("TaxPercentage")));
						objTaxMaster.setFixedAmount(taxMasterCursor.getDouble(taxMasterCursor.
																  getColumnIndex("FixedAmount")));
						objTaxMaster.setIncludePreviousTax(taxMasterCursor.getInt(taxMasterCursor.
																	  getColumnIndex("IncludePreviousTax")));
						arrListTaxHeaderDetails.add(objTaxMaster);
					}while( taxMasterCursor.moveToNext());
				}
			}

			// The customer's TaxId acts as a mask: character i set to '1' switches on tax master
			// row i.
			reverseTax = mainApp.getCustomerDetails().getTaxId();
			// No tax when the customer or location turns taxes off or the mask is empty or
			// "00000"; the cursor is still closed by the finally block.
			if( (mainApp.getCustomerDetails().getIsTaxable() == 0)
					||(mainApp.getLocationParameters().getCalculateTaxes() == 0) ||
					( reverseTax == null || reverseTax.length() == 0 || reverseTax.equals("00000")) ){
				return 0;
			}

			Iterator<TaxMaster> iterator = arrListTaxHeaderDetails.iterator();
			while (iterator.hasNext()) {
				objTaxMaster = (TaxMaster) iterator.next();
				// A mask shorter than the row list leaves the remaining rows untaxed; extra mask
				// characters are ignored.
				if( ctrForTaxReverseIndex >= reverseTax.length())
					break;
				if( reverseTax.charAt(ctrForTaxReverseIndex) == '1' ){
					headerLevelTax = objTaxMaster.getTaxPercentage();
					if( headerLevelTax > 0){
						// Example: amount 100, mask "11", rows of 10% then 5% with
						// IncludePreviousTax set: first tax 10, tempAmount 110, second tax 5.5,
						// total 15.5; without the flag the second tax would be 5.
						if (objTaxMaster.getIncludePreviousTax() == 0)
							taxAmount = objTaxMaster.getTaxPercentage() * amount;
						else
							taxAmount = objTaxMaster.getTaxPercentage() * tempAmount;
						taxAmount = taxAmount / 100;
						
						// Only a positive tax produces a detail row and raises the cascade base.
						if (taxAmount > 0) {
							objTaxDetails = new TaxDetails();
							objTaxDetails.setTaxID(objTaxMaster.getTaxID());
							if (objTaxMaster.getIncludePreviousTax() == 0)
								taxableAmount = amount;
							else
								taxableAmount = tempAmount;
							objTaxDetails.setTaxableAmount(taxableAmount);
							objTaxDetails.setItemNumber(0);
							objTaxDetails.setTaxAmount(taxAmount);
							objTaxDetails.setItemCode("");
							marrListTaxDetails.add(objTaxDetails);
							tempAmount = tempAmount + taxAmount;
							totalTaxAmount = totalTaxAmount + taxAmount;
						}
					}
				}
				ctrForTaxReverseIndex++;
			}
			
		} catch (Exception ex) {
			// On any failure the total accumulated so far is returned.
			XnappLog.logException("calculateHeaderTax",ex,getClass().getSimpleName());
		} finally {
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}		
		return totalTaxAmount;
	}
/**
 * Sets the tax display value to the item level tax display 
 * @param transactionDetails
 * @param applicationContext
 */
	public void setDisplayTaxValue(TransactionDetails transactionDetails, Context applicationContext) {
		Cursor taxMasterCursor = null;
		try {
			arrListTaxHeaderDetails.clear();

			// Loads the same rows as calculateHeaderTax, but for the app's current distributor.
			taxMasterCursor = DbTaxCalculation.getTaxMaster(XnappSelfieMain.getInstance().getDistributorId());
			if( taxMasterCursor != null ){
				if( taxMasterCursor.moveToFirst()){
					do{
						TaxMaster objTaxMaster = new TaxMaster();
						objTaxMaster.setTaxID(taxMasterCursor.getInt(taxMasterCursor.
															getColumnIndex("TaxID")));
						objTaxMaster.setTaxDescription(taxMasterCursor.getString(taxMasterCursor.
																  getColumnIndex("TaxDescription")));
						objTaxMaster.setTaxPercentage(taxMasterCursor.getDouble(taxMasterCursor.
																	getColumnIndex("TaxPercentage")));
						objTaxMaster.setFixedAmount(taxMasterCursor.getDouble(taxMasterCursor.
																  getColumnIndex("FixedAmount")));
						objTaxMaster.setIncludePreviousTax(taxMasterCursor.getInt(taxMasterCursor.
																	  getColumnIndex("IncludePreviousTax")));
						arrListTaxHeaderDetails.add(objTaxMaster);
					}while( taxMasterCursor.moveToNext());
				}
				taxMasterCursor.close();
			}
			String reverseTax = mainApp.getCustomerDetails().getTaxId();

			if( (mainApp.getCustomerDetails().getIsTaxable() == 0) ||
				(mainApp.getLocationParameters().getCalculateTaxes() == 0 ) ||	
					( reverseTax == null || reverseTax.length() == 0 || reverseTax.equals("00000")) ){
				// Untaxed customers see the plain item price.
				transactionDetails.setItemExciseTaxDisplay(transactionDetails.getItemPrice());
			}else{

				int ictrForTaxReverseIndex = 0;
				// Each mask-selected row overwrites the item's percentage and fixed amount, so the
				// last '1' row wins; with no '1' the item keeps the values it already had.
				for (TaxMaster temparrListTaxHeaderDetail : arrListTaxHeaderDetails) {
					if (ictrForTaxReverseIndex < reverseTax.length()) {
						if (reverseTax.charAt(ictrForTaxReverseIndex) == '1') {
							transactionDetails.setTaxPercentage(temparrListTaxHeaderDetail.getTaxPercentage());
							transactionDetails.setFixedAmount(temparrListTaxHeaderDetail.getFixedAmount());
						}
						ictrForTaxReverseIndex++;
					} else {
						break;
					}
				}
				double exciseTaxAmount = 0;
				// A percentage takes precedence over a fixed amount. Example: price 20, item
				// promotion 2, 10% gives 1.8 and a display value of 21.8; with no percentage and a
				// fixed 1.5 it is 21.5.
				if( transactionDetails.getTaxPercentage() > 0 ){
					double newItemPrice = transactionDetails.getItemPrice()
							- transactionDetails.getItemTotalPromotion();
					exciseTaxAmount = (transactionDetails.getTaxPercentage() / 100) * newItemPrice;
				}else{
					if (transactionDetails.getFixedAmount() > 0)
						exciseTaxAmount = transactionDetails.getFixedAmount();
				}
				transactionDetails.setItemExciseTaxDisplay(transactionDetails.getItemPrice() + exciseTaxAmount);
			}
		} catch (Exception ex) {
			XnappLog.logException("setDisplayTaxValue",ex,getClass().getSimpleName());
		} finally {
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}

	}
	
	/**
	 * Get Tax Percentage based upon the Tax ID 
	 * @param pTaxId
	 * @return
	 */
	public double getTaxPercentage( int pTaxId ) {
		double taxPercentage = 0;
		Cursor taxMasterCursor = null;
		arrListTaxHeaderDetails.clear();
		try {
			taxMasterCursor = DbTaxCalculation.getTaxMaster(XnappSelfieMain.getInstance().getDistributorId());
			if( taxMasterCursor != null ){
				if (taxMasterCursor.moveToFirst()) {
					do {
						TaxMaster objTaxMaster = new TaxMaster();
						objTaxMaster.setTaxID(taxMasterCursor.getInt(taxMasterCursor
								.getColumnIndex("TaxID")));
						objTaxMaster.setTaxDescription(taxMasterCursor
								.getString(taxMasterCursor
										.getColumnIndex("TaxDescription")));
						objTaxMaster.setTaxPercentage(taxMasterCursor
								.getDouble(taxMasterCursor
										.getColumnIndex("TaxPercentage")));
						objTaxMaster.setFixedAmount(taxMasterCursor
								.getDouble(taxMasterCursor
										.getColumnIndex("FixedAmount")));
						objTaxMaster.setIncludePreviousTax(taxMasterCursor
								.getInt(taxMasterCursor
										.getColumnIndex("IncludePreviousTax")));
						arrListTaxHeaderDetails.add(objTaxMaster);
					} while (taxMasterCursor.moveToNext());
				}
			}

			// The mask comes from the tax ID's record rather than the customer. The result is the
			// percentage of the last row whose character is '1', or 0 if none. A null mask throws
			// inside the try, which is logged and leaves 0.
			String reverseTax = DbTaxCalculation.getTaxID(pTaxId, mainApp.getDistributorId());
			int ictrForTaxReverseIndex = 0;
			for (TaxMaster temparrListTaxHeaderDetail : arrListTaxHeaderDetails) {
				if( ictrForTaxReverseIndex >= reverseTax.length())
					break;
				if (reverseTax.charAt(ictrForTaxReverseIndex) == '1')
					taxPercentage = temparrListTaxHeaderDetail.getTaxPercentage();
				ictrForTaxReverseIndex++;
			}
		} catch (Exception ex) {
			XnappLog.logException("getTaxPercentage",ex,getClass().getSimpleName());
		} finally {
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}
		return taxPercentage;
	}
	/**
	 * Get Cascade Header Tax 
	 * @param pTaxId
	 * @return
	 */
	public double getCaseCadeHeaderTax(int pTaxId) {
		double taxPercentage = 0;
		Cursor taxMasterCursor = null;

		try {
			// Unlike getTaxPercentage, the shared list is not cleared first, so these rows are
			// appended after any rows already held and the mask is matched from the list's start.
			taxMasterCursor = DbTaxCalculation.getTaxMaster(XnappSelfieMain.getInstance().getDistributorId());
			if( taxMasterCursor != null ){
				if (taxMasterCursor.moveToFirst()) {
					do {
						TaxMaster objTaxMaster = new TaxMaster();
						objTaxMaster.setTaxID(taxMasterCursor.getInt(taxMasterCursor
								.getColumnIndex("TaxID")));
						objTaxMaster.setTaxDescription(taxMasterCursor
								.getString(taxMasterCursor
										.getColumnIndex("TaxDescription")));
						objTaxMaster.setTaxPercentage(taxMasterCursor
								.getDouble(taxMasterCursor
										.getColumnIndex("TaxPercentage")));
						objTaxMaster.setFixedAmount(taxMasterCursor.getDouble(taxMasterCursor
								.getColumnIndex("FixedAmount")));
						objTaxMaster.setIncludePreviousTax(taxMasterCursor
								.getInt(taxMasterCursor
										.getColumnIndex("IncludePreviousTax")));
						arrListTaxHeaderDetails.add(objTaxMaster);
					} while (taxMasterCursor.moveToNext());
				}
			}
				
			// Returns the percentage of the last row selected by the mask, or 0 if none.
			String reverseTax = DbTaxCalculation.getTaxID(pTaxId, mainApp.getDistributorId());
			int ictrForTaxReverseIndex = 0;
			for (TaxMaster temparrListTaxHeaderDetail : arrListTaxHeaderDetails){
				if( ictrForTaxReverseIndex >= reverseTax.length())
					break;
				if (reverseTax.charAt(ictrForTaxReverseIndex) == '1') {
					taxPercentage = temparrListTaxHeaderDetail.getTaxPercentage();
				}
				ictrForTaxReverseIndex++;
			}				
			
		} catch (Exception ex) {
			XnappLog.logException("getCaseCadeHeaderTax",ex,getClass().getSimpleName());
		} finally {
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}
		return taxPercentage;
	}
	/**
	 * Calculate Item Level Tax 
	 * @param arrItemsDetails
	 * @param distributorID
	 * @return
	 */
	public double calculateItemLevelTax( ArrayList<TransactionDetails> arrItemsDetails, int distributorID ) {
		double totalTaxAmount = 0;
		Cursor taxMasterCursor = null;
		try {
			// Starts the detail list afresh on each call, which also drops any header rows
			// appended earlier.
			marrListTaxDetails.clear();
			Iterator<TransactionDetails> iterator = arrItemsDetails.iterator();
			while (iterator.hasNext()) {
				TransactionDetails objTransactionDetails = (TransactionDetails) iterator.next();
				// Free goods, and items whose tax ID parses to 0, get no tax and no detail row.
				if( objTransactionDetails.getIsFreeGood() == 0) {
					double itemTotalTax = 0;
					double taxPercentage = 0;
					double fixedAmount = 0;
					double itemNewPrice = 0;
					
					int taxId = CommonMethods.convertStringToInteger(objTransactionDetails.getTaxId());
					if (taxId != 0) {
						// Each item's lookup is guarded on its own, so a failing query is logged
						// and that item falls through, normally with zero percentage and fixed
						// amount, while the loop continues.
						try{
							taxMasterCursor = DbTaxCalculation.selectItemLevelTax(taxId, distributorID);
							if( taxMasterCursor != null && taxMasterCursor.moveToFirst()){
								taxPercentage = taxMasterCursor.getDouble(taxMasterCursor.getColumnIndex("TaxPercentage"));
								fixedAmount = taxMasterCursor.getDouble(taxMasterCursor.getColumnIndex("FixedAmount"));
							}
						}catch(Exception ex){
							XnappLog.logException("calculateItemLevelTax- taxMasterCursor",ex,getClass().getSimpleName());
						}finally{
							if( taxMasterCursor != null && !taxMasterCursor.isClosed())
								taxMasterCursor.close();
						}
						
						// Percentage tax is per unit, on the price after item and header
						// promotions, then multiplied by quantity. Example: price 50, item
						// promotion 5, header share 5, 10% gives 4 per unit; quantity 3 adds 12 to
						// the total.
						if (taxPercentage > 0) {
							objTransactionDetails.setTaxPercentage(taxPercentage);
							itemNewPrice = objTransactionDetails.getItemPrice() 
									- objTransactionDetails.getItemTotalPromotion()
									- objTransactionDetails.getHeaderPromotionComponent();	
							itemTotalTax = (taxPercentage / 100) * itemNewPrice;
							objTransactionDetails.setItemExciseTax(itemTotalTax);
							totalTaxAmount += itemTotalTax * objTransactionDetails.getItemQuantity();
							// Net amount is recomputed only when tax applies, using the excise
							// just set.
							applyOnNetAmount(objTransactionDetails);
						} else if (fixedAmount > 0) {
							itemTotalTax = fixedAmount;
							objTransactionDetails.setItemExciseTax(itemTotalTax);
							totalTaxAmount += itemTotalTax * objTransactionDetails.getItemQuantity();
							applyOnNetAmount(objTransactionDetails);
						} else
							itemTotalTax = 0;
						TaxDetails objTaxDetails = new TaxDetails();
						objTaxDetails.setItemNumber(objTransactionDetails.getItemNumber());
						objTaxDetails.setTaxID(taxId);
						objTaxDetails.setTaxableAmount(itemNewPrice);
						objTaxDetails.setTaxAmount(itemTotalTax);
						objTaxDetails.setItemCode(objTransactionDetails.getItemCode());
						// contains relies on TaxDetails.equals to decide which rows count as
						// duplicates and are skipped.
						if( !marrListTaxDetails.contains(objTaxDetails))
							marrListTaxDetails.add(objTaxDetails);						
					}
				}	
			}
		} catch (Exception ex) {
			XnappLog.logException("calculateItemLevelTax",ex,getClass().getSimpleName());
		} finally {
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}
		return totalTaxAmount;
	}	

	/**
	 * Set Net Amount
	 * @param objTransactionDetails
	 */
	public final void applyOnNetAmount(TransactionDetails objTransactionDetails) {
		// The unit price adds deposit and excise and subtracts promotion, then is scaled by
		// LdtcQtywrtUOM rather than getItemQuantity. Example: price 10, deposit 1, promotion 2,
		// excise 0.8, quantity 5 gives 49.
		double itemNewPrice = objTransactionDetails.getItemPrice() 
				+ objTransactionDetails.getItemDeposit()
				- objTransactionDetails.getItemTotalPromotion() 
				+ objTransactionDetails.getItemExciseTax();
		double itemNetAmount = objTransactionDetails.getLdtcQtywrtUOM() * itemNewPrice;
		objTransactionDetails.setNetAmount(itemNetAmount);
	}		

	/**
	 * Set Item level tax
	 * @param transactionDetails
	 * @param applicationContext
	 */
	public void setDisplayTax(TransactionDetails transactionDetails, Context applicationContext) {
		double itemNewPrice = 0;
		double taxPercentage = 0;
		double fixedAmount = 0;
		int taxId = CommonMethods.convertStringToInteger(transactionDetails.getTaxId());
		Cursor taxMasterCursor = null;
		try {
			if (taxId != 0) {
				// The percentage and fixed amount found are stored on the item, so later calls
				// skip the query; an item with either value already set is not reloaded.
				if ((transactionDetails.getTaxPercentage() == 0)
						&& (transactionDetails.getFixedAmount() == 0)) {
					taxMasterCursor = DbTaxCalculation.selectItemLevelTax(taxId, XnappSelfieMain.getInstance()
							.getDistributorId());
					if( taxMasterCursor != null && taxMasterCursor.moveToFirst() ){
						taxPercentage = taxMasterCursor.getDouble(taxMasterCursor
								.getColumnIndex("TaxPercentage"));
						fixedAmount = taxMasterCursor.getDouble(taxMasterCursor
								.getColumnIndex("FixedAmount"));
						
						transactionDetails.setTaxPercentage(taxPercentage);
						transactionDetails.setFixedAmount(fixedAmount);
					}
				}
				// Unlike setDisplayTaxValue, the percentage applies to the full price with no
				// promotion deducted. Example: price 20 at 10% shows 22. A tax ID of 0 shows the
				// plain price.
				if (transactionDetails.getTaxPercentage() > 0) {
					itemNewPrice = (transactionDetails.getTaxPercentage() / 100)
							* transactionDetails.getItemPrice();
				} else if (transactionDetails.getFixedAmount() > 0) {
					itemNewPrice = transactionDetails.getFixedAmount();
				} else
					itemNewPrice = 0;
			}
			transactionDetails.setItemExciseTaxDisplay(itemNewPrice
					+ transactionDetails.getItemPrice());
		} catch (Exception ex) {
			XnappLog.logException("setDisplayTax",ex,getClass().getSimpleName());
		} finally {
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}

	}
	/**
	 * Sets the item price of casecade headre tax
	 * @param itemPrice
	 * @param pTaxId
	 * @param calculateTaxes
	 * @param taxMasterCursor
	 * @return
	 */
	public static double getItemPriceByCaseCadeHeaderTax( double itemPrice, String pTaxId,
														  int calculateTaxes, Cursor taxMasterCursor){
		// The caller owns the cursor: it is read from its first row and is not closed here. Taxes
		// off, or an empty or "00000" mask, return the price unchanged.
		if((calculateTaxes == 0) || 
				( pTaxId == null || pTaxId.length() == 0 || pTaxId.equals("00000"))){
			return itemPrice;
		}
		
		double itemNewPrice = 0 ;
		double tempItemPrice = itemPrice;
		double taxPercentage = 0 ;
		int includePreviousTax = 0;
		double headerLevelTax = 0;
		
		if( taxMasterCursor != null && taxMasterCursor.moveToFirst()){
			int ictrForTaxReverseIndex = 0;
			do{
				taxPercentage = taxMasterCursor.getDouble(taxMasterCursor
						.getColumnIndex("TaxPercentage"));
				includePreviousTax = taxMasterCursor.getInt(taxMasterCursor
						.getColumnIndex("IncludePreviousTax"));
				// Row values are read before this length check; rows beyond the mask length are
				// skipped.
				if( ictrForTaxReverseIndex >= pTaxId.length())
					break;
				if (pTaxId.charAt(ictrForTaxReverseIndex) == '1') {
					if (taxPercentage > 0) {
						// Cascades as calculateHeaderTax does: price 10, mask "11", 10% then 5%
						// with IncludePreviousTax adds 1 + 0.55 and returns 11.55.
						if (includePreviousTax == 0)
							itemNewPrice = (taxPercentage * itemPrice) / 100;
						else
							itemNewPrice = (taxPercentage * tempItemPrice) / 100;
						if (itemNewPrice > 0) {
							tempItemPrice = tempItemPrice + itemNewPrice;
							headerLevelTax = headerLevelTax + itemNewPrice;
						}
					}
				}
				ictrForTaxReverseIndex++;
			}while( taxMasterCursor.moveToNext());
		}
		
		itemPrice = itemPrice + headerLevelTax;
		return itemPrice ;
	}
	/**
	 * Sets tax amount for the item and add it to the item price and returns the item price
	 * @param pTaxId
	 * @param itemPrice
	 * @param distributorId
	 * @return
	 */
	public static double getItemPriceByLineTax( int pTaxId, double itemPrice, int distributorId){
		double itemNewPrice = 0 ;
		double taxPercentage = 0 ;
		double fixedAmount = 0;
		Cursor taxMasterCursor = null;

		try{
			
			// Tax ID 0 returns the price unchanged; a percentage wins over a fixed amount.
			// Example: price 10 at 5% returns 10.5; with a fixed 2 and no percentage, 12.
			if( pTaxId != 0 ){
				taxMasterCursor = DbTaxCalculation.selectItemLevelTax(pTaxId, distributorId);

				if( taxMasterCursor != null && taxMasterCursor.moveToFirst()){
					taxPercentage = taxMasterCursor.getDouble(taxMasterCursor
							.getColumnIndex("TaxPercentage"));
					fixedAmount = taxMasterCursor.getDouble(taxMasterCursor
							.getColumnIndex("FixedAmount"));
				}
				
				if(taxPercentage > 0 )
					itemNewPrice =  itemPrice * (taxPercentage/100);
				else if( fixedAmount > 0 )
					itemNewPrice =  fixedAmount;
			}
		}catch(Exception ex){
			// On failure the price is returned plus whatever tax was computed before the error,
			// normally none.
			XnappLog.logException("getItemPriceByLineTax",ex,"SyncMethods");
		}finally{
			if( taxMasterCursor != null && !taxMasterCursor.isClosed())
				taxMasterCursor.close();
		}
		itemPrice = itemPrice + itemNewPrice;
		return itemPrice;
	}
	
	/**
	 * Gets the promotions applied for VAT 
	 * @param pDistributorID
	 * @param invoiceValue
	 * @return
	 */
	public static double getPromotionForVat(int pDistributorID, double invoiceValue){
		double promotionPercentage = 0;
		double changedInvoiceValue = invoiceValue;
		// The query runs before the try, so an exception from it reaches the caller and is not
		// logged here.
		Cursor promotionCursor = DbTaxCalculation.getPromotionVat(pDistributorID);
		int promotionToBeApplied = -1;
		try{
			if( promotionCursor != null && promotionCursor.moveToFirst()){
				do{
					int promotionTypeCode = promotionCursor.getInt(promotionCursor
							.getColumnIndex("PromotionTypeCode"));
					double promotionAmount = promotionCursor.getDouble(promotionCursor
							.getColumnIndex("PromotionAmount"));

					// The amounts of all rows are summed, but the type code of the last row alone
					// decides how the sum is used.
					promotionToBeApplied = promotionTypeCode;
					promotionPercentage += promotionAmount;
				}while( promotionCursor.moveToNext());
			}
			
			double deductedValue = 0;
			// Type 1 deducts the sum as a flat amount capped at the invoice value; any other code,
			// including -1 when there are no rows, treats it as a percentage. Example: amounts 5
			// and 10 of type 2 on 200 deduct 30, leaving 170; of type 1 on 12 they deduct 12,
			// leaving 0.
			if( promotionToBeApplied == 1)
				deductedValue = Math.min(promotionPercentage, invoiceValue);
			else	
				deductedValue = invoiceValue * promotionPercentage/100;
			changedInvoiceValue = invoiceValue - deductedValue;
			
		}catch(Exception ex){
			XnappLog.logException("getPromotionForVat",ex,"SyncMethods");
		}finally{
			if( promotionCursor != null && !promotionCursor.isClosed())
				promotionCursor.close();	
		}
		return changedInvoiceValue;
	}	
}
