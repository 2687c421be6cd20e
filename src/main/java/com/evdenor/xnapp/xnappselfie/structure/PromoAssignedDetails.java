/*
 * Holds the promotion values recorded against one item: the item number, code, type code and
 * transaction type; the promotion plan, type, code, description and condition type; the amount and
 * quantity with their alternate and actual counterparts; tax percentage; quota code and flags; and
 * a header component. It is a plain public-field bean whose accessors each map one-to-one to a
 * field, with no checks or conversions.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Several fields share names and types with PromotionDetails, such as the plan number, type code,
 * quota code, condition type, code, description, actual amount and quantity, insufficient quota
 * types, item code and item type code, but their defaults differ. Here every String starts null,
 * whereas PromotionDetails starts promoQuotaCode, conditionType and insufficientQuotaTypes as
 * empty strings.
 */
public class PromoAssignedDetails {
    public int itemNumber;
    public int itemTransactionType;
    public int promotionTypeCode;
    /**
     * Amounts, quantities and the tax percentage are doubles that start at 0.0, so a zero cannot
     * be told apart from a value never set.
     */
    public double promotionAmount;
    public double promotionQuantity;
    public int promotionPlanNumber;
    public String promotionIndicator;
    public int promoChgIndicator;
    public String promoQuotaCode;
    public int amountBasis;
    public int displayType;
    public double taxPercentage;
    public String ConditionType;
    public String PromotionCode;
    public String PromotionDescription;
    /**
     * The accessor pair keeps this field's lowercase q (getAllowPromotionquota), unlike
     * getAllowPromotionQuota in PromotionDetails, so copying between the two must use the matching
     * spelling.
     */
    public int AllowPromotionquota;
    /**
     * altPromotionQuantity is stored beside promotionQuantity, but nothing here links the two, so
     * setting one leaves the other unchanged. The same holds for actualPromoAmt and actualPromoQty
     * against promotionAmount and promotionQuantity.
     */
    public double altPromotionQuantity;
    public double actualPromoAmt;
    public double actualPromoQty;
    /**
     * Explicitly initialised to 0, which matches the Java default for a double, so a new object
     * reports 0.0 through getHeaderPromotionComponent until it is set.
     */
    public double headerPromotionComponent = 0;
    public String ItemCode;
    public int ItemTypeCode;


    public String insufficientQuotaTypes;
    public int getAmountBasis() {
        return amountBasis;
    }

    public void setAmountBasis(int amountBasis) {
        this.amountBasis = amountBasis;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public int getItemTransactionType() {
        return itemTransactionType;
    }

    public void setItemTransactionType(int itemTransactionType) {
        this.itemTransactionType = itemTransactionType;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getPromotionTypeCode() {
        return promotionTypeCode;
    }

    public void setPromotionTypeCode(int promotionTypeCode) {
        this.promotionTypeCode = promotionTypeCode;
    }

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public double getPromotionQuantity() {
        return promotionQuantity;
    }

    public void setPromotionQuantity(double promotionQuantity) {
        this.promotionQuantity = promotionQuantity;
    }

    public int getPromotionPlanNumber() {
        return promotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        this.promotionPlanNumber = promotionPlanNumber;
    }

    public String getPromotionIndicator() {
        return promotionIndicator;
    }

    public void setPromotionIndicator(String promotionIndicator) {
        this.promotionIndicator = promotionIndicator;
    }

    public int getPromoChgIndicator() {
        return promoChgIndicator;
    }

    public void setPromoChgIndicator(int promoChgIndicator) {
        this.promoChgIndicator = promoChgIndicator;
    }

    public String getPromoQuotaCode() {
        return promoQuotaCode;
    }

    public void setPromoQuotaCode(String promoQuotaCode) {
        this.promoQuotaCode = promoQuotaCode;
    }


    public String getConditionType() {
        return ConditionType;
    }

    public void setConditionType(String conditionType) {
        ConditionType = conditionType;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        PromotionCode = promotionCode;
    }

    public String getPromotionDescription() {
        return PromotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        PromotionDescription = promotionDescription;
    }

    public int getAllowPromotionquota() {
        return AllowPromotionquota;
    }

    public void setAllowPromotionquota(int allowPromotionquota) {
        AllowPromotionquota = allowPromotionquota;
    }

    public double getAltPromotionQuantity() {
        return altPromotionQuantity;
    }

    public void setAltPromotionQuantity(double altPromotionQuantity) {
        this.altPromotionQuantity = altPromotionQuantity;
    }

    public double getActualPromoAmt() {
        return actualPromoAmt;
    }

    public void setActualPromoAmt(double actualPromoAmt) {
        this.actualPromoAmt = actualPromoAmt;
    }

    public double getActualPromoQty() {
        return actualPromoQty;
    }

    public void setActualPromoQty(double actualPromoQty) {
        this.actualPromoQty = actualPromoQty;
    }

    public String getInsufficientQuotaTypes() {
        return insufficientQuotaTypes;
    }

    public void setInsufficientQuotaTypes(String insufficientQuotaTypes) {
        this.insufficientQuotaTypes = insufficientQuotaTypes;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public int getItemTypeCode() {
        return ItemTypeCode;
    }

    public void setItemTypeCode(int itemTypeCode) {
        ItemTypeCode = itemTypeCode;
    }

    public double getHeaderPromotionComponent() {
        return headerPromotionComponent;
    }

    public void setHeaderPromotionComponent(double headerPromotionComponent) {
        this.headerPromotionComponent = headerPromotionComponent;
    }
}
