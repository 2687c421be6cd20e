/*
 * Shows a full-screen, two-step consent screen in one WebView: terms and conditions first, then
 * the privacy policy, returning RESULT_OK only when the button is tapped on the second step.
 * onCreate sets up the window and calls initialize, which picks localized or default URLs from the
 * principle parameters, loads the first page and registers the button listener. The button's
 * current label is the only step state: the Next label moves to mInitPrivacyView, which retitles
 * the screen, relabels the button to the OK string and loads the second page, while the OK label
 * finishes. Each page load shows the progress view until the WebView reports 100.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;

/**
 * TC/Privacy Policy dialog screen
 */

public class TCStatusDlgActivity extends Activity {

    //Controls
    public WebView wvTcStatus;
    public TextView tvTitle;
    public Button bNext;
    public View mProgressView;

    //Other variables
    public XnappSelfieMain mainApp;

    /**
     * Chosen once in initialize for the active language; an empty string means no URL was
     * configured, and a built-in fallback page is loaded in its place.
     */
    public String strPrivacyPolicy, strTermsAndConditions;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.activity_tcstatus_dlg);
        // Touches outside the window do not close it, so the screen ends only through the OK
        // button (RESULT_OK) or back, which finishes with the default cancelled result.
        setFinishOnTouchOutside(false);
        initialize();
    }

    /**
     * Initialize properties
     */
    public final void initialize() {
        try {
            mainApp = XnappSelfieMain.getInstance();

            wvTcStatus = (WebView) findViewById(R.id.wvtcStatus);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            bNext = (Button) findViewById(R.id.bNext);

            mProgressView = findViewById(R.id.progress);

            // Any non-empty language other than English (case ignored, so "english" also counts as
            // English) uses the alternate URL pair; a null or empty language uses the default
            // pair.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                strPrivacyPolicy = mainApp.getPrincipleParameters().getPrivacyPolicyAURL();
                strTermsAndConditions = mainApp.getPrincipleParameters().getTermsAndConditionsAURL();
            } else {
                strPrivacyPolicy = mainApp.getPrincipleParameters().getPrivacyPolicyURL();
                strTermsAndConditions = mainApp.getPrincipleParameters().getTermsAndConditionsURL();
            }

            // A null URL from the parameters throws on isEmpty here; the catch below logs it, and
            // the rest of initialize, including listener registration, is skipped.
            if (strTermsAndConditions.isEmpty() && strPrivacyPolicy.isEmpty()){
                // Neither URL is configured: the fallback terms page is loaded and the button is
                // explicitly given the Next label.
                validateBuildConfigsURLs();
            } else {
                if (!strTermsAndConditions.isEmpty()) {
                    if (!strPrivacyPolicy.isEmpty()) {
                    }
                }
                // If only the privacy URL is set, the fallback terms page is still shown first;
                // the privacy URL is used later by mInitPrivacyView.
                if (!strTermsAndConditions.isEmpty()){
                    wvTcStatus.loadUrl(strTermsAndConditions);
                } else if (strTermsAndConditions.isEmpty()) {
                    wvTcStatus.loadUrl("https://uat.portal.example/TermsofUse/MY/termsandcondition_ml.html");
                }
            }


            // Settings and clients are applied right after loadUrl; the load runs asynchronously
            // and progress arrives later on the UI thread, so the chrome client below still
            // receives it.
            wvTcStatus.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvTcStatus.getSettings().setJavaScriptEnabled(true);
            wvTcStatus.setWebViewClient(new WebViewClient());
            wvTcStatus.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only the final progress value hides the spinner; intermediate values leave
                    // it showing.
                    if (newProgress == 100) {
                        showProgress(false);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            // The progress view is raised above the WebView and stays shown until the chrome
            // client reports 100.
            mProgressView.bringToFront();
            showProgress(true);

            onClickListeners();
        } catch (Exception ex) {
            XnappLog.logException("initialize", ex, TCStatusDlgActivity.class.getSimpleName());
        }
    }

    /**
     * Sets up the first step when no URLs exist; the Next label matters because the click handler
     * decides what to do from the label text.
     */
    public final void validateBuildConfigsURLs() {
        try {
            bNext.setText(getResources().getString(R.string.LblText_Next));
            tvTitle.setText(getResources().getString(R.string.LbTxt_TC));
            wvTcStatus.loadUrl("https://uat.portal.example/TermsofUse/MY/termsandcondition_ml.html");
        } catch (Exception ex) {
            XnappLog.logException("initialize", ex, TCStatusDlgActivity.class.getSimpleName());
        }
    }

    /**
     * Register the on click listeners
     */
    public final void onClickListeners() {
        try {
            bNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text acts as the step marker: the OK string finishes with
                    // RESULT_OK, the Next string advances to the privacy page, and any other label
                    // does nothing.
                    if (bNext.getText().toString().equalsIgnoreCase(getResources().getString(R.string.Msg_Ok))) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (bNext.getText().toString().equalsIgnoreCase(getResources().getString(R.string.LblText_Next))) {
                        mInitPrivacyView();
                    }
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("onClickListeners", ex, TCStatusDlgActivity.class.getSimpleName());
        }
    }

    /**
     * Second step: retitles the screen and relabels the button to OK, so the next click takes the
     * finishing branch. An empty privacy URL loads the built-in fallback policy page. The WebView
     * setup repeats the one in initialize so progress is tracked for this load too.
     */
    public final void mInitPrivacyView() {
        try {
            tvTitle.setText(getResources().getString(R.string.LbTxt_PrivacyPolicy));
            bNext.setText(getResources().getString(R.string.Msg_Ok));
            if (strPrivacyPolicy.isEmpty()){
                wvTcStatus.loadUrl("https://uat.portal.example/privacypolicy/MY/privacypolicy_ml.html");
            } else {
                wvTcStatus.loadUrl(strPrivacyPolicy);
            }
            wvTcStatus.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvTcStatus.getSettings().setJavaScriptEnabled(true);
            wvTcStatus.setWebViewClient(new WebViewClient());
            wvTcStatus.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        showProgress(false);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            mProgressView.bringToFront();
            showProgress(true);

        } catch (Exception ex) {
            XnappLog.logException("mInitPrivacyView", ex, TCStatusDlgActivity.class.getSimpleName());
        }
    }

    /**
     * Shows or hides the progress UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress(final boolean show) {
        try {
            // On HONEYCOMB_MR2 or newer the alpha is animated over the platform short animation
            // time; visibility is set at once and again when the animation ends, using the show
            // value captured for this call. Older versions only toggle visibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // Raised on every call so the WebView never covers it.
                mProgressView.bringToFront();
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                mProgressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {
            XnappLog.logException("showProgress", ex, TCStatusDlgActivity.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", TCStatusDlgActivity.class.getSimpleName(), 2, "NAV", false);
            CommonMethods.recordScreenView("TC Status", this);
        } catch (Exception ex){
            XnappLog.logException("onResume", ex, TCStatusDlgActivity.class.getSimpleName());
        }
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by what LocaleHelper.onAttach returns before onCreate runs,
        // so the strings loaded and compared in this screen come from that wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
