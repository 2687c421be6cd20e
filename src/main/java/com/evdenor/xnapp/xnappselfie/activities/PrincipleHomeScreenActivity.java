/*
 * Runs the app's home screen. On creation it reads the distributor's active search blocks from the
 * local database into arrLstSearchBlockDetails. It then builds a title row, a "see more" link and
 * an OrderTakingFrag for each block inside llMainFrags, and keeps one more fragment, mFragSearch,
 * in a separate container for text search and "see more" lists. A deep link in the launch intent
 * is routed to the matching screen. Cart submits, sort requests, back presses and broadcasts all
 * end in refreshView or in a navigation. When in-app update is enabled, a Play Core
 * AppUpdateManager registered in onCreate reports download states to onStateUpdate, which drives
 * the update banner. getSearchBlockDetails must fill the block list before initializeTheForm
 * builds any view from it.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.ProviderHSAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.BarcodeNavigation;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockType;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PrincipleHomeScreenActivity extends BaseNavigationActivity implements Interfaces.IOrderTakingFragCompleteListener,
        Interfaces.IInputQtyListener, Interfaces.ISortListener, Interfaces.IItemSearch, Interfaces.IAlertDialogClicks, InstallStateUpdatedListener {

    /**
     * Request code for OrderHierarchyListActivity, started from the shop-by-category broadcast and
     * from the "see more" link of type 10 and type 17 blocks. onActivityResult here only tests for
     * code 5 and for a barcode result, so a result for this code reaches only the base class and
     * the barcode parser.
     */
    public static final int REQ_ORDER_HIERARCHY = 2;

    /**
     * mFragSearch is the one fragment in the principle container and serves both text search and
     * "see more" lists; the back key replaces it with a new home instance. mFragCustomize holds
     * only the last block fragment made by CustomLists, while each block keeps its own fragment
     * through setCustomFrag.
     */
    public OrderTakingFrag mFragSearch, mFragCustomize;
    public EditText edtsearch;
    public ImageButton btnClrText;

    /**
     * An empty mstrSearchText means no search is active, and onKeyDown uses that to pick its
     * back-key branch. mstrHierarchyCode comes from the launch intent's hierarchy code extra and
     * is passed with the search text into mFragSearch.setParams.
     */
    public String mstrSearchText = "", mstrHierarchyCode = "";

    public FrameLayout mFrameLayoutPrincipleContainer;
    public LinearLayout llMainFrags;
    /**
     * isClickMoreAndSearch is true while a "see more" list fills the principle container, so that
     * a cart submit also refreshes mFragSearch. showHelpOverLay is raised when the help screen
     * returns OK, which forces the overlay on the next focus gain even when its key is already
     * marked as seen.
     */
    public boolean isClickMoreAndSearch, showHelpOverLay;


    /**
     * Shown only while a server search runs in refreshView. It is checked before a new one is
     * created, so a second search started during the first does not stack dialogs.
     */
    public ProgressDialog progressDialogLoad;
    public NestedScrollView scrollViewNested;
    /**
     * Screen name sent to recordScreenView on each resume. It starts as "Landing Page" and becomes
     * the block's English description plus " Items View" when a "see more" list opens.
     */
    public String currentScreen;

    /**
     * Holds the last entry built by initCustomNavItems; every entry is also appended to
     * arrayListBlockType.
     */
    public SearchBlockType searchBlockType;
    /**
     * Active search blocks of the current distributor, in cursor order. Each one later carries its
     * own fragment, frame, title row and "see more" view, so refreshView, onCompleteFrag and the
     * broadcast handlers all work through this list.
     */
    public ArrayList<SearchBlockDetails> arrLstSearchBlockDetails;
    /**
     * Chooses the help key in onResume and whether refreshView reloads mFragSearch as the landing
     * list or runs a search. It is set true in onCreate and again when the back key closes the
     * search container.
     */
    public boolean landingPage;
    /**
     * The update banner and its labels are shown, hidden and retitled by onResume,
     * popupSnackbarForCompleteUpdate and onStateUpdate.
     */
    public RelativeLayout rlInAppUpdate;
    public TextView tvAppUpdateMessage, tvAppInstall, tvAppInstallLater;
    /**
     * Created in onCreate only when in-app update is enabled, so it stays null otherwise. onResume
     * tests the same setting before using it, and onDestroy and onStateUpdate also check for null.
     */
    public AppUpdateManager appUpdateManager;

    //Provider Tabs
    public RecyclerView rvProviders;

    @Override
    public int getContentViewId() {
        // Layout resource handed to the base navigation activity for this screen.
        return R.layout.activity_principle_home_screen_web_view_v2;
    }

    @Override
    public int getNavigationMenuItemId() {
        // Footer menu item that this screen marks as its own.
        return R.id.nav_footer_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            // Raised so that the onResume following creation skips refreshView, because the block
            // fragments were only just added. onResume clears it afterwards, so later resumes do
            // refresh.
            isPreventRefresh = true;
            XnappLog.logWrite("Home Screen On Create", "PrincipleHome", 2, "NAV", false);

            // Must run before initializeTheForm: the empty-list fallback, initCustomNavItems and
            // CustomLists all read arrLstSearchBlockDetails.
            arrLstSearchBlockDetails = getSearchBlockDetails();
            initializeTheForm();
            setTotalOrderValueLayout();

            //setting listener
            OnAddItemToCartSubmitModel.getInstance().setListener(this);

            currentScreen = "Landing Page";
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.PrincipleHome";
            // Current time in milliseconds as text, so each creation of the activity gets a
            // different instance key.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            // Called after the instance action and key are assigned, so the base class setup sees
            // this instance's values.
            super.initActivity("PrincipleHome");

            // The country-details broadcast is sent only while no version-update reminder is
            // pending.
            if (!mainApp.isbRemindVersionUpdate()) {
                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated"));
            }

            landingPage = true;
            showPinLockIfRequired();
            CommonMethods.checkDivisionId(this);

            // A value of 1 read from the outlet registration row opens ForgotPasswordActivity in
            // change-password mode on top of the home screen.
            if (getChangePwdOnNextLogon() == 1) {
                XnappLog.logWrite("Change Password", "SettingChangePassword");
                final Intent pwdIntent = new Intent(this, ForgotPasswordActivity.class);
                pwdIntent.putExtra(ForgotPasswordActivity.CALLING_CLASS, ForgotPasswordActivity.ACTION_CHANGE_PWD);
                pwdIntent.putExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD, "1");
                startActivity(pwdIntent);
            }

            // The salesman screen opens once, because the flag is cleared right after the activity
            // is started.
            if (mainApp.isbIsEnableSalseman()) {
                startActivity(new Intent(this, SalesmanDetailsActivity.class));
                mainApp.setbIsEnableSalseman(false);
            }

            //fireBase analytics
            HashMap<String, Object> activityParams = new HashMap<>();
            CommonMethods.logAnalyticsEvent(activityParams, "home_screen_load");

            // The deep link is matched against "promo", "smart", "product", "myorders" and
            // "shoppingcart" in that order, and the first match wins. For example, a link
            // containing both "promo" and "product" opens promotions. A link matching none of them
            // leaves intent null and opens nothing.
            final Bundle intentExtras = getIntent().getExtras();
            final String deepLink = intentExtras != null ? intentExtras.getString("com.evdenor.xnappselfie.intentdata.deepLink") : null;
            if (deepLink != null && !deepLink.isEmpty()) {
                Intent intent = null;
                if (deepLink.contains("promo")) {
                    // promoCode runs from the first "promo" to the end. For a link ending in
                    // ".../promo/SUMMER", promoCode is "promo/SUMMER" and plan is "SUMMER". With
                    // no slash, or nothing after the slash, the promotion list opens instead of
                    // one promotion.
                    final String promoCode = deepLink.substring(deepLink.indexOf("promo"));
                    if (promoCode.contains("/")) {
                        final String plan = promoCode.substring(promoCode.indexOf('/') + 1);
                        if (!plan.isEmpty()) {
                            intent = new Intent(this, PromotionDetailsActivity.class);

                            // In grouping mode 1 the plan text is passed as a quota code;
                            // otherwise it is converted to a promotion number through
                            // DbPromotionCalculation.
                            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1)
                                intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", plan);
                            else {
                                intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", DbPromotionCalculation.getPromoPlanNumber(plan));
                            }

                            intent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                        } else
                            intent = new Intent(this, PromotionListActivity.class);
                    } else
                        intent = new Intent(this, PromotionListActivity.class);
                } else if (deepLink.contains("smart")) {
                    // Takes the first type 12 block whose retailer norm clause contains
                    // "RetailerNorm0 = 1". getRetailerNormWhereClause produces that text when code
                    // 0 is in the block's list; a list of "0,3" gives " (RetailerNorm0 = 1 OR
                    // RetailerNorm3 = 1 )". If no block matches, intent stays null.
                    for (SearchBlockDetails searchBlockDetail : arrLstSearchBlockDetails) {
                        if (searchBlockDetail.getSearchBlockType() == 12 && searchBlockDetail.getRetailerNormDefinitionCode().contains("RetailerNorm0 = 1")) {
                            intent = new Intent(this, ProductListActivity.class);
                            intent.putExtra("com.evdenor.xnappselfie.orderlist.customnavitem", searchBlockDetail);
                            break;
                        }
                    }
                } else if (deepLink.contains("product")) {
                    // The item code is the text after the first slash following "product". The
                    // lookup also receives the full deep link string read again from the intent
                    // extras.
                    final String product = deepLink.substring(deepLink.indexOf("product"));
                    if (product.contains("/")) {
                        final String itemCode = product.substring(product.indexOf('/') + 1);
                        if (!itemCode.isEmpty()) {
                            final BlAddItems bLAddItems = new BlAddItems();
                            intent = new Intent(this, ProductDetailScreen.class);
                            final TransactionDetails prod = bLAddItems.getProductByItemCode(
                                    itemCode, getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.deepLink"));

                            intent.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", prod);

                            // When no product matches, a toast is shown and intent is cleared so
                            // that no detail screen starts.
                            if (prod == null) {
                                // product not found - msg to user
                                Toast.makeText(this, R.string.Msg_Text_No_Product, Toast.LENGTH_LONG).show();
                                intent = null;
                            }
                        }
                    }
                } else if (deepLink.contains("myorders")) {
                    // msg runs from "myorders" to the end of the link, so only a link that ends
                    // exactly in "myorders" (any letter case) opens order history; "myorders/12"
                    // does nothing. In explore mode (value 1) a guest-mode toast is shown instead.
                    final String msg = deepLink.substring(deepLink.indexOf("myorders"));
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -dynamic link My Order", "PrincipleHome", 1, "NAV", false);
                    if (msg.equalsIgnoreCase("myorders")) {
                        if (mainApp.getIsExploreMode() == 1)
                            Toast.makeText(this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_LONG).show();
                        else {
                            intent = new Intent(this, OrderHistoryListActivity.class);
                            intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo", "");
                        }
                    }
                } else if (deepLink.contains("shoppingcart")) {
                    final String msg = deepLink.substring(deepLink.indexOf("shoppingcart"));
                    if (msg.equalsIgnoreCase("shoppingcart")) {
                        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -dynamic link cart", "PrincipleHome", 1, "NAV", false);
                        if (mainApp.getIsExploreMode() == 1)
                            Toast.makeText(this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_LONG).show();
                        else {
                            // With provider switching enabled and a non-zero count for cart mode
                            // 2, the cart selection screen opens. Otherwise a non-zero count for
                            // mode 1 opens the order summary, and with neither the cart-empty
                            // toast is shown.
                            if (mainApp.getPrincipleParameters().getiEnableInAppProviderSwitch() == 1 && DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 2) != 0)
                                intent = new Intent(this, CartSelectionActivity.class);
                            else if (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1) != 0)
                                intent = new Intent(this, OrderSummaryActivity.class);
                            else
                                Toast.makeText(this, getResources().getString(R.string.TextMsg_cartEmpty), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Removing the extra and setting the intent again stops the same link from being
                // handled a second time, for example when the home broadcast restarts this
                // activity with getIntent().
                getIntent().removeExtra("com.evdenor.xnappselfie.intentdata.deepLink");
                setIntent(getIntent());

                if (intent != null)
                    startActivity(intent);
            }

            // With the footer menu enabled, the scroll view gets a bottom margin in
            // initBottomNavigationLayoutParams.
            if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1)
                initBottomNavigationLayoutParams();

            CheckAndDisplayOrderFeedback();

            // The listener registered here is removed in onDestroy, or earlier by onStateUpdate
            // once an install ends as installed, canceled or failed.
            if (mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1) {
                appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(this);
            }
        } catch (Exception e) {
            // An exception at any step is logged and swallowed; the steps after the failing one do
            // not run, but the activity stays open.
            XnappLog.logException("onCreate", e, "PrincipleHome");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        XnappLog.logWrite("onResume", "PrincipleHome", 2, "TRACE", false);
        try {

            // When the add-to-cart flag is set, the app's sync reset event is signalled on each
            // resume.
            if (mainApp.isMbAddToCart())
                mainApp.getSyncResetEvent().set();

            setTotalOrderValueOnTxtView();

            CommonMethods.recordScreenView(currentScreen, this);

            // The help key chosen here is what onWindowFocusChanged reads to decide which overlay
            // to show.
            if (landingPage)
                AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_LANDING");
            else
                AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_ORDER");

            // Skipped once after onCreate because isPreventRefresh was raised there; on every
            // later resume all blocks are redrawn through refreshView("").
            if (!isPreventRefresh)
                refreshView("");

            isPreventRefresh = false;
            // Static flag on OrderTakingFrag, cleared each time this screen comes back to the
            // front.
            OrderTakingFrag.iMoreClicked = false;
            CommonMethods.reacceptTermAndCondition(this);

            // Registers this activity again as the cart submit listener on every resume, not only
            // at creation.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);

            //Resetting data
            if (mainApp.isbIsForceResetRequested()) {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -isbIsForceResetRequested", "PrincipleHome", 1, "NAV", false);
                // The reset dialog cannot be cancelled and its Later button is hidden. The request
                // flag is cleared and saved before the status check, so the prompt does not come
                // back on the next resume even when application status 2 keeps the dialog open
                // with a toast.
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                final LayoutInflater inflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams")
                final View myView = inflater.inflate(R.layout.dlg_frag_app_upgrade, null);

                ((TextView) myView.findViewById(R.id.tvMessage)).setText(getString(R.string.MsgText_Reset_App_Data));
                ((TextView) myView.findViewById(R.id.tvtitle)).setText(getString(R.string.LblText_alert));
                (myView.findViewById(R.id.btnLater)).setVisibility(View.GONE);

                myView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainApp.setbIsForceResetRequested(false);
                        AppConfig.updateSharedPreference("XS_KEY_FORCERESETDATA", mainApp.isbIsForceResetRequested());

                        if (mainApp.getApplicationStatus() == 2) {

                            //App can not be reset while Data import is running, please try after sometime
                            Toast.makeText(PrincipleHomeScreenActivity.this, R.string.Msg_Text_Background_Sync_Progress, Toast.LENGTH_LONG).show();
                        } else {
                            // Sync is switched off before the reset broadcast goes out, and the
                            // dialog closes only on this path.
                            mainApp.setSyncEnabled(false);
                            sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.reset"));
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.setView(myView);
                alertDialog.show();
            }

            // In explore mode the login prompt appears on every resume with dialog id 7; doOkClick
            // handles id 7 by opening LoginActivity.
            if (mainApp.getIsExploreMode() == 1) {
                FragmentManager fm = getSupportFragmentManager();
                AlertDlgFragment alertDialog1 = AlertDlgFragment.newInstance(getString(R.string.MsgText_application_Login),
                        7, true, false, false);
                alertDialog1.show(fm, "dialog");
            }

            // Checks for an update that finished downloading while the screen was away. It uses
            // the same setting as onCreate, so appUpdateManager exists here, and it is skipped
            // once the user has chosen to be reminded later.
            if (mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1 && !mainApp.isbRemindVersionUpdate()) {
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {

                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            XnappLog.logWrite("Update Download success" + InstallStatus.DOWNLOADED, "PrincipleHome", 2, "NAV", false);
                            // Update mode 2 shows the install banner; any other mode hides it.
                            if (mainApp.getmCountryDetails().getCurrentAppUpdateMode() == 2) {
                                popupSnackbarForCompleteUpdate();
                            } else
                                rlInAppUpdate.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "PrincipleHome");
        }
    }

    /**
     * Shows the update banner with an install action that calls completeUpdate, which makes Play
     * Core install the downloaded update and restart the app. The Later action is visible only in
     * update mode 2. It stores a new-version notification, broadcasts it and sets the remind flag,
     * which stops the onResume update check and the country-details broadcast in onCreate.
     */
    @SuppressLint("StringFormatInvalid")
    public final void popupSnackbarForCompleteUpdate() {

        try {
            XnappLog.logWrite("update downloaded and ready for install", "PrincipleHome", 2, "NAV", false);

            rlInAppUpdate.setVisibility(View.VISIBLE);
            tvAppUpdateMessage.setText(R.string.MsgTxt_AppUpdateRestartMessage);
            tvAppInstall.setText(R.string.LblText_AppUpdateInstallText);
            tvAppInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    XnappLog.logWrite("onclick install/install latest", "PrincipleHome", 2, "NAV", false);
                    rlInAppUpdate.setVisibility(View.GONE);
                    appUpdateManager.completeUpdate();
                }
            });

            tvAppInstallLater.setText(R.string.LblText_AppUpdateTextLater);
            if (mainApp.getmCountryDetails().getCurrentAppUpdateMode() == 2)
                tvAppInstallLater.setVisibility(View.VISIBLE);
            else
                tvAppInstallLater.setVisibility(View.GONE);

            tvAppInstallLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    XnappLog.logWrite("onclick install later/install later", "PrincipleHome", 2, "NAV", false);
                    try {
                        // Notification of type 2 with status 0, timestamped with the current time;
                        // the message text includes the installed version name.
                        NotificationDetails details = new NotificationDetails();
                        details.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                        details.setiMsgStatus(0);
                        details.setStrMsgTitle(getResources().getString(R.string.dlgFrgTxt_NewVersion));
                        details.setstrMsgTxt(getResources().getString(R.string.MsgText_New_Version_Available,
                                getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
                        details.setMsgType(2);

                        DbNotification.insertNotification(details);

                        sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.notification")
                                .putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 2));

                        // The remind flag is kept on the app object, so it lasts as long as that
                        // object does.
                        mainApp.setbRemindVersionUpdate(true);
                        rlInAppUpdate.setVisibility(View.GONE);
                    } catch (Exception e) {
                        XnappLog.logException("Later onClick:", e, "AppUpgradeDlgFragment");
                    }
                }
            });

        } catch (Exception e) {
            XnappLog.logException("popupSnackbarForCompleteUpdate", e, "PrincipleHome");
        }
    }

    /**
     * Builds the screen in a fixed order. initLayoutIds comes first because every later step uses
     * its views. mFragSearch is added to the container next. Two default blocks are added when the
     * database gave none, and after that come the navigation entries, the action bar, the
     * per-block lists, the search box, the provider tabs and barcode support.
     */
    public final void initializeTheForm() {
        try {
            if (getIntent().getExtras() != null) {
                mstrHierarchyCode = getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_HIERARCHY_CODE");
            }

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            initLayoutIds();

            // The search fragment always starts as a home instance with no block attached; "see
            // more" later fills it through setParamsMore.
            if (mFrameLayoutPrincipleContainer != null) {
                mFragSearch = OrderTakingFrag.newInstanceHome(null, true,
                        true, 0, "");
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_principlehome, mFragSearch).commit();
            }

            // getSearchBlockDetails never returns null, so in practice this fallback runs only
            // when the distributor has no active blocks. It adds a type 10 block and then a type 1
            // block, both with empty descriptions.
            if (arrLstSearchBlockDetails != null && arrLstSearchBlockDetails.size() == 0) {

                // Orientation 0 on a type 10 block makes CustomLists hide both its title and its
                // "see more" link.
                SearchBlockDetails searchBlockDetails = new SearchBlockDetails();
                searchBlockDetails.setSearchBlockType(10);
                searchBlockDetails.setSearchBlockDescriptionA("");
                searchBlockDetails.setSearchBlockDescription("");
                searchBlockDetails.setOrientation(0);

                arrLstSearchBlockDetails.add(searchBlockDetails);

                SearchBlockDetails searchBlockDetails1 = new SearchBlockDetails();
                searchBlockDetails1.setSearchBlockType(1);
                searchBlockDetails1.setSearchBlockDescriptionA("");
                searchBlockDetails1.setSearchBlockDescription("");

                arrLstSearchBlockDetails.add(searchBlockDetails1);
            }

            initCustomNavItems();
            setActionBar(
                    true,
                    new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat},
                    true,
                    null,
                    false,
                    getString(R.string.title_activity_item_list),
                    new int[]{R.id.nav_help},
                    new int[]{R.id.nav_home});
            // Runs after the fallback, so the default blocks also get frames and fragments.
            CustomLists();
            initSearchTxt();
            setProviderTabs();
            // Scan results started through BarcodeNavigation come back to onActivityResult, which
            // parses them with the ZXing integrator.
            BarcodeNavigation barcodeNavigation = new BarcodeNavigation(this);
            barcodeNavigation.initScan();
            barcodeNavigation.initSorting();

            findViewById(R.id.llSearchBar).setBackgroundColor(resources.getColor(R.color.ul_theme_background));

        } catch (Exception e) {
            XnappLog.logException("initializeTheForm", e, "PrincipleHome");
        }
    }

    /**
     * The provider strip is hidden first and shown only when provider switching is enabled and the
     * mapping list has entries. Tapping a provider other than the current distributor broadcasts a
     * provider switch with its id; tapping the current one does nothing.
     */
    public final void setProviderTabs() {
        try {
            rvProviders.setVisibility(View.GONE);
            if (mainApp.getPrincipleParameters().getiEnableInAppProviderSwitch() == 1) {
                final ArrayList<OutletMappingDetails> arrayList = DbOutletMapping.getProviderList();
                if (arrayList != null && arrayList.size() > 0) {
                    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    rvProviders.setLayoutManager(mLayoutManager);

                    Interfaces.IRecyclerViewItemClickListener listener = new Interfaces.IRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            final OutletMappingDetails outletMappingDetails = arrayList.get(position);
                            if (outletMappingDetails.getDistributorId() != mainApp.getDistributorId()) {
                                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.switchProvider").putExtra("com.evdenor.xnappselfie.intentdata.providerSelected", outletMappingDetails.getDistributorId()));
                            }
                        }

                        @Override
                        public void onItemLongClick(int position) {

                        }
                    };

                    ProviderHSAdapter providerHSAdapter = new ProviderHSAdapter(this, arrayList, listener, mainApp);
                    rvProviders.setAdapter(providerHSAdapter);
                    rvProviders.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("setProvidersTab", e, "PrincipleHome");
        }
    }

    /**
     * Builds navigation entries only when arrayListBlockType is empty. A copy of the block list is
     * sorted by NavSequence, so the layout order in arrLstSearchBlockDetails is left as it was.
     * Only blocks flagged 1 for the menu and of type 4, 5, 7, 9 or 12 produce an entry; other
     * types are passed over by the switch.
     */
    public final void initCustomNavItems() {

        try {
            if (arrayListBlockType == null || arrayListBlockType.size() == 0) {
                ArrayList<SearchBlockDetails> locArr = new ArrayList<>();
                locArr.addAll(arrLstSearchBlockDetails);
                Collections.sort(locArr, SearchBlockDetails.NavSequence);

                for (SearchBlockDetails locSearchObject : locArr) {

                    if (locSearchObject.getShowInNavigationMenu() != 1)
                        continue;

                    String blockDesc;
                    // English descriptions are used when the language is unset, empty or
                    // "English"; any other language uses the A description. CustomLists and the
                    // "see more" click use the same rule.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                        blockDesc = locSearchObject.getSearchBlockDescription();
                    else
                        blockDesc = locSearchObject.getSearchBlockDescriptionA();

                    switch (locSearchObject.getSearchBlockType()) {
                        case 4:
                            searchBlockType = new SearchBlockType(
                                    4, //menuType
                                    blockDesc);//title name
                            arrayListBlockType.add(searchBlockType);
                            break;
                        case 5:
                            searchBlockType = new SearchBlockType(
                                    5, //menuType
                                    blockDesc);//title name
                            arrayListBlockType.add(searchBlockType);
                            break;
                        case 7:
                            searchBlockType = new SearchBlockType(
                                    7, //menuType
                                    blockDesc);//title name
                            arrayListBlockType.add(searchBlockType);
                            break;
                        case 9:
                            searchBlockType = new SearchBlockType(
                                    9, //menuType
                                    blockDesc);//title name
                            arrayListBlockType.add(searchBlockType);
                            break;
                        case 12:
                            searchBlockType = new SearchBlockType(
                                    12, //menuType
                                    blockDesc);//title name
                            arrayListBlockType.add(searchBlockType);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("initCustomNavItems", e, "PrincipleHome");
        }
    }

    /**
     * Creating the HelpOverLay with the key and the block list is all that is needed to show the
     * overlay.
     */
    public final void show_help(String key) {

        try {
            XnappLog.logWrite("show_help Overlay", "PrincipleHome", 2, "TRACE", false);
            new HelpOverLay(this, key, arrLstSearchBlockDetails);
        } catch (Exception e) {
            XnappLog.logException("show_help", e, "PrincipleHome");
        }
    }

    //fuction to init layoutid's
    public final void initLayoutIds() {

        try {
            scrollViewNested = findViewById(R.id.scrollViewNested);
            edtsearch = findViewById(R.id.edt_search);
            btnClrText = findViewById(R.id.btnClrText);
            mFrameLayoutPrincipleContainer = findViewById(R.id.fragment_principlehome);
            llMainFrags = findViewById(R.id.llMainFrags);

            //Provider tabs
            rvProviders = findViewById(R.id.rvProviders);

            //Inapp update
            rlInAppUpdate = findViewById(R.id.iau_rl_layout);
            tvAppUpdateMessage = findViewById(R.id.tvAppUpdateMessage);
            tvAppInstall = findViewById(R.id.tvAppUpdateInstall);
            tvAppInstallLater = findViewById(R.id.tvAppUpdateInstallLater);
        } catch (Exception e) {
            XnappLog.logException("initLayoutIds", e, "PrincipleHome");
        }
    }

    //fuction to init Searchview
    public final void initSearchTxt() {
        try {
            edtsearch.addTextChangedListener(textWatcherSearchListener);

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtsearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            XnappLog.logException("initSearchTxt", e, "PrincipleHome");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request 5 returning OK forces the help overlay on the next window focus change.
            if (requestCode == 5 && resultCode == RESULT_OK) {
                XnappLog.logWrite("onActivityResult - REQ_HELP", "PrincipleHome", 2, "TRACE", false);
                showHelpOverLay = true;
            }

            // The ZXing helper returns null for request codes other than its own, so only scanner
            // results reach the branch below. A null content means the scan was cancelled;
            // otherwise the scanned text and the current search text go to BarcodeNavigation.
            final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    BarcodeNavigation barcodeNavigation = new BarcodeNavigation(this);
                    barcodeNavigation.barCodeNavigation(result.getContents(), mstrSearchText);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "PrincipleHome");
        }
    }

    @Override
    public void initItemTaken() {

        try {

            // Cart count for mode 0 drives the toolbar badge; at zero the badge is hidden rather
            // than showing 0.
            int itemCount = DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 0);
            if (itemCount > 0) {
                tvItemCount.setText(String.valueOf(itemCount));
                tvItemCount.setVisibility(View.VISIBLE);
            } else
                tvItemCount.setVisibility(View.GONE);
        } catch (Exception e) {
            XnappLog.logException("initItemTaken", e, "OrderTakingMain");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first back event counts, because a held key reports repeat counts above
            // zero. The branches are tried in priority order: close the drawer, clear an active
            // search, leave the search container, and finally ask to exit. Each of them consumes
            // the key.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                if (mNavDrawerLeft.isDrawerOpen(GravityCompat.START)) {
                    XnappLog.logWrite("Back key pressed - close NavDrawer", "PrincipleHome", 2, "NAV", false);
                    mNavDrawerLeft.closeDrawer(GravityCompat.START);
                    return true;
                } else if (!mstrSearchText.isEmpty()) {
                    mstrSearchText = "";
                    edtsearch.setText("");
                    if (mFrameLayoutPrincipleContainer.getVisibility() == View.VISIBLE)
                        mFragSearch.refreshViews(false);
                    XnappLog.logWrite("Back key pressed - Search cleared", "PrincipleHome", 2, "NAV", false);
                    return true;
                } else if (mFrameLayoutPrincipleContainer.getVisibility() == View.VISIBLE) {

                    mstrHierarchyCode = "";
                    mstrSearchText = "";
                    edtsearch.setHint(getResources().getString(R.string.LblText_Searchhere));
                    btnClrText.setVisibility(View.GONE);
                    isClickMoreAndSearch = false;
                    mFrameLayoutPrincipleContainer.setVisibility(View.GONE);
                    scrollViewNested.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().remove(mFragSearch).commit();
                    if (mFrameLayoutPrincipleContainer != null) {
                        mFragSearch = OrderTakingFrag.newInstanceHome(null, true,
                                true, 0, "");
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_principlehome, mFragSearch).commit();
                        AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_LANDING");
                        landingPage = true;
                    }

                    toolbarHeader.getMenu().findItem(R.id.action_sort).setVisible(true);
                    toolbarHeader.getMenu().findItem(R.id.action_chat).setVisible(true);
                    return true;
                } else {
                    // OK stores 0 as the background time, which showPinLockIfRequired treats as no
                    // lock, then sends the task back and ends the process. The negative button is
                    // Cancel for a single-tenant enrolment; otherwise it is Switch Provider, which
                    // broadcasts a switch without a chosen provider.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.MsgText_application_exit_title))
                            .setMessage(getResources().getString(R.string.MsgText_application_exit_message))
                            .setPositiveButton(R.string.Msg_Ok,
                                    new OnCustomDialogClickListener() {

                                        @Override
                                        public void onCustomDialogClick(DialogInterface dialog, int which) {
                                            AppConfig.updateSharedPreference(PrincipleHomeScreenActivity.this, "whenBackground", 0);
                                            moveTaskToBack(true);
                                            Process.killProcess(Process.myPid());
                                            System.exit(1);
                                        }
                                    }
                            )
                            .setNegativeButton(mainApp.isbSingleTenantEnrolled() == 1 ? R.string.Msg_Cancel : R.string.LBTxt_Switch_Provider,
                                    new OnCustomDialogClickListener() {
                                        @Override
                                        public void onCustomDialogClick(DialogInterface dialog, int which) {
                                            if (mainApp.isbSingleTenantEnrolled() != 1)
                                                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.switchProvider"));
                                            dialog.cancel();
                                        }
                                    }).show();
                    return true;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "PrincipleHome");
        }
        // Other keys, repeated back events and any caught exception fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    //fuction to textwatcher
    public final TextWatcher textWatcherSearchListener = new PrincipleHomeScreenSearchTextWatcher(this);

    //after one fragement completed result on this fragment
    @Override
    public void onCompleteFrag(SearchBlockDetails searchBlockDetails) {

        // Runs when a block fragment reports back. A null block is ignored. Otherwise the title
        // row, frame and "see more" link are set from how many items the block's adapter holds
        // compared with its item limit.
        try {
            if (searchBlockDetails == null) {
                return;
            }

            // For product lists, an empty adapter hides the title row and the frame. With fewer
            // items than the limit the link becomes invisible, for example 3 items against a limit
            // of 5, because there is nothing more to show.
            if (searchBlockDetails.getCustomFrag().mOrderTakingAdapter != null) {
                if (searchBlockDetails.getCustomFrag().mOrderTakingAdapter.getItemCount() == 0) {
                    searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                    searchBlockDetails.getFrameLayout().setVisibility(View.GONE);
                } else {
                    searchBlockDetails.getLlTitleRaw().setVisibility(View.VISIBLE);
                    searchBlockDetails.getFrameLayout().setVisibility(View.VISIBLE);
                }

                if (searchBlockDetails.getCustomFrag().mOrderTakingAdapter.getItemCount() < searchBlockDetails.getItemLimit()) {
                    searchBlockDetails.getIbMore().setVisibility(View.INVISIBLE);
                }
            } else if (searchBlockDetails.getCustomFrag().mOrderHierarchyListAdapter != null
                    && ((searchBlockDetails.getCustomFrag().mOrderHierarchyListAdapter == null) || (searchBlockDetails.getCustomFrag().mOrderHierarchyListAdapter.getItemCount() >= searchBlockDetails.getItemLimit()))) {
                searchBlockDetails.getIbMore().setVisibility(View.VISIBLE);
            } else {
                // An empty hierarchy adapter hides the block; in all other cases the block is
                // shown. On this path the link is always made invisible.
                if ((searchBlockDetails.getCustomFrag().mOrderHierarchyListAdapter != null) && (searchBlockDetails.getCustomFrag().mOrderHierarchyListAdapter.getItemCount() == 0)) {
                    searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                    searchBlockDetails.getFrameLayout().setVisibility(View.GONE);
                } else {
                    searchBlockDetails.getLlTitleRaw().setVisibility(View.VISIBLE);
                    searchBlockDetails.getFrameLayout().setVisibility(View.VISIBLE);
                }
                searchBlockDetails.getIbMore().setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            XnappLog.logException("onCompletefrag", e, "PrincipleHome");
        }
    }

    @Override
    public void itemSearch(int count, boolean fromSearch) {
        // An empty result shows a centered "no product" toast; a non-zero count shows nothing.
        if (count == 0) {
            try {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                XnappLog.logException("itemSearch", e, "PrincipleHome");
            }
        }
    }

    @Override
    public void onAddItemToCartSubmit(AddToCartParameters cartParameters) {
        try {
            // The database update comes before any refresh, so the redrawn views read the new
            // quantity. The refresh is narrowed by the submitting block's code, and mFragSearch is
            // redrawn as well while a "see more" list is open. Finally the badge is updated and
            // the sync reset event is signalled.
            XnappLog.logWrite("onAddItemToCartSubmit - itemNumber:" + cartParameters.getItemNumber() + " totalQty: " + cartParameters.getTotalQty() + " totalValue: " + cartParameters.getTotalValue(), "PrincipleHome", 2, "TRACE", false);
            //db update
            DbOrderTransaction.updateItemQty(cartParameters, 0);
            refreshView(cartParameters.getFireBaseSearchBlockCode());
            // Search/More
            if (isClickMoreAndSearch)
                mFragSearch.refreshViews(false);
            initItemTaken();
            mainApp.getSyncResetEvent().set();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "PrincipleHome");
        }
    }

    //fuction to refresh all frags.
    public final void refreshView(String searchBlockCode) {

        // An empty searchBlockCode refreshes everything; a code limits the promo flag, type 9
        // completion and banner scrolling to the block with that code. Every block fragment is
        // still refreshed, and the search container is reloaded only for an empty code.
        try {

            if (arrLstSearchBlockDetails != null && arrLstSearchBlockDetails.size() > 0) {

                for (SearchBlockDetails searchBlockDetails : arrLstSearchBlockDetails) {
                    // Values.DISPLAY_PROMO_PRODUCTS is one shared static, written just before a
                    // matching block's refresh. With code "ABC", a type 4 block coded "ABC" sets
                    // it false before refreshing, while a type 4 block coded "XYZ" is refreshed
                    // with the flag left unchanged.
                    if (searchBlockDetails.getSearchBlockType() != 1 &&
                            searchBlockDetails.getSearchBlockType() != 10) {
                        if (searchBlockCode.isEmpty() || searchBlockCode.equals(searchBlockDetails.getFirebaseSearchBlockCode()))
                            Values.DISPLAY_PROMO_PRODUCTS = false;

                        searchBlockDetails.getCustomFrag().refreshViews(searchBlockDetails);
                    }

                    // Type 1 blocks set the promo flag true before refreshing and pass null rather
                    // than their details.
                    if (searchBlockDetails.getSearchBlockType() == 1) {
                        if (searchBlockCode.isEmpty() || searchBlockCode.equals(searchBlockDetails.getFirebaseSearchBlockCode()))
                            Values.DISPLAY_PROMO_PRODUCTS = true;

                        searchBlockDetails.getCustomFrag().refreshViews(null);
                    }

                    // Type 9 blocks are passed to onCompleteFrag here, which sets their title and
                    // "see more" visibility.
                    if (searchBlockDetails.getSearchBlockType() == 9 &&
                            (searchBlockCode.isEmpty() || searchBlockCode.equals(searchBlockDetails.getFirebaseSearchBlockCode()))) {

                        onCompleteFrag(searchBlockDetails);
                    }

                    // Banner auto-scroll restarts for type 1 and type 16 blocks only when the
                    // interval setting is above 0; a non-matching code skips the block.
                    if (searchBlockDetails.getSearchBlockType() == 1 ||
                            searchBlockDetails.getSearchBlockType() == 16) {
                        if (!searchBlockCode.isEmpty() && !searchBlockCode.equals(searchBlockDetails.getFirebaseSearchBlockCode()))
                            continue;

                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0) {
                            searchBlockDetails.getCustomFrag().startAutoScroll();
                        }
                    }
                }
            }

            if (mFrameLayoutPrincipleContainer != null && searchBlockCode.equals("")) {
                if (landingPage) {
                    Values.DISPLAY_PROMO_PRODUCTS = false;
                    mFragSearch.refreshViews(false);
                } else {
                    //this is for searching the text in server
                    final Handler handler = new Handler();
                    // The local search is used when no search URL is set, when the text is shorter
                    // than the minimum length (2 characters against a minimum of 3, for example)
                    // or when there is no connection; otherwise the server is queried.
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL().isEmpty() || mstrSearchText.length() < XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength() ||
                            !CommonMethods.isConnected()) {
                        mFragSearch.setParams(mstrSearchText, mstrHierarchyCode, "");
                        mFragSearch.refreshViews(false);
                    } else {

                        if (progressDialogLoad == null || !progressDialogLoad.isShowing())
                            progressDialogLoad = ProgressDialog.show(PrincipleHomeScreenActivity.this, "", getString(R.string.LblText_Searching), true, false);


                        // The xoSearchResult table is emptied on the UI thread before the server
                        // call starts.
                        XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM xoSearchResult");

                        // The network call runs off the UI thread. A result of -1 triggers one
                        // re-authentication and, if that succeeds, a single retry. The Handler was
                        // created on the calling thread, so the dialog dismissal and fragment
                        // update run back there, with the final result passed to setParams.
                        new Thread(new Runnable() {
                            int result;

                            public void run() {

                                result = CommonMethods.callProductAppSearch(mstrSearchText);

                                if (result == -1) {
                                    if (CommonMethods.webApiAuthenticate(true)) {
                                        result = CommonMethods.callProductAppSearch(mstrSearchText);
                                    }
                                }


                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (progressDialogLoad != null && progressDialogLoad.isShowing())
                                            progressDialogLoad.dismiss();

                                        mFragSearch.setParams(mstrSearchText, mstrHierarchyCode, "", result);
                                        mFragSearch.refreshViews(false);

                                    }
                                });

                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("refreshView", e, "PrincipleHome");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // HELP_KEY holds the key saved by onResume or the back key, such as "XS_LANDING". The
            // overlay shows when it was forced or that key has not been marked as seen, and the
            // key is marked as seen afterwards so it appears once unless forced again.
            String help_key_val = AppConfig.readSharedPreferences(this, "HELP_KEY");
            if (showHelpOverLay || !AppConfig.getPreference(this, help_key_val)) {
                show_help(help_key_val);
                if (!AppConfig.getPreference(this, help_key_val))
                    AppConfig.updateSharedPreference(this, help_key_val, true);
                showHelpOverLay = false;
            }
        } catch (Exception e) {
            XnappLog.logException("onWindowFocusChanged", e, "PrincipleHome");
        }
    }

    @Override
    public void handleBroadcastedMessages(Context mContext, Intent mIntent) {

        try {
            // Dispatches on the broadcast action. Shop-by-category opens the hierarchy list for a
            // result, and the product-image action redraws every block. The promotion-image action
            // updates banners on type 1 blocks and the coupon-image action on type 14 and type 16
            // blocks. The home action restarts this activity.
            if (mIntent.getAction() != null &&
                    mIntent.getAction().equals("com.evdenor.xnappselfie.intentaction.msg.shopbycategory")) {

                XnappLog.logWrite("SHOPBYCATEGORY", "PrincipleHome");

                Intent intent = new Intent(this, OrderHierarchyListActivity.class);
                startActivityForResult(intent, REQ_ORDER_HIERARCHY);
            } else if (mIntent.getAction().equalsIgnoreCase("com.evdenor.xnappselfie.intentaction.msg.productimage")) {

                refreshView("");
            } else if (mIntent.getAction().equalsIgnoreCase("com.evdenor.xnappselfie.intentaction.msg.promotionimage")) {

                if (arrLstSearchBlockDetails != null && arrLstSearchBlockDetails.size() > 0) {
                    for (SearchBlockDetails searchBlockDetails : arrLstSearchBlockDetails) {

                        if (searchBlockDetails.getSearchBlockType() == 1)
                            searchBlockDetails.getCustomFrag().updatePromotionBanner();
                    }
                }
            } else if (mIntent.getAction().equalsIgnoreCase("com.evdenor.xnappselfie.intentaction.msg.home")) {

                XnappLog.logWrite("HOME", "PrincipleHome");

                // The home action finishes this activity and starts it again with its own intent;
                // the deep link extra was already removed in onCreate.
                onSearchScreen = false;
                finish();
                CommonMethods.checkIfActivityDestroy(this, "Priciple home screen - refresh");
                startActivity(getIntent());
            } else if (mIntent.getAction().equalsIgnoreCase("com.evdenor.xnappselfie.intentaction.custom.nvaitem")) {

                // Every block whose type equals the sent id and whose description matches the sent
                // text in either language, and which is shown in the menu, starts its own
                // ProductListActivity. The loop does not stop after the first match.
                for (SearchBlockDetails searchBlockDetails : arrLstSearchBlockDetails) {
                    if (searchBlockDetails.getSearchBlockType() == mIntent.getIntExtra("com.evdenor.xnappselfie.intentdata.customnavitem_id", 0)
                            && (searchBlockDetails.getSearchBlockDescription().equalsIgnoreCase(mIntent.getStringExtra("com.evdenor.xnappselfie.intentdata.customnavitem_des"))
                            || searchBlockDetails.getSearchBlockDescriptionA().equalsIgnoreCase(mIntent.getStringExtra("com.evdenor.xnappselfie.intentdata.customnavitem_des")))
                            && searchBlockDetails.getShowInNavigationMenu() == 1) {
                        Intent orderIntent = new Intent(this, ProductListActivity.class);
                        orderIntent.putExtra("com.evdenor.xnappselfie.orderlist.customnavitem", searchBlockDetails);
                        startActivity(orderIntent);
                    }
                }
            } else if (mIntent.getAction().equalsIgnoreCase("com.evdenor.xnappselfie.intentaction.msg.couponimage")) {
                if (arrLstSearchBlockDetails != null && arrLstSearchBlockDetails.size() > 0) {
                    for (SearchBlockDetails searchBlockDetails : arrLstSearchBlockDetails) {

                        if (searchBlockDetails.getSearchBlockType() == 14 ||
                                searchBlockDetails.getSearchBlockType() == 16)
                            searchBlockDetails.getCustomFrag().updatePromotionBanner();
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("handleBroadcastedMessages", e, "PrincipleHome");
        }
    }

    @Override
    public void SortList() {

        try {
            // Sorting redraws every block and the search container through refreshView("").
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -SortList", "PrincipleHome", 1, "NAV", false);
            refreshView("");
        } catch (Exception e) {
            XnappLog.logException("SortList", e, "PrincipleHome");
        }
    }

    /**
     * Builds one SearchBlockDetails per cursor row and turns the stored tag and norm code lists
     * into SQL clause text. Rows whose Status is not 1 are left out. A stored item limit of 0 or
     * less becomes 8 for type 17 and 5 for every other type. The cursor is closed in finally; on
     * an exception the rows read so far are still returned.
     */
    public final ArrayList<SearchBlockDetails> getSearchBlockDetails() {

        Cursor cursor = null;
        ArrayList<SearchBlockDetails> arrayList = new ArrayList<>();

        try {
            cursor = DbOrderTransaction.getSearchBlocks(mainApp.getDistributorId());

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SearchBlockDetails searchBlockDetails = new SearchBlockDetails();
                    searchBlockDetails.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("SearchBlockType")));
                    searchBlockDetails.setSearchBlockDescription(cursor.getString(cursor.getColumnIndex("SearchBlockDescription")));
                    searchBlockDetails.setSearchBlockDescriptionA(cursor.getString(cursor.getColumnIndex("SearchBlockDescriptionA")));
                    searchBlockDetails.setSearchTags(getSearchTagWhereClause(cursor.getString(cursor.getColumnIndex("SearchTags")), searchBlockDetails.getSearchBlockType()));
                    searchBlockDetails.setItemCodes(cursor.getString(cursor.getColumnIndex("ItemCodes")));
                    searchBlockDetails.setNormDefinitionCode(getNormWhereClause(cursor.getString(cursor.getColumnIndex("NormDefinitionCode"))));
                    searchBlockDetails.setRetailerNormDefinitionCode(getRetailerNormWhereClause(cursor.getString(cursor.getColumnIndex("RetailerNormDefinitionCode"))));
                    searchBlockDetails.setProductHierarchyCodes(cursor.getString(cursor.getColumnIndex("ProductHierarchyCodes")));

                    final int limit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                    if (searchBlockDetails.getSearchBlockType() == 17) {
                        searchBlockDetails.setItemLimit(limit > 0 ? limit : 8);
                    } else {
                        searchBlockDetails.setItemLimit(limit > 0 ? limit : 5);
                    }
                    searchBlockDetails.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                    searchBlockDetails.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseSearchBlockCode")));

                    searchBlockDetails.setShowInNavigationMenu(cursor.getInt(cursor.getColumnIndex("ShowInNavigationMenu")));
                    searchBlockDetails.setNavigationMenuSequence(cursor.getInt(cursor.getColumnIndex("NavigationMenuSequence")));
                    searchBlockDetails.setPromotionCodes(cursor.getString(cursor.getColumnIndex("PromotionCodes")));
                    searchBlockDetails.setDisplayPromoProducts(cursor.getInt(cursor.getColumnIndex("DisplayPromoProducts")));

                    if (cursor.getInt(cursor.getColumnIndex("Status")) == 1) {

                        if (searchBlockDetails.getSearchBlockType() == 16) {
                            // Only type 16 blocks read a child block list, split on semicolons by
                            // getChildBlockList.
                            searchBlockDetails.setChildSearchBlockList(getChildBlockList(cursor.getString(cursor.getColumnIndex("ChildSearchBlockList"))));
                        }
                        arrayList.add(searchBlockDetails);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getSearchBlockDetails", e, "PrincipleHome");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Get the title bar for search block title and see more button.
     */
    public final LinearLayout getTitleLayout() {

        LinearLayout linearLayout = new LinearLayout(this);

        try {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // setMargins takes raw pixels, so the 8 px top gap is not scaled by screen density.
            layoutParams.setMargins(0, 8, 0, 0);
            linearLayout.setLayoutParams(layoutParams);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundColor(getResources().getColor(R.color.clr_white));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        } catch (Exception e) {
            XnappLog.logException("getTitleLayout", e, "PrincipleHome");
        }

        return linearLayout;
    }

    public final TextView getTextView() {

        TextView textView = new TextView(this);

        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.xs_text_medium));
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
            // Padding values are raw pixels, while the text size comes from a dimension resource
            // read as pixels.
            textView.setPadding(30, 10, 65, 10);
            textView.setAllCaps(false);
            textView.setTextColor(getResources().getColor(R.color.white));

            Drawable txtViewBG = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.title_bg));
            DrawableCompat.setTint(txtViewBG, resources.getColor(R.color.ul_theme_background));
            textView.setBackgroundResource(R.drawable.title_bg);
        } catch (Exception e) {
            XnappLog.logException("getTextView", e, "PrincipleHome");
        }

        return textView;
    }

    public final void CustomLists() {
        try {
            // Builds the home list in block order: a title row with the "see more" link, then a
            // FrameLayout holding that block's fragment. Types 1, 8, 11, 14, 15 and 16 hide "see
            // more". A type 10 block with orientation 0 also hides its title, and its title row is
            // then never added to the layout.
            if (arrLstSearchBlockDetails != null && arrLstSearchBlockDetails.size() > 0) {
                boolean hideTitle = false;
                boolean hideMore = false;
                int n = 1000;
                // Earlier rows are removed so a rebuild does not duplicate blocks.
                llMainFrags.removeAllViews();

                for (SearchBlockDetails searchBlockDetails : arrLstSearchBlockDetails) {
                    switch (searchBlockDetails.getSearchBlockType()) {
                        case 1:
                        case 8:
                            hideTitle = false;
                            hideMore = true;
                            break;
                        case 11:
                            hideTitle = false;
                            hideMore = true;
                            break;
                        case 14:
                        case 15:
                        case 16:
                            hideTitle = false;
                            hideMore = true;
                            break;
                        default:
                            hideTitle = false;
                            hideMore = false;
                    }

                    if (searchBlockDetails.getSearchBlockType() == 10
                            && searchBlockDetails.getOrientation() == 0) {
                        hideTitle = true;
                        hideMore = true;
                    }

                    // FrameLayout
                    FrameLayout frameLayout = new FrameLayout(this);
                    // Frame ids start at 1000 and rise by one per block, so the third block's
                    // container is 1002; the fragment transaction needs the id to find its
                    // container.
                    frameLayout.setId(n);
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER_HORIZONTAL);
                    frameLayout.setLayoutParams(frameLayoutParams);

                    searchBlockDetails.setFrameLayout(frameLayout);
                    n++;

                    mFragCustomize = OrderTakingFrag.newInstanceHome(searchBlockDetails, false, false, 0, "");
                    getSupportFragmentManager().beginTransaction().add(frameLayout.getId(), mFragCustomize).commit();
                    searchBlockDetails.setCustomFrag(mFragCustomize);

                    LinearLayout linearLayout = getTitleLayout();
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.graylight));

                    TextView textView = getTextView();
                    searchBlockDetails.setTvTitle(textView);

                    String blockDesc;
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                        blockDesc = searchBlockDetails.getSearchBlockDescription();
                    else
                        blockDesc = searchBlockDetails.getSearchBlockDescriptionA();

                    // Long titles are cut to int_txt_title_width characters plus "...". With a
                    // width of 20, a 25-character description shows its first 20 characters
                    // followed by the dots.
                    if (blockDesc.length() > getResources().getInteger(R.integer.int_txt_title_width)) {
                        textView.setText(blockDesc.substring(0, getResources().getInteger(R.integer.int_txt_title_width)) + "...");
                    } else
                        textView.setText(blockDesc);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 20, 0, 10);
                    textView.setLayoutParams(layoutParams);

                    TextView ibMore = new TextView(this);
                    ibMore.setTextColor(getResources().getColor(R.color.clr_SkyBlue));
                    // The block is stored as the view's tag, so the click listener reads it back
                    // from the clicked view.
                    ibMore.setTag(searchBlockDetails);
                    ibMore.setText(getResources().getString(R.string.LblText_SeeMore));
                    ibMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
                    ibMore.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    ibMore.setLayoutParams(frameLayoutParams);
                    searchBlockDetails.setIbMore(ibMore);

                    if (!hideTitle) {
                        linearLayout.addView(textView);
                        linearLayout.addView(ibMore);
                        llMainFrags.addView(linearLayout);
                    }
                    // The title row is stored even when it is not added, so onCompleteFrag can
                    // still toggle it.
                    searchBlockDetails.setLlTitleRaw(linearLayout);
                    llMainFrags.addView(frameLayout);

                    if (hideMore)
                        searchBlockDetails.getIbMore().setVisibility(View.GONE);
                    if (hideTitle) {
                        textView.setVisibility(View.GONE);
                    }

                    ibMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 10 and type 17 blocks open the hierarchy list with the block's
                            // hierarchy codes and description. Type 6 opens the product list with
                            // is_see_more 1. Every other type swaps the block list for the search
                            // container and loads mFragSearch with the block and its hierarchy
                            // filters, then sets the hint to "Search" followed by the description.
                            if (mFrameLayoutPrincipleContainer != null) {
                                //Intented for see more and filter options
                                final SearchBlockDetails searchBlockDetails1 = (SearchBlockDetails) view.getTag();

                                if (searchBlockDetails1.getSearchBlockType() == 10 || searchBlockDetails1.getSearchBlockType() == 17) {
                                    final Intent intent = new Intent(PrincipleHomeScreenActivity.this, OrderHierarchyListActivity.class);
                                    intent.putExtra("com.evdenor.xnapppresales.INTENT_DATA_HIERARCHY_CODE", searchBlockDetails1.getProductHierarchyCodes());
                                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                        intent.putExtra("com.evdenor.xnappselfie.intentdata.customnavitem_des", searchBlockDetails1.getSearchBlockDescription());
                                    else
                                        intent.putExtra("com.evdenor.xnappselfie.intentdata.customnavitem_des", searchBlockDetails1.getSearchBlockDescriptionA());

                                    startActivityForResult(intent, REQ_ORDER_HIERARCHY);
                                } else if (searchBlockDetails1.getSearchBlockType() == 6) {
                                    final Intent intent = new Intent(PrincipleHomeScreenActivity.this, ProductListActivity.class);
                                    intent.putExtra("com.evdenor.xnappselfie.orderlist.customnavitem", searchBlockDetails1);
                                    intent.putExtra("is_see_more", 1);
                                    startActivity(intent);
                                } else {
                                    currentScreen = searchBlockDetails1.getSearchBlockDescription() + " Items View";
                                    String searchHint;
                                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                        searchHint = getResources().getString(R.string.LblText_Search) + " " + searchBlockDetails1.getSearchBlockDescription();
                                    else
                                        searchHint = getResources().getString(R.string.LblText_Search) + " " + searchBlockDetails1.getSearchBlockDescriptionA();
                                    isClickMoreAndSearch = true;
                                    mFrameLayoutPrincipleContainer.setVisibility(View.VISIBLE);
                                    scrollViewNested.setVisibility(View.GONE);
                                    mFragSearch.setParamsMore("", searchBlockDetails1, -3, 1);
                                    mFragSearch.refreshViews(false);
                                    mFragSearch.loadHierarchyFilters();
                                    mFragSearch.setSearchBlockDetails(searchBlockDetails1);
                                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_principlehome, mFragSearch).commit();
                                    CommonMethods.recordScreenView(currentScreen, PrincipleHomeScreenActivity.this);
                                    edtsearch.setHint(searchHint);
                                }

                                // A select_content event is always logged; the business event is
                                // logged only when the block has a non-empty code.
                                try {
                                    String blockCode = searchBlockDetails1.getFirebaseSearchBlockCode();
                                    HashMap<String, Object> activityParams = new HashMap<>();
                                    activityParams.put(FirebaseAnalytics.Param.CONTENT, searchBlockDetails1.getSearchBlockDescription());
                                    activityParams.put(FirebaseAnalytics.Param.CONTENT_TYPE, searchBlockDetails1.getSearchBlockDescription() + "_see_more");
                                    activityParams.put("search_block", blockCode);
                                    CommonMethods.logAnalyticsEvent(activityParams, "select_content");// log click event

                                    if (blockCode != null && !blockCode.isEmpty()) {
                                        CommonMethods.logAnalyticsEvent(activityParams, CommonMethods.getValidFirebaseEvent(blockCode, "see_more"), false, true);// log business event
                                    }
                                } catch (Exception e) {
                                    XnappLog.logException("firebase event", e, "OrderTaking");
                                }


                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            XnappLog.logException("CustomLists", e, "PrincipleHome");
        }
    }

    public final void showPinLockIfRequired() {
        // Locks only when the pin lock is on, a background time above 0 is stored, and more than
        // the timeout has passed. With a timeout of 60000 ms and a background time 90000 ms ago
        // the lock screen shows, while a stored 0 never locks.
        if (mainApp.isPinLockEnabled() && AppConfig.readSharedPreferencesLong(this, "whenBackground") > 0 &&
                ((System.currentTimeMillis() - AppConfig.readSharedPreferencesLong(this, "whenBackground")) > mainApp.getTimeOut()))
            showLockScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is removed only if it could have been registered in onCreate.
        if (mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1 && appUpdateManager != null)
            appUpdateManager.unregisterListener(this);
    }

    /**
     * Turns a comma list of norm codes into an OR clause. "2, 5" yields " (NORM2 = 1 OR NORM5 = 1
     * )", because the last three characters "OR " are cut before wrapping. "7" yields " (NORM7 =
     * 1) ", and null or empty yields "".
     */
    public final String getNormWhereClause(String normCodes) {
        String strWhereClause = "";
        if (normCodes != null && normCodes.length() > 0) {
            if (normCodes.contains(",")) {
                String[] arrNormCodes = normCodes.split(",");
                for (String s : arrNormCodes) {
                    strWhereClause += "NORM" + s.trim() + " = 1 OR ";
                }
                strWhereClause = " (" + strWhereClause.substring(0, strWhereClause.length() - 3) + ")";
            } else {
                strWhereClause = " (NORM" + normCodes.trim() + " = 1) ";
            }
        }
        return strWhereClause;
    }

    /**
     * Tags are split on semicolons without trimming. Type 5 blocks match with LIKE against a
     * semicolon-wrapped tag, so "A" gives " E.SearchTags LIKE '%;A;%' ". Other types use equality,
     * so "A;B" gives " SearchTagCode = 'A' OR  SearchTagCode = 'B' ". Unlike the norm clauses, no
     * parentheses are added, and null or empty yields "".
     */
    public final String getSearchTagWhereClause(String searchTags, int searchBlockType) {
        String strWhereClause = "";
        if (searchTags != null && searchTags.length() > 0) {
            if (searchTags.contains(";")) {
                String[] arrSearchTagCodes = searchTags.split(";");
                for (String s : arrSearchTagCodes) {
                    if (searchBlockType == 5) {
                        strWhereClause += " E.SearchTags LIKE " + "'%;" + s + ";%' OR ";
                    } else
                        strWhereClause += " SearchTagCode = " + "'" + s + "' OR ";
                }

                strWhereClause = strWhereClause.substring(0, strWhereClause.length() - 3);
            } else {
                if (searchBlockType == 5)
                    strWhereClause = " E.SearchTags LIKE " + "'%;" + searchTags + ";%' ";
                else
                    strWhereClause = " SearchTagCode = " + "'" + searchTags + "'";
            }
        }

        return strWhereClause;
    }

    /**
     * Same shape as getNormWhereClause with the RetailerNorm prefix. "0,3" yields " (RetailerNorm0
     * = 1 OR RetailerNorm3 = 1 )", which is the text the "smart" deep link searches for.
     */
    public final String getRetailerNormWhereClause(String normCodes) {
        String strWhereClause = "";
        if (normCodes != null && normCodes.length() > 0) {
            if (normCodes.contains(",")) {
                String[] arrNormCodes = normCodes.split(",");
                for (String s : arrNormCodes) {
                    strWhereClause += "RetailerNorm" + s.trim() + " = 1 OR ";
                }
                strWhereClause = " (" + strWhereClause.substring(0, strWhereClause.length() - 3) + ")";
            } else {
                strWhereClause = " (RetailerNorm" + normCodes.trim() + " = 1) ";
            }
        }

        return strWhereClause;
    }

    /**
     * Returns null for null or empty input; otherwise it returns the semicolon-separated codes, or
     * a one-element array when there is no semicolon.
     */
    public final String[] getChildBlockList(String childBlockCodes) {
        String[] arrayChildList = null;
        if (childBlockCodes != null && childBlockCodes.length() > 0) {
            if (childBlockCodes.contains(";")) {
                arrayChildList = childBlockCodes.split(";");
            } else {
                arrayChildList = new String[1];
                arrayChildList[0] = childBlockCodes;
            }
        }
        return arrayChildList;
    }

    public final int getChangePwdOnNextLogon() {

        int iChangePwdOnNextLogon = 0;
        try {
            String strChangePwdOnNextLogonQuery = "SELECT ChangePwdOnNextLogon FROM XoOutletRegistration";
            // The scalar long is cast to int; any exception leaves 0, so no password change is
            // requested.
            iChangePwdOnNextLogon = (int) XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong(strChangePwdOnNextLogonQuery);
        } catch (Exception e) {
            XnappLog.logException("getChangePwdStatus", e, "DbOrderTransaction");
        }

        return iChangePwdOnNextLogon;
    }

    @Override
    public void doOkClick(int dialogFrag) {
        try {
            XnappLog.logWrite("doOkClick: " + dialogFrag, "PrincipleHome");
            // Dialog id 7 is the explore-mode login prompt shown from onResume.
            if (dialogFrag == 7) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } catch (Exception e) {
            XnappLog.logException("doOkClick", e, "PrincipleHome");
        }
    }

    @Override
    public void doCancel(int dialogFrag) {

    }

    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "PrincipleHome", 2, "NAV", false);
            // scrollViewNested is looked up again under the root layout before it gets a bottom
            // margin the size of xs_margin_L50_M35.
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            scrollViewNested = mRootLinearLayout.findViewById(R.id.scrollViewNested);

            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lparam.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.xs_margin_L50_M35));
            scrollViewNested.setLayoutParams(lparam);
        } catch (Exception e) {
            XnappLog.logException("initBottomNavigationLayoutParams::", e, "PrincipleHome");
        }
    }

    @Override
    public void onStateUpdate(InstallState installState) {

        try {
            // In update mode 2, DOWNLOADING shows progress text in the banner and clears the Later
            // label; other modes keep the banner hidden. DOWNLOADED shows the install banner in
            // mode 2. INSTALLED, CANCELED and FAILED unregister this listener, and with a null
            // manager those states fall through to the log line like any other status.
            if (installState.installStatus() == InstallStatus.DOWNLOADING) {
                if (mainApp.getmCountryDetails().getCurrentAppUpdateMode() == 2) {
                    rlInAppUpdate.setVisibility(View.VISIBLE);
                    tvAppUpdateMessage.setText(R.string.MsgTxt_AppUpdateDownloadingProgress);
                    tvAppInstall.setText(R.string.MsgTxt_AppUpdateDownloadingText);
                    tvAppInstallLater.setText("");
                } else rlInAppUpdate.setVisibility(View.GONE);

            } else if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                if (mainApp.getmCountryDetails().getCurrentAppUpdateMode() == 2)
                    popupSnackbarForCompleteUpdate();
                else rlInAppUpdate.setVisibility(View.GONE);

            } else if (installState.installStatus() == InstallStatus.INSTALLED && appUpdateManager != null) {
                appUpdateManager.unregisterListener(this);

            } else if (installState.installStatus() == InstallStatus.CANCELED && appUpdateManager != null) {
                appUpdateManager.unregisterListener(this);

            } else if (installState.installStatus() == InstallStatus.FAILED && appUpdateManager != null) {
                appUpdateManager.unregisterListener(this);

            } else
                XnappLog.logWrite("InstallStateUpdatedListener" + installState.installStatus(), "PrincipleHome");
        } catch (Exception e) {
            XnappLog.logException("onStateUpdate:", e, "PrincipleHome");
        }
    }
}
