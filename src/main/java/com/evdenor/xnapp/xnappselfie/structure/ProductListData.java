/*
 * Carries one product-list browsing state: a selected hierarchy code, two hierarchy level names, a
 * search tag and a search-click flag. getInstance lazily creates a static instance that serves as
 * a shared copy. The Parcelable path writes the five values in a fixed order, and CREATOR rebuilds
 * a new, separate object from them, leaving the static instance untouched.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductListData implements Parcelable {

    /**
     * String fields start as empty strings and the flag starts as true. A Parcel round trip can
     * still bring null back if null was written.
     */
    public String mstrSelHierarchyCode = "";
    public String mstrHierarchyNameLevel1 = "";
    public String mstrHierarchyNameLevel2 = "";
    public String strSearchTag = "";


    public boolean isSearchClick() {
        return isSearchClick;
    }

    public void setSearchClick(boolean searchClick) {
        isSearchClick = searchClick;
    }

    public boolean isSearchClick = true;
    public static ProductListData productListData;

    public ProductListData() {

    }

    /**
     * The first call creates and stores the instance, and every later call returns that same
     * object, so a change made through one caller is seen by all others.
     */
    public static ProductListData getInstance() {

        if (productListData == null) {
            productListData = new ProductListData();
            return productListData;
        }

        return productListData;
    }

    public ProductListData(Parcel in) {
        mstrSelHierarchyCode = in.readString();
        mstrHierarchyNameLevel1 = in.readString();
        mstrHierarchyNameLevel2 = in.readString();
        strSearchTag = in.readString();
        // Reads must follow writeToParcel's order exactly, four strings then one int, or values
        // land in the wrong fields. Only 1 maps to true: true is written as 1 and read back as
        // true, while a stored 0 or 2 both give false.
        isSearchClick = in.readInt()==1; // Get boolean value as int
    }

    public static final Creator<ProductListData> CREATOR = new Creator<ProductListData>() {
        @Override
        public ProductListData createFromParcel(Parcel in) {
            return new ProductListData(in);
        }

        @Override
        public ProductListData[] newArray(int size) {
            return new ProductListData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mstrSelHierarchyCode);
        parcel.writeString(mstrHierarchyNameLevel1);
        parcel.writeString(mstrHierarchyNameLevel2);
        parcel.writeString(strSearchTag);
        parcel.writeInt(isSearchClick?1:0); // boolean written as int
    }

    public String getMstrSelHierarchyCode() {
        return mstrSelHierarchyCode;
    }

    public String getMstrHierarchyNameLevel1() {
        return mstrHierarchyNameLevel1;
    }

    public String getMstrHierarchyNameLevel2() {
        return mstrHierarchyNameLevel2;
    }

    public String getStrSearchTag() {
        return strSearchTag;
    }

    public void setMstrSelHierarchyCode(String mstrSelHierarchyCode) {
        this.mstrSelHierarchyCode = mstrSelHierarchyCode;
    }

    public void setMstrHierarchyNameLevel1(String mstrHierarchyNameLevel1) {
        this.mstrHierarchyNameLevel1 = mstrHierarchyNameLevel1;
    }

    public void setMstrHierarchyNameLevel2(String mstrHierarchyNameLevel2) {
        this.mstrHierarchyNameLevel2 = mstrHierarchyNameLevel2;
    }

    public void setStrSearchTag(String strSearchTag) {
        this.strSearchTag = strSearchTag;
    }
}
