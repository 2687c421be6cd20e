/*
 * Describes one filter option: a description, either a promo type or a promo-group string, a
 * selected flag and a visibility flag. It implements Android's Parcelable so instances can be
 * written to a Parcel and rebuilt from it. For that to work, writeToParcel and the Parcel
 * constructor must handle the fields in the same order. Two instances are equal when their
 * descriptions match, whatever their selection, visibility or type.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterDetails implements Parcelable {
    /**
     * The Android framework uses this to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<FilterDetails> CREATOR = new Creator<FilterDetails>() {
        @Override
        public FilterDetails createFromParcel(Parcel source) {
            return new FilterDetails(source);
        }

        @Override
        public FilterDetails[] newArray(int size) {
            return new FilterDetails[size];
        }
    };
    /**
     * Starts true under both public constructors; the Parcel constructor overwrites it with the
     * stored byte.
     */
    public boolean isVisible = true;
    /**
     * Kept as an int rather than a boolean; both public constructors set it to 0.
     */
    public int isSelected = 0;
    public String strPromoGroups;
    public String strDescription;
    public int promoType;

    /**
     * Reads in exactly the order writeToParcel writes: the visibility byte, the selected int, the
     * promo type int, then the promo-group and description strings. Changing one order without the
     * other shifts every later field.
     */
    public FilterDetails(Parcel in) {
        // Any nonzero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        this.isVisible = in.readByte() != 0;
        this.isSelected = in.readInt();
        this.promoType = in.readInt();
        this.strPromoGroups = in.readString();
        this.strDescription = in.readString();
    }

    /**
     * Leaves strPromoGroups null.
     */
    public FilterDetails(String strDescription, int promoType) {
        this.strDescription = strDescription;
        this.promoType = promoType;
        isSelected = 0;
    }

    /**
     * Leaves promoType at 0.
     */
    public FilterDetails(String strDescription, String strPromoGroups) {
        this.strDescription = strDescription;
        this.strPromoGroups = strPromoGroups;
        isSelected = 0;
    }

    public int getSelected() {
        return isSelected;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }

    public String getPromoGroup() {
        return strPromoGroups;
    }

    public void setPromoGroup(String strPromoGroups) {
        this.strPromoGroups = strPromoGroups;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public int getPromoType() {
        return promoType;
    }

    public void setPromoType(int promoType) {
        this.promoType = promoType;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isSelected);
        dest.writeInt(this.promoType);
        dest.writeString(this.strPromoGroups);
        dest.writeString(this.strDescription);
    }

    /**
     * Matches on description only, so ("Soap", 1) equals ("Soap", "G1"). It calls equals on the
     * argument's description, so the argument must be a FilterDetails with a non-null description.
     */
    @Override
    public boolean equals(Object obj) {
        FilterDetails objTemp = (FilterDetails) obj;
        if (objTemp.getStrDescription().equals(this.getStrDescription())) {
            return true;
        }

        return false;
    }
}
