/*
 * Summarises a cart for one distributor: a name, an item count, a minimum order value and the
 * current cart total, held as public fields with accessors.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class CartSelectionDetails
{
    public String strPrincipleName;
    public int iCartCount;
    public double dMinimumOrderVal;
    public double dTotalCartVal;
    public int iDistributorID;

    /**
     * Unlike the fields, the accessor names drop the str, i and d prefixes; no code here compares
     * the cart total with the minimum order value.
     */
    public String getPrincipleName() {
        return strPrincipleName;
    }

    public void setPrincipleName(String strPrincipleName) {
        this.strPrincipleName = strPrincipleName;
    }

    public int getCartCount() {
        return iCartCount;
    }

    public void setCartCount(int iCartCount) {
        this.iCartCount = iCartCount;
    }

    public double getMinimumOrderVal() {
        return dMinimumOrderVal;
    }

    public void setMinimumOrderVal(double dMinimumOrderVal) {
        this.dMinimumOrderVal = dMinimumOrderVal;
    }

    public double getTotalCartVal() {
        return dTotalCartVal;
    }

    public void setTotalCartVal(double dTotalCartVal) {
        this.dTotalCartVal = dTotalCartVal;
    }

    public int getDistributorID() {
        return iDistributorID;
    }

    public void setDistributorID(int iDistributorID) {
        this.iDistributorID = iDistributorID;
    }
}
