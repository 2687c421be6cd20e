/*
 * Holds one coupon's data as a plain mutable record: codes, text, amounts, quota counters, nine
 * category codes and date strings. Every field is public and each has a getter and setter that
 * only read or assign it, so callers can use either path and nothing checks ranges, nulls or
 * consistency between fields. No constructor is declared, so a new instance starts with every
 * number at zero and every String at null until something fills it.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class CouponDetails {

    /**
     * Capitalised fields such as this one, ModifiedDateTime, the category codes and the two dates
     * keep their capital first letter, so their setters assign them without this, because each
     * parameter name differs from its field only in case.
     */
    public String CustomerHierarchyCode;
    /**
     * Kept as raw text; no parsing or format check happens here, so comparing two values as
     * timestamps is left to the caller.
     */
    public String ModifiedDateTime;
    /**
     * Balance, amounts and quota figures are doubles, so sums built from them carry binary
     * rounding; for example 0.1 + 0.2 reads back as 0.30000000000000004 rather than 0.3.
     */
    public double balance;
    public int couponNumber;
    /**
     * Type code and amount basis are plain ints with no enumerated range here; whatever value is
     * set is returned unchanged, and an unset instance reads 0.
     */
    public int couponTypeCode;
    public int couponQuotaCount;
    public int amountBasis;
    /**
     * Nine separate category code slots, as in CustomerInfo; an unset slot reads as 0, so a
     * missing code cannot be told apart from a code of zero.
     */
    public int CategoryCode1;
    public int CategoryCode2;
    public int CategoryCode3;
    public int CategoryCode4;
    public int CategoryCode5;
    public int CategoryCode6;
    public int CategoryCode7;
    public int CategoryCode8;
    public int CategoryCode9;
    public double couponAmount;
    public double qualificationValue;
    public double maxCouponAmount;
    /**
     * quotaCountAchieved is a double while couponQuotaCount is an int, so comparing the two widens
     * the int; for example 3 compared with 2.5 becomes 3.0 against 2.5.
     */
    public double quotaCountAchieved;
    public double quotaValueAchieved;
    public double couponQuotaValue;
    /**
     * Stored apart from couponAmount and maxCouponAmount; no setter caps it by either, so any
     * limit must be applied by whoever sets it.
     */
    public double appliedCouponAmount;
    public String couponDescription;
    /**
     * The banner URL is stored exactly as given, with no validation or encoding.
     */
    public String couponBannerURL;
    public String couponCode;
    public String termsAndConditions;
    public String documentNumber;
    /**
     * Start and end dates are independent strings; nothing here ensures that both are set or that
     * the start comes before the end.
     */
    public String StartDate;
    public String EndDate;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public int getCouponTypeCode() {
        return couponTypeCode;
    }

    public void setCouponTypeCode(int couponTypeCode) {
        this.couponTypeCode = couponTypeCode;
    }

    public int getCouponQuotaCount() {
        return couponQuotaCount;
    }

    public void setCouponQuotaCount(int couponQuotaCount) {
        this.couponQuotaCount = couponQuotaCount;
    }

    public int getAmountBasis() {
        return amountBasis;
    }

    public void setAmountBasis(int amountBasis) {
        this.amountBasis = amountBasis;
    }


    public int getCategoryCode1() {
        return CategoryCode1;
    }

    public void setCategoryCode1(int categoryCode1) {
        CategoryCode1 = categoryCode1;
    }

    public int getCategoryCode2() {
        return CategoryCode2;
    }

    public void setCategoryCode2(int categoryCode2) {
        CategoryCode2 = categoryCode2;
    }

    public int getCategoryCode3() {
        return CategoryCode3;
    }

    public void setCategoryCode3(int categoryCode3) {
        CategoryCode3 = categoryCode3;
    }

    public int getCategoryCode4() {
        return CategoryCode4;
    }

    public void setCategoryCode4(int categoryCode4) {
        CategoryCode4 = categoryCode4;
    }

    public int getCategoryCode5() {
        return CategoryCode5;
    }

    public void setCategoryCode5(int categoryCode5) {
        CategoryCode5 = categoryCode5;
    }

    public int getCategoryCode6() {
        return CategoryCode6;
    }

    public void setCategoryCode6(int categoryCode6) {
        CategoryCode6 = categoryCode6;
    }

    public int getCategoryCode7() {
        return CategoryCode7;
    }

    public void setCategoryCode7(int categoryCode7) {
        CategoryCode7 = categoryCode7;
    }

    public int getCategoryCode8() {
        return CategoryCode8;
    }

    public void setCategoryCode8(int categoryCode8) {
        CategoryCode8 = categoryCode8;
    }

    public int getCategoryCode9() {
        return CategoryCode9;
    }

    public void setCategoryCode9(int categoryCode9) {
        CategoryCode9 = categoryCode9;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getQualificationValue() {
        return qualificationValue;
    }

    public void setQualificationValue(double qualificationValue) {
        this.qualificationValue = qualificationValue;
    }

    public double getMaxCouponAmount() {
        return maxCouponAmount;
    }

    public void setMaxCouponAmount(double maxCouponAmount) {
        this.maxCouponAmount = maxCouponAmount;
    }

    public double getQuotaCountAchieved() {
        return quotaCountAchieved;
    }

    public void setQuotaCountAchieved(double quotaCountAchieved) {
        this.quotaCountAchieved = quotaCountAchieved;
    }

    public double getQuotaValueAchieved() {
        return quotaValueAchieved;
    }

    public void setQuotaValueAchieved(double quotaValueAchieved) {
        this.quotaValueAchieved = quotaValueAchieved;
    }

    public double getCouponQuotaValue() {
        return couponQuotaValue;
    }

    public void setCouponQuotaValue(double couponQuotaValue) {
        this.couponQuotaValue = couponQuotaValue;
    }

    public double getAppliedCouponAmount() {
        return appliedCouponAmount;
    }

    public void setAppliedCouponAmount(double appliedCouponAmount) {
        this.appliedCouponAmount = appliedCouponAmount;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    public String getCouponBannerURL() {
        return couponBannerURL;
    }

    public void setCouponBannerURL(String couponBannerURL) {
        this.couponBannerURL = couponBannerURL;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCustomerHierarchyCode() {
        return CustomerHierarchyCode;
    }

    public void setCustomerHierarchyCode(String customerHierarchyCode) {
        CustomerHierarchyCode = customerHierarchyCode;
    }

    /**
     * Returns the modification timestamp text exactly as last set, or null if it was never set.
     */
    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }
}
