/*
 * Holds one promotion banner's data: identifiers and codes, media URLs, coupon and search-block
 * values, quota and threshold amounts, range and qualification settings, expiry text, and an
 * optional nested AutoPromoBannerDetails. It is a plain mutable holder with public fields plus
 * getters and setters that read and write them directly, with no validation and no relation
 * enforced between fields. Unlike AutoPromoBannerDetails it does not implement Parcelable, so it
 * cannot be written to a Parcel as is. Field declarations and accessors are interleaved, which has
 * no effect on behaviour.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Several fields start with a capital letter while their setter parameters start in lower case;
 * Java treats these as different names, which is why those setters can assign without this.
 * Renaming such a parameter to exactly match its field would turn the assignment into a
 * self-assignment unless this. is added.
 */
public class BannerDetails
{
    public int promotionNumber;
    public String ModifiedDateTime;
    public String BannerUrl;
    public String videoUrl;
    public String promotionDescription;
    public String promotionCode;
    /**
     * The quota and threshold amounts are doubles stored as given; no check keeps QuotaRemaining
     * within or under the thresholds.
     */
    public double QuotaRemaining;
    public double QuotaThreshold1;
    public int CouponNumber;
    public String SearchTagCode;
    public int SearchBlockType;
    public String couponCode;
    public int RangeBasis;
    public int PromotionTypeCode;
    public int QualifyItemCount;
    public double ForEach;
    public double RangeHigh;
    /**
     * The expiry date is kept as a String, so its format is whatever the supplier of the value
     * uses, and nothing here parses or compares it.
     */
    public String ExpiryDate;
    public double PromotionAmount;
    public String QualificationUOM;
    public String AssignmentUOM;
    public double qualificationValue;

    /**
     * These accessors appear before the proRata field they use; Java allows members in any order,
     * so this compiles and behaves like any other accessor pair.
     */
    public String getProRata() {
        return proRata;
    }

    public void setProRata(String proRata) {
        this.proRata = proRata;
    }

    /**
     * This is the only field with an explicit initial value: new instances start with "Y" rather
     * than null, and setProRata can replace it with any string, including null.
     */
    public String proRata = "Y";
    public int QualificationGroup;

    /**
     * Null until setAutoBannerDetails is called or the field is assigned; the getter returns the
     * same object, so changes made through it show up in this banner.
     */
    public AutoPromoBannerDetails autoBannerDetails;

    public int TotalQualificationCount;

    public double QuotaThreshold2;

    public int getTotalQualificationCount() {
        return TotalQualificationCount;
    }

    public void setTotalQualificationCount(int totalQualificationCount) {
        TotalQualificationCount = totalQualificationCount;
    }

    public double getQuotaThreshold2() {
        return QuotaThreshold2;
    }

    public void setQuotaThreshold2(double quotaThreshold2) {
        QuotaThreshold2 = quotaThreshold2;
    }

    /**
     * PromotionQuota is numeric and PromotionQuotaCode is text; they are separate fields with
     * separate accessors, so setting one leaves the other unchanged.
     */
    public double PromotionQuota;
    public String PromotionQuotaCode;



    public double getPromotionQuota() {
        return PromotionQuota;
    }

    public void setPromotionQuota(double promotionQuota) {
        PromotionQuota = promotionQuota;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public int getPromotionNumber() {
        return promotionNumber;
    }

    public void setPromotionNumber(int promotionNumber) {
        this.promotionNumber = promotionNumber;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getPromotionQuotaCode() {
        return PromotionQuotaCode;
    }

    public void setPromotionQuotaCode(String promotionQuotaCode) {
        PromotionQuotaCode = promotionQuotaCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public double getQuotaThreshold1() {
        return QuotaThreshold1;
    }

    public void setQuotaThreshold1(double quotaThreshold1) {
        QuotaThreshold1 = quotaThreshold1;
    }

    public double getQuotaRemaining() {
        return QuotaRemaining;
    }

    public void setQuotaRemaining(double quotaRemaining) {
        QuotaRemaining = quotaRemaining;
    }

    public int getCouponNumber() {
        return CouponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        CouponNumber = couponNumber;
    }

    public String getSearchTagCode() {
        return SearchTagCode;
    }

    public void setSearchTagCode(String searchTagCode) {
        SearchTagCode = searchTagCode;
    }

    public int getSearchBlockType() {
        return SearchBlockType;
    }

    public void setSearchBlockType(int searchBlockType) {
        SearchBlockType = searchBlockType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getRangeBasis() {
        return RangeBasis;
    }

    public void setRangeBasis(int rangeBasis) {
        RangeBasis = rangeBasis;
    }

    public int getPromotionTypeCode() {
        return PromotionTypeCode;
    }

    public void setPromotionTypeCode(int promotionTypeCode) {
        PromotionTypeCode = promotionTypeCode;
    }

    public int getQualifyItemCount() {
        return QualifyItemCount;
    }

    public void setQualifyItemCount(int qualifyItemCount) {
        QualifyItemCount = qualifyItemCount;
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

    public double getQualificationValue() {
        return qualificationValue;
    }

    public void setQualificationValue(double qualificationValue) {
        this.qualificationValue = qualificationValue;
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

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public int getQualificationGroup() {
        return QualificationGroup;
    }

    public void setQualificationGroup(int qualificationGroup) {
        QualificationGroup = qualificationGroup;
    }

    public AutoPromoBannerDetails getAutoBannerDetails() {
        return autoBannerDetails;
    }

    public void setAutoBannerDetails(AutoPromoBannerDetails autoBannerDetails) {
        this.autoBannerDetails = autoBannerDetails;
    }
}
