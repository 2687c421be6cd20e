/*
 * Carries the details captured when an outlet registers, such as contact data, shop name, country
 * code, date of birth and verification and registration states, as a mutable record. Fields are
 * public and each has a getter and setter that only copy the value, so nothing here checks
 * formats, parses dates or keeps the verification ints consistent with one another.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class OutletRegistrationDetails {
    public int iRegistrationID;
    public String strEmail;
    public String strPhone;
    public String strPassword;
    public String strFirstName;
    public String strLastName;
    public String strShopName;
    public String strCountryCode;
    /**
     * The date of birth is held as a plain string, so its format is whatever the caller supplies
     * and no parsing happens here.
     */
    public String strDateofBirth;
    /**
     * The verification and status values are ints that stay 0 until set; the class defines no
     * fixed set of allowed values for them.
     */
    public int iEmailVerified;
    public int iPhoneVerified;
    public int iRegistrationStatus;
    public int WhiteSpaceOutletStatus;


    public int getWhiteSpaceOutletStatus() {
        return WhiteSpaceOutletStatus;
    }

    public void setWhiteSpaceOutletStatus(int whiteSpaceOutletStatus) {
        WhiteSpaceOutletStatus = whiteSpaceOutletStatus;
    }

    /**
     * Accessor names keep the field's prefix letter in lowercase, as in getiRegistrationID, so
     * code that finds these methods by name must use that exact spelling.
     */
    public int getiRegistrationID() {
        return iRegistrationID;
    }

    public void setiRegistrationID(int iRegistrationID) {
        this.iRegistrationID = iRegistrationID;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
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

    public String getStrCountryCode() {
        return strCountryCode;
    }

    public void setStrCountryCode(String strCountryCode) {
        this.strCountryCode = strCountryCode;
    }

    public String getStrDateofBirth() {
        return strDateofBirth;
    }

    public void setStrDateofBirth(String strDateofBirth) {
        this.strDateofBirth = strDateofBirth;
    }

    public int getiEmailVerified() {
        return iEmailVerified;
    }

    public void setiEmailVerified(int iEmailVerified) {
        this.iEmailVerified = iEmailVerified;
    }

    public int getiPhoneVerified() {
        return iPhoneVerified;
    }

    public void setiPhoneVerified(int iPhoneVerified) {
        this.iPhoneVerified = iPhoneVerified;
    }

    public int getiRegistrationStatus() {
        return iRegistrationStatus;
    }

    public void setiRegistrationStatus(int iRegistrationStatus) {
        this.iRegistrationStatus = iRegistrationStatus;
    }

}
