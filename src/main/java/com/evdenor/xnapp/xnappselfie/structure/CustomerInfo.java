/*
 * Holds customer attributes: enrollment flags, addresses, owner and business type, print format,
 * nine category codes, scan flags, tax and account numbers, a minimum order value and
 * MinXOOrderFactorUOM. The constructor puts every field except MinXOOrderFactorUOM into a known
 * default, zero for numbers and empty strings for text, and setters then overwrite single fields.
 * Fields are public, so values can also be written directly without the setters, and none of them
 * is validated.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class CustomerInfo {

    /**
     * Not touched by the constructor, so unlike the address and number strings it stays null until
     * setMinXOOrderFactorUOM is called.
     */
    public String MinXOOrderFactorUOM;
    /**
     * @return the MinXOOrderFactorUOM
     */
    public String getMinXOOrderFactorUOM() {
        return MinXOOrderFactorUOM;
    }

    /**
     * @param MinXOOrderFactorUOM the MinXOOrderFactorUOM to set
     */
    public void setMinXOOrderFactorUOM(String MinXOOrderFactorUOM) {
        this.MinXOOrderFactorUOM = MinXOOrderFactorUOM;
    }

    /**
     * These -1 initialisers run before the constructor body, which then sets both fields to 0, so
     * every new instance reads 0 here, not -1.
     */
    public int perfectStoreEnrollEligible = -1;
    public int perfectStoreEnrollStatus = -1;
    /**
     * Both SPW fields read 0 on a new instance, through the default int value and again through
     * the constructor.
     */
    public int SPWEnrollEligible;
    public int SPWEnrollStatus;
    public String address1;
    public String address2;
    public String address3;
    public int ownerType;
    public int printformat;
    /**
     * Each category code slot starts at 0 through the constructor, so an unset slot and a real
     * code of 0 read the same.
     */
    public int categoryCode1;
    public int categoryCode2;
    public int categoryCode3;
    public int categoryCode4;
    public int categoryCode5;
    public int categoryCode6;
    public int categoryCode7;
    public int categoryCode8;
    public int categoryCode9;
    /**
     * Scan flags are ints defaulting to 0; nothing restricts them to 0 or 1, so any int that is
     * set is returned unchanged.
     */
    public int scanAllFlag;
    public int scanWaiveFlag;
    public String assetOwnerShipStatus;
    public int businessType;
    public String tinNumber;
    public String accoutNumber;
    /**
     * Its accessors are named getdMinimumXOOrderValue and setdMinimumXOOrderValue, keeping the
     * field's leading d, so bean-style property lookups must use those names.
     */
    public double dMinimumXOOrderValue;

    public CustomerInfo() {
        perfectStoreEnrollEligible = 0;
        perfectStoreEnrollStatus = 0;
        SPWEnrollEligible = 0;
        SPWEnrollStatus = 0;
        categoryCode1 = 0;
        categoryCode2 = 0;
        categoryCode3 = 0;
        categoryCode4 = 0;
        categoryCode5 = 0;
        categoryCode6 = 0;
        categoryCode7 = 0;
        categoryCode8 = 0;
        categoryCode9 = 0;
        scanAllFlag = 0;
        scanWaiveFlag = 0;
        // Text fields get "" so a fresh object can be read without null checks, but a setter given
        // null puts null back.
        assetOwnerShipStatus = "";
        businessType = 0;
        tinNumber = "";
        accoutNumber = "";
        printformat = 0;
        ownerType = 0;
        address1 = "";
        address2 = "";
        address3 = "";
        // The long literal 0L is widened to the double 0.0 on assignment.
        dMinimumXOOrderValue = 0L;

    }

    /**
     * The setter and getter pairs below only assign and return their field; none checks ranges or
     * keeps fields in step with each other, such as an enrollment status against its eligibility
     * flag.
     */
    public void setPerfectStoreEnrollEligible(int perfectStoreEnrollEligible) {
        this.perfectStoreEnrollEligible = perfectStoreEnrollEligible;
    }

    public void setPerfectStoreEnrollStatus(int perfectStoreEnrollStatus) {
        this.perfectStoreEnrollStatus = perfectStoreEnrollStatus;
    }

    public void setSPWEnrollEligible(int SPWEnrollEligible) {
        this.SPWEnrollEligible = SPWEnrollEligible;
    }

    public void setSPWEnrollStatus(int SPWEnrollStatus) {
        this.SPWEnrollStatus = SPWEnrollStatus;
    }


    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setPrintformat(int printformat) {
        this.printformat = printformat;
    }

    public void setCategoryCode1(int categoryCode1) {
        this.categoryCode1 = categoryCode1;
    }

    public void setCategoryCode2(int categoryCode2) {
        this.categoryCode2 = categoryCode2;
    }

    public void setCategoryCode3(int categoryCode3) {
        this.categoryCode3 = categoryCode3;
    }

    public void setCategoryCode4(int categoryCode4) {
        this.categoryCode4 = categoryCode4;
    }

    public void setCategoryCode5(int categoryCode5) {
        this.categoryCode5 = categoryCode5;
    }

    public void setCategoryCode6(int categoryCode6) {
        this.categoryCode6 = categoryCode6;
    }

    public void setCategoryCode7(int categoryCode7) {
        this.categoryCode7 = categoryCode7;
    }

    public void setCategoryCode8(int categoryCode8) {
        this.categoryCode8 = categoryCode8;
    }

    public void setCategoryCode9(int categoryCode9) {
        this.categoryCode9 = categoryCode9;
    }

    public void setScanAllFlag(int scanAllFlag) {
        this.scanAllFlag = scanAllFlag;
    }

    public void setScanWaiveFlag(int scanWaiveFlag) {
        this.scanWaiveFlag = scanWaiveFlag;
    }

    public void setAssetOwnerShipStatus(String assetOwnerShipStatus) {
        this.assetOwnerShipStatus = assetOwnerShipStatus;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setTinNumber(String tinNumber) {
        this.tinNumber = tinNumber;
    }

    public void setAccoutNumber(String accoutNumber) {
        this.accoutNumber = accoutNumber;
    }


    public int getPerfectStoreEnrollEligible() {
        return perfectStoreEnrollEligible;
    }

    public int getPerfectStoreEnrollStatus() {
        return perfectStoreEnrollStatus;
    }

    public int getSPWEnrollEligible() {
        return SPWEnrollEligible;
    }

    public int getSPWEnrollStatus() {
        return SPWEnrollStatus;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public int getPrintformat() {
        return printformat;
    }

    public int getCategoryCode1() {
        return categoryCode1;
    }

    public int getCategoryCode2() {
        return categoryCode2;
    }

    public int getCategoryCode3() {
        return categoryCode3;
    }

    public int getCategoryCode4() {
        return categoryCode4;
    }

    public int getCategoryCode5() {
        return categoryCode5;
    }

    public int getCategoryCode6() {
        return categoryCode6;
    }

    public int getCategoryCode7() {
        return categoryCode7;
    }

    public int getCategoryCode8() {
        return categoryCode8;
    }

    public int getCategoryCode9() {
        return categoryCode9;
    }

    public int getScanAllFlag() {
        return scanAllFlag;
    }

    public int getScanWaiveFlag() {
        return scanWaiveFlag;
    }

    public String getAssetOwnerShipStatus() {
        return assetOwnerShipStatus;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getTinNumber() {
        return tinNumber;
    }

    public String getAccoutNumber() {
        return accoutNumber;
    }

    /**
     * Returns the stored minimum order value, which is 0.0 on a fresh instance until
     * setdMinimumXOOrderValue runs.
     */
    public double getdMinimumXOOrderValue() {
        return dMinimumXOOrderValue;
    }

    public void setdMinimumXOOrderValue(double dMinimumXOOrderValue) {
        this.dMinimumXOOrderValue = dMinimumXOOrderValue;
    }


}
