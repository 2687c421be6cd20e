/*
 * Binds a cursor of catalogue products to recycler rows, with one price and description per
 * selling unit, a unit spinner, quick add buttons, a promotion ribbon, a norm icon and
 * out-of-stock styling. onCreateViewHolder picks one of two row layouts and records the choice in
 * iOrientation, which onBindViewHolder then reads to decide which labels to fill. The increment
 * and decrement buttons read the current quantity with getItemQuantity, change it, and pass the
 * full per-unit quantity array to the fragment listener through doIncrementOrDecrementItem. The
 * three runQueryOnBackgroundThread variants build a new product cursor from the search and filter
 * fields, which setParams and setParamsMore update beforehand.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Custom Product item adapter to handle item add and remove in catalogue
 */

public class AddItemAdapter extends CursorRecyclerViewAdapter<AddItemAdapter.ViewHolder> {

    // variable Declaration
    public Context mContext;
    public BlAddItems mblAddItems;
    /**
     * Search text, hierarchy code, tag and item filter list are passed straight to
     * BlAddItems.getProductItemsList by the query methods. mstrSearchText is also tested before
     * each click-through call, so it must not be null when a quick add button is pressed.
     */
    public String mstrSearchText = "", mstrHierarchyCode, mstrSearchTag = "", mstrItemFilterList = "";
    /**
     * iOrientation is shared by every row: 0 means the add_item_view_row layout and 1 the
     * recently_view_row layout, and it holds whatever the last onCreateViewHolder call set.
     * iItemQuantity is scratch state for the quick add buttons and is reset by getItemQuantity on
     * each click.
     */
    public int iFilterMode = 0, iOrientation = 0, iItemQuantity = 0;
    /**
     * Receives row, favourite, image and cart update events; each click handler in this adapter
     * calls it directly, so it must be non-null.
     */
    public final Interfaces.IOrderTakingFrag listener;
    public XnappSelfieMain mainApp;
    /**
     * May be null; onCreateViewHolder then treats orientation as 0 and uses the add_item_view_row
     * layout, unless iFilterMode rules otherwise.
     */
    public SearchBlockDetails searchBlockDetails;
    public String strSuppCompCode = "";
    /**
     * Passed unchanged as the last argument of every product query.
     */
    public int miSearchApi = 0;

    // Constructor
    public AddItemAdapter(Context context, Cursor cursor, int flags, BlAddItems blAddItems, String strHierarchyCode,
                          String strSearchText, String strItemFilterList, Interfaces.IOrderTakingFrag listener,
                          SearchBlockDetails searchBlockDetails, int iFilterMode, String strSuppCompCode, int SearchApi) {
        super(context, cursor, flags);
        this.mContext = context;
        this.listener = listener;
        this.mblAddItems = blAddItems;
        this.mainApp = XnappSelfieMain.getInstance();
        this.mstrHierarchyCode = strHierarchyCode;
        this.mstrSearchText = strSearchText;
        this.mstrItemFilterList = strItemFilterList;
        this.searchBlockDetails = searchBlockDetails;
        this.iFilterMode = iFilterMode;
        this.strSuppCompCode = strSuppCompCode;
        this.miSearchApi = SearchApi;
    }


    // Created view holder while viewing Product item added information
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views looked up once per holder. Some ids may not exist in both row layouts, in which
         * case the matching field is null.
         */
        public TextView tvItemQty, tvItemDescription, tvDisplayQty, tvPromoRibbon, tvQtyWithUOM, tvDisplayPrice,
                tvOutOfStock;
        public LinearLayout llDisplayQty, llItemCount, llAddItemView, llSQBalance, llSmartbasket, llItemQty;
        public LinearLayout linInputDisplayUnitDesc, linInputDisplayPrice;
        public ImageView imgCategory, imgCart, ivSOQBalance, imgSmartbasket, imgFavourite, imGiftCash, promoTypeImg;
        public Button btnAdd, btnIncrement, btnDecrement;
        public Spinner rvSpinner;

        /**
         * Unit of measure last picked in the spinner for this row. It stays null until the spinner
         * reports a selection, and it is kept across rebinds so the same unit can be selected
         * again.
         */
        public String ItemSelected;

        public ViewHolder(View view) {
            super(view);
            tvItemQty = view.findViewById(R.id.tv_itemQty);
            tvItemDescription = view.findViewById(R.id.tv_itemDescription);
            imgCart = view.findViewById(R.id.img_cart);
            ivSOQBalance = view.findViewById(R.id.ivSOQBalance);
            tvDisplayQty = view.findViewById(R.id.tvDisplayQty);
            imgCategory = view.findViewById(R.id.imgCategory);
            tvPromoRibbon = view.findViewById(R.id.tvPromoRibbon);
            tvQtyWithUOM = view.findViewById(R.id.tvQtyWithUOM);
            llDisplayQty = view.findViewById(R.id.llDisplayQty);
            tvDisplayPrice = view.findViewById(R.id.tvDisplayPricePerPC);
            linInputDisplayPrice = view.findViewById(R.id.linInputDisplayPrice);
            linInputDisplayUnitDesc = view.findViewById(R.id.linInputDisplayUnitDesc);
            llItemQty = view.findViewById(R.id.llItemQty);
            imgFavourite = view.findViewById(R.id.btnFavourite);
            imGiftCash = view.findViewById(R.id.ivGiftCash);
            tvOutOfStock = view.findViewById(R.id.tv_outOfStock);
            llAddItemView = view.findViewById(R.id.llAddItemView);
            btnAdd = view.findViewById(R.id.btnAdd);
            llItemCount = view.findViewById(R.id.llItemCount);
            rvSpinner = view.findViewById(R.id.rvSpinner);
            btnIncrement = view.findViewById(R.id.btnIncrement);
            btnDecrement = view.findViewById(R.id.btnDecrement);
            llSQBalance = view.findViewById(R.id.llSQBalance);
            imgSmartbasket = view.findViewById(R.id.imgSmartBasket);
            llSmartbasket = view.findViewById(R.id.llSmartBasket);
            promoTypeImg = view.findViewById(R.id.promoTypeImg);
        }

        /**
         * Wires the row-level click handlers for the cursor and position being bound. It is called
         * from onBindViewHolder, so the listeners are replaced on every bind and always point at
         * the current row.
         */
        public void onItemClick(final Cursor cursor, final Interfaces.IOrderTakingFrag listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View customView) {
                    // A click on the row while the quantity controls are open closes them and
                    // shows the Add button and norm icon again, and it does not open the item.
                    // Only a click with the controls closed is passed to the listener.
                    if (llItemCount.getVisibility() == View.VISIBLE) {
                        btnAdd.setVisibility(View.VISIBLE);
                        llItemCount.setVisibility(View.GONE);
                        llSmartbasket.setVisibility(View.VISIBLE);
                    } else {
                        listener.onItemClick(cursor, position);
                    }
                }
            });


            imgFavourite.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View customView) {
                    // Explore (guest) mode is flagged by the value 1. In that mode favourites are
                    // blocked with a toast, and the Add button below is blocked in the same way.
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onFavouriteClickClick(cursor, position);
                    }

                }
            });

            // The product image opens its detail handler only in the add_item_view_row layout
            // (orientation 0).
            if (iOrientation == 0) {
                imgCategory.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onImageClickClick(cursor, position);
                    }
                });

            }

            btnAdd.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View customView) {
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    } else {
                        // Add does not change the cart by itself. It swaps the button for the
                        // increment and decrement controls and hides the norm icon, and the
                        // quantity changes only when those controls are pressed.
                        btnAdd.setVisibility(View.GONE);
                        llItemCount.setVisibility(View.VISIBLE);
                        llSmartbasket.setVisibility(View.GONE);
                    }

                }
            });

            // This empty listener is replaced later in onBindViewHolder by the one that records
            // ItemSelected, because onItemClick runs first.
            rvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    /**
     * Delegates to the cursor-based parent.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    // create a new view
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v;
        // Layout choice: with block orientation 1, filter mode -3 gets the add_item_view_row
        // layout and any other mode gets recently_view_row. With any other orientation, a search
        // block of type 1 that displays promo products gets recently_view_row and everything else
        // gets add_item_view_row. Each branch also sets iOrientation to match.
        if ((searchBlockDetails != null ? searchBlockDetails.getOrientation() : 0) == 1) {
            if (iFilterMode == -3) {
                iOrientation = 0;
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.add_item_view_row, parent, false);
            } else {
                iOrientation = 1;
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.recently_view_row, parent, false);
            }
        } else {
            if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 1 && searchBlockDetails.getDisplayPromoProducts() > 0) {
                iOrientation = 1;
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.recently_view_row, parent, false);
            } else {
                iOrientation = 0;
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.add_item_view_row, parent, false);
            }
        }

        return new ViewHolder(v);
    }


    // bind the values for listView
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor, final int position) {
        // Any exception while binding is caught and logged at the end, so a missing column or bad
        // value leaves the row partly filled instead of crashing the list.
        try {
            String strItemCode, strItemDescription, strItemHierCode, strImageData, strDisplayQty, strDisplayQtyUOM;
            int intItemNumber = 0;
            String strDescriptionName = "";
            // A null, empty or "English" language setting selects the primary text columns. Any
            // other value selects the alternate-language columns, which end in "As" or "A". The
            // same test is repeated below for unit names, display quantity units and promotion
            // units.
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                strDescriptionName = "ItemDescriptions";
            } else {
                strDescriptionName = "ItemDescriptionAs";
            }

            strItemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
            intItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
            strItemDescription = cursor.getString(cursor.getColumnIndex(strDescriptionName));
            strItemHierCode = cursor.getString(cursor.getColumnIndex("HierarchyCode"));
            String strSOQBalance = cursor.getString(cursor.getColumnIndex("SOQBalance"));
            double dDisplayItemPrice = cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice"));
            int intItemTypeCode = cursor.getInt(cursor.getColumnIndex("ItemTypeCode"));
            ArrayList<UnitDetails> arrOfUnitDetails = new ArrayList<UnitDetails>();

            int intBUOMItemNumber = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
            // Up to four unit slots, ItemNumber1 to ItemNumber4, are read, and a slot whose item
            // number is 0 is skipped. For example, if slots 1 and 3 are set, the list gets two
            // entries.
            for (int i = 1; i < 5; i++) {

                if (cursor.getInt(cursor.getColumnIndex("ItemNumber" + i)) != 0) {
                    int iItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber" + i));
                    String strUnitOfMeasure = cursor.getString(cursor.getColumnIndex("UnitsOfMeasure" + i));
                    String strUnitOfMeasureAs = cursor.getString(cursor.getColumnIndex("UnitsOfMeasureA" + i));
                    int iNumerator = cursor.getInt(cursor.getColumnIndex("Numerator" + i));
                    int iDenominator = cursor.getInt(cursor.getColumnIndex("Denominator" + i));
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                        strUnitOfMeasureAs = strUnitOfMeasure;
                    }
                    int j = 0;
                    // j is set to 1 only for the slot whose item number equals BUOMItemNumber.
                    // When the location parameter AllowSellingBUOM is 0, that slot is left out of
                    // the list, so the base unit gets no price, label or spinner entry.
                    if (intBUOMItemNumber == iItemNumber) {
                        j = 1;
                    }
                    if (XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM() == 0) {
                        if (j == 0)
                            arrOfUnitDetails.add(new UnitDetails(iItemNumber, strUnitOfMeasureAs, iNumerator, iDenominator, strUnitOfMeasureAs, j));
                    } else {
                        arrOfUnitDetails.add(new UnitDetails(iItemNumber, strUnitOfMeasureAs, iNumerator, iDenominator, strUnitOfMeasureAs, j));
                    }
                }

            }
            // Sorting here fixes the order of the price labels, the unit labels and the spinner
            // entries. getItemQuantity later matches that same index against the display quantity
            // array.
            Collections.sort(arrOfUnitDetails, new UnitCustomSort());
            // The unit containers are emptied before the per-unit views are added again, because a
            // recycled holder still holds the views from its previous bind.
            viewHolder.linInputDisplayPrice.removeAllViewsInLayout();
            viewHolder.linInputDisplayUnitDesc.removeAllViewsInLayout();
            // Only the recently_view_row layout shows a single price label. It uses the last unit
            // in the sorted list and stays blank in explore mode or when there are no units.
            if (iOrientation == 1) {
                if (mainApp.getIsExploreMode() == 1 || arrOfUnitDetails.isEmpty()) {
                    viewHolder.tvDisplayPrice.setText("");
                } else {
                    viewHolder.tvDisplayPrice.setText(mainApp.getLocationDetails().getCurrencySymbol() + CommonMethods.formatDoubleToString(dDisplayItemPrice) + " / " + arrOfUnitDetails.get(arrOfUnitDetails.size() - 1).getUnitsOfMeasure());
                }
            }
            // Spinner entries, one per unit in sorted order. The same array is captured by the
            // quick add handlers to resolve the selected unit's index.
            final String[] arrUOM = new String[arrOfUnitDetails.size()];
            for (int i = 0; i < arrOfUnitDetails.size(); i++) {
                UnitDetails unitDetails = arrOfUnitDetails.get(i);
                // The unit price is numerator times the display price divided by denominator. For
                // example, a display price of 1.50 with numerator 12 and denominator 1 gives 18.00
                // at two decimal places.
                String strUnitDisplayPrice = CommonMethods.formatDoubleToString((double) unitDetails.getNumerator() * dDisplayItemPrice / (double) unitDetails.getDenominator(), mainApp.getPrincipleParameters().getDecimalPlaces());

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh ll_input_qty view is inflated for each unit only to take its price and
                // description TextViews. The wrapper itself is never attached.
                final View hiddenInfo = inflater.inflate(R.layout.ll_input_qty, null);

                final TextView txtUnitDisplayPrice = (TextView) hiddenInfo.findViewById(R.id.txtUnitPrice);
                final TextView txtUnitDisplayDesc = (TextView) hiddenInfo.findViewById(R.id.txtUnitDesc);
                final TextView txtSingleUnit = (TextView) hiddenInfo.findViewById(R.id.txtSingleUnit);
                txtSingleUnit.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                float scale = mContext.getResources().getDisplayMetrics().density;
                // Converts a 5dp bottom margin to pixels, rounding to the nearest pixel. At
                // density 2.0 this is (int)(10 + 0.5) = 10 px.
                int pixels = (int) (5 * scale + 0.5f);
                layoutParams.setMargins(0, 0, 0, pixels);
                txtUnitDisplayPrice.setLayoutParams(layoutParams);
                txtUnitDisplayDesc.setLayoutParams(layoutParams);
                txtUnitDisplayDesc.setTextColor(mContext.getResources().getColor(R.color.grayblackdark));
                txtSingleUnit.setLayoutParams(layoutParams);
                arrUOM[i] = unitDetails.getUnitsOfMeasure();
                if (mainApp.getIsExploreMode() == 1) {
                    txtUnitDisplayPrice.setText("");
                } else {
                    txtUnitDisplayPrice.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + strUnitDisplayPrice);
                }
                txtUnitDisplayPrice.setTypeface(txtUnitDisplayPrice.getTypeface(), Typeface.NORMAL);
                // The pack multiplier uses integer division and is shown only when it is above 1.
                // For example, numerator 12 and denominator 1 gives "Case(1x12)", while 1/1 gives
                // just the unit name.
                txtUnitDisplayDesc.setText(unitDetails.getUnitsOfMeasure() + (((unitDetails.getNumerator() / unitDetails.getDenominator()) > 1) ? "(1x" + (unitDetails.getNumerator() / unitDetails.getDenominator()) + ")" : ""));


                // The TextViews still belong to the inflated wrapper, and a view that already has
                // a parent cannot be added to another one. They are detached here before being
                // moved into the row containers.
                if (txtUnitDisplayPrice.getParent() != null) {
                    ((ViewGroup) txtUnitDisplayPrice.getParent()).removeView(txtUnitDisplayPrice);
                }
                if (txtUnitDisplayDesc.getParent() != null) {
                    ((ViewGroup) txtUnitDisplayDesc.getParent()).removeView(txtUnitDisplayDesc);
                }
                if (txtSingleUnit.getParent() != null) {
                    ((ViewGroup) txtSingleUnit.getParent()).removeView(txtSingleUnit);
                }
                viewHolder.linInputDisplayPrice.addView(txtUnitDisplayPrice, layoutParams);
                viewHolder.linInputDisplayUnitDesc.addView(txtUnitDisplayDesc, layoutParams);
            }
            // The spinner is rebuilt from this row's units on every bind.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_layout, arrUOM);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            viewHolder.rvSpinner.setAdapter(adapter);
            // Selects the saved unit again if it is still in the list. The match ignores case, and
            // if nothing matches the spinner keeps its default position.
            for (int i = 0; i < arrUOM.length; i++) {
                if (viewHolder.ItemSelected != null && viewHolder.ItemSelected.equalsIgnoreCase(arrUOM[i])) {
                    viewHolder.rvSpinner.setSelection(i);
                }
            }
            String strDisplayQtyName = "";
            String strDisplayQty_Uom_Name = "";
            strDisplayQtyName = "ItemDisplayQty";
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                strDisplayQty_Uom_Name = "ItemDisplayQtyUOM";
            } else {
                strDisplayQty_Uom_Name = "ItemDisplayQtyUOMA";
            }
            strDisplayQty = cursor.getString(cursor.getColumnIndex(strDisplayQtyName));

            strDisplayQtyUOM = cursor.getString(cursor.getColumnIndex(strDisplayQty_Uom_Name));

            // Both columns hold slash-separated lists. Zero entries are dropped and each remaining
            // quantity is paired with the unit at the same index. For example, "2/0/5" with
            // "Case/Pack/Piece" becomes "2 Case/5 Piece", and the trailing slash is cut below. A
            // null column throws here and ends the bind through the outer catch.
            String[] sArrDisplayQty = strDisplayQty.split("/");
            String[] sArrDisplayQtyUOM = strDisplayQtyUOM.split("/");
            String strDisplayUnitDetail = "";
            for (int i = 0; i < sArrDisplayQty.length; i++) {
                if (!sArrDisplayQty[i].equals("0")) {
                    strDisplayUnitDetail = strDisplayUnitDetail + sArrDisplayQty[i] + " " + (sArrDisplayQtyUOM.length > i ? sArrDisplayQtyUOM[i] : "") + "/";
                }
            }
            if (!strDisplayUnitDetail.isEmpty()) {
                strDisplayUnitDetail = strDisplayUnitDetail.substring(0, strDisplayUnitDetail.length() - 1);
            }

            if (cursor.getInt(cursor.getColumnIndex("Favourite")) > 0) {
                viewHolder.imgFavourite.setBackgroundResource(R.mipmap.ic_favourite);
            } else {
                viewHolder.imgFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);
            }

            // The recently_view_row layout shows the bare quantity summary. The other layout wraps
            // it in the "added to cart" text resource.
            viewHolder.tvDisplayQty.setText(iOrientation == 1 ? strDisplayUnitDetail : mContext.getResources().getString(R.string.LblText_AddedToCart, strDisplayUnitDetail));
            // The pack size label is shown only for a non-null, non-empty Packsize value and is
            // hidden otherwise.
            if (cursor.getString(cursor.getColumnIndex("Packsize")) != null && !cursor.getString(cursor.getColumnIndex("Packsize")).isEmpty()) {
                viewHolder.tvItemQty.setVisibility(View.VISIBLE);
                viewHolder.tvItemQty.setText(cursor.getString(cursor.getColumnIndex("Packsize")));
            } else {
                viewHolder.tvItemQty.setVisibility(View.GONE);
            }

            viewHolder.tvItemDescription.setText(strItemDescription);

            // The signature ties Glide's cached image to ModifiedDateTime, so a changed
            // modification time loads the image again instead of reusing the cached copy.
            strImageData = cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL"));
            RequestOptions cropOptions = new RequestOptions();
            cropOptions.placeholder(R.drawable.category_default);
            if (strImageData != null && !strImageData.isEmpty()) {
                cropOptions.signature(new ObjectKey(cursor.getString(cursor.getColumnIndex("ModifiedDateTime"))));
                cropOptions.dontAnimate();
                cropOptions.fitCenter();
                Glide.with(mContext)
                        .load(strImageData)
                        .apply(cropOptions)
                        .into(viewHolder.imgCategory);
            } else {
                // With no product thumbnail, the hierarchy image is looked up by hierarchy code,
                // distributor and principle. The returned list is read as URL at index 0 and
                // signature key at index 1, so a non-empty URL needs at least two entries.
                ArrayList<String> imgHierarchyData = DbOrderTransaction.getProductHierarchyImageURL(strItemHierCode, cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")), mainApp.getLocationDetails().getPrincipleID());
                if (imgHierarchyData.size() > 0 && !imgHierarchyData.get(0).equals("")) {
                    cropOptions.signature(new ObjectKey(imgHierarchyData.get(1)));
                    Glide.with(mContext)
                            .load(imgHierarchyData.get(0))
                            .apply(cropOptions)
                            .into(viewHolder.imgCategory);

                } else {
                    viewHolder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));
                }
            }

            // Row listeners are wired after the image load and before the spinner listener below,
            // which replaces the one set in onItemClick.
            viewHolder.onItemClick(cursor, listener, position);

            // The ribbon is hidden first so a recycled row never keeps a ribbon from another
            // product. It is shown again only when the promotion branch below sets its text.
            viewHolder.tvPromoRibbon.setVisibility(View.GONE);
            // A ribbon needs a non-zero promotion plan and dynamic banners enabled. It is shown
            // only in layout 0 and not in filter mode -2, which is the mode
            // runQueryOnBackgroundThreadPromoItems uses.
            if (cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")) != 0 && mainApp.getPrincipleParameters().getEnableDynamicBanner() != 0) {
                if (iOrientation == 0 && iFilterMode != -2) {

                    String textPromoRibbon = "";
                    // Banner mode 1 builds a detailed text and mode 2 shows a fixed special offer
                    // label. For mode 1, a promotion of type 4 with qualification 3 PC and amount
                    // 1 PC reads "Buy 3 PC Free 1 PC".
                    if (mainApp.getPrincipleParameters().getEnableDynamicBanner() == 1) {

                        int intRangeBasis = cursor.getInt(cursor.getColumnIndex("RangeBasis"));
                        double dPromoAmount = cursor.getDouble(cursor.getColumnIndex("PromotionAmount"));
                        double dQualificationValue = cursor.getDouble(cursor.getColumnIndex("Qualification"));
                        int intPromoType = cursor.getInt(cursor.getColumnIndexOrThrow("PromotionTypeCode"));

                        String strGet = "", strPromoUOM = "";
                  /* Compose Promotion ribbon text*/
                        String strQualificationUom = "";

                        textPromoRibbon = mContext.getResources().getString(R.string.LblTxt_Buy);
                        // Unit lookup errors are logged and leave the units empty, so the ribbon
                        // is still built without them.
                        try {
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                strQualificationUom = DbCommon.getStringFromCursor(cursor, "QualificationUOM");
                                strPromoUOM = DbCommon.getStringFromCursor(cursor, "AssignmentUOM");
                            } else {
                                strQualificationUom = DbCommon.getStringFromCursor(cursor, "QualificationUOMA");
                                strPromoUOM = DbCommon.getStringFromCursor(cursor, "AssignmentUOMA");
                            }
                        } catch (Exception ex) {
                            XnappLog.logException("PromotionUOMDetails", ex, "AddItemAdapter");
                        }

                        textPromoRibbon = textPromoRibbon + " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(dQualificationValue) + " " + strQualificationUom + " ";
                        // Range basis 2 adds the currency symbol after the qualification part.
                        if (intRangeBasis == 2) {
                            textPromoRibbon = textPromoRibbon + mainApp.getLocationDetails().getCurrencySymbol();
                        }
                        switch (intPromoType) {
                            case 4:
                                strGet = mContext.getResources().getString(R.string.LblTxt_Free);
                                textPromoRibbon = textPromoRibbon + strGet + " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(dPromoAmount) + " " + strPromoUOM;
                                viewHolder.tvPromoRibbon.setTextColor(mContext.getResources().getColor(R.color.bg_green));
                                break;
                            case 1:
                                String strProRata = cursor.getString(cursor.getColumnIndex("ProRata"));
                                double[] dHighestNumerator = CommonMethods.getHighestNumerator(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));
                                // Pro-rata amount: scale to the highest UOM or to the qualification value
                                if (strProRata != null && !strProRata.equalsIgnoreCase("N") && intRangeBasis == 1) {
                                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1) {
                                        dPromoAmount = CommonMethods.getRoundedValue(dPromoAmount * (dHighestNumerator[0] / dHighestNumerator[1]), 0);
                                    } else {
                                        dPromoAmount = CommonMethods.getRoundedValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")) * dPromoAmount, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                                    }
                                }
                                strGet = mContext.getResources().getString(R.string.LblTxt_Get);
                                textPromoRibbon = textPromoRibbon + strGet + " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(dPromoAmount) + mainApp.getLocationDetails().getCurrencySymbol();
                                viewHolder.tvPromoRibbon.setTextColor(mContext.getResources().getColor(R.color.bg_red));
                                break;
                            case 2:
                                strGet = mContext.getResources().getString(R.string.LblTxt_Get);
                                // Promotion type 2 shows the amount as a percentage. Unlisted
                                // types keep only the "Buy" part.
                                textPromoRibbon = textPromoRibbon + strGet + " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(dPromoAmount) + "%";
                                viewHolder.tvPromoRibbon.setTextColor(mContext.getResources().getColor(R.color.bg_red));
                                break;
                            default:
                                break;

                        }

                    } else if (mainApp.getPrincipleParameters().getEnableDynamicBanner() == 2) {
                        textPromoRibbon = mContext.getResources().getString(R.string.LblTxt_SpeacialOffer);
                    }
                    viewHolder.tvPromoRibbon.setVisibility(View.VISIBLE);
                    viewHolder.tvPromoRibbon.setText(textPromoRibbon);
                }

            }
            CommonMethods.getPromoTypeImage(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")), viewHolder.promoTypeImg);
            // Smart basket norm icon
            String strNormIconUrl = "";
            // Retailer norm definitions are checked first, using column RetailerNorm plus the
            // definition's binary position. The first definition whose column is non-zero supplies
            // the icon URL.
            for (NormDefinition normDefinition : mainApp.getHmRetailerNormIcon()) {
                int intEnablePrimary = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + normDefinition.getBinaryPosition()));
                if (intEnablePrimary != 0) {
                    strNormIconUrl = normDefinition.getNormIconURL();
                    break;
                }
            }
            // The general norms (Norm plus binary position) are searched only when no retailer
            // norm matched.
            if (strNormIconUrl.isEmpty() && strNormIconUrl.length() < 1) {
                for (NormDefinition normDefinition : mainApp.getHmNormIcon()) {
                    int intEnablePrimary = cursor.getInt(cursor.getColumnIndex("Norm" + normDefinition.getBinaryPosition()));
                    if (intEnablePrimary != 0) {
                        strNormIconUrl = normDefinition.getNormIconURL();
                        break;
                    }
                }
            }

            if (strNormIconUrl != null && !strNormIconUrl.isEmpty()) {
                viewHolder.llSmartbasket.setVisibility(View.VISIBLE);
                // This reuses the request options from the product image, so the norm icon also
                // gets the category placeholder and the same signature.
                cropOptions.dontAnimate();
                cropOptions.fitCenter();

                Glide.with(mContext)
                        .load(strNormIconUrl)
                        .apply(cropOptions)
                        .into(viewHolder.imgSmartbasket);

                // The norm icon stays hidden while the quantity controls are open, matching the
                // Add button handler.
                if (viewHolder.llItemCount.getVisibility() == View.VISIBLE) {
                    viewHolder.llSmartbasket.setVisibility(View.GONE);
                }
            } else {
                viewHolder.llSmartbasket.setVisibility(View.GONE);

                // With no norm icon, the Add button in the recently_view_row layout is centered
                // horizontally. The rule is added to the button's existing parameters and is not
                // removed on later binds.
                if (iOrientation == 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.btnAdd.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewHolder.btnAdd.setLayoutParams(params);
                }
            }


            // The cart icon and quantity replace the price when ItemQuantity is positive. In
            // layout 1 they also do so when the quantity summary is not blank.
            if (cursor.getInt(cursor.getColumnIndex("ItemQuantity")) > 0 || (iOrientation == 1 && !(TextUtils.isEmpty(strDisplayUnitDetail) || strDisplayUnitDetail.equals(" ")))) {
                viewHolder.llDisplayQty.setVisibility(View.VISIBLE);
                viewHolder.imgCart.setVisibility(View.VISIBLE);
                viewHolder.tvDisplayPrice.setVisibility(View.GONE);

            } else {
                viewHolder.llDisplayQty.setVisibility(View.GONE);
                viewHolder.imgCart.setVisibility(View.GONE);
                viewHolder.tvDisplayPrice.setVisibility(View.VISIBLE);
            }
            // The stock check runs only when the distributor's parameter list enables it. An item
            // counts as in stock only when stock is non-zero and at least threshold times OOS
            // index. For example, threshold 10 and index 1.5 need a stock of 15, so a stock of 12
            // is out of stock.
            if (CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"))).getEnableOOStockCheck() == 1) {

                double threshold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                double oosIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                double inventoryStock = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));
                if (inventoryStock != 0 && !(inventoryStock < threshold * oosIndex)) {
                    CommonMethods.revertImageColor(viewHolder.imgCategory);
                    viewHolder.tvOutOfStock.setVisibility(View.GONE);
                    // The Add button is shown only when the quantity controls are closed, so an
                    // open stepper survives a rebind.
                    viewHolder.btnAdd.setVisibility(viewHolder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                } else {
                    CommonMethods.dimImage(viewHolder.imgCategory);
                    viewHolder.tvOutOfStock.setVisibility(View.VISIBLE);
                    viewHolder.llItemCount.setVisibility(View.GONE);
                    // Out-of-stock rows use INVISIBLE rather than GONE for the Add button, so the
                    // row keeps its layout space while the quantity controls are closed.
                    viewHolder.btnAdd.setVisibility(View.INVISIBLE);
                    viewHolder.llItemCount.setVisibility(View.GONE);
                }
            }else{
                CommonMethods.revertImageColor(viewHolder.imgCategory);
                viewHolder.btnAdd.setVisibility(viewHolder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                viewHolder.tvOutOfStock.setVisibility(View.GONE);
            }


            // Dynamic banner mode 0 always hides the ribbon, whatever the promotion data says.
            if (mainApp.getPrincipleParameters().getEnableDynamicBanner() == 0) {
                viewHolder.tvPromoRibbon.setVisibility(View.GONE);
            }

            // The document id and distributor are read now because the cursor will have moved on
            // by the time a button is clicked. They are only used for the click-through call that
            // follows a quantity change.
            final String strDocumentName = DbCommon.getStringFromCursor(cursor, "DocumentID");
            final int distributorId = cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"));
            viewHolder.btnIncrement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext), "QuickAdd-Increment", 1, "NAV", false);
                    long mlStartTime = System.currentTimeMillis();
                    // Reads the stored quantity for the selected unit into iItemQuantity, adds one
                    // and sends the full quantity array to the listener. The time taken is logged
                    // afterwards.
                    getItemQuantity(arrUOM, viewHolder.ItemSelected, sArrDisplayQty);
                    iItemQuantity++;
                    doIncrementOrDecrementItem(arrUOM, viewHolder.ItemSelected, iItemQuantity, sArrDisplayQty, position, cursor);
                    XnappLog.logWrite("QuickAdd-Increment: " + (System.currentTimeMillis() - mlStartTime));
                    try{
                        // The click-through call is made only when the list came from a text
                        // search and the row has a document id. Its failures are logged so they do
                        // not undo the cart update.
                        if(!mstrSearchText.isEmpty() && !strDocumentName.isEmpty()){
                            CommonMethods.callClickThroughApi(mstrSearchText, CommonMethods.getPrincipleCodeByDistributor(distributorId), strDocumentName);
                        }
                    }catch (Exception ex) {
                        XnappLog.logException("QuickAdd-Increment", ex, "AddItemAdapter");
                    }
                }
            });
            // This refers to the same array as sArrDisplayQty. doIncrementOrDecrementItem writes
            // into it, so increment and decrement both see the last quantity set on this row.
            final String[] sArrDigDecrementQty = sArrDisplayQty;

            viewHolder.btnDecrement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext), "QuickAdd-Decrement", 1, "NAV", false);
                    long mlStartTime = System.currentTimeMillis();
                    getItemQuantity(arrUOM, viewHolder.ItemSelected, sArrDigDecrementQty);

                    // A decrement at zero for the selected unit only shows a toast, so quantities
                    // never go below zero.
                    if (iItemQuantity == 0) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_Add_UOM), Toast.LENGTH_LONG).show();
                    } else {
                        iItemQuantity--;
                        doIncrementOrDecrementItem(arrUOM, viewHolder.ItemSelected, iItemQuantity, sArrDigDecrementQty, position, cursor);
                        XnappLog.logWrite("QuickAdd-Decrement: " + (System.currentTimeMillis() - mlStartTime));
                        try{
                            if(!mstrSearchText.isEmpty() && !strDocumentName.isEmpty()){
                                CommonMethods.callClickThroughApi(mstrSearchText, CommonMethods.getPrincipleCodeByDistributor(distributorId), strDocumentName);
                            }
                        }catch (Exception ex) {
                            XnappLog.logException("QuickAdd-Decrement", ex, "AddItemAdapter");
                        }
                    }

                }
            });

            viewHolder.rvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Stores the chosen unit name on the holder. The quick add handlers read it at
                    // click time to find which index of the quantity array to change.
                    viewHolder.ItemSelected = parent.getItemAtPosition(pos).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Promotion quota modes 1 and 3 hide the ribbon and gift cash icon once the remaining
            // quota drops below the threshold share of the quota. For example, quota 1000 with
            // Threshold2 20 gives 200, so a remaining 150 hides them.
            if (cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 1 || cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                //Get gift cash threshold
                double threshold = cursor.getDouble(cursor.getColumnIndex("PromotionQuota")) * (cursor.getDouble(cursor.getColumnIndex("Threshold2")) / 100);
                //check if remaining quota is less than gift cash threshold
                if (cursor.getDouble(cursor.getColumnIndex("QuotaRemaining")) < threshold) {
                    viewHolder.tvPromoRibbon.setVisibility(View.GONE);
                    if (viewHolder.imGiftCash != null)
                        viewHolder.imGiftCash.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("OnBindViewHolder", ex, "AddItemAdapter");
        }

    }

    //get items quantity
    public final void getItemQuantity(String[] arrUOM, String ItemSelectedUOM, String[] sArrDigDecrementQty) {
        // The reset happens first, so a unit with no stored quantity, or an exception during the
        // loop, leaves the count at 0.
        iItemQuantity = 0;
        try {
            for (int i = 0; i < arrUOM.length; i++) {
                if (ItemSelectedUOM.equalsIgnoreCase(arrUOM[i])) {
                    // The index in arrUOM is used to read the display quantity array, which relies
                    // on both being in the same unit order. A missing or empty entry counts as 0,
                    // and non-numeric text throws and is logged. A null selected unit also throws
                    // on the first comparison and leaves the count at 0.
                    iItemQuantity = Integer.parseInt(i < sArrDigDecrementQty.length && !sArrDigDecrementQty[i].isEmpty() ? sArrDigDecrementQty[i] : "0");
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getItemQuantity", ex, "AddItemAdapter");
        }
    }

    //increment or decremnet item for selected uom and quantity
    public final void doIncrementOrDecrementItem(String[] arrUOM, String ItemSelectedUOM, int Quantity, String[] sArrDigDecrementQty, int position, Cursor cursor) {
        try {

            // An empty first entry means the display quantity column was empty, so it split to a
            // single empty string. In that case a new array is built with the new quantity at the
            // selected unit and "0" for every other unit. For example, units {Case, Piece} with
            // Piece selected and quantity 1 give {"0","1"}.
            if (sArrDigDecrementQty[0].isEmpty()) {
                String[] incDecItemQty = new String[arrUOM.length];
                for (int i = 0; i < arrUOM.length; i++) {
                    if (ItemSelectedUOM.equalsIgnoreCase(arrUOM[i])) {
                        incDecItemQty[i] = String.valueOf(Quantity);
                    } else {
                        incDecItemQty[i] = "0";
                    }
                }
                listener.onUpdateCart(cursor, position, incDecItemQty, 1);

            } else {
                // Otherwise the existing array is updated in place at the selected unit's index
                // and passed on. The handlers share this array, so the change stays visible to
                // later clicks on the row.
                for (int i = 0; i < arrUOM.length; i++) {
                    if (ItemSelectedUOM.equalsIgnoreCase(arrUOM[i])) {
                        sArrDigDecrementQty[i] = String.valueOf(Quantity);
                    }
                }
                listener.onUpdateCart(cursor, position, sArrDigDecrementQty, 1);

            }
        } catch (Exception ex) {
            XnappLog.logException("doIncrementOrDecrementItem", ex, "AddItemAdapter");
        }
    }

    // Get item count
    @Override
    public int getItemCount() {
        // Delegates to the cursor-based parent.
        return super.getItemCount();
    }

    // Set searchText, hierarchyCode,searchTag and search api value
    public void setParams(String strText, String strHierarchyCode, String strSearchTag, int SearchApi) {
        // Only stores the values. They take effect at the next runQueryOnBackgroundThread call,
        // not on the rows already shown.
        mstrHierarchyCode = strHierarchyCode;
        mstrSearchText = strText;
        mstrSearchTag = strSearchTag;
        this.miSearchApi = SearchApi;
    }

    //Set search block detail,filter mode,search text and searching api value
    public void setParamsMore(SearchBlockDetails searchBlockDetails, int iFilterMode, String strSearchText, int SearchApi) {

        // As with setParams, nothing is queried here. The next onCreateViewHolder also reads the
        // new search block and filter mode to choose a layout.
        this.mstrSearchText = strSearchText;
        this.searchBlockDetails = searchBlockDetails;
        this.iFilterMode = iFilterMode;
        this.miSearchApi = SearchApi;
    }


    // Query product items for the current search block and filters
    public Cursor runQueryOnBackgroundThread() {
        // Passes every stored search field, plus the current outlet's distributor and the customer
        // id, to the business layer.
        return mblAddItems.getProductItemsList(searchBlockDetails, mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCustomerId(), mstrHierarchyCode, mstrSearchText, mstrItemFilterList, mstrSearchTag, iFilterMode, strSuppCompCode, miSearchApi);
    }

    /**
     * Same query as above, except that it uses the given search block instead of the stored one.
     */
    public Cursor runQueryOnBackgroundThread(SearchBlockDetails searchBlockDetailsMain) {
        return mblAddItems.getProductItemsList(searchBlockDetailsMain, mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCustomerId(), mstrHierarchyCode, mstrSearchText, mstrItemFilterList, mstrSearchTag, iFilterMode, strSuppCompCode, miSearchApi);
    }

    /**
     * Gets cursor which contains item details.
     *
     * @return - Item list.
     */
    public Cursor runQueryOnBackgroundThreadPromoItems() {
        // The promotion query drops the search block, hierarchy, text, tag and supplier code. It
        // passes OrderTakingFrag.QualificationGroup as the item filter list and uses filter mode
        // -2.
        return mblAddItems.getProductItemsList(null, mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCustomerId(), "", "", OrderTakingFrag.QualificationGroup, "", -2, "", miSearchApi);
    }

    // Item view type
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position. This makes onCreateViewHolder run, and set iOrientation, for each new
        // position.
        return position;
    }
}
