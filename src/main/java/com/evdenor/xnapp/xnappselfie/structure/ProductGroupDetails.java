/*
 * Mutable record for one product item: integer item number and type code, plus String fields for
 * group, code, descriptions, tax, price, units of measure, weight, conversion, deposit, quantity,
 * hierarchy, batch, image and modification time. Every field is public, and each getter or setter
 * reads or writes exactly one field. Callers can therefore use either path, and no value is
 * checked, converted or defaulted on the way in or out.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * A new instance has ItemNumber and ItemTypeCode at 0 and every String field null until it is set,
 * so readers of any text field must expect null.
 */
public class ProductGroupDetails {

    public int ItemNumber;
    public int ItemTypeCode;
    public String GroupNumber;
    public String ItemCode;
    public String ItemDescription;
    public String TaxID;
    public String ItemDescriptionA;
    /**
     * ItemPrice, ItemWeight, ItemDeposit, Numerator, Denominator and Quantity are kept as text, so
     * any arithmetic needs a parse by the caller. A null or non-numeric value fails at that parse,
     * not when it is stored here.
     */
    public String ItemPrice;
    public String UnitsOfMeasure;
    /**
     * IsBUOM, UseFixedConversion, UseAlternativeUOM, UseInOr and IsBatchManaged are plain Strings.
     * This class fixes no encoding for them, so comparisons must use whatever values the supplier
     * of the data puts in.
     */
    public String IsBUOM;
    public String ItemWeight;
    public String UseFixedConversion;
    public String UseAlternativeUOM;
    public String ItemDeposit;
    public String Numerator;
    public String Denominator;
    public String UseInOr;
    public String Quantity;
    public String HierarchyCode;
    public String IsBatchManaged;
    /**
     * This field is read and written through getThumbImageUrl and setThumbImageUrl, whose names do
     * not follow the field name, so search by accessor name when tracing where the image value
     * goes.
     */
    public String strImgUrl;
    /**
     * Reached through getModifyDateTime and setModifyDateTime and kept as an unparsed String, so
     * any ordering or comparison of times is left to the caller.
     */
    public String strModifyDateTime;

    public int getItemTypeCode() {
        return ItemTypeCode;
    }

    public void setItemTypeCode(int itemTypeCode) {
        ItemTypeCode = itemTypeCode;
    }

    public String getGroupNumber() {
        return GroupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        GroupNumber = groupNumber;
    }

    public int getItemNumber() {
        return ItemNumber;
    }

    public void setItemNumber(int itemNumber) {
        ItemNumber = itemNumber;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }

    public String getItemDescriptionA() {
        return ItemDescriptionA;
    }

    public void setItemDescriptionA(String itemDescriptionA) {
        ItemDescriptionA = itemDescriptionA;
    }

    public String getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(String itemPrice) {
        ItemPrice = itemPrice;
    }

    public String getUnitsOfMeasure() {
        return UnitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        UnitsOfMeasure = unitsOfMeasure;
    }

    public String getIsBUOM() {
        return IsBUOM;
    }

    public void setIsBUOM(String isBUOM) {
        IsBUOM = isBUOM;
    }

    public String getItemWeight() {
        return ItemWeight;
    }

    public void setItemWeight(String itemWeight) {
        ItemWeight = itemWeight;
    }

    public String getUseFixedConversion() {
        return UseFixedConversion;
    }

    public void setUseFixedConversion(String useFixedConversion) {
        UseFixedConversion = useFixedConversion;
    }

    public String getUseAlternativeUOM() {
        return UseAlternativeUOM;
    }

    public void setUseAlternativeUOM(String useAlternativeUOM) {
        UseAlternativeUOM = useAlternativeUOM;
    }

    public String getItemDeposit() {
        return ItemDeposit;
    }

    public void setItemDeposit(String itemDeposit) {
        ItemDeposit = itemDeposit;
    }

    public String getNumerator() {
        return Numerator;
    }

    public void setNumerator(String numerator) {
        Numerator = numerator;
    }

    public String getDenominator() {
        return Denominator;
    }

    public void setDenominator(String denominator) {
        Denominator = denominator;
    }

    public String getUseInOr() {
        return UseInOr;
    }

    public void setUseInOr(String useInOr) {
        UseInOr = useInOr;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getTaxID() {
        return TaxID;
    }

    public void setTaxID(String taxID) {
        TaxID = taxID;
    }

    public String getIsBatchManaged() {
        return IsBatchManaged;
    }

    public void setIsBatchManaged(String isBatchManaged) {
        IsBatchManaged = isBatchManaged;
    }

    public String getHierarchyCode() {
        return HierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        HierarchyCode = hierarchyCode;
    }

    public String getThumbImageUrl() {
        return strImgUrl;
    }

    public void setThumbImageUrl(String strImgUrl) {
        this.strImgUrl = strImgUrl;
    }

    public String getModifyDateTime() {
        return strModifyDateTime;
    }

    public void setModifyDateTime(String strModifyDateTime) {
        this.strModifyDateTime = strModifyDateTime;
    }
}
