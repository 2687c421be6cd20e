/*
 * Fills a horizontal row for each promotion assignment with its range description, sub text and
 * image. Glide loads the image from its path, keyed by the item's modified date-time, so a changed
 * timestamp forces a fresh fetch instead of a cached copy. A null or empty path shows the default
 * category drawable.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.structure.PromotionAssignmentDetails;

import java.util.ArrayList;

public class PromotionAssignmentAdapter  extends RecyclerView.Adapter<PromotionAssignmentAdapter.ViewHolder>  {

    public ArrayList<PromotionAssignmentDetails> promotionAssignmentDetails;
    public Context mContext;

    public PromotionAssignmentAdapter(Context context, ArrayList<PromotionAssignmentDetails> promotionAssignmentDetails) {
        mContext = context;
        this.promotionAssignmentDetails = promotionAssignmentDetails;
    }
    @Override
    public PromotionAssignmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.horizontal_recycler_row, parent, false);
        return new ViewHolder(view);
    }
    // Binds each item in the ArrayList to a view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PromotionAssignmentDetails promotionAssignmentDetailsObj = promotionAssignmentDetails.get(position);
        holder.tvPromoAssignmentDes.setText(promotionAssignmentDetailsObj.getRangeDescription());
        holder.tvPromoAssignmentQty.setText(promotionAssignmentDetailsObj.getSubDec());
        // Both branches set the image, so a recycled row never keeps the picture of its previous
        // item.
        if (promotionAssignmentDetailsObj.getImagePath() != null && promotionAssignmentDetailsObj.getImagePath().length() > 0) {

            RequestOptions requestOptions = new RequestOptions();

            requestOptions.placeholder(R.drawable.category_default);
            // The modified date-time becomes part of Glide's cache key through the signature,
            // which invalidates the cached image when the record changes.
            ObjectKey obkey = new ObjectKey(promotionAssignmentDetailsObj.getModifiedDateTime());

            requestOptions.signature(obkey);
               Glide.with(mContext).load(promotionAssignmentDetailsObj.getImagePath())
                       .apply(requestOptions).into(holder.ivPromoAssignment);
        } else {
            holder.ivPromoAssignment
                    .setImageDrawable(mContext.getResources().
                            getDrawable(R.drawable.category_default));
        }
    }
    // Return the size arraylist
    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing instead of failing.
        return promotionAssignmentDetails == null ? 0 : promotionAssignmentDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivPromoAssignment;
        public TextView tvPromoAssignmentDes,tvPromoAssignmentQty;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPromoAssignment = itemView.findViewById(R.id.iv_promo_assignment);
            tvPromoAssignmentDes = itemView.findViewById(R.id.tv_promo_assignment_des);
            tvPromoAssignmentQty = itemView.findViewById(R.id.tv_promo_assignment_qty);

        }
    }
}
