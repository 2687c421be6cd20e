/*
 * Holds one line of a held cart. It has distributor and customer ids; the item's number, code and
 * description; quantity and total value as floats; three display strings for quantity and units;
 * and a search block code. Every field is public with a default of 0 or an empty string, and each
 * setter stores its argument unchanged, so no value is validated or derived here.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * An item of the held order (XoHeldOrder): the cart kept for a distributor
 */
public class HeldOrderDetails {

    public int distributorId = 0;
    public int customerId = 0;
    public int itemNumber = 0;
    public String itemCode = "";
    public String itemDescription = "";
    /**
     * A float, so fractional quantities such as 2.5 fit. The display strings below are kept apart
     * and are not computed from it in this class.
     */
    public float itemQuantity = 0;
    public String itemDisplayQty = "";
    public String itemDisplayQtyUOM = "";
    public String itemDisplayQtyUOMA = "";
    /**
     * Stored as given; nothing here multiplies the quantity by a price to produce it.
     */
    public float totalValue = 0;
    public String firebaseSearchBlockCode = "";

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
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

    public float getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(float itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getItemDisplayQty() {
        return itemDisplayQty;
    }

    public void setItemDisplayQty(String itemDisplayQty) {
        this.itemDisplayQty = itemDisplayQty;
    }

    public String getItemDisplayQtyUOM() {
        return itemDisplayQtyUOM;
    }

    public void setItemDisplayQtyUOM(String itemDisplayQtyUOM) {
        this.itemDisplayQtyUOM = itemDisplayQtyUOM;
    }

    public String getItemDisplayQtyUOMA() {
        return itemDisplayQtyUOMA;
    }

    public void setItemDisplayQtyUOMA(String itemDisplayQtyUOMA) {
        this.itemDisplayQtyUOMA = itemDisplayQtyUOMA;
    }

    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }

    public String getFirebaseSearchBlockCode() {
        return firebaseSearchBlockCode;
    }

    public void setFirebaseSearchBlockCode(String firebaseSearchBlockCode) {
        this.firebaseSearchBlockCode = firebaseSearchBlockCode;
    }
}
