/*
 * Binds order-history rows in a RecyclerView: each SOHeaderDetails becomes a row with document
 * number, item count, balance due, a status colour, status text and date, a sales-type icon, an
 * optional invoice number, a cancel label and an expandable status log read from
 * DbOrderTransaction. When the first row is bound and the XS_HISTORY preference is unset, or when
 * the static helpDemo flag is on, the adapter waits for layout and then opens a HelpOverLay on
 * three of that row's views. Row clicks go to listener, and cancel-label clicks go through
 * bindCancelStatus to lstnrClickOrderCancel. The shown, listenerSet and isExpended fields live on
 * the adapter, so every row shares them.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.OrderHistoryLog;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    public final Interfaces.IRecyclerViewItemClickOrderHistory listener;
    public final Interfaces.IRecyclerItemClickOrderCancel lstnrClickOrderCancel;
    public ArrayList<SOHeaderDetails> orderlist;
    public Context mContext;
    public XnappSelfieMain mainApp;
    /**
     * shown holds the XS_HISTORY preference and becomes true once the overlay runs; listenerSet
     * makes sure at most one layout listener is added per adapter; isExpended is one flag for all
     * rows and is reset to false on each bind.
     */
    public boolean shown, listenerSet, isExpended;
    public ViewTreeObserver observer;
    /**
     * Static, so its value outlives any single adapter instance; the overlay callback clears it
     * after the overlay opens.
     */
    public static boolean helpDemo = false;


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here. The preference is read only once, at construction.
     */
    public OrderHistoryAdapter(Context context,
                               ArrayList<SOHeaderDetails> orderlist,
                               Interfaces.IRecyclerViewItemClickOrderHistory listener,
                               Interfaces.IRecyclerItemClickOrderCancel lstnrClickOrderCancel) {
        mContext = context;
        this.listener = listener;
        this.orderlist = orderlist;
        shown = AppConfig.getPreference(context, "XS_HISTORY");
        mainApp = XnappSelfieMain.getInstance();
        this.lstnrClickOrderCancel = lstnrClickOrderCancel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderhistory_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHistoryAdapter.ViewHolder holder, int position) {

		/*--------------------ShowCase------------------*/
        if ((position == 0 && !shown) || helpDemo) {
            // listenerSet is never cleared, so this adapter registers the help listener once at
            // most.
            if (!listenerSet) {
                observer = holder.itemStatus.getViewTreeObserver();
                listenerSet = true;
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Checked again at layout time because shown and helpDemo are adapter and
                        // static state that may have changed since registration.
                        if ((position == 0 && !shown) || helpDemo) {
                            // The listener removes itself before anything else so the overlay
                            // opens only once. removeOnGlobalLayoutListener exists from API 16,
                            // and older devices use the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                holder.itemStatus.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                holder.itemStatus.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }

                            // Saves the preference so the overlay does not come back automatically
                            // on later launches.
                            if (!shown) {
                                AppConfig.updateSharedPreference(mContext, "XS_HISTORY", true);
                                shown = true;
                            }
                            helpDemo = false;
                            // The tags are set before the HelpOverLay is built, so the three views
                            // already carry them when it receives them.
                            holder.itemStatus.setTag("XS_STATUS");
                            holder.itemTotalVal.setTag("XS_TOTAL");
                            holder.itemCounts.setTag("XS_COUNT");
                            // The context must be an AppCompatActivity; any other context throws
                            // ClassCastException here.
                            new HelpOverLay((AppCompatActivity) mContext, "XS_HISTORY",
                                    new View[]{holder.itemTotalVal, holder.itemStatus, holder.itemCounts});
                        }

                    }
                });
            }
        }
		/*----------------------------------------------*/

        SOHeaderDetails data = orderlist.get(position);

        // Recycled rows may come from any earlier bind, so visibility is set explicitly on every
        // bind.
        holder.itemCounts.setVisibility(View.VISIBLE);

        // For example, an order with 3 lines shows " (3 " followed by the Text_ItemsCaps string
        // and ")".
        holder.itemCounts.setText(" (" + data.getTotalLines() + " " + mContext.getResources().getString(R.string.Text_ItemsCaps) + ")");
        // Currency symbol, a space, then the balance formatted to the configured decimal places;
        // Html.fromHtml lets HTML entities in the symbol render.
        String balance = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " "
                + CommonMethods.formatDoubleToString(data.getBalanceDueAmount(), XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
        holder.itemTotalVal.setText((Html.fromHtml(balance)));
        // A prefix "SO" with number 15 shows as "SO-15".
        holder.itemCode.setText(data.getDocumentPrefix() + "-" + data.getDocumentNumber());

        // set order status indicator color
        String bgClr = DbCommon.getOrderStatusColorCode(data.getOrderStatus());

        // A colour code from the database wins. Only when it is empty does the fallback below
        // choose a colour resource from the status code, so status 3 gets
        // clr_order_status_invoiced and an unmatched code such as -1 gets bg_red.
        if (!bgClr.equals(""))
            CommonMethods.setViewBackgroudWithColorCode(holder.checkStatusLin, bgClr);
        else {
            if (data.getOrderStatus() == 7)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_submitted);
            else if (data.getOrderStatus() == 8)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_accepted);
            else if (data.getOrderStatus() == 0)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_confirmed);
            else if (data.getOrderStatus() == 4)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_blocked);
            else if (data.getOrderStatus() == 2)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_canceled);
            else if (data.getOrderStatus() == 3)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_invoiced);
            else if (data.getOrderStatus() == 1)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_delivered);
            else if (data.getOrderStatus() == 6)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.clr_order_status_not_delivered);
            else if (data.getOrderStatus() == 5)
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.background_olive);
            else
                CommonMethods.setViewBackgroud(mContext, holder.checkStatusLin, R.color.bg_red);
        }

        // This formatted transaction time is the start of the cancellation window checked below.
        String orderDate = CommonMethods.convertDateToStr(data.getTransactionDateTime(), "dd/MM/yyyy HH:mm:ss");

        // The date shown depends on the status: 0 shows the delivery date, 3 shows the invoice
        // date, and every other status shows the transaction date.
        if (data.getOrderStatus() == 0)
            holder.itemStatusdate.setText(CommonMethods.convertDateToStr(data.getDeliveryDate(), "dd MMM yyyy"));
        else if (data.getOrderStatus() == 3)
            holder.itemStatusdate.setText(CommonMethods.convertDateToStr(data.getInvoiceDate(), "dd MMM yyyy"));
        else
            holder.itemStatusdate.setText(CommonMethods.convertDateToStr(data.getTransactionDateTime(), "dd MMM yyyy"));


        String orderStatus = DbCommon.getOrderStatusDescription(data.getOrderStatus());

        holder.itemStatus.setText(orderStatus);

        // sales type icon: app sale or pre-sale
        if (data.getiDocumentSource() == 0)
            holder.ivSalesType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_appsale));
        else
            holder.ivSalesType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_presale));

        // display invoice number
        if (data.getOrderStatus() == 3 && XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayInvoiceNumber() == 1) {
            // Reached only for status 3 when DisplayInvoiceNumber is 1. The total label is hidden
            // so the invoice text takes its place.
            holder.llInvoice.setVisibility(View.VISIBLE);
            holder.llInvoice.setWeightSum(2);
            holder.tvTotalLbl.setVisibility(View.GONE);

            // Builds the invoice label followed by the SAPNo value, rendered through
            // Html.fromHtml.
            String invoiceDetailsTxt = "<font color=#0000>" + mContext.getResources().getString(R.string.LblText_Order_Status_Invoic_no) + "-</font>" +
                    " <font color=#0000>" + data.getSAPNo() + "</font>";
            holder.tvInvoice.setText(Html.fromHtml(invoiceDetailsTxt));
        } else
            holder.llInvoice.setVisibility(View.GONE);

        // order cancellation status
        if (mainApp.getPrincipleParameters().getOrderCancellationIntervalInMins() > 0 &&
                (data.getOrderStatus() == -1
                        || data.getOrderStatus() == 0 || data.getOrderStatus() == 5)) {
            // Compares the minutes since the order time with the configured interval. With an
            // interval of 30, an order placed 10 minutes ago gets the cancel label in blue. The
            // check applies only to statuses -1, 0 and 5, and only when the interval is above
            // zero.
            if (CommonMethods.calculateTimeDiff(orderDate, CommonMethods.getCurrentDateTime("dd/MM/yyyy HH:mm:ss"))
                    < mainApp.getPrincipleParameters().getOrderCancellationIntervalInMins()) {
                // This writes into the model object, so the label stays on this SOHeaderDetails
                // across rebinds even after the window has passed.
                data.setCancelOrderStatus(mContext.getResources().getString(R.string.Lbl_CancelOrderStatus));
                holder.tvCancelOrder.setTextColor(mContext.getResources().getColor(R.color.bg_blue));
            }
        }

        // A void indicator of 1 overrides the label set above. Status 2 gives the
        // cancelled-by-retailer text in grey; -1, 0 and 5 give the request-sent text in dark
        // yellow; 3 and 1 give the not-possible text in red. Any other status leaves the earlier
        // label unchanged.
        if (data.getiVoidIndicator() == 1) {
            if (data.getOrderStatus() == 2) {
                data.setCancelOrderStatus(mContext.getResources().getString(R.string.Lbl_Cancelled_By_Retailer));
                holder.tvCancelOrder.setTextColor(mContext.getResources().getColor(R.color.txt_grey));
            } else if (data.getOrderStatus() == -1
                    || data.getOrderStatus() == 0 || data.getOrderStatus() == 5) {
                data.setCancelOrderStatus(mContext.getResources().getString(R.string.Lbl_Cancellation_Request_Sent));
                holder.tvCancelOrder.setTextColor(mContext.getResources().getColor(R.color.yellow_dark));
            } else if (data.getOrderStatus() == 3 || data.getOrderStatus() == 1) {
                data.setCancelOrderStatus(mContext.getResources().getString(R.string.LblCancellationNotPossible));
                holder.tvCancelOrder.setTextColor(mContext.getResources().getColor(R.color.bg_red));
            }
        }

        // Shows whatever cancel label the model currently holds, including one set during an
        // earlier bind.
        holder.tvCancelOrder.setText(data.getCancelOrderStatus());

        // Show order status log details
        ArrayList<OrderHistoryLog> arrOrderDetailLog = DbOrderTransaction.getOrderHistoryLog(data.getHHTOrderNo(), data.getTransactionDateTime(), data.getiDocumentSource());

        // The expand arrow appears only when the log has entries and the document source is not 0.
        if (arrOrderDetailLog != null && arrOrderDetailLog.size() > 0 && data.getiDocumentSource() != 0)
            holder.checkStatusImg.setVisibility(View.VISIBLE);
        else
            holder.checkStatusImg.setVisibility(View.GONE);

        // The row is reset to collapsed on every bind because a recycled holder may still hold
        // expanded log rows from another order.
        isExpended = false;
        holder.orderStatusRow.removeAllViewsInLayout();
        holder.orderStatusLin.setVisibility(View.GONE);
        holder.checkStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_dropdown));

        // The click handler captures this bind's log list, so an expansion always shows the log
        // for the order bound at that moment.
        holder.checkStatusLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means that collapsing and then expanding again rebuilds the rows
                // without duplicating them.
                holder.orderStatusRow.removeAllViewsInLayout();
                holder.checkStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_dropdown));

                // Expands only if there are log entries and the shared flag says nothing is
                // expanded; any other click collapses the row.
                if (arrOrderDetailLog != null && arrOrderDetailLog.size() > 0 && !isExpended) {
                    holder.checkStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrowup));
                    isExpended = true;
                    holder.orderStatusLin.setVisibility(View.VISIBLE);
                    int orderStatus;
                    LinearLayout statusCircle;
                    ImageView statusImage;
                    TextView statusText;
                    TextView statusTime;

                    // Inflates one row per log entry, in the order the database returned them.
                    for (int i = 0; i < arrOrderDetailLog.size(); i++) {
                        orderStatus = arrOrderDetailLog.get(i).getOrderStatus();
                        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflating with a null root means the layout_ attributes on the row
                        // layout's root are not applied.
                        View statusRow = li.inflate(R.layout.order_status_row, null);

                        statusCircle = (LinearLayout) statusRow.findViewById(R.id.statusImgCircle);
                        statusImage = (ImageView) statusRow.findViewById(R.id.statusImg);
                        statusText = (TextView) statusRow.findViewById(R.id.statusTxt);
                        statusTime = (TextView) statusRow.findViewById(R.id.statusTimeTxt);

                        // Status codes 4, 2 and 6 get the red circle border, and every other code
                        // gets green.
                        if (
                                orderStatus == 4
                                        || orderStatus == 2
                                        || orderStatus == 6
                        ) {
                            statusCircle.setBackgroundResource(R.drawable.circle_border_red);
                        } else
                            statusCircle.setBackgroundResource(R.drawable.circle_border_green);

                        // The icon comes from the status code, and the description comes from the
                        // same DbCommon lookup used for the main status text.
                        statusImage.setImageResource(CommonMethods.getOrderStatusImage(orderStatus));
                        statusText.setText(DbCommon.getOrderStatusDescription(orderStatus));
                        // The log time is shown exactly as stored, without reformatting.
                        statusTime.setText(arrOrderDetailLog.get(i).getLogDateTime());
                        holder.orderStatusRow.addView(statusRow);
                    }
                } else {
                    isExpended = false;
                    holder.orderStatusLin.setVisibility(View.GONE);
                }

            }
        });

        // Lst Item Clickevent
        holder.bind(orderlist, listener, position);
        // Both click listeners are attached again on each bind, each capturing this bind's data
        // and position.
        holder.bindCancelStatus(data, position);

    }

    @Override
    public int getItemCount() {
        // Reflects the shared list directly, so the caller must notify the adapter whenever that
        // list changes.
        return orderlist.size();
    }


    /**
     * This is an inner, non-static class, so it can use the adapter's mContext and mainApp in its
     * click handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemCode;
        public TextView itemCounts;
        public TextView itemTotalVal;
        public TextView itemStatusdate;
        public TextView itemStatus, tvInvoice, tvTotalLbl;
        public LinearLayout orderStatusLin, orderStatusRow;
        public ImageView ivSalesType;
        public LinearLayout llInvoice;
        public TextView tvCancelOrder;

        public LinearLayout checkStatusLin;
        public ImageView checkStatusImg;

        /**
         * Looks up each row's views once, when the row is inflated; the sales-type icon is always
         * made visible.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemCode = (TextView) itemView.findViewById(R.id.tv_orderno);
            itemCounts = (TextView) itemView.findViewById(R.id.tv_itemCounts);
            itemTotalVal = (TextView) itemView.findViewById(R.id.tv_ItemBalance);
            itemStatus = (TextView) itemView.findViewById(R.id.tv_itemSatus);
            itemStatusdate = (TextView) itemView.findViewById(R.id.tv_itemStatusdate);
            tvTotalLbl = (TextView) itemView.findViewById(R.id.tv_TotalLbl);
            tvInvoice = (TextView) itemView.findViewById(R.id.tv_ItemTotal);
            ivSalesType = (ImageView) itemView.findViewById(R.id.ivSalesType);
            ivSalesType.setVisibility(View.VISIBLE);
            llInvoice = (LinearLayout) itemView.findViewById(R.id.linTotal);
            tvCancelOrder = (TextView) itemView.findViewById(R.id.tvCancelOrder);

            // order status log detail views
            checkStatusLin = (LinearLayout) itemView.findViewById(R.id.checkStatusLin);
            checkStatusImg = (ImageView) itemView.findViewById(R.id.checkStatusImg);
            orderStatusLin = (LinearLayout) itemView.findViewById(R.id.orderStatusLin);
            orderStatusRow = (LinearLayout) itemView.findViewById(R.id.orderStatusRow);

        }

        /**
         * Passes the whole list and the bound position, so the listener picks the item itself.
         */
        public void bind(final ArrayList<SOHeaderDetails> item,
                         final Interfaces.IRecyclerViewItemClickOrderHistory listener, final int pos) {

            itemView.setOnClickListener(new OnCustomViewClickListener() {

                @Override
                public void onCustomViewClick(View iv) {
                    listener.onItemClick(item, pos);
                }
            });

            // Returning true consumes the long press, so nothing else acts on it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

        }

        /**
         * Acts only when the label equals the Lbl_CancelOrderStatus text, which means the
         * time-window check set it and the void branch did not replace it.
         */
        public void bindCancelStatus(final SOHeaderDetails orderdetail,
                                     final int pos) {

            tvCancelOrder.setOnClickListener(new OnCustomViewClickListener() {

                @Override
                public void onCustomViewClick(View iv) {

                    if (orderdetail.getCancelOrderStatus().equals(mContext.getResources().getString(R.string.Lbl_CancelOrderStatus))) {
                        // If cancelling on pending status is disabled (parameter 0) and the order
                        // is still at -1, a toast asks the user to wait and the listener is not
                        // called. For example, status 0 with the parameter at 0 still reaches
                        // onOrderCancelClick.
                        if (mainApp.getPrincipleParameters().getEnableCancelOrderOnPendingStatus() == 0 && orderdetail.getOrderStatus() == -1) {
                            // The message is followed by a space and the value returned by
                            // DbCommon.CancelOrderOnPendingStatus().
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_WaitUntilOrderStatusChanged) + " " + DbCommon.CancelOrderOnPendingStatus(), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            lstnrClickOrderCancel.onOrderCancelClick(orderdetail, pos);
                        }
                    }

                }
            });

        }
    }


}
