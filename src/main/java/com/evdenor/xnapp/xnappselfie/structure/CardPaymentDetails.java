/*
 * Holds the details of one invoice for card payment: ids for distributor, location, customer,
 * route, salesman and division, the invoice number and prefix, a flag and loyalty points, a
 * document type, an external number, invoice and due dates, and three amounts. Each field is
 * public, and its getter and setter read or write it directly without checks, so fields can be set
 * in any order and any combination.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.util.Date;

public class CardPaymentDetails
{
    public int iDistributorID;
    public int iLocationID;
    public int iCustomerID;
    public int iRouteNumber;
    public int iSalesmanID;
    public int iDivisionID;
    public int iInvoiceNumber;
    /**
     * This flag is kept as an int, so any integer is stored as given; a new instance starts at
     * zero.
     */
    public int iIsNew;
    public int iLoyaltyPoints;
    public int iDocumentType;
    public String strSAPNo;
    public String strInvoicePrefix;
    /**
     * Despite the str prefix, these hold java.util.Date objects; the getters return and the
     * setters store the same mutable Date reference, so changing that Date afterwards also changes
     * what this object holds.
     */
    public Date strInvoiceDate;
    public Date strDueDate;
    /**
     * The three amounts are independent doubles; no code here derives the balance from the total
     * and paid amounts, so a caller that changes one must update the others itself if they are
     * meant to agree.
     */
    public double dTotalInvoiceAmount;
    public double dBalanceAmount;
    public double dPaidAmount;

    /**
     * Accessor names keep the field's type prefix, giving forms such as getiDistributorID rather
     * than getDistributorID; code that looks up accessors by name must use these spellings.
     */
    public int getiDistributorID() {
        return iDistributorID;
    }

    public void setiDistributorID(int iDistributorID) {
        this.iDistributorID = iDistributorID;
    }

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

    public int getiRouteNumber() {
        return iRouteNumber;
    }

    public void setiRouteNumber(int iRouteNumber) {
        this.iRouteNumber = iRouteNumber;
    }

    public int getiSalesmanID() {
        return iSalesmanID;
    }

    public void setiSalesmanID(int iSalesmanID) {
        this.iSalesmanID = iSalesmanID;
    }

    public int getiDivisionID() {
        return iDivisionID;
    }

    public void setiDivisionID(int iDivisionID) {
        this.iDivisionID = iDivisionID;
    }

    public int getiInvoiceNumber() {
        return iInvoiceNumber;
    }

    public void setiInvoiceNumber(int iInvoiceNumber) {
        this.iInvoiceNumber = iInvoiceNumber;
    }

    public int getiIsNew() {
        return iIsNew;
    }

    public void setiIsNew(int iIsNew) {
        this.iIsNew = iIsNew;
    }

    public int getiLoyaltyPoints() {
        return iLoyaltyPoints;
    }

    public void setiLoyaltyPoints(int iLoyaltyPoints) {
        this.iLoyaltyPoints = iLoyaltyPoints;
    }

    public int getiDocumentType() {
        return iDocumentType;
    }

    public void setiDocumentType(int iDocumentType) {
        this.iDocumentType = iDocumentType;
    }

    public String getStrSAPNo() {
        return strSAPNo;
    }

    public void setStrSAPNo(String strSAPNo) {
        this.strSAPNo = strSAPNo;
    }

    public String getStrInvoicePrefix() {
        return strInvoicePrefix;
    }

    public void setStrInvoicePrefix(String strInvoicePrefix) {
        this.strInvoicePrefix = strInvoicePrefix;
    }

    public Date getStrInvoiceDate() {
        return strInvoiceDate;
    }

    public void setStrInvoiceDate(Date strInvoiceDate) {
        this.strInvoiceDate = strInvoiceDate;
    }

    public Date getStrDueDate() {
        return strDueDate;
    }

    public void setStrDueDate(Date strDueDate) {
        this.strDueDate = strDueDate;
    }

    public double getdTotalInvoiceAmount() {
        return dTotalInvoiceAmount;
    }

    public void setdTotalInvoiceAmount(double dTotalInvoiceAmount) {
        this.dTotalInvoiceAmount = dTotalInvoiceAmount;
    }

    public double getdBalanceAmount() {
        return dBalanceAmount;
    }

    public void setdBalanceAmount(double dBalanceAmount) {
        this.dBalanceAmount = dBalanceAmount;
    }

    public double getdPaidAmount() {
        return dPaidAmount;
    }

    public void setdPaidAmount(double dPaidAmount) {
        this.dPaidAmount = dPaidAmount;
    }
}
