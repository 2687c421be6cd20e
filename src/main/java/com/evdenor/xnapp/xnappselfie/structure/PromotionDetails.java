/*
 * Describes one promotion plan together with quota-related figures: plan number and type,
 * qualification and assignment groups with their units, ForEach, RangeHigh, bases, amount, active
 * and availability indicators, codes, descriptions, dates and an attached AutoPromoBannerDetails.
 * Fields are public and each getter returns one field unchanged, so the object holds only what
 * callers put into it and computes nothing itself. Field declarations are scattered between
 * accessors, but their position does not change behaviour because no initializer depends on
 * another.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * A new instance has proRata set to "Y"; promoQuotaCode, conditionType and insufficientQuotaTypes
 * set to ""; every other String and the banner reference null; and numeric fields at 0.
 */
public class PromotionDetails {
    public int PromotionPlanNumber;
    public int PromotionTypeCode;
    public int QualificationGroup;
    public int AssignmentGroup;
    public String QualificationUOM;
    public String AssignmentUOM;
    /**
     * ForEach, RangeHigh and PromotionAmount are doubles that nothing here relates to each other,
     * so any arithmetic across them happens in callers using these raw values.
     */
    public double ForEach;
    public double RangeHigh;
    public int TotalQualificationCount;
    public int RangeBasis;
    public int AmountBasis;
    public double PromotionAmount;
    /**
     * ActiveIndicator and the other integer indicators (hasQualifyProducts, AllowCapQuota,
     * AllowLocationQuota, AllowPromotionQuota, ProductAvailability) are ints with no fixed
     * encoding in this class, and 0 is both their default and a storable value.
     */
    public int ActiveIndicator;
    public String ModifiedDateTime;
    public int hasQualifyProducts;   // whether has qualify products
    public int displayType;
    public String promotionType;
    /**
     * The setters for promotionQuota and promotionAchieved sit further down beside the threshold
     * fields, and the getters only return what those setters stored.
     */
    public double promotionQuota;
    public double promotionAchieved;
    /**
     * Starts as "" rather than null, so a fresh object never yields null here, but
     * setInsufficientQuotaTypes can still store null.
     */
    public String insufficientQuotaTypes = "";

    public double getCapQuota() {
        return capQuota;
    }

    public void setCapQuota(double capQuota) {
        this.capQuota = capQuota;
    }

    /**
     * capQuota sits alongside promotionQuota, QuotaThreshold1, QuotaThreshold2 and QuotaRemaining,
     * and each is set independently. QuotaRemaining is therefore not computed from the others and
     * holds only what was last stored.
     */
    public double capQuota;
    public int AllowCapQuota;
    public int AllowLocationQuota;
    /**
     * actualPromoAmt and actualPromoQty are kept apart from PromotionAmount, so setting either
     * leaves PromotionAmount unchanged.
     */
    public double actualPromoAmt;
    public double actualPromoQty;

    public int getAllowCapQuota() {
        return AllowCapQuota;
    }

    public void setAllowCapQuota(int allowCapQuota) {
        AllowCapQuota = allowCapQuota;
    }

    public int getAllowLocationQuota() {
        return AllowLocationQuota;
    }

    public void setAllowLocationQuota(int allowLocationQuota) {
        AllowLocationQuota = allowLocationQuota;
    }




    public int getTotalQualificationCount() {
        return TotalQualificationCount;
    }

    public void setTotalQualificationCount(int totalQualificationCount) {
        TotalQualificationCount = totalQualificationCount;
    }

    public int getPromotionPlanNumber() {
        return PromotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        PromotionPlanNumber = promotionPlanNumber;
    }

    public int getPromotionTypeCode() {
        return PromotionTypeCode;
    }

    public void setPromotionTypeCode(int promotionTypeCode) {
        PromotionTypeCode = promotionTypeCode;
    }

    public int getQualificationGroup() {
        return QualificationGroup;
    }

    public void setQualificationGroup(int qualificationGroup) {
        QualificationGroup = qualificationGroup;
    }

    public int getAssignmentGroup() {
        return AssignmentGroup;
    }

    public void setAssignmentGroup(int assignmentGroup) {
        AssignmentGroup = assignmentGroup;
    }

    public int getRangeBasis() {
        return RangeBasis;
    }

    public void setRangeBasis(int rangeBasis) {
        RangeBasis = rangeBasis;
    }

    public int getAmountBasis() {
        return AmountBasis;
    }

    public void setAmountBasis(int amountBasis) {
        AmountBasis = amountBasis;
    }

    public int getActiveIndicator() {
        return ActiveIndicator;
    }

    public void setActiveIndicator(int activeIndicator) {
        ActiveIndicator = activeIndicator;
    }

    public int getHasQualifyProducts() {
        return hasQualifyProducts;
    }

    public void setHasQualifyProducts(int hasQualifyProducts) {
        this.hasQualifyProducts = hasQualifyProducts;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public double getPromotionQuota() {
        return promotionQuota;
    }

    public double getPromotionAchieved() {
        return promotionAchieved;
    }

    public String getProRata() {
        return proRata;
    }

    public void setProRata(String proRata) {
        this.proRata = proRata;
    }

    /**
     * Defaults to "Y" for every new object, so code testing for another value sees "Y" until
     * setProRata replaces it.
     */
    public String proRata = "Y";

    public String getPromoQuotaCode() {
        return promoQuotaCode;
    }

    public void setPromoQuotaCode(String promoQuotaCode) {
        this.promoQuotaCode = promoQuotaCode;
    }

    public String promoQuotaCode = "";

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public String getPromotionImageURL() {
        return PromotionImageURL;
    }

    public void setPromotionImageURL(String promotionImageURL) {
        PromotionImageURL = promotionImageURL;
    }

    /**
     * Plain String with no format check, null until set.
     */
    public String PromotionImageURL;
    public void setMinimumSKU(int minimunSKU){
    }
    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String conditionType = "";

    public String getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        PromotionCode = promotionCode;
    }

    public String PromotionCode;
    public String getPromotionDescription() {
        return PromotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        PromotionDescription = promotionDescription;
    }

    /**
     * PromotionDescription and PromotionDescriptionA are separate fields with separate accessors,
     * and neither is ever filled from the other.
     */
    public String PromotionDescription;

    public void setPromotionDescriptionA(String promotionDescriptionA) {
        PromotionDescriptionA = promotionDescriptionA;
    }

    public String getPromotionDescriptionA() {
        return PromotionDescriptionA;
    }

    public String PromotionDescriptionA;

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPromotionIndicator() {
        return PromotionIndicator;
    }

    public void setPromotionIndicator(String promotionIndicator) {
        PromotionIndicator = promotionIndicator;
    }

    public String PromotionIndicator;

    public String getExclusionOption() {
        return ExclusionOption;
    }

    public void setExclusionOption(String exclusionOption) {
        ExclusionOption = exclusionOption;
    }

    public String ExclusionOption;

    public int getAllowPromotionQuota() {
        return AllowPromotionQuota;
    }

    public void setAllowPromotionQuota(int allowPromotionQuota) {
        AllowPromotionQuota = allowPromotionQuota;
    }

    public int AllowPromotionQuota;

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    /**
     * EndDateTime, like ModifiedDateTime, is kept as raw text, so comparing or ordering dates
     * needs parsing by the caller.
     */
    public String EndDateTime;

    public void setSequenceNumber(int sequenceNumber) {
    }

    public void setQualification(String qualification) {
    }

    public void setPromotionQuota(double promotionQuota) {
        this.promotionQuota = promotionQuota;
    }

    public void setPromotionAchieved(double promotionAchieved) {
        this.promotionAchieved = promotionAchieved;
    }

    public double getQuotaThreshold1() {
        return QuotaThreshold1;
    }

    public void setQuotaThreshold1(double quotaThreshold1) {
        QuotaThreshold1 = quotaThreshold1;
    }

    public double getQuotaThreshold2() {
        return QuotaThreshold2;
    }

    public void setQuotaThreshold2(double quotaThreshold2) {
        QuotaThreshold2 = quotaThreshold2;
    }

    public double getQuotaRemaining() {
        return QuotaRemaining;
    }

    public void setQuotaRemaining(double quotaRemaining) {
        QuotaRemaining = quotaRemaining;
    }

    public int getQualifyItemCount() {
        return QualifyItemCount;
    }

    public void setQualifyItemCount(int qualifyItemCount) {
        QualifyItemCount = qualifyItemCount;
    }

    /**
     * The thresholds and remaining quota are plain doubles starting at 0.0, and no method here
     * checks that they fall in any order or range.
     */
    public double QuotaThreshold1;
    public double QuotaThreshold2;
    public double QuotaRemaining;
    /**
     * QualifyItemCount is separate from TotalQualificationCount, and each has its own accessor;
     * nothing here keeps the two in step.
     */
    public int QualifyItemCount;
    public void setPerformCriteriaKey(String performCriteriaKey){
    }
    public String ItemCode;

    public void setTransactionType(int transactionType) {
    }

    public void setItemTransactionType(int itemTransactionType) {
    }

    public double getForEach() {
        return ForEach;
    }

    public void setForEach(double forEach) {
        ForEach = forEach;
    }

    public double getRangeHigh() {
        return RangeHigh;
    }

    public void setRangeHigh(double rangeHigh) {
        RangeHigh = rangeHigh;
    }

    public double getPromotionAmount() {
        return PromotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        PromotionAmount = promotionAmount;
    }

    public String getQualificationUOM() {
        return QualificationUOM;
    }

    public void setQualificationUOM(String qualificationUOM) {
        QualificationUOM = qualificationUOM;
    }

    public String getAssignmentUOM() {
        return AssignmentUOM;
    }

    public void setAssignmentUOM(String assignmentUOM) {
        AssignmentUOM = assignmentUOM;
    }

    /**
     * A double starting at 0.0, independent of QualificationUOM and QualificationGroup.
     */
    public double qualificationValue;

    public double getQualificationValue() {
        return qualificationValue;
    }

    public void setQualificationValue(double qualificationValue) {
        this.qualificationValue = qualificationValue;
    }

    public int getProductAvailability() {
        return ProductAvailability;
    }

    public void setProductAvailability(int productAvailability) {
        ProductAvailability = productAvailability;
    }

    public int ProductAvailability;
    public AutoPromoBannerDetails getAutoBannerDetails() {
        return autoBannerDetails;
    }

    public void setAutoBannerDetails(AutoPromoBannerDetails autoBannerDetails) {
        this.autoBannerDetails = autoBannerDetails;
    }

    /**
     * Null on a new instance; the setter stores the passed reference directly, so later changes to
     * that object are visible through getAutoBannerDetails.
     */
    public AutoPromoBannerDetails autoBannerDetails;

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

    /**
     * Declared last but, as an instance field, exists from construction with value 0 like the
     * rest.
     */
    public int ItemTypeCode;

}
