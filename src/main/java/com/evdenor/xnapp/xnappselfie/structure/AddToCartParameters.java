/*
 * Holds the values for one add-to-cart action as a plain mutable record: item identity and
 * description, quantities and value, display strings, distributor, and several fields whose names
 * tie them to search and source reporting. Every field is public and also has a getter and setter
 * that read or write it directly, with no checks or conversions, so direct field access and
 * accessor calls see the same state. Unset fields keep Java defaults: zero for int and double,
 * null for String.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * No constructor is declared, so the implicit no-argument one is used and callers fill the fields
 * one by one afterwards; nothing enforces which fields must be set.
 */
public class AddToCartParameters
{
    public int itemNumber;
    /**
     * Quantity and value are doubles, so fractional amounts are kept; no rounding happens here.
     */
    public double totalQty;
    public double totalValue;
    public String itemCode;
    public String itemDesc;
    /**
     * The display quantity and its unit are strings kept apart from totalQty; nothing here keeps
     * them in step with the numeric total.
     */
    public String displayQty;
    public String displayQtyUOM;
    public String fireBaseSearchBlockCode;
    public String strItemHierarchyCode;
    public int itemTypeCode;
    public int distributorId;
    public int fireBaseSourceType;
    public String fireBaseSourceCode;
    /**
     * Stored as an int rather than a boolean, so any integer is accepted as given.
     */
    public int fireBaseIsSeeMore;

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getDisplayQty() {
        return displayQty;
    }

    public void setDisplayQty(String displayQty) {
        this.displayQty = displayQty;
    }

    public String getDisplayQtyUOM() {
        return displayQtyUOM;
    }

    public void setDisplayQtyUOM(String displayQtyUOM) {
        this.displayQtyUOM = displayQtyUOM;
    }

    public String getFireBaseSearchBlockCode() {
        return fireBaseSearchBlockCode;
    }

    public void setFireBaseSearchBlockCode(String fireBaseSearchBlockCode) {
        this.fireBaseSearchBlockCode = fireBaseSearchBlockCode;
    }

    public String getStrItemHierarchyCode() {
        return strItemHierarchyCode;
    }

    public void setStrItemHierarchyCode(String strItemHierarchyCode) {
        this.strItemHierarchyCode = strItemHierarchyCode;
    }

    public int getItemTypeCode() {
        return itemTypeCode;
    }

    public void setItemTypeCode(int itemTypeCode) {
        this.itemTypeCode = itemTypeCode;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public int getFireBaseSourceType() {
        return fireBaseSourceType;
    }

    public void setFireBaseSourceType(int fireBaseSourceType) {
        this.fireBaseSourceType = fireBaseSourceType;
    }

    public String getFireBaseSourceCode() {
        return fireBaseSourceCode;
    }

    public void setFireBaseSourceCode(String fireBaseSourceCode) {
        this.fireBaseSourceCode = fireBaseSourceCode;
    }

    public int getFireBaseIsSeeMore() {
        return fireBaseIsSeeMore;
    }

    public void setFireBaseIsSeeMore(int fireBaseIsSeeMore) {
        this.fireBaseIsSeeMore = fireBaseIsSeeMore;
    }
}
