/*
 * Holds one item's promotion qualification data as a mutable bean: quantities and prices as
 * doubles, numeric and string item identifiers, and catalogue text such as category, description,
 * image URL, search tags and deep link. Every field is public and also has a getter and setter
 * that only read or assign it, with no checks or conversion, so direct field access and accessor
 * calls see the same state. No constructor is declared, so a new instance starts with 0 for
 * numbers and null for strings.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class PromotionQualificationDetails {

    /**
     * Quantities and prices are doubles, so fractional amounts are allowed and equality
     * comparisons between them are subject to floating-point rounding.
     */
    public double SetQty;
    public double OrderQty;
    public double displayItemPrice;
    /**
     * numerator and denominator are stored independently and nothing in this class computes with
     * them, so any pair of values, zero included, is kept exactly as given.
     */
    public double numerator;
    public double denominator;
    public double ItemPrice;
    public int ItemTypeCode;
    public int ItemNumber;
    /**
     * ItemCode is a string identifier held separately from the numeric ItemNumber; this class does
     * not relate the two or check that they agree.
     */
    public String ItemCode;
    public String HierarchyCode;
    public double qualificationQty;
    public String itemDescription;
    public String mofUOM;
    public String strCategoryId;
    public String strCategoryName;
    public String strSubCategoryId;
    public String strSubCategoryName;
    public String stItemImageURL;
    public String strSearchTags;
    public String strItemPromotionDesc;
    public String strDeepLink;
    public String strSmartBasketText;
    public String getHierarchyCode() {
        return HierarchyCode;
    }
    /**
     * The parameter differs from the field only in letter case, which is what lets the bare
     * assignment reach the field; renaming the parameter to HierarchyCode would turn this into a
     * self-assignment and leave the field unchanged.
     */
    public void setHierarchyCode(String hierarchyCode) {
        HierarchyCode = hierarchyCode;
    }
    public double getDisplayItemPrice() {
        return displayItemPrice;
    }
    public void setDisplayItemPrice(double displayItemPrice) {
        this.displayItemPrice = displayItemPrice;
    }
    public double getNumerator() {
        return numerator;
    }
    public void setNumerator(double numerator) {
        this.numerator = numerator;
    }
    public double getDenominator() {
        return denominator;
    }
    public void setDenominator(double denominator) {
        this.denominator = denominator;
    }
    public double getOrderQty() {
        return OrderQty;
    }
    /**
     * The same case-only naming as in setHierarchyCode applies here and in setSetQty and
     * setItemPrice, so the assignment targets the field without needing this.
     */
    public void setOrderQty(double orderQty) {
        OrderQty = orderQty;
    }
    public double getSetQty() {
        return SetQty;
    }
    public void setSetQty(double setQty) {
        SetQty = setQty;
    }
    public double getItemPrice() {
        return ItemPrice;
    }
    public void setItemPrice(double itemPrice) {
        ItemPrice = itemPrice;
    }
    public int getItemTypeCode() {
        return ItemTypeCode;
    }
    public void setItemTypeCode(int itemTypeCode) {
        this.ItemTypeCode = itemTypeCode;
    }
    public int getItemNumber() {
        return ItemNumber;
    }
    public void setItemNumber(int itemNumber) {
        this.ItemNumber = itemNumber;
    }
    public String getItemCode() {
        return ItemCode;
    }
    public void setItemCode(String itemCode) {
        this.ItemCode = itemCode;
    }
    public double getQualificationQty() {
        return qualificationQty;
    }
    /**
     * Any value is accepted, negatives and zero included, because no range is enforced here.
     */
    public void setQualificationQty(double qualificationQty) {
        this.qualificationQty = qualificationQty;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getMofUOM() {
        return mofUOM;
    }

    public void setMofUOM(String mofUOM) {
        this.mofUOM = mofUOM;
    }



    /**
     * Category and subcategory ids and names are set through separate setters, so keeping an id
     * consistent with its name is left to the caller.
     */
    public String getStrCategoryId() {
        return strCategoryId;
    }

    public void setStrCategoryId(String strCategoryId) {
        this.strCategoryId = strCategoryId;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public String getStrSubCategoryId() {
        return strSubCategoryId;
    }

    public void setStrSubCategoryId(String strSubCategoryId) {
        this.strSubCategoryId = strSubCategoryId;
    }

    public String getStrSubCategoryName() {
        return strSubCategoryName;
    }

    public void setStrSubCategoryName(String strSubCategoryName) {
        this.strSubCategoryName = strSubCategoryName;
    }

    public String getStItemImageURL() {
        return stItemImageURL;
    }

    public void setStItemImageURL(String stItemImageURL) {
        this.stItemImageURL = stItemImageURL;
    }

    public String getStrSearchTags() {
        return strSearchTags;
    }

    public void setStrSearchTags(String strSearchTags) {
        this.strSearchTags = strSearchTags;
    }

    public String getStrItemPromotionDesc() {
        return strItemPromotionDesc;
    }

    public void setStrItemPromotionDesc(String strItemPromotionDesc) {
        this.strItemPromotionDesc = strItemPromotionDesc;
    }

    public String getStrDeepLink() {
        return strDeepLink;
    }

    public void setStrDeepLink(String strDeepLink) {
        this.strDeepLink = strDeepLink;
    }

    public String getStrSmartBasketText() {
        return strSmartBasketText;
    }

    public void setStrSmartBasketText(String strSmartBasketText) {
        this.strSmartBasketText = strSmartBasketText;
    }
}
