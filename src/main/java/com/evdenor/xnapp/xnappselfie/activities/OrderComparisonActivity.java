/*
 * Shows the comparison rows of one order, named by intent extras, as read from the database, and
 * filters them by item description. onCreate reads the header extras, and initVariables binds the
 * views and fills the header. The search box is then wired, and loadViewInThread queries
 * DbOrderTransaction on a worker thread behind a progress dialog. The worker passes the result to
 * setOrderComparisonAdapter on the UI thread. Each later text change rebuilds
 * marrListOrderComparisonDetailsFilter from that full list and swaps in a new adapter. Pressing
 * back resets the application status and asks OnRefreshViewsModel to refresh its views.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderComparisonAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.model.OnRefreshViewsModel;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;

import java.util.ArrayList;

public class OrderComparisonActivity extends BaseNavigationActivity {

    /**
     * Set in initVariables; gives the location name for the header and the distributor id for the
     * database query.
     */
    public XnappSelfieMain mainApp;

    /**
     * Full result of the database query, assigned on the worker thread; it stays null until that
     * query returns.
     */
    public ArrayList<OrderComparisonDetails> marrListOrderComparisonDetails;
    /**
     * Reused buffer for search matches, cleared and refilled on every filter call.
     */
    public ArrayList<OrderComparisonDetails> marrListOrderComparisonDetailsFilter;
    public OrderComparisonAdapter mOrderComparisonAdapter = null;
    public RecyclerView mlvOrderComparison = null;
    public ImageButton btnClrText;
    public EditText edtsearch;
    public Handler handler = new Handler();
    public ProgressDialog progressDialogLoad;
    /**
     * These four stay "" when the intent has no extras; a missing key gives null from
     * Bundle.getString.
     */
    public String strSapNo = "";
    public String mstrOrderNo = "";
    public String mstrOrderLines = "";
    public String mstrDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(OrderComparisonActivity.this) + " -onCreate", "OrderComparison"
                    , 1, "NAV", false);


            if (getIntent().getExtras() != null) {
                strSapNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.sapno");
                mstrOrderNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderNo");
                mstrOrderLines = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderLines");
                mstrDate = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.orderDate");
            }
            // Must follow the extras read, because it writes mstrOrderNo, mstrOrderLines and
            // mstrDate into the header. It must also come before initSearchTxt and the load, which
            // use the views and mainApp it sets.
            initVariables();

            setActionBar(true, new int[]{R.id.action_help}, true, null, true, getString(R.string.title_activity_Order_Comparison), new int[]{R.id.nav_help}, null);

            initSearchTxt();
            processOrderComparisonLoad();
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.OrderComparisonActivity";
            // The key is the wall-clock time in milliseconds when this instance was created.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            super.initActivity("OrderComparison");

            XnappLog.logWrite("OnCreate", "OrderComparison"
                    , 2, "NAV", false);
        } catch (Exception exp) {
            XnappLog.logException("OnCreate", exp, "OrderComparison");
        }
    }

    public final void initSearchTxt() {

        try {
            edtsearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (s != null) {

                        // Together these conditions hold for any text, so every change filters;
                        // empty text restores the full list.
                        if (s.toString().length() > 0 || s.toString().equalsIgnoreCase("")) {
                            // filter the list by the typed text
                            btnClrText.setVisibility(View.VISIBLE);
                            filterOrderComparisonList(s.toString());
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtsearch.setText("");
                    // setText("") runs the watcher at once, and the watcher shows this button, so
                    // it must be hidden after the text is cleared.
                    btnClrText.setVisibility(View.GONE);
                }
            });
        } catch (Exception exp) {
            XnappLog.logException("initSearchTxt", exp, "OrderComparison");
        }
    }

    public final void filterOrderComparisonList(String filterString) {

        try {

            XnappLog.logWrite("FilterOrderComparisonList  matching:" + filterString, "OrderComparison"
                    , 2, "TRACE", false);

            // Cleared first so matches from the previous search text do not remain.
            marrListOrderComparisonDetailsFilter.clear();
            OrderComparisonDetails objOrderComparisonDetails;
            String strItemDescription;

            for (int i = 0; i < marrListOrderComparisonDetails.size(); i++) {
                objOrderComparisonDetails = marrListOrderComparisonDetails.get(i);

                // A language set to anything other than English searches the alternate
                // description; null or empty counts as English.
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    strItemDescription = objOrderComparisonDetails.getItemDescriptionA();
                } else {
                    strItemDescription = objOrderComparisonDetails.getItemDescription();
                }

                // Matching is a case-insensitive substring test, so "milk" matches "Fresh MILK
                // 1L"; an empty filter adds nothing.
                if (!filterString.equalsIgnoreCase("") && (strItemDescription.equals(filterString) || strItemDescription.toUpperCase().contains(filterString.toUpperCase()))) {
                    marrListOrderComparisonDetailsFilter.add(objOrderComparisonDetails);
                }
            }

            // Empty text shows the full list instead of the empty filter result.
            if (!filterString.equals("")) {
                setOrderComparisonAdapter(marrListOrderComparisonDetailsFilter);
            } else {
                setOrderComparisonAdapter(marrListOrderComparisonDetails);
            }
        } catch (Exception exp) {
            XnappLog.logException("filterOrderComparisonList", exp, "OrderComparison");
        }

    }

    public final void processOrderComparisonLoad() {
        try {
            loadViewInThread();
        } catch (Exception exp) {
            XnappLog.logException("processOrderComparisonLoad", exp, "OrderComparison");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            XnappLog.logWrite("onResume", "OrderComparison"
                    , 2, "NAV", false);

            CommonMethods.recordScreenView("Order Comparison", this);

        } catch (Exception exp) {
            XnappLog.logException("onResume", exp, "OrderComparison");
        }

    }

    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        return super.onToolBarMenuItemSelected(item);
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    public final void initVariables() {

        try {

            // Application-wide instance, used later on the worker thread for the distributor id.
            mainApp = XnappSelfieMain.getInstance();

            marrListOrderComparisonDetailsFilter = new ArrayList<OrderComparisonDetails>();
            edtsearch = (EditText) findViewById(R.id.edt_search);
            btnClrText = (ImageButton) findViewById(R.id.btnClrText);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            mlvOrderComparison = (RecyclerView) findViewById(R.id.rvOrderComparison);
            mlvOrderComparison.setLayoutManager(layoutManager);


            BitmapDrawable waterMarkDrawable = CommonMethods.getPrincipleWaterMarkDrawable();

            if (waterMarkDrawable != null) {
                mlvOrderComparison.setBackgroundDrawable(waterMarkDrawable);
            }

            // With an empty location name the distributor label is hidden rather than left blank.
            if (mainApp.getLocationDetails().getLocationName().length() > 0) {
                ((TextView) findViewById(R.id.tvDistributorName)).setText(mainApp.getLocationDetails().getLocationName());
            } else {
                findViewById(R.id.tvDistributorName).setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.tvOrderNo)).setText(mstrOrderNo);
            ((TextView) findViewById(R.id.tvTotalQuantity)).setText(mstrOrderLines);
            ((TextView) findViewById(R.id.tvDate)).setText(mstrDate);

            findViewById(R.id.layout_search).setBackgroundColor(resources.getColor(R.color.ul_theme_background));

        } catch (Exception exp) {
            XnappLog.logException("initVariables", exp, "OrderComparison");
        }
    }

    public final void loadViewInThread() {

        try {
            // Indeterminate and not cancelable, so the user waits until the worker posts its
            // dismissal.
            progressDialogLoad = ProgressDialog.show(OrderComparisonActivity.this, "", getString(R.string.Msg_Loading), true, false);

            new Thread(new Runnable() {
                public void run() {

                    DbOrderTransaction dbOrderTransaction = new DbOrderTransaction();

                    // Runs off the UI thread. The order status, internal document number and
                    // document source come straight from the extras, and getInt gives 0 for any
                    // that are absent.
                    marrListOrderComparisonDetails = dbOrderTransaction.getOrderComparisonDetails(strSapNo, mainApp.getDistributorId(),
                            getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.orderstatus"),
                            getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.internaldocno"),
                            getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.documentsource"),
                            getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.hhtOrderNo"));
                    try {
                        // The RecyclerView may only be changed on the UI thread, so the adapter is
                        // set through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setOrderComparisonAdapter(marrListOrderComparisonDetails);
                            }
                        });
                        // The handler was built with the activity on the main thread, so this
                        // dismissal runs there, queued after the adapter update posted just
                        // before.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The dialog may already be gone, for example after the
                                    // activity closed, so it is dismissed only while showing.
                                    if (progressDialogLoad != null && progressDialogLoad.isShowing()) {
                                        progressDialogLoad.dismiss();
                                    }
                                } catch (Exception exp) {
                                    XnappLog.logException("loadViewInThread - run", exp, "OrderComparison");
                                }
                            }
                        });
                    } catch (Exception exp) {
                        XnappLog.logException("loadViewInThread - run", exp, "OrderComparison");
                    }
                }
            }).start();

        } catch (Exception exp) {
            XnappLog.logException("loadViewInThread", exp, "OrderComparison");
        }
    }




    public final void setOrderComparisonAdapter(ArrayList<OrderComparisonDetails> arrListOrderComparisonDetails) {
        try {
            // A new adapter is built on each call instead of updating the old one. The order
            // status extra is read again each time and passed to the adapter.
            mOrderComparisonAdapter = new OrderComparisonAdapter(OrderComparisonActivity.this,
                    R.layout.lv_row_order_comparison, arrListOrderComparisonDetails, getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.orderstatus"));
            mlvOrderComparison.setAdapter(mOrderComparisonAdapter);
        } catch (Exception exp) {
            XnappLog.logException("setOrderComparisonAdapter", exp, "OrderComparison");
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_comparison;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On back, the status is reset to 0 and other views are refreshed before the base class
        // handles the key, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                mainApp.setApplicationStatus(0);

                OnRefreshViewsModel.getInstance().refreshViews();

            } catch (Exception exp) {
                XnappLog.logException("onKeyDown", exp, "OrderComparison");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
