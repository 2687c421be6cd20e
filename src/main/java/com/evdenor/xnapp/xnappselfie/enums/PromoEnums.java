/*
 * Groups the integer codes used for promotions into nested holder classes of int constants:
 * qualification type, promotion type, which promotions to display given quota, quota type and
 * dynamic message format. The codes are plain ints, so nothing checks that a value passed around
 * belongs to the group it is meant for.
 */
package com.evdenor.xnapp.xnappselfie.enums;

public class PromoEnums {

    public class QualificationType {
        public static final int NoQualification = 0;
        public static final int Quantity = 1;
        public static final int Amount = 2;
        public static final int OnCoupon = 3;
    }

    /**
     * The values are not contiguous: 10 and 11 are absent, so LoyaltyPointsPromotion is 12 and a
     * range test from 1 to 9 would leave it out.
     */
    public class PromotionType {
        public static final int AmountOffLineItem = 1;
        public static final int PercentOffLineItem = 2;
        public static final int NetPriceLineItem = 3;
        public static final int FreeGoodsExclusive = 4;
        public static final int AmountOffInvoice = 5;
        public static final int PercentOffInvoice = 6;
        public static final int FreeGoodsInclusive = 7;
        public static final int LoyaltyPromotion = 8;
        public static final int ScratchCard = 9;
        public static final int LoyaltyPointsPromotion = 12;
    }

    public class DisplayPromotionBasedOnQuota {
        public static final int DisplayAllPromotions = 0;
        public static final int DisplayPromotionsAssignedtoRoute = 1;
        public static final int DisplayPromotionWithQuotaAvailable = 2;
    }

    public class QuotaType {
        public static final int ROUTE_PROMOTION_QUOTA = 1;
        public static final int CUSTOMER_PROMOTION_QUOTA = 2;
        public static final int LOCATION_PROMOTION_QUOTA = 3;
        public static final int CAP_QUOTA = 4;
    }

    /**
     * Starts at 5, so these numbers overlap codes of other groups here and can only be told apart
     * by context.
     */
    public class DynamicPromoMessageFormatType
    {
        public static final int AutoQualifyOnQty = 5;
        public static final int AutoQualifyOnAmt = 6;
        public static final int AutoAssignValue = 7;
        public static final int AutoAssignPercentage = 8;
        public static final int AutoAssignFreeGood = 9;
        public static final int AutoAssignMRPPercentage = 10;
        public static final int AutoAssignFixedLandingPrice = 11;
    }
}
