/*
 * Builds, prices and saves a sales order whose lines live in lists on the shared application
 * object (mainApp). processLoadShoppingCart reloads the cart list from the database and runs
 * promotions, which add free-good lines. It then computes the header totals, coupon and LP
 * promotion amounts and assigns the next document number. calculateOrderValue makes a lighter pass
 * over a second list to publish a running order total. saveOrder writes the header, detail,
 * promotion and tax rows in one database transaction, so the earlier calls must already have
 * filled BlTaxCalculation's tax list and BlPromotionCalculation's promotion state.
 * loadOrderHistoryHeader and loadOrderHistoryDetails read a past order back into the same fields
 * and the same cart list.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;
import com.evdenor.xnapp.xnappselfie.structure.DivisionDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import com.evdenor.xnapp.xnappselfie.structure.TaxDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Order state and arithmetic on top of BusinessLogicBase, which supplies the mainApp and mContext
 * members used throughout. One instance owns one tax helper and one promotion helper, so the
 * promotion, pricing and saving calls below must run on the same instance to share their state.
 */
public class BlOrderTransaction extends BusinessLogicBase {
    public int iTransactionKey;
    public Date transactionDateTime;
    /**
     * Defaults to 1 and is copied unchanged into the saved header by saveOrderHeader.
     */
    public byte paymentType = 1;
    /**
     * Sum of getItemQuantity over every cart line, free goods included, rebuilt by
     * setHeaderProperties.
     */
    public double totalQuantity;
    /**
     * Sum of line net amounts, plus item-level tax when taxes apply; the base on which header tax
     * and discounts are computed.
     */
    public double totalDebitSales;
    /**
     * Header-level tax from BlTaxCalculation.calculateHeaderTax, or the stored value when an order
     * is loaded from history.
     */
    public double totalTaxes;
    /**
     * Running total of conditional discounts and, unless coupon mode is 2, the qualified LP
     * promotion amount.
     */
    public double amountOffTransaction;
    /**
     * Final payable amount: debit sales minus discounts plus taxes, less any coupon and, in coupon
     * mode 2, the LP amount.
     */
    public double balanceDueAmount;
    /**
     * Delivery date text; it may include a time part, which getDeliveryDate strips.
     */
    public String deliveryDate;
    /**
     * Count of non-free-good lines, rebuilt in setHeaderProperties and loadOrderHistoryDetails.
     */
    public int iLineCount;
    public int iDocumentNo;
    /**
     * When non-zero, the history loaders query by this internal document number; when zero they
     * fall back to miRefTransactionKey.
     */
    public int miInternalDocNo;
    public String strDocumentPrefix;
    public double dTotalLineDiscount;
    public double dTotalLineTax;
    public double dGrossAmtWithTax;
    public double dTotalGrossAmt;
    /**
     * Sum of getScratchCardValue over all cart lines, free goods included.
     */
    public double mdScratchCardValue;
    public String scheduledDeliveryDate;
    public String orderComments;
    public int couponNumber;
    public String couponCode;
    public double couponAmount;
    /**
     * LP promotion amount returned by the promotion helper for the "LP" condition code; saved in
     * the header only when dQualificationGap is 0.
     */
    public double dLPPromoAmount;
    /**
     * How much more the order must reach before the LP promotion qualifies; 0 when it qualifies or
     * no LP amount applies.
     */
    public double dQualificationGap;
    /**
     * Copied from BlPromotionCalculation.miOrderQuotaType after each processPromotions run.
     */
    public int orderQuotaType;
    /**
     * Key used by the history loaders when miInternalDocNo is 0.
     */
    public int miRefTransactionKey;
    public BlTaxCalculation blTaxCalculation;
    public BlPromotionCalculation blPromotionCalculation;

    /**
     * Zeroes the coupon, LP and total fields and takes the location's default delivery date, so
     * getDeliveryDate has a value before setDeliveryDate is called. The tax and promotion helpers
     * are created here and kept for the object's lifetime.
     */
    public BlOrderTransaction(Context context) {
        super(context);
        couponNumber = 0;
        couponCode = "";
        couponAmount = 0;
        dLPPromoAmount = 0;
        dQualificationGap = 0;
        orderQuotaType = 0;
        dTotalGrossAmt=0;
        miInternalDocNo = 0;
        deliveryDate = mainApp.getLocationDetails().getDefaultDelDate();
        blTaxCalculation = new BlTaxCalculation(context);
        blPromotionCalculation = new BlPromotionCalculation(context);
    }

    public int getRefTransactionKey() {
        return miRefTransactionKey;
    }

    public void setRefTransactionKey(int miRefTransactionKey) {
        this.miRefTransactionKey = miRefTransactionKey;
    }

    public int getDocumentNo() {
        return iDocumentNo;
    }

    public void setDocumentNo(int value) {
        iDocumentNo = value;
    }

    public String getDocumentPrefix() {
        return strDocumentPrefix;
    }

    public void setDocumentPrefix(String value) {
        strDocumentPrefix = value;
    }

    public double getTotalGrossAmt() {
        return dTotalGrossAmt;
    }

    /**
     * Filled by saveOrderHeader from DbOrderTransaction.getMaxTransactionKey after the header
     * insert succeeds.
     */
    public int getiTransactionKey() {
        return iTransactionKey;
    }

    public void setiTransactionKey(int value) {
        this.iTransactionKey = value;
    }

    public double getTotalDebitSales() {
        return totalDebitSales;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public double getAmountOffTransaction() {
        return amountOffTransaction;
    }
    public double getBalanceDueAmount() {
        return balanceDueAmount;
    }

    public void setBalanceDueAmount(double value) {
        balanceDueAmount = value;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    // No-op: totalTaxes is calculated within this class
    public void setTotalTaxes(double totalTaxes) {
    }

    public String getOrderComments() {
        return orderComments;
    }

    public byte getPaymentType() {
        return paymentType;
    }

    public int getInternalDocNo() {
        return miInternalDocNo;
    }

    public void setInternalDocNo(int miInternalDocNo) {
        this.miInternalDocNo = miInternalDocNo;
    }

    public double getTotalLineDiscount() {
        return dTotalLineDiscount;
    }

    public double getTotalLineTax() {
        return dTotalLineTax;
    }

    public double getdQualificationGap() {
        return dQualificationGap;
    }

    public int getOrderQuotaType() {
        return orderQuotaType;
    }

    /**
     * Returns true only when every write succeeds. All writes sit between beginTransaction and
     * endTransaction; setTransactionSuccess is reached only after the last one. A false header
     * insert, or an exception from any step, ends the transaction without marking it successful,
     * so none of the writes are kept, and the method returns false.
     */
    public boolean saveOrder() {
        boolean bResult = false;

        try {
            XnappLog.logWrite("SaveOrder", "DbOrderTransaction");

            mainApp.getXSDBAdapter().beginTransaction();

            if (saveOrderHeader()) {
                // Detail rows are keyed by the highest transaction key, which is the header row
                // just inserted; this must follow saveOrderHeader.
                saveOrderDetail(DbOrderTransaction.getMaxTransactionKey());
                // Promotion rows and quota updates come from the state BlPromotionCalculation
                // built during the last pricing pass, so saving without pricing first writes stale
                // or empty promotion data.
                blPromotionCalculation.setPromoDetail(DbOrderTransaction.getLastTransactionKey());
                blPromotionCalculation.setPromotionQuota();
                // Writes the tax rows BlTaxCalculation collected while pricing; an exception here
                // is rethrown as RuntimeException and aborts the whole save.
                setTrnTaxDetail(DbOrderTransaction.getLastTransactionKey());
                // remove held order detail for current outlet
                DbOrderTransaction.clearHeldOrder(mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCurrOutletMappingDetails().getCustomerId());

                // Marked only after the held-order cleanup so the cleanup is discarded together
                // with everything else if an earlier step throws.
                mainApp.getXSDBAdapter().setTransactionSuccess();
                bResult = true;
            } else {
                bResult = false;
            }

            mainApp.getXSDBAdapter().endTransaction();
        } catch (Exception ex) {
            mainApp.getXSDBAdapter().endTransaction();
            XnappLog.logException("saveOrder", ex, "BlOrderTransaction");
        }

        return bResult;
    }
    /******************************************************
     * Procedure Name : processLoadShoppingCart
     ******************************************************/
    public void processLoadShoppingCart(CouponDetails objCouponDetails, int iPriceHierarchy) {


        // The steps run in a fixed order. The cart list is reloaded and the free-good list
        // cleared. Previous promotions are cancelled, then promotions are recalculated, which
        // appends free goods to the cart. Header totals are then computed over the full list, and
        // the display strings are set from the amounts those totals stored on each line.
        // Reordering these steps leaves totals or display strings computed from the wrong list.
        loadOrderTakenList(iPriceHierarchy);


        handleOrderFailed();

        processPromotions(iPriceHierarchy);

        setHeaderProperties(objCouponDetails, iPriceHierarchy);

        updateCartDisplayValues();


        // The next document number is one past the last saved for this price hierarchy; a last
        // number of 41 gives 42.
        setDocumentNo(DbOrderTransaction.getLastDocumentNo(iPriceHierarchy) + 1);

        setDocumentPrefix("XSDRT");

        // Stamped at load time and later copied into the saved header by saveOrderHeader.
        setTransactionDateTime(new Date(System.currentTimeMillis()));
    }

    /******************************************************
     * Procedure Name : calculateOrderValue
     ******************************************************/
    public void calculateOrderValue(int iPriceHierarchy) {
        // Uses marrListOrderTakenTotalValue, not the cart list, so the running total can be
        // refreshed without touching the cart that processLoadShoppingCart prepared.
        try {
            // When the application flag is off, nothing is recalculated or broadcast and the last
            // published total stays in place.
            if (mainApp.isEnableCalculateOrderValue()) {
                XnappLog.logWrite("calculateOrderValue", "BlOrderTransaction");
                loadOrderTakenTotalList(iPriceHierarchy);

                // Promotions must be applied before setOrderValue because setOrderValue reads each
                // line's getItemTotalPromotion.
                processPromoForTotal(iPriceHierarchy);

                setOrderValue(iPriceHierarchy);

                // Logs an analytics event with the current line list and total only when
                // add-to-cart is flagged and the cart summary screen is not open.
                if (mainApp.isMbAddToCart() && !OrderSummaryActivity.isShoppingCartOpen)
                    CommonMethods.logAnalyticsEvent(CommonMethods.getCartItemParamsList(
                                    XnappSelfieMain.getInstance().marrListOrderTakenTotalValue,
                                    mainApp.getTotalOrderValue()),
                            "update_cart_detail", true, false);

                // Broadcast so listening screens can refresh the displayed total after the new
                // value has been stored.
                mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.totalordervalue"));
            }

        } catch (Exception ex) {
            XnappLog.logException("calculateOrderValue", ex, "BlOrderTransaction");
        }
    }

    /******************************************************
     * Procedure Name : setOrderValue
     ******************************************************/

    public final void setOrderValue(int iPriceHierarchy) {
        // Computes a running total for the list filled by loadOrderTakenTotalList. Unlike
        // setHeaderProperties, it subtracts no conditional discounts, coupon or LP amount, so the
        // published value is debit sales plus item and header tax only.
        try {
            // Resets so repeated calls recompute from scratch instead of accumulating.
            totalTaxes = 0;
            totalDebitSales = 0;
            amountOffTransaction = 0;
            balanceDueAmount = 0;

            for (TransactionDetails objOrderTakenDetails : mainApp.marrListOrderTakenTotalValue) {

                // Lines flagged "1" for alternative UOM are priced on the alternative quantity;
                // all others use the item quantity.
                if (objOrderTakenDetails.getUseAlternativeUOM() != null && objOrderTakenDetails.getUseAlternativeUOM().equals("1")) {
                    objOrderTakenDetails.setLdtcQtywrtUOM(objOrderTakenDetails.getAlternativeQty());
                } else {
                    objOrderTakenDetails.setLdtcQtywrtUOM(objOrderTakenDetails.getItemQuantity());
                }
                // Example: price 10, deposit 1, promotion 2 and quantity 3 give an extended amount
                // of (10 + 1) × 3 = 33 and a net amount of (10 + 1 − 2) × 3 = 27.
                double extendedAmount = (objOrderTakenDetails.getItemPrice() + objOrderTakenDetails.getItemDeposit()) * (objOrderTakenDetails.getLdtcQtywrtUOM());
                double netAmount = (objOrderTakenDetails.getItemPrice() + objOrderTakenDetails.getItemDeposit() - objOrderTakenDetails.getItemTotalPromotion()) * (objOrderTakenDetails.getLdtcQtywrtUOM());
                objOrderTakenDetails.setExtendedAmount(extendedAmount);
                objOrderTakenDetails.setNetAmount(netAmount);

                // With inclusive tax, the helper sets a display tax on the line, choosing the
                // cascade or plain variant by location parameter; the tax-inclusive gross line is
                // that display value times the quantity.
                if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                    if (mainApp.getLocationParameters().getiApplyCaseCadeHeadrTax() == 1) {
                        blTaxCalculation.setDisplayTaxValue(objOrderTakenDetails, mContext);
                    } else {
                        blTaxCalculation.setDisplayTax(objOrderTakenDetails, mContext);
                    }
                    objOrderTakenDetails.setExtendedAmountTax(objOrderTakenDetails.getItemExciseTaxDisplay() * objOrderTakenDetails.getLdtcQtywrtUOM());
                }
                totalDebitSales += objOrderTakenDetails.getNetAmount();

            }

            // Item-level tax is added only when the location calculates taxes and the customer is
            // taxable; either flag off leaves debit sales as the plain net sum.
            if (mainApp.getLocationParameters().getCalculateTaxes() == 1) {
                if (mainApp.getCustomerDetails().getIsTaxable() == 1) {
                    double itemTaxTotal = blTaxCalculation.calculateItemLevelTax(mainApp.marrListOrderTakenTotalValue, iPriceHierarchy);
                    totalDebitSales += itemTaxTotal;
                }
            }

            // Header tax is computed on debit sales, which by now includes any item-level tax.
            totalTaxes = blTaxCalculation.calculateHeaderTax(totalDebitSales, iPriceHierarchy);
            balanceDueAmount = totalDebitSales + totalTaxes;

            // Update value to shared pref to display in slider menu

            AppConfig.updateSharedPreference(mContext, "XS_KEY_TOTAL_ORDER_VALUE", String.valueOf(balanceDueAmount));
            // The same total is stored in shared preferences and on the application instance, so
            // both readers see the same figure.
            XnappSelfieMain.getInstance().setTotalOrderValue(balanceDueAmount);
        } catch (Exception ex) {
            XnappLog.logException("setOrderValue", ex, "BlOrderTransaction");
        }
    }

    /******************************************************
     * Procedure Name : processPromotions
     ******************************************************/
    public final void processPromotions(int iPriceHierarchy) {

        // Promotions are evaluated on the delivery date when the location's promotion date option
        // is 1, otherwise on the current date and time.
        try {
            String deliveryDate;

            if (mainApp.getLocationParameters().getPromotionDateOption() == 1) {
                deliveryDate = getDeliveryDate();
            } else {
                deliveryDate = CommonMethods.getDateTime(Calendar.getInstance(), false);
            }


            // Restricts the promotion lookup to items actually in the cart, passed as a quoted,
            // comma-separated list.
            String itemList = getSalesItemList(mainApp.marrListOrderTakenDetails);

            blPromotionCalculation.loadCustomerPromotionList(deliveryDate, itemList, iPriceHierarchy);

            // Passes false here, where processPromoForTotal passes true; the helper fills its
            // free-good list during this call.
            blPromotionCalculation.promotionCalculation(false, iPriceHierarchy);

            // Must follow promotionCalculation because it consumes the free-good list the
            // calculation just produced and appends those lines to the cart.
            loadFreeGoodItems(iPriceHierarchy);

            //Set the order quota type as per promotion calculation
            orderQuotaType = blPromotionCalculation.miOrderQuotaType;
        } catch (Exception ex) {
            XnappLog.logException("processPromotions", ex, "BlOrderTransaction");
        }
    }

    /******************************************************
     * Procedure Name : processPromoForTotal
     ******************************************************/
    public final void processPromoForTotal(int iPriceHierarchy) {

        // Mirrors processPromotions for the running-total list but adds no free goods and leaves
        // orderQuotaType unchanged.
        try {
            String deliveryDate;
            if (mainApp.getLocationParameters().getPromotionDateOption() == 1) {
                deliveryDate = getDeliveryDate();
            } else {
                deliveryDate = CommonMethods.getDateTime(Calendar.getInstance(), false);
            }

            String itemList = getSalesItemList(mainApp.marrListOrderTakenTotalValue);

            blPromotionCalculation.loadCustomerPromotionList(deliveryDate, itemList, iPriceHierarchy);

            blPromotionCalculation.promotionCalculation(true, iPriceHierarchy);


        } catch (Exception ex) {
            XnappLog.logException("processPromotions", ex, "BlOrderTransaction");
        }
    }

    /**
     * Rebuilds the cart list from the database with the customer's price column and category
     * filters. Clearing the free-good list here keeps a later loadFreeGoodItems from adding free
     * goods left over from an earlier pass.
     */
    public final void loadOrderTakenList(int iPriceHierarchy) {
        String strOrderBy = "";
        String strItemDescription = "";
        String strItemDescriptionA = "";

        // Empties the existing list object before the field is replaced, so any other holder of
        // the old list also sees it empty.
        mainApp.marrListOrderTakenDetails.clear();
        blPromotionCalculation.getArrListFreeGoodDetails().clear();

        // The active language picks which description column is primary; a non-English setting
        // swaps the two columns.
        if (AppConfig.language.equalsIgnoreCase("English")) {
            strItemDescription = "ItemDescription";
            strItemDescriptionA = "ItemDescriptionA";
        } else {
            strItemDescription = "ItemDescriptionA";
            strItemDescriptionA = "ItemDescription";
        }

        int iCustomerPricingHierarchy = mainApp.getCustomerDetails().getCustomerPricingKey();
        byte customerPriceLevel = mainApp.getCustomerDetails().getCustomerPriceLevel();
        String strPrice = null;

        // Price level 0 reads DefaultDebitPrice; any other level reads its own column, so level 3
        // reads PriceLevel3.
        if (customerPriceLevel == 0) {
            strPrice = "DefaultDebitPrice";
        } else {
            strPrice = "PriceLevel" + customerPriceLevel;
        }

        // Category filter column names come from the location's filter levels; level 2 gives
        // CategoryCode2.
        String strCategoryFilterCustomer = "CategoryCode" + mainApp.getLocationParameters().getProductFilterLevel1();
        String strCategoryFilterOutlet = "CategoryCode" + mainApp.getLocationParameters().getProductFilterLevel2();

        // Passes this object so the database layer can call back into it while building lines.
        mainApp.marrListOrderTakenDetails = DbOrderTransaction.getOrderTakenList(iPriceHierarchy, strOrderBy, strPrice, iCustomerPricingHierarchy, strCategoryFilterCustomer, strCategoryFilterOutlet, strItemDescription, strItemDescriptionA, this);
    }

    /**
     * Same query as loadOrderTakenList but fills marrListOrderTakenTotalValue, the list
     * calculateOrderValue prices. It also clears the shared free-good list, so calling it between
     * processPromotions and saving drops the cart's computed free goods.
     */
    public final void loadOrderTakenTotalList(int iPriceHierarchy) {
        String strOrderBy = "";
        String strItemDescription = "";
        String strItemDescriptionA = "";

        mainApp.marrListOrderTakenTotalValue.clear();
        blPromotionCalculation.getArrListFreeGoodDetails().clear();

        if (AppConfig.language.equalsIgnoreCase("English")) {
            strItemDescription = "ItemDescription";
            strItemDescriptionA = "ItemDescriptionA";
        } else {
            strItemDescription = "ItemDescriptionA";
            strItemDescriptionA = "ItemDescription";
        }

        int iCustomerPricingHierarchy = mainApp.getCustomerDetails().getCustomerPricingKey();
        byte customerPriceLevel = mainApp.getCustomerDetails().getCustomerPriceLevel();
        String strPrice = null;

        if (customerPriceLevel == 0) {
            strPrice = "DefaultDebitPrice";
        } else {
            strPrice = "PriceLevel" + customerPriceLevel;
        }

        String strCategoryFilterCustomer = "CategoryCode" + mainApp.getLocationParameters().getProductFilterLevel1();
        String strCategoryFilterOutlet = "CategoryCode" + mainApp.getLocationParameters().getProductFilterLevel2();

        mainApp.marrListOrderTakenTotalValue = DbOrderTransaction.getOrderTakenList(iPriceHierarchy, strOrderBy, strPrice, iCustomerPricingHierarchy, strCategoryFilterCustomer, strCategoryFilterOutlet, strItemDescription, strItemDescriptionA, this);
    }

    /**
     * Sets the UOM quantity as the pricing methods do and stores a base-unit quantity of item
     * quantity × numerator ÷ denominator as text. Example: quantity 4, numerator 12, denominator 1
     * gives "48.0". This is double division, so a zero denominator gives Infinity or NaN rather
     * than an exception.
     */
    public TransactionDetails initOrderDetails(TransactionDetails orderTakenDetails) {
        if (orderTakenDetails.getUseAlternativeUOM() != null && orderTakenDetails.getUseAlternativeUOM().equals("1")) {
            orderTakenDetails.setLdtcQtywrtUOM(orderTakenDetails.getAlternativeQty());
        } else {
            orderTakenDetails.setLdtcQtywrtUOM(orderTakenDetails.getItemQuantity());
        }

        double dNumerator = orderTakenDetails.getNumerator();
        double dDenominator = orderTakenDetails.getDenominator();

        dNumerator = dNumerator / dDenominator;

        double dDeno = 1000;
        double dResult = 0;
        dResult = orderTakenDetails.getItemQuantity() * dNumerator;
        dResult = dResult * dDeno;
        dResult = dResult / dDeno;

        orderTakenDetails.setBaseUnitQty(String.valueOf(dResult));
        return orderTakenDetails;
    }

    /**
     * Prices one line and fills its display strings, returning the same object. Unlike
     * setHeaderProperties, the net amount here includes excise tax: price 10, deposit 1, promotion
     * 2, excise 0.5 and quantity 3 give (10 + 1 − 2 + 0.5) × 3 = 28.5. An exception is logged and
     * the partly updated line is still returned.
     */
    public TransactionDetails updateOrderQuantities(TransactionDetails objOrderTakenDetails, int iPriceHierarchy) {


        try {
            if (objOrderTakenDetails.getUseAlternativeUOM() != null && objOrderTakenDetails.getUseAlternativeUOM().equals("1")) {
                objOrderTakenDetails.setLdtcQtywrtUOM(objOrderTakenDetails.getAlternativeQty());

            } else {
                objOrderTakenDetails.setLdtcQtywrtUOM(objOrderTakenDetails.getItemQuantity());

            }

            double extendedAmount = (objOrderTakenDetails.getItemPrice() + objOrderTakenDetails.getItemDeposit()) * (objOrderTakenDetails.getLdtcQtywrtUOM());
            double netAmount = (objOrderTakenDetails.getItemPrice() + objOrderTakenDetails.getItemDeposit() - objOrderTakenDetails.getItemTotalPromotion() + objOrderTakenDetails.getItemExciseTax()) * (objOrderTakenDetails.getLdtcQtywrtUOM());

            objOrderTakenDetails.setExtendedAmount(extendedAmount);
            objOrderTakenDetails.setNetAmount(netAmount);

            if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                if (mainApp.getLocationParameters().getiApplyCaseCadeHeadrTax() == 1) {
                    blTaxCalculation.setDisplayTaxValue(objOrderTakenDetails, mContext);
                } else {
                    blTaxCalculation.setDisplayTax(objOrderTakenDetails, mContext);
                }
                objOrderTakenDetails.setExtendedAmountTax(objOrderTakenDetails.getItemExciseTaxDisplay() * objOrderTakenDetails.getLdtcQtywrtUOM());
            }

            // Display value mode 0 shows the rounded extended amount; other modes show the net
            // value and a separate promotion figure.
            if (mainApp.getLocationParameters().getDisplayValueMode() == 0) {
                objOrderTakenDetails.setTotalLineValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(objOrderTakenDetails.getExtendedAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));

            } else {
                double totalLineValue = 0;
                double totalLinePromotion = 0;
                if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                    double dTaxRate = 0;
                    // The cascade option calls calculateHeaderTax on the unit price less promotion
                    // only to read back a rate. That call also leaves the helper's header rate at
                    // this value, which updateCartDisplayValues later reads. Example: net 27 at a
                    // 5 percent rate shows 27 + 1.35 = 28.35.
                    if (mainApp.getLocationParameters().getiApplyCaseCadeHeadrTax() == 1) {
                        blTaxCalculation.calculateHeaderTax(objOrderTakenDetails.getItemPrice() - objOrderTakenDetails.getItemTotalPromotion(), iPriceHierarchy);
                        dTaxRate = blTaxCalculation.getHeaderLevelTax();
                        totalLineValue = objOrderTakenDetails.getNetAmount() + (objOrderTakenDetails.getNetAmount() * dTaxRate) / 100;
                    } else {
                        // Without cascade, the line value is the net amount as it stands and the
                        // line's own tax percentage is used only to gross up the promotion figure.
                        dTaxRate = objOrderTakenDetails.getTaxPercentage();
                        totalLineValue = objOrderTakenDetails.getNetAmount();
                    }

                    // The promotion figure is scaled by item quantity, not the UOM quantity, then
                    // grossed up by the rate: promotion 2, quantity 3 and rate 5 give 6 + 0.3 =
                    // 6.3.
                    totalLinePromotion = (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity()) + ((objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity()) * dTaxRate) / 100;
                    objOrderTakenDetails.setTotalLineValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLineValue, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    objOrderTakenDetails.setTotalLinePromotion(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLinePromotion, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));

                } else {
                    double dLineValuePromption = 0;
                    // In header-promo-to-line mode 1, the line's share of the header promotion
                    // (such as a coupon spread by distributeCouponAmountToItemLevel) is added to
                    // the per-unit promotion before it is multiplied by quantity.
                    if (mainApp.getPrincipleParameters().getHeaderPromoToLineLevelMode() == 1) {
                        dLineValuePromption = objOrderTakenDetails.getItemTotalPromotion() + objOrderTakenDetails.getHeaderPromotionComponent();
                        totalLinePromotion = (dLineValuePromption * objOrderTakenDetails.getItemQuantity());
                    } else {
                        totalLinePromotion = (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity());
                    }
                    totalLineValue = objOrderTakenDetails.getNetAmount();
                    objOrderTakenDetails.setTotalLineValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLineValue, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    objOrderTakenDetails.setTotalLinePromotion(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLinePromotion, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));

                }
            }
            // Line tax is excise per unit times item quantity, rounded and formatted to the
            // principle's decimal places like every other display string here.
            double totalLineTax = (objOrderTakenDetails.getItemExciseTax() * objOrderTakenDetails.getItemQuantity());
            objOrderTakenDetails.setTotalLineTax(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLineTax, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
            // Set Gross total (excluding tax + Promotion)

            String strExtendedAmount = CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(objOrderTakenDetails.getExtendedAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces());
            objOrderTakenDetails.setTotalLineGrossValue(strExtendedAmount);
        } catch (Exception ex) {
            XnappLog.logException("updateOrderQuantities", ex, BlOrderTransaction.class.getSimpleName());
        }
        return objOrderTakenDetails;
    }

    /**
     * Only reformats display strings from amounts that setHeaderProperties already stored on each
     * line, so it must run after that method. In cascade mode it reads the header rate left by the
     * most recent calculateHeaderTax call rather than computing a new one.
     */
    public void updateCartDisplayValues() {
        try {
            for (int iPos = 0; iPos < mainApp.marrListOrderTakenDetails.size(); iPos++) {
                TransactionDetails objOrderTakenDetails = mainApp.marrListOrderTakenDetails.get(iPos);
                double totalGrossValue = 0;
                if (mainApp.getLocationParameters().getDisplayValueMode() == 0) {
                    // Mode 0 formats the extended amount without the roundDecimal step the other
                    // branches apply.
                    objOrderTakenDetails.setTotalLineValue(CommonMethods.formatDoubleToString(objOrderTakenDetails.getExtendedAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                } else {
                    double totalLineValue = 0;
                    double totalLinePromotion = 0;
                    if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                        double dTaxRate = 0;
                        if (mainApp.getLocationParameters().getiApplyCaseCadeHeadrTax() == 1) {
                            dTaxRate = blTaxCalculation.getHeaderLevelTax();
                            totalLineValue = objOrderTakenDetails.getNetAmount() + (objOrderTakenDetails.getNetAmount() * dTaxRate) / 100;
                        } else {
                            dTaxRate = objOrderTakenDetails.getTaxPercentage();
                            totalLineValue = objOrderTakenDetails.getNetAmount();
                        }
                        totalLinePromotion = (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity()) + ((objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity()) * dTaxRate) / 100;
                        objOrderTakenDetails.setTotalLineValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLineValue, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                        objOrderTakenDetails.setTotalLinePromotion(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLinePromotion, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));

                        // The gross column shows the tax-inclusive gross under inclusive tax and
                        // the plain extended amount otherwise.
                        totalGrossValue = objOrderTakenDetails.getExtendedAmountTax();
                    } else {

                        double dLineValuePromption = 0;
                        if (mainApp.getPrincipleParameters().getHeaderPromoToLineLevelMode() == 1) {
                            dLineValuePromption = objOrderTakenDetails.getItemTotalPromotion() + objOrderTakenDetails.getHeaderPromotionComponent();
                            totalLinePromotion = (dLineValuePromption * objOrderTakenDetails.getItemQuantity());
                        } else {
                            totalLinePromotion = (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity());
                        }

                        totalLineValue = objOrderTakenDetails.getNetAmount();

                        objOrderTakenDetails.setTotalLineValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLineValue, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                        objOrderTakenDetails.setTotalLinePromotion(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLinePromotion, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));

                        totalGrossValue = objOrderTakenDetails.getExtendedAmount();
                    }
                }
                double totalLineTax = (objOrderTakenDetails.getItemExciseTax() * objOrderTakenDetails.getItemQuantity());
                objOrderTakenDetails.setTotalLineTax(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalLineTax, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                objOrderTakenDetails.setTotalLineGrossValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(totalGrossValue, mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
            }
        } catch (Exception ex) {
            XnappLog.logException("updateCartDisplayValues", ex, BlOrderTransaction.class.getSimpleName());
        }
    }

    /******************************************************
     * Procedure Name : loadFreeGoodItems
     ******************************************************/
    public final void loadFreeGoodItems(int iPriceHierarchy) {

        // The helper's free-good list is copied and cleared, then rebuilt with one entry per item
        // code, so two promotions granting the same item merge into a single line. The merged
        // lines are finally appended to the cart list.
        ArrayList<TransactionDetails> arrFreeGoodList = new ArrayList<>();

        arrFreeGoodList.addAll(blPromotionCalculation.getArrListFreeGoodDetails());

        blPromotionCalculation.getArrListFreeGoodDetails().clear();

        for (TransactionDetails objCreditDetail : arrFreeGoodList) {

            // Update the amounts accordingly
            TransactionDetails objOrderTakenDetails = updateOrderQuantities(objCreditDetail, iPriceHierarchy);

            // Check if any free good already exists, then update the qty accordingly
            boolean isItemAdded = false;

            for (int iLoopCount = 0; iLoopCount < blPromotionCalculation.getArrListFreeGoodDetails().size(); iLoopCount++) {
                TransactionDetails objTransactionDetails = (TransactionDetails) blPromotionCalculation.getArrListFreeGoodDetails().get(iLoopCount);
                if (objOrderTakenDetails.getItemCode().equals(objTransactionDetails.getItemCode())) {
                    // Each quantity is cast to int before summing, so 2.7 and 1.5 merge to 3;
                    // image and modified time follow the newer entry.
                    double dbQty = (int) objTransactionDetails.getItemQuantity() + (int) objOrderTakenDetails.getItemQuantity();
                    objTransactionDetails.setItemQuantity(dbQty);
                    objTransactionDetails.setDisplayQty(DbUOM.getDisplayQty(objOrderTakenDetails.getItemCode(),dbQty, 0, objOrderTakenDetails.getItemTypecode(),mainApp.getDistributorId()));
                    objTransactionDetails.setThumbnail_ProductImageURL(objOrderTakenDetails.getThumbnail_ProductImageURL());
                    objTransactionDetails.setModifiedDateTime(objOrderTakenDetails.getModifiedDateTime());
                    blPromotionCalculation.getArrListFreeGoodDetails().set(iLoopCount, objTransactionDetails);
                    isItemAdded = true;
                    break;
                }
            }

            // A first occurrence gets a value string ending in the free-good label resource, built
            // from the extended amount in display mode 0 and from the net amount otherwise.
            if (!isItemAdded) {
                String itemTotalValue;
                if (mainApp.getLocationParameters().getDisplayValueMode() == 0) {
                    itemTotalValue = CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(objOrderTakenDetails.getExtendedAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()) + "(" + mContext.getString(R.string.LblText_OrdSummaryF) + ")";
                } else {
                    itemTotalValue = CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(objOrderTakenDetails.getNetAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()) + "(" + mContext.getString(R.string.LblText_OrdSummaryF) + ")";
                }

                objOrderTakenDetails.setTotalLineValue(itemTotalValue);
                objOrderTakenDetails.setDisplayQty(DbUOM.getDisplayQty(objOrderTakenDetails.getItemCode(),(int) objOrderTakenDetails.getItemQuantity(), 0, objOrderTakenDetails.getItemTypecode(),iPriceHierarchy));
                blPromotionCalculation.getArrListFreeGoodDetails().add(objOrderTakenDetails);
            }
        }

        // Appends rather than replaces, so the cart list holds ordered lines followed by free
        // goods, which later loops skip by getIsFreeGood.
        mainApp.marrListOrderTakenDetails.addAll(blPromotionCalculation.getArrListFreeGoodDetails());
    }

    /******************************************************
     * Procedure Name : setHeaderProperties
     ******************************************************/
    public void setHeaderProperties(CouponDetails objCouponDetails, int iPriceHierarchy) {

        // Computes every header figure for the cart list. The steps run in order: line amounts and
        // quantity, conditional discounts, a pre-tax coupon in mode 1, item tax, header tax, LP
        // qualification, then coupon application by mode and per-line totals. An exception part
        // way through is logged and the fields keep whatever values they reached.
        try {
            totalTaxes = 0;
            totalQuantity = 0;
            totalDebitSales = 0;
            amountOffTransaction = 0;
            balanceDueAmount = 0;
            iLineCount = 0;
            dTotalLineDiscount = 0;
            dGrossAmtWithTax = 0;
            dTotalGrossAmt = 0;
            mdScratchCardValue = 0;
            dTotalLineTax = 0;

            // Same line arithmetic as setOrderValue: net excludes excise tax here, and the
            // inclusive-tax branch fills the tax-inclusive gross on each line.
            for (TransactionDetails objOrderTakenDetails : mainApp.marrListOrderTakenDetails) {
                if (objOrderTakenDetails.getUseAlternativeUOM() != null && objOrderTakenDetails.getUseAlternativeUOM().equals("1")) {
                    objOrderTakenDetails.setLdtcQtywrtUOM(objOrderTakenDetails.getAlternativeQty());
                } else {
                    objOrderTakenDetails.setLdtcQtywrtUOM(objOrderTakenDetails.getItemQuantity());
                }
                double extendedAmount = (objOrderTakenDetails.getItemPrice() + objOrderTakenDetails.getItemDeposit()) * (objOrderTakenDetails.getLdtcQtywrtUOM());
                double netAmount = (objOrderTakenDetails.getItemPrice() + objOrderTakenDetails.getItemDeposit() - objOrderTakenDetails.getItemTotalPromotion()) * (objOrderTakenDetails.getLdtcQtywrtUOM());

                objOrderTakenDetails.setExtendedAmount(extendedAmount);
                objOrderTakenDetails.setNetAmount(netAmount);

                if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                    if (mainApp.getLocationParameters().getiApplyCaseCadeHeadrTax() == 1) {
                        blTaxCalculation.setDisplayTaxValue(objOrderTakenDetails, mContext);
                    } else {
                        blTaxCalculation.setDisplayTax(objOrderTakenDetails, mContext);
                    }
                    objOrderTakenDetails.setExtendedAmountTax(objOrderTakenDetails.getItemExciseTaxDisplay() * objOrderTakenDetails.getLdtcQtywrtUOM());
                }
                // Sum all item total
                totalQuantity += objOrderTakenDetails.getItemQuantity();
                totalDebitSales += objOrderTakenDetails.getNetAmount();
            }

            //Calculate conditional discounts if any picked
            amountOffTransaction += this.blPromotionCalculation.getConditionDiscount("", amountOffTransaction, true, this.getGrossAmountValue(), this.getTotalDebitSales(), iPriceHierarchy);
            // Three condition codes are queried in turn. Each call receives the discount
            // accumulated so far, the gross sum of extended amounts and debit sales before item
            // tax, so a later code sees the earlier discounts.
            amountOffTransaction += this.blPromotionCalculation.getConditionDiscount("ONI", amountOffTransaction, true, this.getGrossAmountValue(), this.getTotalDebitSales(), iPriceHierarchy);
            amountOffTransaction += this.blPromotionCalculation.getConditionDiscount("DT", amountOffTransaction, true, this.getGrossAmountValue(), this.getTotalDebitSales(), iPriceHierarchy);


            // In coupon mode 1 the coupon is applied before tax, on debit sales net of conditional
            // discounts, and spread over the paying lines as a per-unit header promotion
            // component.
            if (mainApp.getPrincipleParameters().getCouponApplyMode() == 1) {
                double couponAmountApplied = applyCoupon(objCouponDetails, totalDebitSales - amountOffTransaction);
                distributeCouponAmountToItemLevel(couponAmountApplied);
            }
            if (mainApp.getLocationParameters().getCalculateTaxes() == 1) {
                if (mainApp.getCustomerDetails().getIsTaxable() == 1) {
                    double itemTaxTotal = blTaxCalculation.calculateItemLevelTax(mainApp.marrListOrderTakenDetails, iPriceHierarchy);
                    totalDebitSales += itemTaxTotal;
                }
            }
            // Header tax is charged on debit sales (now including item tax) less discounts and, in
            // mode 1, less the coupon.
            double netAmount = totalDebitSales - amountOffTransaction;
            // remove coupon amount for applying taxes
            if (mainApp.getPrincipleParameters().getCouponApplyMode() == 1) {
                netAmount = netAmount - getCouponAmount();
            }
            // If header tax fails, totalTaxes keeps the 0 set at the start and the calculation
            // continues without it.
            try {
                totalTaxes = blTaxCalculation.calculateHeaderTax(netAmount, iPriceHierarchy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dQualificationGap = 0;

            double appliedLPPromoAmount = 0;
            // The LP amount is fetched first, then qualification is tested against the
            // tax-inclusive net.
            dLPPromoAmount = this.blPromotionCalculation.getConditionDiscount("LP", amountOffTransaction, true, this.getGrossAmountValue(), this.getTotalDebitSales(), iPriceHierarchy);
            // tax amount is considered for LP qualification
            netAmount = totalDebitSales - amountOffTransaction + totalTaxes;

            // Example: LP amount 20 against a net of 15 gives a qualification gap of 5, and the LP
            // promotion is removed. A net of 25 qualifies and leaves the gap at 0.
            if (netAmount < dLPPromoAmount) {
                dQualificationGap = dLPPromoAmount - netAmount;
                blPromotionCalculation.removeLPPromo();
            } else {
                // In coupon mode 2 the qualified LP amount is not added to discounts here; it is
                // subtracted from the balance after the coupon instead.
                if (mainApp.getPrincipleParameters().getCouponApplyMode() != 2) {
                    amountOffTransaction += dLPPromoAmount;
                }
                appliedLPPromoAmount = dLPPromoAmount;
            }

            balanceDueAmount = totalDebitSales - amountOffTransaction + totalTaxes;
            // Mode 0 applies the coupon to the tax-inclusive balance, mode 1 subtracts the coupon
            // already applied before tax, and mode 2 applies the coupon and then subtracts LP. Any
            // other mode subtracts no coupon. Example in mode 0: balance 100 with a 10 percent
            // coupon capped at 15 gives 10 off and a balance of 90.
            switch (mainApp.getPrincipleParameters().getCouponApplyMode()) {
                case 0:
                    double couponAmt = applyCoupon(objCouponDetails, balanceDueAmount);
                    balanceDueAmount = balanceDueAmount - couponAmt;
                    break;
                case 1:
                    balanceDueAmount = balanceDueAmount - getCouponAmount();
                    break;
                case 2:
                    double amountApplied = applyCoupon(objCouponDetails, balanceDueAmount);
                    balanceDueAmount = balanceDueAmount - amountApplied - appliedLPPromoAmount;
                    break;
            }

            // Line count, gross, discount and tax totals cover paying lines only; scratch-card
            // value is summed over every line, free goods included.
            for (TransactionDetails objOrderTakenDetails : mainApp.marrListOrderTakenDetails) {
                if (objOrderTakenDetails.getIsFreeGood() == 0) {
                    this.iLineCount++;
                    if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                        this.dTotalGrossAmt += objOrderTakenDetails.getExtendedAmountTax();
                        this.dTotalLineDiscount += (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity())
                                + (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity() * objOrderTakenDetails.getTaxPercentage())
                                / 100;

                    } else {
                        this.dTotalGrossAmt += objOrderTakenDetails.getExtendedAmount();
                        this.dTotalLineDiscount += (objOrderTakenDetails.getItemTotalPromotion() * objOrderTakenDetails.getItemQuantity());
                    }

                    this.dTotalLineTax += (objOrderTakenDetails.getItemExciseTax() * objOrderTakenDetails.getItemQuantity());
                    this.dGrossAmtWithTax += objOrderTakenDetails.getExtendedAmountTax();
                }
                this.mdScratchCardValue += objOrderTakenDetails.getScratchCardValue();

            }

        } catch (Exception ex) {
            XnappLog.logException("setHeaderProperties", ex, BlOrderTransaction.class.getSimpleName());
        }

    }

    /**
     * Spreads an applied coupon over the non-free lines in proportion to quantity × price and adds
     * it to each line's existing per-unit header promotion component. Example: lines of 2 × 30 =
     * 60 and 1 × 40 = 40 with a coupon of 10 get 6 and 4, that is 3 and 4 per unit.
     */
    public void distributeCouponAmountToItemLevel(double couponAmountApplied) {
        ArrayList<TransactionDetails> arrayList = new ArrayList<>();
        double grossAmt = 0;
        for (TransactionDetails objOrderTakenDetails : mainApp.marrListOrderTakenDetails) {
            if (objOrderTakenDetails.getIsFreeGood() == 0) {
                arrayList.add(objOrderTakenDetails);
                grossAmt += objOrderTakenDetails.getItemQuantity() * objOrderTakenDetails.getItemPrice();
            }
        }
        for (TransactionDetails objOrderTakenDetails : arrayList) {
            double grossValue = objOrderTakenDetails.getItemQuantity() * objOrderTakenDetails.getItemPrice();
            double couponAmount = (grossValue / grossAmt) * couponAmountApplied;
            couponAmount = couponAmount / objOrderTakenDetails.getItemQuantity();
            objOrderTakenDetails.setHeaderPromotionComponent(objOrderTakenDetails.getHeaderPromotionComponent() + couponAmount);
        }
    }

    /**
     * Returns the coupon amount granted and records code, amount and number on this object, or
     * clears them and returns 0. A null coupon, or a net below the qualification value, clears the
     * fields and sets a message on OrderSummaryActivity.
     */
    public final double applyCoupon(CouponDetails objCouponDetails, double dNetAmount) {
        double actualCouponAmount = 0;
        try {
            // The message is reset first so an empty message after the call means the coupon
            // applied, or that no coupon was ever given.
            OrderSummaryActivity.strCoupanMsg = "";
            if (objCouponDetails != null && dNetAmount >= objCouponDetails.getQualificationValue()) {
                switch (objCouponDetails.getCouponTypeCode()) {
                    // Type 0 is a percentage used only when a maximum is set. Example: net 200 at
                    // 10 percent gives 20, a maximum of 15 caps it at 15, and a remaining balance
                    // of 12 caps it at 12.
                    case 0:
                        //Percentage
                        if (objCouponDetails.getMaxCouponAmount() > 0) {
                            actualCouponAmount = objCouponDetails.getCouponAmount() > 0 ? (dNetAmount * objCouponDetails.getCouponAmount()) / 100 : 0;
                            if (objCouponDetails.getMaxCouponAmount() < actualCouponAmount) {
                                actualCouponAmount = objCouponDetails.getMaxCouponAmount();
                            }
                            if (actualCouponAmount > objCouponDetails.getBalance()) {
                                actualCouponAmount = objCouponDetails.getBalance();
                            }
                        }
                        break;
                    case 1:
                        // Type 1 is a fixed amount taken as stored; any other type leaves 0 and
                        // falls through to the rejection branch.
                        actualCouponAmount = objCouponDetails.getCouponAmount();
                        break;
                }
                // A fixed amount larger than the coupon's balance is rejected outright rather than
                // capped, and the value-zero message is shown.
                if (actualCouponAmount > 0 && actualCouponAmount <= objCouponDetails.getBalance()) {
                    setCouponCode(objCouponDetails.getCouponCode());
                    setCouponAmount(actualCouponAmount);
                    setCouponNumber(objCouponDetails.getCouponNumber());
                } else {
                    OrderSummaryActivity.strCoupanMsg = mContext.getString(R.string.LblText_CouponsValue0);
                    setCouponCode("");
                    setCouponAmount(0);
                    setCouponNumber(0);
                    actualCouponAmount = 0;
                }
            } else {
                if (objCouponDetails != null) {
                    OrderSummaryActivity.strCoupanMsg = mContext.getResources().getString(R.string.LblText_CouponsNotApplied, objCouponDetails.getQualificationValue() + "");
                } else if (getCouponAmount() != 0) {
                    OrderSummaryActivity.strCoupanMsg = mContext.getResources().getString(R.string.LblText_CouponsRemoved);
                }
                setCouponCode("");
                setCouponAmount(0);
                setCouponNumber(0);
            }
        } catch (Exception e) {
            XnappLog.logException("applyCoupon", e, "BlOrderTransaction");
        }
        return actualCouponAmount;
    }

    /**
     * Reads a past order into this object and replaces the cart list with its lines. The header is
     * loaded first; miInternalDocNo then picks the history query when non-zero, or the SO query
     * keyed by miRefTransactionKey when zero. The cursor is closed in finally whether or not
     * loading succeeds.
     */
    public void loadOrderHistoryDetails(String strSapNo, int iRefDocNo, int iDocType,int iPriceHierarchy) {
        String strItemDescription = "";
        String strItemDescriptionA = "";

        Cursor cursor = null;
        try {
            XnappLog.logWrite("loadOrderHistoryDetails for strSapNo:" + strSapNo, "BlOrderTransaction");

            loadOrderHistoryHeader(strSapNo, iRefDocNo);


            if (miInternalDocNo != 0) {
                cursor = DbOrderTransaction.getOrderHistoryDetails(miInternalDocNo, iPriceHierarchy, strSapNo,
                        iRefDocNo, iDocType);

            } else {

                cursor = DbOrderTransaction.getOrderSODetails(miRefTransactionKey, iPriceHierarchy);

            }
            if (AppConfig.language.equalsIgnoreCase("English")) {
                strItemDescription = "ItemDescription";
                strItemDescriptionA = "ItemDescriptionA";
            } else {
                strItemDescription = "ItemDescriptionA";
                strItemDescriptionA = "ItemDescription";
            }

            // Line totals are reset here and rebuilt per row, while header amounts come from
            // loadOrderHistoryHeader and are not recomputed.
            dTotalLineDiscount = 0;
            iLineCount = 0;
            dTotalLineTax = 0;
            dGrossAmtWithTax = 0;
            dTotalGrossAmt = 0;

            mainApp.marrListOrderTakenDetails.clear();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        TransactionDetails orderTakenDetails = new TransactionDetails();

                        orderTakenDetails.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                        orderTakenDetails.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                        orderTakenDetails.setEanNumber(cursor.getString(cursor.getColumnIndex("EANNumber")));
                        orderTakenDetails.setItemDescription(cursor.getString(cursor.getColumnIndex(strItemDescription)));
                        orderTakenDetails.setItemDescriptionA(cursor.getString(cursor.getColumnIndex(strItemDescriptionA)));
                        // These three columns are read in their own try so a failure on any of
                        // them is printed and the row still loads without them.
                        try {
                            orderTakenDetails.setHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));
                            orderTakenDetails.setTaxId(cursor.getString(cursor.getColumnIndex("TaxID")));
                            orderTakenDetails.setSellingUOMItemPrice(cursor.getDouble(cursor.getColumnIndex("SellingUOMItemPrice")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        orderTakenDetails.setItemQuantity(cursor.getDouble(cursor.getColumnIndex("ItemQuantity")));
                        orderTakenDetails.setItemPrice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
                        orderTakenDetails.setDisplayItemPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                        orderTakenDetails.setItemExciseTax(cursor.getDouble(cursor.getColumnIndex("ItemExciseTax")));
                        orderTakenDetails.setItemTotalPromotion(cursor.getDouble(cursor.getColumnIndex("ItemTotalPromotion")));
                        orderTakenDetails.setIsFreeGood(cursor.getInt(cursor.getColumnIndex("IsFreeGood")));
                        orderTakenDetails.setItemTypecode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
                        orderTakenDetails.setDisplayQty(DbUOM.getDisplayQty(orderTakenDetails.getItemCode(), orderTakenDetails.getItemQuantity(), 0, orderTakenDetails.getItemTypecode(), mainApp.getDistributorId()));
                        orderTakenDetails.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(orderTakenDetails.getItemCode(), orderTakenDetails.getItemTypecode(), false, mainApp.getDistributorId()));
                        // When the UOM lookup gives no display quantity, the raw item quantity is
                        // formatted instead.
                        if (orderTakenDetails.getDisplayQty().isEmpty())
                            orderTakenDetails.setDisplayQty(CommonMethods.formatDoubleToString(orderTakenDetails.getItemQuantity()));
                        orderTakenDetails.setDisplayQtyUOMA(orderTakenDetails.getDisplayQtyUOM());
                        orderTakenDetails.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                        orderTakenDetails.setStrItemImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                        orderTakenDetails.setColorCode("0,0,0");
                        // Lines with a positive quantity are flagged as an existing order; zero or
                        // negative quantities are not.
                        if (orderTakenDetails.getItemQuantity() > 0)
                            orderTakenDetails.setExistingOrder(true);
                        else
                            orderTakenDetails.setExistingOrder(false);
                        if (orderTakenDetails.getItemDescriptionA() == null)
                            orderTakenDetails.setItemDescriptionA("");
                        // An empty primary description falls back to the alternate one, which was
                        // first turned from null into "".
                        if (orderTakenDetails.getItemDescription() == null || orderTakenDetails.getItemDescription().length() == 0)
                            orderTakenDetails.setItemDescription(orderTakenDetails.getItemDescriptionA());
                        orderTakenDetails.setHasDiscountItemPrice(false);
                        orderTakenDetails.setDisplaySO("0");
                        orderTakenDetails.setThumbnail_ProductImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                        orderTakenDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                        orderTakenDetails.setPackSize(cursor.getString(cursor.getColumnIndex("PackSize")));
                        // The stored distributed promotion becomes the header promotion component,
                        // so header-promo-to-line mode 1 shows the same promotion figure as when
                        // the order was placed.
                        orderTakenDetails.setHeaderPromotionComponent(cursor.getDouble(cursor.getColumnIndex("DistributedPromotionAmount")));
                        // Recomputes amounts and display strings from the loaded price, tax and
                        // promotion, so stored line totals are not read from the cursor.
                        orderTakenDetails = updateOrderQuantities(orderTakenDetails, iPriceHierarchy);

                        // set from inventory
                        if (iDocType == 5) {
                            orderTakenDetails.setInvStatus(cursor.getInt(cursor.getColumnIndex("OrderStatus")));
                            orderTakenDetails.setDisplayRequestQty(DbUOM.getDisplayQty(orderTakenDetails.getItemCode(), cursor.getDouble(cursor.getColumnIndex("RequestQty")), 0, orderTakenDetails.getItemTypecode(), mainApp.getDistributorId()));
                        }


                        // Update Total figure for each Items
                        if (orderTakenDetails.getIsFreeGood() == 0) {
                            this.iLineCount++;
                            if (mainApp.getLocationParameters().getInclusiveTax() == 1) {
                                orderTakenDetails.setTotalLineGrossValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(orderTakenDetails.getExtendedAmountTax(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                this.dTotalGrossAmt += orderTakenDetails.getExtendedAmountTax();
                                this.dTotalLineDiscount += (orderTakenDetails.getItemTotalPromotion() * orderTakenDetails.getItemQuantity())
                                        + (orderTakenDetails.getItemTotalPromotion() * orderTakenDetails.getItemQuantity() * orderTakenDetails.getTaxPercentage())
                                        / 100;

                            } else {
                                orderTakenDetails.setTotalLineGrossValue(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(orderTakenDetails.getExtendedAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                this.dTotalGrossAmt += orderTakenDetails.getExtendedAmount();
                                this.dTotalLineDiscount += orderTakenDetails.getItemTotalPromotion() * orderTakenDetails.getItemQuantity();
                            }
                            this.dTotalLineTax += orderTakenDetails.getItemExciseTax() * orderTakenDetails.getItemQuantity();
                            this.dGrossAmtWithTax += orderTakenDetails.getExtendedAmountTax();

                        }

                        orderTakenDetails.setOutOfStock(cursor.getInt(cursor.getColumnIndex("OutOfStock")));
                        orderTakenDetails.setSalesmanId(cursor.getInt(cursor.getColumnIndex("SalesmanID")));
                        orderTakenDetails.setUserId(cursor.getInt(cursor.getColumnIndex("UserID")));
                        orderTakenDetails.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
                        orderTakenDetails.setInventoryThreshold(cursor.getDouble(cursor.getColumnIndex("InventoryThreshold")));
                        orderTakenDetails.setOosIndex(cursor.getDouble(cursor.getColumnIndex("OOSIndex")));
                        orderTakenDetails.setInventoryStock(cursor.getDouble(cursor.getColumnIndex("InventoryStock")));
                        orderTakenDetails.setStrCategoryId(cursor.getString(cursor.getColumnIndex("HierarchyCode1")));
                        orderTakenDetails.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("HierarchyCode2")));

                        // Unlike the description choice above, a null or empty language here also
                        // selects the English hierarchy names.
                        if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                            orderTakenDetails.setStrCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyName1")));
                            orderTakenDetails.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyName2")));
                        } else {
                            orderTakenDetails.setStrCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyNameA1")));
                            orderTakenDetails.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("HierarchyNameA2")));
                        }
                        mainApp.marrListOrderTakenDetails.add(orderTakenDetails);
                    }
                    while (cursor.moveToNext());

                    XnappLog.logWrite("TotalGrossAmt: " + dTotalGrossAmt, "BlOrderTransaction", 2, "NAV", false);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("loadOrderHistoryDetails", ex, "BlOrderTransaction");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public String getScheduledDeliveryDate() {
        return scheduledDeliveryDate;
    }


    /**
     * Fills header fields from the first row of the history or SO header query, chosen the same
     * way as in loadOrderHistoryDetails. No row leaves the fields unchanged.
     */
    public final void loadOrderHistoryHeader(String strSapNo, int iRefDocNo) {

        Cursor cursor = null;
        try {
            if (miInternalDocNo != 0) {
                cursor = DbOrderTransaction.getOrderHistoryHeader(mainApp.getDistributorId(), miInternalDocNo, strSapNo
                        , iRefDocNo);
            } else {

                cursor = DbOrderTransaction.getOrderSOHeader(mainApp.getDistributorId(), miRefTransactionKey);

            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    balanceDueAmount = cursor.getDouble(cursor.getColumnIndex("BalanceDueAmount"));
                    totalTaxes = cursor.getDouble(cursor.getColumnIndex("TotalTaxes"));
                    iDocumentNo = cursor.getInt(cursor.getColumnIndex("DocumentNumber"));
                    strDocumentPrefix = cursor.getString(cursor.getColumnIndex("DocumentPrefix"));
                    cursor.getInt(cursor.getColumnIndex("OrderStatus"));
                    amountOffTransaction = cursor.getDouble(cursor.getColumnIndex("DiscountAmount"));
                    transactionDateTime = CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("TransactionDateTime")), "yyyy-MM-dd HH:mm:ss");
                    scheduledDeliveryDate = cursor.getString(cursor.getColumnIndex("ScheduledDeliveryDate"));
                    couponAmount = cursor.getDouble(cursor.getColumnIndex("CouponDiscountAmount"));
                    couponCode = cursor.getString(cursor.getColumnIndex("CouponCode"));
                    couponNumber = cursor.getInt(cursor.getColumnIndex("CouponNumber"));
                    // For a history document with a SAP number, the LP amount comes from the
                    // promotion detail table keyed by the row's internal document number. The
                    // prefix is replaced by OrderNo when the display-invoice-number parameter is 0
                    // and OrderNo is non-empty. Otherwise the LP amount is read from the header
                    // column.
                    if (miInternalDocNo != 0 && strSapNo != null && strSapNo.length() > 0) {
                        dLPPromoAmount = DbOrderTransaction.getLPAmtFromSalesPromoDetails(cursor.getInt(cursor.getColumnIndex("InternalDocumentNo")));
                        if(XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayInvoiceNumber()==0 && !cursor.getString(cursor.getColumnIndex("OrderNo")).isEmpty())
                        {
                            strDocumentPrefix = cursor.getString(cursor.getColumnIndex("OrderNo"));
                        }
                    } else
                        dLPPromoAmount = cursor.getDouble(cursor.getColumnIndex("LPPromoAmount"));
                }
            }
            XnappLog.logWrite("balanceDueAmount: " + balanceDueAmount, "BlOrderTransaction", 2, "NAV", false);
        } catch (Exception ex) {
            XnappLog.logException("loadOrderHistoryDetails", ex, getClass().getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /******************************************************
     * Procedure Name : setDeliveryDate
     ******************************************************/

    public void setDeliveryDate(String strDeliveryDate) {
        deliveryDate = strDeliveryDate;
    }


    /**
     * A value longer than 10 characters is taken as a full date-time and converted to its date
     * part; a shorter value is returned unchanged.
     */
    public String getDeliveryDate() {
        if (deliveryDate.length() > 10)
            return CommonMethods.convertDateFormat(deliveryDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        else
            return deliveryDate;
    }

    /**
     * Joins item codes as quoted, comma-separated text: codes A1 and B2 give 'A1','B2', and an
     * empty list gives an empty string.
     */
    public final String getSalesItemList(ArrayList<TransactionDetails> objOrderTakenList) {
        String strItemList = "";

        for (TransactionDetails objOrderTakenDetails : objOrderTakenList) {
            if (strItemList != null && strItemList.length() > 0) {
                strItemList += ",";
            }
            strItemList += "'" + objOrderTakenDetails.getItemCode() + "'";
        }

        return strItemList;
    }

    /**
     * Sums extended amounts over the whole cart list, free goods included; setHeaderProperties
     * passes it as the gross figure for conditional discounts.
     */
    public final double getGrossAmountValue() {
        double dResult = 0;
        try {
            for (TransactionDetails objTransactionDetails : mainApp.marrListOrderTakenDetails) {
                dResult += objTransactionDetails.getExtendedAmount();
            }
        } catch (Exception ex) {
            XnappLog.logException("volumeDiscountOnAmountBasic", ex, BlOrderTransaction.class.getSimpleName());
        }
        return dResult;
    }

    /**
     * Copies this object's computed header fields into an SOHeaderDetails and inserts it. On
     * success it stores the new highest transaction key and returns true; an insert reporting
     * failure returns false. Exceptions are logged and rethrown so saveOrder ends the transaction
     * unsuccessfully.
     */
    public boolean saveOrderHeader() throws Exception {
        try {

            XnappLog.logWrite("saveOrderHeader with qty:" + getTotalQuantity() + " balanceDue:" + getBalanceDueAmount(), "DbOrderTransaction");
            SOHeaderDetails objSOHeaderDetails = new SOHeaderDetails();
            // Transaction type 9 is used when the real-time stock check is on, 11 otherwise.
            if (mainApp.getPrincipleParameters().getRealTimeStockCheck() == 1) {
                objSOHeaderDetails.setTransactionType(9);
            } else {
                objSOHeaderDetails.setTransactionType(11);
            }
            objSOHeaderDetails.setTransactionDateTime(getTransactionDateTime());
            objSOHeaderDetails.setDocumentNumber(getDocumentNo());
            objSOHeaderDetails.setDocumentPrefix(getDocumentPrefix());
            objSOHeaderDetails.setOrderDeliveryDate(getDeliveryDate());
            objSOHeaderDetails.setTotalQuantity(getTotalQuantity());
            objSOHeaderDetails.setTotalDebitSales(getTotalDebitSales());
            objSOHeaderDetails.setTotalTaxes(getTotalTaxes());
            objSOHeaderDetails.setBalanceDueAmount(getBalanceDueAmount());
            objSOHeaderDetails.setDiscountAmount(getAmountOffTransaction());
            // Only the first division in the list is recorded; with no divisions the id is 0.
            if (mainApp.getarrDivisionDetails().size() > 0) {
                objSOHeaderDetails.setDivisionId(((DivisionDetails) mainApp.getarrDivisionDetails().get(0)).getDivisionID());
            } else {
                objSOHeaderDetails.setDivisionId(0);
            }
            objSOHeaderDetails.setDsdNumber(mainApp.getCustomerDetails().getCustomerCode());
            objSOHeaderDetails.setOrderComment(getOrderComments());
            objSOHeaderDetails.setPaymentType(getPaymentType());
            objSOHeaderDetails.setOrderStatus(-1);
            objSOHeaderDetails.setDocumentNumber(getDocumentNo());
            objSOHeaderDetails.setDocumentPrefix(getDocumentPrefix());

            objSOHeaderDetails.setCouponAmount(getCouponAmount());
            objSOHeaderDetails.setCouponCode(getCouponCode());
            objSOHeaderDetails.setCouponNumber(getCouponNumber());
            // The LP amount is stored only when it is positive and qualified, that is with no
            // qualification gap left.
            if (getdLPPromoAmount() > 0 && getdQualificationGap() == 0) {
                objSOHeaderDetails.setLPPromoAmount(getdLPPromoAmount());
            }
            if (DbOrderTransaction.insertSOHeader(mainApp.getDistributorId(), mainApp.getTenantId(), mainApp.getLocationId(),
                    mainApp.getCustomerId(), objSOHeaderDetails, 0)) {
                iTransactionKey = DbOrderTransaction.getMaxTransactionKey();
                objSOHeaderDetails.setTransactionKey(getiTransactionKey());
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            XnappLog.logException("saveOrderHeader", ex, "DbOrderTransaction");
            throw ex;
        }

    }


    /**
     * Writes one tax row per entry in the tax helper's list, which holds what the last tax
     * calculation produced. Any failure is wrapped in RuntimeException so the caller's transaction
     * fails as a whole.
     */
    public final void setTrnTaxDetail(int iTransKey) {
        LinkedHashMap<String, String> mapFilterData = new LinkedHashMap<String, String>();
        try {
            ArrayList<TaxDetails> taxDetailsArray = blTaxCalculation.getArrListTaxDetails();
            for (TaxDetails obj : taxDetailsArray) {

                DbOrderTransaction.insertTrnTaxDetail(mainApp.getDistributorId(), mainApp.getTenantId(), obj.getTaxID(),
                        obj.getTaxableAmount(), obj.getTaxAmount(), obj.getItemNumber(), iTransKey, obj.getItemCode());
            }

        } catch (Exception ex) {
            XnappLog.logException("setTrnTaxDetail", ex, getClass().getSimpleName());
            throw new RuntimeException(ex);
        } finally {
            mapFilterData.clear();
        }
    }

    /**
     * Inserts only lines with positive quantity, free goods included since they sit in the same
     * list; a failure is rethrown as RuntimeException.
     */
    public void saveOrderDetail(int iTransKey) {
        LinkedHashMap<String, String> mapFilterData = new LinkedHashMap<String, String>();
        try {
            XnappLog.logWrite("saveOrderDetail with TransactionKey:" + iTransKey, "DbOrderTransaction");
            for (TransactionDetails objOrderTaken : mainApp.marrListOrderTakenDetails) {
                if (objOrderTaken.getItemQuantity() > 0) {
                    DbOrderTransaction.insertOrderDetail(mainApp.getDistributorId(), mainApp.getTenantId(), iTransKey, objOrderTaken);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("saveOrderDetail", ex, getClass().getSimpleName());
            throw new RuntimeException(ex);
        } finally {
            mapFilterData.clear();
        }
    }

    /**
     * Called by processLoadShoppingCart before recalculating, so promotions from an earlier pass
     * are cancelled before new ones are applied.
     */
    public void handleOrderFailed() {

        blPromotionCalculation.cancelPreviousPromotion();

    }

    /******************************************************
     * Procedure Name : getTotalLineCount
     ******************************************************/
    public int getTotalLineCount() {
        return this.iLineCount;
    }

    public Date getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(Date value) {
        transactionDateTime = value;
    }

    /******************************************************
     * Procedure Name : copyItemsToCartFromReorder
     ******************************************************/
    public void copyItemsToCartFromReorder(ArrayList<TransactionDetails> arrReorderList) {
        // Copies checked, active reorder lines into the stored cart one by one through
        // DbOrderTransaction.updateItemQty, with add mode 4 and an add-to-cart event for each. A
        // failure on one item is logged and stops the rest.
        try {
            XnappLog.logWrite("copyItemsToCartFromReorder with count-" + arrReorderList.size(), "BlOrderTransaction");
            if (arrReorderList.size() > 0) {

                for (int iCount = 0; iCount < arrReorderList.size(); iCount++) {
                    TransactionDetails objProductDetails = arrReorderList.get(iCount);

                    // check if item check is included and item active
                    if ((objProductDetails.getItemChecked() && objProductDetails.getIsActive() > 0) &&

                            // if stock qty is enabled and item is in stock
                            (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 0 ||
                                    objProductDetails.getInventoryStock() > (objProductDetails.getOosIndex() * objProductDetails.getInventoryThreshold())) &&
                            // if item is not in exclusion list
                            !isExclusion(objProductDetails.getItemNumber())) {
                        double orderQty = objProductDetails.getItemQuantity();
                        int isFreeGood = objProductDetails.getIsFreeGood();
                        AddToCartParameters paramsObject = new AddToCartParameters();
                        paramsObject.setDistributorId(mainApp.getDistributorId());
                        paramsObject.setItemNumber(objProductDetails.getItemNumber());
                        paramsObject.setItemCode(objProductDetails.getItemCode());
                        paramsObject.setItemDesc(objProductDetails.getItemDescription());
                        paramsObject.setTotalQty(orderQty);
                        paramsObject.setDisplayQty(objProductDetails.getDisplayQty());
                        paramsObject.setDisplayQtyUOM(objProductDetails.getDisplayQtyUOM());
                        // The total value is quantity times the current line price, with no
                        // promotion or tax.
                        paramsObject.setTotalValue(orderQty * objProductDetails.getItemPrice());
                        paramsObject.setFireBaseSearchBlockCode(objProductDetails.getFirebaseSearchBlockCode());
                        paramsObject.setStrItemHierarchyCode(objProductDetails.getHierarchyCode());
                        paramsObject.setItemTypeCode(objProductDetails.getItemTypecode());
                        paramsObject.setFireBaseSourceType(objProductDetails.getFirebaseSourceType());
                        paramsObject.setFireBaseSourceCode(objProductDetails.getFirebaseSourceCode());
                        paramsObject.setFireBaseIsSeeMore(objProductDetails.getFirebaseSeeMore());

                        DbOrderTransaction.updateItemQty(paramsObject, isFreeGood);
                        objProductDetails.setiAddMode(4);
                        CommonMethods.setAddtoCartFirebaseEvent(objProductDetails);
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("copyItemsToCartFromReorder", ex, "BlOrderTransaction");
        }
    }

    /**
     * True when RTExclusionItem has any row for the item number, which is bound through the
     * ?ItemNumber placeholder in the map. A query failure is logged and reported as not excluded.
     */
    public boolean isExclusion(int iItemNumber) {
        boolean bIsExclusion = false;
        LinkedHashMap<String, String> mapFilterData = new LinkedHashMap<String, String>();
        Cursor cursor = null;
        try {
            String lstrSelectQuery = "SELECT * FROM RTExclusionItem WHERE ItemNumber = ?ItemNumber";
            mapFilterData.put("\\?ItemNumber", String.valueOf(iItemNumber));
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(lstrSelectQuery, mapFilterData);
            if (cursor != null) {
                if (cursor.getCount() > 0) bIsExclusion = true;
            }
        } catch (Exception ex) {
            XnappLog.logException("isExclusion", ex, "Notification");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            mapFilterData.clear();
        }
        return bIsExclusion;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getdLPPromoAmount() {
        return dLPPromoAmount;
    }

    /**
     * Joins the codes of the statically held assigned promotions with commas and strips the
     * trailing comma, so P1 and P2 give "P1,P2" and no promotions give "".
     */
    public String getAppliedPromoCodes() {
        String strAppliedPromoCodes = "";
        try {
            for (PromoAssignedDetails objPromotionAssignedDetails : BlPromotionCalculation.marrListPromoAssignedDetails) {
                strAppliedPromoCodes += objPromotionAssignedDetails.getPromotionCode() + ",";
            }
            if (!strAppliedPromoCodes.isEmpty()) {
                strAppliedPromoCodes = strAppliedPromoCodes.substring(0, strAppliedPromoCodes.lastIndexOf(','));
            }
        } catch (Exception ex) {
            XnappLog.logException("getAppliedPromoCodes", ex, "OrderSummary");
        }
        return strAppliedPromoCodes;
    }
}
