/*
 * Holds one gift's loyalty entry: the gift id, a points value, a quantity and a modification time
 * kept as text. Each accessor reads or writes one field directly.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class LoyaltyPointDetails {

    public int GiftID;
    /**
     * Points are a double while Qty is an int, so fractional points can be stored but fractional
     * quantities cannot.
     */
    public double GiftPoints;
    public int Qty;
    public String ModifiedDateTime;

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public int getGiftID() {
        return GiftID;
    }

    public void setGiftID(int giftID) {
        GiftID = giftID;
    }

    public double getGiftPoints() {
        return GiftPoints;
    }

    public void setGiftPoints(double giftPoints) {
        GiftPoints = giftPoints;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String modifiedDateTime) {
        ModifiedDateTime = modifiedDateTime;
    }

}
