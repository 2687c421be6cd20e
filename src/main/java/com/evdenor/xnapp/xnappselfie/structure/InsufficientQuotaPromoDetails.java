/*
 * Groups data about a promotion measured against a quota: the available quota, a promotion value,
 * an item quantity, the assigned product groups, an item type, an actual range, a quota code and
 * the linked PromotionDetails. Accessors read or write the fields directly. Two differently named
 * accessor pairs share the assigned-items list.
 */
package com.evdenor.xnapp.xnappselfie.structure;

import java.util.ArrayList;

public class InsufficientQuotaPromoDetails {

    public int TransType;
    public double AvailableQuota;
    public double PromoValue;
    public double itemQuantity;
    /**
     * Held by reference and null until set. getAssignedItems and getMarrListAssignedItems both
     * return this same list, and both setters replace it, so a change made through either name is
     * seen through the other.
     */
    public ArrayList<ProductGroupDetails> AssignedItems;
    public int ItemType;
    public int ActualRange;
    public String promotionQuotaCode;
    /**
     * Also stored by reference, so edits to that PromotionDetails object elsewhere show here too.
     */
    public PromotionDetails custPromotionDetails;

    public double getAvailableQuota() {
        return AvailableQuota;
    }

    public void setAvailableQuota(double availableQuota) {
        AvailableQuota = availableQuota;
    }

    public double getPromoValue() {
        return PromoValue;
    }

    public void setPromoValue(double promoValue) {
        PromoValue = promoValue;
    }

    public ArrayList<ProductGroupDetails> getAssignedItems() {
        return AssignedItems;
    }

    public void setAssignedItems(ArrayList<ProductGroupDetails> assignedItems) {
        AssignedItems = assignedItems;
    }

    public int getTransType() {
        return TransType;
    }

    public void setTransType(int transType) {
        TransType = transType;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public int getActualRange() {
        return ActualRange;
    }

    public void setActualRange(int actualRange) {
        ActualRange = actualRange;
    }

    public PromotionDetails getCustPromotionDetails() {
        return custPromotionDetails;
    }

    public void setCustPromotionDetails(PromotionDetails custPromotionDetails) {
        this.custPromotionDetails = custPromotionDetails;
    }

    public String getPromotionQuotaCode() {
        return promotionQuotaCode;
    }

    public void setPromotionQuotaCode(String promotionQuotaCode) {
        this.promotionQuotaCode = promotionQuotaCode;
    }

    /**
     * Same as getAssignedItems: it returns the AssignedItems field.
     */
    public ArrayList<ProductGroupDetails> getMarrListAssignedItems() {
        return AssignedItems;
    }

    /**
     * Same as setAssignedItems: it replaces the AssignedItems field.
     */
    public void setMarrListAssignedItems(ArrayList<ProductGroupDetails> marrListAssignedItems) {
        this.AssignedItems = marrListAssignedItems;
    }

    public double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }
}
