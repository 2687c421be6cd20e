/*
 * Binds a list of order comparison entries into a RecyclerView, one row per OrderComparisonDetails
 * entry at the same position. The caller supplies the row layout, the list and an order status.
 * onCreateViewHolder inflates that layout and ViewHolder looks up its views once; onBindViewHolder
 * then fills them from the entry at the row's position. Each row shows the item description, a
 * free-good badge, the pack size, a colored status label, the two quantity texts joined with their
 * units, and a total price rounded to the app-wide decimal places. The order status switches the
 * quantity title and controls a bottom section on the last row.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;

import java.util.ArrayList;

public class OrderComparisonAdapter extends RecyclerView.Adapter<OrderComparisonAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Layout resource inflated for every row. Any layout passed here must contain every view ID
     * looked up in ViewHolder; otherwise a view is null and binding ends in the catch block.
     */
    public int iLayout;

    /**
     * The caller's list, kept by reference. Positions index straight into it and its size is the
     * item count, so changes to it appear only after a notify call on this adapter.
     */
    public ArrayList<OrderComparisonDetails> mArrListOrderComparison;
    /**
     * Order-level status, read on every bind and compared only against 5.
     */
    public int iOrderStatus;
    public XnappSelfieMain mainApp;

    public OrderComparisonAdapter(Context context, int layout, ArrayList<OrderComparisonDetails> arrListOrderComparison, int status) {
        this.iLayout = layout;
        this.mContext = context;
        mainApp = XnappSelfieMain.getInstance();
        this.mArrListOrderComparison = arrListOrderComparison;
        iOrderStatus = status;
    }

    @Override
    public OrderComparisonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(iLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderComparisonAdapter.ViewHolder holder, int position) {
        // The whole bind is guarded. Any exception from an entry is logged, and the row stays
        // partly filled instead of crashing the list.
        try {
            OrderComparisonDetails comparisonDetails = mArrListOrderComparison.get(position);
            holder.tvItemDescription.setText(comparisonDetails.getItemDescription());
            // Only a flag of exactly 1 shows the free-good badge. Any other value hides it with
            // GONE, so it takes no space.
            if (comparisonDetails.getIsFreeGood() == 1)
                holder.tvFreeGood.setVisibility(View.VISIBLE);
            else
                holder.tvFreeGood.setVisibility(View.GONE);

            holder.tvItemUnit.setText(comparisonDetails.getPackSize());
            String sItemStatus = "";
            // Maps item status codes 3, 2, 1 and 0 to a label string and a background color on the
            // same view. Any other code hides the status view and leaves the label empty.
            switch (comparisonDetails.getStatus()) {
                case 3:
                    sItemStatus = mContext.getResources().getString(R.string.LblText_More);
                    CommonMethods.setViewBackgroud(mContext, holder.tv_itemSatus, R.color.bg_light_blue);
                    break;
                case 2:
                    sItemStatus = mContext.getResources().getString(R.string.LblText_Less);
                    CommonMethods.setViewBackgroud(mContext, holder.tv_itemSatus, R.color.bg_orange);
                    break;
                case 1:
                    sItemStatus = mContext.getResources().getString(R.string.LblText_Dropped);
                    CommonMethods.setViewBackgroud(mContext, holder.tv_itemSatus, R.color.bg_red);
                    break;
                case 0:
                    sItemStatus = mContext.getResources().getString(R.string.LblText_NoChange);
                    CommonMethods.setViewBackgroud(mContext, holder.tv_itemSatus, R.color.clr_order_status_delivered);
                    break;
                default:
                    holder.tv_itemSatus.setVisibility(View.GONE);
                    break;
            }

            // Runs for every status, so an unmatched code sets empty text on the hidden view.
            holder.tv_itemSatus.setText(sItemStatus);

            String sOrdQty = "", sInvQty = "";
            // The three display strings are parallel "/"-separated lists: index i of each quantity
            // list pairs with index i of the unit list.
            String[] sOrdQtyList = comparisonDetails.getDisplayOrdQty().split("/");
            String[] sInvQtyList = comparisonDetails.getDisplayInvQty().split("/");
            String[] sQtyUOMList = comparisonDetails.getDisplayQtyUOM().split("/");

            // Join the non-zero quantities with their units, separated by "/"
            for (int i = 0; i < sOrdQtyList.length; i++) {
                // Compared as text, so only the exact token "0" is skipped. Example: quantities
                // "2/0/5" with units "CS/PC/EA" build "2 CS/5 EA/" here, and the trailing slash is
                // trimmed below.
                if (!sOrdQtyList[i].equals("0")) {
                    sOrdQty += sOrdQtyList[i] + " " + sQtyUOMList[i];
                    sOrdQty += "/";
                }
            }
            // Drops the trailing "/" left by the loop. If every token was "0", nothing was
            // appended and the cell shows "0" instead.
            if (!sOrdQty.isEmpty())
                sOrdQty = sOrdQty.substring(0, sOrdQty.length() - 1);
            else
                sOrdQty = "0";

            // Same join as above for the second quantity list, reusing the one shared unit list.
            for (int i = 0; i < sInvQtyList.length; i++) {
                if (!sInvQtyList[i].equals("0")) {
                    sInvQty += sInvQtyList[i] + " " + sQtyUOMList[i];
                    sInvQty += "/";
                }
            }
            if (!sInvQty.isEmpty())
                sInvQty = sInvQty.substring(0, sInvQty.length() - 1);
            else
                sInvQty = "0";


            holder.tvOrdQty.setText(sOrdQty);
            holder.tvInvQty.setText(sInvQty);

            // Rounds the total to the decimal places from the principle parameters, then formats
            // it with that same count, so every row shows the same number of decimals.
            holder.tvTotalPrice.setText(CommonMethods.formatDoubleToString(CommonMethods.roundDecimal(comparisonDetails.getTotalPrice(), mainApp.getPrincipleParameters().getDecimalPlaces()), mainApp.getPrincipleParameters().getDecimalPlaces()));

            // Order status 5 shows the confirmed quantity title and the bottom section on the last row
            if (iOrderStatus == 5)
                holder.tvInvTitle.setText(mContext.getResources().getString(R.string.LblText_CnfQty));
            else
                holder.tvInvTitle.setText(mContext.getResources().getString(R.string.LblText_OrdInv));

            // With a list size of 4, only position 3 satisfies position + 1 == size. Every other
            // row, and every row under another status, sets GONE so a reused row does not keep the
            // section.
            if (iOrderStatus == 5 && (position + 1) == mArrListOrderComparison.size())
                holder.llBottom.setVisibility(View.VISIBLE);
            else
                holder.llBottom.setVisibility(View.GONE);

        } catch (Exception ex) {
            XnappLog.logException("onBindViewHolder ", ex, OrderComparisonAdapter.class.getSimpleName());
        }
    }

    @Override
    public int getItemCount() {
        return mArrListOrderComparison.size();
    }

    /**
     * Holds the row's views, found once per inflated row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvItemDescription, tv_itemSatus, tvItemUnit, tvOrdQty, tvInvQty, tvTotalPrice, tvInvTitle, tvFreeGood;
        public LinearLayout llBottom;

        public ViewHolder(View itemView) {
            super(itemView);

            tvItemDescription = (TextView) itemView.findViewById(R.id.tvItemDescription);
            tv_itemSatus = (TextView) itemView.findViewById(R.id.tv_itemSatus);
            tvItemUnit = (TextView) itemView.findViewById(R.id.tvItemUnit);
            tvOrdQty = (TextView) itemView.findViewById(R.id.tvOrdQty);
            tvInvQty = (TextView) itemView.findViewById(R.id.tvInvQty);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tvTotalPrice);
            tvInvTitle = (TextView) itemView.findViewById(R.id.tvInvQtyTitle);
            tvFreeGood = (TextView) itemView.findViewById(R.id.tvFreeGood);
            llBottom = (LinearLayout) itemView.findViewById(R.id.llbottom);
        }
    }
}
