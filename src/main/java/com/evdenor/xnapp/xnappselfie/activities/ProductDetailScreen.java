/*
 * Shows one product's detail screen, where the customer enters an order quantity in several units
 * of measure using an on-screen keypad. The launching intent's TransactionDetails is read first
 * and feeds everything else: pricing, unit rows, images, the distributor and the promotion
 * lookups. Each keypad entry updates a shared base-unit total in mdTotalQty, which drives the
 * total, the savings label, the minimum order factor check and the cart submission. The order of
 * calls in onCreate matters because later steps read fields that earlier steps fill. Below the
 * quantity panel, configured product blocks are hosted as OrderTakingFrag fragments and refreshed
 * after each cart submission.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.InputQtyImageRecyclerAdapter;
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
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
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
 * Registered as the click, focus and long-click listener for the keypad, unit fields and buttons.
 * Also receives the minimum order factor dialog choices, fragment completion callbacks and
 * cart-submit callbacks through the implemented interfaces.
 */
public class ProductDetailScreen extends BaseNavigationActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnLongClickListener, Interfaces.MinimumOrderFactorButtonClicks,
        Interfaces.IOrderTakingFragCompleteListener, Interfaces.IInputQtyListener {
    /**
     * Shared cursor over the unit input fields rather than a single field: intiInputQty,
     * afterTextChanged, onFocusChange and addText each reassign it while looping, so afterwards it
     * holds whichever field was visited last.
     */
    public EditText edtUnit;
    public TextView tvTotalValue, tvSavedVal, tvDescription, tvItemQty, tvItemPromotionType;
    public ImageView ivLargeImage, imgSmartBasket, ivFavourite;
    public RecyclerView rvImageList;
    public Cursor promotionCursor;
    /**
     * Filled by loadPromotions from the item's promotion cursor; only its first entry decides the
     * promotion type label.
     */
    public ArrayList<PromotionDetails> arrPromotionDetails = new ArrayList<>();
    public PromotionDetails promotionDetails;
    /**
     * Promotion list loaded by loadPromotionForCalculate and later passed to
     * BlPromotionCalculation by savedPromotion to compute the saved amount.
     */
    public ArrayList<PromotionDetails> arrSavePromotionDetails = new ArrayList<>();
    /**
     * marrEdtUnit, marrTxtUnit and marrUnitDetails are parallel lists: index i of each refers to
     * the same unit row, and the loops in afterTextChanged and addText rely on that alignment.
     */
    public ArrayList<EditText> marrEdtUnit;
    public ArrayList<TextView> marrTxtUnit;
    public ArrayList<UnitDetails> marrUnitDetails;

    public Button mBdone, mbtnAddtocart, mBack;
    public Button[] btnKeys = new Button[10];
    public String[] strArrayProductImageURL;
    /**
     * mstrCurrEditHint holds the label of the unit field the keypad last typed into; addText
     * compares against it to decide between appending and replacing. mstrDisplayQty and
     * mstrDisplayQtyUOM are slash-joined breakdowns such as "2/6" built per unit.
     */
    public String mstrCurrEditHint = "", mstrItemCode, mstrItemHierachyCode, mstrDisplayQty, mstrDisplayQtyUOM,
            strItemDescription, mstrItemImageUrl, strMinOrderQtyUOM = "", strMinOrderQtyUOMDesc = "", mstrItemModifiedDateTime,
            strLowerBUOM = "";
    /**
     * mdTotalQty is the quantity in base units, where a unit count is multiplied by numerator and
     * divided by denominator. initialQty snapshots it after setup so the back handlers can tell
     * whether the user changed anything.
     */
    public double mdDisplayUnitPrice, mdUnitPrice, mdTotalQty, mdTotalValue, initialQty, dMinOrderQty = 0;
    public LinearLayout linKeypad, linInputUnitQty, linInputDispUnitQty, linInputDisplayPrice, llMainFrags;
    public TransactionDetails transactionDetails;
    /**
     * dQtyNeedToAddtoCart and dQtyNeedToSubtractFromcart are computed just before the minimum
     * order factor dialog is shown. They are then consumed by AddQty or subtractQty.
     */
    public int miItemNumber, dQtyNeedToAddtoCart, dQtyNeedToSubtractFromcart, miItemTypeCode, iCustomerFavourite;
    /**
     * bFirstEnableKeypad lets the first focus event, caused by the programmatic requestFocus in
     * onCreate, pass without opening the keypad; later focus events open it.
     */
    public boolean isMinOrderQtyUOM = false, showHelp, isLoadFromSummary, bFirstEnableKeypad = false;
    public BlAddItems blAddItems;
    /**
     * Active product blocks read in initialize; CustomLists builds one titled fragment container
     * per entry, and refreshView walks the same list.
     */
    public ArrayList<SearchBlockDetails> arrLstProductBlockDetails;
    public OrderTakingFrag mFragCustomize;

    @Override
    public int getContentViewId() {
        return R.layout.activity_product_detail_screen;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    /**
     * The setup steps run in a fixed order. initialize reads the intent and binds views, and
     * intiInputQty needs its transactionDetails and blAddItems. CustomLists needs the block list
     * that initialize loaded. loadPromotionForCalculate must fill arrSavePromotionDetails before
     * loadPromotions may call savedPromotion.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate"
                , "ProductDetailsScreen", 1, "NAV", false);

        setActionBar(true, new int[]{R.id.action_help, R.id.action_cart
                        , R.id.action_chat}, false, null, false
                , getString(R.string.inputOrder_header), null, new int[]{100});

        initialize();

        intiInputQty();
        CustomLists();
        loadPromotionForCalculate();
        loadPromotions();

        // The left navigation drawer is locked closed, so it cannot be swiped open on this screen.
        mNavDrawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.productdetails";
        strActivityInstanceKey=String.valueOf(System.currentTimeMillis());
        super.initActivity("OrderTaking");
        AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_INPUTQTY");
        XnappLog.logWrite("OnCreate"
                , "ProductDetailsScreen", 2, "NAV", false);
        // FLAG_ALT_FOCUSABLE_IM on a focusable window makes it behave as if it needs no input
        // method, which keeps the system soft keyboard from opening over the custom keypad when a
        // unit field gains focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        //Show the help overlay on the first visit
        final Handler helpTimerHandler = new Handler();
        // The help overlay is posted 500 ms later rather than shown directly. The preference is
        // set to true before the overlay is created, so the overlay appears only on the first
        // visit.
        helpTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.getPreference(ProductDetailScreen.this, "XS_INPUTQTY") == false) {
                    AppConfig.updateSharedPreference(ProductDetailScreen.this, "XS_INPUTQTY", true);
                    new HelpOverLay(ProductDetailScreen.this, "XS_INPUTQTY");
                }

            }
        }, 500);

        super.initActivity("ProductDetailsScreen");

        CommonMethods.checkDivisionId(this);
        // The country-details broadcast is sent only when the application's remind-version-update
        // flag is false.
        if (!mainApp.isbRemindVersionUpdate()) {
            Intent intentMain = new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated");
            sendBroadcast(intentMain);
        }

        // Focuses the unit field left in edtUnit by intiInputQty, which is the last row created.
        // bFirstEnableKeypad is false here, so onFocusChange only arms the flag instead of opening
        // the keypad.
        if (!bFirstEnableKeypad)
            edtUnit.requestFocus();
        // A display price mode of 0 reveals the before-tax price label.
        if (mainApp.getPrincipleParameters().getDisplayPriceMode() == 0) {
            findViewById(R.id.tvPriceBeforeTax).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvPriceBeforeTax)).setText(R.string.LBTxt_Price_beforeTax);
        }
        // Registers this activity as the listener on the shared cart-submit model, which addToCart
        // uses to submit the item.
        OnAddItemToCartSubmitModel.getInstance().setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // On request code 5 with RESULT_OK the keypad is hidden and showHelp is set;
            // onWindowFocusChanged then shows the help overlay once when the window regains focus.
            if (requestCode == 5
                    && resultCode == RESULT_OK) {
                disableKeyboard();
                showHelp = true;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            XnappLog.logException("onActivityResult", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Reads the item from the intent and binds the views that later methods use. If the intent
     * lacks the parcelable, the exception is caught and logged, and the remaining fields and
     * listeners stay unset.
     */
    public final void initialize() {
        try {
            bFirstEnableKeypad = false;
            Intent input = getIntent();
            // Everything the screen shows comes from this single parcelable extra; the price,
            // quantity, codes and image URLs are copied into fields right below.
            transactionDetails =
                    (TransactionDetails) input.getParcelableExtra("com.evdenor.xnappselfie.intentdata.inputqty");

            mdUnitPrice = transactionDetails.getItemPrice();
            mdDisplayUnitPrice = transactionDetails.getDisplayItemPrice();
            miItemNumber = transactionDetails.getItemNumber();
            mdTotalQty = transactionDetails.getItemQuantity();
            strItemDescription = transactionDetails.getItemDescription();
            mstrItemCode = transactionDetails.getItemCode();
            miItemTypeCode = transactionDetails.getItemTypecode();
            mstrItemImageUrl = transactionDetails.getStrProductImageURL();
            mstrItemHierachyCode = transactionDetails.getHierarchyCode();
            strArrayProductImageURL = transactionDetails.getStrArrayProductImageURL();
            iCustomerFavourite = transactionDetails.getiCustomerFavourite();

            linInputUnitQty = (LinearLayout) findViewById(R.id.linInputUnitQty);

            linInputUnitQty.setOnClickListener(this);

            linInputDispUnitQty = (LinearLayout) findViewById(R.id.linInputDispUnitQty);

            linInputDisplayPrice = (LinearLayout) findViewById(R.id.linInputDisplayPrice);

            linKeypad = (LinearLayout) findViewById(R.id.linKeypad);

            tvDescription = (TextView) findViewById(R.id.tvDescription);
            tvItemQty = (TextView) findViewById(R.id.tvItemQty);
            ivFavourite = (ImageView) findViewById(R.id.btnFavourite);
            ivLargeImage = (ImageView) findViewById(R.id.ivLargeImage);
            rvImageList = (RecyclerView) findViewById(R.id.rvImageList);
            tvItemPromotionType = (TextView) findViewById(R.id.tvItemPromotionType);
            imgSmartBasket = (ImageView) findViewById(R.id.imgSmartBasket);
            llMainFrags = (LinearLayout) findViewById(R.id.llMainFrags);

            blAddItems = new BlAddItems();
            // Called after blAddItems is created because getProductBlockDetails queries through
            // it.
            arrLstProductBlockDetails = getProductBlockDetails();

            // When the item belongs to a distributor other than the selected one, the selection is
            // switched to the item's distributor. addToCart and the back paths later call
            // resetDistributor unless the screen was opened from the order summary.
            if (transactionDetails.getDistributorID() != XnappSelfieMain.getInstance().getMiSelectedDistributorId()) {
                new BlOutletMapping(this).setDistributorById(transactionDetails.getDistributorID());
            }

            // Must run after the description, quantity and image views are bound, because it
            // writes to them and loads the images.
            loadSelectedItem();

            btnKeys[0] = (Button) findViewById(R.id.btnKeyPad1);
            btnKeys[1] = (Button) findViewById(R.id.btnKeyPad2);
            btnKeys[2] = (Button) findViewById(R.id.btnKeyPad3);
            btnKeys[3] = (Button) findViewById(R.id.btnKeyPad4);
            btnKeys[4] = (Button) findViewById(R.id.btnKeyPad5);
            btnKeys[5] = (Button) findViewById(R.id.btnKeyPad6);
            btnKeys[6] = (Button) findViewById(R.id.btnKeyPad7);
            btnKeys[7] = (Button) findViewById(R.id.btnKeyPad8);
            btnKeys[8] = (Button) findViewById(R.id.btnKeyPad9);
            btnKeys[9] = (Button) findViewById(R.id.btnKeyPad0);

            mBdone = (Button) findViewById(R.id.btnKeyDone);
            mBack = (Button) findViewById(R.id.btnKeyPadBackSpace);

            // All ten digit keys share this activity's onClick, which routes them to addText. The
            // digit each key types comes from the button's tag, not from its position in the
            // array.
            for (Button button : btnKeys) {
                button.setOnClickListener(this);
                button.setBackgroundColor(resources.getColor(R.color.darkblckblue));
            }
            mBdone.setBackgroundColor(resources.getColor(R.color.darkblckblue));
            mBdone.setOnClickListener(this);

            ivFavourite.setOnClickListener(this);
            mBack.setOnClickListener(this);
            mBack.setOnLongClickListener(this);

            // A favourite flag greater than 0 shows the filled favourite icon; 0 or less shows the
            // default icon.
            if (iCustomerFavourite > 0)
                ivFavourite.setBackgroundResource(R.mipmap.ic_favourite);
            else
                ivFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);

            isLoadFromSummary = getIntent().getBooleanExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", false);

        } catch (Exception ex) {
            XnappLog.logException("initialize", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Builds one row of input field, unit label and unit price per unit of measure, prefilled by
     * splitting the existing quantity across the units. It also finds the minimum order factor
     * unit and the base unit, and shows the starting total.
     */
    public final void intiInputQty() {
        try {

            // The item's own minimum order factor unit takes priority. When it is empty, the
            // customer-level default is used instead.
            strMinOrderQtyUOM = transactionDetails.getMofUOM();

            if (strMinOrderQtyUOM.isEmpty())
                strMinOrderQtyUOM = mainApp.getCustomerInfo().getMinXOOrderFactorUOM();
            isMinOrderQtyUOM = false;

            XnappLog.logWrite("Load InputQty with item number:" + miItemNumber + ",code:" +
                    mstrItemCode + ",itemQty:" + mdTotalQty + ", Price:" + mdUnitPrice
                    , "InputQtyActivity", 2, "TRACE", false);

            mbtnAddtocart = (Button) findViewById(R.id.btnAddtocart);
            // An out-of-stock item gets grey "out of stock" text and never receives a click
            // listener, so tapping the button does nothing.
            if (transactionDetails.isOutOfStock()) {
                mbtnAddtocart.setText(getString(R.string.LblText_OOS));
                mbtnAddtocart.setBackgroundColor(ContextCompat.getColor(this, R.color.txt_grey));
            } else {
                mbtnAddtocart.setOnClickListener(this);
                mbtnAddtocart.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            }

            tvTotalValue = (TextView) findViewById(R.id.tvTotalValue);
            tvSavedVal = (TextView) findViewById(R.id.tvSavedVal);
            // Any non-empty language setting other than English selects the alternate-language
            // unit column; a null or empty setting counts as English.
            boolean isAltLanguage = (AppConfig.language != null)
                    && (AppConfig.language.length() != 0)
                    && (!AppConfig.language.equalsIgnoreCase("English"));
            String strUOMColumnName = isAltLanguage ? "UnitsOfMeasureA" :
                    "UnitsOfMeasure";

            marrUnitDetails = blAddItems.getUOMDetailsByItemCode(mstrItemCode, miItemTypeCode, strUOMColumnName, transactionDetails.getDistributorID());

            marrEdtUnit = new ArrayList<>();
            marrTxtUnit = new ArrayList<>();

            // The prefill below carries a remainder from each unit to the next, so the order set
            // by UnitCustomSort decides how a quantity is split across units.
            Collections.sort(marrUnitDetails, new UnitCustomSort());
            double dTotalQty = mdTotalQty;
            mstrDisplayQty = "";
            mstrDisplayQtyUOM = "";
            for (final UnitDetails unitDetails : marrUnitDetails) {

                // Price of one of this unit is the display base price scaled by numerator over
                // denominator. For example, 2.50 per base unit with numerator 12 and denominator 1
                // gives 30.00.
                double dUnitPrice = (mdDisplayUnitPrice * unitDetails.getNumerator())
                        / (unitDetails.getDenominator());
                String strCurrentPrice = CommonMethods.formatDoubleToString(
                        dUnitPrice
                        , mainApp.getPrincipleParameters().getDecimalPlaces());
                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

                View view = inflater.inflate(R.layout.ll_edt_input_qty, null);

                edtUnit = (EditText) view.findViewById(R.id.edtUnit1);
                TextView txtUnitQty = (TextView) view.findViewById(R.id.txtUnit);
                TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);

                // All three views of a row share a zero width and weight 3.6 divided by the unit
                // count. With three units each column gets weight 1.2, so the rows stay aligned.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0
                        , ViewGroup.LayoutParams.WRAP_CONTENT, (float) (3.6 / marrUnitDetails.size()));
                edtUnit.setLayoutParams(params);
                txtPrice.setLayoutParams(params);
                txtUnitQty.setLayoutParams(params);
                edtUnit.setOnClickListener(this);
                edtUnit.setOnFocusChangeListener(this);

                // A unit holding more than one base unit gets a pack suffix. Numerator 12 over
                // denominator 1 shows the unit name followed by "(1 x 12)"; a ratio of 1 adds
                // nothing.
                txtUnitQty.setText(unitDetails.getUnitsOfMeasure()+((unitDetails.getNumerator()/unitDetails.getDenominator())>1 ? "(1 x " + (unitDetails.getNumerator()/unitDetails.getDenominator()) + ")" : ""));

                //Check Explore Mode
                if(mainApp.getIsExploreMode()==1) {
                    // In explore mode unit prices are blanked out instead of showing the currency
                    // and amount.
                    txtPrice.setText("");
                }else txtPrice.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + strCurrentPrice);

                // Whole units of this measure that fit into the remaining quantity. For 30 base
                // units with a first unit of numerator 12 and denominator 1, this gives 2 and
                // leaves 6 for the next unit.
                int dilprice = (int) ((dTotalQty * unitDetails.getDenominator())
                        / unitDetails.getNumerator());
                mstrDisplayQty += dilprice;
                mstrDisplayQtyUOM += unitDetails.getUnitsOfMeasure();
                mstrDisplayQty += "/";
                mstrDisplayQtyUOM += "/";
                // The remainder carries to the next unit. Continuing the example, 30 % 12 = 6, so
                // a following unit of numerator 1 fills in 6 and the display string becomes "2/6".
                dTotalQty = (dTotalQty * unitDetails.getDenominator()) % unitDetails.getNumerator();

                // Units that receive 0 are left empty rather than showing "0".
                if (dilprice > 0)
                    edtUnit.setText(String.valueOf(dilprice));


                // Every unit field shares this recomputation. A change in any field rebuilds the
                // total from all fields, so the fields never need to be reconciled against one
                // another.
                edtUnit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Totals and display strings are reset first because the loops below
                            // rebuild them from scratch.
                            mdTotalQty = 0;
                            mstrDisplayQty = "";
                            mstrDisplayQtyUOM = "";

                            // Keeps the caret at the end of edtUnit's text so the next keypad
                            // digit is appended.
                            edtUnit.setSelection(edtUnit.getText().length());

                            // The total is the sum over all fields of count times numerator over
                            // denominator. For example, 2 of a 12-per-unit measure plus 3 of a
                            // 1-per-unit measure gives 27; empty fields add nothing.
                            for (int i = 0; i < marrEdtUnit.size(); i++) {
                                edtUnit = marrEdtUnit.get(i);
                                final UnitDetails unitDetails = marrUnitDetails.get(i);
                                if (edtUnit.getText() != null && !edtUnit.getText().toString().isEmpty()) {
                                    int dquantity = Integer.parseInt(edtUnit.getText().toString())
                                            * unitDetails.getNumerator() / unitDetails.getDenominator();
                                    mdTotalQty += dquantity;
                                }
                            }
                            double dTotalQty = mdTotalQty;

                            // Rebuilds the slash-joined breakdown from the new total with the same
                            // quotient-and-remainder cascade used for the prefill, so the display
                            // normalises the entry. For example, 14 pieces with a 12-per-unit
                            // measure first displays as "1/2".
                            for (final UnitDetails unitDetails : marrUnitDetails) {

                                mstrDisplayQty += (int) (dTotalQty * unitDetails.getDenominator()) / unitDetails.getNumerator();
                                mstrDisplayQtyUOM += unitDetails.getUnitsOfMeasure();
                                mstrDisplayQty += "/";
                                mstrDisplayQtyUOM += "/";
                                dTotalQty = (dTotalQty * unitDetails.getDenominator()) % unitDetails.getNumerator();

                            }

                            // Drops the trailing slash that the loop appends after the last unit.
                            if (!mstrDisplayQty.isEmpty()) {
                                mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty.length() - 1);
                                mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0, mstrDisplayQtyUOM.length() - 1);

                            }
                            // The value uses the display price per base unit; the promotion
                            // calculation in savedPromotion uses mdUnitPrice instead.
                            mdTotalValue = mdTotalQty * mdDisplayUnitPrice;

                            String strTotalValue = "<font color=#000000>" + getResources().getString(R.string.Text_Total)
                                    + "</font> <b> " + mainApp.getLocationDetails().getCurrencySymbol() + " "
                                    + CommonMethods.formatDoubleToString(mdTotalValue
                                    , mainApp.getPrincipleParameters().getDecimalPlaces()) + "</b>";
                            //Check Explore Mode
                            if(mainApp.getIsExploreMode()==1) {
                                tvTotalValue.setText("");
                            }else tvTotalValue.setText(Html.fromHtml(strTotalValue));

                            // A zero total hides the add-to-cart button; disableKeyboard shows it
                            // again only when the total value is non-zero.
                            if (mdTotalValue == 0)
                                mbtnAddtocart.setVisibility(View.GONE);

                        } catch (Exception ex) {
                            XnappLog.logException("AfterTextChanged", ex, "DBSyncDownloadParser");
                        }
                    }
                });

                // The field and label are recorded at the same index as their UnitDetails, which
                // keeps the parallel lists aligned.
                marrEdtUnit.add(edtUnit);
                marrTxtUnit.add(txtUnitQty);

                // A view can have only one parent, so each inflated view is detached from its
                // parent before it is added to its row; otherwise addView would throw.
                if (edtUnit.getParent() != null) {
                    ((ViewGroup) edtUnit.getParent()).removeView(edtUnit);
                }
                if (txtUnitQty.getParent() != null) {
                    ((ViewGroup) txtUnitQty.getParent()).removeView(txtUnitQty);
                }
                if (txtPrice.getParent() != null) {
                    ((ViewGroup) txtPrice.getParent()).removeView(txtPrice);
                }
                linInputUnitQty.addView(edtUnit, params);
                linInputDispUnitQty.addView(txtUnitQty, params);
                linInputDisplayPrice.addView(txtPrice, params);

                // A unit whose minimum-quantity code matches the minimum order factor unit,
                // ignoring case, sets the factor to that unit's base-unit count. If several units
                // match, the last one wins.
                if (unitDetails.getMinQtyUOM() != null
                        && unitDetails.getMinQtyUOM().equalsIgnoreCase(strMinOrderQtyUOM)) {
                    isMinOrderQtyUOM = true;
                    dMinOrderQty = unitDetails.getNumerator() / unitDetails.getDenominator();
                    strMinOrderQtyUOMDesc = unitDetails.getUnitsOfMeasure();
                }
                // The unit flagged as base unit supplies the name passed to the minimum order
                // factor dialog.
                if (unitDetails.getIsBUOM() == 1) {
                    strLowerBUOM = unitDetails.getUnitsOfMeasure();
                }
            }

            // The prefill loop leaves trailing slashes on both strings; they are trimmed once
            // here.
            if (!mstrDisplayQty.isEmpty()) {
                mstrDisplayQty = mstrDisplayQty.substring(0, mstrDisplayQty.length() - 1);
            }

            if (!mstrDisplayQtyUOM.isEmpty()) {
                mstrDisplayQtyUOM = mstrDisplayQtyUOM.substring(0, mstrDisplayQtyUOM.length() - 1);
            }

            mdTotalValue = mdTotalQty * mdDisplayUnitPrice;
            // Baseline for the back handlers: leaving with a different mdTotalQty prompts the user
            // to add to the cart.
            initialQty = mdTotalQty;

            String strTotalValue = "<font color=#000000>" + getResources().getString(R.string.Text_Total)
                    + "</font> <b> " + mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + CommonMethods.formatDoubleToString(mdTotalValue
                    , mainApp.getPrincipleParameters().getDecimalPlaces()) + "</font></b>";
            //Check Explore Mode
            if(mainApp.getIsExploreMode()==1) {
                tvTotalValue.setText("");
            }else tvTotalValue.setText(Html.fromHtml(strTotalValue));

        } catch (Exception ex) {
            XnappLog.logException("intiInputQty", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Shows the description and pack size, refreshes the image fields from transactionDetails, and
     * loads the images. The modified date time it stores becomes the Glide cache signature in
     * loadImages.
     */
    public final void loadSelectedItem() {
        try {
            tvDescription.setText(strItemDescription);
            tvItemQty.setText(transactionDetails.getPackSize());
            mstrItemImageUrl = transactionDetails.getStrProductImageURL();
            mstrItemHierachyCode = transactionDetails.getHierarchyCode();
            mstrItemModifiedDateTime = transactionDetails.getModifiedDateTime();
            loadImages();
        } catch (Exception e) {
            XnappLog.logException("intiInputQty", e, "ProductDetailsScreen");
        }
    }

    /**
     * Dispatches by identity against the fields bound in initialize and intiInputQty. Any other
     * view, including the digit keys, the unit fields and the unit row, falls through to addText.
     */
    @Override
    public void onClick(View v) {
        try {
            // Done recomputes the savings label for the current quantity, then closes the keypad,
            // which may bring back the add-to-cart button.
            if (v == mBdone) {
                savedPromotion();
                disableKeyboard();
            } else if (v == mBack) {
                isBack(v);
            } else if (v == ivFavourite) {
                //Check Explore Mode
                if(mainApp.getIsExploreMode()==1) {
                    //Toast Msg
                    Toast.makeText(this, getResources()
                            .getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();

                }else{
                    // The favourite toggle flips the local flag, updates the database and the
                    // icon, and logs an analytics event. Removal deletes the favourite and then
                    // records a change row with flag 0; adding inserts a favourite row.
                    if (iCustomerFavourite > 0) {
                        iCustomerFavourite = 0;
                        XnappLog.logWrite("Remove item number: " + miItemNumber + " from favourites", "InputQtyActivity");
                        DbOrderTransaction.removeCustomerFavourites(transactionDetails.getDistributorID(), miItemNumber);
                        DbOrderTransaction.insertAddChgCustomerFavourites(transactionDetails.getDistributorID()
                                , mainApp.getTenantId(), mainApp.getLocationId()
                                , mainApp.getCustomerId(), miItemNumber, iCustomerFavourite);
                        ivFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);

                        //Firebase Event : remove_from_wishlist
                        try {
                            Map<String, Object> mapProperties = new HashMap<>();
                            mapProperties.put("item_id", mstrItemCode);
                            mapProperties.put("item_name", strItemDescription);
                            mapProperties.put("category_id", transactionDetails.getStrCategoryId());
                            mapProperties.put("category_name", transactionDetails.getStrCategoryName());
                            mapProperties.put("subcategory_id", transactionDetails.getStrSubCategoryId());
                            mapProperties.put("subcategory_name", transactionDetails.getStrSubCategoryName());
                            mapProperties.put("item_image", transactionDetails.getStrItemImageURL());
                            CommonMethods.logAnalyticsEvent(mapProperties, "remove_from_wishlist");

                        } catch (Exception ex) {
                            XnappLog.logException("onFavouriteClickClick", ex, "OrderTaking");
                        }
                    } else {
                        XnappLog.logWrite("Add item number: " + miItemNumber + " to favourites", "InputQtyActivity");
                        ivFavourite.setBackgroundResource(R.mipmap.ic_favourite);
                        iCustomerFavourite = 1;
                        DbOrderTransaction.insertCustomerFavourites(transactionDetails.getDistributorID(), mainApp.getTenantId()
                                , mainApp.getLocationId(), mainApp.getCustomerId(), miItemNumber);


                        //Firebase Event : add_to_wishlist
                        try {
                            Map<String, Object> mapProperties = new HashMap<>();
                            mapProperties.put("item_id", mstrItemCode);
                            mapProperties.put("item_name", strItemDescription);
                            mapProperties.put("category_id", transactionDetails.getStrCategoryId());
                            mapProperties.put("category_name", transactionDetails.getStrCategoryName());
                            mapProperties.put("subcategory_id", transactionDetails.getStrSubCategoryId());
                            mapProperties.put("subcategory_name", transactionDetails.getStrSubCategoryName());
                            mapProperties.put("item_image", transactionDetails.getStrItemImageURL());
                            mapProperties.put("item_tags", transactionDetails.getStrSearchTags());
                            mapProperties.put("item_promotion_desc", transactionDetails.getStrItemPromotionDesc());
                            mapProperties.put("deep_link", "https://retailer.example/product/" + mstrItemCode);
                            mapProperties.put("retailer_norm", transactionDetails.getSmartBasketText());
                            mapProperties.put("price", CommonMethods.roundDecimal(transactionDetails.getItemPrice()
                                    , mainApp.getPrincipleParameters().getDecimalPlaces()));

                            CommonMethods.logAnalyticsEvent(
                                    mapProperties, "add_to_wishlist");
                        } catch (Exception ex) {
                            XnappLog.logException("onClick", ex, "InputQtyActivity");
                        }


                    }
                    // After either toggle, the distributor's full favourites list is sent as an
                    // update event.
                    CommonMethods.logAnalyticsEvent(
                            DbOrderTransaction.getCustomerFavourites(transactionDetails.getDistributorID()),
                            "update_wishlist_details", true, false);
                }
                // RESULT_OK is set even in explore mode, where nothing changed, so the calling
                // screen receives it after any favourite tap.
                setResult(RESULT_OK);
            } else if (v == mbtnAddtocart) {
                try {
                    //Check Explore Mode
                    if(mainApp.getIsExploreMode()==1) {
                        //Toast Msg
                        Toast.makeText(this, getResources()
                                .getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();

                    }else if (mdTotalQty > 0) {
                        // The minimum order factor check applies only when a factor unit is
                        // configured and intiInputQty matched it to one of the item's units.
                        if (strMinOrderQtyUOM != null && strMinOrderQtyUOM.trim().length() > 0
                                && isMinOrderQtyUOM) {
                            // A quantity that is an exact multiple of the factor is added
                            // directly. With a factor of 6, a quantity of 18 goes straight to the
                            // cart, while 14 opens the dialog.
                            if ((mdTotalQty % dMinOrderQty) == 0) {
                                addToCart();
                            } else {
                                final FragmentManager fm = getSupportFragmentManager();
                                // Amount to drop to reach the lower multiple: with quantity 14 and
                                // factor 6, 14 % 6 = 2.
                                dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                                // Amount to add to reach the next multiple: with quantity 14 and
                                // factor 6, (2 + 1) × 6 − 14 = 4. AddQty or subtractQty applies
                                // the chosen amount.
                                dQtyNeedToAddtoCart = (int) (((int) (mdTotalQty / dMinOrderQty) + 1) * dMinOrderQty - mdTotalQty);
                                MinimumOrderFactorFragment minSubmit =
                                        MinimumOrderFactorFragment.newInstance(dQtyNeedToSubtractFromcart
                                                , dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc, strLowerBUOM, true, 0);
                                minSubmit.show(fm, "Frag_Mof");
                            }
                        } else {
                            addToCart();
                        }

                    } else
                        Toast.makeText(this, getResources().getString(R.string.LblText_No_Quantity)
                                , Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    XnappLog.logException("onClick", ex, "InputQtyActivity");
                }
            } else {
                // Digit keys and other untagged views share addText, which either reveals the
                // keypad or types the tag's digit.
                addText(v);
            }
        } catch (Exception ex) {
            XnappLog.logException("onClick", ex, "ProductDetailsScreen");
        }
    }


    /**
     * The first time any unit field is focused, only bFirstEnableKeypad is set. Every later focus
     * event with a focused field opens the keypad, which also hides the add-to-cart button.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            for (int i = 0; i < marrEdtUnit.size(); i++) {
                edtUnit = marrEdtUnit.get(i);
                if (edtUnit.isFocused()) {
                    if (bFirstEnableKeypad)
                        enableKeyboard();
                    bFirstEnableKeypad = true;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onFocusChange", e, "ProductDetailsScreen");
        }
    }

    /**
     * Long-pressing backspace clears the focused unit field entirely, which triggers the shared
     * TextWatcher to recompute the totals.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            if (v == mBack) {
                for (int i = 0; i < marrEdtUnit.size(); i++) {
                    if (marrEdtUnit.get(i).isFocused()) {
                        CharSequence strText = marrEdtUnit.get(i).getText();
                        if (strText != null && strText.length() > 0) {
                            marrEdtUnit.get(i).setText("");
                        }
                    }
                }
                // Returning true consumes the long press so the normal click does not also delete
                // a single digit.
                return true;
            }
        } catch (Exception e) {
            XnappLog.logException("onLongClick", e, "ProductDetailsScreen");
        }
        return false;
    }

    /**
     * Copies each promotion row for the item into PromotionDetails and labels the screen by the
     * first row's type. It then shows the savings for any preloaded quantity, and always closes
     * the cursor.
     */
    public final void loadPromotions() {

        try {
            promotionCursor = BlPromotionCalculation.getPromotionDetailsItemCode(mstrItemCode
                    , transactionDetails.getDistributorID());
            if (promotionCursor != null) {
                if (promotionCursor.moveToFirst()) {
                    do {
                        promotionDetails = new PromotionDetails();
                        promotionDetails.setPromotionPlanNumber(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("PromotionPlanNumber")));
                        promotionDetails.setPromotionTypeCode(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("PromotionTypeCode")));
                        promotionDetails.setProductAvailability(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("ProductAvailability")));
                        promotionDetails.setRangeBasis(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("RangeBasis")));
                        promotionDetails.setAmountBasis(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("AmountBasis")));
                        promotionDetails.setHasQualifyProducts(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("HasQualifyProducts")));
                        promotionDetails.setQualificationGroup(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("QualificationGroup")));
                        promotionDetails.setExclusionOption(promotionCursor.getString(
                                promotionCursor.getColumnIndex("ExclusionOption")));

                        promotionDetails.setProRata(promotionCursor.getString(
                                promotionCursor.getColumnIndex("ProRata")));

                        promotionDetails.setPromoQuotaCode(promotionCursor.getString(
                                promotionCursor.getColumnIndex("PromotionQuotaCode")));
                        promotionDetails.setQuotaThreshold1(promotionCursor.getDouble(
                                promotionCursor.getColumnIndex("Threshold1")));
                        promotionDetails.setQuotaThreshold2(promotionCursor.getDouble(
                                promotionCursor.getColumnIndex("Threshold2")));
                        promotionDetails.setQuotaRemaining(promotionCursor.getDouble(
                                promotionCursor.getColumnIndex("QuotaRemaining")));

                        promotionDetails.setPromotionQuota(promotionCursor.getDouble(
                                promotionCursor.getColumnIndex("PromotionQuota")));
                        promotionDetails.setAllowPromotionQuota(promotionCursor.getInt(
                                promotionCursor.getColumnIndex("AllowPromotionQuota")));
                        promotionDetails.setPromotionAchieved(promotionCursor.getDouble(
                                promotionCursor.getColumnIndex("PromotionAchieved")));

                        arrPromotionDetails.add(promotionDetails);

                    } while (promotionCursor.moveToNext());
                }

            }
            // promotionDetails is non-null only when the cursor returned at least one row, so the
            // first list entry exists here.
            if (promotionDetails != null) {
                // Type codes 1 and 2 show the red cash discount label and 4 shows the green free
                // goods label; any other code leaves the label empty.
                switch (arrPromotionDetails.get(0).getPromotionTypeCode()) {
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
            }
            // An empty promotion label also hides the smart basket divider.
            if (tvItemPromotionType.getText().toString().isEmpty())
                findViewById(R.id.dividerSmartBasket).setVisibility(View.GONE);
            // Savings are computed on load only when the item already has a quantity, such as an
            // item already in the cart.
            if (mdTotalQty > 0) {
                savedPromotion();
            }
        } catch (Exception e) {
            XnappLog.logException("loadPromotions", e, "ProductDetailsScreen");
        } finally {
            // The finally block closes the cursor on both success and exception.
            if (promotionCursor != null && !promotionCursor.isClosed()) {
                promotionCursor.close();
            }
        }
    }

    /**
     * Shows the help overlay requested by onActivityResult once the window regains focus, then
     * clears the flag so the overlay appears only once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            if (showHelp) {

                new HelpOverLay(this, "XS_INPUTQTY");

                showHelp = false;
            }
        } catch (Exception e) {
            XnappLog.logException("onWindowFocusChanged", e, "ProductDetailsScreen");
        }

    }

    /**
     * Shows the keypad and always hides the add-to-cart button, so the button cannot be tapped
     * while a quantity is still being typed.
     */
    public final void enableKeyboard() {
        try {
            if (linKeypad.getVisibility() == View.GONE) {
                linKeypad.setVisibility(View.VISIBLE);
            }
            mbtnAddtocart.setVisibility(View.GONE);
        } catch (Exception e) {
            XnappLog.logException("enableKeyboard", e, "ProductDetailsScreen");
        }
    }

    /**
     * Hides the keypad and restores the add-to-cart button only when the total value is non-zero,
     * so an empty quantity keeps it hidden.
     */
    public final void disableKeyboard() {
        try {
            linKeypad.setVisibility(View.GONE);
            if (mdTotalValue != 0)
                mbtnAddtocart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            XnappLog.logException("disableKeyboard", e, "ProductDetailsScreen");
        }
    }

    /**
     * The first tap while the keypad is hidden only reveals it; no digit is typed. Once it is
     * visible, the tapped view's tag is typed into the focused unit field, and views without a tag
     * change nothing.
     */
    public final void addText(View v) {
        try {
            if (linKeypad.getVisibility() == View.GONE) {
                linKeypad.setVisibility(View.VISIBLE);
                mbtnAddtocart.setVisibility(View.GONE);
            } else {
                String strText = (String) v.getTag();
                if (strText != null) {
                    for (int i = 0; i < marrEdtUnit.size(); i++) {
                        edtUnit = marrEdtUnit.get(i);
                        TextView txtUnit = marrTxtUnit.get(i);
                        if (edtUnit.isFocused()) {
                            // Typing continues in the same unit while the focused field's label
                            // matches the stored one. A field holds at most five characters:
                            // appending is allowed while the length is below 5, and a sixth digit
                            // shows a warning instead.
                            if (marrTxtUnit.get(i).getText().toString().equals(mstrCurrEditHint)) {
                                if (edtUnit.getText().length() < 5)
                                    edtUnit.append(strText);
                                else
                                    Toast.makeText(this, getResources().getString(R.string.TextMsg_QtyEnter)
                                            , Toast.LENGTH_SHORT).show();
                            } else {
                                // Moving to another unit, or the first digit ever, since the
                                // stored label starts empty, replaces the field's text with the
                                // digit instead of appending. For example, a prefilled "12"
                                // becomes "3" on the first press of 3.
                                mstrCurrEditHint = marrTxtUnit.get(i).getText().toString();
                                edtUnit.setText(strText);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("addText", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Backspace removes the last character of the focused field by clearing it and appending
     * everything but the last character; the TextWatcher then recomputes.
     */
    public final void isBack(View v) {
        try {
            for (int i = 0; i < marrEdtUnit.size(); i++) {
                if (marrEdtUnit.get(i).isFocused()) {
                    CharSequence charText = marrEdtUnit.get(i).getText();
                    if (charText != null && charText.length() > 0) {
                        marrEdtUnit.get(i).setText("");
                        marrEdtUnit.get(i).append(charText.subSequence(0, charText.length() - 1));
                    }
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("isBack", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Handles only the back key. With the keypad open, back closes it and refreshes the savings;
     * otherwise a changed quantity on an in-stock item asks whether to add to the cart before
     * leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Override the Back Button
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                if (linKeypad.getVisibility() == View.VISIBLE) {
                    disableKeyboard();
                    savedPromotion();
                } else {

                    // Explore mode leaves without asking; outside it, the add-to-cart prompt is
                    // shown.
                    if (initialQty != mdTotalQty && !transactionDetails.isOutOfStock()) {
                        if(mainApp.getIsExploreMode()==1)
                        {
                            finish();
                        }else  showDialogWithOutAddtoCart();
                    } else {
                        // An unchanged quantity leaves directly, restoring the distributor unless
                        // the screen was opened from the order summary.
                        if(!isLoadFromSummary)
                            new BlOutletMapping(this).resetDistributor();
                        this.finish();
                        super.onBackPressed();
                    }
                }

            } catch (Exception ex) {
                XnappLog.logException("onKeyDown", ex, "ProductDetailsScreen");
            }

        }
        // Returns false for every key, so the event is never reported as consumed.
        return false;

    }

    /**
     * Packages the current quantity, breakdown, value and analytics source data and submits it
     * through the shared cart model. It then logs the add-to-cart event, restores the distributor
     * unless opened from the summary, and finishes with RESULT_OK.
     */
    public void addToCart() {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -addToCart"
                    , "InputQtyActivity", 1, "NAV", false);
            CommonMethods.checkDivisionId(this);
            XnappLog.logWrite("AddtoCart with Qty:" + mdTotalQty + ", DispQty:" + mstrDisplayQty
                            + ", DisplayQtyUOM:" + mstrDisplayQtyUOM + ",Value:" + mdTotalValue
                    , "InputQtyActivity", 2, "TRACE", false);

            AddToCartParameters mAddToCartParam = new AddToCartParameters();
            mAddToCartParam.setItemNumber(miItemNumber);
            mAddToCartParam.setItemCode(mstrItemCode);
            mAddToCartParam.setItemDesc(strItemDescription);
            mAddToCartParam.setTotalQty(mdTotalQty);
            mAddToCartParam.setDisplayQty(mstrDisplayQty);
            mAddToCartParam.setDisplayQtyUOM(mstrDisplayQtyUOM);
            mAddToCartParam.setTotalValue(mdTotalValue);
            mAddToCartParam.setFireBaseSearchBlockCode(transactionDetails.getFirebaseSearchBlockCode());
            mAddToCartParam.setDistributorId(transactionDetails.getDistributorID());
            mAddToCartParam.setStrItemHierarchyCode(mstrItemHierachyCode);
            mAddToCartParam.setItemTypeCode(miItemTypeCode);
            mAddToCartParam.setFireBaseSourceType(transactionDetails.getFirebaseSourceType());
            mAddToCartParam.setFireBaseSourceCode(transactionDetails.getFirebaseSourceCode());
            mAddToCartParam.setFireBaseIsSeeMore(transactionDetails.getFirebaseSeeMore());
            // The cart model singleton had this activity registered as its listener in onCreate.
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(mAddToCartParam);

            //Firebase Event : add to cart
            try {
                // transactionDetails is updated with the new and initial quantities before the
                // analytics event so the event carries both values.
                transactionDetails.setItemQuantity(mdTotalQty);
                transactionDetails.setdInitialQty(initialQty);
                transactionDetails.setDisplayItemPrice(mdDisplayUnitPrice);
                transactionDetails.setiAddMode(0);
                CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);
            } catch (Exception ex) {
                XnappLog.logException("addToCart", ex, "InputQtyActivity");
            }

            if(!isLoadFromSummary)
                new BlOutletMapping(this).resetDistributor();
            setResult(RESULT_OK);
            finish();
        } catch (Exception ex) {
            XnappLog.logException("addToCart", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Minimum order factor choice to round down: removes the remainder computed in onClick or the
     * dialog, recomputes value and display breakdown, then adds to the cart. For example, 14 with
     * a factor of 6 becomes 12.
     */
    @Override
    public void subtractQty() {
        try {
            mdTotalQty = mdTotalQty - dQtyNeedToSubtractFromcart;
            mdTotalValue = mdTotalQty * mdDisplayUnitPrice;
            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty, miItemNumber, miItemTypeCode
                    , transactionDetails.getDistributorID());
            addToCart();
        } catch (Exception ex) {
            XnappLog.logException("subtractQty", ex, "ProductDetailsScreen");
        }
    }

    /**
     * Minimum order factor choice to round up: adds the shortfall computed earlier, recomputes
     * value and breakdown, and adds to the cart. For example, 14 with a factor of 6 becomes 18.
     */
    @Override
    public void AddQty() {
        try {
            mdTotalQty = mdTotalQty + dQtyNeedToAddtoCart;
            mdTotalValue = mdTotalQty * mdDisplayUnitPrice;
            mstrDisplayQty = DbUOM.getDisplayQty(mstrItemCode, mdTotalQty, miItemNumber, miItemTypeCode
                    , transactionDetails.getDistributorID());
            addToCart();
        } catch (Exception ex) {
            XnappLog.logException("AddQty", ex, "ProductDetailsScreen");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Picks the main image source in order of preference: the image array, then the single item
     * image URL, then the hierarchy image from the database, then a placeholder. It also shows the
     * smart basket image and text when a URL is set.
     */
    public final void loadImages() {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
            RequestOptions reqOption = new RequestOptions();
            // The item's modified date time is the Glide signature, so a changed timestamp gives a
            // new cache key and the image is fetched again instead of served from cache.
            reqOption.signature(new ObjectKey(mstrItemModifiedDateTime));
            reqOption.placeholder(R.drawable.category_default);

            // The array path is taken only when the array exists and its first entry is non-empty.
            if (strArrayProductImageURL != null && !strArrayProductImageURL[0].isEmpty()) {

                //supported image list
                InputQtyImageRecyclerAdapter rvAdapter = new InputQtyImageRecyclerAdapter(this, strArrayProductImageURL, mstrItemModifiedDateTime, true, ivLargeImage);

                // The thumbnail list is shown only for more than one image, and the large image
                // then narrows from weight 2 to 1.5 to make room; a single image hides the list
                // and its divider.
                if (rvAdapter.getItemCount() > 1) {
                    rvImageList.setLayoutManager(new LinearLayoutManager(this));
                    rvImageList.setHasFixedSize(true);
                    rvImageList.setAdapter(rvAdapter);
                    rvImageList.setVisibility(View.VISIBLE);
                    param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
                } else {
                    rvImageList.setVisibility(View.GONE);
                    findViewById(R.id.ivDivider).setVisibility(View.GONE);
                }
                Glide.with(this).load(strArrayProductImageURL[0]).apply(reqOption).into(ivLargeImage);
                rvAdapter.notifyDataSetChanged();
            } else if (mstrItemImageUrl != null && !mstrItemImageUrl.isEmpty()) {
                // The single-URL fallback loads without Glide's crossfade animation.
                reqOption.dontAnimate();
                Glide.with(this).load(mstrItemImageUrl).apply(reqOption).into(ivLargeImage);
            } else {
                // The hierarchy fallback expects index 0 to hold the image URL and index 1 its
                // signature, so a non-empty first entry needs a second entry as well.
                ArrayList<String> mArrLstImage = DbOrderTransaction.getProductHierarchyImageURL(mstrItemHierachyCode,
                        transactionDetails.getDistributorID(), mainApp.getLocationDetails().getPrincipleID());
                if (mArrLstImage.size() > 0 && !mArrLstImage.get(0).equals("")) {
                    reqOption.signature(new ObjectKey(mArrLstImage.get(1)));
                    Glide.with(this).load(mArrLstImage.get(0)).apply(reqOption).into(ivLargeImage);
                } else {
                    ivLargeImage.setImageDrawable(getResources().getDrawable(R.drawable.category_default));
                    rvImageList.setVisibility(View.GONE);
                    findViewById(R.id.ivDivider).setVisibility(View.GONE);
                }
            }

            // Applies the weight chosen above: 1.5 when the thumbnail list is visible, otherwise
            // 2.
            ivLargeImage.setLayoutParams(param);

            // The smart basket section stays hidden unless the item has a non-empty smart basket
            // image URL.
            if (!transactionDetails.getSmartBasketURL().isEmpty()) {
                findViewById(R.id.llSmartBasket).setVisibility(View.VISIBLE);
                Glide.with(this).load(transactionDetails.getSmartBasketURL()).apply(reqOption).into(imgSmartBasket);
                ((TextView) findViewById(R.id.txtSmartBasket)).setText(transactionDetails.getSmartBasketText());
            }
        } catch (Exception e) {
            XnappLog.logException("loadImages", e, "ProductDetailsScreen");
        }
    }

    /**
     * Loads the customer-specific promotions for this item as of the applicable date, for use by
     * savedPromotion. Date option 1 uses the order's delivery date; any other value uses the
     * current date and time.
     */
    public final void loadPromotionForCalculate() {
        try {
            String strPromoApplicableDate;
            if (mainApp.getLocationParameters().getPromotionDateOption() == 1)
                strPromoApplicableDate = new BlOrderTransaction(this).getDeliveryDate();
            else
                strPromoApplicableDate = CommonMethods.getDateTime(Calendar.getInstance(), false);
            int iCustomerSPromotionKey = mainApp.getCustomerDetails().getSalesPromotionKey();
            // The current list is passed in and replaced by the returned list, which becomes the
            // input to every later savings calculation.
            arrSavePromotionDetails =
                    DbPromotionCalculation.getCustPromotionList(11,
                            strPromoApplicableDate, mstrItemCode, iCustomerSPromotionKey,
                            arrSavePromotionDetails, transactionDetails.getDistributorID());
        } catch (Exception e) {
            XnappLog.logException("loadPromotionForCalculate", e, "ProductDetailsScreen");
        }
    }

    /**
     * Mirrors the back-key branch in onKeyDown: close the keypad first, then prompt when the
     * quantity changed on an in-stock item. The unchanged-quantity path here finishes without
     * calling resetDistributor.
     */
    @Override
    public void onBackPressed() {

        if (linKeypad.getVisibility() == View.VISIBLE) {
            disableKeyboard();
            savedPromotion();
        } else {
            if (initialQty != mdTotalQty && !transactionDetails.isOutOfStock()) {
                if (mainApp.getIsExploreMode() == 1) {
                    finish();
                } else  showDialogWithOutAddtoCart();
            } else {
                finish();
                super.onBackPressed();
            }
        }

    }

    /**
     * Recalculates the saved amount for the current base quantity. The label stays INVISIBLE
     * rather than GONE when nothing is saved, so the layout keeps its space.
     */
    public final void savedPromotion() {
        try {
            // The calculation takes mdUnitPrice, the item price, whereas the displayed total uses
            // mdDisplayUnitPrice.
            double promotionValue = new BlPromotionCalculation(this).getPromotionValue(arrSavePromotionDetails, 0
                    , mdTotalQty, mdUnitPrice, mstrItemCode, transactionDetails.getDistributorID());
            String strSavedValue = "<font color=#000000>" + getResources().getString(R.string.LblText_youSaved) + "</font> <b> <font color="
                    + getResources().getColor(R.color.txt_red) + ">"
                    + mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + CommonMethods.formatDoubleToString(promotionValue
                    , mainApp.getPrincipleParameters().getDecimalPlaces()) + "</font></b>";
            tvSavedVal.setText(Html.fromHtml(strSavedValue));
            tvSavedVal.setVisibility(promotionValue > 0 ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            XnappLog.logException("savedPromotion", e, "ProductDetailsScreen");
        }
    }

    /**
     * Shows a non-cancellable prompt on leaving with an unsaved quantity change; the user must
     * pick one of the two buttons.
     */
    public final void showDialogWithOutAddtoCart() {
        try {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.dlg_frag_ordrtake_withoutaddtocart, null);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.LblText_Ordertake_Without_addtocart));
            view.findViewById(R.id.btnNo).setBackgroundColor(resources.getColor(R.color.btn_bg_negative));
            view.findViewById(R.id.btnYes).setBackgroundColor(resources.getColor(R.color.btn_bg_postive));

            final AlertDialog dialog = new AlertDialog.Builder(this).create();

            // Choosing No discards the change, restores the distributor unless opened from the
            // summary, and closes the screen.
            view.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(!isLoadFromSummary)
                        new BlOutletMapping(ProductDetailScreen.this).resetDistributor();
                    finish();
                }
            });

            // Choosing Yes runs the same minimum order factor check as the add-to-cart button. An
            // exact multiple, or no factor at all, adds directly; otherwise the round-up or
            // round-down dialog is shown and the screen stays open.
            view.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (strMinOrderQtyUOM != null && strMinOrderQtyUOM.trim().length() > 0
                            && isMinOrderQtyUOM) {
                        if ((mdTotalQty % dMinOrderQty) == 0) {
                            addToCart();
                            finish();
                        } else {
                            final FragmentManager fm = getSupportFragmentManager();
                            dQtyNeedToSubtractFromcart = (int) (mdTotalQty % dMinOrderQty);
                            dQtyNeedToAddtoCart = (int) (((int) (mdTotalQty / dMinOrderQty) + 1) * dMinOrderQty - mdTotalQty);
                            MinimumOrderFactorFragment minSubmit =
                                    MinimumOrderFactorFragment.newInstance(dQtyNeedToSubtractFromcart
                                            , dQtyNeedToAddtoCart, strMinOrderQtyUOMDesc, strLowerBUOM, true, 0);
                            minSubmit.show(fm, "Frag_Mof");
                        }
                    } else {
                        addToCart();
                        finish();
                    }

                }
            });

            dialog.setView(view);
            // Not cancellable, so back or an outside tap cannot dismiss the prompt without a
            // choice.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            XnappLog.logException("showDialogWithOutAddtoCart: ", e, "ProductDetailsScreen");
        }
    }

    /**
     * Reads the configured product blocks for the item's distributor and returns only those with
     * Status 1. An error or no rows gives an empty list rather than null, and the cursor is always
     * closed.
     */
    public final ArrayList<SearchBlockDetails> getProductBlockDetails() {
        Cursor productBlocksCursor = null;
        ArrayList<SearchBlockDetails> arrProductBlockDetails
                = new ArrayList<>();
        try {
            productBlocksCursor = blAddItems.getProductScreenBlocks(transactionDetails.getDistributorID());

            if (productBlocksCursor != null
                    && productBlocksCursor.moveToFirst()) {
                do {
                    SearchBlockDetails productBlockDetails = new SearchBlockDetails();
                    /*
                     * Reading block type
                     */
                    productBlockDetails.setSearchBlockType(productBlocksCursor
                            .getInt(productBlocksCursor.getColumnIndex("ProductBlockType")));
                    productBlockDetails.setSearchBlockDescription(productBlocksCursor
                            .getString(productBlocksCursor.getColumnIndex("ProductBlockDescription")));
                    productBlockDetails.setSearchBlockDescriptionA(productBlocksCursor
                            .getString(productBlocksCursor.getColumnIndex("ProductBlockDescriptionA")));
                    int iItemLimit = productBlocksCursor
                            .getInt(productBlocksCursor.getColumnIndex("ItemLimit"));
                    // A missing, zero or negative item limit defaults to 5; onCompleteFrag
                    // compares fragment item counts against this limit.
                    if (iItemLimit <= 0) {
                        iItemLimit = 5;
                    }
                    productBlockDetails.setItemLimit(iItemLimit);
                    /*
                     * Reading the orientation used to display the block
                     */
                    productBlockDetails.setOrientation(productBlocksCursor
                            .getInt(productBlocksCursor.getColumnIndex("Orientation")));
                    productBlockDetails
                            .setNavigationMenuSequence(productBlocksCursor
                                    .getInt(productBlocksCursor.getColumnIndex("SequenceNumber")));
                    int iStatus = productBlocksCursor.getInt(productBlocksCursor.getColumnIndex("Status"));

                    // Blocks whose status is not 1 are skipped entirely and get no fragment or
                    // title.
                    if (iStatus == 1) {
                        // Only block types 7 and 8 read a child block list, split by
                        // getChildBlockList.
                        if (productBlockDetails.getSearchBlockType() == 8
                                || productBlockDetails.getSearchBlockType() == 7)
                            productBlockDetails.setChildSearchBlockList(getChildBlockList(productBlocksCursor.getString(productBlocksCursor
                                    .getColumnIndex("ChildProductBlockList"))));

                        arrProductBlockDetails.add(productBlockDetails);
                    }
                } while (productBlocksCursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getProductBlockDetails", e, "ProductDetailsScreen");
        } finally {
            if (productBlocksCursor != null && !productBlocksCursor.isClosed()) {
                productBlocksCursor.close();
            }
        }
        return arrProductBlockDetails;
    }

    /**
     * Splits a semicolon-separated list and returns null for null or empty input. For example,
     * "A;B" gives two entries and "A" gives one; String.split also drops trailing empty entries,
     * so "A;B;" gives two.
     */
    public final String[] getChildBlockList(String strChildList) {
        String[] strSplitChildList = null;
        if (strChildList != null && strChildList.length() > 0) {
            if (strChildList.contains(";")) {
                strSplitChildList = strChildList.split(";");
            } else {
                strSplitChildList = new String[]{strChildList};
            }
        }
        return strSplitChildList;
    }

    /**
     * Builds an empty horizontal white title row, full width and vertically centred, with an
     * 8-pixel top margin; CustomLists overrides its background colour.
     */
    public final LinearLayout getTitleLayout() {
        LinearLayout llTitle = new LinearLayout(this);
        try {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(0, 8, 0, 0);
            llTitle.setLayoutParams(params);
            llTitle.setOrientation(LinearLayout.HORIZONTAL);
            llTitle.setBackgroundColor(getResources().getColor(R.color.clr_white));
            llTitle.setGravity(Gravity.CENTER_VERTICAL);
        } catch (Exception e) {
            XnappLog.logException("getTitleLayout", e, "PrincipleHome");
        }
        return llTitle;
    }

    /**
     * Builds a block title label in white medium-size text, padded and shown on the title
     * background drawable.
     */
    public final TextView getTextView() {
        TextView txtView = new TextView(this);
        try {
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.xs_text_medium));
            txtView.setTypeface(txtView.getTypeface(), Typeface.NORMAL);
            txtView.setPadding(30, 10, 65, 10);
            txtView.setAllCaps(false);
            txtView.setTextColor(getResources().getColor(R.color.white));
            // A tint is applied to a wrapped copy of the title drawable before the background is
            // set from the resource id.
            Drawable drawableCD = AppCompatResources.getDrawable(this, R.drawable.title_bg);

            DrawableCompat.setTint(DrawableCompat.wrap(drawableCD)
                    , resources.getColor(R.color.ul_theme_background));

            txtView.setBackgroundResource(R.drawable.title_bg);
        } catch (Exception e) {
            XnappLog.logException("getTextView", e, "PrincipleHome");
        }
        return txtView;
    }

    /**
     * Clears the block container and, for each product block, adds a title row and a fragment
     * container with a unique id. It attaches an OrderTakingFrag to that container and wires the
     * "see more" link. References to the title row, container, fragment and links are stored on
     * each block so onCompleteFrag and refreshView can reach them later.
     */
    public final void CustomLists() {

        String strRecommendedProdCodes = "";
        boolean hideMore;
        int layoutid = 1000;
        try {

            if (arrLstProductBlockDetails != null && arrLstProductBlockDetails.size() > 0) {
                llMainFrags.removeAllViews();
                for (SearchBlockDetails objDetails : arrLstProductBlockDetails) {
                    hideMore = false;

                    // Block types 1–4, 7 and 8 hide the "see more" link. Types 5 and 6 fetch
                    // recommended product codes from the complementary or supplementary hierarchy
                    // column for this item's hierarchy.
                    switch (objDetails.getSearchBlockType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 7:
                        case 8:
                            hideMore = true;
                            break;
                        case 5:
                            strRecommendedProdCodes =
                                    DbOrderTransaction.getProductRecommendations(
                                            transactionDetails.getDistributorID(),
                                            transactionDetails.getHierarchyCode(),
                                            "ComplementaryHierarchyCodes");
                            break;
                        case 6:
                            strRecommendedProdCodes =
                                    DbOrderTransaction.getProductRecommendations(
                                            transactionDetails.getDistributorID(),
                                            transactionDetails.getHierarchyCode(),
                                            "SupplementaryHierarchyCodes");
                            break;
                    }

                    // Ids start at 1000 and increase by one per block, so each fragment
                    // transaction targets its own container. With three blocks the ids are 1000,
                    // 1001 and 1002.
                    FrameLayout myLayout = new FrameLayout(this);
                    myLayout.setId(layoutid);
                    FrameLayout.LayoutParams mParam =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    myLayout.setLayoutParams(mParam);
                    objDetails.setFrameLayout(myLayout);
                    layoutid++;
                    mFragCustomize = OrderTakingFrag.newInstanceProductDetails(objDetails, false, false
                            , transactionDetails.getFirebaseSourceType(), transactionDetails.getFirebaseSourceCode()
                            , transactionDetails.getFirebaseSeeMore(), mstrItemCode, transactionDetails.getDistributorID()
                            , transactionDetails.getVideoUrl(), strRecommendedProdCodes, 0);
                    // The fragment is added by container id before the container is in the
                    // hierarchy; it is attached to llMainFrags a few lines later.
                    getSupportFragmentManager().beginTransaction()
                            .add(objDetails.getFrameLayout().getId(), mFragCustomize).commit();

                    objDetails.setCustomFrag(mFragCustomize);

                    LinearLayout llRawTitle = getTitleLayout();
                    llRawTitle.setBackgroundColor(getResources().getColor(R.color.graylight));
                    TextView tvTitle = getTextView();

                    objDetails.setTvTitle(tvTitle);

                    boolean isAltLanguage = (AppConfig.language != null)
                            && (AppConfig.language.length() != 0)
                            && (!AppConfig.language.equalsIgnoreCase("English"));

                    // The title uses the same language test as the unit column: English or an
                    // unset language shows the primary description, anything else the alternate
                    // one.
                    if (!isAltLanguage) {
                        tvTitle.setText(objDetails.getSearchBlockDescription());
                    } else
                        tvTitle.setText(objDetails.getSearchBlockDescriptionA());
                    LinearLayout.LayoutParams lpTexView = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpTexView.setMargins(0, 20, 0, 10);
                    tvTitle.setLayoutParams(lpTexView);

                    // The link carries its block as a tag, so the shared click listener knows
                    // which block was tapped.
                    TextView tvMore = new TextView(this);

                    tvMore.setTextColor(getResources().getColor(R.color.clr_SkyBlue));
                    tvMore.setTag(objDetails);
                    tvMore.setText(getResources().getString(R.string.LblText_SeeMore));
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0); // Icon to the right
                    tvMore.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    tvMore.setLayoutParams(mParam);
                    objDetails.setIbMore(tvMore);

                    llRawTitle.addView(tvTitle);
                    llRawTitle.addView(tvMore);

                    llMainFrags.addView(llRawTitle);
                    objDetails.setLlTitleRaw(llRawTitle);
                    llMainFrags.addView(objDetails.getFrameLayout());
                    // Hiding uses GONE, so the link takes no space. onCompleteFrag later uses
                    // INVISIBLE for short result lists.
                    if (hideMore) {
                        objDetails.getIbMore().setVisibility(View.GONE);
                    }

                    // Only recommendation blocks of type 5 or 6 open the product list with this
                    // item's details. Every tap logs a select_content event, plus a see_more event
                    // when the block has a non-empty analytics code.
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SearchBlockDetails productBlockDetails = (SearchBlockDetails) v.getTag();

                            if (productBlockDetails.getSearchBlockType() == 5
                                    || productBlockDetails.getSearchBlockType() == 6) {
                                Intent intent = new Intent(ProductDetailScreen.this, ProductListActivity.class);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.isProductScreen", true);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.customnavitem", productBlockDetails);
                                intent.putExtra("is_see_more", 1);
                                intent.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", transactionDetails);
                                startActivity(intent);
                            }
                            //Firebase Event : select_content
                            try {
                                Bundle bundle = new Bundle();
                                String strFirebaseBlockCode = productBlockDetails.getFirebaseSearchBlockCode();
                                bundle.putString("content", productBlockDetails.getSearchBlockDescription());
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE
                                        , productBlockDetails.getSearchBlockDescription()
                                                + "_see_more");
                                bundle.putString("search_block", strFirebaseBlockCode);
                                FirebaseAnalytics.getInstance(ProductDetailScreen.this)
                                        .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                //Firebase Event : see_more
                                if (strFirebaseBlockCode != null && !strFirebaseBlockCode.isEmpty())
                                    FirebaseAnalytics.getInstance(ProductDetailScreen.this)
                                            .logEvent(CommonMethods.getValidFirebaseEvent(strFirebaseBlockCode, "see_more")
                                                    , bundle);

                            } catch (Exception ex) {
                                XnappLog.logException("firebase event", ex, "OrderTaking");
                            }

                        }
                    });

                }

            }
        } catch (Exception ex) {
            XnappLog.logException("CustomLists", ex, "PrincipleHome");
        }
    }

    /**
     * Called once a block fragment has results. An empty adapter hides the block's title and
     * container, and a non-empty one shows them. Fewer items than the block's limit hides the "see
     * more" link while keeping its space; for example, a limit of 5 with 3 items hides it.
     */
    @Override
    public void onCompleteFrag(SearchBlockDetails details) {
        try {

            // When search result is empty, hide the heading Block label
            if (details != null && details.getCustomFrag().mOrderTakingAdapter != null) {
                if (details.getCustomFrag().mOrderTakingAdapter.getItemCount() == 0) {
                    details.getLlTitleRaw().setVisibility(View.GONE);
                    details.getFrameLayout().setVisibility(View.GONE);

                } else {
                    details.getLlTitleRaw().setVisibility(View.VISIBLE);
                    details.getFrameLayout().setVisibility(View.VISIBLE);
                }
                if (details.getCustomFrag().mOrderTakingAdapter.getItemCount() < details.getItemLimit()) {
                    details.getIbMore().setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("onCompletefrag", ex, "PrincipleHome");
        }
    }

    /**
     * Cart-submit callback: writes the submitted quantity to the order tables, refreshes every
     * block, updates the taken-items state, and signals the sync reset event so pending changes
     * can be synchronised.
     */
    @Override
    public void onAddItemToCartSubmit(AddToCartParameters mAddToCartParam) {
        try {

            XnappLog.logWrite("onAddItemToCartSubmit - itemNumber:" + mAddToCartParam.getItemNumber() + " totalQty: "
                            + mAddToCartParam.getTotalQty() + " totalValue: " + mAddToCartParam.getTotalValue()
                    , "PrincipleHome", 2, "TRACE", false);

            DbOrderTransaction.updateItemQty(mAddToCartParam, 0);
            // An empty block code matches every block in refreshView.
            refreshView("");

            initItemTaken();
            mainApp.getSyncResetEvent().set();

        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "PrincipleHome");
        }
    }

    /**
     * Refreshes product blocks whose analytics block code matches the argument; an empty string
     * matches all blocks.
     */
    public final void refreshView(String searchBlockCode) {
        try {
            if (arrLstProductBlockDetails != null && arrLstProductBlockDetails.size() > 0) {
                for (SearchBlockDetails objOrderTaking : arrLstProductBlockDetails) {
                    // Every block except type 1 reloads its fragment's views.
                    if (objOrderTaking.getSearchBlockType() != 1) {
                        if (searchBlockCode.isEmpty() || searchBlockCode.equals(objOrderTaking.getFirebaseSearchBlockCode()))
                            objOrderTaking.getCustomFrag().refreshViews(objOrderTaking);
                    }
                    // Recommendation blocks of type 5 or 6 re-run the empty and limit checks so
                    // their title, container and link match the new results.
                    if (objOrderTaking.getSearchBlockType() == 5
                            || objOrderTaking.getSearchBlockType() == 6) {
                        if (searchBlockCode.isEmpty() || searchBlockCode.equals(objOrderTaking.getFirebaseSearchBlockCode()))
                            onCompleteFrag(objOrderTaking);
                    }

                    // Block types 1 and 8 restart auto-scrolling, but only when the banner
                    // auto-scroll interval is greater than 0.
                    if ((objOrderTaking.getSearchBlockType() == 1
                            || objOrderTaking.getSearchBlockType() == 8)
                            && (searchBlockCode.isEmpty() ||
                            searchBlockCode.equals(objOrderTaking.getFirebaseSearchBlockCode()))
                            && XnappSelfieMain.getInstance().getPrincipleParameters().getBannerAutoScrollInterval() > 0) {
                        objOrderTaking.getCustomFrag().startAutoScroll();
                    }

                }
            }
        } catch (Exception e) {
            XnappLog.logException("refreshView", e, "PrincipleHome");
        }

    }

}
