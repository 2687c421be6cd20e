/*
 * One tax line for an item in a transaction. The route, visit and transaction keys together with
 * the item number locate the line, taxID selects the tax, and the taxable amount and the tax
 * amount are stored as doubles. Only accessors exist, and nothing is computed here.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class TaxDetails {
    public int routeKey;
    public int visitKey;
    public int transactionKey;
    public int itemNumber;
    /**
     * itemCode is kept alongside the numeric itemNumber; each is set independently, and neither is
     * derived from the other.
     */
    public String itemCode;
    /**
     * taxID is a plain int with no link enforced here to any tax definition.
     */
    public int taxID;
    /**
     * Both amounts are stored exactly as given; no rounding or recalculation happens in this
     * class.
     */
    public double taxableAmount;
    public double taxAmount;

    public int getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(int routeKey) {
        this.routeKey = routeKey;
    }

    public int getVisitKey() {
        return visitKey;
    }

    public void setVisitKey(int visitKey) {
        this.visitKey = visitKey;
    }

    public int getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(int transactionKey) {
        this.transactionKey = transactionKey;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getTaxID() {
        return taxID;
    }

    public void setTaxID(int taxID) {
        this.taxID = taxID;
    }

    public double getTaxableAmount() {
        return taxableAmount;
    }

    public void setTaxableAmount(double taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
