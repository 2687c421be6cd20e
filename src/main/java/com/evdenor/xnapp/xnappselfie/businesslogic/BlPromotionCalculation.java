/*
 * Computes order promotions for the lines held on the application object. Each loaded promotion is
 * matched against its qualification items and range rows, capped by cap, location, route and
 * customer quotas, and applied as line discounts, header amounts, free-good lines, scratch-card
 * values or loyalty totals. promotionCalculation drives one run over marrListPromotionDetails and
 * writes into the order lines and the static lists of assigned records and free-good placeholders.
 * Per-promotion state travels through fields, so loadPromotionAssignmentDetails,
 * getPromotionAmount and assignPromotion must run in that order for one promotion.
 * getConditionDiscount, setPromoDetail and setPromotionQuota later read the assigned records.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbScratchCard;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.structure.FreeGoodPromotionsDetails;
import com.evdenor.xnapp.xnappselfie.structure.InsufficientQuotaPromoDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductGroupDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionAssignmentDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Implementation of business logic - Promotion Calculation
 */
public class BlPromotionCalculation extends BusinessLogicBase {

    /**
     * Member Variables
     */
    public ArrayList<ProductGroupDetails> marrListQualificationItems;
    /**
     * Range rows of the promotion being processed, filled by loadPromotionAssignmentDetails and
     * replaced for each promotion; getPromotionAmount, setInsufficientQuotaPromoDetails and
     * assignPromotion read them in cursor order.
     */
    public ArrayList<PromotionAssignmentDetails> marrListPromotionAssignment;
    /**
     * Scratch list shared by getPromotionAmount, the exclusion step of assignPromotion,
     * assignInsufficientQuotaPromotion and getPromotionValue; each user clears it before filling
     * it, so its contents never carry meaning from one call to the next.
     */
    public ArrayList<ProductGroupDetails> marrListFilteredProductGroup;
    /**
     * Pending free-good promotions whose quota did not cover the computed amount. assignPromotion
     * adds entries for types 4 and 10, setInsufficientQuotaPromoDetails can lower an entry's step
     * value, and handleInsufficentQuotaPromotions applies them after all promotions. Only the
     * constructor and cancelPreviousPromotion empty it.
     */
    public ArrayList<InsufficientQuotaPromoDetails> marrListInsufficentQuotaPromoDetails;
    /**
     * Quota code of the promotion currently being processed. promotionCalculation compares it with
     * the next promotion's code to decide whether exclusions reset, and
     * setInsufficientQuotaPromoDetails uses it to find a pending entry with the same code.
     */
    public String mstrLastPromoQuotaCode;
    /**
     * miRange is the repeat count found by getPromotionAmount (0 when no row matched, 1 for a
     * non-repeating row, n for n repeats). miRangeSet is the must-buy line total a non-repeating
     * row saw, reset to -1 per promotion and used by type 2 to size set quantities.
     * miRangeWithQuota stays -1 unless the quota is below the repeating amount; then it holds how
     * many whole repeats the quota covers.
     */
    public int miRange, miRangeSet, miRangeWithQuota;
    /**
     * Static, so it is shared by every instance; promotionCalculation clears it at the start of
     * each run. Holds free-good placeholders for multi-item assignments whose computed quantity is
     * zero, and earlier entries reduce the quota of later type 4 and 10 promotions.
     */
    public static ArrayList<FreeGoodPromotionsDetails> marrListFreeGoodPromotions = new ArrayList<>();
    /**
     * Assigned-group items of the current promotion; promotionCalculation clears and refills it
     * for every promotion that is not type 12, and assignPromotion reads it.
     */
    public static ArrayList<ProductGroupDetails> marrListAssignedItems = new ArrayList<>();
    /**
     * Product-group rows loaded for group number 0 at the start of a run; loadFilteredProductGroup
     * picks qualification and assigned items out of it by group number. getPromotionValue reloads
     * it with a single group's rows.
     */
    public static ArrayList<ProductGroupDetails> marrListProductGroup = new ArrayList<>();
    /**
     * Comma lists that start as "0" and gain the quota code, or the plan number when no code is
     * set, each time checkForQuotaBudget finds quota left at route, customer or location level;
     * setPromotionQuota matches records against them.
     */
    public String strCustomerQuotaList, strRouteQuotaList, strLocationQuotaList;
    /**
     * Which quota levels were checked in this order: 0 none, 1 after a route check, 2 after a
     * customer check, 3 once both have happened; checkForQuotaBudget moves it forward and
     * cancelPreviousPromotion resets it.
     */
    public int miOrderQuotaType = 0;
    /**
     * Every application recorded by insertPromoDetail during a run. checkForQuotaBudget subtracts
     * other plans' records with the same quota code from each quota, and getConditionDiscount,
     * setPromoDetail, setPromotionQuota and removeLPPromo work on this list afterwards.
     */
    public static ArrayList<PromoAssignedDetails> marrListPromoAssignedDetails = new ArrayList<>();
    /**
     * Decimal places taken once from the principle parameters in the constructor and used to round
     * repeating promotion amounts.
     */
    public final int miNoOfDecimals;
    /* Excluding items which are part of one promotion to be used by another promotion if the items are in normal quantity */
    public ArrayList<String> mstrExcludedItems = new ArrayList<>();

    public ArrayList<TransactionDetails> marrListFreeGoodDetails = new ArrayList<>();

    /**
     * Promotions are processed in this list's order, which matters because exclusions and quota
     * consumed by one promotion reduce what the next one can get.
     */
    public ArrayList<PromotionDetails> marrListPromotionDetails = new ArrayList<>();

    /**
     * Constructor
     *
     * @param context Context
     */
    public BlPromotionCalculation(Context context) {
        // mainApp and mContext used throughout come from the base class, so the base constructor
        // must run before the parameter lookup below.
        super(context);
        marrListQualificationItems = new ArrayList<>();
        marrListPromotionAssignment = new ArrayList<>();
        marrListFilteredProductGroup = new ArrayList<>();
        marrListInsufficentQuotaPromoDetails = new ArrayList<>();
        mstrLastPromoQuotaCode = "";
        miOrderQuotaType = 0;
        // Read once here; a change to the decimal-place parameter after construction does not
        // reach this instance.
        miNoOfDecimals = mainApp.getPrincipleParameters().getDecimalPlaces();
        marrListPromotionDetails = new ArrayList<>();
    } // end method

    /**
     * getter for marrListFreeGoodDetails
     *
     * @return marrListFreeGoodDetails
     */
    public ArrayList<TransactionDetails> getArrListFreeGoodDetails() {
        return marrListFreeGoodDetails;
    } // end method

    /**
     * setter for marrListFreeGoodDetails
     *
     * @param arrListFreeGoodDetails
     */
    public void setArrListFreeGoodDetails(ArrayList<TransactionDetails> arrListFreeGoodDetails) {
        this.marrListFreeGoodDetails = arrListFreeGoodDetails;
    } // end method

    /**
     * Getter for marrListPromotionDetails
     * @return marrListPromotionDetails
     */
    public ArrayList<PromotionDetails> getArrListPromotionDetails() {
        return marrListPromotionDetails;
    } // end method

    /**
     *setter for marrListPromotionDetails
     * @param arrListPromotionDetails
     */
    public void setArrListPromotionDetails(ArrayList<PromotionDetails> arrListPromotionDetails) {
        // Replaces the list reference; promotionCalculation iterates whatever list was set last.
        this.marrListPromotionDetails = arrListPromotionDetails;
    } // end method

    /**
     * Method to call Handler functions for doing Promotion Calculation
     */
    public void promotionCalculation(boolean isTotalValue, final int iDistributorID) {
        // Runs one full calculation. isTotalValue chooses marrListOrderTakenTotalValue instead of
        // marrListOrderTakenDetails as the lines to read and discount. An exception from any step
        // is logged and ends the run, leaving whatever was applied up to that point on the lines
        // and in the static lists.
        try {
            XnappLog.logWrite("promotionCalculation Started", "BlPromotionCalculation");

            double mdPromoValue;

            // Emptied so that the first promotion of a run never clears the exclusion list, since
            // the comparison below needs a non-empty previous code.
            mstrLastPromoQuotaCode = "";

            // The static result lists, the quota lists and the loyalty total accumulate during a
            // run, so they are reset here; the quota lists restart at "0" so they always hold at
            // least one element for the matching in setPromotionQuota.
            marrListFreeGoodPromotions.clear();
            marrListAssignedItems.clear();
            marrListPromoAssignedDetails.clear();
            strCustomerQuotaList = "0";
            strRouteQuotaList = "0";
            mainApp.dLoyaltyPoint = 0;
            strLocationQuotaList = "0";
            marrListProductGroup.clear();
            // Loads the rows the query returns for group number 0; qualification and assignment
            // items are later filtered from this list by group number rather than read from the
            // database again.
            loadProductGroup(marrListProductGroup, 0, iDistributorID);

            for (PromotionDetails curPromotion : marrListPromotionDetails) {

                XnappLog.logWrite("Promotion Code: " + curPromotion.getPromotionCode(), "BlPromotionCalculation");
                // Reset for every promotion so that type 2 only scales set quantities when
                // getPromotionAmount recorded a positive line total for this promotion.
                miRangeSet = -1;

                // Exclusions built under one quota code do not carry over to a promotion with a
                // different code. For promotions with codes A, A, B, items excluded by the first A
                // still count as excluded for the second A, but the list is cleared before B. A
                // null code on the current promotion keeps the list.
                if (mstrLastPromoQuotaCode != null && mstrLastPromoQuotaCode.length() > 0
                        && curPromotion.getPromoQuotaCode() != null
                        && !mstrLastPromoQuotaCode.equals(curPromotion.getPromoQuotaCode())) {
                    mstrExcludedItems.clear();
                }
                mstrLastPromoQuotaCode = curPromotion.getPromoQuotaCode();

                // Only promotions with active indicator 1 are evaluated; the others still update
                // mstrLastPromoQuotaCode above.
                if (curPromotion.getActiveIndicator() == 1) {

                    // Range bases 0 and 3 take a flat amount or a whole-order value and need no
                    // qualification items, so the list is cleared to keep the previous promotion's
                    // items out of getPromotionAmount.
                    if (curPromotion.getRangeBasis() != 0
                            && curPromotion.getRangeBasis() != 3) {
                        getQualificationItems(curPromotion.getQualificationGroup());
                    } else {
                        marrListQualificationItems.clear();
                    }

                    // Non-zero only for quota allowances 2 and 3; getPromotionAmount uses it just
                    // to set miRangeWithQuota.
                    double availableQuotaBudget = getAvailableQuotaBudget(curPromotion.getAllowPromotionQuota(), curPromotion.getPromotionPlanNumber(), curPromotion.getPromoQuotaCode(), iDistributorID);

                    // Must precede getPromotionAmount and setInsufficientQuotaPromoDetails, which
                    // both read marrListPromotionAssignment.
                    loadPromotionAssignmentDetails(curPromotion.getPromotionPlanNumber(), iDistributorID);

                    // Can return -1 when a whole-order promotion requires qualify products but has
                    // none; the positive checks below then skip assignment.
                    mdPromoValue = getPromotionAmount(curPromotion, availableQuotaBudget, isTotalValue);

                    // Type 12 amounts are only added to the loyalty total (when loyalty mode 2 is
                    // on) and never assigned to lines, which is why the block below excludes type
                    // 12.
                    if (mainApp.getPrincipleParameters().getEnableLoyaltyPoints() == 2 && curPromotion.getPromotionTypeCode() == 12) {
                        mainApp.dLoyaltyPoint += mdPromoValue;
                    }

                    if (curPromotion.getPromotionTypeCode() != 12) {

                        // Assigned items are rebuilt from the preloaded product groups for the
                        // promotion's assignment group.
                        marrListAssignedItems.clear();
                        loadFilteredProductGroup(curPromotion.getAssignmentGroup(), marrListAssignedItems);

                        // Runs before assignPromotion so that a pending entry from an earlier
                        // promotion with the same quota code is compared with this promotion's
                        // assignment rows and items.
                        setInsufficientQuotaPromoDetails();

                        // Zero and negative amounts, including the -1 marker, assign nothing, but
                        // exclusions are not applied either because they live in assignPromotion.
                        if (mdPromoValue > 0) {
                            XnappLog.logWrite("Promotion Amount Applied:" + mdPromoValue, "BlPromotionCalculation");
                            assignPromotion(mdPromoValue, curPromotion, isTotalValue, iDistributorID);
                        }
                    }
                }
            }

            // Pending free goods are applied only after every promotion has run, so the quota each
            // one uses reflects all earlier assignments.
            handleInsufficentQuotaPromotions(isTotalValue);

            // Net amounts are recomputed for every line of the chosen list, including lines no
            // promotion touched, after all discounts and free goods are in place.
            if (isTotalValue) {
                for (TransactionDetails curOrderTaken : mainApp.marrListOrderTakenTotalValue) {
                    applyOnNetAmount(curOrderTaken);
                }
            } else {
                for (TransactionDetails curOrderTaken : mainApp.marrListOrderTakenDetails) {
                    applyOnNetAmount(curOrderTaken);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("promotionCalculation", e, "BlPromotionCalculation");
        }
    } // end method

    /**
     * Load the sorted ProductGroupDetails List based on the groupNumber specified.
     */
    public final void loadFilteredProductGroup(int groupNum, ArrayList<ProductGroupDetails> arrayList) {

        // Appends rows whose group number string equals groupNum, in the order of
        // marrListProductGroup, without clearing the target; callers clear it first. For groupNum
        // 7, only rows whose group number is exactly "7" match.
        int i;
        ProductGroupDetails objProductGroup;

        for (i = 0; i < marrListProductGroup.size(); i++) {

            objProductGroup = marrListProductGroup.get(i);
            if (objProductGroup.getGroupNumber().equals(String.valueOf(groupNum))) {
                arrayList.add(objProductGroup);
            }
        }
    } // end method

    /**
     * Function computes promotions that has Insufficient Quota.
     *
     * @param boolIsTotalValue Flag to identify if its Total Value
     */
    public final void handleInsufficentQuotaPromotions(boolean boolIsTotalValue) {

        // Applies each pending free-good promotion with as many whole steps as its available quota
        // allows, through assignInsufficientQuotaPromotion.
        XnappLog.logWrite("handleInsufficentQuotaPromotions ", "BlPromotionCalculation");

        PromotionDetails curPromotion;
        int miActualRange;

        for (InsufficientQuotaPromoDetails curQuotaPromo : marrListInsufficentQuotaPromoDetails) {
            curPromotion = curQuotaPromo.getCustPromotionDetails();
            // A zero step value is skipped because it would be a division by zero below.
            if (curQuotaPromo.getPromoValue() > 0) {
                // Truncated whole repeats covered by the quota; for example quota 25 and step
                // value 10 give 2.
                miActualRange = (int) (curQuotaPromo.getAvailableQuota() / curQuotaPromo.getPromoValue());

                assignInsufficientQuotaPromotion(miActualRange, curQuotaPromo.getActualRange(), curPromotion, curQuotaPromo.getAssignedItems(), boolIsTotalValue);
            }
        }
    } // end method

    /**
     * function set insufficient quota promo details
     */
    public final void setInsufficientQuotaPromoDetails() {
        // Looks for the first pending entry whose quota code equals the current promotion's code
        // (held in mstrLastPromoQuotaCode) and, if the current promotion's step is smaller, moves
        // the entry onto this promotion's items and step.
        int mPosition;
        InsufficientQuotaPromoDetails objInsufficientQuotaPromoDetails;
        PromotionAssignmentDetails objPromotionAssignmentDetails = null;

        mPosition = -1;

        for (InsufficientQuotaPromoDetails curQuotaPromo : marrListInsufficentQuotaPromoDetails) {
            if (mstrLastPromoQuotaCode != null && mstrLastPromoQuotaCode.equals(curQuotaPromo.getPromotionQuotaCode())) {
                mPosition = marrListInsufficentQuotaPromoDetails.indexOf(curQuotaPromo);
                break;
            }
        }

        if (mPosition != -1) {
            objInsufficientQuotaPromoDetails = marrListInsufficentQuotaPromoDetails.get(mPosition);
            // The loop only leaves the last assignment row in objPromotionAssignmentDetails;
            // earlier rows are not compared.
            for (PromotionAssignmentDetails curPromotionAssignmentDetails : marrListPromotionAssignment) {
                objPromotionAssignmentDetails = curPromotionAssignmentDetails;
            }

            // A smaller step lets more repeats fit later: stored step 10 replaced by 4 turns a
            // quota of 25 into 6 repeats instead of 2 in handleInsufficentQuotaPromotions.
            if (objPromotionAssignmentDetails != null && objPromotionAssignmentDetails.getPromotionAmount() < objInsufficientQuotaPromoDetails.getPromoValue()) {

                // Copied because marrListAssignedItems is cleared for every later promotion, which
                // would otherwise empty the entry's items.
                ArrayList<ProductGroupDetails> arrListProductGroupDetails = new ArrayList<>();
                arrListProductGroupDetails.addAll(marrListAssignedItems);

                objInsufficientQuotaPromoDetails.setMarrListAssignedItems(arrListProductGroupDetails);
                objInsufficientQuotaPromoDetails.setPromoValue(objPromotionAssignmentDetails.getPromotionAmount());
            }
        }
    }

    /**
     * Loads the Promotion Assignment Details for the given Promotion Plan Number.
     *
     * @param miPromotionID  Promotion Plan Number
     * @param iDistributorID DistributorID of the mobile device
     */
    public final void loadPromotionAssignmentDetails(int miPromotionID, int iDistributorID) {

        // Reads the range rows of one promotion plan into marrListPromotionAssignment; each row
        // carries low and high range, the repeating flag and the promotion amount.
        Cursor mCursor = null;
        try {
            mCursor = DbPromotionCalculation.getPromotionAssignment(miPromotionID, false, iDistributorID);
            // Cleared only after the query returns, so if the query call throws the previous
            // promotion's rows remain in the list.
            marrListPromotionAssignment.clear();

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    PromotionAssignmentDetails objAssignmentDetails = new PromotionAssignmentDetails();
                    objAssignmentDetails.setPromotionPlanNumber(mCursor.getInt(mCursor.getColumnIndex("PromotionPlanNumber")));
                    objAssignmentDetails.setRangeLow(mCursor.getDouble(mCursor.getColumnIndex("RangeLow")));
                    objAssignmentDetails.setRangeHigh(mCursor.getDouble(mCursor.getColumnIndex("RangeHigh")));
                    objAssignmentDetails.setRepeatingRange(mCursor.getInt(mCursor.getColumnIndex("RepeatingRange")));
                    objAssignmentDetails.setPromotionAmount(mCursor.getDouble(mCursor.getColumnIndex("PromotionAmount")));

                    marrListPromotionAssignment.add(objAssignmentDetails);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("loadPromotionAssignmentDetails", e, "BlPromotionCalculation");
        } finally {
            // Closed in finally so the cursor is released even when a column read throws midway.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    } // end method

    /**
     * Called in Promotion Calculation to Load the QualificationItems of the given group from the loaded product groups
     */
    public final void getQualificationItems(int miGroupNumber) {

        // Refills marrListQualificationItems from the preloaded product groups; an exception
        // leaves the list partly filled and is only logged.
        try {
            marrListQualificationItems.clear();

            loadFilteredProductGroup(miGroupNumber, marrListQualificationItems);

        } catch (Exception e) {
            XnappLog.logException("getQualificationItems", e, "BlPromotionCalculation");
        }
    } // end method

    /**
     * Reads product-group rows for one group number into the given list, replacing its contents.
     * Language decides which description and unit columns fill the primary fields.
     */
    public final void loadProductGroup(ArrayList<ProductGroupDetails> arrProductGroup, int miGroupNumber, int iDistributorID) {

        Cursor mCursor = null;
        String mstrItemDescName, mstrItemUOMName, mstrItemDescA;
        try {

            mCursor = DbPromotionCalculation.getProductGroupItemDetails(miGroupNumber, iDistributorID);
            arrProductGroup.clear();

            // For any language other than English, the alternate-language description becomes the
            // primary description and the English one goes into DescriptionA; the friendly unit
            // column switches the same way.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                mstrItemDescName = "ItemDescriptionA";
                mstrItemUOMName = "FriendlyUOMA";
                mstrItemDescA = "ItemDescription";
            } else {
                mstrItemDescName = "ItemDescription";
                mstrItemUOMName = "FriendlyUOM";
                mstrItemDescA = "ItemDescriptionA";
            }

            // An empty cursor leaves the target list empty after the clear above.
            if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
                do {
                    ProductGroupDetails objProdGrp = new ProductGroupDetails();

                    objProdGrp.setGroupNumber(mCursor.getString(mCursor.getColumnIndex("GroupNumber")));
                    objProdGrp.setItemNumber(mCursor.getInt(mCursor.getColumnIndex("ItemNumber")));
                    objProdGrp.setItemCode(mCursor.getString(mCursor.getColumnIndex("ItemCode")));
                    objProdGrp.setItemDescription(mCursor.getString(mCursor.getColumnIndex(mstrItemDescName)));
                    objProdGrp.setItemDescriptionA(mCursor.getString(mCursor.getColumnIndex(mstrItemDescA)));
                    objProdGrp.setItemPrice(mCursor.getString(mCursor.getColumnIndex("ItemPrice")));
                    objProdGrp.setIsBUOM(mCursor.getString(mCursor.getColumnIndex("IsBUOM")));
                    objProdGrp.setItemWeight(mCursor.getString(mCursor.getColumnIndex("ItemWeight")));
                    objProdGrp.setUseFixedConversion(mCursor.getString(mCursor.getColumnIndex("UseFixedConversion")));
                    objProdGrp.setUseAlternativeUOM(mCursor.getString(mCursor.getColumnIndex("UseAlternativeUOM")));
                    objProdGrp.setNumerator(mCursor.getString(mCursor.getColumnIndex("Numerator")));
                    objProdGrp.setDenominator(mCursor.getString(mCursor.getColumnIndex("Denominator")));
                    objProdGrp.setUseInOr(mCursor.getString(mCursor.getColumnIndex("UseInOr")));
                    // The qualification quantity doubles as the must-buy count in
                    // getPromotionAmount and as the per-set free quantity in assignPromotion, so a
                    // value of 0 marks an optional item.
                    objProdGrp.setQuantity(mCursor.getString(mCursor.getColumnIndex("QualificationQuantity")));
                    objProdGrp.setTaxID(mCursor.getString(mCursor.getColumnIndex("TaxID")));
                    objProdGrp.setIsBatchManaged(mCursor.getString(mCursor.getColumnIndex("IsBatchManaged")));
                    objProdGrp.setThumbImageUrl(mCursor.getString(mCursor.getColumnIndex("Thumbnail_ProductImageURL")));
                    objProdGrp.setModifyDateTime(mCursor.getString(mCursor.getColumnIndex("ModifiedDateTime")));

                    // These three columns are read in their own try so that if one cannot be read,
                    // that field and the ones after it stay unset while the row is still added.
                    try {
                        objProdGrp.setHierarchyCode(mCursor.getString(mCursor.getColumnIndex("HierarchyCode")));
                        objProdGrp.setItemTypeCode(mCursor.getInt(mCursor.getColumnIndex("ItemTypeCode")));
                        objProdGrp.setUnitsOfMeasure(mCursor.getString(mCursor.getColumnIndex(mstrItemUOMName)));
                    } catch (Exception e) {
                    }

                    arrProductGroup.add(objProdGrp);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("loadProductGroup", e, "BlPromotionCalculation");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    } // end method

    /**
     * Computes and returns the promotion amount for the currently selected promotion
     *
     * @param curPromotion Selected promotion
     * @return Promotional amount for the currently selected promotion
     */
    public final double getPromotionAmount(PromotionDetails curPromotion, double availablePromotionQuota, boolean pboolIsTotalValue) {

        // Derives the promotion value for curPromotion from the order lines and
        // marrListPromotionAssignment, setting miRange, miRangeSet and miRangeWithQuota for
        // assignPromotion. First it builds a qualified value (order total, matching-item value, or
        // matching quantity), then the first assignment row whose low range that value reaches
        // decides the amount. Returns 0 when there are no rows or no row is reached.
        double mdRange = 0, mdQualifiedValue = 0, mdPromoAmount = 0;
        int miLineTotal = 0;
        boolean isMustBuy = false;

        try {
            marrListFilteredProductGroup.clear();
            miRange = 0;
            miRangeWithQuota = -1;

            int miRangeBasis = curPromotion.getRangeBasis();
            int miPromotionTypeCode = curPromotion.getPromotionTypeCode();
            int miQualificationCount = marrListQualificationItems.size();

            for (PromotionAssignmentDetails objPromotionAssignmentDetails : marrListPromotionAssignment) {
                // Leaves mdRange at the last row's low range; the qualification branch below
                // replaces it with the sum of required quantities.
                mdRange = objPromotionAssignmentDetails.getRangeLow();
            }

            if (marrListPromotionAssignment.size() == 0) {
                return 0;
            }

            // Whole-order value: when called from promotionCalculation, range basis 0 always
            // arrives with no qualification items, so types 12, 5, 6 and 4 with basis 0 land here
            // rather than in the flat-amount branch.
            if ((miPromotionTypeCode == 12 || miPromotionTypeCode == 5 || miPromotionTypeCode == 6 || miPromotionTypeCode == 4)
                    && (miRangeBasis == 2 || miRangeBasis == 0) && miQualificationCount == 0) {
                // The promotion needs qualify products but the group returned none, so -1 tells
                // the caller to skip it.
                if (curPromotion.getHasQualifyProducts() == 1) {
                    return -1;
                }

                // Amount basis 1 sums quantity times price plus deposit over every line; for 2
                // lines of 3 at 10 with deposit 1, the value is 66.
                if (curPromotion.getAmountBasis() == 1) {
                    if (pboolIsTotalValue) {
                        for (TransactionDetails curTotalValueItems : mainApp.marrListOrderTakenTotalValue) {
                            mdQualifiedValue += (curTotalValueItems.getItemQuantity() * (curTotalValueItems.getItemPrice() + curTotalValueItems.getItemDeposit()));
                        }
                    } else {
                        for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {
                            mdQualifiedValue += (curOrderTakenItems.getItemQuantity() * (curOrderTakenItems.getItemPrice() + curOrderTakenItems.getItemDeposit()));
                        }
                    }
                } else if (curPromotion.getAmountBasis() == 2) {
                    // Amount basis 2 uses price less the promotion already on each line, then also
                    // removes header amounts already recorded by getAppliedPromotionNetAmount.
                    if (pboolIsTotalValue) {
                        for (TransactionDetails curTotalValueItems : mainApp.marrListOrderTakenTotalValue) {
                            mdQualifiedValue += (curTotalValueItems.getItemQuantity() * (curTotalValueItems.getItemPrice() - curTotalValueItems.getItemTotalPromotion()));
                        }
                    } else {
                        for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {
                            mdQualifiedValue += (curOrderTakenItems.getItemQuantity() * (curOrderTakenItems.getItemPrice() - curOrderTakenItems.getItemTotalPromotion()));
                        }
                    }
                    mdQualifiedValue = mdQualifiedValue - getAppliedPromotionNetAmount(mdQualifiedValue);
                }
            } else if (miRangeBasis == 0 || miRangeBasis == 3) {
                // Flat range bases take the first row's amount; the qualified value stays 0, so
                // the range loop below only overrides it when a row's low range rounds to 0 or
                // less.
                mdPromoAmount = marrListPromotionAssignment.get(0).getPromotionAmount();
            } else {
                ArrayList<String> arrListItemCode = new ArrayList<>();
                int miMustBuyCount = 0;

                // For qualification items the range divisor becomes the sum of their required
                // quantities, and each item with a positive integer quantity counts as a must-buy.
                mdRange = 0;
                for (ProductGroupDetails curQualification : marrListQualificationItems) {
                    arrListItemCode.add(curQualification.getItemCode());
                    mdRange += CommonMethods.convertStringToDouble(curQualification.getQuantity());
                    if (CommonMethods.convertStringToInteger(curQualification.getQuantity()) > 0) {
                        miMustBuyCount++;
                        isMustBuy = true;
                    }
                }

                ArrayList<TransactionDetails> arrListMatchingItems = new ArrayList<>();

                if (pboolIsTotalValue) {
                    for (TransactionDetails curTotalValueItems : mainApp.marrListOrderTakenTotalValue) {
                        // Excluded items belong to an earlier promotion with the same quota code
                        // and cannot qualify again; on the detail list, free-good lines are
                        // skipped as well.
                        if (arrListItemCode.contains(curTotalValueItems.getItemCode()) && !mstrExcludedItems.contains(curTotalValueItems.getItemCode())) {
                            arrListMatchingItems.add(curTotalValueItems);
                        }
                    }
                } else {
                    for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {
                        if (arrListItemCode.contains(curOrderTakenItems.getItemCode()) && !mstrExcludedItems.contains(curOrderTakenItems.getItemCode()) &&
                                curOrderTakenItems.getIsFreeGood() == 0) {
                            arrListMatchingItems.add(curOrderTakenItems);
                        }
                    }
                }

                // Qualification items exist but none is on the order, so the promotion cannot
                // qualify.
                if (arrListItemCode.size() > 0 && arrListMatchingItems.size() == 0) {
                    mdQualifiedValue = 0;
                    miLineTotal = 0;
                } else if (miRangeBasis == 2) {
                    // Range basis 2 measures the value of matching lines; no line total is kept,
                    // so must-buy promotions on this basis only pass rows whose required range
                    // truncates to 0.
                    if (curPromotion.getAmountBasis() == 1) {
                        for (TransactionDetails curItemSelected : arrListMatchingItems) {
                            mdQualifiedValue += (curItemSelected.getItemQuantity() * (curItemSelected.getItemPrice() + curItemSelected.getItemDeposit()));
                        }
                    } else if (curPromotion.getAmountBasis() == 2) {
                        for (TransactionDetails curItemSelected : arrListMatchingItems) {
                            mdQualifiedValue += (curItemSelected.getItemQuantity() * (curItemSelected.getItemPrice() - curItemSelected.getItemTotalPromotion()));
                        }
                    }
                    miLineTotal = 0;
                } else {
                    // Quantity basis: each matching line's base quantity is converted into the
                    // qualification item's unit, summed into the qualified value, and, for
                    // must-buy items, divided by the required quantity. The smallest such ratio
                    // becomes the line total.
                    int miMatchedCount = 0;
                    int miRangeCount = 0;

                    for (TransactionDetails clsQualItems : arrListMatchingItems) {
                        for (ProductGroupDetails curGetItems : marrListQualificationItems) {
                            if (curGetItems.getItemCode().equals(clsQualItems.getItemCode())) {
                                int miNumerator, miDenominator;
                                boolean isBaseUOM;
                                if (!curGetItems.getIsBUOM().equals("1")) {
                                    miNumerator = Integer.parseInt(curGetItems.getNumerator());
                                    miDenominator = Integer.parseInt(curGetItems.getDenominator());
                                    isBaseUOM = false;
                                } else {
                                    isBaseUOM = true;
                                    miNumerator = miDenominator = 1;
                                }
                                double mdAlternativeUOMQuantity;
                                if (isBaseUOM) {
                                    mdAlternativeUOMQuantity = CommonMethods.convertStringToDouble(clsQualItems.getBaseUnitQty());
                                } else {
                                    // Base quantity times denominator over numerator; 24 base
                                    // units in a unit with numerator 12 and denominator 1 count as
                                    // 2.
                                    mdAlternativeUOMQuantity = CommonMethods.convertStringToDouble(clsQualItems.getBaseUnitQty()) * miDenominator / miNumerator;
                                }
                                mdQualifiedValue += mdAlternativeUOMQuantity;

                                if (CommonMethods.convertStringToInteger(curGetItems.getQuantity()) > 0) {
                                    miMatchedCount++;
                                    // Whole sets this item supports; 5 units against a requirement
                                    // of 2 give 2.
                                    int actualRange = (int) (mdAlternativeUOMQuantity / CommonMethods.convertStringToInteger(curGetItems.getQuantity()));

                                    // Keeps the minimum over must-buy items, so X with 5 of 2 and
                                    // Y with 7 of 3 give a line total of 2.
                                    if (miRangeCount == 0 || actualRange < miLineTotal) {
                                        miLineTotal = actualRange;
                                    }
                                    miRangeCount++;
                                }

                                // A line is counted against the first qualification item with its
                                // code only.
                                break;
                            }
                        }
                    }

                    // all must-buy items have to be present
                    if (miMatchedCount < miMustBuyCount) {
                        miLineTotal = 0;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionAmount", e, "BlPromotionCalculation");
            return 0;
        }

        try {
            // The first row, in cursor order, whose low range the qualified value reaches (both
            // rounded to 3 places) decides the result, so row order changes the outcome.
            miRange = 0;
            for (PromotionAssignmentDetails objAssignmentDetails : marrListPromotionAssignment) {
                if (CommonMethods.getRoundedValue(mdQualifiedValue, 3) >= CommonMethods.getRoundedValue(objAssignmentDetails.getRangeLow(), 3)) {
                    // Sets needed for this row; with range 5 and required quantities 2 and 3
                    // summing to 5, one set is needed.
                    int miRequiredRange = (int) (objAssignmentDetails.getRangeLow() / mdRange);
                    if (objAssignmentDetails.getRepeatingRange() == 1) {
                        // Repeating rows multiply: qualified 12 against low range 5 gives 2
                        // repeats.
                        int miRepeatCount = (int) (mdQualifiedValue / objAssignmentDetails.getRangeLow());
                        miRange = miRepeatCount;

                        if (!isMustBuy) {
                            // Without must-buy items the amount is whole repeats times the row
                            // amount: value 230, low range 100 and amount 5 give 10. When the
                            // quota is below that, miRangeWithQuota records how many repeats it
                            // covers, 1 for a quota of 7.
                            mdPromoAmount = CommonMethods.getRoundedValue(Math.floor(mdQualifiedValue / objAssignmentDetails.getRangeLow()) * objAssignmentDetails.getPromotionAmount(), miNoOfDecimals);
                            if (availablePromotionQuota < mdPromoAmount) {
                                miRangeWithQuota = (int) (availablePromotionQuota / objAssignmentDetails.getPromotionAmount());
                            }
                            return mdPromoAmount;
                        }
                        // With must-buy items the smaller of repeat count and line total is paid,
                        // and nothing if the line total is below the required sets; the method
                        // returns here either way.
                        if (miLineTotal >= miRequiredRange) {
                            mdPromoAmount = CommonMethods.getRoundedValue((miRepeatCount < miLineTotal ? miRepeatCount : miLineTotal) * objAssignmentDetails.getPromotionAmount(), miNoOfDecimals);
                        }
                        return mdPromoAmount;
                    }

                    // A non-repeating row that is reached sets miRange to 1 and hands the line
                    // total to type 2 set quantities, even when must-buy fails and the loop moves
                    // on to the next row.
                    miRange = 1;
                    miRangeSet = miLineTotal;

                    if (!isMustBuy || miLineTotal >= miRequiredRange) {
                        return objAssignmentDetails.getPromotionAmount();
                    }
                }
            }
            return mdPromoAmount;
        } catch (Exception e) {
            XnappLog.logException("getPromotionAmount", e, "BlPromotionCalculation");
        }

        return mdPromoAmount;
    } // end method

    /**
     * Sums header promotions already recorded in this run: type 5 amounts as they are, type 6
     * amounts as a percentage of the given value. A type 5 of 20 plus a type 6 of 10 on 300 gives
     * 50; an empty record list gives 0.
     */
    public final double getAppliedPromotionNetAmount(double pdPromoApplicableAmount) {
        double mdPromotionValue = 0;
        try {

            for (PromoAssignedDetails clsPromoAssignedDetails : marrListPromoAssignedDetails) {
                if (clsPromoAssignedDetails.getPromotionTypeCode() == 5) {
                    mdPromotionValue += clsPromoAssignedDetails.getPromotionAmount();
                } else if (clsPromoAssignedDetails.getPromotionTypeCode() == 6) {
                    mdPromotionValue += (clsPromoAssignedDetails.getPromotionAmount() * pdPromoApplicableAmount / 100);
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("getAppliedPromotionNetAmount", ex, "BlPromotionCalculation");
        }
        return mdPromotionValue;
    }

    /**
     * Called in Promotion Calculation to Assign the promotion based on the promotion type
     *
     * @param mdPromoValue  Amount computed for the selected Promotion
     * @param curPromotion  Selected Promotion
     * @param isTotalValue  Flag to identify if its Total Value
     * @param iDistributorID DistributorID of the mobile device
     */
    public final void assignPromotion(double mdPromoValue, PromotionDetails curPromotion, boolean isTotalValue, final int iDistributorID) {

        // Applies a computed value by promotion type to the order lines, free goods or header
        // records, then applies the exclusion option. Types 1, 2, 3, 4, 7, 10, 5 and 8 pass
        // through checkForQuotaBudget; type 6 is recorded unchecked. Any exception is logged and
        // skips the rest, including the exclusion step.
        String mstrGroup;
        int mExcludeOption, miAssignmentGroup;
        ArrayList<TransactionDetails> arrListOrderTaken;

        try {
            miAssignmentGroup = curPromotion.getAssignmentGroup();
            // Only option 1 is acted on below; a missing or non-numeric option presumably parses
            // to 0 and excludes nothing.
            mExcludeOption = (byte) (CommonMethods.convertStringToInteger(curPromotion.getExclusionOption()));

            // A blank indicator becomes "0" before insertPromoDetail and the free-good
            // placeholders copy it.
            if (curPromotion.getPromotionIndicator() == null || curPromotion.getPromotionIndicator().length() == 0) {
                curPromotion.setPromotionIndicator("0");
            }
            arrListOrderTaken = new ArrayList<>();

            switch (curPromotion.getPromotionTypeCode()) {
                case 1: {
                    // The first assigned item supplies the item code and type for every quota
                    // check of this case; an empty assigned list throws here and the catch logs
                    // it.
                    ProductGroupDetails clsFirstAssignedItem = marrListAssignedItems.get(0);
                    double mdAppliedQuota = 0;

                    for (ProductGroupDetails curAssignedItem : marrListAssignedItems) {
                        arrListOrderTaken.clear();

                        if (isTotalValue) {
                            for (TransactionDetails curTotalValueItems : mainApp.marrListOrderTakenTotalValue) {
                                if (curTotalValueItems.getItemCode().equals(curAssignedItem.getItemCode())) {
                                    arrListOrderTaken.add(curTotalValueItems);
                                }
                            }
                        } else {
                            for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {
                                if (curOrderTakenItems.getItemCode().equals(curAssignedItem.getItemCode())) {
                                    arrListOrderTaken.add(curOrderTakenItems);
                                }
                            }
                        }
                        // Lines already claimed by an exclusion under the same quota code get
                        // nothing.
                        for (TransactionDetails curOrderTaken : arrListOrderTaken) {
                            if (mstrExcludedItems.indexOf(curOrderTaken.getItemCode()) < 0) {

                                curOrderTaken.setProRata(curPromotion.getProRata());
                                curOrderTaken.setPromotionType(String.valueOf(1));

                                double mdActualQty;
                                // With pro-rata "N" the value is a fixed amount for the line;
                                // otherwise it is per unit and is multiplied by the line quantity.
                                // Value 2 on 10 units asks the quota for 20.
                                if (curPromotion.getProRata().toUpperCase().equals("N")) {
                                    mdActualQty = mdPromoValue;
                                } else {
                                    mdActualQty = mdPromoValue * curOrderTaken.getLdtcQtywrtUOM();
                                }

                                // mdAppliedQuota passes what earlier lines of this promotion
                                // already took, so a reduced result comes back as remaining plus
                                // applied.
                                double mdAvailableQuota = checkForQuotaBudget(mContext, curPromotion, mdActualQty,
                                        clsFirstAssignedItem.getItemCode(), mdAppliedQuota, curOrderTaken.getItemNumber(), clsFirstAssignedItem.getItemTypeCode(), iDistributorID);

                                double mdPromoAmount;
                                // When the quota cut the amount, the remaining part is spread per
                                // unit. Asking 20 with 15 available and nothing applied yet gives
                                // 15 over 10 units, 1.5 per unit.
                                if (mdActualQty != mdAvailableQuota && mdAvailableQuota > 0) {
                                    double mdRemainQuota;
                                    if (mdAppliedQuota < mdAvailableQuota) {
                                        mdRemainQuota = mdAvailableQuota - mdAppliedQuota;
                                    } else if (mdAppliedQuota == mdAvailableQuota) {
                                        mdRemainQuota = 0;
                                    } else {
                                        mdRemainQuota = mdAvailableQuota;
                                    }
                                    mdPromoAmount = mdRemainQuota / curOrderTaken.getLdtcQtywrtUOM();
                                } else if (mdActualQty == mdAvailableQuota) {
                                    if (curPromotion.getProRata().toUpperCase().equals("N")) {
                                        mdPromoAmount = mdPromoValue / curOrderTaken.getLdtcQtywrtUOM();
                                    } else {
                                        mdPromoAmount = mdPromoValue;
                                    }
                                } else {
                                    mdPromoAmount = mdAvailableQuota;
                                }
                                // Adds the quota figure, not the per-unit amount, so the next
                                // line's check sees the running total.
                                mdAppliedQuota += mdAvailableQuota;

                                curOrderTaken.setItemTotalPromotion(curOrderTaken.getItemTotalPromotion() + mdPromoAmount);
                                insertPromoDetail(curPromotion, curOrderTaken, mdPromoAmount);
                            }
                        }
                    }
                    break;
                }

                case 2: {
                    double mdAppliedQuota = 0;

                    for (ProductGroupDetails curAssignedItem : marrListAssignedItems) {
                        arrListOrderTaken.clear();

                        // Percentage discount. When a non-repeating must-buy row set miRangeSet,
                        // each matching line's set quantity becomes the per-set quantity,
                        // converted by numerator over denominator for non-base units, times that
                        // count; a per-set quantity of 0 uses the whole line.
                        for (TransactionDetails curOrderTakenItems : isTotalValue ? mainApp.marrListOrderTakenTotalValue : mainApp.marrListOrderTakenDetails) {
                            if (curOrderTakenItems.getItemCode().equals(curAssignedItem.getItemCode())) {
                                if (miRangeSet > 0) {
                                    double mdSetQuantity = CommonMethods.convertStringToDouble(curAssignedItem.getQuantity());
                                    if (!curAssignedItem.getIsBUOM().equals("1")) {
                                        int miNumerator = Integer.parseInt(curAssignedItem.getNumerator());
                                        int miDenominator = Integer.parseInt(curAssignedItem.getDenominator());
                                        mdSetQuantity = CommonMethods.convertStringToDouble(curAssignedItem.getQuantity()) * miNumerator / miDenominator;
                                    }
                                    if (mdSetQuantity != 0) {
                                        curOrderTakenItems.setSetQuantity(mdSetQuantity * miRangeSet);
                                    } else {
                                        curOrderTakenItems.setSetQuantity(curOrderTakenItems.getItemQuantity());
                                    }
                                }
                                arrListOrderTaken.add(curOrderTakenItems);
                            }
                        }
                        for (TransactionDetails curOrderTaken : arrListOrderTaken) {
                            if (mstrExcludedItems.indexOf(curOrderTaken.getItemCode()) < 0) {
                                double mdPromoAmount;
                                if (curPromotion.getAmountBasis() == 2) {
                                    // Amount basis 2 takes the percentage of the price left after
                                    // earlier promotions; otherwise of the full price. Price 50 at
                                    // 10 percent gives 5 per unit, rounded to 5 decimals.
                                    mdPromoAmount = CommonMethods.roundDecimal((curOrderTaken.getItemPrice() - curOrderTaken.getItemTotalPromotion()) * mdPromoValue / 100, 5);
                                } else {
                                    mdPromoAmount = CommonMethods.roundDecimal(curOrderTaken.getItemPrice() * mdPromoValue / 100, 5);
                                }
                                // Only the set units are discounted, averaged over the line: 5 per
                                // unit with 6 of 10 units in sets becomes 3 per unit.
                                if (miRangeSet > 0) {
                                    mdPromoAmount = mdPromoAmount * curOrderTaken.getSetQuantity() / curOrderTaken.getItemQuantity();
                                }

                                curOrderTaken.setProRata(curPromotion.getProRata());

                                double mdActualQty;
                                if (curPromotion.getProRata().toUpperCase().equals("N")) {
                                    mdActualQty = mdPromoAmount;
                                } else {
                                    mdActualQty = curOrderTaken.getLdtcQtywrtUOM() * mdPromoAmount;
                                }

                                // Quota is checked with no item code or type, unlike case 1.
                                double mdAvailableQuota = checkForQuotaBudget(mContext, curPromotion, mdActualQty, "", mdAppliedQuota, curOrderTaken.getItemNumber(), 0, iDistributorID);

                                // Same spreading as case 1, except that when earlier lines already
                                // used more than the returned figure, the figure is spread
                                // unchanged.
                                if (mdActualQty != mdAvailableQuota && mdAvailableQuota > 0) {
                                    if (mdAppliedQuota < mdAvailableQuota) {
                                        mdAvailableQuota -= mdAppliedQuota;
                                    } else if (mdAppliedQuota == mdAvailableQuota) {
                                        mdAvailableQuota = 0;
                                    }
                                    mdPromoAmount = mdAvailableQuota / curOrderTaken.getLdtcQtywrtUOM();
                                } else if (mdActualQty == mdAvailableQuota) {
                                    if (curPromotion.getProRata().toUpperCase().equals("N")) {
                                        mdPromoAmount /= curOrderTaken.getLdtcQtywrtUOM();
                                    }
                                } else {
                                    mdPromoAmount = mdAvailableQuota;
                                }
                                mdAppliedQuota += mdAvailableQuota;

                                curOrderTaken.setItemTotalPromotion(curOrderTaken.getItemTotalPromotion() + mdPromoAmount);
                                insertPromoDetail(curPromotion, curOrderTaken, mdPromoAmount);
                            }
                        }
                    }
                    break;
                }

                case 3: {
                    // Get quota availability
                    double mdAppliedItemQuota = checkForQuotaBudget(mContext, curPromotion, mdPromoValue, "", 0, 0, iDistributorID);
                    for (ProductGroupDetails curAssignedItems : marrListAssignedItems) {

                        arrListOrderTaken.clear();
                        for (TransactionDetails curOrderTakenItems : isTotalValue ? mainApp.marrListOrderTakenTotalValue : mainApp.marrListOrderTakenDetails) {
                            if (curOrderTakenItems.getItemNumber() == curAssignedItems.getItemNumber()) {
                                arrListOrderTaken.add(curOrderTakenItems);
                            }
                        }

                        for (TransactionDetails curOrderTaken : arrListOrderTaken) {
                            // The per-unit discount is the gap between the line price and the
                            // checked value: price 12 and value 9 give 3. Lines are matched by
                            // item number and, unlike types 1 and 2, excluded items are not
                            // skipped.
                            double mdPromoAmount = curOrderTaken.getItemPrice() - mdAppliedItemQuota;
                            curOrderTaken.setProRata(curPromotion.getProRata());
                            if (curOrderTaken.getProRata().toUpperCase().equals("N")) {
                                mdPromoAmount = mdPromoAmount / curOrderTaken.getLdtcQtywrtUOM();
                            }

                            curOrderTaken.setItemTotalPromotion(curOrderTaken.getItemTotalPromotion() + mdPromoAmount);
                            insertPromoDetail(curPromotion, curOrderTaken, mdPromoAmount);
                        }
                    }
                    break;
                }

                case 4:
                case 10: {
                    // Free goods are sized from the first assigned item's conversion: value 2 with
                    // numerator 12 and denominator 1 records an actual quantity of 24 on the
                    // promotion.
                    ProductGroupDetails clsProductGroup = marrListAssignedItems.get(0);

                    curPromotion.setActualPromoQty(CommonMethods.convertStringToDouble(clsProductGroup.getNumerator()) * mdPromoValue
                            / CommonMethods.convertStringToDouble(clsProductGroup.getDenominator()));
                    double mdAvaialbleQuota;

                    /* When other free good promotions already consumed the quota, reduce the quota for this promotion */
                    if (marrListFreeGoodPromotions.size() > 0 && curPromotion.getAllowPromotionQuota() != 0) {
                        String strPromoDetails = "";
                        mdAvaialbleQuota = mdPromoValue;
                        double mdQuotaToBeAdded = 0;
                        for (int i = 0; i < marrListFreeGoodPromotions.size(); i++) {
                            if (!strPromoDetails.equals(marrListFreeGoodPromotions.get(i).getPromotionCode())) {
                                strPromoDetails = marrListFreeGoodPromotions.get(i).getPromotionCode();
                                if (!strPromoDetails.equals(curPromotion.getPromotionCode())) {
                                    mdAvaialbleQuota = checkForQuotaBudget(mContext, curPromotion, mdAvaialbleQuota,
                                            clsProductGroup.getItemCode(), clsProductGroup.getItemNumber(), clsProductGroup.getItemTypeCode(), iDistributorID);
                                    break;
                                }
                                mdQuotaToBeAdded += marrListFreeGoodPromotions.get(i).getTotalFreeQty();
                                mdAvaialbleQuota = checkForQuotaBudget(mContext, curPromotion, mdAvaialbleQuota, clsProductGroup.getItemCode(),
                                        mdQuotaToBeAdded, clsProductGroup.getItemNumber(), clsProductGroup.getItemTypeCode(), iDistributorID) - mdQuotaToBeAdded;
                            }
                        }
                    } else {
                        mdAvaialbleQuota = checkForQuotaBudget(mContext, curPromotion, mdPromoValue,
                                clsProductGroup.getItemCode(), clsProductGroup.getItemNumber(), clsProductGroup.getItemTypeCode(), iDistributorID);
                    }

                    // No quota left means no free goods and no placeholder for this promotion.
                    if (mdAvaialbleQuota == 0) {
                        break;
                    }
                    // A single assigned item receives the whole quota-checked quantity directly.
                    if (marrListAssignedItems.size() == 1) {
                        freeGoodsPromotion(marrListAssignedItems.get(0), curPromotion, mdAvaialbleQuota, isTotalValue);
                        break;
                    }
                    if (marrListAssignedItems.size() > 1) {
                        for (ProductGroupDetails curAssignedItem : marrListAssignedItems) {

                            // Quantity per item is the repeat count times the item's per-set
                            // quantity; 2 repeats of 1 unit give 2.
                            double mdQuantity = miRange == -1 ? 0 : miRange * CommonMethods.convertStringToDouble(curAssignedItem.getQuantity());

                            // A zero quantity records a placeholder carrying the checked quota as
                            // its total free quantity, instead of adding a free line.
                            if (mdQuantity == 0) {
                                FreeGoodPromotionsDetails clsFreeGoodDetails = new FreeGoodPromotionsDetails();
                                clsFreeGoodDetails.setPromotionPlanNumber(curPromotion.getPromotionPlanNumber());
                                clsFreeGoodDetails.setPromotionDescription(curPromotion.getPromotionDescription());

                                clsFreeGoodDetails.setTransType(11);
                                clsFreeGoodDetails.setItemType(1);
                                clsFreeGoodDetails.setTotalFreeQty(mdAvaialbleQuota);
                                clsFreeGoodDetails.setAssignmentGroup(miAssignmentGroup);
                                clsFreeGoodDetails.setPromotionIndicator(curPromotion.getPromotionIndicator());
                                clsFreeGoodDetails.setItemNumber(curAssignedItem.getItemNumber());
                                clsFreeGoodDetails.setItemQuantity(0);
                                clsFreeGoodDetails.setMinItemQuantity(miRange == -1 ? 0 : CommonMethods.convertStringToDouble(curAssignedItem.getQuantity()) * miRange);
                                clsFreeGoodDetails.setConditionType(curPromotion.getConditionType());
                                clsFreeGoodDetails.setPromotionQuotaCode(curPromotion.getPromoQuotaCode());
                                clsFreeGoodDetails.setPromotionCode(curPromotion.getPromotionCode());
                                clsFreeGoodDetails.setAllowPromotionquota(curPromotion.getAllowPromotionQuota());
                                clsFreeGoodDetails.setDisplayType(curPromotion.getDisplayType());
                                clsFreeGoodDetails.setItemCode(curAssignedItem.getItemCode());
                                clsFreeGoodDetails.setUnitsOfMeasure(curAssignedItem.getUnitsOfMeasure());

                                clsFreeGoodDetails.setPromotionImageURL(curPromotion.getPromotionImageURL());
                                clsFreeGoodDetails.setModifiedDateAndTime(curPromotion.getModifiedDateTime());

                                clsFreeGoodDetails.setPromoEndDate(curPromotion.getEndDateTime());

                                marrListFreeGoodPromotions.add(clsFreeGoodDetails);
                                continue;
                            }
                            // Free lines are added only when the quota covered every repeat; a
                            // repeating first row sizes them with calculateFreeGoodQuantity,
                            // otherwise each item gets its per-set quantity once.
                            if (miRangeWithQuota == -1) {
                                //if multi-level consider multiples of quantities else same quantity in case of repeated promotions
                                freeGoodsPromotion(curAssignedItem, curPromotion,
                                        (marrListPromotionAssignment != null && marrListPromotionAssignment.size() > 0
                                                ? marrListPromotionAssignment.get(0).getRepeatingRange() : 0) == 1
                                                ? calculateFreeGoodQuantity(curAssignedItem.getQuantity(), marrListPromotionAssignment, curPromotion.getRangeBasis())
                                                : CommonMethods.convertStringToDouble(curAssignedItem.getQuantity()), isTotalValue);
                            }
                        }
                        // Quota fell short, so a pending entry records the step amount of the last
                        // row for this plan, the checked quota, a copy of the items and the repeat
                        // count for handleInsufficentQuotaPromotions.
                        if (miRangeWithQuota != -1) {
                            double mdPromoAmount = 0;
                            for (PromotionAssignmentDetails curPromotionAssignmentDetails : marrListPromotionAssignment) {
                                if (curPromotionAssignmentDetails.getPromotionPlanNumber() == curPromotion.getPromotionPlanNumber()) {
                                    mdPromoAmount = curPromotionAssignmentDetails.getPromotionAmount();
                                }
                            }

                            InsufficientQuotaPromoDetails objInsufficientQuotaPromoDetails = new InsufficientQuotaPromoDetails();
                            objInsufficientQuotaPromoDetails.setCustPromotionDetails(curPromotion);
                            objInsufficientQuotaPromoDetails.setAvailableQuota(mdAvaialbleQuota);
                            objInsufficientQuotaPromoDetails.setPromoValue(mdPromoAmount);
                            objInsufficientQuotaPromoDetails.setMarrListAssignedItems(new ArrayList<>(marrListAssignedItems));
                            objInsufficientQuotaPromoDetails.setPromotionQuotaCode(curPromotion.getPromoQuotaCode());
                            objInsufficientQuotaPromoDetails.setActualRange(miRange);

                            objInsufficientQuotaPromoDetails.setTransType(11);
                            objInsufficientQuotaPromoDetails.setItemType(1);
                            objInsufficientQuotaPromoDetails.setItemQuantity(mdPromoValue);

                            marrListInsufficentQuotaPromoDetails.add(objInsufficientQuotaPromoDetails);
                        }
                    }
                    break;
                }

                case 5:
                case 8: {
                    // Header amount: recorded without an item, using whatever the quota allows;
                    // nothing is recorded when the quota is exhausted.
                    double mdAvailableQuota = checkForQuotaBudget(mContext, curPromotion, mdPromoValue, "", 0, 0, iDistributorID);
                    if (mdAvailableQuota == 0) {
                        break;
                    }
                    insertPromoDetail(curPromotion, 0, 0, mdAvailableQuota, 0, 0, "", 0);
                    break;
                }

                case 6:
                    // Percentage header promotions are recorded as the raw percentage;
                    // getConditionDiscount later turns it into money and checks the quota.
                    insertPromoDetail(curPromotion, 0, 0, mdPromoValue, 0, 0, "", 0);
                    break;

                case 7: {
                    ProductGroupDetails curAssignedItem = null;
                    double dQuotaAmount = 0;

                    // The value is a quantity of free product turned into money at each assigned
                    // item's database price, then spent across that item's lines; money left over
                    // is turned back into a quantity for the next item.
                    Iterator<ProductGroupDetails> iterator = marrListAssignedItems.iterator();
                    while (iterator.hasNext()) {
                        curAssignedItem = iterator.next();
                        // Stops once the value and the money from the previous item are both used
                        // up.
                        if (mdPromoValue == 0 && dQuotaAmount == 0) {
                            break;
                        }

                        double mdItemPrice = DbPromotionCalculation.getItemPrice(curAssignedItem.getItemNumber());
                        dQuotaAmount = mdPromoValue * mdItemPrice;

                        arrListOrderTaken.clear();
                        for (TransactionDetails curOrderTakenItems : isTotalValue ? mainApp.marrListOrderTakenTotalValue : mainApp.marrListOrderTakenDetails) {
                            if (curOrderTakenItems.getItemCode().equals(curAssignedItem.getItemCode())) {
                                arrListOrderTaken.add(curOrderTakenItems);
                            }
                        }

                        for (TransactionDetails clsSelectedItems : arrListOrderTaken) {
                            if (dQuotaAmount == 0) {
                                break;
                            }

                            if (mstrExcludedItems.indexOf(clsSelectedItems.getItemCode()) < 0) {
                                // When the line's remaining value covers the money, it is spread
                                // per unit and everything is consumed. Otherwise the line gets its
                                // remaining unit price as discount: value 3 at price 10 is 30, a
                                // line of 2 at 10 takes 20 and leaves 10, which is 1 unit for the
                                // next item.
                                if (clsSelectedItems.getItemQuantity() * clsSelectedItems.getItemPrice() - clsSelectedItems.getItemTotalPromotion() >= dQuotaAmount) {
                                    double mdPromoAmount = dQuotaAmount / clsSelectedItems.getItemQuantity();
                                    clsSelectedItems.setItemTotalPromotion(clsSelectedItems.getItemTotalPromotion() + mdPromoAmount);
                                    insertPromoDetail(curPromotion, clsSelectedItems, mdPromoAmount);
                                    mdPromoValue = 0;
                                    dQuotaAmount = 0;
                                } else {
                                    double promoAmount = clsSelectedItems.getItemPrice() - clsSelectedItems.getItemTotalPromotion();
                                    clsSelectedItems.setItemTotalPromotion(clsSelectedItems.getItemTotalPromotion() + promoAmount);
                                    insertPromoDetail(curPromotion, clsSelectedItems, promoAmount);
                                    dQuotaAmount -= promoAmount * clsSelectedItems.getItemQuantity();
                                }
                            }
                        }

                        if (dQuotaAmount > 0) {
                            mdPromoValue = dQuotaAmount / mdItemPrice;
                        }
                    }

                    // Value left after the last item shows a toast with that item's code; mContext
                    // must be an Activity here or the cast throws and the catch logs it.
                    if (mdPromoValue > 0 && curAssignedItem != null) {
                        final String mstrItemToast = curAssignedItem.getItemCode();
                        ((Activity) (mContext)).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mstrItemToast + mContext.getResources().getString(R.string.TextMsg_Promo), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    break;
                }

                case 9:
                    // Adds the value to the scratch-card amount of lines with a matching item
                    // number, only when the customer passes the eligibility check.
                    if (DbScratchCard.checkScratchCardEligiblity(mContext, mainApp.getCustomerId())) {
                        for (ProductGroupDetails curAssignedItem : marrListAssignedItems) {

                            arrListOrderTaken.clear();
                            for (TransactionDetails curOrderTakenItems : isTotalValue ? mainApp.marrListOrderTakenTotalValue : mainApp.marrListOrderTakenDetails) {
                                if (curOrderTakenItems.getItemNumber() == curAssignedItem.getItemNumber()) {
                                    arrListOrderTaken.add(curOrderTakenItems);
                                }
                            }

                            for (TransactionDetails curOrderTaken : arrListOrderTaken) {
                                curOrderTaken.setScratchCardValue(curOrderTaken.getScratchCardValue() + mdPromoValue);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

            // Exclusion option 1 keeps this promotion's qualification items away from later
            // promotions with the same quota code. Must-buy items are excluded first; if the group
            // also has optional items, those flagged use-in-or "1" are excluded too. Group A(2),
            // B(0, flag 1), C(0, flag 0) excludes A and B.
            if (mExcludeOption == 1) {
                mstrGroup = String.valueOf(curPromotion.getQualificationGroup());

                if (mstrGroup == null || mstrGroup.length() == 0) {
                    mstrGroup = "0";
                }

                marrListFilteredProductGroup.clear();
                for (ProductGroupDetails curQualificationItem : marrListQualificationItems) {
                    if (curQualificationItem.getGroupNumber().equals(mstrGroup) &&
                            CommonMethods.convertStringToDouble(curQualificationItem.getQuantity()) > 0) {
                        marrListFilteredProductGroup.add(curQualificationItem);
                    }
                }

                for (ProductGroupDetails curFilteredItems : marrListFilteredProductGroup) {
                    if (mstrExcludedItems.indexOf(curFilteredItems.getItemCode()) < 0 && mstrExcludedItems != null) {
                        mstrExcludedItems.add(curFilteredItems.getItemCode());
                    }
                }
                marrListFilteredProductGroup.clear();

                for (ProductGroupDetails curQualificationItem : marrListQualificationItems) {
                    if (curQualificationItem.getGroupNumber().equals(mstrGroup) &&
                            CommonMethods.convertStringToDouble(curQualificationItem.getQuantity()) == 0) {
                        marrListFilteredProductGroup.add(curQualificationItem);
                    }
                }

                if (marrListFilteredProductGroup.size() > 0) {
                    marrListFilteredProductGroup.clear();
                    for (ProductGroupDetails curQualificationItem : marrListQualificationItems) {
                        if (curQualificationItem.getGroupNumber().equals(mstrGroup) && curQualificationItem.getUseInOr().equals("1")) {
                            marrListFilteredProductGroup.add(curQualificationItem);
                        }
                    }

                    for (ProductGroupDetails curFilteredItems : marrListFilteredProductGroup) {
                        if (mstrExcludedItems.indexOf(curFilteredItems.getItemCode()) < 0 && mstrExcludedItems != null) {
                            mstrExcludedItems.add(curFilteredItems.getItemCode());
                        }
                    }
                }
            }
            // Leaves the scratch list empty for the next user.
            marrListFilteredProductGroup.clear();
        } catch (Exception er) {
            XnappLog.logException("assignPromotion", er, "BlPromotionCalculation");
        }
    } // end method

    /*
     * Based on promotion type insert the promotion detail record.
     */
    public void insertPromoDetail(PromotionDetails clsPromotionDetails, TransactionDetails curSelectedItem, double mdPromoAmount) {
        try {
            // Line-based form: item number, quantity, tax rate, code and type come from the order
            // line, with no alternate quantity.
            insertPromoDetail(clsPromotionDetails, curSelectedItem.getItemNumber(), curSelectedItem.getItemQuantity(), mdPromoAmount, 0, curSelectedItem.getTaxPercentage(),
                    curSelectedItem.getItemCode(), curSelectedItem.getItemTypecode());
        } catch (Exception e) {
            XnappLog.logException("insertPromoDetail", e, "BlPromotionCalculation");
        }
    } // end method

    /*
     * Based on promotion type insert the promotion detail record.
     */
    public void insertPromoDetail(PromotionDetails clsPromotionDetails, int itemNumber, double itemQuantity, double mdPromoAmount, double mdAltQty, double taxPercentage,
                                  String itemCode, int miItemTypeCode) {
        // Builds one assigned record and appends it to marrListPromoAssignedDetails. The actual
        // amount, actual quantity and insufficient-quota types are copied from the promotion, so
        // they reflect the latest quota check on that promotion object. Quantity is rounded to 3
        // places; setPromotionQuota multiplies it by the amount for types 1 to 3.
        try {
            PromoAssignedDetails curPromoAssigned = new PromoAssignedDetails();

            curPromoAssigned.setItemTransactionType(1);
            curPromoAssigned.setItemNumber(itemNumber);
            curPromoAssigned.setPromotionTypeCode(clsPromotionDetails.getPromotionTypeCode());
            curPromoAssigned.setPromotionAmount(mdPromoAmount);
            curPromoAssigned.setPromotionQuantity(CommonMethods.getRoundedValue(itemQuantity, 3));
            curPromoAssigned.setPromotionPlanNumber(clsPromotionDetails.getPromotionPlanNumber());
            curPromoAssigned.setPromotionIndicator(clsPromotionDetails.getPromotionIndicator());
            curPromoAssigned.setPromoChgIndicator(0);

            curPromoAssigned.setPromoQuotaCode(clsPromotionDetails.getPromoQuotaCode());
            curPromoAssigned.setConditionType(clsPromotionDetails.getConditionType());
            curPromoAssigned.setPromotionCode(clsPromotionDetails.getPromotionCode());
            curPromoAssigned.setPromotionDescription(clsPromotionDetails.getPromotionDescription());

            curPromoAssigned.setAllowPromotionquota(clsPromotionDetails.getAllowPromotionQuota());
            curPromoAssigned.setAltPromotionQuantity(mdAltQty);

            curPromoAssigned.setDisplayType(clsPromotionDetails.getDisplayType());

            curPromoAssigned.setTaxPercentage(taxPercentage);
            curPromoAssigned.setAmountBasis(clsPromotionDetails.getAmountBasis());
            curPromoAssigned.setActualPromoAmt(clsPromotionDetails.getActualPromoAmt());

            curPromoAssigned.setActualPromoQty(clsPromotionDetails.getActualPromoQty());
            curPromoAssigned.setInsufficientQuotaTypes(clsPromotionDetails.getInsufficientQuotaTypes());

            curPromoAssigned.setItemCode(itemCode);
            curPromoAssigned.setItemTypeCode(miItemTypeCode);

            marrListPromoAssignedDetails.add(curPromoAssigned);
        } catch (Exception e) {
            XnappLog.logException("insertPromoDetail", e, "BlPromotionCalculation");
        }
    } // end method

    /**
     * Called by Promotion Calculation to Calculate the quantity for assigning Free Goods for Multi-Level Promotions
     *
     * @param pstrQuantity Qualification Quantity
     * @return Free Good Quantity for the corresponding need product (Qualification Product)
     */
    public final double calculateFreeGoodQuantity(String pstrQuantity, ArrayList<PromotionAssignmentDetails> arrListPromotionAssignmentDetails, int mRangeBasis) {
        // Returns whole qualification sets on the order times the per-set free quantity. The set
        // size is the sum of integer required quantities, or the first row's low range when that
        // sum is 0; ordered amounts are base quantities for range basis 1 and extended amounts for
        // basis 2, and other bases add nothing. Required 2 and 3 with 12 ordered give 2 sets, so a
        // free quantity of 1 yields 2.
        try {
            double quantity;
            double mdQualificationQuantity = 0;
            double mdOrderedQuantity = 0;
            if (marrListQualificationItems != null && marrListQualificationItems.size() > 0) {
                for (ProductGroupDetails clsQualificationProducts : marrListQualificationItems) {
                    mdQualificationQuantity += (double) CommonMethods.convertStringToInteger(clsQualificationProducts.getQuantity());

                    // Always reads the detail lines, even during a total-value run.
                    for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {

                        if (curOrderTakenItems.getItemCode().equals(clsQualificationProducts.getItemCode())) {
                            if (mRangeBasis == 1) {
                                quantity = CommonMethods.convertStringToDouble(curOrderTakenItems.getBaseUnitQty());
                            } else if (mRangeBasis == 2) {
                                quantity = curOrderTakenItems.getExtendedAmount();
                            } else {
                                continue;
                            }
                            mdOrderedQuantity += quantity;
                        }
                    }
                }
            } else {
                for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {
                    if (mRangeBasis == 1) {
                        quantity = CommonMethods.convertStringToDouble(curOrderTakenItems.getBaseUnitQty());
                    } else if (mRangeBasis == 2) {
                        quantity = curOrderTakenItems.getExtendedAmount();
                    } else {
                        continue;
                    }
                    mdOrderedQuantity += quantity;
                }
            }
            if (mdQualificationQuantity == 0 && arrListPromotionAssignmentDetails != null && arrListPromotionAssignmentDetails.size() > 0) {
                mdQualificationQuantity = arrListPromotionAssignmentDetails.get(0).getRangeLow();
            }
            // A set size of 0 returns 0 rather than dividing.
            if (mdQualificationQuantity != 0) {
                return (int) (mdOrderedQuantity / mdQualificationQuantity) * CommonMethods.convertStringToDouble(pstrQuantity);
            }
        } catch (Exception ex) {
            XnappLog.logException("calculateFreeGoodQuantity", ex, "BlPromotionCalculation");
        }
        return 0;
    } // end method

    /**
     * Called in Promotion Calculation to Assign the promotion Free Goods Plan based on the promotion Type.
     *
     * @param mdFreeQtyforAdd Calculation
     * @param curPromotion    Selected Promotion
     * @param isTotalValue    Flag to identify if its Total Value
     */
    public void freeGoodsPromotion(ProductGroupDetails curFreeGoodRelateditems, PromotionDetails curPromotion, double mdFreeQtyforAdd, boolean isTotalValue) {
        // Adds a free line for the item and records it. An item already on the detail lines lends
        // its price and tax; otherwise the base-unit item number is looked up and priced from the
        // database. The record's amount is the database unit price and its alternate quantity is
        // the free quantity, which is what quota checks subtract for types 4 and 7.
        int i, mSequenceNo;
        double mdPrice;
        double mdActualPrice;
        double mdPromoActualQ;
        int mFreeGoodItemNo;
        try {
            int foundIndex = -1;

            for (i = 0; i < mainApp.marrListOrderTakenDetails.size(); i++) {
                TransactionDetails curOrderTaken = mainApp.marrListOrderTakenDetails.get(i);

                // Matching is by item number on the detail list, regardless of isTotalValue.
                if (curOrderTaken.getItemNumber() == curFreeGoodRelateditems.getItemNumber()) {
                    foundIndex = i;
                    break;
                }
            }

            if (foundIndex > -1) {
                TransactionDetails curExistingItem = mainApp.marrListOrderTakenDetails.get(foundIndex);
                mdPrice = curExistingItem.getItemPrice();
                int itemNumber = curExistingItem.getItemNumber();
                mdActualPrice = DbPromotionCalculation.getItemPrice(itemNumber);
                mSequenceNo = DbPromotionCalculation.getItemSequenceNo(itemNumber);

                addFreeGoods(mdFreeQtyforAdd, mdPrice, curFreeGoodRelateditems, itemNumber, mSequenceNo, isTotalValue);

                // Recorded quantity in base units: 2 free in a unit with numerator 12 and
                // denominator 1 gives 24.
                mdPromoActualQ = CommonMethods.convertStringToDouble(curFreeGoodRelateditems.getNumerator()) * mdFreeQtyforAdd / CommonMethods.convertStringToDouble(curFreeGoodRelateditems.getDenominator());
                insertPromoDetail(curPromotion, itemNumber, mdPromoActualQ, mdActualPrice, mdFreeQtyforAdd, curExistingItem.getTaxPercentage(),
                        curExistingItem.getItemCode(), curExistingItem.getItemTypecode());
            } else {

                if (curFreeGoodRelateditems.getIsBUOM().equals("1")) {
                    mFreeGoodItemNo = curFreeGoodRelateditems.getItemNumber();
                } else {
                    mFreeGoodItemNo = DbPromotionCalculation.getBUOMItemNumber(curFreeGoodRelateditems.getItemCode(), curFreeGoodRelateditems.getItemTypeCode());
                    // -1 means no base-unit item was found, so the item's own number is used.
                    if (mFreeGoodItemNo == -1) {
                        mFreeGoodItemNo = curFreeGoodRelateditems.getItemNumber();
                    }
                }

                mdActualPrice = DbPromotionCalculation.getItemPrice(mFreeGoodItemNo);

                mSequenceNo = DbPromotionCalculation.getItemSequenceNo(mFreeGoodItemNo);

                addFreeGoods(mdFreeQtyforAdd, mdActualPrice, curFreeGoodRelateditems, mFreeGoodItemNo, mSequenceNo, isTotalValue);

                mdPromoActualQ = CommonMethods.convertStringToDouble(curFreeGoodRelateditems.getNumerator()) * mdFreeQtyforAdd / CommonMethods.convertStringToDouble(curFreeGoodRelateditems.getDenominator());

                insertPromoDetail(curPromotion, mFreeGoodItemNo, mdPromoActualQ, mdActualPrice, mdFreeQtyforAdd, 0, curFreeGoodRelateditems.getItemCode(), curFreeGoodRelateditems.getItemTypeCode());
            }
        } catch (Exception ex) {
            XnappLog.logException("freeGoodsPromotion", ex, "BlPromotionCalculation");
        }
    } // end method

    /**
     * Insert the Free Goods.
     */
    public final void addFreeGoods(double mdFreeQty, double mdFreePrice, ProductGroupDetails curProductGroupDetails, int mFreeGoodItemNo, int mSequenceNo, boolean isTotalValue) {
        // Builds a free-good line and appends it to the detail list. Price and total promotion are
        // set equal, so applyOnNetAmount yields a net of zero: price 8, deposit 0, promotion 8,
        // excise 0 gives 0 per unit.
        try {
            TransactionDetails curFreeGoodsInfo;
            curFreeGoodsInfo = new TransactionDetails();

            curFreeGoodsInfo.setTransactionType(String.valueOf(1));
            curFreeGoodsInfo.setItemNumber(mFreeGoodItemNo);
            curFreeGoodsInfo.setItemCode(curProductGroupDetails.getItemCode());

            curFreeGoodsInfo.setIsBUOM(curProductGroupDetails.getIsBUOM());
            curFreeGoodsInfo.setUnitsOfMeasure(curProductGroupDetails.getUnitsOfMeasure());
            curFreeGoodsInfo.setItemDescription(curProductGroupDetails.getItemDescription() != null ? curProductGroupDetails.getItemDescription() : "");
            curFreeGoodsInfo.setItemDescriptionA(curProductGroupDetails.getItemDescriptionA() != null ? curProductGroupDetails.getItemDescriptionA() : "");
            curFreeGoodsInfo.setItemPrice(mdFreePrice);
            curFreeGoodsInfo.setUnitCost("0");

            curFreeGoodsInfo.setNumerator(CommonMethods.convertStringToDouble(curProductGroupDetails.getNumerator()));
            curFreeGoodsInfo.setDenominator(CommonMethods.convertStringToDouble(curProductGroupDetails.getDenominator()));
            curFreeGoodsInfo.setItemDeposit(0);

            curFreeGoodsInfo.setItemTotalPromotion(mdFreePrice);
            curFreeGoodsInfo.setItemExciseTax(0);
            curFreeGoodsInfo.setPriceChgIndicator("0");

            curFreeGoodsInfo.setIsFreeGood(1);
            curFreeGoodsInfo.setTaxId(curProductGroupDetails.getTaxID());
            curFreeGoodsInfo.setItemTypecode(curProductGroupDetails.getItemTypeCode());

            double mdItemWeight = 0;
            double mdAlternativeQty = 0;
            String strWeight;
            // Alternate-unit items take weight times quantity: from the item weight with fixed
            // conversion, otherwise from a value typed into showDialog, where an empty answer
            // counts as 0.
            if (curProductGroupDetails.getUseAlternativeUOM().equals("1")) {
                if (CommonMethods.convertStringToInteger(curProductGroupDetails.getUseFixedConversion()) == 0) {
                    strWeight = showDialog(curProductGroupDetails.getItemDescription());

                    mdItemWeight = (strWeight != null && strWeight.length() != 0) ? CommonMethods.convertStringToDouble(strWeight) : 0;
                    mdAlternativeQty = mdFreeQty * mdItemWeight;
                } else {
                    mdAlternativeQty = mdFreeQty * CommonMethods.convertStringToDouble(curProductGroupDetails.getItemWeight());
                }
            }
            // Quantity in base units via numerator over denominator, stored both as the item
            // quantity and as the base-unit text.
            double mdItemQty = CommonMethods.convertStringToDouble(curProductGroupDetails.getNumerator()) * mdFreeQty / CommonMethods.convertStringToDouble(curProductGroupDetails.getDenominator());

            curFreeGoodsInfo.setItemQuantity(mdItemQty);
            curFreeGoodsInfo.setBaseUnitQty(String.valueOf(mdItemQty));

            curFreeGoodsInfo.setItemWeight(String.valueOf(mdItemWeight));
            curFreeGoodsInfo.setAlternativeQty(mdAlternativeQty);
            curFreeGoodsInfo.setExtendedAmount(0);
            curFreeGoodsInfo.setNetAmount(0);

            // The line's quantity for net amount follows the alternate quantity only when the
            // line's own alternate-unit flag reads "1"; otherwise the item quantity.
            if (curFreeGoodsInfo.getUseAlternativeUOM() != null && curFreeGoodsInfo.getUseAlternativeUOM().equals("1")) {
                curFreeGoodsInfo.setLdtcQtywrtUOM(curFreeGoodsInfo.getAlternativeQty());
            } else {
                curFreeGoodsInfo.setLdtcQtywrtUOM(curFreeGoodsInfo.getItemQuantity());
            }
            curFreeGoodsInfo.setSequenceNumber(mSequenceNo);
            curFreeGoodsInfo.setThumbnail_ProductImageURL(curProductGroupDetails.getThumbImageUrl());
            curFreeGoodsInfo.setModifiedDateTime(curProductGroupDetails.getModifyDateTime());

            curFreeGoodsInfo.setDisplayQty(DbUOM.getDisplayQty(curFreeGoodsInfo.getItemCode(), curFreeGoodsInfo.getItemQuantity(), curFreeGoodsInfo.getItemNumber(), curFreeGoodsInfo.getItemTypecode(), mainApp.getDistributorId()));
            curFreeGoodsInfo.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(curFreeGoodsInfo.getItemCode(), curFreeGoodsInfo.getItemTypecode(), false, mainApp.getDistributorId()));
            curFreeGoodsInfo.setDisplayQtyUOMA(curFreeGoodsInfo.getDisplayQtyUOM());

            // In a total-value run the line is built and priced but not added to any list; the
            // caller's record is still written.
            if (!isTotalValue) {
                mainApp.marrListOrderTakenDetails.add(curFreeGoodsInfo);
            }
        } catch (Exception e) {
            XnappLog.logException("addFreeGoods", e, "BlPromotionCalculation");
        }
    } // end method

    /**
     * Called by Promotion Calculation to show the Item Weight for Free Goods to be Issued.
     *
     * @param pstrItemDescription Description of item for which Free goods has to be added
     * @return Weight of the Item entered in the Dialog Box
     */
    public final String showDialog(String pstrItemDescription) {

        // Shows a dialog titled with the item description and a digits-only field preset to "0",
        // and returns the field's text as read right after show().
        try {
            AlertDialog.Builder objBuilder = new AlertDialog.Builder(mContext);
            objBuilder.setTitle(pstrItemDescription);
            objBuilder.setMessage("ItemWeight" + "." + "FreeGoods");

            final EditText input = new EditText(mContext);
            input.setText("0");
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            objBuilder.setView(input);

            objBuilder.setNeutralButton(mContext.getString(R.string.Msg_Ok),
                    new OnCustomDialogClickListener() {
                        @Override
                        public void onCustomDialogClick(DialogInterface dialog,
                                                        int which) {
                            try {
                                XnappLog.logWrite("Show - Ok clicked", "BlPromotionCalculation", 3, "NAV", false);
                                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

                                // Dismisses only when the field holds text; an empty field leaves
                                // the dialog open.
                                if ((input.getText().toString()).length() > 0) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(mContext, mContext.getString(R.string.LblText_EnterValue), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception error) {
                                XnappLog.logException("showDialog onClick",
                                        error, "BlPromotionCalculation");
                            }
                        }
                    });
            objBuilder.show();
            return input.getText().toString();

        } catch (Exception e) {
            XnappLog.logException("showDialog", e, "BlPromotionCalculation");
            return "";
        }
    } // end method

    /*
     * Update promorelated informations that not assigned properly
     */
    public final void assignInsufficientQuotaPromotion(int miActualRange, int miMinRangeQty, PromotionDetails curPromotion, ArrayList<ProductGroupDetails> arrListAssignedItems, boolean isTotalValue) {

        // Adds free goods for a pending types 4 or 10 entry with more than one item: each item
        // whose per-set quantity times the stored range is non-zero gets the quota-covered repeats
        // times its per-set quantity, so 2 covered repeats of 1 unit give 2. Double.parseDouble
        // throws on a non-numeric quantity, which ends the loop through the catch.
        int miPromotionTypeCode;
        double mdPromoActualQ;

        try {

            if (curPromotion.getPromotionIndicator() == null || curPromotion.getPromotionIndicator().length() == 0) {
                curPromotion.setPromotionIndicator("0");
            }

            miPromotionTypeCode = curPromotion.getPromotionTypeCode();
            if ((miPromotionTypeCode == 4 || miPromotionTypeCode == 10) && arrListAssignedItems.size() > 1) {
                for (ProductGroupDetails curAssignedItem : arrListAssignedItems) {
                    mdPromoActualQ = CommonMethods.convertStringToDouble(curAssignedItem.getQuantity()) * miMinRangeQty;
                    if (mdPromoActualQ != 0) {
                        freeGoodsPromotion(curAssignedItem, curPromotion, miActualRange * Double.parseDouble(curAssignedItem.getQuantity()), isTotalValue);
                    }
                }
            }
            marrListFilteredProductGroup.clear();
        } catch (Exception er) {
            XnappLog.logException("assignInsufficientQuotaPromotion", er, "BlPromotionCalculation");
        }
    } // end method

    /*
     * Apply the promotion amount on actual net amount.
     */
    public final void applyOnNetAmount(TransactionDetails curSelectedItem) {
        // Net is the unit price plus deposit, less promotion, plus excise, times the line
        // quantity: price 10, deposit 1, promotion 2 and excise 0 on 3 units give 27.
        curSelectedItem.setNetAmount(((curSelectedItem.getItemPrice() + curSelectedItem.getItemDeposit() - curSelectedItem.getItemTotalPromotion()
                + curSelectedItem.getItemExciseTax()) * curSelectedItem.getLdtcQtywrtUOM()));
    }

    /*
     * Reset the values that assigned in promotion.
     */
    public void cancelPreviousPromotion() {
        // Undoes a previous calculation on the detail lines: promotion, net, excise and header
        // fields are reset and free-good lines are removed through the iterator, which avoids a
        // concurrent-modification error. Total-value lines are untouched.
        try {
            XnappLog.logWrite("cancelPreviousPromotion: with count:" + mainApp.marrListOrderTakenDetails.size(), "BlPromotionCalculation");
            if (mainApp.marrListOrderTakenDetails != null && mainApp.marrListOrderTakenDetails.size() > 0) {
                for (Iterator<TransactionDetails> iter = mainApp.marrListOrderTakenDetails.iterator(); iter.hasNext(); ) {
                    TransactionDetails curSelectedItem = iter.next();

                    curSelectedItem.setItemTotalPromotion(0);

                    curSelectedItem.setNetAmount(0);
                    curSelectedItem.setItemExciseTax(0);

                    curSelectedItem.setPromotionPercent("");

                    curSelectedItem.setPromotionType("");

                    curSelectedItem.setHeaderPromotionComponent(0);

                    if (curSelectedItem.getIsFreeGood() == 1) {
                        iter.remove();
                    }
                }
            }

            // marrListPromotionDetails is emptied too, so promotions must be loaded again before
            // the next promotionCalculation; the quota strings are reset by promotionCalculation
            // instead.
            mstrExcludedItems.clear();
            marrListPromotionDetails.clear();
            marrListPromoAssignedDetails.clear();
            marrListFreeGoodPromotions.clear();
            marrListAssignedItems.clear();
            marrListFilteredProductGroup.clear();
            marrListInsufficentQuotaPromoDetails.clear();
            miOrderQuotaType = 0;
        } catch (Exception er) {
            XnappLog.logException("cancelPreviousPromotion", er, "DbPromotionCalculation");
        }
    } // end method

    /*
     * Check for the valid promotion quota and consider
     */
    public boolean validCustomerPromotionQuota(double mdQuota, double mdPromotionAchieved) {

        // Mode 0 accepts every promotion; mode 1 accepts a positive quota or -1; mode 2 needs a
        // positive quota above what was achieved, so quota 10 with 10 achieved is rejected.
        // Unknown modes and exceptions return false.
        boolean isValidCustomerPromotionQuota = false;
        try {
            int miPromotionQuota = mainApp.getLocationParameters().getDisplayPromotionBasedOnQuota();
            if (miPromotionQuota == 0) {
                return true;
            } else {
                if (miPromotionQuota == 1 && (mdQuota > 0 || mdQuota == -1)) {
                    return true;
                } else if (miPromotionQuota == 2) {
                    if (mdQuota > 0) {
                        isValidCustomerPromotionQuota = (mdQuota - mdPromotionAchieved) > 0;
                    }
                }
            }
        } catch (Exception er) {
            XnappLog.logException("validCustomerPromotionQuota", er, "BlPromotionCalculation");
        }
        return isValidCustomerPromotionQuota;
    }

    /**
     * function to get available promotion quota
     * @param miAllowPromoQuota
     * @param miPromotioPlanNo
     * @param strCustPromoQuotaCode
     * @param iDistributorID
     * @return
     */
    public double getAvailableQuotaBudget(int miAllowPromoQuota, int miPromotioPlanNo, String strCustPromoQuotaCode, int iDistributorID) {

        // Only allowances 2 and 3 read the pending customer quota; every other allowance returns
        // 0, which getPromotionAmount compares against repeating non-must-buy amounts when setting
        // miRangeWithQuota.
        double mdQuota = 0;
        try {
            boolean boolIsCustomerLevelQuota = false;
            switch (miAllowPromoQuota) {
                case 0:
                case 1:
                    break;
                case 2:
                case 3:
                    boolIsCustomerLevelQuota = true;
                    break;
            }

            if (boolIsCustomerLevelQuota) {
                mdQuota = DbPromotionCalculation.getPendingCustomerQuota(miPromotioPlanNo, mainApp.getCustomerId(),
                        strCustPromoQuotaCode, iDistributorID);
            }
        } catch (Exception er) {
            XnappLog.logException("getAvailableQuotaBudget ", er, "CommonMethods");
        }
        return mdQuota;
    }

    /**
     * Check the budget qty to item price if exist
     *
     * @param mContext context
     * @param clsPromotionDetails PromotionDetails
     * @param mdPromoAmount        promotion amount
     * @param pstrItemCode Item Code
     * @param iDistributorID DistributorID of the mobile device
     * @return budget value of promotion
     */
    public double checkForQuotaBudget(final Context mContext, PromotionDetails clsPromotionDetails, double mdPromoAmount, String pstrItemCode, int pItemNumber, int pItemTypeCode, final int iDistributorID) {
        // Same check with nothing applied yet.
        return checkForQuotaBudget(mContext, clsPromotionDetails, mdPromoAmount, pstrItemCode, 0, pItemNumber, pItemTypeCode, iDistributorID);
    } // end method

    /**
     * Limits a requested amount by each enabled quota level in turn: cap, location, route,
     * customer. Each level takes its pending quota, removes what other plans sharing the quota
     * code already recorded, and subtracts mdAppliedQuota; if less remains than the current
     * result, the result becomes remaining plus applied, so callers subtract applied again. Later
     * levels compare against the already reduced result, so the tightest level wins. A quota of -1
     * leaves the result unchanged.
     */
    public double checkForQuotaBudget(final Context mContext, PromotionDetails clsPromotionDetails, double mdPromoAmount, String pstrItemCode, double mdAppliedQuota, int pItemNumber, int pItemTypeCode, final int iDistributorID) {

        double mdResult = mdPromoAmount;
        double mdRemainQuota;
        int miAllowPromoQuota;
        boolean boolIsRouteLevelQuota, boolIsCustomerLevelQuota;

        try {
            miAllowPromoQuota = clsPromotionDetails.getAllowPromotionQuota();
            boolIsRouteLevelQuota = false;
            boolIsCustomerLevelQuota = false;

            // Allowance 1 is route only, 2 customer only, 3 both; 0 and unknown values check
            // neither, though cap and location still apply through their own flags.
            switch (miAllowPromoQuota) {
                case 0:
                    break;
                case 1:
                    boolIsRouteLevelQuota = true;
                    break;
                case 2:
                    boolIsCustomerLevelQuota = true;
                    break;
                case 3:
                    boolIsRouteLevelQuota = true;
                    boolIsCustomerLevelQuota = true;
                    break;
            }

            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

            // Overwrites the promotion's actual amount, item code and type on every call;
            // insertPromoDetail copies them later.
            clsPromotionDetails.setActualPromoAmt(mdPromoAmount);
            clsPromotionDetails.setItemCode(pstrItemCode);
            clsPromotionDetails.setItemTypeCode(pItemTypeCode);

            if (clsPromotionDetails.getAllowCapQuota() == 1) {
                double mdCapQuota = DbPromotionCalculation.getCapQuotaValue(iDistributorID, clsPromotionDetails.getPromotionPlanNumber(),
                        clsPromotionDetails.getPromoQuotaCode(), clsPromotionDetails.getDisplayType());
                XnappLog.logWrite("getCapQuota: " + mdCapQuota);
                if (mdCapQuota != -1) {
                    // Other plans' records sharing the quota code are subtracted, measured by this
                    // promotion's type: alternate quantity for 4 and 7, amount times quantity for
                    // 1 to 3, plain amount otherwise.
                    for (PromoAssignedDetails curPromoAssigned : marrListPromoAssignedDetails) {
                        if (curPromoAssigned.getPromoQuotaCode() != null && clsPromotionDetails.getPromoQuotaCode() != null
                                && curPromoAssigned.getPromoQuotaCode().equals(clsPromotionDetails.getPromoQuotaCode())
                                && curPromoAssigned.getPromotionPlanNumber() != clsPromotionDetails.getPromotionPlanNumber()) {
                            int miTypeCode = clsPromotionDetails.getPromotionTypeCode();
                            if (miTypeCode == 4 || miTypeCode == 7) {
                                mdCapQuota -= curPromoAssigned.getAltPromotionQuantity();
                            } else if (miTypeCode == 1 || miTypeCode == 2 || miTypeCode == 3) {
                                mdCapQuota -= (curPromoAssigned.getPromotionAmount() * curPromoAssigned.getPromotionQuantity());
                            } else {
                                mdCapQuota -= curPromoAssigned.getPromotionAmount();
                            }
                        }
                    }

                    // With cap 60, applied 20 and request 50, 40 remains, which is below 50, so
                    // the result is 60 and the caller derives 40; the cap stage is flagged as
                    // insufficient-quota type 4.
                    mdRemainQuota = mdCapQuota - mdAppliedQuota;
                    if (mdRemainQuota > 0) {
                        if (mdRemainQuota < mdPromoAmount) {
                            XnappLog.logWrite("checkForQuotaBudget: CapQuota Quantity/Amount reduced from " + mdPromoAmount +
                                    " to " + (mdRemainQuota > 0 ? CommonMethods.formatDoubleToString(mdRemainQuota) : 0), "BlPromotionCalculation");
                            setInsufficientQuotaType(clsPromotionDetails, 4);
                            mdResult = mdRemainQuota > 0 ? (mdRemainQuota + mdAppliedQuota) : 0;
                        }
                    } else if (mdRemainQuota == 0) {
                        mdResult = 0;
                        setInsufficientQuotaType(clsPromotionDetails, 4);
                    } else if (mdRemainQuota < 0 && mdCapQuota != -1) {
                        if (mdCapQuota < mdPromoAmount) {
                            mdResult = mdCapQuota > 0 ? mdCapQuota : 0;
                        }
                    } else if (mdRemainQuota < 0) {
                        mdResult = 0;
                    }
                }
            }

            // Location quota follows the cap pattern, is flagged as type 3, and when quota remains
            // adds the code or plan number to strLocationQuotaList.
            if (clsPromotionDetails.getAllowLocationQuota() == 1) {
                double mdLQuota = DbPromotionCalculation.getPendingLocationQuota(iDistributorID, clsPromotionDetails.getPromotionPlanNumber(),
                        clsPromotionDetails.getPromoQuotaCode(), clsPromotionDetails.getDisplayType());
                XnappLog.logWrite("getPendingLocationQuota: " + mdLQuota);
                double mdLocationQuota = mdLQuota;
                if (mdLocationQuota != -1) {
                    for (PromoAssignedDetails curPromoAssigned : marrListPromoAssignedDetails) {
                        if (curPromoAssigned.getPromoQuotaCode() != null && clsPromotionDetails.getPromoQuotaCode() != null
                                && curPromoAssigned.getPromoQuotaCode().equals(clsPromotionDetails.getPromoQuotaCode())
                                && curPromoAssigned.getPromotionPlanNumber() != clsPromotionDetails.getPromotionPlanNumber()) {
                            int miTypeCode = clsPromotionDetails.getPromotionTypeCode();
                            if (miTypeCode == 4 || miTypeCode == 7) {
                                mdLQuota -= curPromoAssigned.getAltPromotionQuantity();
                            } else if (miTypeCode == 1 || miTypeCode == 2 || miTypeCode == 3) {
                                mdLQuota -= (curPromoAssigned.getPromotionAmount() * curPromoAssigned.getPromotionQuantity());
                            } else {
                                mdLQuota -= curPromoAssigned.getPromotionAmount();
                            }
                        }
                    }
                }

                // A fetched -1 gives a negative remainder whose two negative branches both require
                // something other than -1, so no limit applies.
                mdRemainQuota = mdLQuota - mdAppliedQuota;
                if (mdRemainQuota > 0) {
                    if (mdRemainQuota < mdResult) {
                        XnappLog.logWrite("checkForQuotaBudget: LocationQuota Quantity/Amount reduced from " + mdResult +
                                " to " + (mdRemainQuota > 0 ? CommonMethods.formatDoubleToString(mdRemainQuota) : 0), "BlPromotionCalculation");
                        setInsufficientQuotaType(clsPromotionDetails, 3);
                        mdResult = mdRemainQuota > 0 ? (mdRemainQuota + mdAppliedQuota) : 0;
                    }

                    if (clsPromotionDetails.getPromoQuotaCode() != null && !clsPromotionDetails.getPromoQuotaCode().equals("")) {
                        strLocationQuotaList += "," + clsPromotionDetails.getPromoQuotaCode();
                    } else {
                        strLocationQuotaList += "," + clsPromotionDetails.getPromotionPlanNumber();
                    }
                } else if (mdRemainQuota == 0) {
                    setInsufficientQuotaType(clsPromotionDetails, 3);
                    XnappLog.logWrite("checkForQuotaBudget: LocationQuota Zero", "BlPromotionCalculation");
                    mdResult = 0;
                } else if (mdRemainQuota < 0 && mdLQuota != -1) {
                    if (mdLQuota < mdResult) {
                        XnappLog.logWrite("checkForQuotaBudget: Prev LocationQuota Quantity/Amount reduced from " + mdResult +
                                " to " + (mdLQuota > 0 ? CommonMethods.formatDoubleToString(mdLQuota) : 0), "BlPromotionCalculation");
                        setInsufficientQuotaType(clsPromotionDetails, 3);
                        mdResult = mdLQuota > 0 ? mdLQuota : 0;
                    }
                } else if (mdRemainQuota < 0 && mdLocationQuota != -1) {
                    XnappLog.logWrite("checkForQuotaBudget: LocationQuota asngPromoValue Zero", "BlPromotionCalculation");
                    mdResult = 0;
                }
            }

            // Route quota runs only when the principle parameter enables it and the allowance
            // includes route; it is flagged as type 1 and feeds strRouteQuotaList.
            if (mainApp.getPrincipleParameters().getEnableRoutePromotionQuotaCheck() == 1 && boolIsRouteLevelQuota) {

                // Records that a route check happened, moving 0 to 1 and 2 to 3.
                if (miOrderQuotaType == 2) {
                    miOrderQuotaType = 3;
                } else if (miOrderQuotaType == 0) {
                    miOrderQuotaType = 1;
                }

                double mdRouteQuota = DbPromotionCalculation.getPendingRouteQuota(clsPromotionDetails.getPromotionPlanNumber(),
                        DbCommon.getRouteNumber(), clsPromotionDetails.getPromoQuotaCode(),
                        clsPromotionDetails.getDisplayType(), iDistributorID);
                XnappLog.logWrite("getPendingRouteQuota: " + mdRouteQuota);
                double mdPendingRouteQuota = mdRouteQuota;
                if (mdPendingRouteQuota != -1) {
                    // Check if any other promotion applied with the same quota code
                    for (PromoAssignedDetails curPromoAssigned : marrListPromoAssignedDetails) {
                        if (curPromoAssigned.getPromoQuotaCode() != null && clsPromotionDetails.getPromoQuotaCode() != null
                                && curPromoAssigned.getPromoQuotaCode().equals(clsPromotionDetails.getPromoQuotaCode())
                                && curPromoAssigned.getPromotionPlanNumber() != clsPromotionDetails.getPromotionPlanNumber()) {
                            int miTypeCode = clsPromotionDetails.getPromotionTypeCode();
                            if (miTypeCode == 4 || miTypeCode == 7) {
                                mdRouteQuota -= curPromoAssigned.getAltPromotionQuantity();
                            } else if (miTypeCode == 1 || miTypeCode == 2 || miTypeCode == 3) {
                                mdRouteQuota -= (curPromoAssigned.getPromotionAmount() * curPromoAssigned.getPromotionQuantity());
                            } else {
                                mdRouteQuota -= curPromoAssigned.getPromotionAmount();
                            }
                        }
                    }
                }

                mdRemainQuota = mdRouteQuota - mdAppliedQuota;
                if (mdRemainQuota > 0) {
                    if (mdRemainQuota < mdResult) {
                        XnappLog.logWrite("checkForQuotaBudget: RouteQuota Quantity/Amount reduced from " + mdResult +
                                " to " + (mdRemainQuota > 0 ? CommonMethods.formatDoubleToString(mdRemainQuota) : 0), "BlPromotionCalculation");
                        setInsufficientQuotaType(clsPromotionDetails, 1);
                        mdResult = mdRemainQuota > 0 ? (mdRemainQuota + mdAppliedQuota) : 0;
                    }

                    if (clsPromotionDetails.getPromoQuotaCode() != null && !clsPromotionDetails.getPromoQuotaCode().equals("")) {
                        strRouteQuotaList += "," + clsPromotionDetails.getPromoQuotaCode();
                    } else {
                        strRouteQuotaList += "," + clsPromotionDetails.getPromotionPlanNumber();
                    }
                } else if (mdRemainQuota == 0) {
                    setInsufficientQuotaType(clsPromotionDetails, 1);
                    XnappLog.logWrite("checkForQuotaBudget: RouteQuota Zero", "BlPromotionCalculation");
                    mdResult = 0;
                } else if (mdRemainQuota < 0 && mdRouteQuota != -1) {
                    if (mdRouteQuota < mdResult) {
                        XnappLog.logWrite("checkForQuotaBudget: Prev RouteQuota Quantity/Amount reduced from " + mdResult +
                                " to " + (mdRouteQuota > 0 ? CommonMethods.formatDoubleToString(mdRouteQuota) : 0), "BlPromotionCalculation");
                        setInsufficientQuotaType(clsPromotionDetails, 1);
                        mdResult = mdRouteQuota > 0 ? mdRouteQuota : 0;
                    }
                } else if (mdRemainQuota < 0 && mdPendingRouteQuota != -1) {
                    XnappLog.logWrite("checkForQuotaBudget: RouteQuota asngPromoValue Zero", "BlPromotionCalculation");
                    mdResult = 0;
                }
            }

            // Customer quota runs only when enabled and the allowance includes customer; it is
            // flagged as type 2 and feeds strCustomerQuotaList.
            if (mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1 && boolIsCustomerLevelQuota) {

                // Records that a customer check happened, moving 0 to 1 and 2 to 3 from the other
                // side: 0 becomes 2 and 1 becomes 3.
                if (miOrderQuotaType == 1) {
                    miOrderQuotaType = 3;
                } else if (miOrderQuotaType == 0) {
                    miOrderQuotaType = 2;
                }

                double mdCustomerQuota = DbPromotionCalculation.getPendingCustomerQuota(clsPromotionDetails.getPromotionPlanNumber(),
                        mainApp.getCustomerId(), clsPromotionDetails.getPromoQuotaCode(), iDistributorID);
                double mdPendingCustomerQuota = mdCustomerQuota;
                if (mdPendingCustomerQuota != -1) {
                    for (PromoAssignedDetails curPromoAssigned : marrListPromoAssignedDetails) {
                        if (curPromoAssigned.getPromoQuotaCode() != null && clsPromotionDetails.getPromoQuotaCode() != null
                                && curPromoAssigned.getPromoQuotaCode().equals(clsPromotionDetails.getPromoQuotaCode())
                                && curPromoAssigned.getPromotionPlanNumber() != clsPromotionDetails.getPromotionPlanNumber()) {
                            int miTypeCode = clsPromotionDetails.getPromotionTypeCode();
                            if (miTypeCode == 1 || miTypeCode == 2 || miTypeCode == 3) {
                                mdCustomerQuota -= (curPromoAssigned.getPromotionAmount() * curPromoAssigned.getPromotionQuantity());
                            } else if (miTypeCode == 4 || miTypeCode == 7) {
                                mdCustomerQuota -= curPromoAssigned.getAltPromotionQuantity();
                            } else {
                                mdCustomerQuota -= curPromoAssigned.getPromotionAmount();
                            }
                        }
                    }
                }

                mdRemainQuota = mdCustomerQuota - mdAppliedQuota;
                if (mdRemainQuota > 0) {
                    if (mdRemainQuota < mdResult) {
                        XnappLog.logWrite("checkForQuotaBudget: CustomerQuota Quantity/Amount reduced from " + mdResult +
                                " to " + (mdRemainQuota > 0 ? CommonMethods.formatDoubleToString(mdRemainQuota) : 0), "BlPromotionCalculation");
                        setInsufficientQuotaType(clsPromotionDetails, 2);
                        mdResult = mdRemainQuota > 0 ? (mdRemainQuota + mdAppliedQuota) : 0;
                    }

                    if (clsPromotionDetails.getPromoQuotaCode() != null && !clsPromotionDetails.getPromoQuotaCode().equals("")) {
                        strCustomerQuotaList += "," + clsPromotionDetails.getPromoQuotaCode();
                    } else {
                        strCustomerQuotaList += "," + clsPromotionDetails.getPromotionPlanNumber();
                    }
                } else if (mdRemainQuota == 0) {
                    XnappLog.logWrite("checkForQuotaBudget: CustomerQuota Zero", "BlPromotionCalculation");
                    mdResult = 0;
                    setInsufficientQuotaType(clsPromotionDetails, 2);
                } else if (mdRemainQuota < 0 && mdCustomerQuota != -1) {
                    if (mdCustomerQuota < mdResult) {
                        XnappLog.logWrite("checkForQuotaBudget: Prev CustomerQuota Quantity/Amount reduced from " + mdResult +
                                " to " + (mdCustomerQuota > 0 ? CommonMethods.formatDoubleToString(mdCustomerQuota) : 0), "BlPromotionCalculation");
                        setInsufficientQuotaType(clsPromotionDetails, 2);
                        mdResult = mdCustomerQuota > 0 ? mdCustomerQuota : 0;
                    }
                } else if (mdRemainQuota < 0 && mdPendingCustomerQuota != -1) {
                    XnappLog.logWrite("checkForQuotaBudget: CustomerQuota asngPromoValue Zero", "BlPromotionCalculation");
                    mdResult = 0;
                }
            }
            return mdResult;
        } catch (Exception er) {
            XnappLog.logException("checkForQuotaBudget ", er, "CommonMethods");
        }
        return mdResult;
    } // end method

    /**
     * Spreads a positive header amount over eligible lines when the line-level mode is 1. Eligible
     * lines are non-free lines whose code is in the promotion's header group, or all non-free
     * lines when the group is empty. Each line gets its share of quantity times price, per unit:
     * 30 over lines worth 100 (2 units) and 200 (1 unit) adds 5 and 20 per unit.
     */
    public void distributeHeaderPromosToItemLevel(PromoAssignedDetails clsPromoAssignedDetails, int iDistributorID) {
        double mdTotal = 0, mdHeaderDiscountTakenAmt;
        ArrayList<TransactionDetails> arrListOrderTakenDetails;
        ArrayList<String> arrListProdDescription;
        Cursor mCursor;
        if (clsPromoAssignedDetails.getPromotionAmount() > 0) {
            if (mainApp.getPrincipleParameters().getHeaderPromoToLineLevelMode() == 1) {
                mCursor = DbPromotionCalculation.getHeaderPromoProductGroupItemDetails(
                        clsPromoAssignedDetails.getPromotionPlanNumber(), iDistributorID);
                arrListOrderTakenDetails = new ArrayList<>();
                arrListProdDescription = new ArrayList<>();

                if (mCursor != null && mCursor.moveToFirst()) {
                    do {
                        arrListProdDescription.add(mCursor.getString(mCursor.getColumnIndex("ItemCode")));
                    }
                    while (mCursor.moveToNext());
                }
                // The cursor is only needed for the item codes, so it is closed before the lines
                // are walked.
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }

                for (TransactionDetails curOrderTakenItems : mainApp.marrListOrderTakenDetails) {
                    if (curOrderTakenItems.getIsFreeGood() == 0) {
                        if (arrListProdDescription.size() > 0) {
                            if (arrListProdDescription.contains(curOrderTakenItems.getItemCode())) {
                                mdTotal += (double) curOrderTakenItems.getItemQuantity() * curOrderTakenItems.getItemPrice();
                                arrListOrderTakenDetails.add(curOrderTakenItems);
                            }
                        } else {
                            arrListOrderTakenDetails.add(curOrderTakenItems);
                            mdTotal += (double) curOrderTakenItems.getItemQuantity() * curOrderTakenItems.getItemPrice();
                        }
                    }
                }

                for (TransactionDetails curSelectedItems : arrListOrderTakenDetails) {
                    mdHeaderDiscountTakenAmt = ((double) curSelectedItems.getItemQuantity() * curSelectedItems.getItemPrice()) / mdTotal;
                    mdHeaderDiscountTakenAmt *= clsPromoAssignedDetails.getPromotionAmount();
                    mdHeaderDiscountTakenAmt /= (double) curSelectedItems.getItemQuantity();
                    curSelectedItems.setHeaderPromotionComponent((curSelectedItems.getHeaderPromotionComponent() + mdHeaderDiscountTakenAmt));
                    clsPromoAssignedDetails.setHeaderPromotionComponent((curSelectedItems.getHeaderPromotionComponent() + mdHeaderDiscountTakenAmt));
                }
            }
        }
    } // end method

    /*
     * Return the values that is considered as discount for conditions.
     * Store the values in promotion plan table for printing purpose.
     */
    public double getConditionDiscount(String pstrPromoType, double mdToBeDeductedAmount, boolean pblnPromoQual, double mdAppliedBaseAmount, double pdNetAmount, int iDistributorID) {
        // Totals header discounts for records whose condition type equals pstrPromoType
        // (pblnPromoQual true) or differs from it (false), ignoring case, spreading each one to
        // line level. Records are handled in list order, which matters for percentage records on
        // amount basis other than 1.
        double mdReturnValue = 0;
        PromoAssignedDetails clsPromotionDetails;

        try {
            Iterator<PromoAssignedDetails> iterator = marrListPromoAssignedDetails.iterator();
            double mdPromoAmount = 0;

            while (iterator.hasNext()) {
                clsPromotionDetails = iterator.next();
                // A null condition type becomes "" so the comparisons below never see null.
                if (clsPromotionDetails.getConditionType() == null) {
                    clsPromotionDetails.setConditionType("");
                }

                if ((pblnPromoQual && clsPromotionDetails.getConditionType().equalsIgnoreCase(pstrPromoType))
                        || (!pblnPromoQual && !clsPromotionDetails.getConditionType().equalsIgnoreCase(pstrPromoType))) {

                    // Types 5 and 8 already hold a quota-checked money amount from
                    // assignPromotion.
                    if (clsPromotionDetails.getPromotionTypeCode() == 5
                            || clsPromotionDetails.getPromotionTypeCode() == 8) {
                        mdPromoAmount += clsPromotionDetails.getPromotionAmount();
                        distributeHeaderPromosToItemLevel(clsPromotionDetails, iDistributorID);
                    }

                    // Type 6 holds a percentage: of mdAppliedBaseAmount for amount basis 1,
                    // otherwise of net less the amount to deduct less header amounts already
                    // totalled in this call. Net 1000, deduction 100, earlier 50 and 10 percent
                    // give 85.
                    if (clsPromotionDetails.getPromotionTypeCode() == 6) {
                        double mdDiscount;
                        if (clsPromotionDetails.getAmountBasis() == 1) {
                            mdDiscount = clsPromotionDetails.getPromotionAmount() * mdAppliedBaseAmount / 100;
                        } else {
                            mdDiscount = (pdNetAmount - mdToBeDeductedAmount - mdPromoAmount) * clsPromotionDetails.getPromotionAmount() / 100;
                        }

                        // The quota check runs on the matching loaded promotion, and its actual
                        // values and insufficient-quota types are copied onto the record; with no
                        // match the discount is kept unchecked.
                        for (PromotionDetails currentPromotion : marrListPromotionDetails) {

                            if (currentPromotion.getPromotionPlanNumber() != clsPromotionDetails.getPromotionPlanNumber()) {
                                continue;
                            }

                            mdDiscount = checkForQuotaBudget(mContext, currentPromotion, mdDiscount, "", 0, 0, mainApp.getDistributorId());

                            clsPromotionDetails.setActualPromoAmt(currentPromotion.getActualPromoAmt());
                            clsPromotionDetails.setActualPromoQty(currentPromotion.getActualPromoQty());
                            clsPromotionDetails.setInsufficientQuotaTypes(currentPromotion.getInsufficientQuotaTypes());

                            break;
                        }

                        // The record now holds money instead of the percentage, and
                        // setPromotionQuota and setPromoDetail read that money value.
                        clsPromotionDetails.setPromotionAmount(mdDiscount);

                        distributeHeaderPromosToItemLevel(clsPromotionDetails, iDistributorID);

                        mdPromoAmount += mdDiscount;
                    }
                }
            }
            mdReturnValue = mdPromoAmount;
        } catch (Exception ex) {
            XnappLog.logException("getConditionDiscount", ex, "BlPromotionCalculation");
        }
        return mdReturnValue;
    }

    /*
     * Insert the record in promotion detail table.
     */
    public void setPromoDetail(int miOrderNumber) {
        // Persists assigned records for the order: types 4 and 7 are written only with a positive
        // quantity, since their amount is a unit price, and all others only with a positive
        // amount.
        LinkedHashMap<String, String> arrList = new LinkedHashMap<>();

        try {
            for (PromoAssignedDetails curPromoAssigned : marrListPromoAssignedDetails) {
                int miTypeCode = curPromoAssigned.getPromotionTypeCode();
                if ((miTypeCode != 4 && miTypeCode != 7 && curPromoAssigned.getPromotionAmount() > 0)
                        || ((miTypeCode == 4 || miTypeCode == 7) && curPromoAssigned.getPromotionQuantity() > 0)) {
                    DbOrderTransaction.insertPromoDetail(mainApp.getDistributorId(), mainApp.getTenantId(), miOrderNumber, curPromoAssigned);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("setPromoDetail", ex, "BlPromotionCalculation");
        } finally {
            arrList.clear();
        }
    } // end method

    /*
     * set the promotion quota information assigned for order.
     */
    public void setPromotionQuota() {

        // Updates route, customer and location quota usage for each record. Usage is amount times
        // quantity for types 1 to 3, alternate quantity for 4 and 7, and the amount otherwise.
        double mdPromotionAmount;
        boolean isRoutePromotion = false;
        try {
            for (PromoAssignedDetails curPromoAssigned : marrListPromoAssignedDetails) {
                isRoutePromotion = false;

                int miTypeCode = curPromoAssigned.getPromotionTypeCode();
                if (miTypeCode == 1 || miTypeCode == 2 || miTypeCode == 3) {
                    mdPromotionAmount = curPromoAssigned.getPromotionAmount() * curPromoAssigned.getPromotionQuantity();
                } else if (miTypeCode == 4 || miTypeCode == 7) {
                    mdPromotionAmount = curPromoAssigned.getAltPromotionQuantity();
                } else {
                    mdPromotionAmount = curPromoAssigned.getPromotionAmount();
                }

                if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableRoutePromotionQuotaCheck() == 1) {
                    // The pattern finds the code as a whole comma-separated element: "0,Q1,105"
                    // matches code Q1 and plan 105 but not Q. A code match marks the update as
                    // route-type unless display type is 2, a plan match marks it not route-type,
                    // and with neither the flag keeps the value from the previous block.
                    if (strRouteQuotaList.matches("(^|(.*,))" + curPromoAssigned.getPromoQuotaCode() + "((,.*)|$)")) {
                        isRoutePromotion = curPromoAssigned.getDisplayType() != 2;
                    } else if (strRouteQuotaList.matches("(^|(.*,))" + curPromoAssigned.getPromotionPlanNumber() + "((,.*)|$)")) {
                        isRoutePromotion = false;
                    }
                    // The update runs whenever route checking is on, matched or not; the last
                    // argument selects the level: 1 route, 0 customer, 2 location.
                    DbOrderTransaction.updatePromotionQuota(mainApp.getCustomerId(), mainApp.getDistributorId(), curPromoAssigned.getPromotionPlanNumber(), curPromoAssigned.getPromoQuotaCode(), mdPromotionAmount, isRoutePromotion, 1);
                }
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1) {
                    if (strCustomerQuotaList.matches("(^|(.*,))" + curPromoAssigned.getPromoQuotaCode() + "((,.*)|$)")) {
                        isRoutePromotion = curPromoAssigned.getDisplayType() != 2;
                    } else if (strCustomerQuotaList.matches("(^|(.*,))" + curPromoAssigned.getPromotionPlanNumber() + "((,.*)|$)")) {
                        isRoutePromotion = false;
                    }
                    DbOrderTransaction.updatePromotionQuota(mainApp.getCustomerId(), mainApp.getDistributorId(), curPromoAssigned.getPromotionPlanNumber(), curPromoAssigned.getPromoQuotaCode(), mdPromotionAmount, isRoutePromotion, 0);
                }

                // Location is updated for every record, with no principle-parameter check.
                if (strLocationQuotaList.matches("(^|(.*,))" + curPromoAssigned.getPromoQuotaCode() + "((,.*)|$)")) {
                    isRoutePromotion = curPromoAssigned.getDisplayType() != 2;
                } else if (strLocationQuotaList.matches("(^|(.*,))" + curPromoAssigned.getPromotionPlanNumber() + "((,.*)|$)")) {
                    isRoutePromotion = false;
                }
                DbOrderTransaction.updatePromotionQuota(mainApp.getCustomerId(), mainApp.getDistributorId(), curPromoAssigned.getPromotionPlanNumber(), curPromoAssigned.getPromoQuotaCode(), mdPromotionAmount, isRoutePromotion, 2);
            }
        } catch (Exception er) {
            XnappLog.logException("setPromotionQuota", er, "BlPromotionCalculation");
        }
    } // END method

    /**
     * The current list is passed in and the query's result replaces it; on an exception the
     * previous list stays.
     */
    public void loadCustomerPromotionList(String mstrSalesDateTime, String mstrProductCode, final int iDistributorID) {
        try {
            marrListPromotionDetails = DbPromotionCalculation.getCustPromotionList(11, mstrSalesDateTime, mstrProductCode,
                    mainApp.getCustomerDetails().getSalesPromotionKey(), marrListPromotionDetails, iDistributorID);

        } catch (Exception er) {
            XnappLog.logException("loadCustomerPromotionList", er, "BlPromotionCalculation");
        }
    } // end method

    /*
     * Get the cursor contains the promotion information for corresponding default promotion quota.
     */
    public static Cursor getPromotionDetailsItemCode(String strItemCode, final int iDistributorID) {
        // Returns a cursor over the promotions whose qualification group contains the item and
        // whose customer mapping covers the current date; the caller owns and closes it. Grouping
        // mode 0 gives one row per plan; mode 1 gives one row per quota code, requires a code and
        // its image row, and orders rows by sequence. Rows are kept when the quota is not 0 or the
        // condition type is not DT, and when product availability is positive.
        String CdStrSql = "";
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        LinkedHashMap<String, String> arrList = new LinkedHashMap<>();
        try {
            // Placeholder keys are written as patterns with an escaped question mark;
            // ?blockSequence is replaced by an empty string, dropping that slot from the select
            // list.
            arrList.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            // the item code is placed inside a quoted SQL literal, so quotes are escaped
            arrList.put("\\?ItemCode", String.valueOf(strItemCode).replace("'", "''"));
            arrList.put("\\?DistributorID", String.valueOf(iDistributorID));
            arrList.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            arrList.put("\\?blockSequence", "");

            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                CdStrSql =
                        "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, ?blockSequence A.PromotionCode  AS PromotionCode, " +
                                " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
                                " E.PromotionRichDescription  END AS PromotionDescription, " +
                                "CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                                "  CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END \n" +
                                " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode  AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption, " +
                                " A.HasQualifyProducts,COALESCE(A.ProRata, '') AS ProRata, " +
                                " B.EndDate AS EndDate , A.AllowPromotionQuota, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, COALESCE(A.ConditionType, '' ) AS ConditionType , " +
                                " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                                " COALESCE(E.Qualification, PA.RangeLow) AS QualificationValue, COALESCE(E.PromotionAmount, PA.PromotionAmount) AS PromotionAmount, COALESCE(PPD.ForEach, PA.ForEach) AS ForEach , COALESCE(PPD.RangeHigh, PA.RangeHigh )AS RangeHigh, " +
                                " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability , E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, " +
                                " COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, " +
                                " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1, " +
                                " COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(A.ConditionType, '' ) AS ConditionType, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                                "  FROM RtPromotionControl AS A " +
                                "INNER JOIN RtCustomerPromotionMapping AS B " +
                                "ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                                " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup " +
                                " INNER JOIN RtProductInfo AS PI ON PI.ItemNumber = PG.ItemNumber " +
                                " INNER JOIN xdPromotionControlImage AS E ON " +
                                " A.PromotionCode = E.PromotionCode AND E.IsPromotionQuotaCode = 0 AND A.DistributorID = E.DistributorID " +
                                " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                                "AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                                " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR  (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode))" +
                                " AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                                "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                                " LEFT OUTER JOIN RtPromotionAssignment AS PA ON A.DistributorId = A.DistributorId AND PA.PromotionPlanNumber = A.PromotionPlanNumber" +
                                " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                                " WHERE PI.ItemCode = '?ItemCode'" +
                                " AND A.DistributorId = ?DistributorID" +
                                " AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT')" +
                                " AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                                " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                                " AND ProductAvailability > 0 GROUP BY PA.PromotionPlanNumber ";
            } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                CdStrSql = "SELECT DISTINCT A.PromotionPlanNumber AS PromotionPlanNumber, " +
                        " ?blockSequence A.PromotionCode  AS PromotionCode, " +
                        " CASE WHEN(E.PromotionRichDescription = '' OR E.PromotionRichDescription IS  NULL) THEN CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE " +
                        " E.PromotionRichDescription  END AS PromotionDescription, " +
                        "CASE WHEN(E.PromotionRichDescriptionA = '' OR E.PromotionRichDescriptionA IS  NULL) THEN CASE WHEN (E.PromotionDescriptionA = '' OR E.PromotionDescriptionA IS NULL) THEN " +
                        " CASE WHEN (E.PromotionDescription = '' OR E.PromotionDescription IS NULL) THEN COALESCE(A.PromotionDescription, '') ELSE E.PromotionDescription END ELSE E.PromotionDescriptionA END " +
                        " ELSE E.PromotionRichDescriptionA END AS PromotionDescriptionA, E.ModifiedDateTime, E.PromotionImageURL, A.PromotionQuotaCode  AS PromotionQuotaCode, A.PromotionTypeCode, A.RangeBasis, A.AmountBasis, A.QualificationGroup, A.ExclusionOption, " +
                        " B.EndDate AS EndDate, " +
                        " A.HasQualifyProducts,A.ProRata, A.AllowPromotionQuota, COALESCE(Q.PromotionQuota - Q.PromotionAchieved, 0) AS QuotaRemaining, COALESCE(Q.PromotionQuota, -1) AS PromotionQuota, Q.PromotionAchieved AS PromotionAchieved, " +
                        " COALESCE(E.QuotaThresholdLevel1,0) AS Threshold1, " +
                        " COALESCE(E.QuotaThresholdLevel2,0) AS Threshold2, COALESCE(A.ConditionType, '' ) AS ConditionType,  " +
                        " COALESCE(E.QualificationUOM, '') AS QualificationUOM, COALESCE(E.QualificationUOMA, '') AS QualificationUOMA, COALESCE(E.AssignmentUOM, '') AS AssignmentUOM, COALESCE(E.AssignmentUOMA, '') AS AssignmentUOMA, " +
                        " COALESCE(E.Qualification, 0) AS QualificationValue, COALESCE(E.PromotionAmount, 0) AS PromotionAmount, COALESCE(PPD.ForEach, 0) AS ForEach , COALESCE(PPD.RangeHigh, 0 )AS RangeHigh, " +
                        " COALESCE(E.QualificationCount,0) AS QualificationCount, COALESCE(E.ProductAvailability ,0) AS ProductAvailability, " +
                        " E.AutoBannerImg, E.AutoBannerDesc, E.AutoBannerColorCode, E.AutoBannerAssignDesc, E.AutoBannerDateTime, A.AllowCapQuota, LPQ.CapQuota, A.TotalQualificationCount AS TotalQualificationCount " +
                        "  FROM RtPromotionControl AS A " +
                        "INNER JOIN RtCustomerPromotionMapping AS B " +
                        "ON A.PromotionPlanNumber = B.PromotionPlanNumber " +
                        " INNER JOIN RtProductGroup AS PG ON PG.GroupNumber = A.QualificationGroup " +
                        " INNER JOIN RtProductInfo AS C ON PG.ItemNumber = C.ItemNumber " +
                        " INNER JOIN RtProduct AS P ON P.ItemCode = C.ItemCode AND P.ItemTypeCode = C.ItemTypeCode " +
                        " LEFT OUTER JOIN xdPromotionControlImage AS E ON A.PromotionQuotaCode = E.PromotionCode AND E.IsPromotionQuotaCode = 1 AND A.DistributorID = E.DistributorID " +
                        " LEFT JOIN RtRoutePromotionQuota AS Q ON (Q.PromotionPlanNumber = A.PromotionPlanNumber OR (Q.PromotionQuotaCode <> '' AND Q.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        "AND Q.RouteNumber = ?RouteNumber AND A.DistributorId = Q.DistributorId " +
                        " AND Q.PromotionQuota = (SELECT PromotionQuota FROM RtRoutePromotionQuota AS Q1 WHERE (Q1.PromotionPlanNumber = A.PromotionPlanNumber OR (Q1.PromotionQuotaCode <> '' AND Q1.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        "AND Q1.RouteNumber = ?RouteNumber LIMIT 1) " +
                        "LEFT OUTER JOIN xoProductPromotionDetails AS PPD ON A.DistributorId = PPD.DistributorId AND A.PromotionPlanNumber = PPD.PromotionPlanNumber " +
                        " LEFT OUTER JOIN xdLocationPromotionQuota AS LPQ ON LPQ.DistributorId = A.DistributorId AND (A.PromotionPlanNumber = LPQ.PromotionPlanNumber OR (LPQ.PromotionQuotaCode <> '' AND LPQ.PromotionQuotaCode = A.PromotionQuotaCode)) " +
                        " WHERE A.DistributorId = ?DistributorID AND P.ItemCode = '?ItemCode' " +
                        "AND (strftime('%Y-%m-%d %H:%M:%S', B.StartDate) <= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate) " +
                        " AND strftime('%Y-%m-%d %H:%M:%S', B.EndDate) >= strftime('%Y-%m-%d %H:%M:%S', ?SalesDate)) " +
                        " AND A.PromotionQuotaCode != '' " +
                        " AND  E.IsPromotionQuotaCode = 1 AND (COALESCE(Q.PromotionQuota, -1) != 0 OR A.ConditionType != 'DT') AND ProductAvailability > 0 GROUP BY A.PromotionQuotaCode ORDER BY E.SequenceNumber";
            }
            // Any grouping mode other than 0 or 1 leaves the query text empty; an exception
            // returns null.
            return mainApp.getXSDBAdapter().getRecordsWithRawQuery(CdStrSql, arrList);

        } catch (Exception e) {
            XnappLog.logException("getPromotionDetailsItemCode", e, "DbPromotionCalculation");
        } finally {
            arrList.clear();
        }
        return null;
    } // end method

    /*
     * Returns the promotion value for the active promotion.
     */
    public double getPromotionValue(ArrayList<PromotionDetails> marrPromotionDetails, double mdAvailableQuota, double pdQuantity, double pdPrice, String pstrItemCode, final int iDistributorID) {

        // Estimates what the given promotions would give a single line built from item code,
        // quantity and price, without touching the order. Only types 1 and 2 add value; range
        // selection mirrors getPromotionAmount on that one line. Each promotion's value is
        // quota-checked and summed, and its per-unit amount is kept on the line so later
        // amount-basis-2 promotions see a lower price.
        Cursor mCursor;
        ArrayList<String> arrListExcludedItems = new ArrayList<>();
        ArrayList<ProductGroupDetails> arrQualificationGroup = new ArrayList<>();
        ArrayList<PromotionAssignmentDetails> arrPromotionAssignmentDetails = new ArrayList<>();
        TransactionDetails clsOrderTakenItem;
        String mstrLastQuotaCode, mstrGroup;
        double mdValue = 0, mdRange, mdAmount, mdQualifiedValue, mdPromoValue, mdItemPromotion;
        int miRangeBasis, miPromotionTypeCode, mExcludeOption, miLineTotal;
        boolean isMustBuy;

        try {
            clsOrderTakenItem = new TransactionDetails();

            clsOrderTakenItem.setItemCode(pstrItemCode);
            clsOrderTakenItem.setItemPrice(pdPrice);
            clsOrderTakenItem.setItemQuantity(pdQuantity);
            clsOrderTakenItem.setBaseUnitQty(String.valueOf(pdQuantity));

            mstrLastQuotaCode = "";
            mdRange = 0;
            mdAmount = 0;
            miLineTotal = 0;

            for (PromotionDetails clsPromotionDetails : marrPromotionDetails) {

                arrQualificationGroup.clear();

                miRange = 0;
                miRangeWithQuota = -1;
                mdAmount = 0;
                miLineTotal = 0;

                miRangeBasis = clsPromotionDetails.getRangeBasis();
                miPromotionTypeCode = clsPromotionDetails.getPromotionTypeCode();
                mExcludeOption = CommonMethods.convertStringToInteger(clsPromotionDetails.getExclusionOption());

                if (miPromotionTypeCode == 1 || miPromotionTypeCode == 2) {
                    // Exclusions reset when the quota code changes, as in promotionCalculation,
                    // but use a local list so the instance's exclusions stay untouched.
                    if (mstrLastQuotaCode != null && mstrLastQuotaCode.length() > 0 && clsPromotionDetails.getPromoQuotaCode() != null
                            && !mstrLastQuotaCode.equals(clsPromotionDetails.getPromoQuotaCode())) {
                        arrListExcludedItems.clear();
                    }
                    mstrLastQuotaCode = clsPromotionDetails.getPromoQuotaCode();

                    // Replaces the shared marrListProductGroup with this qualification group's
                    // rows.
                    marrListProductGroup.clear();
                    loadProductGroup(marrListProductGroup, clsPromotionDetails.getQualificationGroup(), iDistributorID);

                    for (int i = 0; i < marrListProductGroup.size(); i++) {
                        ProductGroupDetails clsQualification = marrListProductGroup.get(i);
                        if (clsQualification.getGroupNumber().equals(String.valueOf(clsPromotionDetails.getQualificationGroup()))) {
                            arrQualificationGroup.add(clsQualification);
                        }
                    }

                    if (arrQualificationGroup.size() == 0) {
                        mdAmount = 0;
                    }

                    mCursor = null;
                    try {
                        mCursor = DbPromotionCalculation.getPromotionAssignment(clsPromotionDetails.getPromotionPlanNumber(), false, iDistributorID);
                        arrPromotionAssignmentDetails.clear();

                        if (mCursor != null && mCursor.moveToFirst()) {
                            do {
                                PromotionAssignmentDetails objAssignmentDetails = new PromotionAssignmentDetails();
                                objAssignmentDetails.setPromotionPlanNumber(mCursor.getInt(mCursor.getColumnIndex("PromotionPlanNumber")));
                                objAssignmentDetails.setRangeLow(mCursor.getDouble(mCursor.getColumnIndex("RangeLow")));
                                objAssignmentDetails.setRangeHigh(mCursor.getDouble(mCursor.getColumnIndex("RangeHigh")));
                                objAssignmentDetails.setRepeatingRange(mCursor.getInt(mCursor.getColumnIndex("RepeatingRange")));
                                objAssignmentDetails.setPromotionAmount(mCursor.getDouble(mCursor.getColumnIndex("PromotionAmount")));

                                arrPromotionAssignmentDetails.add(objAssignmentDetails);
                            } while (mCursor.moveToNext());
                        }
                    } catch (Exception er) {
                        XnappLog.logException("getPromotionValue", er, "BlPromotionCalculation");
                    } finally {
                        if (mCursor != null && !mCursor.isClosed()) {
                            mCursor.close();
                        }
                    }

                    for (PromotionAssignmentDetails objPromotionAssignmentDetails : arrPromotionAssignmentDetails) {
                        mdRange = objPromotionAssignmentDetails.getRangeLow();
                    }

                    isMustBuy = false;
                    mdQualifiedValue = 0;

                    if (arrPromotionAssignmentDetails.size() == 0) {
                        mdAmount = 0;
                    } else if (miRangeBasis == 0 || miRangeBasis == 3) {
                        mdAmount = arrPromotionAssignmentDetails.get(0).getPromotionAmount();
                    } else {
                        ArrayList<String> arrListItemCode = new ArrayList<>();
                        int miMustBuyCount = 0;

                        mdRange = 0;
                        for (ProductGroupDetails clsQualification : arrQualificationGroup) {
                            arrListItemCode.add(clsQualification.getItemCode());
                            mdRange += CommonMethods.convertStringToDouble(clsQualification.getQuantity());
                            if (CommonMethods.convertStringToInteger(clsQualification.getQuantity()) > 0) {
                                miMustBuyCount++;
                                isMustBuy = true;
                            }
                        }

                        ArrayList<TransactionDetails> arrListMatchingItems = new ArrayList<>();
                        // The single line qualifies only when its code is in the group and not
                        // excluded by an earlier promotion of the same quota code.
                        if (arrListItemCode.contains(clsOrderTakenItem.getItemCode()) && !arrListExcludedItems.contains(clsOrderTakenItem.getItemCode())) {
                            arrListMatchingItems.add(clsOrderTakenItem);
                        }

                        if (arrListItemCode.size() > 0 && arrListMatchingItems.size() == 0) {
                            mdAmount = 0;
                        } else if (miRangeBasis == 2) {
                            if (clsPromotionDetails.getAmountBasis() == 1) {
                                for (TransactionDetails clsSelectedItem : arrListMatchingItems) {
                                    mdQualifiedValue += (clsSelectedItem.getItemQuantity() * (clsSelectedItem.getItemPrice() + clsSelectedItem.getItemDeposit()));
                                }
                            } else if (clsPromotionDetails.getAmountBasis() == 2) {
                                for (TransactionDetails clsSelectedItem : arrListMatchingItems) {
                                    // Amount basis 2 here adds the deposit and removes earlier
                                    // promotions from the price, which differs from the
                                    // order-based calculation.
                                    mdQualifiedValue += (clsSelectedItem.getItemQuantity() * (clsSelectedItem.getItemPrice() + clsSelectedItem.getItemDeposit() - clsSelectedItem.getItemTotalPromotion()));
                                }
                            }
                        } else {
                            int miMatchedCount = 0;
                            int miRangeCount = 0;

                            for (TransactionDetails clsSelectedItem : arrListMatchingItems) {
                                for (ProductGroupDetails clsQualification : arrQualificationGroup) {
                                    if (clsQualification.getItemCode().equals(clsSelectedItem.getItemCode())) {
                                        int miNumerator, miDenominator;
                                        boolean isBaseUOM;
                                        if (!clsQualification.getIsBUOM().equals("1")) {
                                            miNumerator = Integer.parseInt(clsQualification.getNumerator());
                                            miDenominator = Integer.parseInt(clsQualification.getDenominator());
                                            isBaseUOM = false;
                                        } else {
                                            isBaseUOM = true;
                                            miNumerator = miDenominator = 1;
                                        }

                                        double mdEligibleQty;
                                        if (isBaseUOM) {
                                            mdEligibleQty = CommonMethods.convertStringToDouble(clsSelectedItem.getBaseUnitQty());
                                        } else {
                                            mdEligibleQty = CommonMethods.convertStringToDouble(clsSelectedItem.getBaseUnitQty()) * miDenominator / miNumerator;
                                        }

                                        mdQualifiedValue += mdEligibleQty;

                                        if (CommonMethods.convertStringToInteger(clsQualification.getQuantity()) > 0) {
                                            miMatchedCount++;
                                            int miActualRange = (int) (mdEligibleQty / CommonMethods.convertStringToInteger(clsQualification.getQuantity()));

                                            if (miRangeCount == 0 || miActualRange < miLineTotal) {
                                                miLineTotal = miActualRange;
                                            }
                                            miRangeCount++;
                                        }

                                        break;
                                    }
                                }
                            }

                            // all must-buy items have to be present
                            if (miMatchedCount < miMustBuyCount) {
                                miLineTotal = 0;
                            }
                        }
                    }

                    miRange = 0;
                    for (PromotionAssignmentDetails objAssignmentDetails : arrPromotionAssignmentDetails) {
                        if (!(CommonMethods.getRoundedValue(mdQualifiedValue, 3) >= CommonMethods.getRoundedValue(objAssignmentDetails.getRangeLow(), 3))) {
                            continue;
                        }
                        int miRequiredRange = (int) (objAssignmentDetails.getRangeLow() / mdRange);
                        // A non-repeating row that fails the must-buy test lets the loop try the
                        // next row; a passing row ends it.
                        if (objAssignmentDetails.getRepeatingRange() != 1) {
                            miRange = 1;
                            miRangeSet = miLineTotal;

                            if (!isMustBuy || miLineTotal >= miRequiredRange) {
                                mdAmount = objAssignmentDetails.getPromotionAmount();
                                break;
                            }
                            continue;
                        }

                        int miRepeatCount = (int) (mdQualifiedValue / objAssignmentDetails.getRangeLow());
                        miRange = miRepeatCount;
                        if (!isMustBuy) {
                            mdAmount = CommonMethods.getRoundedValue(Math.floor(mdQualifiedValue / objAssignmentDetails.getRangeLow()) * objAssignmentDetails.getPromotionAmount(), miNoOfDecimals);
                            if (mdAvailableQuota < mdAmount) {
                                miRangeWithQuota = (int) (mdAvailableQuota / objAssignmentDetails.getPromotionAmount());
                            }
                            break;
                        }
                        // Must-buy repeating rows pay the line total capped at the repeat count; 3
                        // sets on the line with 2 repeats pay 2 times the amount.
                        if (miLineTotal >= miRequiredRange) {
                            if (miRepeatCount < miLineTotal) {
                                miLineTotal = miRepeatCount;
                            }
                            mdAmount = CommonMethods.getRoundedValue(miLineTotal * objAssignmentDetails.getPromotionAmount(), miNoOfDecimals);
                        }
                        break;
                    }

                    double mdBasePrice;
                    if (clsPromotionDetails.getAmountBasis() == 2) {
                        mdBasePrice = clsOrderTakenItem.getItemPrice() - clsOrderTakenItem.getItemTotalPromotion();
                    } else {
                        mdBasePrice = clsOrderTakenItem.getItemPrice();
                    }

                    mdPromoValue = 0;
                    // Pro-rata "N" counts one unit; otherwise the amount scales with quantity.
                    // Price 20 at 10 percent on 5 units gives 2 per unit and a value of 10.
                    if (clsPromotionDetails.getProRata().toUpperCase().equals("N")) {
                        if (miPromotionTypeCode == 1) {
                            mdPromoValue += mdAmount;
                            mdItemPromotion = mdAmount;
                        } else {
                            double mdDiscount = mdBasePrice * mdAmount / 100;
                            mdItemPromotion = CommonMethods.roundDecimal(mdDiscount, 5);
                            mdPromoValue += CommonMethods.roundDecimal(mdDiscount, 5);
                        }
                    } else {
                        if (miPromotionTypeCode == 1) {
                            mdPromoValue += clsOrderTakenItem.getItemQuantity() * mdAmount;
                            mdItemPromotion = mdAmount;
                        } else {
                            double mdDiscount = mdBasePrice * mdAmount / 100;
                            mdItemPromotion = CommonMethods.roundDecimal(mdDiscount, 5);
                            mdPromoValue += CommonMethods.roundDecimal(mdDiscount * clsOrderTakenItem.getItemQuantity(), 5);
                        }
                    }

                    clsOrderTakenItem.setItemTotalPromotion(clsOrderTakenItem.getItemTotalPromotion() + mdItemPromotion);
                    // Each promotion's value is checked against its own quota before being added
                    // to the total.
                    mdValue += checkForQuotaBudget(mContext, clsPromotionDetails, mdPromoValue, "", 0, 0, iDistributorID);
                }

                // Same exclusion rule as assignPromotion, applied to the local list; for types
                // other than 1 and 2 the qualification list is empty, so nothing is excluded.
                if (mExcludeOption == 1) {
                    mstrGroup = String.valueOf(clsPromotionDetails.getQualificationGroup());

                    if (mstrGroup == null || mstrGroup.length() == 0) {
                        mstrGroup = "0";
                    }

                    marrListFilteredProductGroup.clear();
                    for (ProductGroupDetails clsQualification : arrQualificationGroup) {
                        if (clsQualification.getGroupNumber().equals(mstrGroup) &&
                                CommonMethods.convertStringToDouble(clsQualification.getQuantity()) > 0) {
                            marrListFilteredProductGroup.add(clsQualification);
                        }
                    }

                    for (ProductGroupDetails curFilteredItem : marrListFilteredProductGroup) {
                        if (arrListExcludedItems.indexOf(curFilteredItem.getItemCode()) < 0) {
                            arrListExcludedItems.add(curFilteredItem.getItemCode());
                        }
                    }

                    marrListFilteredProductGroup.clear();

                    for (ProductGroupDetails clsQualification : arrQualificationGroup) {
                        if (clsQualification.getGroupNumber().equals(mstrGroup) &&
                                CommonMethods.convertStringToDouble(clsQualification.getQuantity()) == 0) {
                            marrListFilteredProductGroup.add(clsQualification);
                        }
                    }

                    if (marrListFilteredProductGroup.size() > 0) {
                        marrListFilteredProductGroup.clear();
                        for (ProductGroupDetails curQualificationItem : arrQualificationGroup) {
                            if (curQualificationItem.getGroupNumber().equals(mstrGroup) && curQualificationItem.getUseInOr().equals("1")) {
                                marrListFilteredProductGroup.add(curQualificationItem);
                            }
                        }

                        for (ProductGroupDetails curFilteredItems : marrListFilteredProductGroup) {
                            if (arrListExcludedItems.indexOf(curFilteredItems.getItemCode()) < 0) {
                                arrListExcludedItems.add(curFilteredItems.getItemCode());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getPromotionValue", e, "BlPromotionCalculation");
        }
        return mdValue;
    } // END method

    /*
     * Remove loyalty points promotion from arrayList
     */
    public void removeLPPromo() {
        // Drops records whose condition type is exactly "LP"; a record with a null condition type
        // throws, and the catch ends the removal there.
        try {
            for (Iterator<PromoAssignedDetails> iter = marrListPromoAssignedDetails.iterator(); iter.hasNext(); ) {
                PromoAssignedDetails curPromoAssigned = iter.next();
                if (curPromoAssigned.getConditionType().equals("LP")) {
                    iter.remove();
                }
            }
        } catch (Exception er) {
            XnappLog.logException("removeLPPromo", er, "BlPromotionCalculation");
        }
    }

    /**
     * This Method is used to set the InsufficientQuotaType into promotionDetails List
     *
     * @param clsPromotionDetails object of PromotionDetails Class
     * @param quotaType           contains the type of quota
     */
    public final void setInsufficientQuotaType(PromotionDetails clsPromotionDetails, int quotaType) {

        // Appends the level code to the comma list without removing repeats: "3" followed by a
        // route shortfall becomes "3,1".
        String insufficientQuotaTypes = clsPromotionDetails.getInsufficientQuotaTypes();

        if (insufficientQuotaTypes != null && insufficientQuotaTypes.length() > 0) {
            clsPromotionDetails.setInsufficientQuotaTypes(clsPromotionDetails.getInsufficientQuotaTypes() + "," + quotaType);
        } else {
            clsPromotionDetails.setInsufficientQuotaTypes(String.valueOf(quotaType));
        }
    }
} // end class
