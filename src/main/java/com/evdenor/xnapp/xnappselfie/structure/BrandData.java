/*
 * Holds the selected brand hierarchy state (a mode, a level, a selected hierarchy code and a
 * level-one name) and offers one lazily created shared instance through getInstance, while its
 * public constructors still allow separate instances. It is Parcelable: writeToParcel writes the
 * two ints and then the two strings, and the Parcel constructor reads them back in that order.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandData implements Parcelable
{
    public int miHierarchyMode;
    public int miHierarchyLevel;
    public String mstrSelHierarchyCode;
    public String mstrHierarchyNameLevel1;
    /**
     * Public and static, so any code can read, replace or null it; after it is set to null, the
     * next getInstance call creates a fresh instance with zero and null fields.
     */
    public static BrandData brandData = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; instances
     * built with new or from a Parcel are separate and do not replace it.
     */
    public static BrandData getInstance()
    {
        if (brandData == null)
            brandData = new BrandData();

        return brandData;
    }
    public static final Parcelable.Creator<BrandData> CREATOR = new Creator<BrandData>() {
        @Override
        public BrandData createFromParcel(Parcel source) {
            return new BrandData(source);
        }

        @Override
        public BrandData[] newArray(int size) {
            return new BrandData[size];
        }
    };

    public BrandData(Parcel in)
    {
        miHierarchyMode = in.readInt();
        miHierarchyLevel = in.readInt();
        mstrSelHierarchyCode = in.readString();
        mstrHierarchyNameLevel1 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(miHierarchyMode);
        dest.writeInt(miHierarchyLevel);
        dest.writeString(mstrSelHierarchyCode);
        dest.writeString(mstrHierarchyNameLevel1);
    }

    public BrandData() {

    }

    public int getMiHierarchyMode()
    {
        return miHierarchyMode;
    }

    public int getMiHierarchyLevel() {
        return miHierarchyLevel;
    }

    public String getMstrSelHierarchyCode() {
        return mstrSelHierarchyCode;
    }

    public String getMstrHierarchyNameLevel1() {
        return mstrHierarchyNameLevel1;
    }

    public void setMiHierarchyMode(int miHierarchyMode) {
        this.miHierarchyMode = miHierarchyMode;
    }

    public void setMiHierarchyLevel(int miHierarchyLevel) {
        this.miHierarchyLevel = miHierarchyLevel;
    }

    public void setMstrSelHierarchyCode(String mstrSelHierarchyCode) {
        this.mstrSelHierarchyCode = mstrSelHierarchyCode;
    }

    public void setMstrHierarchyNameLevel1(String mstrHierarchyNameLevel1) {
        this.mstrHierarchyNameLevel1 = mstrHierarchyNameLevel1;
    }



}
