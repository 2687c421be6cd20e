/*
 * Presents order-cancel reasons as a single-choice radio list. lastSelectedPosition, which is -1
 * for none, holds the selection, and each bind checks the radio only on that row. A row tap stores
 * its adapter position, rebinds every row through notifyDataSetChanged and then passes the chosen
 * CancelOrderType to the listener. Taps go through OnCustomViewClickListener, so rapid repeats on
 * one row are dropped.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CancelOrderType;

import java.util.ArrayList;

public class OrderCancelReasonAdapter extends RecyclerView.Adapter<OrderCancelReasonAdapter.ViewHolder> {

    public int lastSelectedPosition = -1;
    public ArrayList<CancelOrderType> orderlist;
    public final Interfaces.IRecyclerViewItemClickOrderCancelRadioButton listener ;

    public OrderCancelReasonAdapter(ArrayList<CancelOrderType> arrOrdDetailsLst,Interfaces.IRecyclerViewItemClickOrderCancelRadioButton listener) {
        this.orderlist = arrOrdDetailsLst;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_cancel_reason_row,parent,false));

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        CancelOrderType orderdetail = orderlist.get(position);
        viewHolder.tvOrdReason.setText(orderdetail.getDescription());

        // Set on every bind because a recycled holder keeps the checked state of its previous row.
        viewHolder.rbButton.setChecked(lastSelectedPosition == position);
        // Each bind attaches a new listener that captures this row's reason and has its own click
        // timer.
        viewHolder.bind(orderdetail);

    }

    @Override
    public int getItemCount() {
        int arrlistcount=orderlist.size();
        return arrlistcount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public RadioButton rbButton;
        public TextView tvOrdReason;
        public LinearLayout llClickLayout;

        public ViewHolder(View view){
            super(view);
            rbButton = (RadioButton) view.findViewById(R.id.rbButton);
            tvOrdReason = (TextView) view.findViewById(R.id.tvOrdReason);
            llClickLayout = (LinearLayout) view.findViewById(R.id.llClickLayout);
        }

        public void bind(final CancelOrderType orderdetail){

            llClickLayout.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while an update is pending; in
                    // that case no row ends up checked.
                    lastSelectedPosition=getAdapterPosition();
                    // Rebinding all rows clears the radio on the previously chosen row, which
                    // would otherwise stay checked.
                    notifyDataSetChanged();
                    listener.onItemClick(orderdetail);
                }
            });

        }
    }
}
