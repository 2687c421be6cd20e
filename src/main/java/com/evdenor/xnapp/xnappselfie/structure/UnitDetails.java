/*
 * A unit of measure for an item: the item number, the unit name, a numerator and denominator pair,
 * a minimum-quantity unit and a BUOM flag. It implements Parcelable, and writeToParcel and the
 * Parcel constructor both use the order of two strings followed by four ints. The six-argument
 * constructor sets every field, and the ratio accessors are named getNumerator and getDenominator.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitDetails implements Parcelable {

    // value passed to make BUOM
    public int isBUOM = 0;
    public String unitsOfMeasure;
    public String MinQtyUOM;
    public int itemNumber;
    /**
     * The ratio is stored as two ints; this class never divides them.
     */
    public int iNumerator;
    public int iDenominator;


    public UnitDetails() {
    }

    /**
     * The parameter order differs from the parcel order, with itemNumber first and isBUOM last.
     * Swapping two int or two String arguments still compiles, so callers must match this order.
     */
    public UnitDetails(int itemNumber, String unitOfMeaures, int iNumerator, int iDenominator, String MinQtyUOM, int isBUOM) {
        this.unitsOfMeasure = unitOfMeaures;
        this.iNumerator = iNumerator;
        this.iDenominator = iDenominator;
        this.itemNumber = itemNumber;
        this.MinQtyUOM = MinQtyUOM;
        this.isBUOM = isBUOM;
    }

    /**
     * Reads unitsOfMeasure, MinQtyUOM, iNumerator, iDenominator, itemNumber and isBUOM in that
     * order, mirroring writeToParcel.
     */
    public UnitDetails(Parcel in) {
        unitsOfMeasure = in.readString();
        MinQtyUOM = in.readString();
        iNumerator = in.readInt();
        iDenominator = in.readInt();
        itemNumber = in.readInt();
        isBUOM = in.readInt();
    }


    /**
     * Must keep the same field order and types as the Parcel constructor; changing one side alone
     * misassigns every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitsOfMeasure);
        dest.writeString(MinQtyUOM);
        dest.writeInt(iNumerator);
        dest.writeInt(iDenominator);
        dest.writeInt(itemNumber);
        dest.writeInt(isBUOM);
    }

    /**
     * Returning 0 declares that no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

    public String getMinQtyUOM() {
        return MinQtyUOM;
    }

    public void setMinQtyUOM(String minQtyUOM) {
        this.MinQtyUOM = minQtyUOM;
    }

    public int getIsBUOM() {
        return isBUOM;
    }

    public void setIsBUOM(int isBUOM) {
        this.isBUOM = isBUOM;
    }

    public int getNumerator() {
        return iNumerator;
    }

    public void setNumerator(int iNumerator) {
        this.iNumerator = iNumerator;
    }

    public int getDenominator() {
        return iDenominator;
    }

    public void setDenominator(int iDenominator) {
        this.iDenominator = iDenominator;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    /**
     * Android finds this static field by name when unparceling. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates a typed array of nulls.
     */
    public static final Creator<UnitDetails> CREATOR = new Creator<UnitDetails>() {
        @Override
        public UnitDetails createFromParcel(Parcel in) {
            return new UnitDetails(in);
        }

        @Override
        public UnitDetails[] newArray(int size) {
            return new UnitDetails[size];
        }
    };
}
