/*
 * Shows a searchable list of product categories and sends a tap to either a brand list or a
 * product list screen. onCreate builds the RecyclerView and loads its first cursor. The cursor
 * comes from DbOrderTransaction.getHierarchyList for the configured first category level, or, when
 * the launching intent carries hierarchy codes, from BlAddItems.getCategoryIconList for those
 * codes. A single click handler picks the next screen, and each search edit re-queries the same
 * source and swaps the adapter's cursor. The latest cursor is kept in mOrderHierarchyListCursor
 * and closed in onDestroy. Arguments for the next screen travel in the shared BrandData or
 * ProductListData instances.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderHierarchyCursorListAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for the category view; the layout and the footer menu item it marks come from
 * getContentViewId and getNavigationMenuItemId.
 */
public class OrderHierarchyListActivity extends BaseNavigationActivity {

    public DividerItemDecoration dividerItemDecoration;
    /**
     * Always points at the cursor most recently handed to the adapter, so onDestroy can close it.
     */
    public Cursor mOrderHierarchyListCursor;
    public OrderHierarchyCursorListAdapter mOrderHierarchyListAdapter = null;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView recyclerView;
    public EditText mEdtSearch;
    /**
     * miHierarchyLevelAll is the first category level used as the search level. miHierarchyMode
     * starts at 1 and is set to 2 just before opening the brand screen.
     */
    public int miHierarchyLevelAll, miHierarchyMode = 1, miHierarchyLevel;
    public XnappSelfieMain mainApp;
    /**
     * strHierarchyCodes decides which data source and click branch are used: empty means the plain
     * hierarchy list, anything else means the icon list for those codes.
     */
    public String mstrSelHierarchyCode = "", mstrHierarchyNameLevel1 = "", mstrSearchText = "", currentScreen, strHierarchyCodes = "";
    public ImageButton btnClrText;
    public ViewGroup mRootLinearLayout;
    /**
     * On create method
     *
     * @param saved saved instance state
     */
    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "OrderHierarchyList", 1, "NAV", false);

            // These inherited fields are set before initActivity runs; the key is taken from the
            // current time in milliseconds.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.hierarchylist";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("OrderHierarchyList");
            AppConfig.updateSharedPreference(this, "HELP_KEY", "OrderHierarchyList");
            XnappLog.logWrite("OnCreate", "OrderHierarchyList");
            mainApp = XnappSelfieMain.getInstance();
            // The same first level is passed to the initial query and is reused for every search
            // query.
            miHierarchyLevelAll = mainApp.getPrincipleParameters().getShopByCategotyLevel1();
            currentScreen = "Category View";
            mEdtSearch = findViewById(R.id.edt_search);
            recyclerView = findViewById(R.id.recycler_view);
            btnClrText = findViewById(R.id.btnClrText);

            // Every RecyclerView setup is guarded because the layout may lack the view; later,
            // onCreate returns before the search and clear-button listeners are attached if it is
            // null.
            if (recyclerView != null) {
                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                dividerItemDecoration = new DividerItemDecoration(this, getResources()
                        .getDrawable(R.drawable.divider), false, true, false);

                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            // With extras present, the title comes from the custom navigation item description and
            // the hierarchy codes from the intent; otherwise the default title is used and
            // strHierarchyCodes stays empty.
            if(getIntent().getExtras()!=null) {
                strHierarchyCodes = getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_HIERARCHY_CODE");
                setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null
                        , true, getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.customnavitem_des"), null, null);
            }else{
                setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null
                        , true, getString(R.string.title_activity_OrderHierarchy), null, null);
            }
            // mstrSelHierarchyCode is still empty here, so the first query lists the top of the
            // hierarchy at the first category level.
            if(strHierarchyCodes.isEmpty()) {
                mOrderHierarchyListCursor = DbOrderTransaction.getHierarchyList(mainApp.getDistributorId(),
                        mainApp.getPrincipleParameters().getShopByCategotyLevel1(), mstrSelHierarchyCode,
                        "", null,
                        0);
            }
            else
                mOrderHierarchyListCursor= new BlAddItems().getCategoryIconList(strHierarchyCodes, -1,"");

            Interfaces.IRecyclerViewItemClickWithCursor itemClick = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor aCursor, int aiPosition) {
                    XnappLog.logWrite("OnItemClick with position:" + aiPosition, "OrderHierarchyList");

                    // The icon-list branch reads from the cursor passed to the click, not from the
                    // adapter, and builds the full code by joining the parent code and the row's
                    // own code. For example, parent "01" and code "05" give "0105".
                    if(!strHierarchyCodes.isEmpty()) {
                         if(aCursor.moveToPosition(aiPosition)) {
                            String strHierarchyCode = aCursor.getString(aCursor.getColumnIndex("Parent_Hierarchy_Code")) +
                                    aCursor.getString(aCursor.getColumnIndex("Hierarchy_Code"));
                             String strHierarchyCodeName;
                            // Any language other than English, including one with different case,
                            // reads the alternate-name column Hierarchy_NameA; a null or empty
                            // setting falls back to Hierarchy_Name.
                            if (AppConfig.language != null && (AppConfig.language.length() != 0) && !AppConfig.language.equalsIgnoreCase("English")) {
                                strHierarchyCodeName = aCursor.getString(aCursor.getColumnIndex("Hierarchy_NameA"));
                            } else {
                                strHierarchyCodeName = aCursor.getString(aCursor.getColumnIndex("Hierarchy_Name"));
                            }
                            // A row at the first category level still has brands below it, so it
                            // opens BrandActivity at mode 2 and the second level. Any other level
                            // opens the product list filtered by that code.
                            if (aCursor.getInt(aCursor.getColumnIndex("Hierarchy_Level")) == mainApp.getPrincipleParameters().getShopByCategotyLevel1()) {
                                Intent brandListIntent = new Intent(OrderHierarchyListActivity.this, BrandActivity.class);
                                BrandData brandListData = BrandData.getInstance();
                                brandListData.setMiHierarchyMode(2);
                                brandListData.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                brandListData.setMstrSelHierarchyCode(strHierarchyCode);
                                brandListData.setMstrHierarchyNameLevel1(strHierarchyCodeName);
                                brandListIntent.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandListData);
                                startActivity(brandListIntent);
                            } else {
                                Intent intent = new Intent(OrderHierarchyListActivity.this, ProductListActivity.class);
                                ProductListData brandListData = ProductListData.getInstance();
                                brandListData.setMstrSelHierarchyCode(strHierarchyCode);
                                brandListData.setMstrHierarchyNameLevel1(strHierarchyCodeName);
                                brandListData.setMstrHierarchyNameLevel2("");
                                brandListData.setStrSearchTag("");
                                brandListData.setSearchClick(true);
                                // The extra is the same ProductListData singleton just filled in
                                // above, so the setters take effect before the intent is sent.
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                startActivity(intent);
                            }
                        }
                    }else if (aiPosition == 0) {
                        XnappLog.logWrite("Start Order Taking with HierarchyCode2:" + mstrSelHierarchyCode, "OrderHierarchyList");
                        Intent productListIntent = new Intent(OrderHierarchyListActivity.this, ProductListActivity.class);
                        ProductListData productListData = ProductListData.getInstance();
                        productListData.setMstrSelHierarchyCode("");
                        productListData.setMstrHierarchyNameLevel1("");
                        productListData.setMstrHierarchyNameLevel2("");
                        productListData.setStrSearchTag("");
                        productListData.setSearchClick(true);
                        productListIntent.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
                        startActivity(productListIntent);
                        sendFireBaseEvent(mstrHierarchyNameLevel1);
                    } else {
                        // Moving the adapter's cursor here is required:
                        // mOrderHierarchyListBrandScreen reads the name and code from the cursor's
                        // current row, not from a position.
                        if (mOrderHierarchyListAdapter.getCursor().moveToPosition(aiPosition)) {
                            mstrSelHierarchyCode = (mOrderHierarchyListAdapter.getCursor()
                                    .getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code")))
                                    + (mOrderHierarchyListAdapter.getCursor()
                                    .getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code")));
                            OrderHierarchyListActivity.this.mOrderHierarchyListBrandScreen();
                        }
                    }
                }
            };


            mOrderHierarchyListAdapter = new OrderHierarchyCursorListAdapter(this, mOrderHierarchyListCursor, 0, itemClick);

            if (recyclerView == null) {
                return;
            }
            recyclerView.setAdapter(mOrderHierarchyListAdapter);
            mEdtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int aiStart, int aiCount, int aiAfter) {

                }

                @Override
                public void onTextChanged(CharSequence s, int aiStart, int aiBefore, int aiCount) {
                }

                @Override
                public void afterTextChanged(Editable aEdtTextSearch) {
                    // The test passes for every non-null text, empty included. Clearing the box
                    // therefore reruns the query with an empty filter and restores the full list.
                    if (aEdtTextSearch != null && (aEdtTextSearch.toString().length() > 0 || aEdtTextSearch.toString().equalsIgnoreCase(""))) {
                        btnClrText.setVisibility(View.VISIBLE);
                        // Newlines are removed and each single quote is doubled, so "men's"
                        // becomes "men''s" before it is used as query text.
                        mstrSearchText = (aEdtTextSearch.toString().replace("\n", ""));
                        mstrSearchText = mstrSearchText.replace("'", "''");
                        if(strHierarchyCodes.isEmpty())
                            mOrderHierarchyListCursor = mOrderHierarchyListAdapter.runQueryOnBackgroundThread(mstrSearchText, miHierarchyLevelAll);
                        else
                            mOrderHierarchyListCursor=new BlAddItems().getCategoryIconList(strHierarchyCodes,-1,mstrSearchText);
                        // The new cursor replaces the adapter's current one, and the field is
                        // updated first so onDestroy closes the one that is live.
                        mOrderHierarchyListAdapter.changeCursor(mOrderHierarchyListCursor);

                    }
                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires afterTextChanged, which resets mstrSearchText and
                    // reloads the unfiltered list before the button is hidden.
                    mEdtSearch.setText("");
                    btnClrText.setVisibility( View.GONE);
                }
            });
            // The instance key is assigned again here with a later timestamp, after the listeners
            // are attached.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.hierarchylist";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            findViewById(R.id.layout_search).setBackgroundColor(resources.getColor(R.color.ul_theme_background));
            // The bottom margin for the footer menu is applied only when the principal parameters
            // enable that menu.
            if(mainApp.getPrincipleParameters().getiEnableFooterMenu()==1)
                initBottomNavigationLayoutParams();
        } catch (Exception anyException) {
            XnappLog.logException("OnCreate", anyException, "OrderHierarchyList");
        }
    }

    /**
     * Brand Display List Screen
     */
    public final void mOrderHierarchyListBrandScreen() {
        // Expects the adapter cursor to be on the tapped row already, as onItemClick arranges.
        // Passes mode 2, the second category level and the selected code to BrandActivity through
        // the shared BrandData instance.
        try {

            miHierarchyMode = 2;
            miHierarchyLevel = mainApp.getPrincipleParameters().getShopByCategotyLevel2();
            // An empty Hierarchy_Code on the current row leaves mstrHierarchyNameLevel1 at its
            // previous value, so the brand screen and the analytics event get the last name that
            // was set.
            if (!(mOrderHierarchyListAdapter.getCursor()
                    .getString(mOrderHierarchyListAdapter.getCursor()
                            .getColumnIndex("Hierarchy_Code"))).isEmpty()) {
                if (AppConfig.language != null && (AppConfig.language.length() != 0) && !AppConfig.language.equalsIgnoreCase("English")) {
                    mstrHierarchyNameLevel1 = (mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA")));
                } else {
                    mstrHierarchyNameLevel1 = (mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name")));
                }
            }
            Intent brandListIntent = new Intent(this, BrandActivity.class);
            BrandData brandListData = BrandData.getInstance();
            brandListData.setMiHierarchyMode(miHierarchyMode);
            brandListData.setMiHierarchyLevel(miHierarchyLevel);
            brandListData.setMstrSelHierarchyCode(mstrSelHierarchyCode);
            brandListData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);
            brandListIntent.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandListData);
            startActivity(brandListIntent);
            // Logs the category view after the brand screen has been started, using the same
            // level-1 name passed to it.
            sendFireBaseEvent(mstrHierarchyNameLevel1);


        } catch (Exception anyException) {
            XnappLog.logException("orderHierarchyListBrandScreen", anyException, "OrderHierarchyList");
        }
    }

    /**
     * called when activity resumes
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OrderHierarchyList");
            // Records a screen view under currentScreen, set to "Category View" in onCreate, on
            // every resume, including the first one.
            CommonMethods.recordScreenView(currentScreen, this);
        }
        catch (Exception anyException) {
            XnappLog.logException("onResume", anyException, "OrderHierarchyList");
        }
    }

    /**
     * on Destroy Method for closing cursor
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the latest cursor is closed here, and the null and isClosed checks keep a
            // second call from failing.
            if (mOrderHierarchyListCursor != null && !mOrderHierarchyListCursor.isClosed()) {
                mOrderHierarchyListCursor.close();
            }
        } catch (Exception anyException) {
            XnappLog.logException("onResume", anyException, "OrderHierarchyList");
        }
    }

    /**
     * onKeyDown method for handling back button click
     *
     * @param keyCode key code
     * @param event   key event
     * @return true if the back press only cleared the search text
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    // A first back press with search text present only clears the search and
                    // consumes the key. A back press with no search text, and every other key,
                    // goes to the default handling.
                    if (!mstrSearchText.isEmpty()) {
                        mstrSearchText = "";
                        mEdtSearch.setText("");
                        return true;
                    }
                    // falls through

                default:
                    return super.onKeyDown(keyCode, event);
            }
        } catch (Exception anyException) {
            XnappLog.logException("onKeyDown", anyException, "OrderHierarchyList");
        }
        // Reached only when the switch throws, so an error in clearing the search still passes the
        // key to the default handling.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * finish current activity
     */
    @Override
    public void finishCurrentActivity() {
        try {
            finish();
        } catch (Exception anyException) {
            XnappLog.logException("finishCurrentActivity", anyException, "OrderHierarchyList");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_hierarchy_list;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_shopByCategory;
    }



    /**
     * Sends a "view_item_list" analytics event whose single item_category parameter carries the
     * given name, which may be empty.
     */
    public final void sendFireBaseEvent(String itemCategory){
        Map<String,Object> params=new HashMap<>();
        params.put("item_category", itemCategory);
        CommonMethods.logAnalyticsEvent(params,"view_item_list");

    }
    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "OrderHierarchyList", 2, "NAV", false);

            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            // Finds the RecyclerView again inside the root layout and replaces its layout params.
            // LinearLayout.LayoutParams is used, which matches a LinearLayout parent.
            recyclerView = mRootLinearLayout.findViewById(R.id.recycler_view);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 80 is a raw pixel value for the bottom margin, so the gap left above the footer
            // menu varies with screen density.
            lp.setMargins(0, 0, 0, 80);
            recyclerView.setLayoutParams(lp);

        } catch (Exception anyException) {
            XnappLog.logException("initBottomNavigationLayoutParams", anyException, "OrderHierarchyList");
        }
    }
}
