/*
 * Shows one promotion's details and lets the user add or remove one full qualifying set of its
 * items with a single tap. onCreate loads the promotion either by quota code or by plan number.
 * initialize then fills the banner, expiry text, capping value, HTML description, embedded item
 * list and free-item strip, and refreshQualification rebuilds the qualifying item list from the
 * database after each cart change. quickBuyAddDelete raises or lowers each item's cart quantity by
 * one set. When a quantity breaks the minimum order factor, it opens a dialog whose subtractQty or
 * AddQty callback finishes the add through addToCart, using the item and quantity saved in shared
 * fields. Cart submissions come back through onAddItemToCartSubmit, which writes the quantity and
 * refreshes the counts.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionAssignmentAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionSlabAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.PromotionAssignmentDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionQualificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;

/**
 * Implements IInputQtyListener to receive cart submissions and MinimumOrderFactorButtonClicks to
 * receive the choice made in the minimum order factor dialog. mainApp, tvItemCount and the action
 * bar helpers are not declared here, so they are inherited from BaseNavigationActivity.
 */
public class PromotionDetailsActivity extends BaseNavigationActivity implements Interfaces.IInputQtyListener, Interfaces.MinimumOrderFactorButtonClicks {
    /**
     * Loaded once in onCreate. Every section built by initialize and every qualification refresh
     * reads from it.
     */
    public PromotionDetails mPromotionDetails;
    public FrameLayout mFrameLayouPromodetails;
    public TextView tvAssignmentDes, tvPromoDate, tvPromotionType, tvPromtionAdded, tvAutoDynamicDesc, tvPromDescription, tvAutoPromoDate;
    public ImageView imgPromoDescDemo;
    public ImageView imgPromoTypeIcon;
    public View underlineView;

    public WebView wPromoDesc;
    public LinearLayout llBottom;
    public Button btnQuickBuy;
    public RecyclerView mRecyclerView, rvPromoSlabs;
    public StaggeredGridLayoutManager mStaggeredLayoutManager;
    public PromotionAssignmentAdapter mPromotionAssignmentAdapter;

    /**
     * Free items shown in the assignment strip. loadAssignmentItems only appends to this list, and
     * nothing in this class clears it.
     */
    public ArrayList<PromotionAssignmentDetails> promotionAssignmentDetails = new ArrayList<>();
    /**
     * Qualifying items used by quick buy, replaced wholesale on each refresh. When the group has
     * more than 20 rows the list is left empty, so quick buy then loops over nothing.
     */
    public ArrayList<PromotionQualificationDetails> arrPromotionQualificationDetails = new ArrayList<>();
    public OrderTakingFrag mFragOrderTaking;
    /**
     * Count of complete qualifying sets already in the cart: the smallest whole set count across
     * the qualifying items. getQualificationDetails writes it, and setFooter and the trace logs
     * read it.
     */
    public int iPromotionAdded = 0;
    /**
     * Group number, or trimmed list of group numbers in grouping mode 1. It is passed both to the
     * embedded item list fragment and to the out-of-stock query in initialize.
     */
    public String QualificationGroup;
    /**
     * Only read in grouping mode 1; an empty value makes the qualification queries fall back to
     * the promotion's own qualification group.
     */
    public String strQuotaCode = "";
    /**
     * Range basis of the promotion, copied in initialize. A value of 2 keeps the quick buy bar
     * hidden in getQualificationDetails.
     */
    public int iQualificationType = 0;
    /**
     * Screen name passed to CommonMethods.recordScreenView on every resume.
     */
    public String currentScreen;
    public AutoPromoBannerDetails autoPromoBannerDetails;
    public int iPromotionPlanNumber;
    /**
     * Kept open while the activity lives because the slab adapter reads rows from it; onDestroy
     * closes it.
     */
    public Cursor promoSlabCursor;

    /********************************************************************************************************
     Mof
     ********************************************************************************************************/
    public String strMinOrderQtyUOM = "", strMinOrderQtyUOMDesc = "";
    /**
     * Name of the unit flagged as base unit (IsBUOM 1) in the last checkMOF call, shown in the
     * dialog.
     */
    public String strLowerBUOM = "";
    /**
     * Whole amount the dialog offers to remove so the quantity falls to the previous multiple of
     * dMinOrderQty.
     */
    public int dQtyNeedToSubtractFromcart;
    /**
     * Whole amount the dialog offers to add to reach the next multiple of dMinOrderQty; set to
     * zero when removing a set.
     */
    public int dQtyNeedToAddtoCart;
    /**
     * Quantity being pushed to the cart. It is shared by quickBuyAddDelete and the dialog
     * callbacks subtractQty and AddQty, so it must hold the dialog item's quantity when the dialog
     * opens.
     */
    public double dQuantity;
    /**
     * Qualifying item the open minimum order factor dialog refers to; addToCart builds the cart
     * entry from it.
     */
    public PromotionQualificationDetails mofQualifyItem;
    public MinimumOrderFactorFragment minimumOrderFactorFragment;
    /**
     * Stays -1 until onCreate reads the distributor extra. Every database call here is filtered by
     * it.
     */
    public int iDistributorID = -1;

    /**
     * Minimum order multiple in base units, computed by checkMOF as numerator over denominator. It
     * keeps its last value between calls when no unit matches.
     */
    public double dMinOrderQty = 0;

    /**
     * These three source values come from the intent and are copied onto each cart add and
     * transaction event.
     */
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_promotion_details;
    }


    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-in animations as this screen opens.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_in_from_right);//(page in , page out)
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(PromotionDetailsActivity.this) + " -onCreate" , "PromotionDisplay", 1, "NAV", false);
            currentScreen = "Promotion Details Screen";
            AppConfig.updateSharedPreference(PromotionDetailsActivity.this, "HELP_KEY", "PromotionDetails");
            this.setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, false, null, false,this.getString(R.string.TitleText_promtion),null,null);
            // All extras are read from getExtras without a null check, so the launching intent is
            // expected to carry a bundle.
            iPromotionPlanNumber = getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.promotionnumber");
            autoPromoBannerDetails = getIntent().getExtras().getParcelable("com.evdenor.xnappselfie.intentdata.autoBannerDetails");
            iDistributorID = getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.distributorId");

            // These three extras fall back to 0, empty text and 0 when the launcher did not set
            // them.
            iFireBaseSourceType = getIntent().getExtras().getInt("source_type", 0);
            strFireBaseSourceCode = getIntent().getExtras().getString("source_code", "");
            iFireBaseIsSeeMore = getIntent().getExtras().getInt("is_see_more", 0);

            // The grouping mode chooses the lookup: mode 1 finds the promotion by quota code and
            // mode 0 by plan number. Any other mode leaves mPromotionDetails null.
            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                strQuotaCode = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.promotionquotacode");
                mPromotionDetails = DbPromotionCalculation.getPromotionDetailsForQuotaCode(strQuotaCode, iDistributorID);
            } else if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 0) {
                mPromotionDetails = DbPromotionCalculation.getPromotionDetails(iPromotionPlanNumber, iDistributorID);
            }

            // With no promotion found, a long toast is shown and the activity is asked to finish.
            if (mPromotionDetails == null) {
                Toast.makeText(PromotionDetailsActivity.this, R.string.Msg_Text_No_Promotion, Toast.LENGTH_LONG).show();
                this.finish();
            }
            // The launcher may override the screen name; otherwise the same default as above is
            // kept.
            currentScreen = getIntent().getExtras().getString("firebase_event_screen", "Promotion Details Screen");
            // initialize builds the views and loads the qualification data; the order value layout
            // is set up after it.
            initialize();
            setTotalOrderValueLayout();

            // Both base class fields are assigned before super.initActivity is called. The
            // instance key is the current time in milliseconds, so instances created in different
            // milliseconds get different keys.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.Promotiondetails";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("PromotionDetails");

            XnappLog.logWrite("OnCreate", "PromotionDetails", 2, "NAV", false);

        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "PromotionDetails");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "PromotionDetails", 2, "NAV", false);
            // When the add-to-cart flag is set, the sync reset event is signalled on every return
            // to this screen.
            if (mainApp.isMbAddToCart())
                mainApp.getSyncResetEvent().set();

            setTotalOrderValueOnTxtView();
            CommonMethods.recordScreenView(currentScreen, PromotionDetailsActivity.this);
            // Re-registered on every resume so callbacks from OnAddItemToCartSubmitModel reach
            // this screen while it is in front.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);
            // The embedded list is refreshed only while its container is visible.
            if (mFrameLayouPromodetails.getVisibility() == View.VISIBLE) {
                mFragOrderTaking.refreshViews(false);
            }
            // Badge count and qualifying set count are recomputed from the database so cart
            // changes made on other screens show here.
            initItemTaken();
            refreshQualification();

        } catch (Exception e) {
            XnappLog.logException("onResume", e, "PromotionDetails");
        }
    }

    /**
     * initialize items
     */
    public final void initialize() {
        // Used only for the out-of-stock check; the finally block closes it even when that check
        // returns early.
        Cursor promoQualificationCursor = null;
        try {
            mFrameLayouPromodetails = findViewById(R.id.frag_container);
            tvAssignmentDes = findViewById(R.id.tvAssignmentDes);
            imgPromoDescDemo = findViewById(R.id.ivPromotionDesc);
            wPromoDesc = findViewById(R.id.wPromoDesp);
            tvPromotionType = findViewById(R.id.tvPromotionType);
            tvPromoDate = findViewById(R.id.tvPromoDate);
            tvPromtionAdded = findViewById(R.id.tvPromtionAdded);
            llBottom = findViewById(R.id.llbottom);
            btnQuickBuy = findViewById(R.id.btnQuickBuy);
            rvPromoSlabs = findViewById(R.id.rvPromoSlabs);
            /* get remaining days for promotion*/
            int daysLeft = (int) CommonMethods.dateDifference(mPromotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");

            /* If promotion details image url is not valid then display promotion details */
            String promoImgPath = mPromotionDetails.getPromotionImageURL();
            // A null, empty or malformed image URL means the uploaded banner cannot be shown, so
            // the auto banner or no banner is used instead.
            if (promoImgPath == null || promoImgPath.isEmpty() || !URLUtil.isValidUrl(promoImgPath)) {
                /*check if automatic dynamic banner generation is enabled*/
                if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1 && autoPromoBannerDetails != null) {
                    findViewById(R.id.llAutoPromoMain).setVisibility(View.VISIBLE);
                    findViewById(R.id.llPromoDetailsMain).setVisibility(View.GONE);
                    // imgPromoDescDemo is rebound to the auto banner's image view, so
                    // setPromoDetails loads the banner there instead of into the hidden layout.
                    imgPromoDescDemo = findViewById(R.id.ivPromoBanner);
                    tvPromDescription = findViewById(R.id.tvPromoDesc);
                    tvAutoDynamicDesc = findViewById(R.id.tvDynamicDesc);
                    tvAutoPromoDate = findViewById(R.id.tvPromoExpiry);
                    imgPromoTypeIcon = findViewById(R.id.ivPromoTypeIcon);
                    underlineView = findViewById(R.id.underlineView);

                    setPromoDetails(daysLeft);

                    // Price range slabs are listed only when range display is enabled; otherwise
                    // their list is hidden.
                    if (mainApp.getPrincipleParameters().getEnableRangeDisplayinPromoDetails() == 1) {
                        setPromoSlabs();
                    } else rvPromoSlabs.setVisibility(View.GONE);

                } else {
                    // With neither banner available, both the image and its divider are hidden.
                    findViewById(R.id.promoImageDivider).setVisibility(View.GONE);
                    imgPromoDescDemo.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.llAutoPromoMain).setVisibility(View.GONE);
                findViewById(R.id.llPromoDetailsMain).setVisibility(View.VISIBLE);
                imgPromoDescDemo.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_default_banner);
                // Using the record's modified time as the Glide signature makes Glide treat a
                // changed record as a new cache entry, so an edited banner is fetched again.
                options.signature(new ObjectKey(mPromotionDetails.getModifiedDateTime()));
                Glide.with(PromotionDetailsActivity.this).load(promoImgPath).apply(options).into(imgPromoDescDemo);
            }

            // Capping is shown only when the promotion allows a cap quota. A returned value of -1
            // means no cap, and the row stays hidden.
            if (mPromotionDetails.getAllowCapQuota() == 1) {
                double dCapQty = DbPromotionCalculation.getCapQuotaValue(iDistributorID, mPromotionDetails.getPromotionPlanNumber(), mPromotionDetails.getPromoQuotaCode(), mPromotionDetails.getDisplayType());
                if (dCapQty != -1) {
                    if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1 && autoPromoBannerDetails != null) {
                        findViewById(R.id.llCappingAuto).setVisibility(View.VISIBLE);
                        TextView textView = findViewById(R.id.tvCappingAuto);
                        // Text is the capping label, the currency symbol, a space, then the cap
                        // formatted to the configured decimal places. The auto banner layout and
                        // the normal layout each have their own capping row.
                        textView.setText(getResources().getString(R.string.LblText_Capping_Value) + mainApp.getLocationDetails().getCurrencySymbol() + " "
                                + CommonMethods.formatDoubleToString(dCapQty, mainApp.getPrincipleParameters().getDecimalPlaces()));
                    } else {
                        findViewById(R.id.llCapping).setVisibility(View.VISIBLE);
                        TextView textView = findViewById(R.id.tvCapping);
                        textView.setText(getResources().getString(R.string.LblText_Capping_Value) + mainApp.getLocationDetails().getCurrencySymbol() + " "
                                + CommonMethods.formatDoubleToString(dCapQty, mainApp.getPrincipleParameters().getDecimalPlaces()));
                    }
                }
            }

            /* set text for TextView promotion type */
            CommonMethods.setPromoTypeDesc(mPromotionDetails.getPromotionTypeCode(), tvPromotionType);

            wPromoDesc.setVisibility(View.VISIBLE);
            // The description is HTML from the promotion record, loaded with an empty base URL and
            // JavaScript enabled.
            wPromoDesc.getSettings().setJavaScriptEnabled(true);
            wPromoDesc.loadDataWithBaseURL("", mPromotionDetails.getPromotionDescription(), "text/html", "UTF-8", "");


            // With the counter enabled, ends more than 7 days away show a date, 1 to 7 days show
            // days remaining, and 0 or less shows hours remaining.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayPromotionDateCounter() == 1) {

                int days = (int) CommonMethods.dateDifference(mPromotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");

                // For example, 10 days left shows the "Ends" label with an end date such as 25 Dec
                // 2030, and 3 days left shows 3 followed by the days-remaining text.
                if (days > 7) {
                    findViewById(R.id.tvEnds).setVisibility(View.VISIBLE);
                    tvPromoDate.setText(CommonMethods.convertDateFormat(mPromotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                } else if (days <= 0) {
                    findViewById(R.id.tvEnds).setVisibility(View.GONE);
                    int hours = (int) CommonMethods.timeDifference(mPromotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");
                    tvPromoDate.setText(String.format("%s%s", hours, getResources().getString(R.string.LblTxt_HoursRemaing)));
                } else {
                    findViewById(R.id.tvEnds).setVisibility(View.GONE);
                    tvPromoDate.setText(String.format("%s%s", days, getResources().getString(R.string.LblTxt_DaysRemaing)));
                }

            } else {
                // With the counter disabled, the end date is always shown with the "Ends" label.
                findViewById(R.id.tvEnds).setVisibility(View.VISIBLE);
                tvPromoDate.setText(CommonMethods.convertDateFormat(mPromotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            }

            // Customer-level minimum order unit, used as the default. quickBuyAddDelete replaces
            // it per item when the item has its own unit.
            strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
            iQualificationType = mPromotionDetails.getRangeBasis();

            // The qualification section must load first: it sets QualificationGroup for the stock
            // query and iPromotionAdded for setFooter.
            int iQualificationcount = loadPromoQualificationSection();
            loadAssignmentItems();
            setFooter();

            // The stock check runs only for groups under 20 items and when the out-of-stock check
            // is enabled.
            if (iQualificationcount < 20 && mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1) {
                BlAddItems blAddItems = new BlAddItems();
                promoQualificationCursor = blAddItems.getProductItemsList(null, iDistributorID, mainApp.getCustomerId(), "", "", QualificationGroup, "", -2, "", 0);
                if (promoQualificationCursor != null) {
                    if (promoQualificationCursor.moveToFirst()) {
                        do {
                            double OOThreshHold = promoQualificationCursor.getDouble(promoQualificationCursor.getColumnIndex("InventoryThreshold"));
                            double OOSIndex = promoQualificationCursor.getDouble(promoQualificationCursor.getColumnIndex("OOSIndex"));
                            double dInventoryQty = promoQualificationCursor.getDouble(promoQualificationCursor.getColumnIndex("InventoryStock"));

                            // An item counts as out of stock at zero stock or below OOSIndex times
                            // InventoryThreshold. For example, a threshold of 10 and an index of
                            // 1.5 flag any stock under 15.
                            if (dInventoryQty == 0 || dInventoryQty < (OOSIndex * OOThreshHold)) {
                                btnQuickBuy.setText(getString(R.string.LblText_OOS));
                                btnQuickBuy.setBackgroundColor(ContextCompat.getColor(PromotionDetailsActivity.this, R.color.txt_grey));
                                btnQuickBuy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                tvPromtionAdded.setVisibility(View.GONE);
                                // Returning here skips setClickListener, so an out-of-stock
                                // promotion's quick buy button gets no click handler. The finally
                                // block still closes the cursor.
                                return;
                            }

                        } while (promoQualificationCursor.moveToNext());
                    }
                }
            }
            setClickListener();
        } catch (Exception e) {
            XnappLog.logException("initialize",e,"PromotionDetails");
        } finally {
            if (promoQualificationCursor != null && !promoQualificationCursor.isClosed())
                promoQualificationCursor.close();
        }
    }

    public final void setClickListener() {
        btnQuickBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    /*
                    if the app is being used in explore mode, then show appropriate message*/
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(PromotionDetailsActivity.this, getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    }
                    // Adding a set changes cart quantities, so the qualifying sets are re-read and
                    // the footer count is redrawn from the new iPromotionAdded.
                    quickBuyAddDelete(true);
                    refreshQualification();
                    setFooter();
                    XnappLog.logWrite("QuickBuy- Promotion Added: " + iPromotionAdded, "PromotionDetails", 2, "TRACE", false);
                } catch (Exception e) {
                    XnappLog.logException("onClick",e,"PromotionDetails");
                }
            }
        });
    }

    public final void setFooter() {
        try {
            // The delete icon appears only once at least one full set is in the cart, so the user
            // cannot remove a set that is not there.
            if (iPromotionAdded > 0) {
                findViewById(R.id.ivDelete).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ivDelete).setVisibility(View.GONE);
            }
            // Footer reads the promotion-added label followed by the set count in brackets, for
            // example "(2)".
            tvPromtionAdded.setText(getResources().getString(R.string.LblText_Promotionadded) + "(" + iPromotionAdded + ")");
        } catch (Exception e) {
            XnappLog.logException("setFooter",e,"PromotionDetails");
        }
    }

    /**
     * Takes a View so it can be wired as a click handler. It mirrors the quick buy click, but
     * removes one set instead of adding one.
     */
    public void onDelete(View v) {
        try {
            quickBuyAddDelete(false);
            refreshQualification();
            setFooter();
            XnappLog.logWrite("onDelete- Promotion Added: " + iPromotionAdded, "PromotionDetails", 2, "TRACE", false);
        } catch (Exception e) {
            XnappLog.logException("onDelete",e,"PromotionDetails");
        }
    }

    /**
     * add qualification fragment.
     *
     * @return number of qualification items
     */
    public final int loadPromoQualificationSection() {
        Cursor promoQualificationCursor = null;
        int iQualificationcount = 0;
        try {
            // Uses the same source choice as refreshQualification: the quota code query in
            // grouping mode 1 when a code exists, otherwise the promotion's qualification group.
            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1 && strQuotaCode.length() > 0) {
                promoQualificationCursor = DbPromotionCalculation.getProductGroupItemDetailsForQuotaCode(strQuotaCode, iDistributorID);
            } else {
                promoQualificationCursor = DbPromotionCalculation.getProductGroupItemDetails(mPromotionDetails.getQualificationGroup(), iDistributorID);
            }
            // The count is read before getQualificationDetails runs, because that method closes
            // the cursor.
            iQualificationcount = promoQualificationCursor.getCount();
            // Groups over 20 rows get no quick buy: the bottom bar is hidden and the item list
            // stays empty.
            if (promoQualificationCursor.getCount() > 20) {
                llBottom.setVisibility(View.GONE);
                arrPromotionQualificationDetails = new ArrayList<>();
            } else {
                arrPromotionQualificationDetails = getQualificationDetails(promoQualificationCursor);
            }

            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                // In grouping mode 1 the group list is read from DbPromotionCalculation's static
                // builder right after the query above. Its final character is trimmed before use.
                QualificationGroup = DbPromotionCalculation.sbQualificationGroupNumbers.toString();

                if (!QualificationGroup.isEmpty()) {
                    QualificationGroup = QualificationGroup.substring(0, QualificationGroup.length() - 1);
                }
            } else {
                QualificationGroup = String.valueOf(mPromotionDetails.getQualificationGroup());
            }

            // The item list fragment is created with the group and the -2 mode value and added to
            // the frame. initialize calls this once, so only one fragment is added.
            if (mFrameLayouPromodetails != null) {
                mFragOrderTaking = OrderTakingFrag.newInstanceItems(QualificationGroup, -2, true, true,iFireBaseSourceType,strFireBaseSourceCode);

                // commit only schedules the transaction, so the fragment is attached after this
                // method returns.
                getSupportFragmentManager().beginTransaction().add(R.id.frag_container, mFragOrderTaking).commit();
            }

        } catch (Exception e) {
            XnappLog.logException("loadPromoQualificationSection",e,"PromotionDetails");
        } finally {
            // The isClosed check avoids closing twice, since getQualificationDetails has normally
            // closed this cursor already.
            if (promoQualificationCursor != null && !promoQualificationCursor.isClosed()) {
                promoQualificationCursor.close();
            }
        }
        return iQualificationcount;
    }


    public final void loadAssignmentItems() {
        Cursor promoQualificationCursor = null;
        try {
            // Free items are listed only for promotion type codes 4 and 7; for other types the
            // description is hidden and the list is left unset.
            if (mPromotionDetails.getPromotionTypeCode() == 4 || mPromotionDetails.getPromotionTypeCode() == 7) {
                BlAddItems blAddItems = new BlAddItems();

                // Reads the promotion's assignment group through getProductItemsList with mode -4.
                promoQualificationCursor = blAddItems.getProductItemsList(null,iDistributorID, mainApp.getCustomerId(), "", "", String.valueOf(mPromotionDetails.getAssignmentGroup()), "", -4,"",0);
                if (promoQualificationCursor != null) {
                    if (promoQualificationCursor.moveToFirst()) {
                        do {

                            PromotionAssignmentDetails promotionAssignmentDetail = new PromotionAssignmentDetails();
                            promotionAssignmentDetail.setImagePath(promoQualificationCursor.getString(promoQualificationCursor.getColumnIndex("Thumbnail_ProductImageURL")));

                            // English, or no language set, uses the ItemDescriptions column; any
                            // other language uses ItemDescriptionAs.
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                promotionAssignmentDetail.setRangeDescription(promoQualificationCursor.getString(promoQualificationCursor.getColumnIndex("ItemDescriptions")));
                            } else {
                                promotionAssignmentDetail.setRangeDescription(promoQualificationCursor.getString(promoQualificationCursor.getColumnIndex("ItemDescriptionAs")));
                            }

                            promotionAssignmentDetail.setSubDec(promoQualificationCursor.getString(promoQualificationCursor.getColumnIndex("Packsize")));
                            promotionAssignmentDetail.setModifiedDateTime(promoQualificationCursor.getString(promoQualificationCursor.getColumnIndex("ModifiedDateTime")));
                            promotionAssignmentDetails.add(promotionAssignmentDetail);

                        } while (promoQualificationCursor.moveToNext());


                    }
                }

                mRecyclerView = findViewById(R.id.rvAssignmentItem);
                // A staggered grid with one span in horizontal orientation gives a single
                // scrolling row of free items.
                mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
                mPromotionAssignmentAdapter = new PromotionAssignmentAdapter(PromotionDetailsActivity.this, promotionAssignmentDetails);
                mRecyclerView.setAdapter(mPromotionAssignmentAdapter);
                // No free items hides the caption. One item uses the singular text and two or more
                // use the plural text.
                if(promotionAssignmentDetails.size() ==0){
                    tvAssignmentDes.setVisibility(View.GONE);
                }else {
                    tvAssignmentDes.setVisibility(View.VISIBLE);
                    if(promotionAssignmentDetails.size() > 1) {
                        tvAssignmentDes.setText(getResources().getString(R.string.MsgTxt_freeItem_description));
                    }else{
                        tvAssignmentDes.setText(getResources().getString(R.string.MsgTxt_onefreeItem_description));
                    }
                }
            } else {
                tvAssignmentDes.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("loadAssignmentItems",e,"PromotionDetails");
        } finally {
            if (promoQualificationCursor != null && !promoQualificationCursor.isClosed()) {
                promoQualificationCursor.close();
            }
        }
    }


    @Override
    public void onAddItemToCartSubmit(AddToCartParameters addToCartModel) {
        try {
            XnappLog.logWrite("onAddItemToCartSubmit -itemNumber:" + addToCartModel.getItemNumber() + " totalQty: " + addToCartModel.getTotalQty(), "PromotionDetails", 2, "TRACE", false);
            // Writes the submitted quantity first so the refreshes below read the new cart state.
            DbOrderTransaction.updateItemQty(addToCartModel,0);
            if (mFrameLayouPromodetails.getVisibility() == View.VISIBLE) {
                mFragOrderTaking.refreshViews(false);
            }
            initItemTaken();
            refreshQualification();

            /****************************************************************************************
             * Sync Service
             ****************************************************************************************/
            mainApp.getSyncResetEvent().set();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit",e,"PromotionDetails");
        }
    }

    /**
     * initItemTaken method counts the item present in table and assign them at cart item count.
     */
    @Override
    public void initItemTaken() {
        try {
            // Counts cart items for this distributor; a zero count hides the badge instead of
            // showing 0.
            int count = (DbOrderTransaction.getCartItemCount(iDistributorID,0));
            if (count > 0) {
                tvItemCount.setText(Integer.toString(count));
                tvItemCount.setVisibility(View.VISIBLE);
            } else {
                tvItemCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("initItemTaken",e,"PromotionDetails");
        }
    }

    /*calculate total derived qty based on quantity added to cart*/
    public final void refreshQualification() {
        // Re-reads the qualifying items using the same source choice as
        // loadPromoQualificationSection, but leaves the fragment alone. getQualificationDetails
        // also updates iPromotionAdded, the bottom bar and the footer.
        Cursor promoQualificationCursor = null;
        try {
            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1 && strQuotaCode.length() > 0) {
                promoQualificationCursor = DbPromotionCalculation.getProductGroupItemDetailsForQuotaCode(strQuotaCode, iDistributorID);
            } else {
                promoQualificationCursor = DbPromotionCalculation.getProductGroupItemDetails(mPromotionDetails.getQualificationGroup(), iDistributorID);
            }

            // Over 20 rows keeps quick buy disabled by leaving the list empty.
            // getQualificationDetails is not called, so iPromotionAdded and the bar keep their
            // last values.
            if (promoQualificationCursor.getCount() > 20) {
                arrPromotionQualificationDetails = new ArrayList<>();
            } else {
                arrPromotionQualificationDetails = getQualificationDetails(promoQualificationCursor);
            }
        } catch (Exception e) {
            XnappLog.logException("refreshQualification",e,"PromotionDetails");
        } finally {
            if (promoQualificationCursor != null && !promoQualificationCursor.isClosed())
                promoQualificationCursor.close();
        }

    }

    /**
     * Builds the quick buy item list from a qualification cursor and derives from the same rows
     * the number of full sets already in the cart, storing it in iPromotionAdded. It decides
     * whether the quick buy bar shows and closes the cursor it is given. Items with a zero or
     * negative price are left out of the list and the total, but still count toward the set
     * minimum.
     */
    public final ArrayList<PromotionQualificationDetails> getQualificationDetails(Cursor cursor) {

        ArrayList<PromotionQualificationDetails> arrayList = new ArrayList<>();
        int k = 0;
        double dtotalQualificationQty = 0;
        int iQualifyCount = 0;
        boolean bDefaultqty = true;
        ArrayList<String> newDisplayUom = new ArrayList<>();
        try {
            // An empty or null cursor leaves k at 0, the list empty and the total at 0, so the bar
            // is hidden.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PromotionQualificationDetails promotionQualificationDetail = new PromotionQualificationDetails();
                    boolean duplicated = false;
                    String itemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
                    // An item code already present in the kept list is skipped. If the comparison
                    // throws, for example on a kept item with a null code, the row is treated as
                    // new.
                    try {
                        for (PromotionQualificationDetails promoQualificationDetails : arrayList) {
                            if (promoQualificationDetails.getItemCode().equals(itemCode)) {
                                duplicated = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        duplicated = false;
                    }
                    if (!duplicated) {
                        double dItemQualificationQty = cursor.getDouble(cursor.getColumnIndex("QualificationQuantity"));
                        promotionQualificationDetail.setItemPrice(cursor.getDouble(cursor.getColumnIndex("ItemPrice")));
                        promotionQualificationDetail.setDisplayItemPrice(cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice")));
                        promotionQualificationDetail.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                        promotionQualificationDetail.setOrderQty(cursor.getDouble(cursor.getColumnIndex("OrderQuantity")));
                        promotionQualificationDetail.setItemDescription(cursor.getString(cursor.getColumnIndex("ItemDescription")));
                        promotionQualificationDetail.getOrderQty();
                        promotionQualificationDetail.getDisplayItemPrice();

                        if (promotionQualificationDetail.getOrderQty() > 0) {
                            newDisplayUom.add(cursor.getString(cursor.getColumnIndex("ItemDisplayQty")));
                        }
                        promotionQualificationDetail.setItemCode(itemCode);
                        promotionQualificationDetail.setItemTypeCode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
                        promotionQualificationDetail.setDenominator(cursor.getDouble(cursor.getColumnIndex("Denominator")));
                        promotionQualificationDetail.setNumerator(cursor.getDouble(cursor.getColumnIndex("Numerator")));
                        promotionQualificationDetail.setHierarchyCode(cursor.getString(cursor.getColumnIndex("HierarchyCode")));

                        //if there is only one qualification item and its qualification quantity is zero, then use the range low of its group

                        if (cursor.getCount() == 1 && dItemQualificationQty == 0) {
                            dItemQualificationQty = DbPromotionCalculation.getQualificationItemRangeLow(cursor.getInt(cursor.getColumnIndex("GroupNumber")), iDistributorID);
                        }
                        // In grouping mode 1, any row of a multi-row group with a zero quantity
                        // clears bDefaultqty, which keeps the quick buy bar hidden.
                        if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1 && cursor.getCount() > 1 && dItemQualificationQty == 0) {
                            bDefaultqty = false;
                        }
                        promotionQualificationDetail.setMofUOM(cursor.getString(cursor.getColumnIndex("mofUOM")));
                        promotionQualificationDetail.setStrCategoryId(cursor.getString(cursor.getColumnIndex("CategoryId")));
                        promotionQualificationDetail.setStrSubCategoryId(cursor.getString(cursor.getColumnIndex("SubCategoryId")));
                        promotionQualificationDetail.setStItemImageURL(cursor.getString(cursor.getColumnIndex("ProductImageURL")));
                        promotionQualificationDetail.setStrSearchTags(cursor.getString(cursor.getColumnIndex("SearchTags")));
                        promotionQualificationDetail.setStrItemPromotionDesc(cursor.getString(cursor.getColumnIndex("ItemPromotionDesc")));

                        if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                            promotionQualificationDetail.setStrCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                            promotionQualificationDetail.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
                        } else {
                            promotionQualificationDetail.setStrCategoryName(cursor.getString(cursor.getColumnIndex("CategoryNameA")));
                            promotionQualificationDetail.setStrSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryNameA")));
                        }
                        /*------------------------------------------------
                         Create Smart Basket String.
                         ------------------------------------------------*/
                        String strSbText = "";

                        // The smart basket text is the display name of the first retailer norm
                        // column that is present and nonzero.
                        for (NormDefinition normDefinition : mainApp.getHmRetailerNormIcon()) {
                            if (cursor.getColumnIndex("RetailerNorm" + normDefinition.getBinaryPosition()) > -1) {
                                if (cursor.getInt(cursor.getColumnIndex("RetailerNorm" + normDefinition.getBinaryPosition())) != 0) {
                                    strSbText = normDefinition.getDisplayName();
                                    break;
                                }
                            }
                        }

                        // Customer-level norms are tried only when no retailer norm matched, again
                        // taking the first nonzero column.
                        if (strSbText.isEmpty() && strSbText.length() < 1) {
                            for (NormDefinition normDefinition : mainApp.getHmNormIcon()) {
                                if (cursor.getColumnIndex("Norm" + normDefinition.getBinaryPosition()) > -1) {
                                    if (cursor.getInt(cursor.getColumnIndex("Norm" + normDefinition.getBinaryPosition())) != 0) {
                                        strSbText = normDefinition.getDisplayName();
                                        break;
                                    }
                                }
                            }
                        }
                        promotionQualificationDetail.setStrSmartBasketText(strSbText);

                        /*------------------------------------------------
                        Set deep link
                         ------------------------------------------------*/
                        promotionQualificationDetail.setStrDeepLink("https://shop.example/product/" + itemCode);
                        // The qualification quantity must be stored before the set count below,
                        // which reads it back through the getter.
                        promotionQualificationDetail.setQualificationQty(dItemQualificationQty);
                        // Sets held equal the order quantity divided by one set's quantity, where
                        // a set is the qualification quantity times numerator over denominator.
                        // For example, 24 ordered with 6 per set and a 2/1 ratio gives 24 / 12 = 2
                        // sets.
                        double setqty = (promotionQualificationDetail.getOrderQty() / (promotionQualificationDetail.getQualificationQty() * promotionQualificationDetail.getNumerator() / (promotionQualificationDetail.getDenominator())));
                        promotionQualificationDetail.setSetQty(setqty);
                        int iCurrentQty = (int) promotionQualificationDetail.getSetQty();

                        // k starts at the first row's whole set count and drops to any smaller
                        // count, so it ends as the minimum. For example, items holding 2, 3 and 1
                        // sets give 1 complete promotion.
                        if (iQualifyCount == 0) k = iCurrentQty;
                        iQualifyCount++;

                        if (k > iCurrentQty) k = iCurrentQty;

                        if (promotionQualificationDetail.getItemPrice() > 0) {
                            arrayList.add(promotionQualificationDetail);
                            dtotalQualificationQty = dtotalQualificationQty + dItemQualificationQty;
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                bDefaultqty = true;
            }
            // Written even when no rows were read, so an empty group resets the count to 0.
            iPromotionAdded = k;

            // The bar shows only when at least one priced item has a positive qualification
            // quantity and no multi-item zero quantity was found.
            if (dtotalQualificationQty > 0 && bDefaultqty) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }

            // Quick buy disabled at principal level, or range basis 2, overrides the check above
            // and hides the bar.
            if (mainApp.getPrincipleParameters().getEnableQuickBuyOption() == 0 || iQualificationType == 2) {
                llBottom.setVisibility(View.GONE);
            }
            setFooter();

        } catch (Exception e) {
            XnappLog.logException("getQualificationDetails",e,"PromotionDetails");
        } finally {
            // Closing here means callers must not use the cursor after passing it in.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The slab cursor outlives setPromoSlabs for its adapter, so it is closed only when the
        // activity is destroyed.
        if (promoSlabCursor != null && !promoSlabCursor.isClosed()) {
            promoSlabCursor.close();
        }
    }

    /**
     * Method is used to add or delete item for quick buy and promotion.
     *
     * @param isAddItem if true method add item else delete item;
     */
    public final void quickBuyAddDelete(boolean isAddItem) {
        // Changes each qualifying item's cart quantity by one set. The first item whose new
        // quantity breaks its minimum order factor opens a dialog instead of being added; every
        // other item is added directly.
        try {

            ArrayList<String> newDisplayUom = new ArrayList<>();
            boolean bMofShown = false;
            double dMofQty = 0;
            String uomSelectionLanguage = null;
            // Column name passed to checkMOF: UnitsOfMeasure for English or no language,
            // UnitsOfMeasureA otherwise.
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                uomSelectionLanguage = "UnitsOfMeasure";
            } else {
                uomSelectionLanguage = "UnitsOfMeasureA";
            }
            for (PromotionQualificationDetails promotionQualificationDetail : arrPromotionQualificationDetails) {
                if (isAddItem) {
                    // One set is the qualification quantity times numerator over denominator. For
                    // example, 4 in cart with 6 per set at 1/1 becomes 10 when adding; removing
                    // the set instead gives -2.
                    dQuantity = (promotionQualificationDetail.getOrderQty() + (promotionQualificationDetail.getQualificationQty() * promotionQualificationDetail.getNumerator() / (promotionQualificationDetail.getDenominator())));
                } else {
                    dQuantity = (promotionQualificationDetail.getOrderQty() - (promotionQualificationDetail.getQualificationQty() * promotionQualificationDetail.getNumerator() / (promotionQualificationDetail.getDenominator())));
                }
                // Returns the item number at index 0, parsed to an integer below, and the
                // hierarchy code at index 1.
                String[] iItemNumberAndhierarchyCode = DbPromotionCalculation.getPromoItemNumber(promotionQualificationDetail.getItemCode(), promotionQualificationDetail.getItemTypeCode(), iDistributorID);
                String strDisplayQty = DbUOM.getDisplayQty(promotionQualificationDetail.getItemCode(), dQuantity, Integer.valueOf(iItemNumberAndhierarchyCode[0]), promotionQualificationDetail.getItemTypeCode(), iDistributorID);
                double dTotalvalue = dQuantity * promotionQualificationDetail.getItemPrice();
                String strDisplayUOM = DbUOM.getDisplayQtyUOM(promotionQualificationDetail.getItemCode(), promotionQualificationDetail.getItemTypeCode(), false, iDistributorID);

                newDisplayUom.add(strDisplayQty);
                // The item's own minimum order unit wins; an empty value restores the customer
                // default, so a previous item's unit never carries over.
                if (!promotionQualificationDetail.getMofUOM().isEmpty()) {
                    strMinOrderQtyUOM = promotionQualificationDetail.getMofUOM();
                } else {
                    strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
                }
                // checkMOF also sets dMinOrderQty, strMinOrderQtyUOMDesc and strLowerBUOM, which
                // the dialog values below rely on.
                if (checkMOF(dQuantity, promotionQualificationDetail.getItemCode(), promotionQualificationDetail.getItemTypeCode(), uomSelectionLanguage)) {
                    // Only one dialog is shown per tap. Later items that also break the factor are
                    // skipped and not added to the cart.
                    if (bMofShown)
                        continue;
                    promotionQualificationDetail.setItemNumber(Integer.valueOf(iItemNumberAndhierarchyCode[0]));

                    // Continuing the example, 10 with a multiple of 12 offers to remove 10 % 12 =
                    // 10 units.
                    dQtyNeedToSubtractFromcart = (int) (dQuantity % dMinOrderQty);

                    if (isAddItem) {
                        // When adding, the offer is the gap to the next multiple: ((int)(10 / 12)
                        // + 1) * 12 - 10 = 2. When removing, nothing is offered to add.
                        dQtyNeedToAddtoCart = (int) ((((int) (dQuantity / dMinOrderQty) + 1) * dMinOrderQty) - dQuantity);
                    } else {
                        dQtyNeedToAddtoCart = 0;
                    }
                    // Saved so the dialog callbacks can build the cart entry after this loop has
                    // moved on.
                    mofQualifyItem = promotionQualificationDetail;

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The dialog reports the user's choice back through subtractQty or AddQty.
                    minimumOrderFactorFragment = MinimumOrderFactorFragment.newInstance(dQtyNeedToSubtractFromcart, dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc, strLowerBUOM, true, 2);
                    minimumOrderFactorFragment.show(fragmentManager, "Frag_Mof");
                    bMofShown = true;
                    // The dialog item's quantity is saved because later loop passes overwrite
                    // dQuantity.
                    dMofQty = dQuantity;
                } else {
                    // Items meeting the factor, or with no factor unit, go to the cart straight
                    // away with their display quantity, unit and value.
                    AddToCartParameters addtocartModel = new AddToCartParameters();
                    addtocartModel.setItemNumber(Integer.valueOf(iItemNumberAndhierarchyCode[0]));
                    addtocartModel.setItemCode(promotionQualificationDetail.getItemCode());
                    addtocartModel.setItemDesc(promotionQualificationDetail.getItemDescription());
                    addtocartModel.setTotalQty(dQuantity);
                    addtocartModel.setDisplayQty(strDisplayQty);
                    addtocartModel.setDisplayQtyUOM(strDisplayUOM);
                    addtocartModel.setTotalValue(dTotalvalue);
                    addtocartModel.setFireBaseSearchBlockCode("promotionlist");
                    addtocartModel.setStrItemHierarchyCode(iItemNumberAndhierarchyCode[1]);
                    addtocartModel.setItemTypeCode(promotionQualificationDetail.getItemTypeCode());
                    addtocartModel.setDistributorId(iDistributorID);

                    addtocartModel.setFireBaseSourceType(iFireBaseSourceType);
                    addtocartModel.setFireBaseSourceCode(strFireBaseSourceCode);
                    addtocartModel.setFireBaseIsSeeMore(iFireBaseIsSeeMore);

                    OnAddItemToCartSubmitModel.getInstance().AddItemToCart(addtocartModel);
                    TransactionDetails transactionDetails = new TransactionDetails();
                    transactionDetails.setItemCode(promotionQualificationDetail.getItemCode());
                    transactionDetails.setItemDescription(promotionQualificationDetail.getItemDescription());
                    transactionDetails.setItemQuantity(dQuantity);
                    transactionDetails.setdInitialQty(0);
                    transactionDetails.setFirebaseSearchBlockCode("promotionlist");
                    transactionDetails.setiAddMode(2);
                    transactionDetails.setFirebaseSourceCode(strFireBaseSourceCode);
                    transactionDetails.setFirebaseSeeMore(iFireBaseIsSeeMore);
                    transactionDetails.setFirebaseSourceType(iFireBaseSourceType);
                    transactionDetails.setDisplayItemPrice(promotionQualificationDetail.getDisplayItemPrice());
                    transactionDetails.setStrCategoryId(promotionQualificationDetail.getStrCategoryId());
                    transactionDetails.setStrCategoryName(promotionQualificationDetail.getStrCategoryName());
                    transactionDetails.setStrSubCategoryId(promotionQualificationDetail.getStrSubCategoryId());
                    transactionDetails.setStrSubCategoryName(promotionQualificationDetail.getStrSubCategoryName());
                    transactionDetails.setStrItemImageURL(promotionQualificationDetail.getStItemImageURL());
                    transactionDetails.setStrSearchTags(promotionQualificationDetail.getStrSearchTags());
                    transactionDetails.setStrItemPromotionDesc(promotionQualificationDetail.getStrItemPromotionDesc());
                    transactionDetails.setSmartBasketText(promotionQualificationDetail.getStrSmartBasketText());
                    transactionDetails.setStrDeepLink(promotionQualificationDetail.getStrDeepLink());


                    // An add is reported as the new quantity from an initial 0. A removal is
                    // reported as quantity 0 from an initial value of the new quantity.
                    if (isAddItem) {
                        CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);
                    } else {
                        transactionDetails.setItemQuantity(0);
                        transactionDetails.setdInitialQty(dQuantity);
                        CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);
                    }
                }
            }
            // Restores the dialog item's quantity so subtractQty and AddQty start from the right
            // value.
            if (bMofShown) {
                dQuantity = dMofQty;
            }
        } catch (Exception e) {
            XnappLog.logException("quickBuyAddDelete",e,"PromotionDetails");
        }
    }

    /**
     * Method to check if the MOF factor if satisfied or not.
     *
     * @param selectedqty  SelectedQuantity.
     * @param strItemCode  Item code.
     * @param itemTypeCode Item type code.
     * @param uomColumn    Language Column Name.
     * @return true or false.
     */
    public final boolean checkMOF(double selectedqty, String strItemCode, int itemTypeCode, String uomColumn) {
        // Returns true only when the item has a unit matching strMinOrderQtyUOM and the quantity
        // is not a whole multiple of that unit. Any exception returns false, so the item is added
        // without a dialog.
        try {
            /* Minimum Order Factor Validation *///A loop to find out current MOF Quantity.
            if (strMinOrderQtyUOM != null && strMinOrderQtyUOM.trim().length() > 0) {
                boolean bMOFAvailable = false;

                ArrayList<UnitDetails> arrUnitDetails = new BlAddItems().getUOMDetailsByItemCode(strItemCode, itemTypeCode, uomColumn, iDistributorID);
                for (UnitDetails unitDetails : arrUnitDetails) {
                    // The loop does not stop at a match, so the last matching unit sets the
                    // multiple and its description.
                    if (unitDetails.getMinQtyUOM() != null && unitDetails.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                        dMinOrderQty = unitDetails.getNumerator() / unitDetails.getDenominator();
                        strMinOrderQtyUOMDesc = unitDetails.getUnitsOfMeasure();
                        bMOFAvailable = true;
                    }

                    // The base unit's name is recorded whether or not it matches, for display in
                    // the dialog.
                    if (unitDetails.getIsBUOM() == 1) {
                        strLowerBUOM = unitDetails.getUnitsOfMeasure();

                    }
                }

                // For example, a unit of 12 over 1 gives a multiple of 12: a quantity of 10 fails
                // with 10 % 12 = 10, while 24 passes.
                if (selectedqty % dMinOrderQty != 0 && bMOFAvailable) {
                    return true;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("checkMOF",e,"PromotionDetails");
        }

        return false;
    }

    @Override
    public void subtractQty() {
        try {
            // Drops the quantity to the previous multiple. In the example, 10 - 10 = 0.
            dQuantity = dQuantity - dQtyNeedToSubtractFromcart;
            addToCart(dQuantity);
        } catch (Exception e) {
            XnappLog.logException("subtractQty",e,"PromotionDetails");
        }
    }

    @Override
    public void AddQty() {
        try {
            // Raises the quantity to the next multiple. In the example, 10 + 2 = 12.
            dQuantity = dQuantity + dQtyNeedToAddtoCart;
            addToCart(dQuantity);
        } catch (Exception e) {
            XnappLog.logException("AddQty",e,"PromotionDetails");
        }

    }

    /**
     * Method to add item to the cart.
     *
     * @param quantity quantity to add to the cart
     */
    public final void addToCart(double quantity) {
        try {
            AddToCartParameters addtocartModel = new AddToCartParameters();
            // Builds the cart entry from mofQualifyItem, so this must only run after
            // quickBuyAddDelete has saved that item. Both callers pass dQuantity, which is also
            // the value reported in the transaction event.
            addtocartModel.setItemNumber(mofQualifyItem.getItemNumber());
            addtocartModel.setItemCode(mofQualifyItem.getItemCode());
            addtocartModel.setItemDesc(mofQualifyItem.getItemDescription());
            addtocartModel.setTotalQty(quantity);
            String strDisplayQty = DbUOM.getDisplayQty(mofQualifyItem.getItemCode(), quantity, mofQualifyItem.getItemNumber(), mofQualifyItem.getItemTypeCode(), iDistributorID);
            addtocartModel.setDisplayQty(strDisplayQty);
            String strDisplayUOM = DbUOM.getDisplayQtyUOM(mofQualifyItem.getItemCode(), mofQualifyItem.getItemTypeCode(), false, iDistributorID);
            addtocartModel.setDisplayQtyUOM(strDisplayUOM);
            double dTotalvalue = quantity * mofQualifyItem.getItemPrice();
            addtocartModel.setTotalValue(dTotalvalue);
            addtocartModel.setFireBaseSearchBlockCode("promotionlist");
            addtocartModel.setItemTypeCode(mofQualifyItem.getItemTypeCode());
            addtocartModel.setStrItemHierarchyCode(mofQualifyItem.getHierarchyCode());
            addtocartModel.setDistributorId(iDistributorID);

            addtocartModel.setFireBaseSourceType(iFireBaseSourceType);
            addtocartModel.setFireBaseSourceCode(strFireBaseSourceCode);
            addtocartModel.setFireBaseIsSeeMore(iFireBaseIsSeeMore);

            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(addtocartModel);
            TransactionDetails transactionDetails = new TransactionDetails();
            transactionDetails.setItemCode(mofQualifyItem.getItemCode());
            transactionDetails.setItemDescription(mofQualifyItem.getItemDescription());
            transactionDetails.setItemQuantity(dQuantity);

            transactionDetails.setdInitialQty(0);
            transactionDetails.setDisplayItemPrice(mofQualifyItem.getDisplayItemPrice());
            transactionDetails.setFirebaseSearchBlockCode("promotionlist");
            transactionDetails.setiAddMode(2);
            transactionDetails.setFirebaseSourceCode(strFireBaseSourceCode);
            transactionDetails.setFirebaseSeeMore(iFireBaseIsSeeMore);
            transactionDetails.setFirebaseSourceType(iFireBaseSourceType);

            transactionDetails.setStrCategoryId(mofQualifyItem.getStrCategoryId());
            transactionDetails.setStrCategoryName(mofQualifyItem.getStrCategoryName());
            transactionDetails.setStrSubCategoryId(mofQualifyItem.getStrSubCategoryId());
            transactionDetails.setStrSubCategoryName(mofQualifyItem.getStrSubCategoryName());
            transactionDetails.setStrItemImageURL(mofQualifyItem.getStItemImageURL());
            transactionDetails.setStrSearchTags(mofQualifyItem.getStrSearchTags());
            transactionDetails.setStrItemPromotionDesc(mofQualifyItem.getStrItemPromotionDesc());
            transactionDetails.setSmartBasketText(mofQualifyItem.getStrSmartBasketText());
            transactionDetails.setStrDeepLink(mofQualifyItem.getStrDeepLink());
            CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);
            // The dialog is closed only when it is still showing, after the cart add and event are
            // sent.
            if (minimumOrderFactorFragment != null && minimumOrderFactorFragment.isVisible()) {
                minimumOrderFactorFragment.dismiss();
            }
        } catch (Exception e) {
            XnappLog.logException("addToCart",e,"PromotionDetails");
        }
    }
    public final void setPromoSlabs() {
        try {
            // Fetches the promotion's assignment rows with the true flag for the slab list. The
            // cursor is stored in a field because the adapter keeps reading it.
            promoSlabCursor = DbPromotionCalculation.getPromotionAssignment(mPromotionDetails.getPromotionPlanNumber(), true, iDistributorID);
            // A single slab, or none, is not worth a list, so the list is hidden.
            if (promoSlabCursor != null && promoSlabCursor.getCount() > 1) {
                 rvPromoSlabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                 rvPromoSlabs.setAdapter(new PromotionSlabAdapter(this, promoSlabCursor, mPromotionDetails));
            } else rvPromoSlabs.setVisibility(View.GONE);

        } catch (Exception e) {
            XnappLog.logException("setPromoSlabs",e,PromotionDetailsActivity.class.getSimpleName());
        }
    }

    public final void setPromoDetails(int daysLeft) {
        try {
            // CommonMethods.setDynamicDesc fills the passed banner views and returns HTML text for
            // the dynamic description.
            String dynamicDesc = CommonMethods.setDynamicDesc(mPromotionDetails, imgPromoTypeIcon, imgPromoDescDemo, tvPromDescription, underlineView, tvAutoPromoDate, daysLeft, autoPromoBannerDetails);

            // The dynamic description shows only when the promotion's qualification count is
            // within the banner item limit. Otherwise it is made invisible and keeps its layout
            // space.
            if (mPromotionDetails.getTotalQualificationCount() <= (mainApp.getPrincipleParameters().getPromoBannerMaxItemLimit())) {
                tvAutoDynamicDesc.setVisibility(View.VISIBLE);
                tvAutoDynamicDesc.setText(Html.fromHtml(dynamicDesc));
            }else tvAutoDynamicDesc.setVisibility(View.INVISIBLE);

            // The auto banner image comes from the banner details, cached by their modified time.
            // An invalid URL clears the image.
            if (URLUtil.isValidUrl(autoPromoBannerDetails.getPromotionImageUrl())) {
                RequestOptions options = new RequestOptions();
                options.signature(new ObjectKey(autoPromoBannerDetails.getModifiedDateTime()));
                Glide.with(PromotionDetailsActivity.this).load(autoPromoBannerDetails.getPromotionImageUrl()).apply(options).into(imgPromoDescDemo);
            } else imgPromoDescDemo.setImageDrawable(null);
        } catch (Exception e) {
            XnappLog.logException("setPromoDetails",e,PromotionDetailsActivity.class.getSimpleName());
        }
    }
}
