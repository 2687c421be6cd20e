/*
 * Wraps an existing Resources object so that six theme color resources can be overridden at
 * runtime by color strings held in the XnappSelfieMain singleton. Both getColor overloads funnel
 * into getColor(int, Theme), which looks up the resource's entry name, tries the singleton's own
 * color string, then the one from the object returned by getPrincipleParameters, and finally the
 * packaged color; any other id goes to the base implementation. setColorToItem parses a color
 * string and falls back to a given resource color when parsing fails.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.Nullable;

import com.evdenor.xnapp.xnappselfie.R;

public class AppResources extends Resources {
    public Resources resources;
    public XnappSelfieMain mainApp;

    /**
     * Passes the wrapped object's assets, display metrics and configuration to the base class so
     * ordinary lookups behave the same, keeps the original in resources for fallback colors, and
     * captures the singleton once at construction.
     */
    public AppResources(Resources r)
    {

        super(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration());
        resources = r;
        mainApp = XnappSelfieMain.getInstance();
    }

    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {

        // Matching is by entry name rather than numeric id; getResourceEntryName throws
        // NotFoundException for an unknown id before any fallback is tried.
        String strResId = this.getResourceEntryName(id);
        int typeColor = -1;

        switch(strResId) {
            case "ul_theme_background": typeColor = 0; break;
            case "darkblckblue": typeColor = 1; break;
            case "btn_bg_postive": typeColor = 2; break;
            case "btn_bg_negative": typeColor = 3; break;
            case "clr_btn_keypad_solid": typeColor = 4; break;
            case "btn_bg_footer": typeColor = 5; break;
            default: typeColor = -1; break;
        }

        switch(typeColor)
        {
            case 0:
                // For example a toolbar string "#FF0000" is parsed to opaque red; an empty string
                // falls through to the next source, and when both are empty the packaged color is
                // read from the wrapped resources, which never routes back through this override.
                if (!mainApp.getStrToolBarColor().isEmpty()) {
                    return setColorToItem(mainApp.getStrToolBarColor(),R.color.ul_theme_background);
                }
                else if(!mainApp.getPrincipleParameters().getStrToolBarColor().isEmpty()){
                    return setColorToItem(mainApp.getPrincipleParameters().getStrToolBarColor(),R.color.ul_theme_background);
                }
                return resources.getColor(R.color.ul_theme_background);

            case 1:
                if(!mainApp.getStrNumPadColor().isEmpty()){
                    return setColorToItem(mainApp.getStrNumPadColor(), R.color.darkblckblue);
                }
                else if(!mainApp.getPrincipleParameters().getStrNumPadColor().isEmpty()){
                    return setColorToItem(mainApp.getPrincipleParameters().getStrNumPadColor(), R.color.darkblckblue);
                }
                return resources.getColor(R.color.darkblckblue);

            case 2:
                if(!mainApp.getStrPositiveBtnColor().isEmpty()){
                    return setColorToItem(mainApp.getStrPositiveBtnColor(),R.color.btn_bg_postive);
                }
                else if(!mainApp.getPrincipleParameters().getStrPositiveBtnColor().isEmpty()){
                    return setColorToItem(mainApp.getPrincipleParameters().getStrPositiveBtnColor(),R.color.btn_bg_postive);
                }
                return resources.getColor(R.color.btn_bg_postive);

            case 3:
                if(!mainApp.getStrNegativeBtnColor().isEmpty()){
                    return setColorToItem(mainApp.getStrNegativeBtnColor(),R.color.btn_bg_negative);
                }
                else if(!mainApp.getPrincipleParameters().getStrNegativeBtnColor().isEmpty()){
                    return setColorToItem(mainApp.getPrincipleParameters().getStrNegativeBtnColor(), R.color.btn_bg_negative);
                }
                return resources.getColor(R.color.btn_bg_negative);

            case 4:
                // The keypad color reuses the positive-button strings from both sources.
                if(!mainApp.getStrPositiveBtnColor().isEmpty()){
                    return setColorToItem(mainApp.getStrPositiveBtnColor(), R.color.btn_bg_postive);
                }
                else if(!mainApp.getPrincipleParameters().getStrPositiveBtnColor().isEmpty()){
                    return setColorToItem(mainApp.getPrincipleParameters().getStrPositiveBtnColor(), R.color.btn_bg_postive);
                }
                return resources.getColor(R.color.clr_btn_keypad_solid);

            case 5:
                if(!mainApp.getStrFooterColor().isEmpty()){
                    return setColorToItem(XnappSelfieMain.getInstance().getStrFooterColor(),R.color.btn_bg_footer);
                }
                else if(!mainApp.getPrincipleParameters().getStrFooterColor().isEmpty()){
                    return setColorToItem(mainApp.getPrincipleParameters().getStrFooterColor(),R.color.btn_bg_footer);
                }
                return resources.getColor(R.color.clr_btn_keypad_solid);

            default:
                // Calls super rather than this object's getColor(int), which would route straight
                // back into this method; the two-argument form exists only from API 23.
                if (Build.VERSION.SDK_INT >= 23) {
                    return super.getColor(id, theme);
                } else {
                    return super.getColor(id);
                }

        }

    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an invalid string such as
     * "#12" throws, is logged, and the color for resId from the wrapped resources is returned
     * instead.
     */
    public final int setColorToItem(String strColor,int resId){
        try{
            return Color.parseColor(strColor);
        }catch(Exception e){
            XnappLog.logException("setColorToItem",e,"AppResources");
            return resources.getColor(resId);
        }
    }

    /**
     * Sends the one-argument call through the same override with a null theme, so both call styles
     * receive the runtime colors.
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        return getColor(id, null);
    }


}
