/*
 * Carries one customer promotion's code, description, amount basis, quota setting, condition type,
 * quota code and display type as a mutable record with public fields and matching accessors.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class CustPromotionDetails {


    public String PromotionCode;
    public String PromotionDescription;
    public int AmountBasis;
    /**
     * Stored as an int with no range check; the setter keeps whatever value it is given, and an
     * unset instance reads 0.
     */
    public int AllowPromotionQuota;
    /**
     * These two start as empty strings rather than null, so a caller reading them before any
     * setter runs gets "" while PromotionCode and PromotionDescription still read null.
     */
    public String conditionType = "";
    public String promoQuotaCode = "";
    public int displayType;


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

    public void setPromotionTypeCode(int promotionTypeCode) {
    }

    public void setPromotionIndicator(String promotionIndicator) {
    }

    public int getAmountBasis() {
        return AmountBasis;
    }

    public void setAmountBasis(int amountBasis) {
        AmountBasis = amountBasis;
    }

    public int getAllowPromotionQuota() {
        return AllowPromotionQuota;
    }

    public void setAllowPromotionQuota(int allowPromotionQuota) {
        AllowPromotionQuota = allowPromotionQuota;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
    }


    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getPromoQuotaCode() {
        return promoQuotaCode;
    }

    public void setPromoQuotaCode(String promoQuotaCode) {
        this.promoQuotaCode = promoQuotaCode;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
}
