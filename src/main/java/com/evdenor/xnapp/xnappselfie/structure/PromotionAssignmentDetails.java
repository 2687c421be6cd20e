/*
 * Plain bean for one range entry of a promotion plan: the plan number, a repeating-range integer,
 * a low bound, an amount, a description, an image path, a subDec text and a modification time
 * string. Each of these is reached through a getter and setter that touch only its own field.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class PromotionAssignmentDetails {

    public String ModifiedDateTime;
    public int PromotionPlanNumber;
    public int RepeatingRange;
    public String rangeDescription;
    /**
     * RangeLow and PromotionAmount are doubles defaulting to 0.0, PromotionPlanNumber and
     * RepeatingRange are ints defaulting to 0, and the String fields start null.
     */
    public double RangeLow;
    public double PromotionAmount;
    public String ImagePath;
    public String subDec;

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getSubDec() {
        return subDec;
    }

    public void setSubDec(String subDec) {
        this.subDec = subDec;
    }

    public String getRangeDescription() {
        return rangeDescription;
    }

    public void setRangeDescription(String rangeDescription) {
        this.rangeDescription = rangeDescription;
    }

    public int getPromotionPlanNumber() {
        return PromotionPlanNumber;
    }

    public void setPromotionPlanNumber(int promotionPlanNumber) {
        PromotionPlanNumber = promotionPlanNumber;
    }

    public double getRangeLow() {
        return RangeLow;
    }

    public void setRangeLow(double rangeLow) {
        RangeLow = rangeLow;
    }

    public void setRangeHigh(double rangeHigh) {
    }

    public int getRepeatingRange() {
        return RepeatingRange;
    }

    public void setRepeatingRange(int repeatingRange) {
        RepeatingRange = repeatingRange;
    }

    public double getPromotionAmount() {
        return PromotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        PromotionAmount = promotionAmount;
    }
}
