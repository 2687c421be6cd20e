/*
 * Shows a swipeable tutorial whose pages come from a list in the launching Intent, with dot
 * indicators and a skip button. onCreate finishes at once if CommonMethods reports the activity as
 * already loaded; otherwise initialize builds the pager and setUpListeners wires skip and page
 * events. The three page callbacks share selectedIndex, mPageEnd and callHappened to close the
 * screen when the user keeps swiping on the last page. An empty page list finishes the screen
 * straight away.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.HelpFragmentPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpOverlayMain extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    public ViewPager pager;
    /**
     * Page last reported by onPageSelected; onPageScrollStateChanged reads it to detect the last
     * page.
     */
    public int selectedIndex;
    public HelpFragmentPagerAdapter adapter;
    /**
     * Set by a scroll-state change while the last page is selected and consumed by the next
     * onPageScrolled.
     */
    public boolean mPageEnd;
    public TextView skip;
    /**
     * Once true, the end-of-pages check in onPageScrolled never finishes the screen again.
     */
    public boolean callHappened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "HelpOverLayMain", 1, "NAV", false);
            if(CommonMethods.checkIfActivityOrMethodLoaded(this)){
                this.finish();
                return;
            }

            XnappLog.logWrite("onCreate", "HelpOverLayMain", Log.VERBOSE, "NAV", false);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_help);
            initialize();
            setUpListeners();

        }catch(Exception e){
            XnappLog.logException("HelpOverLay", e, "HelpOverLayMain");
        }
    }

    public final void initialize(){
        try{
            pager =  findViewById(R.id.viewpager);
            ArrayList<ImageView> imageViews = new ArrayList<>();
            // The caller must put a serializable ArrayList under INTENT_DATA_VIEW_DIMENS; it is
            // the only source of pages.
            ArrayList arrayListImageHelp = (ArrayList) getIntent()
                    .getSerializableExtra("INTENT_DATA_VIEW_DIMENS");
            adapter = new HelpFragmentPagerAdapter(getSupportFragmentManager(), arrayListImageHelp);
            pager.setAdapter(adapter);
            TabLayout tabLayout = findViewById(R.id.tabDots);
            // Passing true keeps the dot tabs in step when the adapter's contents change.
            tabLayout.setupWithViewPager(pager, true);
            skip = findViewById(R.id.skip);
            // With no pages there is nothing to show, so the screen finishes, though the rest of
            // initialize still runs.
            if(adapter.getCount() == 0){
                this.finish();
            }

            CommonMethods.logAnalyticsEvent(new HashMap(), "tutorial_begin");

        }catch(Exception e){
            XnappLog.logException("initialize", e, "HelpOverLayMain");
        }
    }

    public final void setUpListeners(){
        try{
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpOverlayMain.this.finish();
                }
            });
            // The activity itself receives page events, which drive the end-of-pages logic below.
            pager.setOnPageChangeListener(this);
        }catch(Exception e){
            XnappLog.logException("setUpListeners", e, "HelpOverLayMain");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try{
            // Example with three pages: once index 2 is selected, a scroll-state change sets
            // mPageEnd, and a following onPageScrolled at position 2 finishes the screen; an
            // onPageScrolled at any other position clears the flag instead.
            if(mPageEnd && position == adapter.getCount() - 1 && !callHappened){
                if(mPageEnd){
                    this.finish();
                }
                mPageEnd = false;
                callHappened = true;
            }else{
                mPageEnd = false;
            }
        }catch(Exception e){
            XnappLog.logException("onPageScrolled", e, "HelpOverLayMain");
        }

    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        try{
            if(selectedIndex == adapter.getCount() - 1){
                mPageEnd = true;
            }
        }catch(Exception e){
            XnappLog.logException("onPageScrollStateChanged", e, "HelpOverLayMain");
        }
    }

    @Override
    public void onDestroy() {
        CommonMethods.checkIfActivityDestroy(this, "HelpOverlayMain - onDestroy");
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach before the activity uses it for
        // resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
