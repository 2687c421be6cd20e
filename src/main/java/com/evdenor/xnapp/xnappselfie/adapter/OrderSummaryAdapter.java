/*
 * Shows the lines of a cart or past order as rows in a RecyclerView, one TransactionDetails per
 * row, drawn from a private list that the constructor and updateArrayList fill. Binding a row does
 * more than display: when principal parameters ask for it, bind recomputes the row's tax, net
 * amount and line value and writes them back into the item objects. Those objects are shared with
 * the caller, because addAll copies references. Row and delete taps reach the listener only while
 * bIsClickable is true. showDeleteDialog removes an item by sending a zero-quantity cart update
 * through removeFromCartParam and then calling notifyItemRemoved.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlTaxCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.interfaces.OnStartDragListener;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.ViewHolder> {
    public final Interfaces.IRecyclerViewArrayListItemClick listener;
    public final Interfaces.IItemSearch IItemSearchListener;
    public XnappSelfieMain mainApp;
    /**
     * Read when a tap happens, not when the row is bound, so setClickable(false) also disables
     * rows that are already on screen.
     */
    public boolean bIsClickable = true;
    public boolean bisReorder = false;
    /**
     * A one-shot flag. If it is true when position 0 is bound, the help overlay is shown after
     * layout and the flag is set back to false.
     */
    public boolean helpDemo;
    /**
     * Only the value 5 matters here: it turns the separators in getDisplayQtyWithUOM red instead
     * of grey.
     */
    public int iOrderStatus;
    /**
     * When true, rows lose their delete, edit and border views, so the order is read-only.
     */
    public boolean bFromOrderHistory;
    public int iLayout;
    /**
     * Each builder is reused for every dialog it shows, so each showDeleteDialog call replaces the
     * message and buttons set by the previous one. builderFG is used only for free-good rows.
     */
    public AlertDialog.Builder builder, builderFG;

    public Context mContext;
    public int iDistributorID;
    /**
     * Positions given to onBindViewHolder, bind and showDeleteDialog index into this list.
     */
    public ArrayList<TransactionDetails> marrListOrderTakenDetailsForSC;

    /**
     * The list argument must not be null, because ArrayList.addAll throws on null. Its items are
     * copied into a new list, so later adds to or removes from the caller's list show only after
     * updateArrayList.
     */
    public OrderSummaryAdapter(Context mContext, int layout, Interfaces.IRecyclerViewArrayListItemClick Listener, OnStartDragListener onStartDragListener,ArrayList<TransactionDetails> arrListOrderTakenDetailsForSC, boolean isReorder, boolean isHistory, Interfaces.IItemSearch itemSearchListener,int iOrderStatus, int iDistributorID) {
        this.iLayout = layout;
        this.mContext = mContext;
        this.mainApp = XnappSelfieMain.getInstance();
        this.listener = Listener;
        this.IItemSearchListener=itemSearchListener;
        this.bisReorder = isReorder;
        this.bFromOrderHistory = isHistory;
        this.builder = new AlertDialog.Builder(mContext);
        this.builderFG = new AlertDialog.Builder(mContext);
        this.marrListOrderTakenDetailsForSC = new ArrayList<>();
        this.marrListOrderTakenDetailsForSC.addAll(arrListOrderTakenDetailsForSC);
        this.iOrderStatus=iOrderStatus;
        this.iDistributorID = iDistributorID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false: the row gets the parent's layout
        // params, and RecyclerView attaches it itself. Every view type uses the same layout.
        View row = LayoutInflater.from(viewGroup.getContext())
                .inflate(iLayout, viewGroup, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {
        try {
            // Show the help overlay on the first row once it has been laid out
            if (position == 0 && helpDemo) {
                // The overlay waits for a global layout pass so the target views have real sizes
                // and positions before they are passed to HelpOverLay.
                viewholder.tvItemQty.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // Binding position 0 again before the first layout pass can
                                // register more than one listener. Rechecking helpDemo, which the
                                // first listener clears, keeps the overlay from being built more
                                // than once.
                                if (position == 0 && helpDemo) {
                                    // removeOnGlobalLayoutListener exists from API 16; older
                                    // devices need the deprecated removeGlobalOnLayoutListener.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        viewholder.tvItemQty.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        viewholder.tvItemQty.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }

                                    helpDemo = false;

                                    viewholder.tvItemTotalGrossValue.setTag("XS_GROSS");
                                    viewholder.tvTotalLineDiscount.setTag("XS_DISCOUNT");
                                    viewholder.tvItemTotalTax.setTag("XS_TAX");

                                    new HelpOverLay((AppCompatActivity) mContext, "XS_SHOPCART", viewholder.tvItemTotalGrossValue, viewholder.tvTotalLineDiscount, viewholder.tvItemTotalTax);
                                }
                            }
                        });
            }
            // An out-of-range position throws here. The outer catch logs it and the rest of the
            // row is not updated.
            TransactionDetails itemDetails = marrListOrderTakenDetailsForSC.get(position);
            // The click listeners are set again on every bind so they capture this row's current
            // position.
            viewholder.bind(marrListOrderTakenDetailsForSC, listener, position);
            String strItemDescription = itemDetails.getItemDescription();
            viewholder.tvItemDescription.setText(strItemDescription);

            String strPackSize = itemDetails.getPackSize();
            viewholder.tvItemQty.setText(strPackSize);

            // When header tax is cascaded to lines, tax is computed on price minus promotion and
            // stored as the item's excise tax. Line tax is that value times item quantity; net is
            // the UOM quantity times (price + deposit - promotion + tax). Example: price 10,
            // deposit 1, promotion 2, a tax result of 0.8 on 8, both quantities 3: line tax 2.4,
            // net 3 × 9.8 = 29.4.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getCascadeHeaderLevelTaxtoLineLevel()==1){
                double dTaxPercentage= new BlTaxCalculation(mContext).calculateHeaderTax(itemDetails.getItemPrice() - itemDetails.getItemTotalPromotion(),iDistributorID);

                // This writes into the shared model, so totals shown elsewhere from the same
                // objects change once a row is bound.
                itemDetails.setItemExciseTax(dTaxPercentage);
                itemDetails.setTotalLineTax(CommonMethods.formatDoubleToString((itemDetails.getItemExciseTax() * itemDetails.getItemQuantity()),mainApp.getPrincipleParameters().getDecimalPlaces()));
                itemDetails.setNetAmount(itemDetails.getLdtcQtywrtUOM() * (itemDetails.getItemPrice()+itemDetails.getItemDeposit() - itemDetails.getItemTotalPromotion() + itemDetails.getItemExciseTax()));
                itemDetails.setTotalLineValue(CommonMethods.formatDoubleToString(itemDetails.getNetAmount(),mainApp.getPrincipleParameters().getDecimalPlaces()));
            }


            // Runs after the cascade block, so when both modes are on it uses the excise tax just
            // set there. It also subtracts the header promotion component and overwrites net and
            // line value. Continuing the example with a component of 0.5: 3 × (10 + 1 - 2.5 + 0.8)
            // = 27.9.
            if (mainApp.getPrincipleParameters().getHeaderPromoToLineLevelMode()==1){
                double dTaxPercentage= itemDetails.getItemExciseTax();

                itemDetails.setNetAmount(itemDetails.getLdtcQtywrtUOM() * (itemDetails.getItemPrice()+itemDetails.getItemDeposit() - (itemDetails.getItemTotalPromotion()+itemDetails.getHeaderPromotionComponent()) + dTaxPercentage));
                itemDetails.setTotalLineValue(CommonMethods.formatDoubleToString(itemDetails.getNetAmount(),mainApp.getPrincipleParameters().getDecimalPlaces()));
            }

            // Each amount is shown as the currency symbol, a space and the stored string. A null
            // total falls back to zero, formatted with the configured number of decimal places.
            viewholder.tvItemTotalValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + (itemDetails.getTotalLineValue() != null ? itemDetails.getTotalLineValue()
                    : CommonMethods.formatDoubleToString(0,mainApp.getPrincipleParameters().getDecimalPlaces())));
            viewholder.tvTotalLineDiscount.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + (itemDetails.getTotalLinePromotion() != null ? itemDetails.getTotalLinePromotion()
                    : CommonMethods.formatDoubleToString(0,mainApp.getPrincipleParameters().getDecimalPlaces())));
            viewholder.tvItemTotalTax.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + (itemDetails.getTotalLineTax() != null ? itemDetails.getTotalLineTax()
                    : CommonMethods.formatDoubleToString(0,mainApp.getPrincipleParameters().getDecimalPlaces())));
            viewholder.tvItemTotalGrossValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + (itemDetails.getTotalLineGrossValue() != null ? itemDetails.getTotalLineGrossValue()
                    : CommonMethods.formatDoubleToString(0,mainApp.getPrincipleParameters().getDecimalPlaces())));

            // Free goods and history rows hide delete, edit and the border. The history block
            // further down sets delete and border again from the history flag alone, so for those
            // two views that later block decides.
            if (itemDetails.getIsFreeGood() == 1 || bFromOrderHistory) {
                viewholder.tvDelete.setVisibility(View.GONE);
                viewholder.tvEdit.setVisibility(View.GONE);
                viewholder.vBoarder.setVisibility(View.GONE);

            } else {
                viewholder.tvDelete.setVisibility(View.VISIBLE);
                viewholder.tvEdit.setVisibility(View.VISIBLE);
                viewholder.vBoarder.setVisibility(View.VISIBLE);
            }

            if (bisReorder) {
                viewholder.imgCheckBox.setVisibility(View.VISIBLE);
                // Only paid, active items can be ticked for reorder; the tick image reflects the
                // item's checked state.
                if (itemDetails.getIsFreeGood() == 0 && itemDetails.getIsActive() > 0) {
                    viewholder.imgCheckBox.setVisibility(View.VISIBLE);
                    if (itemDetails.getItemChecked()) {
                        viewholder.imgCheckBox.setImageResource(R.drawable.tick_green);
                    } else {
                        viewholder.imgCheckBox.setImageResource(R.drawable.tick_grey);
                    }
                } else {
                    viewholder.imgCheckBox.setVisibility(View.GONE);
                }
            } else {
                viewholder.imgCheckBox.setVisibility(View.GONE);
            }
            // Free-good rows swap the value and total sections for the free section, which shows
            // the free-good label.
            if (itemDetails.getIsFreeGood() == 1) {
                viewholder.llValDetails.setVisibility(View.GONE);
                viewholder.llTemplateTotal.setVisibility(View.GONE);
                viewholder.vBottom.setVisibility(View.GONE);
                viewholder.llFree.setVisibility(View.VISIBLE);
                viewholder.tvItemTotalPromotion.setVisibility(View.VISIBLE);
                viewholder.tvItemTotalPromotion.setText(mContext.getResources().getString(R.string.LblText_FreeGood));
            } else {
                viewholder.llValDetails.setVisibility(View.VISIBLE);
                viewholder.llTemplateTotal.setVisibility(View.VISIBLE);
                viewholder.vBottom.setVisibility(View.VISIBLE);
                viewholder.llFree.setVisibility(View.GONE);
            }
            // With no URL, or an empty one, the default category image is shown instead.
            if (itemDetails.getThumbnail_ProductImageURL() != null && !itemDetails.getThumbnail_ProductImageURL().isEmpty()) {
                try {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.category_default);
                    options.dontAnimate();
                    // Using the modified date time as the signature makes Glide cache a new entry
                    // when that date changes, even if the URL is the same.
                    options.signature(new ObjectKey(itemDetails.getModifiedDateTime()));
                    Glide.with(mContext)
                            .load(itemDetails.getThumbnail_ProductImageURL())
                            .apply(options)
                            .into(viewholder.imgCategory);
                } catch (Exception ex) {
                    XnappLog.logException("onBindViewHolder glide ", ex, getClass().getSimpleName());
                }
            } else {
                viewholder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));
            }
            // Any non-empty language other than English uses the alternate UOM text.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                viewholder.tvUnits.setText(Html.fromHtml(getDisplayQtyWithUOM(itemDetails.getDisplayQty(), itemDetails.getDisplayQtyUOMA())));
            } else {
                viewholder.tvUnits.setText(Html.fromHtml(getDisplayQtyWithUOM(itemDetails.getDisplayQty(), itemDetails.getDisplayQtyUOM())));
            }

            // A paid item counts as out of stock when its stock is zero or below index ×
            // threshold. Example: threshold 10 and index 0.5 give a cutoff of 5, so stock 4 is
            // flagged, the image is dimmed and the reorder tick is hidden.
            if (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1) {
                double dInventoryThreshold = itemDetails.getInventoryThreshold();
                double dInventoryIndex = itemDetails.getOosIndex();
                double dInventoryStock = itemDetails.getInventoryStock();

                if ((dInventoryStock == 0.0 || (dInventoryStock < (dInventoryIndex * dInventoryThreshold))) && itemDetails.getIsFreeGood() == 0) {
                    viewholder.tvOutOfStock.setVisibility(View.VISIBLE);
                    CommonMethods.dimImage(viewholder.imgCategory);
                    if (bisReorder) {
                        viewholder.imgCheckBox.setVisibility(View.GONE);
                    }
                } else {
                    viewholder.tvOutOfStock.setVisibility(View.GONE);
                    // The colors are restored explicitly so a rebound row does not keep the dimmed
                    // look from an earlier item.
                    CommonMethods.revertImageColor(viewholder.imgCategory);
                }
            } else {
                viewholder.tvOutOfStock.setVisibility(View.GONE);
                CommonMethods.revertImageColor(viewholder.imgCategory);
            }
            // A non-zero salesman id marks an item that a salesman added, and shows the marker
            // icon.
            if (itemDetails.getSalesmanId()!=0) {
                viewholder.imgSalesmanAddedItem.setVisibility(View.VISIBLE);
                viewholder.imgSalesmanAddedItem.setImageResource(R.mipmap.ic_salesman_item);
            } else {
                viewholder.imgSalesmanAddedItem.setVisibility(View.GONE);
            }
            // Edit visibility is left as set earlier; only delete and the border follow this flag.
            if(bFromOrderHistory){
                viewholder.tvDelete.setVisibility(View.GONE);
                viewholder.vBoarder.setVisibility(View.GONE);
            }
            else{
                viewholder.tvDelete.setVisibility(View.VISIBLE);
                viewholder.vBoarder.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any failure above stops the rest of the bind, so the row can show a mix of old and
            // new values.
            XnappLog.logException("onBindViewHolder ", ex, OrderSummaryAdapter.class.getSimpleName());
        }
    }

    @Override
    public int getItemCount() {
        return marrListOrderTakenDetailsForSC.size();
    }

    // Every position is its own view type
    @Override
    public int getItemViewType(int position) {
        // Because each position has its own type, a holder is reused only by the same position.
        // onCreateViewHolder ignores the type, so every row still uses iLayout.
        return position;
    }

    /**
     * Declared as an inner class so the click handlers can read the adapter's bIsClickable flag
     * and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItemDescription, tvItemQty, tvItemTotalValue, tvTotalLineDiscount, tvUnits, tvItemTotalGrossValue, tvDelete, tvEdit, tvItemTotalPromotion, tvItemTotalTax, tvOutOfStock;
        public ImageView imgCategory, imgCheckBox;
        public View vBoarder;
        public LinearLayout llValDetails, llFree, llTemplateTotal;
        public View vBottom;

        public ImageView imgSalesmanAddedItem;

        /**
         * The layout passed to the adapter must contain these ids. A missing view is left null,
         * and the next bind throws and logs.
         */
        public ViewHolder(View view) {
            super(view);

            tvItemDescription = (TextView) view.findViewById(R.id.tvItemDescription);
            imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
            tvItemQty = (TextView) view.findViewById(R.id.tvItemQty);
            tvItemTotalValue = (TextView) view.findViewById(R.id.tvItemTotalValue);
            tvTotalLineDiscount = (TextView) view.findViewById(R.id.tvTotalLineDiscount);
            tvItemTotalPromotion = (TextView) view.findViewById(R.id.tvItemTotalPromotion);
            tvItemTotalGrossValue = (TextView) view.findViewById(R.id.tvTotalLineGross);
            llFree = (LinearLayout) view.findViewById(R.id.llFree);
            llValDetails = (LinearLayout) view.findViewById(R.id.llValDetails);
            llTemplateTotal = (LinearLayout) view.findViewById(R.id.llTemplateTotal);
            tvItemTotalTax = (TextView) view.findViewById(R.id.tvItemTax);

            tvUnits = (TextView) view.findViewById(R.id.tvUnits1);
            imgCheckBox = (ImageView) view.findViewById(R.id.imgcheckboxOrdItem);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            vBottom = view.findViewById(R.id.vBottom);
            tvOutOfStock = view.findViewById(R.id.tv_outOfStock);
            vBoarder = view.findViewById(R.id.vBoarder);

            imgSalesmanAddedItem = view.findViewById(R.id.imgSalesmanAddedItem);

        }

        /**
         * The handlers pass the adapter's own list and the position captured here; that position
         * stays in use until the row is bound again.
         */
        public void bind(final ArrayList<TransactionDetails> arrList, final Interfaces.IRecyclerViewArrayListItemClick listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -itemView click","OrderSummary",1,"NAV",false);
                    // The tap is logged even while clicks are disabled; only the callback depends
                    // on bIsClickable.
                    if (bIsClickable)
                        listener.onItemClick(marrListOrderTakenDetailsForSC, position);
                }
            });
            tvDelete.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -btnDelete click","OrderSummary",1,"NAV",false);
                    if (bIsClickable)
                        listener.onItemButtonClick(marrListOrderTakenDetailsForSC, position);
                }
            });
        }
    }

    /**
     * A paid item gets a yes/no confirmation. A free good gets only an informational dialog with a
     * single OK button and cannot be removed here.
     */
    public void showDeleteDialog(final int position) {
        try {
            if (marrListOrderTakenDetailsForSC.get(position).getIsFreeGood() == 0) {
                builder.setMessage(mContext.getResources().getString(R.string.LblText_DelectConfirm));
                builder.setPositiveButton(mContext.getResources().getString(R.string.LblText_Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TransactionDetails removedItem=marrListOrderTakenDetailsForSC.get(position);
                                // The original quantity is kept in the initial-quantity field, the
                                // quantity is set to 0 and add mode to 3 before the analytics
                                // event is sent. If this step fails, the error is logged and the
                                // removal still goes ahead.
                                try {
                                    removedItem.setdInitialQty(removedItem.getItemQuantity());
                                    removedItem.setItemQuantity(0);
                                    removedItem.setiAddMode(3);
                                    CommonMethods.setAddtoCartFirebaseEvent(removedItem);
                                }catch(Exception ex){
                                    XnappLog.logException("showDeleteDialog",ex,"OrderSummary");
                                }
                                dialog.cancel();
                                // The item is removed by sending a zero-quantity cart update. The
                                // adapter's list is not changed in this method.
                                removeFromCartParam(removedItem,iDistributorID);
                                notifyItemRemoved(position);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.Msg_No), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

            }else {
                // Cancelable is false, so the dialog closes only through its OK button.
                builderFG.setMessage(mContext.getResources().getString(R.string.Msg_FreeGoodRemoveToast))
                        .setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.Msg_Ok), new DialogInterface.OnClickListener()  {
                            public void onClick(final DialogInterface dialog, final int id) {
                            }
                        }).show();
            }

        } catch (Exception ex) {

            XnappLog.logException("showDismissDialog ", ex, OrderSummaryAdapter.class.getSimpleName());
        }
    }

    /**
     * The list is replaced in place, so any reference to it stays valid. The new size (0 for an
     * empty list) and the search flag reach the search listener before the full refresh.
     */
    public void updateArrayList(ArrayList<TransactionDetails> arrList, boolean isReorder, boolean isSearch) {
        this.bisReorder = isReorder;
        this.marrListOrderTakenDetailsForSC.clear();
        this.marrListOrderTakenDetailsForSC.addAll(arrList);
        IItemSearchListener.itemSearch(marrListOrderTakenDetailsForSC.size(),isSearch);
        notifyDataSetChanged();
    }

    public boolean isClickable() {
        return bIsClickable;
    }

    public void setClickable(boolean clickable) {
        this.bIsClickable = clickable;
    }

    /**
     * Joins the parts of two "/"-separated strings by index, skipping zero quantities. Example:
     * "2/0/5" with "CS/PK/EA" builds "   2 CS   ⟨comma⟩   5 EA   ⟨comma⟩"; cutting at the last
     * triple space leaves "   2 CS   ⟨comma⟩   5 EA". If every part is zero, or strQty is null,
     * the result is "". If there are fewer UOM parts than quantities, the catch returns what was
     * built so far, untrimmed.
     */
    public final String getDisplayQtyWithUOM(String strQty, String strUOM) {
        String strUnits = "";
        try {
            String[] qtys = strQty.split("/");
            String[] uoms = strUOM.split("/");
            for (int i = 0; i < qtys.length; i++) {
                if (!qtys[i].equals("0")) {
                    strUnits += "   " + qtys[i] + " " + uoms[i] + "   ";
                    if (iOrderStatus==5){
                        strUnits += "<font color=#FF0000>,</font>"; //Red color
                    }else{
                        strUnits += "<font color=#595959>,</font>"; //Grey color
                    }
                }
            }
            if (!strUnits.isEmpty())
                strUnits = strUnits.substring(0, strUnits.lastIndexOf("   "));
        } catch (Exception ex) {

        }
        return strUnits;
    }

    /**
     * A removal is expressed as a normal add-to-cart request with total quantity and value set to
     * 0 and empty display strings. The item identifiers and analytics source fields are copied
     * from the item, and the distributor id argument is used rather than the field.
     * OnAddItemToCartSubmitModel submits the request.
     */
    public void removeFromCartParam(TransactionDetails itemDetails,int iDistributorID) {
        try {
            AddToCartParameters addToCartParameters=new AddToCartParameters();
            addToCartParameters.setItemNumber(itemDetails.getItemNumber());
            addToCartParameters.setItemCode(itemDetails.getItemCode());
            addToCartParameters.setItemDesc(itemDetails.getItemDescription());
            addToCartParameters.setTotalQty(0);
            addToCartParameters.setDisplayQty("");
            addToCartParameters.setDisplayQtyUOM("");
            addToCartParameters.setTotalValue(0);
            addToCartParameters.setFireBaseSearchBlockCode("");
            addToCartParameters.setFireBaseSourceType(itemDetails.getFirebaseSourceType());
            addToCartParameters.setFireBaseSourceCode(itemDetails.getFirebaseSourceCode());
            addToCartParameters.setFireBaseIsSeeMore(itemDetails.getFirebaseSeeMore());
            addToCartParameters.setItemTypeCode(itemDetails.getItemTypecode());
            addToCartParameters.setDistributorId(iDistributorID);
            addToCartParameters.setStrItemHierarchyCode(itemDetails.getHierarchyCode());
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(addToCartParameters);
        } catch (Exception ex) {

            XnappLog.logException("removeFromCartParam ", ex, OrderSummaryAdapter.class.getSimpleName());
        }
    }

}
