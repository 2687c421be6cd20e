/*
 * Carries one division's tenant id, division id, code, description and remarks. The constructor
 * calls clearData, so a new instance starts with both ids at 0 and all three strings empty.
 * clearData can also be called later to put a reused instance back into that same state.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class DivisionDetails {

    public int tenantID;
    public int divisionID;
    public String divisionCode;
    public String divisionDescription;
    public String divisionRemarks;

    public void setTenantID(int tenantID) {
        this.tenantID = tenantID;
    }

    public void setDivisionID(int divisionID) {
        this.divisionID = divisionID;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public void setDivisionDescription(String divisionDescription) {
        this.divisionDescription = divisionDescription;
    }

    public void setDivisionRemarks(String divisionRemarks) {
        this.divisionRemarks = divisionRemarks;
    }

    public DivisionDetails() {
        clearData();
    }

    public int getTenantID() {
        return tenantID;
    }

    public int getDivisionID() {
        return divisionID;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public String getDivisionDescription() {
        return divisionDescription;
    }

    public String getDivisionRemarks() {
        return divisionRemarks;
    }

    /**
     * Resets the strings to "" rather than null, so they are non-null right after construction or
     * a reset, until a setter stores null.
     */
    public void clearData() {
        tenantID = 0;
        divisionID = 0;
        divisionCode = "";
        divisionDescription = "";
        divisionRemarks = "";
    }
}
