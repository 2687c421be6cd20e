/*
 * Shows the privacy policy in a WebView when an intent extra carries its URL, and otherwise the
 * terms and conditions, whose URL comes from the app's principle parameters. One null check on
 * that extra picks the action bar title, the URL and the screen-view name recorded in onResume. A
 * progress view sits over the page until loading reaches 100. A URL that fails the validity check
 * skips loading, hides the progress view and shows a long toast instead.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Terms and conditions, or the privacy policy when its URL is passed, opened from the help screen.
 */
public class TCStatusActivity extends BaseNavigationActivity {

    public WebView wvTcStatus;
    public View mProgressView;
    public String strPrivacyPolicyURL;

    @Override
    public int getContentViewId() {
        return R.layout.activity_tcstatus;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_help;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "TCStatus", 1, "NAV", false);
            // A non-null value puts the screen in privacy-policy mode; null means terms and
            // conditions.
            strPrivacyPolicyURL = getIntent().getStringExtra("com.evdenor.xnappselfie.intentdata.privacy");
            setActionBar(true, new int[]{}, true, null, false,
                    getString(strPrivacyPolicyURL != null ? R.string.LbTxt_PrivacyPolicy : R.string.LbTxt_TC), new int[]{R.id.nav_help}, null);

            String strURL = strPrivacyPolicyURL;
            if (strURL == null) {
                // A null, empty or "English" (any case) language takes the default terms URL; any
                // other language, e.g. "French", takes the alternate URL.
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    strURL = mainApp.getPrincipleParameters().getTermsAndConditionsAURL();
                } else {
                    strURL = mainApp.getPrincipleParameters().getTermsAndConditionsURL();
                }
            }

            wvTcStatus = (WebView) findViewById(R.id.wvTcStatus);
            mProgressView = findViewById(R.id.progress);
            // The passed privacy URL goes through the same check, so a malformed extra also ends
            // in the toast rather than a load.
            if (CommonMethods.isValidURL(strURL)) {
                wvTcStatus.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wvTcStatus.getSettings().setJavaScriptEnabled(true);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to a browser.
                wvTcStatus.setWebViewClient(new WebViewClient());
                wvTcStatus.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Only full progress hides the indicator, and nothing here shows it again,
                        // so later in-page navigations show no progress.
                        if (newProgress == 100) {
                            mProgressView.setVisibility(View.GONE);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                // Keeps the progress view drawn above the WebView while the first page loads.
                mProgressView.bringToFront();
                wvTcStatus.loadUrl(strURL);
            } else {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.MgsTxt_TermsNotAvailable), Toast.LENGTH_LONG).show();
            }

            // Both values are assigned before super.initActivity so they are in place when it
            // runs.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.TCStatusActivity";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            // the class name lets a swipe hide the footer menu
            super.initActivity("TCStatusActivity");
        } catch (Exception e) {
            // Any failure during setup is logged and swallowed, so the activity stays open
            // possibly without content.
            XnappLog.logException("onCreate", e, "TCStatus");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "TCStatus", 2, "NAV", false);
            // Same null check as the title, so the analytics name always matches what is shown.
            CommonMethods.recordScreenView(strPrivacyPolicyURL != null ? "Privacy Policy" : "Terms and Conditions", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "TCStatus");
        }
    }
}
