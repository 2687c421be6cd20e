/*
 * Holds one wallet transaction record in public fields. Each field has a getter and setter that
 * read or write it directly, with no checks or conversion. Callers may use either the fields or
 * the accessors, since both touch the same storage and a value set one way is seen the other way.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.util.Date;

/**
 * Until a setter or a direct assignment fills them, the numeric fields default to 0 and the
 * reference fields to null.
 */
public class CustomerWalletDetails {

    public int GiftID;
    public int LoyaltyPoint;
    public int TransactionType;
    public int TransactionMode;
    /**
     * Held by reference: setTransactionDate stores the given Date object itself, so later changes
     * made to that object through another reference also show here.
     */
    public Date TransactionDate;
    public String InvoiceReferenceNo;
    public String GiftDescription;
    public int GiftQuantity;
    /**
     * Written by setTransactionReferenceNo and read by getTransactionReferenceNo, which sit in the
     * reverse of the usual getter-then-setter order below.
     */
    public String TransactionReferenceNo;
    public String GiftImageURL;

    public int getGiftID() {
        return GiftID;
    }

    public void setGiftID(int giftID) {
        GiftID = giftID;
    }

    public int getLoyaltyPoint() {
        return LoyaltyPoint;
    }

    public void setLoyaltyPoint(int loyaltyPoint) {
        LoyaltyPoint = loyaltyPoint;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public int getTransactionMode() {
        return TransactionMode;
    }

    public void setTransactionMode(int transactionMode) {
        TransactionMode = transactionMode;
    }

    public Date getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getInvoiceReferenceNo() {
        return InvoiceReferenceNo;
    }

    public void setInvoiceReferenceNo(String invoiceReferenceNo) {
        InvoiceReferenceNo = invoiceReferenceNo;
    }

    public String getGiftDescription() {
        return GiftDescription;
    }

    public void setGiftDescription(String giftDescription) {
        GiftDescription = giftDescription;
    }

    public void setLoyaltyTransactionID(String strLoyaltyTransactionID) {
    }

    public void setTransactionReferenceNo(String strTransactionReferenceNo) {
        TransactionReferenceNo = strTransactionReferenceNo;
    }

    public String getTransactionReferenceNo() {
        return TransactionReferenceNo;
    }

    public int getGiftQuantity() {
        return GiftQuantity;
    }

    public void setGiftQuantity(int giftQuantity) {
        GiftQuantity = giftQuantity;
    }

    public String getGiftImageURL() {
        return GiftImageURL;
    }

    public void setGiftImageURL(String giftImageURL) {
        GiftImageURL = giftImageURL;
    }

}
