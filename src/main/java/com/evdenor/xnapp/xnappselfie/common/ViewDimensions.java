/*
 * Parcelable record of one arrow to draw: the target rectangle, arrow and start type codes, three
 * segment lengths, a label offset and text, and a page sequence number. OverlapView reads the
 * rectangle as canvas pixels and treats the lengths and offset as dp. The Parcel constructor and
 * writeToParcel must use the same field order, so a new field has to go at the same position in
 * both.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewDimensions implements Parcelable {
    public int posX;
    public int posY;
    public int height;
    public int width;
    /**
     * length1, length2 and length3 are the first, second and third segment lengths in dp as
     * drawArrow uses them.
     */
    public int length1;
    /**
     * Holds one of OverlapView's ARROWTYPE_ codes, and arrowStartType holds one of its
     * ARROW_START_ codes.
     */
    public int arrowType;
    public int arrowStartType;
    public int length2;
    public int length3;
    public float offset;
    public String text;
    public int pageSeqNo;


    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getPosY() {
        return posY;
    }

    public int getPosX() {
        return posX;
    }

    public int getPageSeqNo() { return pageSeqNo; }

    public int getLength1() {
        return length1;
    }

    public int getArrowType() {
        return arrowType;
    }

    public int getArrowStartType() {
        return arrowStartType;
    }

    public int getLength2() {
        return length2;
    }

    public int getLength3() {
        return length3;
    }

    public float getOffset() { return offset; }

    public String getText() { return text;  }

    /**
     * The argument order differs from the parcel order: arrowType and arrowStartType come before
     * the rectangle, and width comes before height.
     */
    public ViewDimensions(int pageSeqNo, int arrowType, int arrowStartType, int posX, int posY, int width, int height, int length1, int length2, int length3, float offset, String text) {
        this.posX = posX;
        this.posY = posY;
        this.height = height;
        this.width = width;
        this.length1 = length1;
        this.length2 = length2;
        this.length3 = length3;
        this.arrowType = arrowType;
        this.arrowStartType = arrowStartType;
        this.offset = offset;
        this.text = text;
        this.pageSeqNo = pageSeqNo;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
     * later value.
     */
    public ViewDimensions(Parcel in)
    {
        this.pageSeqNo = in.readInt();
        this.posX = in.readInt();
        this.posY = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.length1 = in.readInt();
        this.length2 = in.readInt();
        this.length3 = in.readInt();
        this.arrowType = in.readInt();
        this.arrowStartType = in.readInt();
        this.offset = in.readFloat();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pageSeqNo);
        out.writeInt(posX);
        out.writeInt(posY);
        out.writeInt(height);
        out.writeInt(width);
        out.writeInt(length1);
        out.writeInt(length2);
        out.writeInt(length3);
        out.writeInt(arrowType);
        out.writeInt(arrowStartType);
        out.writeFloat(offset);
        out.writeString(text);
    }

    /**
     * Parcelable uses this to rebuild instances from a Parcel; newArray makes a typed array of
     * nulls for the framework to fill.
     */
    public static final Parcelable.Creator<ViewDimensions> CREATOR = new Parcelable.Creator<ViewDimensions>() {
        @Override
        public ViewDimensions createFromParcel(Parcel in) {
            return new ViewDimensions(in);
        }

        @Override
        public ViewDimensions[] newArray(int size)
        {
            return new ViewDimensions[size];
        }

    };


}
