/*
 * Shows a two-column grid of hierarchy entries for the level and code received in a BrandData
 * extra. The user can filter the grid by typing, and tapping an entry opens ProductListActivity.
 * mInitializeTheForm reads the extra, runs the first query through DbOrderTransaction and attaches
 * the adapter and click listener. mSearchBrand then adds the text filter, which replaces the
 * adapter's cursor on every edit. The click listener builds the hierarchy code and display name
 * that ProductListData carries to the next screen, logging analytics on the way.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderHierarchyCursorListBrandAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import java.util.HashMap;
import java.util.Map;

public class BrandActivity extends BaseNavigationActivity {

    public RecyclerView recyclerView;
    /**
     * Cursor from the first query only; onDestroy closes it if it is still open.
     */
    public Cursor mOrderHierarchyListBrandCursor;
    public OrderHierarchyCursorListBrandAdapter mOrderHierarchyListBrandAdapter = null;
    /**
     * mstrSelHierarchyCode starts as the code from the extra and is overwritten by each tap.
     * mstrHierarchyNameLevel1 is the parent name shown in the search hint.
     */
    public String mstrSelHierarchyCode, mstrHierarchyNameLevel1 = "", currentScreen;
    /**
     * mstrHierarchyNameLevel2 stays empty until a row other than position 0 is tapped.
     * mstrSearchText holds the last filter text, with its single quotes doubled.
     */
    public String mstrHierarchyNameLevel2 = "", mstrSearchText = "";
    public int miHierarchyMode, miHierarchyLevel;
    public EditText mEdtSearch;
    public ImageButton btnClrText;
    public BrandData brandData;
    public RecyclerView.LayoutManager mLayoutGrirdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "Brand", 1, "NAV", false);

        strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance."
                + "BrandActivity";
        // The creation time in milliseconds, so instances created in different milliseconds get
        // different keys.
        strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
        super.initActivity("Brand");

        XnappLog.logWrite("OnCreate", "Brand", 2, "NAV", false);

        mInitializeTheForm();

        // With the footer menu enabled, the grid gets a bottom margin in
        // initBottomNavigationLayoutParams.
        if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1) {
            initBottomNavigationLayoutParams();
        }
    }

    public final void mInitializeTheForm() {
        // Any exception during setup is logged and swallowed, which leaves the screen partly set
        // up. For example, a missing BrandData extra throws at getMiHierarchyMode, and the adapter
        // is then never attached.
        try {
            XnappLog.logWrite("mInitializeTheForm", "Brand");

            AppConfig.updateSharedPreference(this, "HELP_KEY", "OrderHierarchyList");

            setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null, true,
                    getString(R.string.TitleText_Brand), null, null);

            currentScreen = "Brand View";
            CommonMethods.recordScreenView("Brand View", this);

            mEdtSearch = (EditText) findViewById(R.id.edt_search);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            btnClrText = (ImageButton) findViewById(R.id.btnClrText);

            mLayoutGrirdManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(mLayoutGrirdManager);

            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    getResources().getDrawable(R.drawable.divider_grey), false,
                    false, false));

            brandData = getIntent().getParcelableExtra(
                    "com.evdenor.xnappselfie.orderlist.brand");
            miHierarchyMode = brandData.getMiHierarchyMode();
            miHierarchyLevel = brandData.getMiHierarchyLevel();
            mstrSelHierarchyCode = brandData.getMstrSelHierarchyCode();
            mstrHierarchyNameLevel1 = brandData.getMstrHierarchyNameLevel1();
            // The first list uses the distributor id plus the level and code from the extra. Later
            // searches re-query through the adapter instead.
            mOrderHierarchyListBrandCursor = DbOrderTransaction.getHierarchyList(
                    mainApp.getDistributorId(), miHierarchyLevel, mstrSelHierarchyCode,
                    "", null, 0);
            OrderHierarchyCursorListBrandAdapter.OrderHierarchyItemClickListener listener = new OrderHierarchyCursorListBrandAdapter.OrderHierarchyItemClickListener() {
                @Override
                public void onItemClick(Cursor myItem, int position) {
                    XnappLog.logWrite("OnItemClick with position:" + position, "Brand");

                    // Position 0 never reads the cursor: it restores the code from the extra and
                    // clears the level-2 name.
                    if (position == 0) {
                        mstrHierarchyNameLevel2 = "";
                        mstrSelHierarchyCode = brandData.getMstrSelHierarchyCode();
                    } else if (mOrderHierarchyListBrandAdapter.getCursor().moveToPosition(position)) {
                        if (!mOrderHierarchyListBrandAdapter.getCursor().getString
                                (mOrderHierarchyListBrandAdapter.getCursor()
                                .getColumnIndex("Hierarchy_Code")).isEmpty()) {
                            // Any language other than English (compared without case) takes its
                            // name from Hierarchy_NameA. A null, empty or English setting uses
                            // Hierarchy_Name.
                            if (AppConfig.language != null
                                    && AppConfig.language.length() != 0
                                    && !AppConfig.language.equalsIgnoreCase("English")) {
                                mstrHierarchyNameLevel2 = mOrderHierarchyListBrandAdapter.getCursor()
                                        .getString(mOrderHierarchyListBrandAdapter.getCursor()
                                        .getColumnIndex("Hierarchy_NameA"));
                            } else {
                                mstrHierarchyNameLevel2 = mOrderHierarchyListBrandAdapter.getCursor()
                                        .getString(mOrderHierarchyListBrandAdapter.getCursor()
                                        .getColumnIndex("Hierarchy_Name"));
                            }
                            // The selected code is the parent code followed by the row's own code.
                            // For example, parent "01" and code "05" give "0105".
                            mstrSelHierarchyCode = mOrderHierarchyListBrandAdapter.getCursor()
                                    .getString(mOrderHierarchyListBrandAdapter.getCursor()
                                    .getColumnIndex("Parent_Hierarchy_Code")) +
                                    mOrderHierarchyListBrandAdapter.getCursor().
                                            getString(mOrderHierarchyListBrandAdapter.getCursor()
                                                    .getColumnIndex("Hierarchy_Code"));

                        }
                    }
                    try {
                        String hierarchyCodeValue, hierarchyNameValue;
                        // hierarchyCodeValue actually holds a name: the level-2 name when one is
                        // set, otherwise the level-1 name.
                        if (mstrHierarchyNameLevel2.isEmpty())
                            hierarchyCodeValue = mstrHierarchyNameLevel1;
                        else
                            hierarchyCodeValue = mstrHierarchyNameLevel2;

                        // Firebase analytics events
                        Map<String, Object> map = new HashMap<String, Object>();

                        // An empty code is reported as "All".
                        hierarchyNameValue = mstrSelHierarchyCode.isEmpty() ? "All" : mstrSelHierarchyCode;
                        map.put("item_id", hierarchyNameValue);
                        map.put("item_name", hierarchyCodeValue);

                        String eventname = CommonMethods.getValidFirebaseEvent("Category", "view");
                        CommonMethods.logAnalyticsEvent(map, eventname, false, true);

                        // The map is cleared and reused, so the second event carries only
                        // item_category.
                        map.clear();
                        map.put("item_category", hierarchyCodeValue);
                        CommonMethods.logAnalyticsEvent(map, "view_item_list");
                    } catch (Exception ex) {
                        XnappLog.logException("initHorizontalRV", ex, "OrderTaking");
                    }


                    Intent productList = new Intent(BrandActivity.this, ProductListActivity.class);
                    // The search tag is cleared and searchClick is set before the object is passed
                    // on as the product extra.
                    ProductListData productListData = ProductListData.getInstance();
                    productListData.setMstrSelHierarchyCode(mstrSelHierarchyCode);
                    productListData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);
                    productListData.setMstrHierarchyNameLevel2(mstrHierarchyNameLevel2);
                    productListData.setStrSearchTag("");
                    productListData.setSearchClick(true);
                    // FirebaseBlockCode is passed on only when this screen received it.
                    if (getIntent().hasExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode")) {
                        Bundle bundle = getIntent().getExtras();
                        productList.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", bundle.getString(
                                "com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", ""
                        ));
                    }
                    productList.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
                    startActivity(productList);

                }
            };
            // The hint names the parent level, so it relies on mstrHierarchyNameLevel1 having been
            // read from the extra.
            mEdtSearch.setHint(getResources().getString(R.string.LblText_Searchin) + " " + mstrHierarchyNameLevel1);
            mOrderHierarchyListBrandAdapter = new OrderHierarchyCursorListBrandAdapter(this, mOrderHierarchyListBrandCursor, 0, listener);
            recyclerView.setAdapter(mOrderHierarchyListBrandAdapter);

            // mSearchBrand uses mEdtSearch, btnClrText, brandData and the adapter, so it must run
            // after all of them are set above.
            mSearchBrand();
            View titleLayout = findViewById(R.id.layout_search);
            titleLayout.setBackgroundColor(BaseNavigationActivity.resources.getColor(
                    R.color.ul_theme_background));

        } catch (Exception ex) {
            XnappLog.logException("mInitializeTheForm", ex, "Brand");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_brand;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    public final void mSearchBrand() {
        try {
            mEdtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable et) {
                    // The condition holds for any non-null text, including empty text, so clearing
                    // the box also re-runs the query and shows the clear button.
                    if ((et != null) && (et.toString().length() > 0 || et.toString()
                            .equalsIgnoreCase(""))) {
                        btnClrText.setVisibility(View.VISIBLE);
                        // Newlines are removed and single quotes doubled in the SQL string-literal
                        // style, so Men's becomes Men''s.
                        mstrSearchText = et.toString().replace("\n", "");
                        mstrSearchText = mstrSearchText.replace("'", "''");
                        XnappLog.logWrite("Searched Brand : " + mstrSearchText, "Brand");
                        // The filter always uses the code from brandData, not the one changed by
                        // taps.
                        final Cursor mCursor = mOrderHierarchyListBrandAdapter.runQueryOnBackgroundThread(
                                mstrSearchText, miHierarchyMode, miHierarchyLevel, brandData.getMstrSelHierarchyCode());
                        mOrderHierarchyListBrandAdapter.changeCursor(mCursor);
                    }
                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite("Search cleared", "Brand");
                    // setText fires afterTextChanged at once, which re-queries with empty text and
                    // makes the button visible again. The next line hides it, so these two lines
                    // must stay in this order.
                    mEdtSearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("mSearchBrand", ex, "Brand");
        }
    }

    /**
     * Replaces the grid's layout params: it fills its parent and gets a bottom margin of
     * xs_Height_L70_M50. The grid is the same view found in mInitializeTheForm, looked up again
     * under mRootLinearLayout.
     */
    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "ProductList", 2, "NAV", false);
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            recyclerView = (RecyclerView) mRootLinearLayout.findViewById(R.id.recycler_view);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.xs_Height_L70_M50));
            recyclerView.setLayoutParams(params);
        } catch (Exception ex) {
            XnappLog.logException("initBottomNavigationLayoutParams::", ex, "ProductList");
        }
    }

    @Override
    public void onDestroy() {
        // These checks let onDestroy run after a setup that failed before the query, or after the
        // cursor was already closed.
        if (null != mOrderHierarchyListBrandCursor && !mOrderHierarchyListBrandCursor.isClosed()) {
            mOrderHierarchyListBrandCursor.close();
        }
        super.onDestroy();
    }

}
