/*
 * Provides the shared base for the app's navigation screens: toolbar, left drawer, optional bottom
 * bar, cart and notification badges, and a draggable order-value label. A subclass supplies its
 * layout through getContentViewId and its bottom-bar item through getNavigationMenuItemId. It then
 * calls initActivity with its screen name and setActionBar with the menu ids it wants shown.
 * onCreate builds the gesture detectors and collects app-wide broadcast actions into intentFilter,
 * and initActivity registers baseBroadcastReceiver with that filter, so actions meant for the
 * receiver belong in the filter before that call. The lifecycle methods record background and
 * foreground times for the pin lock, refresh the badges, and raise the cart-change and feedback
 * dialogs. The receiver either finishes the screen or hands the message to
 * handleBroadcastedMessages, which subclasses override.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnNavMenuClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.AppResources;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.BottomNavigationShiftHelper;
import com.evdenor.xnapp.xnappselfie.comms.CustomBottomNavigationView;
import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.database.DbBriefs;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSalesmanDetails;
import com.evdenor.xnapp.xnappselfie.dialog.AppUpgradeDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.FeedbackDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.dialog.NotificationDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.SortDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletRegistrationDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.vallavan.pgp.Pgp;

/**
 * Subclasses must implement getContentViewId and getNavigationMenuItemId, and must call
 * initActivity, because the broadcast receiver is registered only there. The gesture listener
 * methods serve swipe detection through dispatchTouchEvent. View.OnTouchListener serves the
 * draggable total-order-value label. IFeedBackOnSuccess lets the feedback dialog report back
 * through FeedBackSuccess.
 */
public abstract class BaseNavigationActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, Interfaces.IFeedBackOnSuccess {

    /**
     * Swipe thresholds read by onFling, in pixels and pixels per second. A fling counts only if it
     * travels at least 120 px along its main axis, drifts less than 250 px across it, and moves at
     * least 200 px/s along the main axis.
     */
    public static final int SWIPE_MIN_DISTANCE = 120;
    public static final int SWIPE_MAX_OFF_PATH = 250;
    public static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Static, so it is shared by every screen built on this class. onBackPressed sets it after
     * leaving a screen, and onRestart reads and clears it, so returning to the previous screen
     * through Back does not count as coming back from the background for the pin lock.
     */
    public static boolean backPressed = false;
    /**
     * Rebuilt from the activity's resources in each onCreate and shared statically. setActionBar
     * and setBottomNavigationColor read theme colours through it, so it must be set before those
     * run.
     */
    public static AppResources resources;
    /**
     * Millisecond wall-clock stamps for the pin lock. onPause writes whenBackground and onRestart
     * writes whenForeground and compares the two. showLockScreen sets both back to 0, and 0 in
     * whenBackground means no pause has been recorded yet.
     */
    public long whenForeground;
    public long whenBackground;
    public Toolbar toolbarHeader;
    public TextView mTitle;
    public ActionBarDrawerToggle toggle;
    public XnappSelfieMain mainApp;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True when the server footer setting is 1 or 2. Setting 1 keeps the bottom bar visible with
     * no scroll behaviour. Setting 2 lets a fling hide it on the TCStatusActivity screen.
     */
    public boolean isFooterEnabled;
    /**
     * Created in onCreate only when in-app update is enabled and null otherwise. showDialog uses
     * it only behind the same enable check.
     */
    public AppUpdateManager appUpdateManager;
    public CustomBottomNavigationView bottomNavigationView;
    public ImageView ivNavigationLogo;
    /**
     * Holds the action view of whichever badge item prepareToolbarHeaderMenu handled last, cart or
     * notification. The count and icon views are read from it straight after it is set.
     */
    public RelativeLayout notifCount;
    /**
     * Cart badge count view; it stays null unless MENU_ITEM_CART was passed to
     * prepareToolbarHeaderMenu. initItemTaken checks it for null before writing the count.
     */
    public TextView tvItemCount;
    public TextView tvNCount;
    public ImageView imgCart;
    public ImageView imgNotification;
    public IntentFilter intentFilter;
    /**
     * Set to true in setActionBar only for screens that show the menu icon rather than the back
     * arrow. It keeps its default false when no drawer toggle is created, so
     * initNotificationCount, which it guards, only touches toggle when toggle exists.
     */
    public boolean showNotfication;
    public DrawerLayout mNavDrawerLeft;
    public NavigationView navigationView;
    /**
     * Fed by onTouch for the total-order-value label. Because its listener is SingleTapConfirm,
     * onTouchEvent returns true only on a tap-up, which is how a tap is told apart from a drag.
     */
    public GestureDetector gestureDetector;
    /**
     * Drag state for the order-value label. mPosX and mPosY hold the view position, and
     * mLastTouchX and mLastTouchY hold the last raw pointer position, as recorded by onTouch.
     */
    public float mPosX;
    public float mPosY;
    public float mLastTouchX;
    public float mLastTouchY;
    public ViewGroup mRrootLayout;
    /**
     * Read by the Home footer handler: when true, tapping the already selected Home item still
     * broadcasts the home action.
     */
    public boolean onSearchScreen;
    public ViewGroup mRootLinearLayout;
    public TextView tvTotalOrderValue;
    public TextView tvSyncInProgress;
    public ImageView imgHelp;
    public BlOutletMapping mblOutletMapping;
    /**
     * Swipe detector that uses this activity as its listener. dispatchTouchEvent feeds it every
     * event unless isDispatchTouchEvent routes events to onDispatchTouchEvent instead.
     */
    public GestureDetector gesture;
    public boolean isPreventRefresh = false;
    public String strParamID;
    /**
     * Menu and drawer ids gathered under one set of names for the switch statements below. Each is
     * a final field set from a constant, so it can serve as a case label. NAV_ITEM_ALL is not a
     * resource id; prepareNavigationViewMenu treats it as a request to touch every built-in drawer
     * item.
     */
    public final int MENU_ITEM_ADD = R.id.action_add, MENU_ITEM_CART = R.id.action_cart,
            MENU_ITEM_RIGHT_ARROW = R.id.action_rightarrow,
            MENU_ITEM_NOTIFICATION = R.id.action_notification,
            MENU_ITEM_ACCOUNT_EDIT = R.id.action_accountedit,
            MENU_ITEM_HISTORY = R.id.action_history,
            NAV_ITEM_LOGOUT = R.id.nav_logout,
            NAV_ITEM_SWITCH_APP = R.id.nav_switch_app,
            NAV_ITEM_HELP = R.id.nav_help,
            NAV_ITEM_PAYMENT = R.id.nav_payment,
            NAV_ITEM_PROFILE = R.id.nav_profile,
            NAV_ITEM_ORDER_HISTORY = R.id.nav_Order_history,
            NAV_ITEM_SETTINGS = R.id.nav_settings,
            NAV_ITEM_SHOP_BY_CATEGORY = R.id.nav_shopByCategory,
            NAV_ITEM_CONTACT_US = R.id.nav_contactus,
            NAV_ITEM_PROMOTION = R.id.nav_promotion,
            NAV_ITEM_NOTIFICATION = R.id.nav_notification,
            NAV_ITEM_HOME = R.id.nav_home,
            NAV_ITEM_ALL = 100,
            NAV_ITEM_FAVOURITE=R.id.nav_favourite,
            NAV_ITEM_BRIEFS = R.id.nav_Briefs,
            NAV_ITEM_LANDING_PAGE=R.id.nav_landing_page,
            MENU_ITEM_HELP = R.id.action_help, MENU_ITEM_SORT = R.id.action_sort,
            MENU_ITEM_CHAT = R.id.action_chat, MENU_ITEM_FILTER = R.id.action_filter,
            MENU_ITEM_CLEAR_FILTER = R.id.action_clear_filter,MENU_ITEM_ORDER_COMPARISON=R.id.action_comparison,
            MENU_ITEM_PDF_SHARE=R.id.action_share_pdf,MENU_ITEM_PDF_VIEW=R.id.action_view,
            MENU_ITEM_SHARE=R.id.action_share,NAV_ITEM_WALLET_TRANSACIONS=R.id.nav_wallet,
            NAV_ITEM_LOYALTY_POINT=R.id.nav_loyalty,NAV_ITEM_SHOP_BY_PROVIDER=R.id.nav_shopByProvider,
            MENU_ITEM_FEED_BACK=R.id.action_feedback;

    /**
     * When a subclass sets this to true, dispatchTouchEvent returns onDispatchTouchEvent's answer
     * instead of running swipe detection.
     */
    public boolean isDispatchTouchEvent = false;
    /**
     * Screen name passed to initActivity, and the empty string until then. It is compared with
     * literal names such as PrincipleList, PrincipleHome and OrderTaking, and with mainApp's
     * foreground name, to decide which screen shows dialogs or finishes on broadcasts.
     */
    public String strClassName = "";
    /**
     * When a subclass sets this action name, initActivity broadcasts it with
     * strActivityInstanceKey and also listens for it. The receiver then finishes every instance
     * whose key differs from the sender's, so only the newest instance of that screen survives.
     */
    public String strPrevInstanceFinishAction = "";
    public String strActivityInstanceKey = "";
    /**
     * True between onResume and onPause.
     */
    public boolean mbIsActivityVisible = false;
    /**
     * Static list of extra drawer entries, shared by all screens. setActionBar adds them to the
     * drawer and onNavItemSelected matches them by id and title. It is cleared on logout, reset
     * and the other restart broadcasts.
     */
    public static ArrayList<SearchBlockType> arrayListBlockType = new ArrayList<>();
    public final int MENU_ITEM_PROMO_DETAILS = R.id.action_promo_details;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything after super runs in one try block. A failure logs and can leave later fields
        // unset, such as intentFilter, resources or appUpdateManager, which is why onResume and
        // onPause fetch mainApp again when it is still null.
        try {
            onSearchScreen = false;
            // Runs first, because every later findViewById in this class assumes the subclass
            // layout is in place.
            setContentView(getContentViewId());

            // Swipe detector with this activity as listener, used by dispatchTouchEvent and
            // onFling.
            gesture = new GestureDetector(this);

            // Tap detector for the order-value label; see SingleTapConfirm.
            gestureDetector = new GestureDetector(this, new SingleTapConfirm());

            mainApp = XnappSelfieMain.getInstance();

            // Footer values 1 and 2 both enable the bottom bar. Any other value, such as 0, leaves
            // isFooterEnabled false, so onStart, showBottomNavigation and hideBottomNavigation do
            // nothing.
            isFooterEnabled = mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1
                    || mainApp.getPrincipleParameters().getiEnableFooterMenu() == 2;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Locks every screen built on this class to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            mblOutletMapping = new BlOutletMapping(this);
            // Collects the app-wide actions that baseBroadcastReceiver handles. Registration
            // happens later, in initActivity. setTotalOrderValueLayout and initActivity add more
            // actions before that registration.
            intentFilter = new IntentFilter();


            // Each action below maps to a branch in baseBroadcastReceiver. Actions with no branch
            // of their own reach handleBroadcastedMessages.
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.logout");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.shopbycategory");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.home");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.notification");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.forcedownload");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.reset");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.languagechange");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.productimage");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.promotionimage");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.changeoutlet");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.outletmappingchanged");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.logout");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.custom.nvaitem");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.switchProvider");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.syncstarted");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.synccompleted");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.msg.couponimage");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.productAppSearch");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.authenticateswagger");
            // Removes the action bar shadow when the theme supplies an action bar.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(0f);
            }

            // Wraps the plain resources from super.getResources() so colour lookups go through
            // AppResources.
            resources = new AppResources(super.getResources());


            // Only with this setting equal to 1 does appUpdateManager exist. showDialog checks the
            // same setting before using it.
            if (mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1) {
                // Creates instance of the manager.
                appUpdateManager = AppUpdateManagerFactory.create(this);
            }
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "BaseNavigation");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // mainApp can still be null here if onCreate threw before assigning it.
        if (mainApp == null) {
            mainApp = XnappSelfieMain.getInstance();
        }
        // Marks the app as in front and records this screen's name. The dialog checks below, and
        // the cart-update branch of the receiver, compare strClassName with this value so that
        // only the visible screen shows them.
        mainApp.setAppInBackground(false);
        mainApp.setActivityInForeground(strClassName);

        mbIsActivityVisible = true;

        try {
            // With an initialised singleton, the notification and cart badges are refreshed.
            // Otherwise the app's own launch intent is started with CLEAR_TOP, which returns to
            // the launcher screen, and this screen carries on with the remaining checks.
            if (mainApp.isInitialized()) {
                initNotificationCount();
                initItemTaken();
            } else {
                Intent i = getBaseContext().getPackageManager().
                        getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            // The receiver stores an order number here when a status-5 push arrives while the app
            // is in the background or on PrincipleList. The first other screen to resume shows it
            // once and clears it to the empty string, so a later resume does not show it again.
            if (!mainApp.getPendingOrderChangesNotificationForDocNo().isEmpty()) {
                if (!strClassName.equals("PrincipleList")) {
                    XnappLog.logWrite("onResume: PushNotification " + strClassName, "BaseNavigation", 2, "NAV", false);

                    FragmentManager fm = getSupportFragmentManager();
                    NotificationDlgFragment notificationDlgFragment = NotificationDlgFragment.newInstance(mainApp.getPendingOrderChangesNotificationForDocNo());
                    notificationDlgFragment.show(fm, "fragment_notification");
                    mainApp.setPendingOrderChangesNotificationForDocNo("");
                }
            }

            // Shows the cart-changed dialog once when the current outlet mapping is flagged as
            // updated. The receiver builds the same dialog for type-4 notifications, so changes to
            // one copy must be mirrored in the other.
            if (!strClassName.equals("PrincipleList") && strClassName.equals(mainApp.getActivityInForeground())) {
                if (mainApp.getCurrOutletMappingDetails().getIsCartUpdated() == 1) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    View layout = null;
                    LayoutInflater inflater = LayoutInflater.from(this);
                    int salesmanId = mainApp.getCurrOutletMappingDetails().getCartUpdateSalesmanId();
                    // A non-zero salesman id selects the cart-update layout with that salesman's
                    // photo. Id 0 reuses the app-upgrade layout with a cart-changed message, a
                    // generic alert title and the Later button hidden, so OK is the only way out.
                    if (salesmanId != 0) {

                        Cursor c = null;
                        layout = inflater.inflate(R.layout.dlg_cart_update, null);
                        c = DbSalesmanDetails.getSalesmanImageById(mainApp.getDistributorId(), salesmanId);
                        try {
                            if ((c != null) && (c.moveToFirst())) {
                                // Reads the image URL from the first cursor row. An empty URL or
                                // an empty cursor leaves the layout's own image in place.
                                String salesmanImage = c.getString(c.getColumnIndex("SalesmanImageURL"));
                                if (!TextUtils.isEmpty(salesmanImage)) {
                                    // The ModifiedDateTime column is the Glide cache signature, so
                                    // when the salesman row changes, the image is fetched again
                                    // instead of served from cache.
                                    Glide.with(this)
                                            .load(salesmanImage)
                                            .apply(RequestOptions.circleCropTransform())
                                            .apply(RequestOptions.placeholderOf(R.drawable.default_profile))
                                            .apply(RequestOptions.signatureOf(new ObjectKey(c.getString(c.getColumnIndex("ModifiedDateTime")))))
                                            .into((ImageView) layout.findViewById(R.id.imgProfile));
                                }
                            }
                        } catch (Exception ex) {
                            XnappLog.logException("onResume - load salesman img", ex, "BaseNavigation");
                        } finally {
                            // Closed in finally, so the cursor is released even if loading the
                            // image throws.
                            if (null != c && !c.isClosed())
                                c.close();
                        }
                    } else {
                        layout = inflater.inflate(R.layout.dlg_frag_app_upgrade, null);
                        TextView txtview = (TextView) layout.findViewById(R.id.tvMessage);
                        txtview.setText(getString(R.string.MsgText_Cart_Changed));
                        TextView txtTitle = (TextView) layout.findViewById(R.id.tvtitle);
                        txtTitle.setText(getString(R.string.LblText_alert));
                        layout.findViewById(R.id.btnLater).setVisibility(View.GONE);
                    }

                    // Recomputes the order value for the current distributor before the dialog
                    // appears, since the cart contents changed.
                    BlOrderTransaction mblOrderTransaction = new BlOrderTransaction(BaseNavigationActivity.this);
                    mblOrderTransaction.calculateOrderValue(mainApp.getDistributorId());
                    (layout.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK opens the order summary only when the cart count query (mode 1)
                            // is non-zero and this screen is not OrderTaking. It dismisses the
                            // dialog in every case.
                            if (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1) != 0) {
                                if (!strClassName.equals("OrderTaking")) {
                                    XnappLog.logWrite("cart changed", "PrincipleHome", 2, "NAV", false);
                                    Intent mIntent = new Intent(BaseNavigationActivity.this, OrderSummaryActivity.class);
                                    startActivity(mIntent);
                                }
                            }
                            alertDialog.dismiss();
                        }
                    });

                    // Transparent window background so only the inflated layout's own shape shows.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Clears the updated flag in the database and in memory before showing the
                    // dialog, so later resumes and broadcasts do not raise it again.
                    DbOutletMapping.updateCartTransactionUpdatedStatus(mainApp.getCurrOutletMappingDetails().getDistributorId(), 0);
                    mainApp.getCurrOutletMappingDetails().setIsCartUpdated(0);
                    alertDialog.setView(layout);
                    alertDialog.show();
                }
            }

            // When an order has been delivered, asks for feedback. FeedBackSuccess resets the
            // delivered flag once feedback is sent, so the prompt keeps appearing on resume until
            // then.
            if (!strClassName.equals("PrincipleList") && strClassName.equals(mainApp.getActivityInForeground())) {
                if (mainApp.getIsOrderDelivered() == 1) {
                    CheckAndDisplayOrderFeedback();
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "BaseNavigation");
        }
    }

    /**
     * Total Order Values Layout parameters and intent filters added
     */
    public void setTotalOrderValueLayout() {
        try {
            // Does nothing unless the cart indicator is enabled. tvTotalOrderValue stays null in
            // that case, and setTotalOrderValueOnTxtView is guarded by the same setting.
            if (mainApp.getPrincipleParameters().getEnableCartIndicator() == 1) {
                mRrootLayout = (ViewGroup) findViewById(R.id.root);
                tvTotalOrderValue = (TextView) mRrootLayout.findViewById(R.id.tvTotalOrderValue);

                // The label is placed with FrameLayout parameters, so its parent in the root
                // layout must be a FrameLayout for these parameters to apply.
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                params.gravity = Gravity.BOTTOM | Gravity.END;

                // The bottom margin is in pixels: 130 when the footer is always shown (setting 1),
                // so the label clears the bottom bar, and 100 otherwise.
                params.setMargins(0, 0, 0, mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1 ? 130 : 100);
                tvTotalOrderValue.setLayoutParams(params);
                // onTouch handles both the tap that opens the cart and the drag that moves the
                // label.
                tvTotalOrderValue.setOnTouchListener(this);
                // Added to the filter here, so this method must run before initActivity registers
                // the receiver for the total-value update broadcast to arrive.
                intentFilter.addAction("com.evdenor.xnappselfie.intentaction.totalordervalue");
            }

        } catch (Exception e) {
            XnappLog.logException("setTotalOrderValueLayout", e, "BaseNavigation");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // A confirmed single tap opens the cart. Anything else falls through to the drag handling,
        // and the method returns true either way, so the label consumes all its touches.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            XnappLog.logWrite("TotalOrderValue selected  - onTouch ", "BaseNavigation", 2, "NAV", false);
            // Explore mode gets a guest-mode toast instead of the cart. Otherwise the summary
            // opens only when the cart count query (mode 1) is above zero, and an empty cart gets
            // its own toast.
            if (mainApp.getIsExploreMode() == 1) {
                Toast.makeText(BaseNavigationActivity.this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
            } else {
                if (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1) > 0) {
                    Intent i = new Intent(BaseNavigationActivity.this, OrderSummaryActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(BaseNavigationActivity.this, getResources().getString(R.string.TextMsg_cartEmpty), Toast.LENGTH_SHORT).show();
                }
            }

            return true;
        } else {
            final int action = motionEvent.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                // On press, records the label's current position and the raw screen position of
                // the finger. Raw coordinates are used because the label itself moves, which would
                // shift view-relative coordinates.
                case MotionEvent.ACTION_DOWN:

                    final float x = motionEvent.getRawX();
                    final float y = motionEvent.getRawY();

                    mPosX = view.getX();
                    mPosY = view.getY();

                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;

                // Each move shifts the label by the raw pointer delta since the last event.
                // mLastTouch is updated even when the move is rejected, so a rejected step is
                // dropped rather than added to the next one.
                case MotionEvent.ACTION_MOVE:
                    final float xm = motionEvent.getRawX();
                    final float ym = motionEvent.getRawY();

                    // Calculate the distance moved
                    final float dx = xm - mLastTouchX;
                    final float dy = ym - mLastTouchY;

                    mLastTouchX = xm;
                    mLastTouchY = ym;

                    // The candidate rectangle must lie inside the root layout, with its bottom
                    // padded by 120 px when the footer is always shown. Example: root 1080x1920,
                    // label 60 px tall at y=1700 moved by dy=50 gives top 1750 and bottom 1810,
                    // plus 120 is 1930, which exceeds 1920, so the label stays put.
                    final Rect dropBounds = new Rect(0, 0, mRrootLayout.getWidth(), mRrootLayout.getHeight());
                    final int lefr = (int) (tvTotalOrderValue.getX() + dx);
                    final int top = (int) (tvTotalOrderValue.getY() + dy);
                    final int right = lefr + tvTotalOrderValue.getWidth();
                    final int bottom = top + tvTotalOrderValue.getHeight();
                    final boolean inBounds = dropBounds.contains(lefr, top, right, mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1 ? (bottom + 120) : bottom);

                    if (inBounds) {
                        // Set the new position
                        mPosX += dx;
                        mPosY += dy;

                        view.setX(mPosX);
                        view.setY(mPosY);
                    }
                    break;
            }
        }

        return true;
    }


    @Override
    public void onRestart() {
        super.onRestart();
        try {
            if (mainApp == null) {
                mainApp = XnappSelfieMain.getInstance();
            }

            mainApp.setAppInBackground(false);
            // This preference is true while the lock screen is up (see showLockScreen), and the
            // timeout check is skipped then so the lock is not stacked twice.
            boolean isLockScreen = AppConfig.getPreference(BaseNavigationActivity.this, "isLockScreen");
            if (!isLockScreen) {
                whenForeground = System.currentTimeMillis();
                // Locks only when the pin is enabled, the return is not through Back, and a pause
                // was recorded. Example: with a timeout of 300000 compared against the millisecond
                // gap, a pause at 1,000,000 and restart at 1,400,000 gives 400000, which triggers
                // showLockScreen.
                if (mainApp.isPinLockEnabled() && !backPressed) {
                    if (whenBackground > 0 && (whenForeground - whenBackground) >= mainApp.getTimeOut()) {
                        showLockScreen();
                    }
                }

                // Consumes the Back flag so that only the first restart after a Back press skips
                // the lock check.
                if (backPressed) {
                    backPressed = false;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onRestart", e, "BaseNavigation");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Re-selects this screen's bottom-bar item each time it becomes visible, because the
            // bar is rebuilt per screen and may show another screen's selection.
            if (isFooterEnabled) {
                updateNavigationBarState();
            }
        } catch (Exception e) {
            XnappLog.logException("onStart", e, "BaseNavigation");
        }
    }

    public final void updateNavigationBarState() {
        try {
            int actionId = getNavigationMenuItemId();
            // The id comes from the subclass; 0 means no item should look selected.
            selectBottomNavigationBarItem(actionId);
        } catch (Exception e) {
            XnappLog.logException("updateNavigationBarState", e, "BaseNavigation");
        }
    }

    public void selectBottomNavigationBarItem(int itemId) {
        try {
            if (bottomNavigationView != null) {
                Menu menu = bottomNavigationView.getMenu();
                // With id 0, the two-state tint set by setBottomNavigationColor is replaced with
                // the clr_bootm_navtext list for icons and text, once per loop pass. Any other id
                // checks the first matching item and stops. An id matching no item leaves the bar
                // unchanged.
                for (int i = 0, size = menu.size(); i < size; i++) {
                    MenuItem item = menu.getItem(i);
                    if (itemId == 0) {
                        bottomNavigationView.setItemIconTintList(getResources().getColorStateList(R.color.clr_bootm_navtext));
                        bottomNavigationView.setItemTextColor(getResources().getColorStateList(R.color.clr_bootm_navtext));
                    } else {
                        boolean shouldBeChecked = item.getItemId() == itemId;
                        if (shouldBeChecked) {
                            item.setChecked(true);
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            XnappLog.logException("selectBottomNavigationBarItem", e, "BaseNavigation");
        }
    }

    /**
     * Returns the bottom-bar item id for this screen, or 0 for none; see
     * selectBottomNavigationBarItem.
     */
    public abstract int getNavigationMenuItemId();


    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the try block, so the flag is reset even if the rest of this method
        // fails.
        mbIsActivityVisible = false;
        try {
            if (mainApp == null) {
                mainApp = XnappSelfieMain.getInstance();
            }
            // Marks the app as backgrounded and blanks the foreground name, so while paused the
            // receiver's check that strClassName equals the foreground name fails and no cart
            // dialog is raised.
            mainApp.setAppInBackground(true);
            mainApp.setActivityInForeground("");
            // The pause time is recorded only with the pin lock on, not on the screen titled as
            // the principle list, and not while the lock screen is up. It is also written to
            // shared preferences under whenBackground.
            if (mainApp.isPinLockEnabled() && !getTitle().equals(getString(R.string.title_PrincipleList))) {
                boolean isLockScreen = AppConfig.getPreference(this, "isLockScreen");
                if (!isLockScreen) {
                    whenBackground = System.currentTimeMillis();
                    AppConfig.updateSharedPreference(this, "whenBackground", whenBackground);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onPause", e, "BaseNavigation");
        }
    }

    /**
     * Builds the toolbar, drawer and bottom bar for a screen. bIsToolbarSelected gates
     * toolbarItemIds, showToolbarMenuCart gates the bottom bar and cart icon, and bSearchView
     * wires the search field. arrNavMenuListIds lists drawer items to hide and
     * arrBottomNavMenuListIds lists drawer items to show. Any exception is logged and leaves the
     * rest of the setup undone.
     */
    public void setActionBar(boolean bIsToolbarSelected, int[] toolbarItemIds, boolean showToolbarMenuCart, int[] toolbarMenuListIds,
                             boolean bSearchView, String strTitle, int[] arrBottomNavMenuListIds, int[] arrNavMenuListIds) {
        try {
            // The sync label's starting visibility follows the app's background-sync flag. The
            // syncstarted and synccompleted broadcasts toggle it afterwards.
            tvSyncInProgress = (TextView) findViewById(R.id.tvSyncInProgress);
            if (tvSyncInProgress != null) {
                if (!mainApp.isBackgroundSyncInProgress()) {
                    tvSyncInProgress.setVisibility(View.GONE);
                } else {
                    tvSyncInProgress.setVisibility(View.VISIBLE);
                }
            }
            toolbarHeader = (Toolbar) findViewById(R.id.toolbar);
          // The principle-list screen keeps the toolbar colour from its layout; every other title
          // gets the theme background colour.
          if(!strTitle.equalsIgnoreCase(getResources().getString(R.string.title_PrincipleList))) {
                toolbarHeader.setBackgroundColor(resources.getColor(R.color.ul_theme_background));
            }
            mTitle = (TextView) toolbarHeader.findViewById(R.id.toolbar_title);
            // Inflates the full base menu. Items are later revealed by prepareToolbarHeaderMenu or
            // removed by the checks below, so every toolbar id used here must exist in
            // base_navigation.
            toolbarHeader.inflateMenu(R.menu.base_navigation);
            mTitle.setText(strTitle);
            mNavDrawerLeft = (DrawerLayout) findViewById(R.id.drawer_layout);
            // CartSelectionActivity gets no drawer toggle. toggle stays null and showNotfication
            // stays false there.
            if (!strClassName.equalsIgnoreCase("CartSelectionActivity")) {
                toggle = new ActionBarDrawerToggle(this, mNavDrawerLeft, toolbarHeader,
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                mNavDrawerLeft.setDrawerListener(toggle);
                // The built-in drawer icon is turned off and a custom icon is set instead. The
                // listed detail screens, matched by localized title or by class name, get a back
                // arrow and no notification badge; all others get the menu icon and the badge.
                toggle.setDrawerIndicatorEnabled(false);
                if (strTitle.equalsIgnoreCase(getResources().getString(R.string.inputOrder_header)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.title_myprofile)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.title_activity_helpfaq)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LbTxt_TC)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LbTxt_PrivacyPolicy)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LblMenu_item_Briefs)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LBTxtFilter)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LBTxtHistory)) ||
                        strClassName.equalsIgnoreCase("OrderHierarchyList") ||
                        strClassName.equalsIgnoreCase("Brand") ||
                        strClassName.equalsIgnoreCase("BriefDetails") ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.title_activity_Promo_applied_Details))) {
                    toggle.setHomeAsUpIndicator(R.mipmap.ic_leftarrow);
                    showNotfication = false;

                } else {
                    toggle.setHomeAsUpIndicator(R.mipmap.ic_menu);
                    showNotfication = true;
                }
                toggle.syncState();
                // Must list the same screens as the icon check above. Back-arrow screens map the
                // navigation button to onBackPressed; menu-icon screens toggle the left drawer.
                if (strTitle.equalsIgnoreCase(getResources().getString(R.string.inputOrder_header)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.title_myprofile)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.title_activity_helpfaq)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LbTxt_TC)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LbTxt_PrivacyPolicy)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LblMenu_item_Briefs)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LBTxtFilter)) ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.LBTxtHistory)) ||
                        strClassName.equalsIgnoreCase("OrderHierarchyList") ||
                        strClassName.equalsIgnoreCase("Brand") ||
                        strClassName.equalsIgnoreCase("BriefDetails") ||
                        strTitle.equalsIgnoreCase(getResources().getString(R.string.title_activity_Promo_applied_Details))) {
                    toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                            if (drawer.isDrawerOpen(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                            } else {
                                drawer.openDrawer(GravityCompat.START);
                            }

                        }
                    });
                }
            }
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView != null) {
                try {
                    String strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    if (strVersion.contains("B")) {
                        String strBuildNo = strVersion.substring(strVersion.lastIndexOf(".") + 1);
                        String strAppVersion = strVersion.substring(0, strVersion.lastIndexOf("B"));
                        strVersion = strAppVersion + strBuildNo;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Shows the bundled logo at once. The provider logo loaded by Glide at the end of
                // this method replaces it, with the bundled logo as placeholder.
                ivNavigationLogo = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.ivNavigationLogo);
                ivNavigationLogo.setImageResource(R.mipmap.app_logo);

                // Hides run before shows, so an id in both lists ends visible. Example:
                // NAV_ITEM_ALL in arrNavMenuListIds hides every built-in item, and
                // arrBottomNavMenuListIds then turns back on just the ones listed.
                if (arrNavMenuListIds != null)
                    prepareNavigationViewMenu(navigationView.getMenu(), arrNavMenuListIds, false);

                if (arrBottomNavMenuListIds != null)
                    prepareNavigationViewMenu(navigationView.getMenu(), arrBottomNavMenuListIds, true);

                // The switch-app item is always hidden, whatever the id lists say.
                final MenuItem navSwitchApp = navigationView.getMenu().findItem(R.id.nav_switch_app);
                if (navSwitchApp != null)
                    navSwitchApp.setVisible(false);

                // Appends the dynamic block-type entries each time a screen builds its drawer.
                if (arrayListBlockType != null && arrayListBlockType.size() > 0) addMenuItemInNavMenuDrawer();

                // Drawer clicks go through onNavItemSelected, which subclasses may override.
                navigationView.setNavigationItemSelectedListener(
                        new OnNavMenuClickListener() {

                            @Override
                            public boolean onCustomNavMenuClick(MenuItem item) {
                                return BaseNavigationActivity.this.onNavItemSelected(item);
                            }

                        });

            }

            // Reapplies titles from the current, locale-wrapped resources after the menu has been
            // prepared.
            setTitleForNavItems(navigationView.getMenu());

            // The bottom bar exists only when the footer is enabled and the screen asked for the
            // cart. Otherwise bottomNavigationView stays null and the show and hide helpers only
            // log.
            if (isFooterEnabled && showToolbarMenuCart) {

                bottomNavigationView = (CustomBottomNavigationView) findViewById(R.id.bottom_navigation);

                // With setting 1 the bar is forced visible and its CoordinatorLayout behaviour is
                // removed, so nothing moves it with scrolling. With setting 2 its visibility is
                // left to the layout and to onFling.
                if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1) {
                    bottomNavigationView.setVisibility(View.VISIBLE);
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                            bottomNavigationView.getLayoutParams();
                    layoutParams.setBehavior(null);
                }
                BottomNavigationShiftHelper.disableShiftMode(bottomNavigationView);
                // The listener runs before the tapped item becomes selected, so getSelectedItemId
                // still names the previous item. Comparing the two makes re-tapping the current
                // item a no-op in most branches.
                bottomNavigationView.setOnNavigationItemSelectedListener(
                        new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                int id = item.getItemId();
                                XnappLog.logWrite("Bottom Navigation Selected item :" + item.getTitle(), "BaseNavigation", 2, "NAV", false);
                                // When the help key marks the shop-cart screen, the distributor
                                // selection is reset before any footer action runs.
                                // onNavItemSelected does the same for drawer taps.
                                if (AppConfig.readSharedPreferences(BaseNavigationActivity.this, "HELP_KEY").equalsIgnoreCase("XS_SHOPCART")) {
                                    mblOutletMapping.resetDistributor();
                                }
                                switch (id) {
                                    case R.id.nav_footer_help:
                                        if (bottomNavigationView.getMenu().findItem(bottomNavigationView.getSelectedItemId()) != item) { //this item is not selected
                                            Intent intent = new Intent(BaseNavigationActivity.this, HelpMainActivity.class);
                                            // Request code 5 is used for Help from the footer, the
                                            // toolbar and the drawer alike.
                                            startActivityForResult(intent, 5);
                                        }
                                        break;
                                    case R.id.nav_footer_profile:
                                        // Explore mode blocks the profile with a guest-mode toast,
                                        // even on re-tap.
                                        if (mainApp.getIsExploreMode() == 1) {
                                            Toast.makeText(BaseNavigationActivity.this,
                                                    getResources().getString(R.string.TxtMsg_appGuestMode),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (bottomNavigationView.getMenu().findItem(bottomNavigationView.getSelectedItemId()) != item) {
                                                startActivity(new Intent(BaseNavigationActivity.this, ProfileActivity.class));
                                            }
                                        }
                                        break;
                                    case R.id.nav_footer_promotion:
                                        if (bottomNavigationView.getMenu().findItem(bottomNavigationView.getSelectedItemId()) != item) { //this item is not selected
                                            Intent promotionListIntent = new Intent(BaseNavigationActivity.this, PromotionListActivity.class);
                                            startActivity(promotionListIntent);
                                        }
                                        break;
                                    case R.id.nav_footer_home:
                                        // Home is broadcast even on re-tap when this screen is not
                                        // PrincipleHome, shows the product title, or is in search.
                                        // The receiver finishes every screen except PrincipleList
                                        // and PrincipleHome, which handle it themselves, so the
                                        // stack unwinds to home.
                                        if (bottomNavigationView.getMenu().findItem(bottomNavigationView.getSelectedItemId()) != item
                                                || !strClassName.equals("PrincipleHome")
                                                || mTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.LbTxt_Product))
                                                || onSearchScreen) {
                                            sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.home"));

                                        }
                                        break;
                                    case R.id.nav_footer_shopByCategory:
                                        if (bottomNavigationView.getMenu().findItem(bottomNavigationView.getSelectedItemId()) != item)
                                            sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.shopbycategory"));
                                        break;

                                }
                                // Returning true lets the bar mark the tapped item as selected.
                                return true;
                            }
                        });

                // With the bottom bar shown, Help is reached from the footer, so the toolbar Help
                // item is removed.
                if (bottomNavigationView != null && showToolbarMenuCart)
                    toolbarHeader.getMenu().removeItem(R.id.action_help);
                // Applies the two-state checked and unchecked colours to icons and text.
                setBottomNavigationColor(bottomNavigationView);

            }

            // Reveals the requested toolbar items; this must run before the cart and notification
            // listeners below, since it creates imgCart and imgNotification.
            if (bIsToolbarSelected) {
                prepareToolbarHeaderMenu(toolbarHeader.getMenu(), toolbarItemIds);
            }

            // Toolbar clicks are routed to onToolBarMenuItemSelected, which subclasses may
            // override.
            toolbarHeader.setOnMenuItemClickListener(new OnToolbarClickListener() {
                @Override
                public boolean onCustomMenuItemClick(MenuItem item) {
                    return BaseNavigationActivity.this.onToolBarMenuItemSelected(item);
                }
            });


            // These screens never show toolbar Help, whatever toolbarItemIds contained.
            if (strTitle.equalsIgnoreCase(getResources().getString(R.string.LblMenu_item_help)) ||
                    strTitle.equalsIgnoreCase(getResources().getString(R.string.title_contactus)) ||
                    strTitle.equalsIgnoreCase(getResources().getString(R.string.title_CartSelectionActivity)) ||
                    strTitle.equalsIgnoreCase(getResources().getString(R.string.LBTxtFilter))||
                    strTitle.equalsIgnoreCase(getResources().getString(R.string.title_activity_Promo_applied_Details))) {
                toolbarHeader.getMenu().removeItem(R.id.action_help);
            }

            //hide payment item if disabled from server.
            if (mainApp.getPrincipleParameters().getiEnablePaymentHistory() != 1) {
                // The server toggles below remove drawer items after prepareNavigationViewMenu has
                // run, so removal wins even when a screen asked to show the item.
                navigationView.getMenu().removeItem(R.id.nav_payment);
            }

            // hide wallet transactions if disabled
            if(mainApp.getPrincipleParameters().getDisplayWalletTransactions()==0)
            {
                navigationView.getMenu().removeItem(R.id.nav_wallet);
            }
            // hide loyalty points if disabled
            if(mainApp.getPrincipleParameters().getEnableLoyaltyPoints()==0)
            {
                navigationView.getMenu().removeItem(R.id.nav_loyalty);
            }

            //check if only one provider mapped depending on this show/hide shop by provider menu item.
            if (mainApp.getArrOutletMappingDetails().size() == 1) {
                // With exactly one outlet mapping there is no other provider to shop from, so the
                // shop-by-provider item is removed.
                navigationView.getMenu().removeItem(R.id.nav_shopByProvider);
            }

            if (mainApp.getPrincipleParameters().getiEnableEMerchandizing() == 0 || DbBriefs.getTasksCount() == 0) {
                // Briefs are removed when e-merchandising is off or the database holds no tasks.
                navigationView.getMenu().removeItem(R.id.nav_Briefs);
            }
            if(mainApp.getPrincipleParameters().getExternalLandingPageURL().isEmpty() ) { //external link not set from parameters, so the menu item is not displayed
                // The landing-page item exists only when the server supplied an external URL.
                navigationView.getMenu().removeItem(R.id.nav_landing_page);
            }

            // The search view must be present in the toolbar menu as action_search. Its text
            // colour and icons are restyled, and every text change is passed to onBtnSearch.
            // Submit returns false, leaving the SearchView's default submit handling in place.
            if (bSearchView) {
                SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(toolbarHeader.getMenu().findItem(R.id.action_search));
                EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
                ImageView btnSearchView = (ImageView) mSearchView.findViewById(R.id.search_button);
                ImageView searchClose = (ImageView) mSearchView.findViewById(R.id.search_close_btn);

                searchEditText.setTextColor(getResources().getColor(R.color.clr_black));
                btnSearchView.setImageResource(R.mipmap.ic_search);
                searchClose.setImageResource(R.mipmap.ic_delete);

                mSearchView.setOnQueryTextListener(
                        new SearchView.OnQueryTextListener() {
                            public boolean onQueryTextChange(String query) {
                                onBtnSearch(query);
                                return false;
                            }

                            public boolean onQueryTextSubmit(String query) {

                                return false;
                            }

                        });

            }
            // imgCart exists only when MENU_ITEM_CART was prepared. The notification listener is
            // nested here, so it is attached only when the cart badge also exists.
            if (imgCart != null) {
                imgCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Order of checks: explore mode shows a toast. With provider switching
                        // enabled and items from other providers (count mode 2), the
                        // cart-selection screen opens. With items in this cart (mode 1), the
                        // summary opens. Otherwise an empty-cart toast is shown.
                        if (mainApp.getIsExploreMode() == 1) {
                            Toast.makeText(BaseNavigationActivity.this, getResources().getString(R.string.TxtMsg_appGuestMode),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else if (mainApp.getPrincipleParameters().getiEnableInAppProviderSwitch() == 1 && (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 2) != 0)) {
                            Intent intent1 = new Intent(BaseNavigationActivity.this, CartSelectionActivity.class);
                            startActivity(intent1);
                        } else if (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1) != 0) {
                            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(BaseNavigationActivity.this) +
                                    " -imgCart click", "PrincipleHome", 1, "NAV", false);
                            XnappLog.logWrite("MENU_ITEM_CART selected ", "BaseNavigation", 2, "NAV", false);
                            Intent i = new Intent(BaseNavigationActivity.this, OrderSummaryActivity.class);
                            startActivity(i);

                        } else {
                            Toast.makeText(BaseNavigationActivity.this, getResources().getString(R.string.TextMsg_cartEmpty), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (imgNotification != null) {
                    imgNotification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(BaseNavigationActivity.this) +
                                    " -imgNotification click", "PrincipleHome", 1, "NAV", false);
                            XnappLog.logWrite("MENU_ITEM_NOTIFICATION selected ", "OrderHistoryList");
                            Intent i = new Intent(BaseNavigationActivity.this, NotificationActivity.class);
                            startActivity(i);

                        }
                    });
                }

            }
            if (!mainApp.getPrincipleParameters().getExternalLandingPageURL().isEmpty() ) {
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                    navigationView.getMenu().findItem(R.id.nav_landing_page).setTitle("")   ;
                }else{
                    navigationView.getMenu().findItem(R.id.nav_landing_page).setTitle("");
                }

            }
            // Paints the drawer header with the theme colour, matching the toolbar.
            navigationView.getHeaderView(0).findViewById(R.id.llNavigationHeader).setBackgroundColor(resources.getColor(R.color.ul_theme_background));

            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.app_logo);
            Glide.with(this).load(XnappSelfieMain.getInstance().getPrincipleParameters().getStrProviderLogo()).
                    apply(options).into(ivNavigationLogo);
        } catch (Exception e) {
            XnappLog.logException("setActionBar", e, "BaseNavigation");
        }
    }

    /**
     * Sets drawer titles from string resources, so they follow the locale applied in
     * attachBaseContext. Items missing from the menu, for example those already removed, are
     * skipped.
     */
    public final void setTitleForNavItems(Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.nav_home);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_home));
            }

            item = menu.findItem(R.id.nav_switch_app);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_switch_app));
            }

            item = menu.findItem(R.id.nav_shopByCategory);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_shp_category));
            }

            item = menu.findItem(R.id.nav_promotion);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_tdypromo));
            }
            item = menu.findItem(R.id.nav_favourite);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_fav));
            }
            item = menu.findItem(R.id.nav_loyalty);

            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_loyalty));
            }
            item = menu.findItem(R.id.nav_Order_history);

            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_order));
            }

            item = menu.findItem(R.id.nav_Briefs);

            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_Briefs));
            }
            item = menu.findItem(R.id.nav_shopByProvider);

            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_shoByProvider));
            }

            item = menu.findItem(R.id.nav_payment);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_payment));
            }
            item = menu.findItem(R.id.nav_profile);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_myaccount));
            }
            item = menu.findItem(R.id.nav_wallet);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_WalletTransaction));
            }
            item = menu.findItem(R.id.nav_settings);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.title_Setting));
            }

            item = menu.findItem(R.id.nav_notification);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.title_activity_Notification));
            }

            item = menu.findItem(R.id.nav_help);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_help));
            }
            item = menu.findItem(R.id.nav_contactus);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_contactus));
            }
            item = menu.findItem(R.id.nav_logout);
            if (item != null) {
                item.setTitle(getResources().getString(R.string.LblMenu_item_logout));
            }

        } catch (Exception e) {
            XnappLog.logException("setTitleForNavItems", e, "BaseNavigation");
        }
    }



    /**
     * Adds one drawer item per stored block type. The group is the 1-based position, the item id
     * is the block type and the order is 2, and the title is the start-cased description.
     * onNavItemSelected relies on that id and title to recognise the item later.
     */
    public final void addMenuItemInNavMenuDrawer() {


        Menu menu = navigationView.getMenu();
        int i = 0;
        for (SearchBlockType mblTypeData : arrayListBlockType) {
            i++;

            MenuItem mMenuItem = menu.add(i, mblTypeData.getBlockType(), 2,
                    CommonMethods.convertToStartCase(mblTypeData.getStrBlockDescription()));
            mMenuItem.setIcon(R.mipmap.ic_basket);


        }
        // Redraws the drawer so the new items appear.
        navigationView.invalidate();

    }

    /**
     * Hook for subclasses with a search field; it receives each query change and does nothing
     * here.
     */
    public void onBtnSearch(String strQuery) {
    }

    /**
     * Each item id is checked in turn, not in an if-else chain. It logs the chosen item and always
     * returns true, so the toolbar treats every click as handled.
     */
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        try {
            String item_id = null;
            int id = item.getItemId();
            if (id == MENU_ITEM_HELP) {
                Intent intent = new Intent(this, HelpMainActivity.class);
                // On the quantity-input screen, when the open distributor differs from the
                // selected one, Help and Chat first offer a provider switch instead.
                if (AppConfig.readSharedPreferences(this, "HELP_KEY").equalsIgnoreCase("XS_INPUTQTY") && (mainApp.getDistributorId() != mainApp.getMiSelectedDistributorId())) {
                    showSwitchProviderDialog();
                } else {
                    startActivityForResult(intent, 5);
                }
                item_id = "help";

            }
            if (id == MENU_ITEM_SORT) {
                FragmentManager fm = getSupportFragmentManager();
                SortDlgFragment sortDialog = SortDlgFragment.newInstance();
                sortDialog.show(fm, "");
                item_id = "sort";
            }
            if (id == MENU_ITEM_FILTER) {
                Intent intent = new Intent(this, FiltersActivity.class);
                if (AppConfig.readSharedPreferences(this, "HELP_KEY").equalsIgnoreCase("PromotionDetails")) {
                    // Filter mode 0 is used when coming from promotion details and 1 otherwise.
                    // The result comes back with request code 100.
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.filterMode", 0);
                } else {
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.filterMode", 1);
                }
                startActivityForResult(intent, 100);
            }

            if (id == MENU_ITEM_CHAT) {
                if (AppConfig.readSharedPreferences(this, "HELP_KEY").equalsIgnoreCase("XS_INPUTQTY") && (mainApp.getDistributorId() != mainApp.getMiSelectedDistributorId())) {
                    showSwitchProviderDialog();
                } else {
                    try {
                        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) +
                                " -chat icon onclick", "BaseNavigation", 1, "NAV", false);
                        PackageManager pm = getPackageManager();
                        // Chat mode 0 opens the contact screen, 1 and 2 open external chat apps,
                        // and any other value does nothing.
                        switch (mainApp.getPrincipleParameters().getiChatIconMode()) {
                            case 0:
                                startActivity(new Intent(this, ContactusActivity.class));
                                break;
                            case 1: //WhatsApp
                                try {
                                    Intent intentWP = new Intent(Intent.ACTION_MAIN);
                                    //throw PackageManager.NameNotFoundException if app not installed
                                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                                    intentWP.setPackage("com.whatsapp");
                                    intentWP.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                    // Separators are stripped from the configured number before
                                    // the fixed suffix is appended, giving the id the chat app
                                    // expects in the jid extra.
                                    String strWhastAppContact = PhoneNumberUtils.stripSeparators(mainApp.getPrincipleParameters().getStrWhatsAppContact()) + "@s.whatsapp.net";
                                    intentWP.putExtra("jid", strWhastAppContact);
                                    startActivity(intentWP);
                                } catch (PackageManager.NameNotFoundException e1) {
                                    try {
                                        // The market scheme fails with ActivityNotFoundException
                                        // when no store app can open it; the https store page is
                                        // the fallback.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.whatsapp")));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                                    }
                                } catch (Exception e1) {
                                    XnappLog.logException("chat icon - onClick", e1, "BaseNavigation");
                                }
                                break;
                            case 2: //Zalo


                                try {
                                    //throw PackageManager.NameNotFoundException if app not installed
                                    pm.getPackageInfo("com.zing.zalo", PackageManager.GET_META_DATA);
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://zalo.me/ZALO_ACCOUNT_ID?src=qr")));

                                } catch (PackageManager.NameNotFoundException e1) {
                                    try {
                                        // When the second chat app is missing, a toast asks the
                                        // user to install it, then the store page opens, with the
                                        // same https fallback.
                                        Toast.makeText(this, getResources().getString(R.string.TxtMsg_Install_Zalo),
                                                Toast.LENGTH_SHORT).show();

                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.zing.zalo")));

                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.zing.zalo")));
                                    } catch (Exception e2) {
                                        XnappLog.logException("chat icon - onClick", e2, "BaseNavigation");
                                    }
                                } catch (Exception e2) {
                                    XnappLog.logException("chat icon - onClick", e2, "BaseNavigation");
                                }


                                break;

                        }
                    } catch (Exception e1) {
                        XnappLog.logException("chat icon - onClick", e1, "BaseNavigation");
                    }

                }

                item_id = "chat";
            }

            XnappLog.logWrite("ToolBarMenuItemSelected: " + item_id, "BaseNavigation", 2, "NAV", false);

        } catch (Exception e) {

            XnappLog.logException("onToolBarMenuItemSelected", e, "BaseNavigation");
        }
        return true;

    }

    /**
     * Sets each listed drawer item's visibility to isBottomNavigation, so the flag means show when
     * true and hide when false. Unknown ids are ignored and a null array changes nothing.
     */
    public void prepareNavigationViewMenu(Menu menu, @Nullable int[] arrMenuListIds, boolean isBottomNavigation) {
        try {
            if (arrMenuListIds != null) {
                for (int navMenuItemId : arrMenuListIds) {

                    switch (navMenuItemId) {
                        // NAV_ITEM_ALL touches every built-in item except switch app, and missing
                        // items are skipped.
                        case NAV_ITEM_ALL:
                            MenuItem menuItem = menu.findItem(R.id.nav_logout);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }

                            menuItem = menu.findItem(R.id.nav_Order_history);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }

                            menuItem = menu.findItem(R.id.nav_payment);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }

                            menuItem = menu.findItem(R.id.nav_profile);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }

                            menuItem = menu.findItem(R.id.nav_settings);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }

                            menuItem = menu.findItem(R.id.nav_shopByCategory);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }

                            menuItem = menu.findItem(R.id.nav_contactus);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem = menu.findItem(R.id.nav_promotion);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem = menu.findItem(R.id.nav_home);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem = menu.findItem(R.id.nav_notification);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem = menu.findItem(R.id.nav_help);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem = menu.findItem(R.id.nav_favourite);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem = menu.findItem(R.id.nav_wallet);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem=menu.findItem(R.id.nav_loyalty);
                            if (menuItem !=null)
                            {
                                menuItem.setVisible(isBottomNavigation);
                            }
                           menuItem = menu.findItem(R.id.nav_shopByProvider);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem=menu.findItem(R.id.nav_Briefs);
                            if (menuItem !=null)
                            {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            menuItem=menu.findItem(R.id.nav_landing_page);
                            if (menuItem !=null)
                            {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_HOME:
                            MenuItem item = menu.findItem(R.id.nav_home);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_NOTIFICATION:
                            menuItem = menu.findItem(R.id.nav_notification);
                            if (menuItem != null) {
                                menuItem.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_PROMOTION:
                            item = menu.findItem(R.id.nav_promotion);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_FAVOURITE:
                            item = menu.findItem(R.id.nav_favourite);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_CONTACT_US:
                            item = menu.findItem(R.id.nav_contactus);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_SHOP_BY_CATEGORY:
                            item = menu.findItem(R.id.nav_shopByCategory);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_SETTINGS:
                            item = menu.findItem(R.id.nav_settings);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_PROFILE:
                            item = menu.findItem(R.id.nav_profile);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_PAYMENT:
                            item = menu.findItem(R.id.nav_payment);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_ORDER_HISTORY:
                            item = menu.findItem(R.id.nav_Order_history);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_HELP:
                            item = menu.findItem(R.id.nav_help);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_SWITCH_APP:
                            // Switch app is always hidden, whichever list names it.
                            item = menu.findItem(R.id.nav_switch_app);
                            if (item != null) {
                                item.setVisible(false);
                            }
                            break;

                        case NAV_ITEM_LOGOUT:
                            item = menu.findItem(R.id.nav_logout);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                        case NAV_ITEM_WALLET_TRANSACIONS:
                            // Wallet, loyalty and briefs are touched only when their server
                            // setting is on. Otherwise they keep their earlier visibility, and
                            // setActionBar removes them anyway.
                            if (mainApp.getPrincipleParameters().getDisplayWalletTransactions() != 0) {
                                item = menu.findItem(R.id.nav_wallet);
                                if (item != null) {
                                    item.setVisible(isBottomNavigation);
                                }
                            }
                            break;
                        case NAV_ITEM_LOYALTY_POINT:
                            if(mainApp.getPrincipleParameters().getEnableLoyaltyPoints()!=0) {
                                item = menu.findItem(R.id.nav_loyalty);
                                if (item != null) {
                                    item.setVisible(isBottomNavigation);
                                }
                            }
                            break;
                        case NAV_ITEM_SHOP_BY_PROVIDER:
                            item = menu.findItem(R.id.nav_shopByProvider);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;
                        case NAV_ITEM_BRIEFS:
                            if(mainApp.getPrincipleParameters().getiEnableEMerchandizing()==1) {
                                item = menu.findItem(R.id.nav_Briefs);
                                if (item != null) {
                                    item.setVisible(isBottomNavigation);
                                }
                            }
                            break;
                        case NAV_ITEM_LANDING_PAGE:
                            item = menu.findItem(R.id.nav_landing_page);
                            if (item != null) {
                                item.setVisible(isBottomNavigation);
                            }
                            break;

                    }

                }
            }
        } catch (Exception e) {
            XnappLog.logException("prepareNavigationViewMenu", e, "BaseNavigation");
        }
    }

    public abstract int getContentViewId();

    /**
     * Must be called by each subclass, normally once per onCreate, because the receiver is
     * registered only here. Calling it twice would register the same receiver again.
     */
    public void initActivity(String CurrentActivityName) {
        try {
            strClassName = CurrentActivityName;
            // Tells older instances of this screen to finish, then listens for the same action.
            // Should this instance receive its own broadcast, the key matches and it stays open.
            if (!strPrevInstanceFinishAction.isEmpty()) {
                //if other instance of this class running finish that instance
                sendBroadcast(new Intent(strPrevInstanceFinishAction).
                        putExtra("com.evdenor.xnappselfie.intentdata.activityinstancekey", strActivityInstanceKey));
                intentFilter.addAction(strPrevInstanceFinishAction);
            }

            // The app's own actions are registered as not exported. The salesman-support action is
            // registered separately as exported so it can arrive from outside the app, and the
            // receiver handles it like a reset.
            ContextCompat.registerReceiver(this, baseBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, baseBroadcastReceiver, new IntentFilter("com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP"), ContextCompat.RECEIVER_EXPORTED);
        } catch (Exception e) {
            XnappLog.logException("initActivity", e, "BaseNavigation");
        }
    }

    /**
     * Returns false, so the drawer does not mark the tapped item as selected. The drawer is closed
     * at once, while the chosen action runs 200 ms later on the main thread, so the drawer starts
     * closing first.
     */
    public boolean onNavItemSelected(final MenuItem menuItem) {

        try {
            final int id = menuItem.getItemId();
            String title = menuItem.getTitle().toString();
            // Same distributor reset as the footer handler, applied before any drawer action.
            if (AppConfig.readSharedPreferences(BaseNavigationActivity.this, "HELP_KEY").equalsIgnoreCase("XS_SHOPCART")) {
                mblOutletMapping.resetDistributor();
            }

            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String title = "";
                    String type = "";
                    // Wallet is handled outside the switch. Every other id goes through it, and
                    // the default branch covers the dynamic block-type items, which only close the
                    // drawer here.
                    if (id != NAV_ITEM_WALLET_TRANSACIONS) {
                        switch (id) {
                            case NAV_ITEM_SWITCH_APP:
                                startXnappSalesActivity();
                                type = "switchApp";
                                title = "SwitchApp";
                                break;

                            case NAV_ITEM_SHOP_BY_CATEGORY:
                                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.shopbycategory"));
                                title = "Shop by Category";
                                type = "shop_by_category";
                                break;
                            case NAV_ITEM_ORDER_HISTORY:
                                if (mainApp.getIsExploreMode() == 1) {
                                    Toast.makeText(BaseNavigationActivity.this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(BaseNavigationActivity.this, OrderHistoryListActivity.class);
                                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo","");
                                    startActivity(intent);
                                }
                                title = "Order History";
                                type = "order_history";

                                break;
                            case NAV_ITEM_PAYMENT:
                                if (mainApp.getIsExploreMode() == 1) {
                                    Toast.makeText(BaseNavigationActivity.this,
                                            getResources().getString(R.string.TxtMsg_appGuestMode),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(BaseNavigationActivity.this, PaymentsActivity.class);
                                    startActivity(intent);
                                }
                                title = "Payments";
                                type = "payments";

                                break;
                            case NAV_ITEM_SETTINGS:
                                // Settings returns through request code 4.
                                startActivityForResult(new Intent(BaseNavigationActivity.this, SettingActivity.class),
                                        4);
                                title = "Settings";
                                type = "settings";

                                break;
                            case NAV_ITEM_PROFILE:
                                if (mainApp.getIsExploreMode() == 1) {
                                    Toast.makeText(BaseNavigationActivity.this,
                                            getResources().getString(R.string.TxtMsg_appGuestMode),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    startActivity(new Intent(BaseNavigationActivity.this, ProfileActivity.class));
                                }
                                title = "Profile";
                                type = "profile";

                                break;
                            case NAV_ITEM_CONTACT_US:
                                startActivity(new Intent(BaseNavigationActivity.this, ContactUsMainActivity.class));
                                title = "Contact Us";
                                type = "contact_us";

                                break;
                            case NAV_ITEM_NOTIFICATION:
                                XnappLog.logWrite("onToolBarMenuItemSelected - MENU_ITEM_NOTIFICATION", "OrderHistoryList");
                                Intent notificationinent = new Intent(BaseNavigationActivity.this, NotificationActivity.class);
                                startActivity(notificationinent);

                                title = "Notification";
                                type = "notification";

                                break;
                            case NAV_ITEM_PROMOTION:
                                Intent PromotionIntent = new Intent(BaseNavigationActivity.this, PromotionListActivity.class);
                                startActivity(PromotionIntent);
                                title = "Promotion List";
                                type = "promotion_list";

                                break;
                            case NAV_ITEM_HOME:
                                // Home and shop-by-category are broadcasts rather than screens:
                                // the receiver finishes every screen but PrincipleList and
                                // PrincipleHome, and those two handle the message.
                                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.home"));
                                title = "Home";
                                type = "home";

                                break;
                            case NAV_ITEM_LOGOUT:
                                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.logout"));
                                type = "log_out";
                                title = "Log Out";

                                break;

                            case NAV_ITEM_HELP:
                                Intent intent = new Intent(BaseNavigationActivity.this, HelpMainActivity.class);
                                startActivityForResult(intent, 5);
                                title = "Help";
                                type = "help";

                                break;
                            case NAV_ITEM_FAVOURITE:
                                if (mainApp.getIsExploreMode() == 1) {
                                    Toast.makeText(BaseNavigationActivity.this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent favouriteIntent = new Intent(BaseNavigationActivity.this, FavouriteActivity.class);
                                    startActivity(favouriteIntent);
                                }
                                type = "favourites";
                                title = "Favourites";
                                break;
                            case NAV_ITEM_LOYALTY_POINT:
                                Intent loyaltyIntent = new Intent(BaseNavigationActivity.this, LoyaltyPointActivity.class);
                                startActivity(loyaltyIntent);
                                type = "loyaltytransactions";
                                title = "LoyaltyTransactions";
                                break;
                            case NAV_ITEM_SHOP_BY_PROVIDER:
                                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.switchProvider"));
                                type = "shopByProvider";
                                title = "ShopByProvider";
                                break;

                            case NAV_ITEM_BRIEFS:
                                Intent brfsIntent = new Intent(BaseNavigationActivity.this, BriefsListActivity.class);
                                startActivity(brfsIntent);
                                type = "briefs";
                                title = "briefs";
                                break;
                            case NAV_ITEM_LANDING_PAGE:
                                try {
                                    Intent intent1 = new Intent();
                                    intent1.setAction(Intent.ACTION_VIEW);
                                    intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // The landing URL has its placeholders filled with encrypted
                                    // values by getLandingPageURL. A failure to open it is logged
                                    // instead of thrown.
                                    intent1.setData(Uri.parse(getLandingPageURL()));
                                    startActivity(intent1);
                                } catch (Exception e) {
                                    XnappLog.logException("vnLandingPage", e, "BaseNavigation");
                                }
                                title = "vnLandingPage";
                                type = "vnLandingPage";
                                break;
                            default:
                                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                                drawer.closeDrawer(GravityCompat.START);
                                type = "select_item";
                        }
                    } else {
                        Intent intent = new Intent(BaseNavigationActivity.this, WalletTransactionsActivity.class);
                        startActivity(intent);
                        type = "walletTransactions";
                        title = "WalletTransaction";

                    }
                    // A dynamic item matches on both id and title, ignoring case, because the menu
                    // shows the start-cased description. A match broadcasts the custom navigation
                    // action with the block id and raw description, which the receiver passes to
                    // handleBroadcastedMessages.
                    for (SearchBlockType mblTypeData : arrayListBlockType) {
                        if (mblTypeData.getBlockType() == id && menuItem.getTitle().toString().equalsIgnoreCase(mblTypeData.getStrBlockDescription())) {
                            type = "NavItem_" + CommonMethods.convertToStartCase(mblTypeData.getStrBlockDescription());
                            title = "NavItem_" + CommonMethods.convertToStartCase(mblTypeData.getStrBlockDescription());
                            Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.custom.nvaitem");
                            intent.putExtra("com.evdenor.xnappselfie.intentdata.customnavitem_id", mblTypeData.getBlockType());
                            intent.putExtra("com.evdenor.xnappselfie.intentdata.customnavitem_des", mblTypeData.getStrBlockDescription());
                            sendBroadcast(intent);
                        }
                    }
                    // Analytics events for the selected navigation item
                    if (!title.isEmpty()) {
                        Map<String, Object> firebaseevent;
                        firebaseevent = new HashMap<>();
                        firebaseevent.put(FirebaseAnalytics.Param.CONTENT_TYPE, "Navigation Menu");
                        firebaseevent.put(FirebaseAnalytics.Param.ITEM_ID, title);
                        CommonMethods.logAnalyticsEvent(firebaseevent, FirebaseAnalytics.Event.SELECT_CONTENT);
                        XnappLog.logWrite("FirebaseEvent Logged: SELECT_CONTENT with Navigation Menu," + title);
                        Map<String, Object> firebaseeventContentType = new HashMap<>();
                        firebaseeventContentType.put(FirebaseAnalytics.Param.CONTENT_TYPE, title);
                        firebaseeventContentType.put(FirebaseAnalytics.Param.ITEM_ID, title);
                        CommonMethods.logAnalyticsEvent(firebaseeventContentType, FirebaseAnalytics.Event.SELECT_CONTENT);
                        XnappLog.logWrite("FirebaseEvent Logged: SELECT_CONTENT with " + title + "," + title);
                        Map<String, Object> firebaseeventItemID = new HashMap<>();
                        firebaseeventItemID.put(FirebaseAnalytics.Param.ITEM_ID, title);
                        CommonMethods.logAnalyticsEvent(firebaseeventItemID, type + "_view");
                        XnappLog.logWrite("FirebaseEvent Logged: " + type + "_view with " + title);
                    }
                }
            }, 200);


            mNavDrawerLeft.closeDrawer(GravityCompat.START);

            } catch(Exception e){
                XnappLog.logException("onNavItemSelected", e, "BaseNavigation");
            }
            return false;
        }


    /**
     * Launches the companion sales app named in the parameters as a new task, since it is another
     * app. When no launch intent exists for that package, a toast is shown instead.
     */
    public final void startXnappSalesActivity() {
        Intent pcrAppintent;
        pcrAppintent = getPackageManager().getLaunchIntentForPackage(mainApp.getPrincipleParameters().getStrXnappSalesPackageName());
        if (pcrAppintent != null) {
            pcrAppintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pcrAppintent.setAction(Intent.ACTION_MAIN);
            pcrAppintent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(pcrAppintent);
        } else {
            Toast.makeText(this, "Application Not Found", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open drawer. Only a second press leaves the screen, and
            // backPressed is then set for onRestart of the screen underneath.
            if (mNavDrawerLeft.isDrawerOpen(GravityCompat.START)) {
                mNavDrawerLeft.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
                backPressed = true;
            }
        } catch (Exception e) {
            XnappLog.logException("onBackPressed", e, "BaseNavigation");
        }
    }

    /**
     * Reveals the requested toolbar items in array order. Items from the third position onward,
     * when more than three are listed, get their show-as-action flags replaced by WITH_TEXT alone.
     * That flag carries no ALWAYS or IF_ROOM bit, so those items move to the overflow with a text
     * title.
     */
    @SuppressLint("RestrictedApi")
    public void prepareToolbarHeaderMenu(Menu menu, int[] arrMenuListId) {
        try {
            int menuItemSize = arrMenuListId.length;
            if (menu instanceof MenuBuilder) {
                MenuBuilder menuBuilder = (MenuBuilder) menu;
                // Makes the overflow menu draw icons beside titles, which MenuBuilder allows only
                // through this restricted call.
                menuBuilder.setOptionalIconsVisible(true);
            }

            int toolBarItemCount = 0;
            for (int arrMenu : arrMenuListId) {
                toolBarItemCount++;
                switch (arrMenu) {
                    case MENU_ITEM_HELP:
                        MenuItem item = menu.findItem(MENU_ITEM_HELP);
                        if (item != null) {
                            item.setVisible(true);
                            // Example: ids [help, sort, filter, chat] give a size of 4. Help (1)
                            // and sort (2) keep their layout flags, while filter (3) and chat (4)
                            // move to the overflow with titles. With only three ids nothing moves.
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LblMenu_item_help));
                            }
                        }
                        break;

                    case MENU_ITEM_SORT:
                        item = menu.findItem(MENU_ITEM_SORT);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtSort_item));
                            }
                        }
                        break;
                    case MENU_ITEM_FILTER:
                        item = menu.findItem(MENU_ITEM_FILTER);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtFilter));
                            }
                        }
                        break;
                    case MENU_ITEM_FEED_BACK:
                        item = menu.findItem(MENU_ITEM_FEED_BACK);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtSort_feedback));
                            }
                        }
                        break;

                    case MENU_ITEM_CLEAR_FILTER:
                        item = menu.findItem(R.id.action_clear_filter);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.btnTxt_ClearFilter));
                            }
                        }
                        break;
                    case MENU_ITEM_ADD:
                        item = menu.findItem(MENU_ITEM_ADD);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtAdd_Item));
                            }
                        }
                        break;
                    case MENU_ITEM_CART:
                        item = menu.findItem(MENU_ITEM_CART);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LblMenu_item_Shopping_Cart));
                            }
                        }


                        // cart badge view in the toolbar
                        MenuItemCompat.setActionView(toolbarHeader.getMenu().findItem(R.id.action_cart), R.layout.layout_badge);
                        // The cart item gets a badge layout as its action view. tvItemCount and
                        // imgCart come from it, and setActionBar and initItemTaken read them
                        // later.
                        notifCount = (RelativeLayout) MenuItemCompat.getActionView(toolbarHeader.getMenu().findItem(R.id.action_cart));
                        tvItemCount = (TextView) notifCount.findViewById(R.id.actionbar_notifcation_textview);
                        imgCart = (ImageView) notifCount.findViewById(R.id.actionbar_cart);


                        break;

                    case MENU_ITEM_RIGHT_ARROW:

                        // The right arrow is only made visible; it never moves to the overflow.
                        item = menu.findItem(R.id.action_rightarrow);
                        if (item != null) {
                            item.setVisible(true);
                        }
                        break;

                    case MENU_ITEM_CHAT:

                        item = menu.findItem(R.id.action_chat);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtChat));
                            }
                        }
                        break;

                    case MENU_ITEM_NOTIFICATION:
                        item = menu.findItem(R.id.action_notification);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.title_activity_Notification));
                            }
                        }
                        // notification badge view in the toolbar
                        MenuItemCompat.setActionView(toolbarHeader.getMenu().findItem(R.id.action_notification), R.layout.layout_notification_badge);

                        // The notification badge reuses notifCount, so after this only the
                        // notification badge's view is held there. tvItemCount and imgCart from a
                        // cart badge are unaffected.
                        notifCount = (RelativeLayout) MenuItemCompat.getActionView(toolbarHeader.getMenu().findItem(R.id.action_notification));
                        tvNCount = (TextView) notifCount.findViewById(R.id.actionbar_notifcation_textview);
                        imgNotification = (ImageView) notifCount.findViewById(R.id.actionbar_cart);

                        break;

                    case MENU_ITEM_ACCOUNT_EDIT:
                        item = menu.findItem(MENU_ITEM_ACCOUNT_EDIT);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtAcnt_edit));
                            }
                        }
                        break;
                    case MENU_ITEM_HISTORY:
                        item = menu.findItem(MENU_ITEM_HISTORY);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtHistory));
                            }
                        }
                        break;
                    case MENU_ITEM_ORDER_COMPARISON:
                        item = menu.findItem(MENU_ITEM_ORDER_COMPARISON);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LBTxtOrder_Comparison));
                            }
                        }
                        break;
                    case MENU_ITEM_PDF_SHARE:
                        item = menu.findItem(MENU_ITEM_PDF_SHARE);
                        if (item != null) {
                            item.setVisible(true);
                            if (toolBarItemCount > 2 && menuItemSize > 3) {
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                item.setTitle(getResources().getString(R.string.LbTxt_view_sharepdf));
                                item.getSubMenu().clearHeader();

                            }
                        }
                        break;
                    case MENU_ITEM_PROMO_DETAILS:
                        item = menu.findItem(MENU_ITEM_PROMO_DETAILS);
                        // Promo details appear only when the cart-promotion-details setting is 1,
                        // even if the screen lists the item.
                        if (mainApp.getPrincipleParameters().getDisplayCartPromotionDetails() == 1) {
                            if (item != null) {
                                item.setVisible(true);
                                if (toolBarItemCount > 2 && menuItemSize > 3) {
                                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                    item.setTitle(getResources().getString(R.string.LBTxtPromoDetails_Item));}
                            }
                        }
                        break;


                }
            }
        } catch (Exception e) {
            XnappLog.logException("prepareToolbarHeaderMenu", e, "BaseNavigation");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            item.getItemId();
        } catch (Exception e) {
            XnappLog.logException("onOptionsItemSelected", e, "BaseNavigation");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            // The event always goes to the normal view hierarchy first. The method's result then
            // comes from the subclass hook or the swipe detector, not from super, and a null event
            // returns false without dispatch.
            super.dispatchTouchEvent(ev);
            try {
                if (isDispatchTouchEvent) {
                    return onDispatchTouchEvent(ev);
                } else {
                    return gesture.onTouchEvent(ev);
                }
            } catch (Exception e) {
                XnappLog.logException("dispatchTouchEvent", e, "BaseNavigation");
            }
        }
        return false;
    }

    /**
     * Hook used when isDispatchTouchEvent is true; its result becomes dispatchTouchEvent's result.
     */
    public boolean onDispatchTouchEvent(MotionEvent e) {
        return false;
    }

    public final void showBottomNavigation() {
        try {
            // Shows the bar only when the footer is enabled, the screen is not InputQtyActivity,
            // and the bar is currently gone. A null bar throws and is logged.
            if (isFooterEnabled &&
                    !strClassName.equals("InputQtyActivity") &&
                    bottomNavigationView.getVisibility() == View.GONE)
                bottomNavigationView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            XnappLog.logException("showBottomNavigation", e, "BaseNavigation");
        }
    }

    public final void hideBottomNavigation() {
        try {
            // Hides the bar only when the footer is enabled and the bar is visible; repeated calls
            // do nothing.
            if (isFooterEnabled && bottomNavigationView.getVisibility() == View.VISIBLE)
                bottomNavigationView.setVisibility(View.GONE);
        } catch (Exception e) {
            XnappLog.logException("showBottomNavigation", e, "BaseNavigation");
        }
    }

    /**
     * Hooks for subclasses. onFling calls onSwipeLeft when the finger moved right (dX above 0) and
     * onSwipeRight when it moved left.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // dY is start minus end, so a positive value means the finger moved up. Horizontal swipes
        // are tested first. Example: start (100,800), end (400,780), vx 900 gives dX 300 and dY
        // 20, a horizontal swipe that calls onSwipeLeft.
        if (e1 != null && e2 != null) {
            try {
                float dX = e2.getX() - e1.getX();
                float dY = e1.getY() - e2.getY();
                if (Math.abs(dY) < SWIPE_MAX_OFF_PATH &&
                        Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY &&
                        Math.abs(dX) >= SWIPE_MIN_DISTANCE) {
                    if (dX > 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                    return true;
                } else if (Math.abs(dX) < SWIPE_MAX_OFF_PATH &&
                        Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY &&
                        Math.abs(dY) >= SWIPE_MIN_DISTANCE) {
                    if (dY > 0) {
                        if (strClassName.equals("TCStatusActivity")) {
                            if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 2)
                                hideBottomNavigation();
                        }
                    } else {
                        showBottomNavigation();
                    }
                    return true;
                }
            } catch (Exception e) {
                XnappLog.logException("onFling", e, "BaseNavigation");
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    public void initNotificationCount() {
        try {
            // Runs only where setActionBar enabled the badge, which also guarantees toggle exists.
            if (showNotfication) {
                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                Menu menu = navigationView.getMenu();

                MenuItem item = menu.findItem(R.id.nav_notification);
                int totalNoti = DbNotification.getNotificationCount();
                if (totalNoti > 0) {
                    String titleeString = getResources().getString(R.string.title_activity_Notification);
                    String str = Integer.toString(totalNoti);
                    // Builds "title, three spaces, count, one space" and colours the last count
                    // length plus 2 characters. Example: "Notifications" with 12 gives a
                    // 19-character string, and the span runs from index 15 to 19, covering " 12 ".
                    String colorString = titleeString + "   " + str + " ";
                    SpannableString s = new SpannableString(colorString);
                    // With unread notifications the drawer button shows the badge icon. With zero,
                    // the plain menu icon and plain title come back.
                    toggle.setHomeAsUpIndicator(R.mipmap.ic_menu_badge);
                    s.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.bg_red)),
                            colorString.length() - (str.length() + 2), colorString.length()
                            , 0);
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clr_white)), colorString.length() - (str.length() + 2),
                            colorString.length() , 0);
                    item.setTitle(s);
                } else {
                    toggle.setHomeAsUpIndicator(R.mipmap.ic_menu);
                    item.setTitle(getResources().getString(R.string.title_activity_Notification));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("initNotificationCount", e, "BaseNavigation");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void finishCurrentActivity() {
    }

    /**
     * Only screens with the cart badge show a count, taken from the count query in mode 0. An
     * empty cart also resets the app's total order value to 0, which hides the order-value label
     * on its next refresh.
     */
    public void initItemTaken() {
        try {
            if (tvItemCount != null) {
                int cartCount = DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 0);
                if (cartCount > 0) {
                    tvItemCount.setText(Integer.toString(cartCount));
                    tvItemCount.setVisibility(View.VISIBLE);
                } else {
                    XnappSelfieMain.getInstance().setTotalOrderValue(0);
                    tvItemCount.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            XnappLog.logException("initItemTaken", e, "BaseNavigation");
        }

    }


    public void setTotalOrderValueOnTxtView() {
        try {
            // Needs setTotalOrderValueLayout to have run first, since it assigns tvTotalOrderValue
            // under the same setting. A total of 0 or less hides the label.
            if (mainApp.getPrincipleParameters().getEnableCartIndicator() == 1) {
                if (XnappSelfieMain.getInstance().getTotalOrderValue() > 0) {
                    tvTotalOrderValue.setVisibility(View.VISIBLE);
                    if (mainApp.getIsExploreMode() == 1) {
                        tvTotalOrderValue.setText("");
                    } else {
                        // Shows the currency symbol, a space, then the total formatted by
                        // CommonMethods with the configured decimal places. Explore mode shows the
                        // label with empty text.
                        tvTotalOrderValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + String.valueOf(CommonMethods.formatDoubleToString(XnappSelfieMain.getInstance().getTotalOrderValue(), mainApp.getPrincipleParameters().getDecimalPlaces())));
                    }
                } else {

                    tvTotalOrderValue.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            XnappLog.logException("setTotalOrderValueOnTxtView", e, "BaseNavigation");
        }

    }

    /**
     * Dispatches on the action name. A null action throws inside the try and is only logged.
     * Actions with no branch here, including the custom navigation item and the product and image
     * actions, go to handleBroadcastedMessages.
     */
    public BroadcastReceiver baseBroadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                String strAction = intent.getAction();
                if (strAction.equals("com.evdenor.xnappselfie.intentaction.msg.notification")) {
                    if (null != intent.getExtras()) {
                        // Notification type 0 is a push message, 3 a user update and 4 a cart
                        // update. Any other type, such as the 2 sent for version reminders, only
                        // refreshes the badge at the end of this branch.
                        int notificationType = intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.notificationtype", 0);
                        if (notificationType == 0) { // push notification
                            // Order status 5 opens the order dialog at once when the app is in
                            // front and not on PrincipleList. Otherwise the order number is kept
                            // for onResume to show later. Other statuses only toast the message
                            // text.
                            if (intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", 0) == 5) {
                                if (!mainApp.isAppInBackground() && !strClassName.equals("PrincipleList")) {
                                    XnappLog.logWrite("BroadcastReceiver: PushNotification" + strClassName, "BaseNavigation", 2, "NAV", false);

                                    FragmentManager fm = getSupportFragmentManager();
                                    NotificationDlgFragment notificationDlgFragment = NotificationDlgFragment.newInstance(intent.getExtras().getString("com.evdenor.xnappselfie.intentdata.notificationOrderNo"));
                                    notificationDlgFragment.show(fm, "fragment_notification");
                                } else {
                                    mainApp.setPendingOrderChangesNotificationForDocNo(intent.getExtras().getString("com.evdenor.xnappselfie.intentdata.notificationOrderNo"));
                                }
                            } else {
                                String strMessage = intent.getExtras().getString("com.evdenor.xnappselfie.intentdata.notificationmsg");
                                Toast.makeText(BaseNavigationActivity.this, strMessage, Toast.LENGTH_LONG).show();
                            }
                        } else if (notificationType == 3) { // user update
                            Toast.makeText(BaseNavigationActivity.this, R.string.Msg_User_Notification_Updated, Toast.LENGTH_LONG).show();
                        } else if (notificationType == 4) { // cart update
                            XnappLog.logWrite("NOTIFICATION_TYPE_CART_UPDATE", "BaseNavigation");
                            // Raises the cart-changed dialog only on the screen in front and never
                            // on PrincipleList. It mirrors the onResume copy, clearing the flag in
                            // the database and in memory before showing.
                            if (mainApp.getCurrOutletMappingDetails().getIsCartUpdated() == 1) {
                                if (!strClassName.equals("PrincipleList") && strClassName.equals(mainApp.getActivityInForeground())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            final AlertDialog alertDialog = new AlertDialog.Builder(BaseNavigationActivity.this).create();
                                            View layout = null;
                                            LayoutInflater inflater = LayoutInflater.from(BaseNavigationActivity.this);
                                            int salesmanId = mainApp.getCurrOutletMappingDetails().getCartUpdateSalesmanId();
                                            if (salesmanId != 0) {
                                                XnappLog.logWrite("NOTIFICATION_TYPE_CART_UPDATE salesmanId:" + salesmanId, "BaseNavigation");

                                                Cursor c = null;
                                                layout = inflater.inflate(R.layout.dlg_cart_update, null);
                                                c = DbSalesmanDetails.getSalesmanImageById(mainApp.getDistributorId(), salesmanId);
                                                try {
                                                    if ((c != null) && (c.moveToFirst())) {
                                                        String salesmanImage = c.getString(c.getColumnIndex("SalesmanImageURL"));
                                                        if (!TextUtils.isEmpty(salesmanImage)) {
                                                            Glide.with(BaseNavigationActivity.this)
                                                                    .load(salesmanImage)
                                                                    .apply(RequestOptions.circleCropTransform())
                                                                    .apply(RequestOptions.placeholderOf(R.drawable.default_profile))
                                                                    .apply(RequestOptions.signatureOf(new ObjectKey(c.getString(c.getColumnIndex("ModifiedDateTime")))))
                                                                    .into((ImageView) layout.findViewById(R.id.imgProfile));
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    XnappLog.logException("baseBroadcastReceiver - load salesman img", ex, "BaseNavigation");
                                                } finally {
                                                    if (null != c && !c.isClosed())
                                                        c.close();
                                                }
                                            } else {
                                                XnappLog.logWrite("NOTIFICATION_TYPE_CART_UPDATE salesmanId:" + salesmanId, "BaseNavigation");
                                                layout = inflater.inflate(R.layout.dlg_frag_app_upgrade, null);
                                                TextView txtview = (TextView) layout.findViewById(R.id.tvMessage);
                                                txtview.setText(getString(R.string.MsgText_Cart_Changed));
                                                TextView txtTitle = (TextView) layout.findViewById(R.id.tvtitle);
                                                txtTitle.setText(getString(R.string.LblText_alert));
                                                layout.findViewById(R.id.btnLater).setVisibility(View.GONE);
                                            }

                                            (layout.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    XnappLog.logWrite("NOTIFICATION_TYPE_CART_UPDATE dlg clicked opening cart", "BaseNavigation");
                                                    if (DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1) != 0) {
                                                        if (!strClassName.equals("OrderTaking")) {
                                                            XnappLog.logWrite("cart changed", "PrincipleHome", 2, "NAV", false);
                                                            Intent mIntent = new Intent(BaseNavigationActivity.this, OrderSummaryActivity.class);
                                                            startActivity(mIntent);
                                                        }
                                                    }
                                                    alertDialog.dismiss();
                                                }
                                            });

                                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            DbOutletMapping.updateCartTransactionUpdatedStatus(mainApp.getCurrOutletMappingDetails().getDistributorId(), 0);
                                            mainApp.getCurrOutletMappingDetails().setIsCartUpdated(0);
                                            alertDialog.setView(layout);
                                            alertDialog.show();
                                            XnappLog.logWrite("NOTIFICATION_TYPE_CART_UPDATE dlg shown", "BaseNavigation");
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // The notification badge is refreshed for every notification broadcast,
                    // including ones without extras.
                    initNotificationCount();

                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.logout") ||
                        strAction.equals("com.evdenor.xnappselfie.intentaction.msg.logout")) {
                    // Logout clears the shared dynamic drawer entries. Every screen but
                    // PrincipleList finishes, and PrincipleList performs the logout through
                    // handleBroadcastedMessages.
                    if (arrayListBlockType != null) arrayListBlockType.clear();
                    // If principle listing activity then perform logout
                    if (!strClassName.equals("PrincipleList"))
                        finish();
                    else handleBroadcastedMessages(context, intent);

                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.msg.languagechange")
                        || strAction.equals("com.evdenor.xnappselfie.intentaction.msg.changeoutlet")
                        || strAction.equals("com.evdenor.xnappselfie.intentaction.outletmappingchanged")
                        || strAction.equals("com.evdenor.xnappselfie.intentaction.msg.reset")
                        || strAction.equals("com.evdenor.xnappselfie.intentaction.msg.forcedownload")
                        || strAction.equals("com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP")
                        || strAction.equals("com.evdenor.xnappselfie.intentaction.msg.switchProvider")) {
                    // Language, outlet, reset, forced download, salesman-support and
                    // provider-switch messages all unwind the stack the same way, leaving
                    // PrincipleList to handle them.
                    if (arrayListBlockType != null) arrayListBlockType.clear();
                    // If principle listing activity then perform logout
                    if (!strClassName.equals("PrincipleList"))
                        finish();
                    else handleBroadcastedMessages(context, intent);

                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.msg.shopbycategory") ||
                        strAction.equals("com.evdenor.xnappselfie.intentaction.msg.home")) {

                    if (strClassName.equals("PrincipleList") || strClassName.equals("PrincipleHome"))
                       handleBroadcastedMessages(context, intent);
                    else finish();
                } else if (strAction.equals(strPrevInstanceFinishAction)) {
                    // Finishes this instance only when the sender's key differs from its own, so
                    // the newest instance survives. A broadcast without extras is ignored.
                    if ((null != intent.getExtras())&&
                            !intent.getExtras().getString("com.evdenor.xnappselfie.intentdata.activityinstancekey", "").
                                    equals(strActivityInstanceKey)) {
                        finish();
                    }
                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated")
                        && !strClassName.equals("PrincipleList")) {
                    try {
                        int currentappVersionCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode; // installed version
                        // An upgrade is needed only when the server's version code is greater than
                        // the installed one. Mode 1 stores a reminder notification, mode 2 shows
                        // the upgrade dialog fragment, mode 3 shows the blocking dialog, and any
                        // other mode does nothing.
                        if (mainApp.getmCountryDetails().getCurrentAppVersionCode() > currentappVersionCode) {
                            // There is new app available
                            XnappLog.logWrite("upgrade required from current app version : " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName +
                                    " Version code: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "  to Upgrade version : " +
                                    mainApp.getmCountryDetails().getCurrentAppVersionName() + " and version code:" +
                                    mainApp.getmCountryDetails().getCurrentAppVersionCode() + " with upgrade type: " +
                                    mainApp.getmCountryDetails().getCurrentAppUpdateMode(), "BaseNavigation", 2, "NAV", false);
                            int updatemode = mainApp.getmCountryDetails().getCurrentAppUpdateMode();
                            switch (updatemode) {

                                // 1 means app will remind you to update
                                case 1:
                                    NotificationDetails notificationDetails = new NotificationDetails();
                                    notificationDetails.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
                                    notificationDetails.setiMsgStatus(0);
                                    notificationDetails.setStrMsgTitle(getResources().getString(R.string.dlgFrgTxt_NewVersion));
                                    notificationDetails.setstrMsgTxt(getResources().getString(R.string.MsgText_New_Version_Available,
                                            getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
                                    notificationDetails.setMsgType(2);
                                    DbNotification.insertNotification(notificationDetails);
                                    // The type-2 broadcast makes every registered screen refresh
                                    // its notification badge.
                                    sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.notification").
                                            putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 2));
                                    mainApp.setbRemindVersionUpdate(true);
                                    break;

                                // 2 shows the upgrade dialog fragment
                                case 2:
                                    FragmentManager fm = getSupportFragmentManager();
                                    AppUpgradeDlgFragment appUpgradeDlgFragment = AppUpgradeDlgFragment.newInstance(getResources().
                                            getString(R.string.MsgText_New_Version_Available_Upgrade));
                                    appUpgradeDlgFragment.show(fm, "");

                                    break;

                                // 3 shows the upgrade dialog without a later option
                                case 3:
                                    showDialog();
                                    break;
                            }

                        }

                    } catch (Exception e) {
                        XnappLog.logException("INTENT_ACTION_UPDATE_COUNTRY_DETAILS:" + intent.getAction(), e, "Login");
                    }

                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.totalordervalue")) {
                    // Only screens whose filter gained this action in setTotalOrderValueLayout
                    // receive it.
                    setTotalOrderValueOnTxtView();
                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.msg.syncstarted")) {
                    // Toggles the sync label when sync starts and ends. Screens without the label
                    // ignore these messages.
                    if (tvSyncInProgress != null)
                        tvSyncInProgress.setVisibility(View.VISIBLE);
                } else if (strAction.equals("com.evdenor.xnappselfie.intentaction.msg.synccompleted")) {
                    if (tvSyncInProgress != null)
                        tvSyncInProgress.setVisibility(View.GONE);
                } else {
                    handleBroadcastedMessages(context, intent);
                }


            } catch (Exception e) {
                XnappLog.logException("baseBroadcastReceiver", e, "BaseNavigation");
            }
        }
    };

    /**
     * Hook for subclasses; it receives messages this base class does not consume.
     */
    public void handleBroadcastedMessages(Context context, Intent intent) {
    }


    @Override
    public void onDestroy() {
        try {
            // The receiver is nulled after unregistering, so a repeated call skips the unregister.
            if (baseBroadcastReceiver != null) {
                unregisterReceiver(baseBroadcastReceiver);
                baseBroadcastReceiver = null;
            }
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "BaseNavigation");
        }
        super.onDestroy();
    }

    public void showLockScreen() {
        // Opens the lock screen only for an initialised app. It zeroes both stamps and sets
        // isLockScreen, so onRestart and onPause skip their lock logic until that preference is
        // set back to false.
        if (mainApp.isInitialized()) {
            Intent i = new Intent(BaseNavigationActivity.this, LockScreenActivity.class);
            startActivity(i);
            whenForeground = 0;
            whenBackground = 0;
            AppConfig.updateSharedPreference(this, "isLockScreen", true);
        }
    }

    /**
     * Reports true only on tap-up. gestureDetector.onTouchEvent is therefore true for a tap and
     * false while dragging, which onTouch depends on.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        private SingleTapConfirm() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Non-cancellable upgrade dialog with the Later button hidden. OK never dismisses it, so it
     * stays on screen while the update or store page is opened.
     */
    public final void showDialog() {
        try {

            View layout = LayoutInflater.from(this).inflate(R.layout.dlg_frag_app_upgrade, null);
            TextView txtview = (TextView) layout.findViewById(R.id.tvMessage);
            txtview.setText(getString(R.string.MsgText_New_Version_Available_Continue));
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            Button btnOK = (Button) layout.findViewById(R.id.btnOk);
            layout.findViewById(R.id.btnLater).setVisibility(View.GONE);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // With in-app update on, OK starts an immediate update if one is available,
                    // and separately resumes an update flow already in progress, both with request
                    // code 6. Otherwise it opens the store page for this package, falling back to
                    // the https page.
                    if (mainApp.getPrincipleParameters().getEnableInAppUpdate() == 1) {
                        checkAppUpdateAvailable();
                        try {
                            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

                            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                                @SuppressLint("StringFormatInvalid")
                                @Override
                                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                        // If an in-app update is already running, resume the update.

                                        XnappLog.logWrite("update/install triggered3", "PrincipleHome", 2, "NAV", false);
                                        try {

                                            XnappLog.logWrite("onClickUpdate6", "PrincipleHome", 2, "NAV", false);
                                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                                    // The current activity making the update request.
                                                    AppUpdateType.IMMEDIATE, BaseNavigationActivity.this,

                                                    // Include a request code to later monitor this update request.
                                                    6);

                                        } catch (Exception e) {
                                            XnappLog.logException("update triggered error", e, "PrincipleHome");
                                        }
                                    }
                                }

                            });

                        } catch (Exception e) {
                            XnappLog.logException("update triggered continue", e, "PrincipleHome");
                        }
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                }

            });

            alertDialog.setView(layout);
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {
            XnappLog.logException("appUpgradeDialog: ", e, "BaseNavigation");
        }
    }

    /**
     * Asks for update info and, only when an update is available, starts the immediate update flow
     * with request code 6. Callers must ensure appUpdateManager was created, that is, that in-app
     * update is enabled.
     */
    public final void checkAppUpdateAvailable() {
        try {

            XnappLog.logWrite("checkAppUpdateAvailable", "PrincipleHome", 2, "NAV", false);
            // Returns an intent object that you use to check for an update.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Request the update.
                        XnappLog.logWrite("Immediate Update Available2", "PrincipleHome", 2, "NAV", false);
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                        XnappLog.logWrite("UpdateType1", "PrincipleHome", 2, "NAV", false);
                        try {

                            XnappLog.logWrite("onClickUpdate6", "PrincipleHome", 2, "NAV", false);
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                    // The current activity making the update request.
                                    AppUpdateType.IMMEDIATE, BaseNavigationActivity.this,
                                    // Include a request code to later monitor this update request.
                                    6);

                        } catch (Exception e) {
                            XnappLog.logException("onClickUpdate", e, "PrincipleHome");
                        }
                    }
                }
            });

        } catch (Exception e) {
            XnappLog.logException("checkImmediateAppUpdateAvailable", e, "PrincipleHome");
        }
    }

    /**
     * baseactivity for localization manage locale in diffrent version
     */

    @Override
    public void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper before the activity uses it, so every
        // string lookup in this class goes through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }



    /**
     * showSwitchProvider Dialog.
     */
    public void showSwitchProviderDialog() {
        // Yes broadcasts a provider switch only when more than one outlet mapping exists, then
        // dismisses the dialog and finishes this screen either way. No only dismisses it, and the
        // dialog cannot be cancelled otherwise.
        try {
            View layout = null;
            layout = LayoutInflater.from(this).inflate(R.layout.dlg_frag_ordrtake_withoutaddtocart, null);

            TextView txtview = (TextView) layout.findViewById(R.id.tvTitle);
            txtview.setText(getString(R.string.TxtMsg_Alert_SwitchProvider));
            TextView btn = (TextView) layout.findViewById(R.id.btnYes);
            btn.setText(getString(R.string.LBTxt_Switch_Provider));

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            (layout.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });

            (layout.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mainApp.getArrOutletMappingDetails().size() > 1) {
                        sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.switchProvider"));
                    }
                    alertDialog.dismiss();
                    finish();
                }
            });

            alertDialog.setView(layout);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            XnappLog.logException("showDialogWithOutAddtoCart: ", e, "LoyaltyGiftCatalogue");
        }
    }

    public final void setBottomNavigationColor(CustomBottomNavigationView bottomNavigationView) {
        try {
            // The first matching state wins, so unchecked items get the plain navigation text
            // colour and the checked item gets the footer button colour, for both icons and
            // labels.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked}  // checked
                    },
                    new int[]{
                            resources.getColor(R.color.clr_bootm_navtext),
                            resources.getColor(R.color.btn_bg_footer)
                    }
            );
            bottomNavigationView.setItemIconTintList(colorStateList);
            bottomNavigationView.setItemTextColor(colorStateList);

        } catch (Exception e) {
            XnappLog.logException("setBottomNavigationColor:", e, "BaseNavigation");

        }
    }

    public void CheckAndDisplayOrderFeedback() {

        try {
            // The dialog opens only when the stored feedback status is 0, and it gets empty
            // strings for all its text arguments.
            if (CommonMethods.getFeedBackStatus() == 0) {
                XnappLog.logWrite("CheckAndDisplayOrderFeedback::", "BaseNavigation", 2, "NAV", false);
                FragmentManager fm = getSupportFragmentManager();
                FeedbackDlgFragment feedbackDlgFragment = FeedbackDlgFragment.newInstance(false,"","","","","","");
                feedbackDlgFragment.show(fm, "fragment_feedback");
            }
        } catch (Exception e) {
            XnappLog.logException("CheckAndDisplayOrderFeedback:", e, "BaseNavigation");
        }
    }

    /** The feedback asked by CheckAndDisplayOrderFeedback was sent: no more asking until another order is delivered */
    @Override
    public void FeedBackSuccess() {
        mainApp.setIsOrderDelivered(0);
    }

    /**
     * Fills the server URL's placeholders with encrypted, URI-encoded values. Placeholders absent
     * from the URL are left alone. If an exception occurs, the URL is returned with only the
     * replacements made so far.
     */
    public final String getLandingPageURL() {
        String url = mainApp.getPrincipleParameters().getExternalLandingPageURL();
        try {
            OutletRegistrationDetails outletReg = DbOutletMapping.loadOutletRegistrationDetails(new OutletRegistrationDetails());

            url = replace(url, "<OUTLET_CODE>", mainApp.getCustomerDetails().getCustomerCode());
            url = replace(url, "<DISTRIBUTOR_CODE>", mainApp.getLocationDetails().getLocationCode());
            // The phone placeholder gets a fixed "60" prefix before the stored phone number is
            // encrypted.
            url = replace(url, "<PHONE_NO>", "60" + outletReg.getStrPhone());
            url = replace(url, "<EMAIL_ID>", outletReg.getStrEmail());
        } catch (Exception e) {
            XnappLog.logException("getLandingPageURL:", e, "BaseNavigation");
        }
        return url;
    }

    /**
     * Encrypts only when the key occurs, avoiding a key-file read and encryption otherwise. Every
     * occurrence is replaced with the same cipher text.
     */
    public final String replace(String url, String key, String value) {
        if (url.contains(key)) {
            url = url.replace(key, encryptText(value));
        }
        return url;
    }

    /**
     * Reads the public key asset on every call and encrypts the value with it. It keeps the text
     * between the first "NAME@" and the "-----END" marker, drops newlines and URI-encodes the
     * result. Any failure returns the empty string, which then replaces the placeholder.
     */
    public final String encryptText(String strEncryptedValue) {
        try {
            InputStream inputStream = getAssets().open("PGP_Public_Key.asc");
            String publicKey = CommonMethods.convertStreamToString(inputStream);
            Pgp.setPublicKey(publicKey);
            String cipher = Pgp.encrypt(strEncryptedValue);
            String name = "NAME@";
            String endName = "-----END";
            int startIndex = cipher.indexOf(name);
            int endIndex = cipher.indexOf(endName);
            String result = cipher.substring(startIndex + name.length(), endIndex).replace("\n", "");

            return Uri.encode(result);
        } catch (IOException e) {
            XnappLog.logException("encryptText", e, "TCStatusDlgActivity");
        } catch (Exception e) {
            XnappLog.logException("encryptText", e, "TCStatusDlgActivity");
        }

        return "";
    }
}
