/*
 * Shows coupons on the add item page, one row per coupon with a type label, description and end
 * date. Where the coupon has a valid banner URL, the banner image is shown instead of the text
 * details. Binding first attaches a click handler that hands the whole list and the position to
 * the listener, then fills the views, and it logs a missing resource instead of throwing.
 * getItemViewType returns the position, so every row has its own view type and a holder is reused
 * only for the same position.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;

import java.util.ArrayList;

/**
 * This Adapter is used to list the coupon list codes of which is in the list will be displayed in add item page
 */

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {

    public Context mContext;
    public final Interfaces.IRecyclerViewItemClickCouponList listener;
    /**
     * Held by reference, not copied, and the listener receives this same list on click.
     */
    public ArrayList<CouponDetails> couponDetails;

    public CouponListAdapter(Context context, ArrayList<CouponDetails> listPromotions, Interfaces.IRecyclerViewItemClickCouponList rvListener) {
        this.mContext = context;
        this.listener = rvListener;
        this.couponDetails = listPromotions;
    }

    @NonNull
    @Override
    public CouponListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.add_item_promo_row, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final @NonNull CouponListAdapter.ViewHolder holder, int position) {
        try {
            final CouponDetails objPromotion = couponDetails.get(position);

            // The click handler is attached before the views are filled, so it is in place even if
            // a resource lookup below fails.
            holder.onItemClick(couponDetails, listener, position);

            // Type code 0 selects the percentage-off label, and any other code selects the
            // amount-off label.
            holder.tvCouponType.setText(mContext.getResources().getText((objPromotion.getCouponTypeCode() == 0 ? R.string.LblText_PercentageOff : R.string.LblText_AmountOff)));
            holder.tvCouponType.setTextColor(mContext.getResources().getColor(R.color.txt_red));

            holder.tvCouponDes.setText(objPromotion.getCouponDescription());
            // The end date is converted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy", which keeps a
            // leading zero on the day.
            holder.tvCouponAppliedDate.setText(CommonMethods.convertDateFormat(objPromotion.getEndDate(),
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            // A null or empty banner URL skips both branches, so the image and detail views keep
            // the visibility they had.
            if (!TextUtils.isEmpty(objPromotion.getCouponBannerURL())) {
                if(URLUtil.isValidUrl(objPromotion.getCouponBannerURL())){
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_default_banner);
                    // Using the modified date-time as the signature makes Glide load the image
                    // again when that time changes, even though the URL is the same.
                    options.signature(new ObjectKey(objPromotion.getModifiedDateTime()));
                    Glide.with(mContext)
                            .load(objPromotion.getCouponBannerURL())
                            .apply(options)
                            .into(holder.imgCouponDes);
                    holder.llCouponDetails.setVisibility(View.GONE);
                    holder.imgCouponDes.setVisibility(View.VISIBLE);
                }
                else {
                    // A non-empty URL that fails validation shows the text details and hides the
                    // image.
                    holder.imgCouponDes.setVisibility(View.GONE);
                    holder.llCouponDetails.setVisibility(View.VISIBLE);
                }
            }
        } catch (Resources.NotFoundException e) {
            XnappLog.logException("BindViewHolder", e, "CouponsList");
        }
    }

    @Override
    public int getItemCount() {
        return couponDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a distinct type per position, onCreateViewHolder inflates a separate row for each
        // position, and holders are never shared between positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCouponType, tvCouponDes,  tvCouponAppliedDate;
        public ImageView imgCouponDes;
        public LinearLayout llCouponDetails;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgCouponDes = itemView.findViewById(R.id.imgPromoDes);
            tvCouponType = itemView.findViewById(R.id.tvPromotionType);
            tvCouponDes = itemView.findViewById(R.id.tvPromoDescription);
            tvCouponAppliedDate = itemView.findViewById(R.id.tvPromoAppliedDate);
            llCouponDetails = itemView.findViewById(R.id.llpromoDetails);

            // The quota label in the row layout is hidden for every coupon row.
            itemView.findViewById(R.id.tvQuotaLimited).setVisibility(View.GONE);
        }

        public void onItemClick(final ArrayList<CouponDetails> listCoupon,final Interfaces.IRecyclerViewItemClickCouponList listener, final int position){
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // The listener gets the full coupon list plus the bound position, not the
                    // single coupon.
                    listener.onItemClick(listCoupon, position);
                }
            });
        }
    }
}
