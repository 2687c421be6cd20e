/*
 * Holds one free-goods promotion line. It records the item being given (code, description, type
 * codes, images, unit, pack size and stock), the promotion it comes from (code, description,
 * indicator, plan number, end date and quota code), and the quantities involved. Every field is
 * public and each accessor reads or writes one field directly with no validation, so accessors and
 * direct field access can be used interchangeably. Only ItemDescription has an initializer; the
 * other reference fields start null and the numeric fields start at 0.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class FreeGoodPromotionsDetails {

    public String itemCode;
    /**
     * Starts as "" rather than null, unlike the other string fields here, so it stays non-null
     * until a setter stores null.
     */
    public String ItemDescription = "";
    public int ItemTypeCode;
    /**
     * totalFreeQty and FreeQuantity are separate fields with their own accessors, and setting one
     * never changes the other.
     */
    public double totalFreeQty;
    public int assignmentGroup;

    /**
     * Reads FreeQuantity, which is declared below; Java makes fields visible across the whole
     * class whatever their declaration order.
     */
    public double getFreeQuantity() {
        return FreeQuantity;
    }

    public void setFreeQuantity(double freeQuantity) {
        FreeQuantity = freeQuantity;
    }

    public double FreeQuantity;
    public String productImageURL;
    public String PromotionImageURL;
    public String promotionIndicator;
    /**
     * Declares two ints at once. itemType is reached through getItemType and setItemType and is
     * separate from ItemTypeCode.
     */
    public int itemNumber,itemType;
    public double itemQuantity;
    /**
     * Stored independently of itemQuantity; nothing here relates the two values.
     */
    public double minItemQuantity;
    public String promotionCode;
    public String conditionType;
    public int AllowPromotionquota;
    public String promotionQuotaCode;
    /**
     * Held as plain text, like promoEndDate, so no date parsing or format check happens here and
     * the format is whatever the caller stores.
     */
    public String ModifiedDateAndTime;
    public double currentStock;
    public String UnitsOfMeasure;
    public String packSize;
    public String promoEndDate;
    /**
     * numerator and denominator are Strings rather than numbers, so any arithmetic on them needs
     * parsing by the caller.
     */
    public String numerator;
    public String denominator;
    /**
     * TranscType and transType are two separate int fields with their own accessor pairs,
     * getTranscType and getTransType; writing one leaves the other unchanged.
     */
    public int TranscType;

    public int getTranscType() {
        return TranscType;
    }

    public void setTranscType(int transcType) {
        TranscType = transcType;
    }

    public String getNumerator() {
        return numerator;
    }

    public void setNumerator(String numerator) {
        this.numerator = numerator;
    }

    public String getDenominator() {
        return denominator;
    }

    public void setDenominator(String denominator) {
        this.denominator = denominator;
    }

    public int getItemTypeCode() {
        return ItemTypeCode;
    }

    public void setItemTypeCode(int itemTypeCode) {
        ItemTypeCode = itemTypeCode;
    }

    public String getProductImageURL() {
        return productImageURL;
    }

    public void setProductImageURL(String productImageURL) {
        this.productImageURL = productImageURL;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String ItemDescription) {
        this.ItemDescription = ItemDescription;
    }

    public String getPromotionImageURL() {
        return PromotionImageURL;
    }

    public void setPromotionImageURL(String PromotionImageURL) {
        this.PromotionImageURL = PromotionImageURL;
    }

    public String getModifiedDateAndTime() {
        return ModifiedDateAndTime;
    }

    public void setModifiedDateAndTime(String modifiedDateAndTime) {
        ModifiedDateAndTime = modifiedDateAndTime;
    }

    public String getUnitsOfMeasure() {
        return UnitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        UnitsOfMeasure = unitsOfMeasure;
    }

    public String promotionDescription;
    /**
     * Declares three ints at once. The transType here is the one behind getTransType and
     * setTransType, not TranscType above.
     */
    public int transType,promotionPlanNumber, displayType;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getPromotionPlanNumber() {
        return promotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        this.promotionPlanNumber = promotionPlanNumber;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getTotalFreeQty() {
        return totalFreeQty;
    }

    public void setTotalFreeQty(double totalFreeQty) {
        this.totalFreeQty = totalFreeQty;
    }

    public int getAssignmentGroup() {
        return assignmentGroup;
    }

    public void setAssignmentGroup(int assignmentGroup) {
        this.assignmentGroup = assignmentGroup;
    }

    public String getPromotionIndicator() {
        return promotionIndicator;
    }

    public void setPromotionIndicator(String promotionIndicator) {
        this.promotionIndicator = promotionIndicator;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getMinItemQuantity() {
        return minItemQuantity;
    }

    public void setMinItemQuantity(double minItemQuantity) {
        this.minItemQuantity = minItemQuantity;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getPromotionQuotaCode() {
        return promotionQuotaCode;
    }

    public void setPromotionQuotaCode(String promotionQuotaCode) {
        this.promotionQuotaCode = promotionQuotaCode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public int getAllowPromotionquota() {
        return AllowPromotionquota;
    }

    public void setAllowPromotionquota(int allowPromotionquota) {
        AllowPromotionquota = allowPromotionquota;
    }

    public double getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(double currentStock) {
        this.currentStock = currentStock;
    }

    public String getPackSize() {
        return packSize;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public String getPromoEndDate() {
        return promoEndDate;
    }

    public void setPromoEndDate(String promoEndDate) {
        this.promoEndDate = promoEndDate;
    }
}
