/*
 * Holds one line item of an order comparison as a mutable record with public fields and matching
 * accessors, so callers can read or set each value either directly or through the getter and
 * setter. The accessors only copy values in and out and do no checks or conversions, so every
 * field keeps its Java default (0, 0.0 or null) until something assigns it.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class OrderComparisonDetails {


    public int ItemNumber;
    public int ItemTypecode;
    public String DisplayQtyUOM;
    /**
     * The display strings are kept apart from the numeric OrdQty and InvQty below; setting one
     * never updates the other, so code that changes a quantity must set both forms itself.
     */
    public String DisplayOrdQty;
    public String DisplayInvQty;
    public String itemCode;
    public String itemDescription;
    public String packSize;
    public int Status;
    /**
     * Quantities and price are doubles, so fractional amounts are kept as given; TotalPrice is
     * stored as set and is not computed here from OrdQty or InvQty.
     */
    public double OrdQty;
    public double InvQty;
    public double TotalPrice;
    public int isFreeGood;

    public String itemDescriptionA;

    public int getItemNumber() {
        return ItemNumber;
    }

    public void setItemNumber(int itemNumber) {
        ItemNumber = itemNumber;
    }


    public int getItemTypecode() {
        return ItemTypecode;
    }

    public void setItemTypecode(int itemTypecode) {
        ItemTypecode = itemTypecode;
    }

    public String getDisplayQtyUOM() {
        return DisplayQtyUOM;
    }

    public void setDisplayQtyUOM(String displayQtyUOM) {
        DisplayQtyUOM = displayQtyUOM;
    }

    public String getDisplayOrdQty() {
        return DisplayOrdQty;
    }

    public void setDisplayOrdQty(String displayOrdQty) {
        DisplayOrdQty = displayOrdQty;
    }

    public String getDisplayInvQty() {
        return DisplayInvQty;
    }

    public void setDisplayInvQty(String displayInvQty) {
        DisplayInvQty = displayInvQty;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemDescriptionA() {
        return itemDescriptionA;
    }

    public void setItemDescriptionA(String itemDescriptionA) {
        this.itemDescriptionA = itemDescriptionA;
    }

    public String getPackSize() {
        return packSize;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getOrdQty() {
        return OrdQty;
    }

    public void setOrdQty(double ordQty) {
        OrdQty = ordQty;
    }

    public double getInvQty() {
        return InvQty;
    }

    public void setInvQty(double invQty) {
        InvQty = invQty;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public int getIsFreeGood() {
        return isFreeGood;
    }

    public void setIsFreeGood(int isFreeGood) {
        this.isFreeGood = isFreeGood;
    }
}
