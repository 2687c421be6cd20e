/*
 * Hosts the favourites list: a single OrderTakingFrag, created once and added to
 * frame_layout_favourite, shows the items while this activity feeds it search text, sort requests
 * and cart updates. Typing in the search box is debounced on the UI thread. The search then either
 * goes to a remote product search on a worker thread, whose result is posted back, or is applied
 * to the fragment directly. Both paths end by refreshing the fragment and putting it back in the
 * frame. onCreate must bind the views before it loads the fragment and attaches the search and
 * clear listeners, because those steps use the bound fields.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.BarcodeNavigation;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

public class FavouriteActivity extends BaseNavigationActivity implements Interfaces.ISortListener, Interfaces.IInputQtyListener, Interfaces.IItemSearch {


    /**
     * Searching dialog shown while a remote search runs; a new one is created only if none is
     * showing, so repeated searches do not stack dialogs.
     */
    ProgressDialog progressDialogLoad;
    private FrameLayout mFrameLayoutFavourite;
    private EditText edtsearch;
    private ImageButton btnClrText;
    /**
     * Last search text, with newlines removed and quotes doubled; it is also handed to barcode
     * navigation after a scan.
     */
    private String mstrSearchText = "";
    /**
     * The one list fragment that every search, sort and cart update refreshes; null until
     * loadFavourites runs, and it stays null if the frame layout was not found.
     */
    private OrderTakingFrag mFragFavourite;

    private NestedScrollView scrollViewNested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(FavouriteActivity.this) + " -onCreate", "favourites", 1, "NAV", false);
            // Identify this screen instance to the base navigation activity; the key is the
            // creation time in milliseconds.
            this.strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.FavouriteActivity";
            this.strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            // Set so the first onResume, which comes right after the fragment is added, skips a
            // redundant refresh; onResume clears it so later resumes do refresh.
            isPreventRefresh = true;

            this.setActionBar(true, new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat}, true, null, true, this.getString(R.string.LblMenu_item_fav), new int[]{R.id.nav_help}, null);
            XnappLog.logWrite("onCreate", "favourites", 1, "NAV", false);
            // Order matters: views must be bound before the fragment is added to their frame and
            // before the search and clear-button listeners are attached.
            initLayoutIds();
            setTotalOrderValueLayout();
            OrderTakingFrag.iMoreClicked = false;
            loadFavourites();
            initSearchTxt();
            onClickLisetner();
            // In mode 1, tapping the search box opens the full product list instead of filtering
            // favourites in place.
            if (mainApp.getPrincipleParameters().getSearchAcrossFilterMode() == 1) {
                EdtSearchClick();
            }
            BarcodeNavigation barcodeNavigation = new BarcodeNavigation(FavouriteActivity.this);
            barcodeNavigation.initScan();
            barcodeNavigation.initSorting();
            if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1) {
                this.initBottomNavigationLayoutParams();
            }
            AppConfig.updateSharedPreference(this, "HELP_KEY", "PromotionDetails");
            super.initActivity("favourites");

        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "favourites");
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "favourites", 2, "NAV", false);
            CommonMethods.recordScreenView("Favourite", this);
            // Whenever the application reports an add-to-cart, the shared sync event is set on
            // resume.
            if (mainApp.isMbAddToCart()) {
                mainApp.getSyncResetEvent().set();
            }
            setTotalOrderValueOnTxtView();
            if (!isPreventRefresh) {
                mFragFavourite.refreshViews(false);
            }
            isPreventRefresh = false;
            // Re-registers this activity with the shared add-to-cart model on every resume;
            // submits are handled in onAddItemToCartSubmit.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "favourites");
        }
    }

    private void onClickLisetner() {
        try {
            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting empty text fires the search watcher, so after the delay the search
                    // runs again with empty text.
                    edtsearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("onClickLisetner", ex, "favourites");
        }
    }

    private void initSearchTxt() {
        try {
            edtsearch.addTextChangedListener(new TextWatcher() {
                // Debounce: onTextChanged cancels the pending search and afterTextChanged
                // schedules a new one, so only the last text within the delay is searched. For
                // example, with a 500 ms delay, typing ab quickly runs one search for ab.
                private Runnable runnable;
                // Created on the UI thread here, so both the delayed search and the worker
                // thread's posted result run on the UI thread.
                private final Handler handler = new Handler();

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // runs on UI thread after any textView changes
                    handler.removeCallbacks(runnable);
                }

                @Override
                public void afterTextChanged(final Editable editable) {

                    // schedule the search after the configured delay
                    runnable = () -> {
                        try {
                            // Passes for any non-null text, including an empty string, so clearing
                            // the box also runs a search.
                            if (editable != null && (editable.toString().length() > 0 || editable.toString().equalsIgnoreCase(""))) {

                                btnClrText.setVisibility(View.VISIBLE);
                                // Newlines are stripped first; with the doubling below, a typed
                                // O'Neil is searched as O''Neil.
                                mstrSearchText = editable.toString().replace("\n", "");
                                // Replace single quote with two single quotes so the database reads it as one single quote
                                mstrSearchText = mstrSearchText.replace("'", "''");

                                // Remote search runs only when a search URL is configured, the
                                // text reaches the minimum length and the device is online;
                                // otherwise the fragment is updated directly. With a minimum of 3,
                                // for example, ab takes the local path and abc goes remote.
                                if (!XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL().isEmpty() &&
                                        mstrSearchText.length() >= XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength() &&
                                        CommonMethods.isConnected()) {

                                    if (progressDialogLoad == null || !progressDialogLoad.isShowing())
                                        progressDialogLoad = ProgressDialog.show(FavouriteActivity.this, "", getString(R.string.LblText_Searching), true, false);

                                    // Clears the previous remote results on the UI thread before
                                    // the worker thread starts.
                                    XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM xoSearchResult");

                                    // Captured copy, so later keystrokes that change
                                    // mstrSearchText do not change the text this worker searches
                                    // for or reports back.
                                    final String strSearchText = mstrSearchText;
                                    new Thread(() -> {
                                        int nCallResult = 0;
                                        // A result of -1 triggers one re-authentication and, if
                                        // that succeeds, a single retry; any other result is used
                                        // as is.
                                        if ((nCallResult = CommonMethods.callProductAppSearch(strSearchText)) == -1) {
                                            if (CommonMethods.webApiAuthenticate(true)) {
                                                nCallResult = CommonMethods.callProductAppSearch(strSearchText);
                                            }
                                        }

                                        int finalNCallResult = nCallResult;
                                        // The network calls stay on the worker thread; dismissing
                                        // the dialog and touching the fragment happen back on the
                                        // UI thread through the handler.
                                        handler.post(() -> {

                                            if (progressDialogLoad != null && progressDialogLoad.isShowing()) {
                                                progressDialogLoad.dismiss();
                                            }

                                            // Passes the call result as an extra argument, unlike
                                            // the local path below.
                                            mFragFavourite.setParamsMore(strSearchText, null, -1, 0, finalNCallResult);
                                            mFragFavourite.refreshViews(false);


                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            Fragment newFragment = mFragFavourite;
                                            // Replaces the frame content with the same fragment
                                            // instance it already holds.
                                            fragmentTransaction.replace(R.id.frame_layout_favourite, newFragment);
                                            // Allows state loss because the result can arrive
                                            // after the activity has saved its state, where a
                                            // plain commit would throw.
                                            fragmentTransaction.commitAllowingStateLoss();

                                        });

                                    }).start();

                                } else {
                                    // Local path: the same fragment update without a call result,
                                    // committed with a normal commit.
                                    mFragFavourite.setParamsMore(mstrSearchText, null, -1, 0);
                                    mFragFavourite.refreshViews(false);

                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    Fragment newFragment = mFragFavourite;
                                    fragmentTransaction.replace(R.id.frame_layout_favourite, newFragment);
                                    fragmentTransaction.commit();
                                }
                            }
                        } catch (Exception ex) {
                            XnappLog.logException("afterTextChanged", ex, "PrincipleHome");
                        }
                    };
                    // The delay comes from the principle parameters; a keystroke before it elapses
                    // removes this runnable in onTextChanged.
                    handler.postDelayed(runnable, mainApp.getPrincipleParameters().getSearchDelayInMs());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

            });
        } catch (Exception ex) {
            XnappLog.logException("initSearchTxt", ex, "favourites");
        }
    }


    private void loadFavourites() {
        try {
            if (mFrameLayoutFavourite != null) {
                XnappLog.logWrite("loading Favourites", "favourites", 1, "TRACE", false);

                // Created once per activity instance; later searches only put this same fragment
                // back in the frame.
                mFragFavourite = OrderTakingFrag.newInstanceItems("", -1, true, true, 0, "");
                // Registers this activity for search outcomes, which arrive in itemSearch.
                mFragFavourite.setListenerItemSearch(this);
                getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_favourite, mFragFavourite).commit();
            }
        } catch (Exception ex) {
            XnappLog.logException("loadFavourites", ex, "favourites");
        }
    }


    private void initLayoutIds() {
        try {


            btnClrText = findViewById(R.id.btnClrText);
            edtsearch = findViewById(R.id.edt_search);

            mFrameLayoutFavourite = findViewById(R.id.frame_layout_favourite);
            View llSearch = findViewById(R.id.llSearchBar);
            llSearch.setBackgroundColor(resources.getColor(R.color.ul_theme_background));
        } catch (Exception ex) {
            XnappLog.logException("initLayoutId", ex, "favourites");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_favourite;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }


    @Override
    public void SortList() {
        try {
            // Sorting is applied by refreshing the existing fragment.
            mFragFavourite.refreshViews(false);
        } catch (Exception ex) {
            XnappLog.logException("SortList", ex, "favourites");
        }
    }

    @Override
    public void onAddItemToCartSubmit(AddToCartParameters parameters) {
        try {
            XnappLog.logWrite("onAddItemToCartSubmit with itemNumber : " + parameters.getItemNumber()
                    + " totalQty : " + parameters.getTotalQty(), "favourites", 1, "TRACE", false);

            // Saves the new quantity before the refresh that follows; then the taken items are
            // reinitialised and the shared sync event is set.
            DbOrderTransaction.updateItemQty(parameters, 0);
            mFragFavourite.refreshViews(false);
            initItemTaken();
            mainApp.getSyncResetEvent().set();
        } catch (Exception ex) {
            XnappLog.logException("onAddItemToCartSubmit", ex, "favourites");
        }
    }

    @Override
    public void itemSearch(int mSearchResult, boolean iIsFrom) {
        // Only a zero result shows the centred no-product toast; other counts, and iIsFrom, are
        // ignored.
        if (mSearchResult == 0) {
            try {
                Toast toast = Toast.makeText(FavouriteActivity.this, getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception ex) {
                XnappLog.logException("itemSearch", ex, "favourites");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Request 11 with RESULT_OK refreshes the list; request 5 finishes this screen and
            // starts it again with its original intent, whatever the result code.
            if (requestCode == 11 && resultCode == RESULT_OK) {
                mFragFavourite.refreshViews(false);
            } else if (requestCode == 5) {
                finish();
                CommonMethods.checkIfActivityDestroy(this, "onActivityResult  FavouriteActivity screen ");
                startActivity(getIntent());
            }
            // Checked for every result; the ZXing integrator returns null unless the result
            // belongs to its own scan request.
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanningResult != null) {
                //we have a result
                if (scanningResult.getContents() == null) {
                    Toast toast = Toast.makeText(FavouriteActivity.this, getResources().getString(R.string.LblText_Order_Status_Cancelled), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    final String strScanCode = scanningResult.getContents();
                    // Navigation uses the scanned code together with the current search text.
                    new BarcodeNavigation(FavouriteActivity.this).barCodeNavigation(strScanCode, mstrSearchText);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("onActivityResult", ex, "favourites");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void EdtSearchClick() {

        try {
            // Clears focus so the box is not active on entry; in this mode a tap opens the product
            // list.
            edtsearch.clearFocus();
            edtsearch.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    Intent prodList = new Intent(FavouriteActivity.this, ProductListActivity.class);
                    // The shared product list data is reset to no hierarchy selection, no search
                    // tag and no search click before it is passed as an extra.
                    ProductListData prodData = ProductListData.getInstance();
                    prodData.setMstrSelHierarchyCode("");
                    prodData.setMstrHierarchyNameLevel1("");
                    prodData.setMstrHierarchyNameLevel2("");
                    prodData.setStrSearchTag("");
                    prodData.setSearchClick(false);
                    prodList.putExtra("com.evdenor.xnappselfie.orderlist.product", prodData);
                    startActivity(prodList);
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("EdtSearchClick", ex, "PromotionList");
        }

    }

    private void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "Payments", 2, "NAV", false);
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            scrollViewNested = mRootLinearLayout.findViewById(R.id.scrollViewNested);
            LinearLayout.LayoutParams rel_btn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A bottom margin of 80 pixels keeps the scroll content clear of the footer menu; this
            // is set only in footer mode 1.
            rel_btn.setMargins(0, 0, 0, 80);
            scrollViewNested.setLayoutParams(rel_btn);
        } catch (Exception ex) {
            XnappLog.logException("initBottomNavigationLayoutParams::", ex, "Payments");
        }
    }
}
