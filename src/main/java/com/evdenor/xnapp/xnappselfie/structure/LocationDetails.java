/*
 * Holds one location's data: tenant and location ids and codes, address and contact fields, base
 * currency id, currency code and symbol, and principle id. clearData puts every field back to its
 * declared default so one instance can be refilled for another location. tradeIdNumber is static,
 * so it is shared by all instances and written through the static setTradeIdNumber.
 * getDefaultDelDate reads the clock on each call instead of storing a date.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;

import java.util.Calendar;

/**
 * Details of the selected distributor location (RtLocationDetails), see DbOutletMapping.getLocationDetails
 */
public class LocationDetails {

    /**
     * Ids default to 0 and text fields to an empty string, the same values clearData restores.
     */
    public int tenantID = 0;
    public String tenantCode = "";
    public int locationID = 0;
    public String locationCode = "";
    public String locationName = "";
    public String address = "";
    public String city = "";
    public String state = "";
    public String country = "";
    public String zip = "";
    public String phone = "";
    public String email = "";
    public String website = "";
    public int baseCurrencyID = 0;
    public String salesTaxNumber = "";
    public String referenceCode = "";
    public String fax = "";
    public String currencyCode = "";
    public String currencySymbol = "";
    public int principleID = 0;
    // DbOutletMapping calls setTradeIdNumber on the class
    public static String tradeIdNumber = "";

    /**
     * Resets the details before the location of another distributor is loaded
     */
    public void clearData() {
        // Each value reset here must match its declaration above. A field added to the class but
        // left out of this method would keep the previous location's value after a reset.
        tenantID = 0;
        tenantCode = "";
        locationID = 0;
        locationCode = "";
        locationName = "";
        address = "";
        city = "";
        state = "";
        country = "";
        zip = "";
        phone = "";
        email = "";
        website = "";
        baseCurrencyID = 0;
        salesTaxNumber = "";
        referenceCode = "";
        fax = "";
        currencyCode = "";
        currencySymbol = "";
        principleID = 0;
        // tradeIdNumber is static, so clearing it through any instance clears it for every
        // LocationDetails.
        tradeIdNumber = "";
    }

    /**
     * Default delivery date of a new order: today
     */
    public String getDefaultDelDate() {
        // Built from a fresh Calendar on each call, so the value follows the device clock. Its
        // format is whatever CommonMethods.getDateTime returns for the false flag.
        return CommonMethods.getDateTime(Calendar.getInstance(), false);
    }

    public void setTenantID(int tenantID) {
        this.tenantID = tenantID;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setBaseCurrencyID(int baseCurrencyID) {
        this.baseCurrencyID = baseCurrencyID;
    }

    public void setSalesTaxNumber(String salesTaxNumber) {
        this.salesTaxNumber = salesTaxNumber;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public int getPrincipleID() {
        return principleID;
    }

    public void setPrincipleID(int principleID) {
        this.principleID = principleID;
    }

    /**
     * Static, so it can be called without an instance. The value it stores is seen by every
     * instance until the next call or clearData.
     */
    public static void setTradeIdNumber(String strTradeIdNumber) {
        tradeIdNumber = strTradeIdNumber;
    }
}
