/*
 * Lists distributors, with a section header, a logo or name, a location name and a cart badge on
 * each row. Rows are counted from the distributorlist passed in, but every row's data comes from
 * XnappSelfieMain's outlet mapping list at the same index, so the two lists must match in order
 * and length. Rows with a non-zero distributor id form an "enrolled" section at the top, and the
 * first zero-id row starts an "available" section. The cart badge shows the count from
 * DbOrderTransaction for that distributor. A tap reports the bound position, and getItemPosition
 * maps a distributor id back to an index.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import java.util.ArrayList;

public class PrincipleListAdapter extends RecyclerView.Adapter<PrincipleListAdapter.PrincipleListHolder>{

    public Context mContext = null;
    public Context context;
    public Interfaces.IRecyclerViewItemClickListener listener = null;
    public ArrayList<OutletMappingDetails> distributorlist;
    /**
     * Taken once when the adapter is created; every bind reads its outlet mapping list.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public PrincipleListAdapter(Context context, ArrayList<OutletMappingDetails> distributorlist, Interfaces.IRecyclerViewItemClickListener listener){
        this.mContext = context;
        this.distributorlist = distributorlist;
        this.listener = listener;
    }

    @Override
    public PrincipleListAdapter.PrincipleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.principlelist_row,parent,false);

        return new PrincipleListAdapter.PrincipleListHolder(view);
    }

    @Override
    public void onBindViewHolder(PrincipleListAdapter.PrincipleListHolder holder, int position) {

        // For example, ids [5, 8, 0, 0] give an enrolled header at position 0, an available header
        // at position 2 and none elsewhere.
        if (position == 0 && mainApp.getArrOutletMappingDetails().get(position).getDistributorId() != 0) {
            holder.llHeader.setVisibility(View.VISIBLE);
            // With a single enrolled tenant, the enrolled header is hidden.
            if(mainApp.isbSingleTenantEnrolled() == 1){
                holder.llHeader.setVisibility(View.GONE);
            }
            else {
                holder.tvProviderType.setText(mContext.getResources().getString(R.string.LBTxt_Enrolled_Provider));
            }
        } else if (mainApp.getArrOutletMappingDetails().get(position).getDistributorId() == 0 && (position == 0 || mainApp.getArrOutletMappingDetails().get(position - 1).getDistributorId() != 0)) {
            // This is reached for a zero-id row that is either first or follows a non-zero row,
            // which starts the available section.
            holder.llHeader.setVisibility(View.VISIBLE);
            holder.tvProviderType.setText(mContext.getResources().getString(R.string.LBTxt_Available_Provider));
        } else {
            holder.llHeader.setVisibility(View.GONE);
        }

        // The location name shows only for enrolled rows; getLocationName must be non-null for
        // them, since isEmpty is called on it.
        if (mainApp.getArrOutletMappingDetails().get(position).getDistributorId() != 0 && !mainApp.getArrOutletMappingDetails().get(position).getLocationName().isEmpty()){

            holder.tvDistributorName.setVisibility(View.VISIBLE);
            holder.vDistributorName.setVisibility(View.VISIBLE);
            holder.tvDistributorName.setText(mainApp.getArrOutletMappingDetails().get(position).getLocationName());
        }
        else {

            holder.tvDistributorName.setVisibility(View.GONE);
            holder.vDistributorName.setVisibility(View.GONE);

        }

        // A logo URL replaces the text name, and Glide shows the category placeholder while it
        // loads.
        if(mainApp.getArrOutletMappingDetails().get(position).getPrincipleLogoURL() != null && !mainApp.getArrOutletMappingDetails().get(position).getPrincipleLogoURL().isEmpty()){
            holder.tvFriendlyName.setVisibility(View.GONE);
            holder.imPrincipleLogo.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.category_default);
            Glide.with(mContext).load(mainApp.getArrOutletMappingDetails().get(position).getPrincipleLogoURL()).apply(options).into(holder.imPrincipleLogo);
        } else{
            // INVISIBLE keeps the logo's space in the layout while the text name is shown instead.
            holder.imPrincipleLogo.setVisibility(View.INVISIBLE);
            holder.tvFriendlyName.setVisibility(View.VISIBLE);
            holder.tvFriendlyName.setText(mainApp.getArrOutletMappingDetails().get(position).getPrincipleName());
        }
        // The badge shows only for a count above zero; the same query runs again to get the
        // displayed number.
        if(DbOrderTransaction.getCartItemCount(mainApp.getArrOutletMappingDetails().get(position).getDistributorId(),1 )> 0){
            holder.rlCartLayout.setVisibility(View.VISIBLE);
            holder.tvCartValue.setText(String.valueOf(DbOrderTransaction.getCartItemCount(mainApp.getArrOutletMappingDetails().get(position).getDistributorId(), 1)));
        }else{
            holder.rlCartLayout.setVisibility(View.GONE);
        }

        holder.onHolderClick(listener, position);

    }

    @Override
    public int getItemCount() {
        // The row count comes from distributorlist, not from the list used while binding.
        return distributorlist.size();
    }

    public class PrincipleListHolder extends RecyclerView.ViewHolder{

        public TextView tvFriendlyName, tvCartValue, tvProviderType, tvDistributorName;
        public ImageView imPrincipleLogo;
        public LinearLayout llHeader;
        public RelativeLayout rlCartLayout, rlMain;
        public View vDistributorName;

        public PrincipleListHolder(View itemView) {
            super(itemView);

            tvFriendlyName = (TextView) itemView.findViewById(R.id.tvFriendlyName);
            tvCartValue=(TextView) itemView.findViewById(R.id.tvCartValue);
            tvProviderType = (TextView) itemView.findViewById(R.id.tvProviderType);
            imPrincipleLogo = (ImageView) itemView.findViewById(R.id.imPrincipleLogo);
            llHeader = (LinearLayout) itemView.findViewById(R.id.llHeader);
            rlCartLayout = (RelativeLayout) itemView.findViewById(R.id.rlCartLayout);
            tvDistributorName = (TextView) itemView.findViewById(R.id.tvDistributorName);
            vDistributorName = (View) itemView.findViewById(R.id.vDistributorName);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
        }

        /**
         * The position is captured at bind time and passed unchanged to the listener.
         */
        public void onHolderClick(final Interfaces.IRecyclerViewItemClickListener listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Scans in order and returns the first index whose distributor id equals mapId.
     */
    public int getItemPosition(int mapId) {
        for (int iIndex = 0; iIndex < distributorlist.size(); iIndex++) {
            if(distributorlist.get(iIndex).getDistributorId() == mapId){
                return iIndex;
            }
        }
        // Returns 0 for no match or an empty list, which cannot be told apart from a match at
        // index 0.
        return 0;
    }
}
