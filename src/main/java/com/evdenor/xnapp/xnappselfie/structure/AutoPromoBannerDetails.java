/*
 * Carries the text details of an automatic promotion banner (image URL, modification time, colour
 * code and two descriptions) and can be passed between Android components as a Parcelable.
 * writeToParcel writes the five strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two methods must change together.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoPromoBannerDetails implements Parcelable
{
    public String PromotionImageUrl;
    public String ModifiedDateTime;
    public String ColorCode;
    public String promotionDescription;
    public String assignmentDesc;

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to size typed
     * arrays; newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<AutoPromoBannerDetails> CREATOR = new Parcelable.Creator<AutoPromoBannerDetails>() {
        @Override
        public AutoPromoBannerDetails createFromParcel(Parcel source) {
            return new AutoPromoBannerDetails(source);
        }

        @Override
        public AutoPromoBannerDetails[] newArray(int size) {
            return new AutoPromoBannerDetails[size];
        }
    };

    public String getPromotionImageUrl() {
        return PromotionImageUrl;
    }

    public void setPromotionImageUrl(String promotionImageUrl) {
        PromotionImageUrl = promotionImageUrl;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    public String getAssignmentDesc() {
        return assignmentDesc;
    }

    public void setAssignmentDesc(String assignmentDesc) {
        this.assignmentDesc = assignmentDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any of these Strings may be null; Parcel.writeString records the null and readString gives
     * null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PromotionImageUrl);
        dest.writeString(ModifiedDateTime);
        dest.writeString(ColorCode);
        dest.writeString(promotionDescription);
        dest.writeString(assignmentDesc);
    }

    public AutoPromoBannerDetails()
    {

    }

    /**
     * Reads the fields in exactly the write order; adding, removing or reordering a field on one
     * side only shifts every later value into the wrong field.
     */
    public AutoPromoBannerDetails(Parcel in)
    {
        PromotionImageUrl = in.readString();
        ModifiedDateTime = in.readString();
        ColorCode = in.readString();
        promotionDescription = in.readString();
        assignmentDesc = in.readString();
    }
}
