/*
 * Shows a list of CardPaymentDetails as rows of the orderhistory_row layout. Each row gets its
 * invoice label, its total, paid and balance amounts with the currency symbol and decimal places
 * from XnappSelfieMain, its due date, and a pending status on a red background. The help overlay
 * runs when the "XS_PAYMENT" preference is still false or helpDemo is set. In that case one global
 * layout listener is attached to a bound row's status view, and once that row is laid out it saves
 * the preference, tags four views and builds a HelpOverLay on them. A tap sends the item and its
 * bound position to the supplied listener, and a long press is consumed.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CardPaymentDetails;

import java.util.ArrayList;

/**
 * Adapter for the RecyclerView, displaying payment details.
 */

public class PaymentAdapter extends
        RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    /**
     * Must be an AppCompatActivity when the overlay runs, because the layout callback casts it to
     * build the HelpOverLay.
     */
    public Context mContext = null;
    public ViewTreeObserver observer;
    public final Interfaces.IRecyclerViewItemClickPayment listener;
    public final ArrayList<CardPaymentDetails> marrPaymentList;
    /**
     * Set on the first registration and never cleared here, so each adapter instance registers at
     * most one layout listener.
     */
    public boolean listenerSet;
    public boolean shown;
    /**
     * Lets a caller replay the overlay on the next bind even after it has been shown; the layout
     * callback resets it to false.
     */
    public boolean helpDemo;



    public PaymentAdapter(Context context, ArrayList<CardPaymentDetails> arrPaymentList,
                          Interfaces.IRecyclerViewItemClickPayment listener) {

        mContext = context;
        this.listener = listener;
        this.marrPaymentList = arrPaymentList;
        // Reads whether the payment overlay has already been shown, so a fresh adapter skips it on
        // later screens.
        shown = AppConfig.getPreference(context, "XS_PAYMENT");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderhistory_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Show the help overlay once, after the first row has been laid out
        if ((position == 0&&!shown)||helpDemo) {
            if (!listenerSet) {
                // The listener goes on the status view's observer, so it fires once the tree
                // holding that row has gone through a layout pass.
                observer = holder.itemSatus.getViewTreeObserver();
                listenerSet = true;
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Checked again because shown or helpDemo may have changed between
                        // registration and the layout pass; if the check fails, the listener stays
                        // attached and is tried on each later layout.
                        if ((position == 0&&!shown)||helpDemo) {
                            // removeOnGlobalLayoutListener exists from API 16, and older versions
                            // only have the deprecated removeGlobalOnLayoutListener; removing the
                            // listener first keeps the overlay from opening on every layout pass.
                            if (android.os.Build.VERSION.SDK_INT >= 16) {
                                holder.itemSatus.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                holder.itemSatus.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                            // Saves the shown state both in preferences and in the field, so
                            // neither a later bind nor a new adapter shows the overlay again.
                            if(!shown){
                                AppConfig.updateSharedPreference(mContext , "XS_PAYMENT",true);
                                shown = true;

                            }

                            helpDemo = false;
                            // The four views are tagged before the overlay is built on them.
                            holder.itemSatus.setTag("XS_STATUS");
                            holder.itemTotal.setTag("XS_TOTAL");
                            holder.itemPaid.setTag("XS_PAID");
                            holder.itemBalance.setTag("XS_BALANCE");

                            new HelpOverLay((AppCompatActivity) mContext, "XS_PAYMENT", holder.itemSatus, holder.itemTotal, holder.itemPaid, holder.itemBalance);

                        }
                    }
                });
            }
        }


        // Indexes the backing list directly, so the list must not change without the adapter being
        // notified.
        final CardPaymentDetails item = marrPaymentList.get(position);
        holder.bind(item,listener,position);
        // Recycled rows may have had these hidden elsewhere, so they are made visible on every
        // bind.
        holder.linTotal.setVisibility(View.VISIBLE);
        holder.linPaid.setVisibility(View.VISIBLE);
        holder.itemLabelBal.setVisibility(View.VISIBLE);
        // For example, prefix "INV" and number 42 give "INV - 42".
        holder.orderNo.setText(item.getStrInvoicePrefix() + " - " + item.getiInvoiceNumber());
        // Each amount is the currency symbol, a space, then the value formatted to the configured
        // number of decimal places; Html.fromHtml lets HTML entities in the symbol show as
        // characters.
        String strBalance = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(item.getdBalanceAmount(),XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
        String strTotal = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(item.getdTotalInvoiceAmount(),XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
        String strPaid = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(item.getdPaidAmount(),XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
        holder.itemTotal.setText(Html.fromHtml(strTotal));
        holder.itemPaid.setText(Html.fromHtml(strPaid));
        holder.itemBalance.setText(Html.fromHtml(strBalance));
        // Every row shows the pending status with a red background, whatever the item holds.
        holder.itemSatus.setText(mContext.getString( R.string.LblText_Order_Status_Pending));
        holder.itemStatusdate.setText(CommonMethods.convertDateToStr(item.getStrDueDate(), "dd MMM yyyy"));
        CommonMethods.setViewBackgroud(mContext,holder.itemSatus, R.color.bg_red);
    }

    @Override
    public int getItemCount() {
        return marrPaymentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView itemStatusdate;
        public TextView itemTotal;
        public TextView itemPaid;
        public TextView itemLabelBal;
        public TextView itemBalance;
        public TextView orderNo;
        public TextView itemSatus;
        public LinearLayout linTotal ,linPaid;

        public ViewHolder(View itemView) {
            super(itemView);

            orderNo = (TextView) itemView.findViewById(R.id.tv_orderno);
            itemStatusdate = (TextView) itemView.findViewById(R.id.tv_itemStatusdate);
            itemTotal = (TextView) itemView.findViewById(R.id.tv_ItemTotal);
            itemPaid = (TextView) itemView.findViewById(R.id.tv_ItemPaid);
            itemBalance = (TextView) itemView.findViewById(R.id.tv_ItemBalance);
            itemLabelBal = (TextView) itemView.findViewById(R.id.tv_LblBalance);
            itemSatus = (TextView) itemView.findViewById(R.id.tv_itemSatus);
            linTotal = (LinearLayout) itemView.findViewById(R.id.linTotal);
            linPaid = (LinearLayout) itemView.findViewById(R.id.linPaid);

        }

        /**
         * The position is captured when the row is bound, so the listener receives the bound
         * position even if items later shift.
         */
        public void bind(final CardPaymentDetails item, final Interfaces.IRecyclerViewItemClickPayment listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onItemClick(item, position);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

}
