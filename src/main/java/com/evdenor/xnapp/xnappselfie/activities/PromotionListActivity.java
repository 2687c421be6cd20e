/*
 * Lists promotions inside a PromotionListFrag and lets the user narrow them by typed text or by a
 * filter result. onCreate reads the optional intent extras (tag group code and description, source
 * code and type) to choose the title, the action bar menu items and the fragment's arguments. It
 * then adds the fragment and wires the search box. Each edit of the search box is sent to the
 * fragment through refreshViews, and a filter string returned under request code 100 goes through
 * filterViews. The fragment reports result counts back through itemSearch. On destroy, the static
 * category and brand filter lists kept by FiltersActivity are emptied.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.fragments.PromotionListFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class PromotionListActivity extends BaseNavigationActivity implements Interfaces.IItemSearch {

    /**
     * Holds the last search text sent to the fragment, after newlines are removed and single
     * quotes are doubled.
     */
    public String mstrSearchText;
    public EditText edtsearch;
    public FrameLayout frPromotionAll;
    public ImageButton btnClrText;
    /**
     * Starts empty. When extras exist it takes the intent value, which is null if that key is
     * absent.
     */
    public String mstrSearchTagCode = "";
    public String mstrSearchTagDescription;
    public PromotionListFrag mFragPromotions;

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_promotion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(PromotionListActivity.this) + " -onCreate", "PromotionList", 1, "NAV", false);
            XnappLog.logWrite("onCreate", "PromotionList", 2, "NAV", false);

            String strSourceCode = "";
            int iSrcCode = 0;
            int[] arrMenuItems = null;

            // With extras, the menu holds only cart and chat. Without them, the filter action is
            // added and the title falls back to the fixed string resource.
            if (getIntent().getExtras() != null) {
                mstrSearchTagCode = getIntent().getStringExtra("PROMOTAGGROUPCODE");
                mstrSearchTagDescription = getIntent().getStringExtra("PROMOTAGGROUPDESC");
                strSourceCode = getIntent().getExtras().getString("source_code", "");
                iSrcCode = getIntent().getExtras().getInt("source_type", 0);
                arrMenuItems = new int[]{R.id.action_cart, R.id.action_chat};
            } else {
                arrMenuItems = new int[]{R.id.action_filter, R.id.action_cart, R.id.action_chat};
                mstrSearchTagDescription = getString(R.string.LblMenu_item_tdypromo);
            }

            setActionBar(true, arrMenuItems,
                    true, null, true, mstrSearchTagDescription, new int[]{R.id.nav_help}, null);
            // The fragment goes into framelayout_Promotion_All, which must exist in the layout
            // returned by getContentViewId.
            mFragPromotions = PromotionListFrag.newInstance("", "", mstrSearchTagCode, iSrcCode, strSourceCode);
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout_Promotion_All, mFragPromotions).commit();

            // Keeps the soft keyboard hidden when the screen opens, even though the search box is
            // on it.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            edtsearch = (EditText) this.findViewById(R.id.edt_search);
            btnClrText = (ImageButton) this.findViewById(R.id.btnClrText);
            initSearchTxt();
            // Both inherited fields are assigned before initActivity is called with this screen's
            // name.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.Promotionlist";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("PromotionList");
            AppConfig.updateSharedPreference(this, "HELP_KEY", "PromotionDetails");

            findViewById(R.id.layout_search).setBackgroundColor(resources.getColor(R.color.ul_theme_background));

            // The fragment container gets a bottom margin only when the footer menu flag equals 1.
            if(mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1){
                initBottomNavigationLayoutParams();
            }
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "PromotionList");
        }
    }

    public final void initSearchTxt() {
        try {
            edtsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {

                        // The check passes for any non-null text, including an empty one. So
                        // clearing the box also refreshes the fragment with an empty string and
                        // shows the clear button again.
                        if (s != null && (s.toString().length() > 0 || s.toString().equalsIgnoreCase(""))) {
                            btnClrText.setVisibility(View.VISIBLE);
                            mstrSearchText = s.toString().replace("\n", "");
                            // Doubles every single quote, so it's becomes it''s, before the text
                            // reaches the fragment.
                            mstrSearchText = mstrSearchText.replace("'", "''");
                            mFragPromotions.refreshViews(mstrSearchText);
                        }

                    } catch (Exception ex) {
                        XnappLog.logException("afterTextChanged", ex, "PromotionList");
                    }
                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires afterTextChanged, which makes the button visible. Hiding it
                    // must come after this call, or the watcher would show it again.
                    edtsearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("initSearchTxt", ex, "PromotionList");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "PromotionList", 2, "NAV", false);
            CommonMethods.recordScreenView("Promotion List", this);
            AppConfig.updateSharedPreference(this, "HELP_KEY", "PromotionDetails");
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "PromotionList");
        }
    }

    @Override
    public void itemSearch(int iCount, boolean isselected) {
        // Only a zero count raises the centered no-product toast, and the selection flag is not
        // used.
        if (iCount == 0) {
            try {
                Toast toast = Toast.makeText(PromotionListActivity.this, getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception ex) {
                XnappLog.logException("ItemSearch", ex, "PromotionList");
            }
        }
    }

    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "PrincipleHome", 2, "NAV", false);
            mRootLinearLayout = (ViewGroup) findViewById(R.id.mRootLinearLayout);
            frPromotionAll = (FrameLayout) mRootLinearLayout.findViewById(R.id.framelayout_Promotion_All);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins here are in pixels, so the promotion frame stops 80 px short of its parent's
            // bottom edge.
            layoutParams.setMargins(0,0,0, 80);
            frPromotionAll.setLayoutParams(layoutParams);

        } catch (Exception ex) {
            XnappLog.logException("initBottomNavigationLayoutParams::", ex, "PrincipleHome");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // These lists are static on FiltersActivity, so they outlive this activity unless they
            // are emptied here.
            FiltersActivity.arrCategoryFilters.clear();
            FiltersActivity.arrBrandFilters.clear();
        } catch (Exception ex) {
            XnappLog.logException("onDestroy", ex, "PromotionList");
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_promotion_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The chosen filter arrives as a string
        // extra and is passed unchanged to the fragment.
        if(requestCode == 100  && resultCode == RESULT_OK)
        {
            String filter = data.getStringExtra("com.evdenor.xnappselfie.intentdata.filterSELECTED");
            mFragPromotions.filterViews(filter);
        }
    }
}
