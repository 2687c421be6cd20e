/*
 * Shows the provider tabs, one per outlet mapping, each with the mapping's friendly name. The tab
 * whose distributor id equals the app's current distributor id gets black text and a visible
 * divider; every other tab is grey without a divider. Each tab is at least half the screen wide,
 * and a tap reports its bound position to the listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import java.util.ArrayList;

public class ProviderHSAdapter extends RecyclerView.Adapter<ProviderHSAdapter.ViewHolder> {
    public Context mContext;
    public ArrayList<OutletMappingDetails> arrayList;
    public final Interfaces.IRecyclerViewItemClickListener listener;
    public XnappSelfieMain mainApp;

    @NonNull
    @Override
    public ProviderHSAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_layout, parent, false);

        // Each tab gets a minimum width of half the screen width from mContext.
        v.setMinimumWidth(CommonMethods.getScreenWidth(mContext) /2);

        return new ProviderHSAdapter.ViewHolder(v);
    }

    public ProviderHSAdapter(Context context, ArrayList<OutletMappingDetails> providers, Interfaces.IRecyclerViewItemClickListener listener, XnappSelfieMain mainApp) {
        this.mContext = context;
        this.listener = listener;
        this.arrayList = providers;
        this.mainApp = mainApp;
    }

    @Override
    public void onBindViewHolder(@NonNull ProviderHSAdapter.ViewHolder holder, int position) {
        try {
            OutletMappingDetails cbDetails = arrayList.get(position);
            holder.tvProviderDesc.setText(cbDetails.getFriendlyName());

            holder.tvProviderDesc.setGravity(Gravity.CENTER);
            // Both branches set the text colour and divider visibility, so a recycled tab never
            // keeps the previous row's selection state.
            if (cbDetails.getDistributorId() == mainApp.getDistributorId()) {
                holder.tvProviderDesc.setTextColor(mContext.getResources().getColor(R.color.txt_black));
                holder.vDivider.setVisibility(View.VISIBLE);
            } else {
                holder.tvProviderDesc.setTextColor(mContext.getResources().getColor(R.color.txt_grey));
                holder.vDivider.setVisibility(View.GONE);
            }
            holder.vDivider.setBackgroundColor(mContext.getResources().getColor(R.color.ul_theme_background));
            holder.onItemClick(listener, position);
        } catch (Resources.NotFoundException e) {
            XnappLog.logException("onBindViewHolder", e, "PrincipleHome");
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProviderDesc;
        public View vDivider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProviderDesc = itemView.findViewById(R.id.tab_title);
            vDivider = itemView.findViewById(R.id.deviderView);
        }

        /**
         * The position captured at bind time is what the listener receives when the tab is tapped.
         */
        public void onItemClick(final Interfaces.IRecyclerViewItemClickListener listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
