/*
 * Shows one product's quantity-entry screen. It reads the item passed in the launching intent,
 * builds one edit box per unit of measure, and lets the user type counts on an in-layout numeric
 * keypad; those counts are turned into a single base quantity and a total value. onCreate runs
 * initialize, intiInputQty, loadPromotionForCalculate, loadPromotions and mInitViewPager in that
 * order, because each step reads fields the earlier ones fill: intent data, views, unit lists and
 * promotion lists. Savings are recalculated when the keypad closes, and the lower panel shows
 * promotion, description and video tabs only for content that exists. Adding to the cart enforces
 * the minimum order factor, and leaving with an unsaved change asks first.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.InputQtyImageRecyclerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SectionsPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SlidingTabLayout;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, focus, long-click and minimum-order-factor callback handler, so every
 * keypad key, edit box and rounding-dialog choice lands in this class. The handlers tell the
 * sources apart by comparing the view with the stored button and image fields.
 */
public class InputQtyActivity extends BaseNavigationActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        View.OnLongClickListener, Interfaces.MinimumOrderFactorButtonClicks {
    /**
     * Pager positions of the promotion, first description, second description and video tabs; -1
     * means the tab is absent. They are static, so all instances share them, and mInitViewPager
     * resets all four to -1 each time it builds the tabs.
     */
    public static int iFirstTabID, iSecondTabID, iThirdTabID,
            iFourthTabID;
    /**
     * Item read from the launching intent in initialize; most other item fields are copied from
     * it, and every later method assumes it is non-null.
     */
    public TransactionDetails transactionDetails;
    /**
     * Promotions for this item that survived the cap-quota filter in loadPromotions;
     * mInitViewPager scans it to decide whether a promotion tab exists.
     */
    public ArrayList<PromotionDetails> arrPromotionDetails = new ArrayList<>();
    /**
     * Customer promotion list filled by loadPromotionForCalculate and handed to the savings
     * calculation in savedPromotion; it must be loaded before savedPromotion first runs.
     */
    public ArrayList<PromotionDetails> arrSavePromotionDetails = new ArrayList<>();
    /**
     * Shared working reference to an edit box. After intiInputQty it points at the last box built,
     * and the focus, keypad, backspace and text-watcher code reassign it while looping over
     * marrEdtUnit, so its value depends on which of those ran last.
     */
    public EditText edtUnit;
    /**
     * Ten digit keys: index 0 to 8 hold keys 1 to 9 and index 9 holds key 0; addText reads each
     * key's tag as the text to type.
     */
    public Button[] btnKeys = new Button[10];
    public Button mBack;
    public Button mBdone;
    public Button mbtnAddtocart;
    /**
     * isLoadFromSummary comes from an intent extra and, when true, keeps the selected distributor
     * on exit; isMinOrderQtyUOM turns on the minimum order check; bFirstEnableKeypad lets the
     * first focus event pass without opening the keypad.
     */
    public boolean isLoadFromSummary, isMinOrderQtyUOM = false, bFirstEnableKeypad = false;
    public LinearLayout linInputUnitQty, linInputDispUnitQty, linKeypad,
            linInputDisplayPrice;
    /**
     * tvTotalValue shows the running total and tvSavedVal the promotion saving; both are found in
     * intiInputQty, which must run before savedPromotion or the text watcher touch them.
     */
    public TextView tvTotalValue, tvSavedVal, tvDescription, tvItemQty,
            tvItemPromotionType;
    /**
     * mstrCurrEditHint is the unit label of the box that last took a keypad digit, compared in
     * addText to choose between replacing and appending. strMinOrderQtyUOM is the minimum-order
     * unit code; strMinOrderQtyUOMDesc and strLowerBUOM are the names of that unit and of the base
     * unit passed to the rounding dialog.
     */
    public String mstrCurrEditHint = "", strMinOrderQtyUOM = "",
            strMinOrderQtyUOMDesc = "", strLowerBUOM = "";
    /**
     * marrEdtUnit, marrTxtUnit and marrUnitDetails are parallel lists: index i of each belongs to
     * the same unit of measure, in the order UnitCustomSort produced, and the watcher and keypad
     * code rely on that alignment.
     */
    public ArrayList<EditText> marrEdtUnit;
    public ArrayList<TextView> marrTxtUnit;
    public ArrayList<UnitDetails> marrUnitDetails;
    /**
     * mdTotalQty is the entered quantity in base units, each count times numerator over
     * denominator; mdTotalValue is that quantity times mdDisplayUnitPrice. initialQty is the
     * quantity on arrival, compared on back to detect an unsaved change; dMinOrderQty is the
     * minimum order unit's size in base units.
     */
    public double mdTotalQty, mdUnitPrice, mdTotalValue, mdDisplayUnitPrice, initialQty,
            dMinOrderQty = 0;
    /**
     * mstrDisplayQty and mstrDisplayQtyUOM hold slash-separated per-unit counts and unit names,
     * such as 2/6 and Case/Each, and are sent with the cart entry and written to the trace log.
     */
    public String mstrDisplayQty, mstrDisplayQtyUOM, strItemDescription,
            mstrItemCode, mstrItemImageUrl, mstrItemHierachyCode,
            mstrItemModifiedDateTime;
    /**
     * miTabId counts tabs while mInitViewPager hands out positions and ends as the number present.
     * The two dQty fields are the amounts the rounding dialog offers to remove or add.
     * iCustomerFavourite above 0 marks the item as a favourite.
     */
    public int miItemNumber, miItemTypeCode, miTabId = 0,
            dQtyNeedToSubtractFromcart, dQtyNeedToAddtoCart, iCustomerFavourite;
    /**
     * Promotion plan number from the intent; 0 hides the promotion title in initialize.
     */
    public int miPromotionNumber = -1;
    public ImageView ivFavourite, ivLargeImage, imgSmartBasket;
    public RecyclerView rvImageList;
    public String strProductDescription = "", strProductDescription2 = "";
    /**
     * Last promotion row read by loadPromotions, kept even when the cap filter dropped it; its
     * type code picks the promotion label text and colour.
     */
    public PromotionDetails promotionDetails = null;
    public RecyclerView rv_PromotionDetails;
    public SectionsPagerAdapter mSectionsPagerAdapter;
    public BlAddItems blAddItems;
    public String[] strArrayProductImageURL;
    /**
     * Both cursors are closed by the methods that read them, in finally blocks, so neither can be
     * reused afterwards.
     */
    public Cursor promotionCursor, cursorProductDesCriptions;
    /**
     * Set by onActivityResult so that onWindowFocusChanged shows the help overlay again once the
     * window has focus.
     */
    public boolean showHelp;
    public ViewPager mViewPager;
    public SlidingTabLayout mSlidingTabLayout;
    public View promoDivider;

    /**
     * Builds the screen in a fixed order inside one catch block. An exception in any step is
     * logged and the steps after it never run, which leaves the screen partly set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "InputQtyActivity", 1, "NAV", false);
            setActionBar(true, new int[]{R.id.action_help, R.id.action_cart, R.id.action_chat}, false, null, false,
                    getString(R.string.inputOrder_header), null, new int[]{100});
            // initialize must run first: it reads the intent and finds the views that every later
            // step uses.
            initialize();
            // Builds the unit columns and sets tvSavedVal, which loadPromotions may use through
            // savedPromotion.
            intiInputQty();
            // The customer promotion list must exist before loadPromotions, which calls
            // savedPromotion when the item arrives with a quantity.
            loadPromotionForCalculate();
            loadPromotions();
            // Runs after loadPromotions because the promotion tab depends on arrPromotionDetails
            // being filled.
            mInitViewPager();
            mNavDrawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.inputqty";
            // The current time in milliseconds gives each launch its own instance key.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("OrderTaking");
            AppConfig.updateSharedPreference(InputQtyActivity.this, "HELP_KEY", "XS_INPUTQTY");
            XnappLog.logWrite("OnCreate", "InputQtyActivity", 2, "NAV", false);
            // With FLAG_ALT_FOCUSABLE_IM on a focusable window the edit boxes do not raise the
            // system soft keyboard, so digits come only from the in-layout keypad.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The help overlay opens once, 500 ms after creation, and only the first time this
            // screen is seen; the preference is set before the overlay is built, so later launches
            // skip it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AppConfig.getPreference(InputQtyActivity.this, "XS_INPUTQTY")) {
                        AppConfig.updateSharedPreference(InputQtyActivity.this, "XS_INPUTQTY", true);
                        new HelpOverLay(InputQtyActivity.this, "XS_INPUTQTY");
                    }
                }
            }, 500);
            super.initActivity("InputQtyActivity");
            CommonMethods.checkDivisionId(this);
            if (!mainApp.isbRemindVersionUpdate()) {
                sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated"));
            }
            // Gives focus to the last unit box built. bFirstEnableKeypad is still false, so
            // onFocusChange only sets the flag and the keypad stays hidden until focus moves
            // again.
            if (!bFirstEnableKeypad) {
                edtUnit.requestFocus();
            }
            // Display price mode 0 shows a label stating that the prices are before tax.
            if (mainApp.getPrincipleParameters().getDisplayPriceMode() == 0) {
                findViewById(R.id.tvPriceBeforeTax).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvPriceBeforeTax)).setText(R.string.LBTxt_Price_beforeTax);
            }
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "InputQtyActivity");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 with RESULT_OK is handled: the keypad is closed and showHelp asks
        // onWindowFocusChanged to show the help overlay again.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            try {
                disableKeyboard();
                showHelp = true;
            } catch (Exception e) {
                XnappLog.logException("onActivityResult", e, "InputQtyActivity");
            }
        }
    }

    /**
     * @name initialize
     * @desc Method used to initialize the data and object.
     */
    public final void initialize() {

        // Copies the intent item into fields and finds the views. If the intent extra is missing,
        // the first getter on transactionDetails throws, and the catch leaves the remaining fields
        // and views unset.
        try {
            bFirstEnableKeypad = false;
            transactionDetails = getIntent().getParcelableExtra(
                    "com.evdenor.xnappselfie.intentdata.inputqty");
            mdUnitPrice = transactionDetails.getItemPrice();
            mdDisplayUnitPrice = transactionDetails.getDisplayItemPrice();
            miItemNumber = transactionDetails.getItemNumber();
            mdTotalQty = transactionDetails.getItemQuantity();
            strItemDescription = transactionDetails.getItemDescription();
            mstrItemCode = transactionDetails.getItemCode();
            miItemTypeCode = transactionDetails.getItemTypecode();
            mstrItemImageUrl = transactionDetails.getStrProductImageURL();
            mstrItemHierachyCode = transactionDetails.getHierarchyCode();
            miPromotionNumber = transactionDetails.getPromotionPlanNumber();
            strArrayProductImageURL = transactionDetails.getStrArrayProductImageURL();
            iCustomerFavourite = transactionDetails.getiCustomerFavourite();
            rv_PromotionDetails = findViewById(R.id.rv_PromotionDetails);
            linInputUnitQty = findViewById(R.id.linInputUnitQty);
            linInputUnitQty.setOnClickListener(this);
            linInputDispUnitQty = findViewById(R.id.linInputDispUnitQty);
            linInputDisplayPrice = findViewById(R.id.linInputDisplayPrice);
            linKeypad = findViewById(R.id.linKeypad);
            tvDescription = findViewById(R.id.tvDescription);
            tvItemQty = findViewById(R.id.tvItemQty);
            ivFavourite = findViewById(R.id.btnFavourite);
            ivLargeImage = findViewById(R.id.ivLargeImage);
            rvImageList = findViewById(R.id.rvImageList);
            tvItemPromotionType = findViewById(R.id.tvItemPromotionType);
            promoDivider = findViewById(R.id.promoDivider);
            imgSmartBasket = findViewById(R.id.imgSmartBasket);
            if (miPromotionNumber == 0) {
                findViewById(R.id.promotionTitle).setVisibility(View.INVISIBLE);
            }
            // Switches the app's selected distributor to the item's distributor when they differ;
            // the exit paths reset it unless the screen was opened from order summary.
            if (transactionDetails.getDistributorID() != XnappSelfieMain.getInstance().getMiSelectedDistributorId()) {
                new BlOutletMapping(this).setDistributorById(transactionDetails.getDistributorID());
            }

            // loadSelectedItem needs the description, quantity, image and smart-basket views found
            // just above, so it cannot move before them.
            loadSelectedItem();
            this.btnKeys[0] = findViewById(R.id.btnKeyPad1);
            this.btnKeys[1] = findViewById(R.id.btnKeyPad2);
            this.btnKeys[2] = findViewById(R.id.btnKeyPad3);
            this.btnKeys[3] = findViewById(R.id.btnKeyPad4);
            this.btnKeys[4] = findViewById(R.id.btnKeyPad5);
            this.btnKeys[5] = findViewById(R.id.btnKeyPad6);
            this.btnKeys[6] = findViewById(R.id.btnKeyPad7);
            this.btnKeys[7] = findViewById(R.id.btnKeyPad8);
            this.btnKeys[8] = findViewById(R.id.btnKeyPad9);
            this.btnKeys[9] = findViewById(R.id.btnKeyPad0);
            mBdone = findViewById(R.id.btnKeyDone);
            mBack = findViewById(R.id.btnKeyPadBackSpace);
            // All ten digit keys share this class as click handler; onClick passes them on to
            // addText.
            for (Button button : this.btnKeys) {
                button.setOnClickListener(this);
                button.setBackgroundColor(resources.getColor(R.color.darkblckblue));
            }
            mBdone.setBackgroundColor(resources.getColor(R.color.darkblckblue));
            mBdone.setOnClickListener(this);
            ivFavourite.setOnClickListener(this);
            mBack.setOnClickListener(this);
            // Only backspace gets a long-click handler, which clears the focused box at once.
            mBack.setOnLongClickListener(this);
            // The heart icon starts filled when the intent marks the item as a customer favourite.
            if (iCustomerFavourite > 0)
                ivFavourite.setBackgroundResource(R.mipmap.ic_favourite);
            else
                ivFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);
            mViewPager = findViewById(R.id.inputPager);
            mSlidingTabLayout = findViewById(R.id.sliding_tab);
            isLoadFromSummary = getIntent().getBooleanExtra(
                    "com.evdenor.xnappselfie.intentdata.fromordersummary", false);
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "InputQtyActivity");
        }
    }

    /**
     * @name mInitViewPager
     * @desc maintains the tab object count for each item
     */
    public final void mInitViewPager() {
        // Decides which of the four tabs exist, assigns their positions and attaches the pager.
        // The tabs are wired and the panel shown only when at least one kind of content is
        // present.
        try {
            iFirstTabID = -1;
            iSecondTabID = -1;
            iThirdTabID = -1;
            iFourthTabID = -1;
            miTabId = 0;
            int iHasAvailablePromotion = 0;
            // Reads the item's rich descriptions into the two strProductDescription fields;
            // loadRichDescription closes the cursor.
            cursorProductDesCriptions = DbOrderTransaction.getProductImageDetailsForDescription(
                    transactionDetails.getDistributorID(), mstrItemCode);
            if (cursorProductDesCriptions != null) {
                loadRichDescription(cursorProductDesCriptions);
            }
            // The promotion tab exists only when some promotion has ProductAvailability above 0,
            // and the loop stops at the first such promotion. Afterwards iHasAvailablePromotion
            // holds that promotion's value, or the last promotion's value when none qualified.
            if (arrPromotionDetails != null && arrPromotionDetails.size() > 0) {
                for (PromotionDetails promotionDetails : arrPromotionDetails) {
                    iHasAvailablePromotion = promotionDetails.getProductAvailability();
                    if (iHasAvailablePromotion > 0) {
                        iFirstTabID = miTabId++;
                        break;
                    }
                }
            }
            // Positions are handed out in a fixed order, so the tabs present get consecutive
            // indices. Example: an available promotion, no first description, a second description
            // and a video give 0, -1, 1 and 2, and miTabId ends at 3.
            if (strProductDescription != null && !strProductDescription.equalsIgnoreCase("")) {
                iSecondTabID = miTabId++;
            }
            if (strProductDescription2 != null && !strProductDescription2.equalsIgnoreCase("")) {
                iThirdTabID = miTabId++;
            }
            if (!transactionDetails.getVideoUrl().isEmpty()) {
                iFourthTabID = miTabId++;
            }
            // the adapter finds each tab's fragment and title by block type (1 promotions, 3/4 rich descriptions, 2 video) at its tab position
            ArrayList<SearchBlockDetails> arrTabs = new ArrayList<>();
            // All four entries are always built; absent tabs carry -1 as their sequence, and
            // miTabId is passed alongside them.
            int[] arrTabIds = {iFirstTabID, iSecondTabID, iThirdTabID, iFourthTabID}, arrTabTypes = {1, 3, 4, 2};
            String[] arrTabTitles = {getString(R.string.TitleText_promtion), getString(R.string.BtnTxt_Details), getString(R.string.BtnTxt_Details), "Video"};
            for (int i = 0; i < arrTabIds.length; i++) {
                SearchBlockDetails tab = new SearchBlockDetails();
                tab.setSearchBlockType(arrTabTypes[i]);
                tab.setSearchBlockDescription(arrTabTitles[i]);
                tab.setNavigationMenuSequence(arrTabIds[i]);
                arrTabs.add(tab);
            }
            mSectionsPagerAdapter = new SectionsPagerAdapter(
                    getSupportFragmentManager(), InputQtyActivity.this, miTabId,
                    mstrItemCode, transactionDetails.getVideoUrl(), strProductDescription,
                    strProductDescription2, transactionDetails.getDistributorID(),
                    transactionDetails.getFirebaseSourceType(), transactionDetails.getFirebaseSourceCode(), transactionDetails.getFirebaseSeeMore(), arrTabs);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Shows the first tab that exists, which is the one at position 0.
            setCurrentTab();
            // The panel appears when any of the four contents exists; the adapter is built and
            // attached again here, before the tabs are wired.
            if (iHasAvailablePromotion > 0 || !(transactionDetails.getVideoUrl().isEmpty()) || (strProductDescription != null && !strProductDescription.isEmpty()) || (strProductDescription2 != null && !strProductDescription2.isEmpty())) {
                findViewById(R.id.llPromoView).setVisibility(View.VISIBLE);
                mSectionsPagerAdapter = new SectionsPagerAdapter(
                        getSupportFragmentManager(), InputQtyActivity.this, miTabId,
                        mstrItemCode, transactionDetails.getVideoUrl(), strProductDescription,
                        strProductDescription2, transactionDetails.getDistributorID(),
                        transactionDetails.getFirebaseSourceType(), transactionDetails.getFirebaseSourceCode(), transactionDetails.getFirebaseSeeMore(), arrTabs);
                mViewPager.setAdapter(mSectionsPagerAdapter);
                setCurrentTab();

                // Touching the panel scrolls the main view to the bottom and closes the keypad;
                // returning true consumes the touch.
                findViewById(R.id.llPromoView).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ((NestedScrollView) findViewById(R.id.svMain)).fullScroll(View.FOCUS_DOWN);
                        disableKeyboard();
                        return true;
                    }
                });
                mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.black));
                mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.ul_theme_background));
                mSlidingTabLayout.setCustomTabView(R.layout.custom_tab, R.id.customText);
                mSlidingTabLayout.setViewPager(mViewPager);
                // Changing tab also scrolls to the bottom and closes the keypad, which refreshes
                // the add-to-cart button's visibility.
                mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        ((NestedScrollView) findViewById(R.id.svMain)).fullScroll(View.FOCUS_DOWN);
                        disableKeyboard();
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else {
                // With nothing to show, the panel takes no space.
                findViewById(R.id.llPromoView).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            XnappLog.logException("mInitViewPager", e, "InputQtyActivity");
        }
    }

    /**
     * @name loadRichDescription
     * @desc loads rich description 1 and 2 of the item
     */
    public final void loadRichDescription(Cursor _cursor) {
        // Reads only the first row. English uses the ProductRichDescription1 and 2 columns; any
        // other language uses the columns ending in A. The cursor is closed in finally even on
        // error, so callers must not reuse it.
        try {
            if (_cursor != null && _cursor.moveToFirst()) {
                if (AppConfig.language.equalsIgnoreCase("English")) {
                    strProductDescription = _cursor
                            .getString(_cursor
                                    .getColumnIndex("ProductRichDescription1"));
                    strProductDescription2 = _cursor
                            .getString(_cursor
                                    .getColumnIndex("ProductRichDescription2"));
                } else {
                    strProductDescription = _cursor
                            .getString(_cursor
                                    .getColumnIndex("ProductRichDescription1A"));
                    strProductDescription2 = _cursor
                            .getString(_cursor
                                    .getColumnIndex("ProductRichDescription2A"));
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadRichDescription - ProductRichDescription1Frag", e, "InputQtyActivity");
        } finally {
            if (_cursor != null) {
                _cursor.close();
            }
        }
    }

    /**
     * Selects the first tab that exists, in the order promotion, first description, second
     * description, video. Because positions are assigned in that same order, this is always the
     * tab at position 0. If all four are -1, the pager is left unchanged.
     */
    public final void setCurrentTab() {
        if (iFirstTabID != -1) {
            mViewPager.setCurrentItem(iFirstTabID);
        } else if (iSecondTabID != -1) {
            mViewPager.setCurrentItem(iSecondTabID);
        } else if (iThirdTabID != -1) {
            mViewPager.setCurrentItem(iThirdTabID);
        } else if (iFourthTabID != -1) {
            mViewPager.setCurrentItem(iFourthTabID);
        }
    }

    /**
     * @name intiInputQty
     * @desc used to create an object and get the UOM details
     */
    public final void intiInputQty() {
        // Builds one column per unit of measure, each with an edit box, a unit label and a unit
        // price. It also splits the arriving base quantity into per-unit counts and records the
        // minimum-order and base units.
        try {
            // A minimum order unit set on the item takes precedence over the customer's default
            // one.
            if (transactionDetails.getMofUOM().isEmpty()) {
                strMinOrderQtyUOM = mainApp.getCustomerInfo()
                        .getMinXOOrderFactorUOM();
            } else {
                strMinOrderQtyUOM = transactionDetails.getMofUOM();
            }
            isMinOrderQtyUOM = false;
            blAddItems = new BlAddItems();
            XnappLog.logWrite("Load InputQty with item number:"
                    + this.miItemNumber + ",code:" + this.mstrItemCode
                    + ",itemQty:" + this.mdTotalQty + ", Price:" + mdUnitPrice, "InputQtyActivity", 2, "TRACE", false);
            mbtnAddtocart = findViewById(R.id.btnAddtocart);
            // An out-of-stock item gets a grey, relabelled button and no click listener, so it
            // cannot be added from here.
            if (transactionDetails.isOutOfStock()) {
                mbtnAddtocart.setText(getString(R.string.LblText_OOS));
                mbtnAddtocart.setBackgroundColor(ContextCompat.getColor(this, R.color.txt_grey));
            } else {
                mbtnAddtocart.setOnClickListener(this);
                mbtnAddtocart.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            }
            this.tvTotalValue = findViewById(R.id.tvTotalValue);
            this.tvSavedVal = findViewById(R.id.tvSavedVal);
            String sUOMTable = "";
            // A null or empty language falls back to the English unit table, like English itself.
            if (AppConfig.language == null || AppConfig.language.length() == 0
                    || AppConfig.language.equalsIgnoreCase("English")) {
                sUOMTable = "UnitsOfMeasure";
            } else {
                sUOMTable = "UnitsOfMeasureA";
            }
            this.marrUnitDetails = blAddItems.getUOMDetailsByItemCode(
                    mstrItemCode, miItemTypeCode, sUOMTable, transactionDetails.getDistributorID());
            this.marrEdtUnit = new ArrayList<>();
            this.marrTxtUnit = new ArrayList<>();
            // sorting
            Collections.sort(this.marrUnitDetails, new UnitCustomSort());
            // The split below is greedy in the sorted order: each unit takes as many whole units
            // as fit and passes the remainder on. Example with 30 base units, Case (numerator 12,
            // denominator 1) then Each (1, 1): Case gets (int)(30 / 12) = 2 with remainder 30 % 12
            // = 6, and Each gets 6, giving 2/6 and Case/Each.
            double mdTemp = mdTotalQty;
            mstrDisplayQty = "";
            mstrDisplayQtyUOM = "";
            for (UnitDetails units : this.marrUnitDetails) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                // Price of one of this unit: the display unit price times numerator over
                // denominator, formatted to the configured decimal places, e.g. 1.50 times 12
                // gives 18.00 for a 12-unit case.
                String strdisplayunit = CommonMethods.formatDoubleToString(
                        (mdDisplayUnitPrice * units.getNumerator())
                                / units.getDenominator(), mainApp
                                .getPrincipleParameters().getDecimalPlaces());
                View inputview = inflater
                        .inflate(R.layout.ll_edt_input_qty, null);
                edtUnit = (EditText) inputview.findViewById(R.id.edtUnit1);
                TextView txtUnit = inputview.findViewById(R.id.txtUnit);
                TextView txtUnitPrice = inputview
                        .findViewById(R.id.txtPrice);
                // Each column gets weight 3.6 divided by the unit count, e.g. 1.8 each for two
                // units. The same params go to all three rows so their columns line up.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT,
                        (float) (3.6 / this.marrUnitDetails.size()));
                this.edtUnit.setLayoutParams(lp);
                txtUnitPrice.setLayoutParams(lp);
                txtUnit.setLayoutParams(lp);
                this.edtUnit.setOnClickListener(this);
                this.edtUnit.setOnFocusChangeListener(this);

                // The label adds the pack size when one unit holds more than one base unit, using
                // integer division: numerator 12 and denominator 1 gives Case(1 x 12), while a 1/1
                // unit shows only its name.
                txtUnit.setText(units.getUnitsOfMeasure() + (((int) units.getNumerator() / (int) units.getDenominator()) > 1 ? "(1 x " + ((int) units.getNumerator() / (int) units.getDenominator()) + ")" : ""));
                // In explore mode the unit prices are left blank.
                if (mainApp.getIsExploreMode() == 1) {
                    txtUnitPrice.setText("");
                } else {
                    txtUnitPrice.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + strdisplayunit);
                }
                int UnitQty = (int) (mdTemp * units.getDenominator() / units.getNumerator());
                mstrDisplayQty = mstrDisplayQty + UnitQty;
                mstrDisplayQtyUOM = mstrDisplayQtyUOM + units.getUnitsOfMeasure();
                mstrDisplayQty = mstrDisplayQty + "/";
                mstrDisplayQtyUOM = mstrDisplayQtyUOM + "/";
                mdTemp = units.getDenominator() * mdTemp % units.getNumerator();

                // A zero count leaves the box empty instead of showing 0.
                if (UnitQty > 0)
                    edtUnit.setText(String.valueOf(UnitQty));
                // Each box gets its own watcher, but each watcher recomputes from every box, so
                // editing any one box refreshes the total, the display strings and the button
                // state.
                edtUnit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Starts from zero on every change and sums every box as count times
                            // numerator over denominator. Example: 2 in Case (12/1) and 6 in Each
                            // (1/1) give 24 + 6 = 30.
                            mdTotalQty = 0;
                            mstrDisplayQty = "";
                            mstrDisplayQtyUOM = "";
                            edtUnit.setSelection(edtUnit.getText().length());
                            for (int i = 0; i < marrEdtUnit.size(); i++) {
                                edtUnit = marrEdtUnit.get(i);
                                UnitDetails units = marrUnitDetails.get(i);
                                int iUnits = 0;
                                // Empty boxes count as 0. addText caps each box at five digits, so
                                // parseInt stays within int range for keypad input.
                                if (edtUnit.getText() != null
                                        && !edtUnit.getText().toString().isEmpty()) {
                                    iUnits = Integer.parseInt(edtUnit.getText()
                                            .toString());
                                    mdTotalQty = mdTotalQty
                                            + ((iUnits * units.getNumerator()) / units
                                            .getDenominator());
                                }
                            }
                            // Rebuilds the display strings from the new total with the same
                            // remainder-passing split as intiInputQty.
                            double mdTemp = mdTotalQty;
                            for (UnitDetails units : marrUnitDetails) {
                                mstrDisplayQty = mstrDisplayQty
                                        + (int) (units.getDenominator() * mdTemp) / units.getNumerator();
                                mstrDisplayQtyUOM = mstrDisplayQtyUOM
                                        + units.getUnitsOfMeasure();
                                mstrDisplayQty = mstrDisplayQty + "/";
                                mstrDisplayQtyUOM = mstrDisplayQtyUOM + "/";
                                mdTemp = mdTemp * units.getDenominator() % units.getNumerator();
                            }
                            // Drops the trailing slash from both strings; they are empty only when
                            // no unit exists.
                            if (!mstrDisplayQty.isEmpty()) {
                                mstrDisplayQty = mstrDisplayQty.substring(0,
                                        mstrDisplayQty.length() - 1);
                                mstrDisplayQtyUOM = mstrDisplayQtyUOM
                                        .substring(0,
                                                mstrDisplayQtyUOM.length() - 1);
                            }
                            // The total uses the display price, while the saving in savedPromotion
                            // is computed with mdUnitPrice.
                            mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                            String strTotalValue = "<font color=#000000>"
                                    + getResources().getString(
                                    R.string.Text_Total)
                                    + "</font> <b> "
                                    + mainApp.getLocationDetails()
                                    .getCurrencySymbol()
                                    + " "
                                    + CommonMethods.formatDoubleToString(
                                    mdTotalValue, mainApp
                                            .getPrincipleParameters()
                                            .getDecimalPlaces()) + "</b>";
                            if (mainApp.getIsExploreMode() == 1) {
                                tvTotalValue.setText("");
                            } else {
                                tvTotalValue.setText(Html
                                        .fromHtml(strTotalValue));
                            }
                            // A zero total hides add-to-cart; disableKeyboard brings it back only
                            // once the total is non-zero.
                            if (mdTotalValue == 0) {
                                mbtnAddtocart.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            XnappLog.logException("AfterTextChanged", e, "DBSyncDownloadParser");
                        }
                    }
                });

                // Boxes and labels are stored in step with marrUnitDetails, which keeps index i of
                // each list on the same unit.
                this.marrEdtUnit.add(this.edtUnit);
                this.marrTxtUnit.add(txtUnit);
                // The inflated views still sit inside the inflated row, so each is detached before
                // being added to its own row here.
                if (edtUnit.getParent() != null) {
                    ((ViewGroup) edtUnit.getParent()).removeView(edtUnit);
                }
                if (txtUnit.getParent() != null) {
                    ((ViewGroup) txtUnit.getParent()).removeView(txtUnit);
                }
                if (txtUnitPrice.getParent() != null) {
                    ((ViewGroup) txtUnitPrice.getParent()).removeView(txtUnitPrice);
                }
                this.linInputUnitQty.addView(this.edtUnit, lp);
                this.linInputDispUnitQty.addView(txtUnit, lp);
                this.linInputDisplayPrice.addView(txtUnitPrice, lp);

                // The unit whose MinQtyUOM matches the minimum-order unit sets the factor to its
                // whole size in base units, e.g. 12 for a 12/1 case. If several units match, the
                // last one wins; if none match, isMinOrderQtyUOM stays false and no factor is
                // enforced.
                if (units.getMinQtyUOM() != null
                        && units.getMinQtyUOM().equalsIgnoreCase(
                        strMinOrderQtyUOM)) {
                    isMinOrderQtyUOM = true;
                    dMinOrderQty = (int) units.getNumerator() / (int) units.getDenominator();
                    strMinOrderQtyUOMDesc = units.getUnitsOfMeasure();
                }
                // The unit flagged as base unit supplies the smaller unit name shown in the
                // rounding dialog.
                if (units.getIsBUOM() == 1) {
                    strLowerBUOM = units.getUnitsOfMeasure();
                }
            }

            if (!mstrDisplayQty.isEmpty()) {
                mstrDisplayQty = mstrDisplayQty.substring(0,
                        mstrDisplayQty.length() - 1);
            }
            if (!mstrDisplayQtyUOM.isEmpty()) {
                mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0,
                        mstrDisplayQtyUOM.length() - 1);
            }
            mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

            String strTotalValue = "<font color=#000000>"
                    + getResources().getString(R.string.Text_Total)
                    + "</font> <b> "
                    + mainApp.getLocationDetails().getCurrencySymbol()
                    + " "
                    + CommonMethods.formatDoubleToString(mdTotalValue,
                    mainApp.getPrincipleParameters().getDecimalPlaces())
                    + "</font></b>";
            // Snapshot of the starting quantity; both back handlers compare against it to spot
            // unsaved changes.
            initialQty = mdTotalQty;

            if (mainApp.getIsExploreMode() == 1) {
                tvTotalValue.setText("");
            } else {
                tvTotalValue.setText(Html.fromHtml(strTotalValue));
            }
        } catch (Exception e) {
            XnappLog.logException("intiInputQty", e, "InputQtyActivity");
        }
    }

    /**
     * @name loadSelectedItem
     * @desc used to display the selected item details
     */
    public final void loadSelectedItem() {
        // Fills the description and pack size, refreshes the image fields from the intent item and
        // loads the images.
        try {
            tvDescription.setText(strItemDescription);
            tvItemQty.setText(transactionDetails.getPackSize());
            mstrItemImageUrl = transactionDetails.getStrProductImageURL();
            mstrItemHierachyCode = transactionDetails.getHierarchyCode();
            // The modified time becomes the image cache signature in loadImages.
            mstrItemModifiedDateTime = transactionDetails.getModifiedDateTime();
            loadImages();
        } catch (Exception e) {
            XnappLog.logException("intiInputQty", e, "InputQtyActivity");
        }
    }

    /**
     * @name onClick
     * @desc handles the click events of the Input qty activity
     * @param view The instance of the view contains the various xml elements
     */
    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with the stored fields. Anything not matched,
        // including digit keys, edit boxes and the unit row, goes to addText.
        try {
            // Done recalculates the saving before closing the keypad.
            if (view == mBdone) {
                savedPromotion();
                disableKeyboard();
            } else if (view == mBack) {
                isBack(view);
            } else if (view == ivFavourite) {
                // Guest mode only shows a message and stores nothing.
                if (mainApp.getIsExploreMode() == 1) {
                    Toast.makeText(this,
                            getResources().getString(R.string.TxtMsg_appGuestMode),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Removing deletes the stored favourite and then writes an add/change record
                    // with flag 0; adding inserts a new favourite. The icon and iCustomerFavourite
                    // switch in the same step, so the next click toggles back.
                    if (iCustomerFavourite > 0) {
                        XnappLog.logWrite("Add item number: "
                                + miItemNumber + " to favourites", "InputQtyActivity");
                        iCustomerFavourite = 0;
                        DbOrderTransaction.removeCustomerFavourites(transactionDetails.getDistributorID(), miItemNumber);
                        DbOrderTransaction.insertAddChgCustomerFavourites(transactionDetails.getDistributorID(),
                                mainApp.getTenantId(), mainApp.getLocationId(),
                                mainApp.getCustomerId(), miItemNumber, iCustomerFavourite);
                        ivFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);

                        try {
                            Map<String, Object> itemObj = new HashMap<>();
                            itemObj.put("item_id", mstrItemCode);
                            itemObj.put("item_name", strItemDescription);
                            itemObj.put("category_id", transactionDetails.getStrCategoryId());
                            itemObj.put("category_name", transactionDetails.getStrCategoryName());
                            itemObj.put("subcategory_id", transactionDetails.getStrSubCategoryId());
                            itemObj.put("subcategory_name", transactionDetails.getStrSubCategoryName());
                            itemObj.put("item_image", transactionDetails.getStrItemImageURL());

                            CommonMethods.logAnalyticsEvent(itemObj, "remove_from_wishlist");
                        } catch (Exception e) {
                            XnappLog.logException("onFavouriteClickClick", e, "OrderTaking");
                        }
                    } else {
                        XnappLog.logWrite("Remove item number: "
                                + miItemNumber + " from favourites", "InputQtyActivity");
                        ivFavourite.setBackgroundResource(R.mipmap.ic_favourite);
                        iCustomerFavourite = 1;
                        DbOrderTransaction.insertCustomerFavourites(transactionDetails.getDistributorID(),
                                mainApp.getTenantId(), mainApp.getLocationId(),
                                mainApp.getCustomerId(), miItemNumber);
                        try {
                            Map<String, Object> itemObj = new HashMap<>();
                            itemObj.put("item_id", mstrItemCode);
                            itemObj.put("item_name", strItemDescription);
                            itemObj.put("category_id", transactionDetails.getStrCategoryId());
                            itemObj.put("category_name", transactionDetails.getStrCategoryName());
                            itemObj.put("subcategory_id", transactionDetails.getStrSubCategoryId());
                            itemObj.put("subcategory_name", transactionDetails.getStrSubCategoryName());
                            itemObj.put("item_image", transactionDetails.getStrItemImageURL());
                            itemObj.put("item_tags", transactionDetails.getStrSearchTags());
                            itemObj.put("item_promotion_desc", transactionDetails.getStrItemPromotionDesc());
                            itemObj.put("deep_link", "https://retailer.example/product/" + mstrItemCode);
                            itemObj.put("retailer_norm", transactionDetails.getSmartBasketText());
                            itemObj.put("price", CommonMethods.roundDecimal(transactionDetails.getItemPrice(),
                                    mainApp.getPrincipleParameters().getDecimalPlaces())
                            );

                            CommonMethods.logAnalyticsEvent(itemObj, "add_to_wishlist");
                        } catch (Exception e) {
                            XnappLog.logException("onClick", e, "InputQtyActivity");
                        }
                    }
                    // Firebase - Add/Change, Remove Customer Favourite Items
                    CommonMethods.logAnalyticsEvent(
                            DbOrderTransaction.getCustomerFavourites(transactionDetails.getDistributorID()),
                            "update_wishlist_details", true,
                            false
                    );
                }
                // RESULT_OK is set after any favourite click, including in guest mode.
                setResult(RESULT_OK);
            } else if (view == mbtnAddtocart) {
                try {
                    // Adding is refused in guest mode and for a zero quantity, each with a
                    // message.
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(
                                this,
                                getResources()
                                        .getString(
                                                R.string.TxtMsg_appGuestMode),
                                Toast.LENGTH_SHORT).show();
                    } else if (mdTotalQty > 0) {
                        // The factor check applies only when a unit matched the minimum-order unit
                        // in intiInputQty; a quantity that is an exact multiple is added directly.
                        if (strMinOrderQtyUOM != null
                                && strMinOrderQtyUOM.trim().length() > 0
                                && isMinOrderQtyUOM) {
                            if (mdTotalQty % dMinOrderQty == 0) {
                                addToCart();
                            } else {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                // For a quantity off the factor, the dialog offers rounding down
                                // or up. Example with factor 12 and quantity 30: 30 % 12 = 6 to
                                // remove (giving 24), and (2 + 1) * 12 - 30 = 6 to add (giving
                                // 36). The choice comes back through subtractQty or AddQty.
                                dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                                dQtyNeedToAddtoCart = (int) ((((int) (mdTotalQty / dMinOrderQty) + 1) * dMinOrderQty) - mdTotalQty);
                                MinimumOrderFactorFragment mofFrag = MinimumOrderFactorFragment
                                        .newInstance(
                                                dQtyNeedToSubtractFromcart,
                                                dQtyNeedToAddtoCart,
                                                strMinOrderQtyUOMDesc,
                                                strLowerBUOM, true, 0);
                                mofFrag.show(fragmentManager, "Frag_Mof");
                            }
                        } else {
                            addToCart();
                        }
                    } else {
                        Toast.makeText(this,
                                getResources().getString(R.string.LblText_No_Quantity),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    XnappLog.logException("onClick", e, "InputQtyActivity");
                }
            } else {
                addText(view);
            }

        } catch (Exception e) {
            XnappLog.logException("onClick", e, "InputQtyActivity");
        }
    }

    /**
     * @name onFocusChange
     * @desc handles the edittext focus change on the items
     * @param view
     *            The instance of the view contains the various xml elements
     * @param arg1
     *            determines the focus change state of the edittext
     */
    @Override
    public void onFocusChange(View view, boolean arg1) {
        // Called both when a box gains focus and when it loses it; the loop finds the box that now
        // holds focus. The first time one does, only the flag is set, which keeps the focus given
        // in onCreate from opening the keypad; every later focus move opens it.
        try {
            for (int i = 0; i < this.marrEdtUnit.size(); i++) {
                this.edtUnit = this.marrEdtUnit.get(i);
                if (this.edtUnit.isFocused()) {
                    if (bFirstEnableKeypad)
                        enableKeyboard();
                    bFirstEnableKeypad = true;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onFocusChange", e, "InputQtyActivity");
        }
    }

    /**
     * @name onLongClick
     * @desc handles the long click event of the KeyPadBackSpace Object
     * @param view
     *            The instance of the view contains various object from the xml
     *            contents
     */
    @Override
    public boolean onLongClick(View view) {
        try {
            // Long-pressing backspace empties the focused box; returning true consumes the long
            // press, so the normal backspace click does not also fire.
            if (view == mBack) {
                int count;
                for (count = 0; count < this.marrEdtUnit.size(); count++) {
                    if (this.marrEdtUnit.get(count).isFocused()) {
                        CharSequence str = this.marrEdtUnit.get(count)
                                .getText();
                        if (str != null && str.length() > 0) {
                            this.marrEdtUnit.get(count).setText("");
                        }
                    }
                }
                return true;
            }
        } catch (Exception e) {
            XnappLog.logException("onLongClick", e, "InputQtyActivity");
        }
        return false;
    }

    /**
     * @name loadPromotions
     * @desc loads the promotion details of the item
     */
    public final void loadPromotions() {
        // Reads every promotion row for the item and distributor, fills arrPromotionDetails, sets
        // the promotion label and divider, and shows the saving when the item arrives with a
        // quantity.
        promotionCursor = null;
        try {
            rv_PromotionDetails.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
            // Get promotion details
            promotionCursor = BlPromotionCalculation.getPromotionDetailsItemCode(mstrItemCode, transactionDetails.getDistributorID());
            if (promotionCursor != null && promotionCursor.moveToFirst()) {
                do {
                    promotionDetails = new PromotionDetails();
                    promotionDetails.setPromotionPlanNumber(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("PromotionPlanNumber")));
                    promotionDetails.setPromotionTypeCode(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("PromotionTypeCode")));
                    promotionDetails.setProductAvailability(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("ProductAvailability")));
                    promotionDetails.setRangeBasis(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("RangeBasis")));
                    promotionDetails.setAmountBasis(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("AmountBasis")));
                    promotionDetails.setHasQualifyProducts(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("HasQualifyProducts")));
                    promotionDetails.setQualificationGroup(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("QualificationGroup")));
                    promotionDetails.setExclusionOption(promotionCursor
                            .getString(promotionCursor
                                    .getColumnIndex("ExclusionOption")));
                    promotionDetails.setProRata(promotionCursor
                            .getString(promotionCursor
                                    .getColumnIndex("ProRata")));
                    promotionDetails
                            .setPromoQuotaCode(promotionCursor
                                    .getString(promotionCursor
                                            .getColumnIndex("PromotionQuotaCode")));
                    promotionDetails.setQuotaThreshold1(promotionCursor
                            .getDouble(promotionCursor
                                    .getColumnIndex("Threshold1")));
                    promotionDetails.setQuotaThreshold2(promotionCursor
                            .getDouble(promotionCursor
                                    .getColumnIndex("Threshold2")));
                    promotionDetails.setQuotaRemaining(promotionCursor
                            .getDouble(promotionCursor
                                    .getColumnIndex("QuotaRemaining")));
                    promotionDetails.setPromotionQuota(promotionCursor
                            .getDouble(promotionCursor
                                    .getColumnIndex("PromotionQuota")));
                    promotionDetails.setAllowPromotionQuota(promotionCursor
                            .getInt(promotionCursor
                                    .getColumnIndex("AllowPromotionQuota")));
                    promotionDetails.setPromotionAchieved(promotionCursor
                            .getDouble(promotionCursor
                                    .getColumnIndex("PromotionAchieved")));
                    promotionDetails.setAllowCapQuota(promotionCursor.getInt(promotionCursor
                            .getColumnIndex("AllowCapQuota")));
                    promotionDetails.setCapQuota(promotionCursor.getDouble(promotionCursor
                            .getColumnIndex("CapQuota")));
                    promotionDetails.setTotalQualificationCount(promotionCursor.getInt(promotionCursor
                            .getColumnIndex("TotalQualificationCount")));
                    // With cap quota on, a promotion whose cap is 0 is left out of
                    // arrPromotionDetails; with it off, every row is kept.
                    if (promotionDetails.getAllowCapQuota() == 1) {
                        if (promotionDetails.getCapQuota() != 0) {
                            arrPromotionDetails.add(promotionDetails);
                        }
                    } else {
                        arrPromotionDetails.add(promotionDetails);
                    }

                    if (arrPromotionDetails.contains(promotionDetails)) {
                        promotionDetails.getProductAvailability();
                    }

                } while (promotionCursor.moveToNext());
            }
            // The label comes from the last row read, whether filtered or not. Type 1 or 2 shows
            // cash discount in red, type 4 shows free goods in green, and any other type leaves
            // the label as it was. The divider shows whenever at least one row was read.
            if (promotionDetails != null) {
                switch (promotionDetails.getPromotionTypeCode()) {
                    case 1:
                    case 2:
                        tvItemPromotionType.setText(getResources().getText(R.string.LblText_CashDiscount));
                        tvItemPromotionType.setTextColor(getResources().getColor(R.color.txt_red));
                        break;
                    case 4:
                        tvItemPromotionType.setText(getResources().getText(R.string.LblText_FreeGoods));
                        tvItemPromotionType.setTextColor(getResources().getColor(R.color.txt_green));
                        break;
                }
                promoDivider.setVisibility(View.VISIBLE);
            } else {
                promoDivider.setVisibility(View.GONE);
            }

            // An empty promotion label also hides the smart basket divider.
            if (tvItemPromotionType.getText().toString().isEmpty())
                findViewById(R.id.dividerSmartBasket).setVisibility(View.GONE);

            // Arriving with a quantity shows its saving at once; this needs
            // arrSavePromotionDetails and tvSavedVal, which earlier steps set up.
            if (mdTotalQty > 0)
                savedPromotion();

        } catch (Exception e) {
            XnappLog.logException("loadPromotions", e, "InputQtyActivity");
        } finally {
            // The cursor is closed here even when reading fails part way.
            if (promotionCursor != null && !promotionCursor.isClosed()) {
                promotionCursor.close();
            }
        }
    }

    /**
     * @name onWindowFocusChanged
     * @desc Method used to get focus change details in the activity
     * @param hasFocus Boolean state of the activity
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Shows the help overlay once after onActivityResult asked for it, then clears the flag so
        // later focus changes do not repeat it.
        super.onWindowFocusChanged(hasFocus);
        try {
            if (showHelp) {
                new HelpOverLay(this, "XS_INPUTQTY");
                showHelp = false;
            }
        } catch (Exception e) {
            XnappLog.logException("onWindowFocusChanged", e, "InputQtyActivity");
        }
    }

    /**
     * @name enableKeyboard
     * @desc Method used to enable the keyboard in the activity
     */
    public final void enableKeyboard() {
        // Opening the keypad always hides add-to-cart, so the button cannot be pressed during
        // entry.
        try {
            if (linKeypad.getVisibility() == View.GONE) {
                linKeypad.setVisibility(View.VISIBLE);
            }
            mbtnAddtocart.setVisibility(View.GONE);
        } catch (Exception e) {
            XnappLog.logException("enableKeyboard", e, "InputQtyActivity");
        }
    }

    /**
     * @name disableKeyboard
     * @desc Method used to disable the keyboard in the activity
     */
    public final void disableKeyboard() {
        // Add-to-cart returns only when the total value is non-zero; the keypad itself is always
        // hidden.
        try {
            linKeypad.setVisibility(View.GONE);
            if (mdTotalValue != 0) {
                mbtnAddtocart.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            XnappLog.logException("disableKeyboard", e, "InputQtyActivity");
        }
    }

    /**
     * @name addText
     * @desc handles the edittext textchanged event
     * @param view The instance of the view contains the various xml elements
     */
    public final void addText(View view) {
        // The first tap while the keypad is hidden only opens it and hides add-to-cart; no digit
        // is typed.
        try {
            if (linKeypad.getVisibility() == View.GONE) {
                linKeypad.setVisibility(View.VISIBLE);
                mbtnAddtocart.setVisibility(View.GONE);
            } else {
                // Views without tag text stop here, so clicks on the boxes or the unit row only
                // open the keypad.
                String strtext = (String) view.getTag();

                if (strtext != null) {
                    for (int i = 0; i < this.marrEdtUnit.size(); i++) {
                        this.edtUnit = this.marrEdtUnit.get(i);
                        TextView txtHint = this.marrTxtUnit.get(i);
                        if (this.edtUnit.isFocused()) {
                            // The first digit typed into a box after another box was used replaces
                            // its text; later digits append. Example: a box showing 3 becomes 5 on
                            // the first press of 5, then 52 on a press of 2. Boxes are told apart
                            // by their unit label text.
                            if (txtHint.getText().toString()
                                    .equals(this.mstrCurrEditHint)) {
                                // At most five digits per box; a sixth press shows a message
                                // instead.
                                if (this.edtUnit.getText().length() < 5) {
                                    this.edtUnit.append(strtext);
                                } else {
                                    Toast.makeText(
                                            this,
                                            getResources().getString(
                                                    R.string.TextMsg_QtyEnter),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                this.mstrCurrEditHint = txtHint.getText()
                                        .toString();
                                this.edtUnit.setText(strtext);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("addText", e, "InputQtyActivity");
        }

    }

    /**
     * @param view The instance of the view contains references to the xml elements
     *             @name isBack
     * @desc Method used to delete the one character from the edittext
     */
    public final void isBack(View view) {
        // Removes the last character of the focused box by clearing it and appending the shortened
        // text, which leaves the cursor at the end. The watcher fires for both steps, so the total
        // is recomputed. An empty box is left alone.
        try {
            for (int i = 0; i < this.marrEdtUnit.size(); i++) {
                if (this.marrEdtUnit.get(i).isFocused()) {
                    CharSequence str = this.marrEdtUnit.get(i).getText();
                    if (str != null && str.length() > 0) {
                        this.marrEdtUnit.get(i).setText("");
                        this.marrEdtUnit.get(i).append(
                                str.subSequence(0, str.length() - 1));
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("isBack", e, "InputQtyActivity");
        }
    }

    /**
     * @name savedPromotion
     * @desc handles the promotion details of the item
     */
    public final void savedPromotion() {
        // Asks the promotion calculation for the amount saved on the current quantity at
        // mdUnitPrice, using the customer promotion list, and shows it in red. When the saving is
        // 0 or less the line is made invisible but keeps its space.
        try {
            BlPromotionCalculation blPromotionCalculation = new BlPromotionCalculation(
                    this);
            double mdTotquantity = blPromotionCalculation.getPromotionValue(
                    arrSavePromotionDetails, 0, mdTotalQty, mdUnitPrice,
                    mstrItemCode, transactionDetails.getDistributorID());
            String strSavedVal = "<font color=#000000>"
                    + getResources().getString(R.string.LblText_youSaved)
                    + "</font> <b> <font color="
                    + getResources().getColor(R.color.txt_red) + ">"
                    + mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + CommonMethods.formatDoubleToString(mdTotquantity, mainApp
                    .getPrincipleParameters().getDecimalPlaces())
                    + "</font></b>";
            tvSavedVal.setText(Html.fromHtml(strSavedVal));
            tvSavedVal.setVisibility((mdTotquantity > 0) ? View.VISIBLE
                    : View.INVISIBLE);
        } catch (Exception e) {
            XnappLog.logException("savedPromotion", e, "InputQtyActivity");
        }
    }

    /**
     * @name onKeyDown
     * @desc Method used to perform actions based on BACK KEY event
     * @param keyCode Current Key Code
     * @param event KeyEvent object
     * @return boolean value returns the true/false value
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the back key in three steps. An open keypad is closed and the saving refreshed.
        // A changed quantity on an in-stock item asks before leaving, except in guest mode, which
        // leaves at once. Otherwise the distributor is reset unless the screen was opened from
        // order summary, and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (linKeypad.getVisibility() == View.VISIBLE) {
                    disableKeyboard();
                    savedPromotion();
                } else if ((initialQty != mdTotalQty) && !transactionDetails.isOutOfStock()) {
                    if (mainApp.getIsExploreMode() == 1) {
                        finish();
                    } else {
                        showDialogWithOutAddtoCart();
                    }
                } else {
                    if (!isLoadFromSummary) {
                        new BlOutletMapping(this).resetDistributor();
                    }
                    finish();
                    super.onBackPressed();
                }
            } catch (Exception e) {
                XnappLog.logException("onKeyDown", e, "InputQtyActivity");
            }
        }
        // Returns false for every key, whether handled or not.
        return false;
    }

    /**
     * @name addToCart
     * @desc handles the save process and passing the information into
     * DataBase
     */

    public void addToCart() {

        // Sends the current quantity, display strings and value to the shared cart submit model,
        // then records the analytics event, restores the distributor unless opened from order
        // summary, sets RESULT_OK and finishes. It performs no checks, so callers must do the
        // quantity and minimum-order checks first.
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -addToCart", "InputQtyActivity", 1, "NAV", false);
            CommonMethods.checkDivisionId(this);
            XnappLog.logWrite("AddtoCart with Qty:" + mdTotalQty
                    + ", DispQty:" + mstrDisplayQty + ", DisplayQtyUOM:"
                    + mstrDisplayQtyUOM + ",Value:" + mdTotalValue, "InputQtyActivity", 2, "TRACE", false);

            AddToCartParameters cartParameters = new AddToCartParameters();
            cartParameters.setItemNumber(miItemNumber);
            cartParameters.setItemCode(mstrItemCode);
            cartParameters.setItemDesc(strItemDescription);
            cartParameters.setTotalQty(mdTotalQty);
            cartParameters.setDisplayQty(mstrDisplayQty);
            cartParameters.setDisplayQtyUOM(mstrDisplayQtyUOM);
            cartParameters.setTotalValue(mdTotalValue);
            cartParameters.setFireBaseSearchBlockCode(transactionDetails.getFirebaseSearchBlockCode());
            cartParameters.setDistributorId(transactionDetails.getDistributorID());
            cartParameters.setStrItemHierarchyCode(mstrItemHierachyCode);
            cartParameters.setItemTypeCode(miItemTypeCode);
            cartParameters.setFireBaseSourceType(transactionDetails.getFirebaseSourceType());
            cartParameters.setFireBaseSourceCode(transactionDetails.getFirebaseSourceCode());
            cartParameters.setFireBaseIsSeeMore(transactionDetails.getFirebaseSeeMore());
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(cartParameters);

            // Analytics failures are caught separately so they cannot stop the distributor reset
            // and the finish below.
            try {
                // The final and starting quantities and the display price are written back into
                // transactionDetails for the event payload.
                transactionDetails.setItemQuantity(mdTotalQty);
                transactionDetails.setdInitialQty(initialQty);
                transactionDetails.setDisplayItemPrice(mdDisplayUnitPrice);
                transactionDetails.setiAddMode(0);
                CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);
            } catch (Exception e) {
                XnappLog.logException("addToCart", e, "InputQtyActivity");
            }
            if (!isLoadFromSummary) {
                new BlOutletMapping(this).resetDistributor();
            }
            setResult(RESULT_OK);
            this.finish();
        } catch (Exception e) {
            XnappLog.logException("addToCart", e, "InputQtyActivity");
        }
    }

    /**
     * @name subtractQty
     * @desc subtracts the item qty from the previous qty
     */
    @Override
    public void subtractQty() {

        try {
            // Rounding-down choice from the dialog: removes the remainder computed when the dialog
            // opened, e.g. 30 - 6 = 24, then recomputes the value and display quantity and adds to
            // cart. mstrDisplayQtyUOM keeps its value from the last edit.
            mdTotalQty = mdTotalQty - dQtyNeedToSubtractFromcart;
            mdTotalValue = mdDisplayUnitPrice * mdTotalQty;
            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty,
                    miItemNumber, miItemTypeCode, transactionDetails.getDistributorID());
            addToCart();
        } catch (Exception e) {
            XnappLog.logException("subtractQty", e, "InputQtyActivity");
        }
    }

    /**
     * @name AddQty
     * @desc adds the item qty to the previous qty
     */
    @Override
    public void AddQty() {
        try {
            // Rounding-up choice: adds the shortfall computed when the dialog opened, e.g. 30 + 6
            // = 36, then recomputes the value and display quantity the same way and adds to cart.
            mdTotalQty = mdTotalQty + dQtyNeedToAddtoCart;
            mdTotalValue = mdDisplayUnitPrice * mdTotalQty;
            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty,
                    miItemNumber, miItemTypeCode, transactionDetails.getDistributorID());
            addToCart();
        } catch (Exception e) {
            XnappLog.logException("AddQty", e, "InputQtyActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @name loadImages
     * @desc loads the item image based on item modified time details
     */
    public final void loadImages() {
        // Picks the large image source in this order: the product image array, then the single
        // image URL, then the hierarchy image. The Glide signature built from the modified time
        // makes a changed item reload its image instead of reusing the cached copy.
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 2);
            RequestOptions options = new RequestOptions();
            options.signature(new ObjectKey(mstrItemModifiedDateTime));
            options.placeholder(R.drawable.category_default);
            // Only the first array entry is checked for emptiness before the array is used.
            if (strArrayProductImageURL != null && !strArrayProductImageURL[0].isEmpty()) {
                InputQtyImageRecyclerAdapter inputQtyImageRecyclerAdapter = new InputQtyImageRecyclerAdapter(this,
                        strArrayProductImageURL, mstrItemModifiedDateTime, true, ivLargeImage);
                // With more than one image a thumbnail list appears and the large image's weight
                // drops from 2 to 1.5 to make room; with one image the list and its divider are
                // hidden.
                if (inputQtyImageRecyclerAdapter.getItemCount() > 1) {
                    rvImageList.setLayoutManager(new LinearLayoutManager(this));
                    rvImageList.setHasFixedSize(true);
                    rvImageList.setAdapter(inputQtyImageRecyclerAdapter);
                    rvImageList.setVisibility(View.VISIBLE);
                    lp = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.5);
                } else {
                    rvImageList.setVisibility(View.GONE);
                    findViewById(R.id.ivDivider).setVisibility(View.GONE);
                }
                Glide.with(this)
                        .load(strArrayProductImageURL[0])
                        .apply(options)
                        .into(ivLargeImage);
                inputQtyImageRecyclerAdapter.notifyDataSetChanged();
            } else if (mstrItemImageUrl != null && mstrItemImageUrl.isEmpty() == false) {
                // The single-URL path loads without Glide's fade-in animation.
                options.dontAnimate();
                Glide.with(this)
                        .load(mstrItemImageUrl)
                        .apply(options)
                        .into(ivLargeImage);
            } else {
                // In the hierarchy list, index 0 is the image URL and index 1 is its cache
                // signature.
                ArrayList<String> ImageURLs = DbOrderTransaction.getProductHierarchyImageURL(
                        mstrItemHierachyCode, transactionDetails.getDistributorID(), mainApp.getLocationDetails().getPrincipleID());
                if (ImageURLs.size() > 0 && !ImageURLs.get(0).equals("")) {
                    options.signature(new ObjectKey(ImageURLs.get(1)));
                    Glide.with(this)
                            .load(ImageURLs.get(0))
                            .apply(options)
                            .into(ivLargeImage);
                } else {
                    // With no image at all, the default category picture is shown and the
                    // thumbnail list is hidden.
                    ivLargeImage.setImageDrawable(getResources().getDrawable(R.drawable.category_default));
                    rvImageList.setVisibility(View.GONE);
                    findViewById(R.id.ivDivider).setVisibility(View.GONE);
                }

            }
            // Applies the weight chosen above, 1.5 with thumbnails and 2 otherwise.
            ivLargeImage.setLayoutParams(lp);
            // The smart basket image and text appear only when a URL is given; the image reuses
            // the same request options, including their signature.
            if (!transactionDetails.getSmartBasketURL().isEmpty()) {
                findViewById(R.id.llSmartBasket).setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(transactionDetails.getSmartBasketURL())
                        .apply(options)
                        .into(imgSmartBasket);

                ((TextView) findViewById(R.id.txtSmartBasket)).setText(transactionDetails.getSmartBasketText());
            }
        } catch (Exception e) {
            XnappLog.logException("loadImages", e, "InputQtyActivity");
        }
    }


    /**
     * @name loadPromotionForCalculate
     * @desc method used to load the promotion object in DB
     */
    public final void loadPromotionForCalculate() {
        // Looks up customer promotions for a price date: the delivery date when the location's
        // promotion date option is 1, otherwise the current date and time. The result replaces
        // arrSavePromotionDetails, which is also passed into the lookup.
        String strPriceDate;
        if (mainApp.getLocationParameters().getPromotionDateOption() == 1) {
            BlOrderTransaction blOrderTransaction = new BlOrderTransaction(this);
            strPriceDate = blOrderTransaction.getDeliveryDate();
        } else {
            Calendar cal = Calendar.getInstance();
            strPriceDate = CommonMethods.getDateTime(cal, false);
        }
        int salesPromotionKey = mainApp.getCustomerDetails().getSalesPromotionKey();
        arrSavePromotionDetails = DbPromotionCalculation
                .getCustPromotionList(11, strPriceDate, mstrItemCode, salesPromotionKey,
                        arrSavePromotionDetails, transactionDetails.getDistributorID());
    }

    /**
     * @name onBackPressed
     * @desc Method used to perform actions based on BACK BUTTON Pressed event
     */
    @Override
    public void onBackPressed() {
        // Makes the same three-way choice as onKeyDown, except that the last branch finishes
        // without resetting the distributor.
        if (linKeypad.getVisibility() == View.VISIBLE) {
            disableKeyboard();
            savedPromotion();
        } else if ((initialQty != mdTotalQty) && !transactionDetails.isOutOfStock()) {
            if (mainApp.getIsExploreMode() == 1) {
                finish();
            } else {
                showDialogWithOutAddtoCart();
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * @name showDialogWithOutAddtoCart
     * @desc Method used to display the pop-window, when back key is pressed
     */
    public final void showDialogWithOutAddtoCart() {
        // Builds a dialog that cannot be cancelled, so the user must pick an answer. No leaves
        // without saving, resetting the distributor unless opened from order summary. Yes runs the
        // same minimum-order check as the add-to-cart button, so a quantity off the factor opens
        // the rounding dialog instead of saving.
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View promptView = inflater.inflate(
                    R.layout.dlg_frag_ordrtake_withoutaddtocart, null);
            TextView tvTitle = promptView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.LblText_Ordertake_Without_addtocart));
            promptView.findViewById(R.id.btnNo).setBackgroundColor(
                    resources.getColor(R.color.btn_bg_negative));
            promptView.findViewById(R.id.btnYes).setBackgroundColor(
                    resources.getColor(R.color.btn_bg_postive));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            // The dialog is created before its listeners so that both buttons can dismiss it.
            final AlertDialog cartdiag = dialogBuilder.create();
            promptView.findViewById(R.id.btnNo).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cartdiag.dismiss();
                            if (!isLoadFromSummary) {
                                new BlOutletMapping(InputQtyActivity.this)
                                        .resetDistributor();
                            }
                            finish();
                        }
                    });
            promptView.findViewById(R.id.btnYes).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cartdiag.dismiss();
                            if (strMinOrderQtyUOM != null
                                    && strMinOrderQtyUOM.trim().length() > 0
                                    && isMinOrderQtyUOM) {
                                if (mdTotalQty % dMinOrderQty == 0) {
                                    addToCart();
                                    finish();
                                } else {
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                                    dQtyNeedToAddtoCart = (int) ((((int) (mdTotalQty / dMinOrderQty) + 1) * dMinOrderQty) - mdTotalQty);
                                    MinimumOrderFactorFragment mofFrag = MinimumOrderFactorFragment
                                            .newInstance(
                                                    dQtyNeedToSubtractFromcart,
                                                    dQtyNeedToAddtoCart,
                                                    strMinOrderQtyUOMDesc,
                                                    strLowerBUOM, true, 0);
                                    mofFrag.show(fragmentManager, "Frag_Mof");
                                }
                            } else {
                                addToCart();
                                finish();
                            }
                        }
                    });
            cartdiag.setView(promptView);
            cartdiag.setCancelable(false);
            cartdiag.show();
        } catch (Exception e) {
            XnappLog.logException("showDialogWithOutAddtoCart: ", e, "LoyaltyGiftCatalogue");
        }
    }

    /**
     * @name onResume
     * @desc Method used to perform actions based on onResume event
     */
    @Override
    public void onResume() {
        // Logs the visit and records a screen view named Product Details for analytics.
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "InputQtyActivity", 2, "NAV", false);
            CommonMethods.recordScreenView("Product Details", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "InputQtyActivity");
        }
    }

    /**
     * Supplies this screen's layout resource to the base activity.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_input_qty;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }
}
