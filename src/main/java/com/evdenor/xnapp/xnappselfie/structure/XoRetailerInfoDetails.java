/*
 * Carries one retailer registration record: first and last name, shop name, email and phone, a
 * registration id, longitude and latitude, an iWhiteSpaceOutletStatus code, three address lines
 * with city, state and zip, image URLs for the outlet and a proof document, a tax number, a proof
 * type and document number, location and customer ids, and a service URL and SQL connection name.
 * Every field is public and has a getter and setter that copy the value straight through, with no
 * checks, trimming or conversion. Reading or writing through a field or through its accessor
 * therefore has the same effect.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class XoRetailerInfoDetails {
    /**
     * Starts as an empty string rather than null, as strEmailID and strPhoneNo do. Every other
     * string field starts null, and every numeric field starts at zero until set.
     */
    public String strSQLConnectionName = "";
    public String strFirstName;
    public String strLastName;
    public String strShopName;
    public String strEmailID = "";
    public String strServiceURL;
    public String strPhoneNo = "";
    public int iRegistrationID;
    /**
     * Longitude and latitude are plain doubles with no range check. A new object holds 0.0 for
     * both, which cannot be told apart from a real point at that position.
     */
    public double dLongitude;
    public double dLatitude;
    public int iWhiteSpaceOutletStatus;
    public String strAddressOne;
    public String strAddressTwo;
    public String strAddressThree;
    public String strCity;
    public String strState;
    public String strZip;
    public String strOutletImageURL;
    public String strProofDocumentImageURL;
    public String strTaxNumber;
    /**
     * Unlike the other fields, this one has no type prefix and starts with a capital letter.
     * getProofType and setProofType are its accessors.
     */
    public int ProofType;
    public int iLocationID;
    public int iCustomerID;
    public String strProofDocumentNo;

    public String getStrServiceURL() {
        return strServiceURL;
    }

    public void setStrServiceURL(String strServiceURL) {
        this.strServiceURL = strServiceURL;
    }

    public String getStrSQLConnectionName() {
        return strSQLConnectionName;
    }

    public void setStrSQLConnectionName(String strSQLConnectionName) {
        this.strSQLConnectionName = strSQLConnectionName;
    }

    public String getStrEmailID() {
        return strEmailID;
    }

    public void setStrEmailID(String strEmailID) {
        this.strEmailID = strEmailID;
    }

    public String getStrPhoneNo() {
        return strPhoneNo;
    }

    public void setStrPhoneNo(String strPhoneNo) {
        this.strPhoneNo = strPhoneNo;
    }

    /**
     * Accessor names mix styles: some keep the field prefix, as in getiLocationID or getStrCity,
     * and others drop it, as in getLatitude or getRegistrationID. Any caller or serializer that
     * works by method name will see these exact names, so check usages before renaming.
     */
    public int getiLocationID() {
        return iLocationID;
    }

    public void setiLocationID(int iLocationID) {
        this.iLocationID = iLocationID;
    }

    public int getiCustomerID() {
        return iCustomerID;
    }

    public void setiCustomerID(int iCustomerID) {
        this.iCustomerID = iCustomerID;
    }

    public int getProofType() {
        return ProofType;
    }

    public void setProofType(int proofType) {
        ProofType = proofType;
    }

    public String getStrProofDocumentNo() {
        return strProofDocumentNo;
    }

    public void setStrProofDocumentNo(String strProofDocumentNo) {
        this.strProofDocumentNo = strProofDocumentNo;
    }

    public String getStrProofDocumentImageURL() {
        return strProofDocumentImageURL;
    }

    public void setStrProofDocumentImageURL(String strProofDocumentImageURL) {
        this.strProofDocumentImageURL = strProofDocumentImageURL;
    }

    public String getStrTaxNumber() {
        return strTaxNumber;
    }

    public void setStrTaxNumber(String strTaxNumber) {
        this.strTaxNumber = strTaxNumber;
    }

    public String getStrOutletImageURL() {
        return strOutletImageURL;
    }

    public void setStrOutletImageURL(String strOutletImageURL) {
        this.strOutletImageURL = strOutletImageURL;
    }

    public String getStrCity() {
        return strCity;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public String getStrState() {
        return strState;
    }

    public void setStrState(String strState) {
        this.strState = strState;
    }

    public String getStrZip() {
        return strZip;
    }

    public void setStrZip(String strZip) {
        this.strZip = strZip;
    }

    /**
     * Reads and writes dLatitude without its d prefix. The same holds for the longitude pair that
     * follows.
     */
    public double getLatitude() {
        return dLatitude;
    }

    public void setLatitude(double dLatitude) {
        this.dLatitude = dLatitude;
    }

    public double getLongitude() {
        return dLongitude;
    }

    public void setLongitude(double dLongitude) {
        this.dLongitude = dLongitude;
    }

    public String getStrAddressOne() {
        return strAddressOne;
    }

    public void setStrAddressOne(String strAddressOne) {
        this.strAddressOne = strAddressOne;
    }

    public String getStrAddressTwo() {
        return strAddressTwo;
    }

    public void setStrAddressTwo(String strAddressTwo) {
        this.strAddressTwo = strAddressTwo;
    }

    public String getStrAddressThree() {
        return strAddressThree;
    }

    public void setStrAddressThree(String strAddressThree) {
        this.strAddressThree = strAddressThree;
    }

    /**
     * The int status code is passed through unchanged. Its meaning is not defined here.
     */
    public int getWhiteSpaceOutletStatus() {
        return iWhiteSpaceOutletStatus;
    }

    public void setWhiteSpaceOutletStatus(int iWhiteSpaceOutletStatus) {
        this.iWhiteSpaceOutletStatus = iWhiteSpaceOutletStatus;
    }

    public String getStrFirstName() {
        return strFirstName;
    }

    public void setStrFirstName(String strFirstName) {
        this.strFirstName = strFirstName;
    }

    public String getStrLastName() {
        return strLastName;
    }

    public void setStrLastName(String strLastName) {
        this.strLastName = strLastName;
    }

    public String getStrShopName() {
        return strShopName;
    }

    public void setStrShopName(String strShopName) {
        this.strShopName = strShopName;
    }

    /**
     * Accessor for iRegistrationID, named without the i prefix.
     */
    public int getRegistrationID() {
        return iRegistrationID;
    }

    public void setRegistrationID(int iRegistrationID) {
        this.iRegistrationID = iRegistrationID;
    }
}
