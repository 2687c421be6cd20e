/*
 * Defines one tax by its ID, giving a percentage, a fixed amount and an int flag for including
 * previous tax. It only stores these values through its accessors; applying them to an amount is
 * left to callers.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class TaxMaster {

    public int taxID;
    /**
     * The percentage and the fixed amount are independent doubles; nothing here chooses between
     * them or combines them.
     */
    public double taxPercentage;
    public double fixedAmount;
    /**
     * includePreviousTax is an int flag rather than a boolean, stored as given.
     */
    public int includePreviousTax;

    public int getTaxID() {
        return taxID;
    }

    public void setTaxID(int taxID) {
        this.taxID = taxID;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public double getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(double fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public int getIncludePreviousTax() {
        return includePreviousTax;
    }

    public void setIncludePreviousTax(int includePreviousTax) {
        this.includePreviousTax = includePreviousTax;
    }

    public void setTaxDescription(String taxDescription) {
    }
}
