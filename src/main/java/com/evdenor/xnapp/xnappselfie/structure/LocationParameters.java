/*
 * Holds location-level settings with built-in defaults: product filter levels 1 and 2, cascade
 * header tax off, tax calculation on, exclusive tax, locale "en" and display value mode 1. Setters
 * exist only for the locale, the promotion date option, the quota display flag and
 * allowSellingBUOM. The other settings keep their initial values unless assigned directly through
 * their public fields.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class LocationParameters {

    public int productFilterLevel1 = 1;
    public int productFilterLevel2 = 2;
    public int iApplyCaseCadeHeadrTax = 0;
    public int calculateTaxes = 1;
    public int inclusiveTax = 0; // 0 - Excl, 1 - Incl
    /**
     * Read through getLocale and written through setStrLocale; the two names differ but touch the
     * same field.
     */
    public String strLocale = "en";
    public int displayValueMode = 1;

    /**
     * A byte, so setPromotionDateOption accepts only values from -128 to 127; the default is 0.
     */
    public byte promotionDateOption;

    /**
     * Defaults to 0, because it has no initializer.
     */
    public int displayPromotionBasedOnQuota;

    public byte getPromotionDateOption() {
        return promotionDateOption;
    }

    public void setPromotionDateOption(byte promotionDateOption) {
        this.promotionDateOption = promotionDateOption;
    }

    public int getDisplayPromotionBasedOnQuota() {
        return displayPromotionBasedOnQuota;
    }

    public void setDisplayPromotionBasedOnQuota(int displayPromotionBasedOnQuota) {
        this.displayPromotionBasedOnQuota = displayPromotionBasedOnQuota;
    }

    public int getCalculateTaxes() {
        return calculateTaxes;
    }

    public int getProductFilterLevel1() {
        return productFilterLevel1;
    }

    public int getProductFilterLevel2() {
        return productFilterLevel2;
    }



    public void setStrLocale(String locale) {
        strLocale = locale;
    }

    public String getLocale() {
        return strLocale;
    }

    public int getiApplyCaseCadeHeadrTax() {
        return iApplyCaseCadeHeadrTax;
    }

    public int getInclusiveTax() {
        return inclusiveTax;
    }

    public int getDisplayValueMode() {
        return displayValueMode;
    }
    /**
     * Defaults to 0. It is declared after the getters above but, like every field, is initialized
     * before any constructor body runs.
     */
    public int allowSellingBUOM;

    public void setAllowSellingBUOM(int allowSellingBUOM) {
        this.allowSellingBUOM = allowSellingBUOM;
    }

    public int getAllowSellingBUOM() {
        return allowSellingBUOM;
    }
}
