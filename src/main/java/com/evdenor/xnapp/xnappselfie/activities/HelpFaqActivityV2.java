/*
 * Shows the configured FAQ web page in a WebView sized to the screen height, with JavaScript
 * enabled and the navigation drawer locked closed. The URL depends on the app language: English,
 * or no language set, loads the default FAQ URL, and any other language loads the alternate URL.
 * The alternate URL itself falls back to the default when empty. Vertical flings hide or show the
 * bottom navigation in footer mode 2.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class HelpFaqActivityV2 extends BaseNavigationActivity implements GestureDetector.OnGestureListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            this.setActionBar(true, new int[]{}, true, null, false, this.getString(R.string.title_activity_helpfaq), null, null);
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(HelpFaqActivityV2.this) + " -onCreate", "HelpFaq", 1, "NAV", false);
            XnappLog.logWrite("onCreate", "HelpFaq", 2, "NAV", false);
            final WebView myWebView = findViewById(R.id.webview);
            WebSettings ws = myWebView.getSettings();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup.LayoutParams layoutParams = myWebView.getLayoutParams();
            // The height is the full screen height in pixels, read from the default display.
            layoutParams.height = metrics.heightPixels;
            myWebView.getSettings().setJavaScriptEnabled(true);

            final String[] strURLDefault = {mainApp.getPrincipleParameters().getFAQURL()};
            strParamID = mainApp.getPrincipleParameters().getFAQAURL();
            // The alternate-language URL falls back to the default one when not configured
            String strURLAlt = mainApp.getPrincipleParameters().getFAQAURL();
            if (strURLAlt == null || strURLAlt.isEmpty()) {
                strURLAlt = strURLDefault[0];
            }

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            myWebView.setWebViewClient(new WebViewClient());
            // For example, language French with no alternate URL configured still loads the
            // default page.
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                myWebView.loadUrl(strURLDefault[0]);
            } else {
                myWebView.loadUrl(strURLAlt);
            }
            // Locked closed so the drawer cannot be opened by swiping on this screen.
            mNavDrawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.HelpFaqActivityV2";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("HelpFaq");
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "HelpFaq");
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // diffY is start minus end, so it is positive when the finger moves up the screen.
            Float diffX = e2.getX() - e1.getX();
            Float diffY = e1.getY() - e2.getY();
            int SWIPE_DISTANCE_THRESHOLD = 250;
            int SWIPE_VELOCITY_THRESHOLD = 200;
            int DISTANCE_THRESHOLD = 120;
            // A fling counts as vertical when horizontal travel stays under 250 px, vertical speed
            // is at least 200 px/s and vertical travel is at least 120 px. For example, a fling
            // from y 800 to y 600, with 30 px sideways and speed 1500, gives diffY 200, an upward
            // swipe.
            if (Math.abs(diffX) < SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) >= SWIPE_VELOCITY_THRESHOLD
                    && Math.abs(diffY) >= DISTANCE_THRESHOLD) {
                if (diffY > 0) {
                    swipeUP();
                } else {
                    SwipeDown();
                }
                // Returns true only for a handled vertical fling; anything else, including an
                // exception, returns false.
                return true;
            }
        } catch (Exception ex) {
            XnappLog.logException("onFling", ex, "HelpFaq");
        }
        return false;
    }

    private void swipeUP() {
        try {
            // Hides the footer only in footer mode 2 and only while it is visible, so repeated
            // upward flings do nothing more.
            if (isFooterEnabled && mainApp.getPrincipleParameters().getiEnableFooterMenu() == 2 && bottomNavigationView.getVisibility() == View.VISIBLE) {
                bottomNavigationView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            XnappLog.logException("swipeUP", ex, "HelpFaq");
        }

    }

    private void SwipeDown() {
        try {
            // The mirror of swipeUP: shows the footer only in mode 2 and only while it is gone.
            if (isFooterEnabled && mainApp.getPrincipleParameters().getiEnableFooterMenu() == 2 && bottomNavigationView.getVisibility() == View.GONE) {
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            XnappLog.logException("SwipeDown", ex, "HelpFaq");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "HelpFaq", 2, "NAV", false);
            CommonMethods.recordScreenView("Help FAQ", this);
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "HelpFaq");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_help_faq_v2;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }
}
