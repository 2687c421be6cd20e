/*
 * Holds two image location strings for a principle, a logo image path and a watermark URL path,
 * each null until its setter runs or the public field is assigned.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class PrincipleImageDetails {
    public String strLogoImagePath;
    public String strWaterMarkURLPath;

    public String getStrLogoImagePath() {
        return strLogoImagePath;
    }

    public void setStrLogoImagePath(String strLogoImagePath) {
        this.strLogoImagePath = strLogoImagePath;
    }

    public String getStrWaterMarkURLPath() {
        return strWaterMarkURLPath;
    }

    public void setStrWaterMarkURLPath(String strWaterMarkURLPath) {
        this.strWaterMarkURLPath = strWaterMarkURLPath;
    }
}
