/*
 * Holds coupon and quota values set once through the constructor; there are no setters, though the
 * public fields can still be assigned.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class PreUploadSyncDetails {
    public int orderQuotaType;
    public double couponAmount;
    public int couponNumber;

    /**
     * Arguments come as couponNumber, couponAmount, orderQuotaType, so (3, 12.5, 1) gives
     * couponNumber 3, couponAmount 12.5 and orderQuotaType 1.
     */
    public PreUploadSyncDetails(int couponNumber, double couponAmount, int orderQuotaType){
        this.couponAmount=couponAmount;
        this.orderQuotaType=orderQuotaType;
        this.couponNumber=couponNumber;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public int getOrderQuotaType() {
        return orderQuotaType;
    }
}
