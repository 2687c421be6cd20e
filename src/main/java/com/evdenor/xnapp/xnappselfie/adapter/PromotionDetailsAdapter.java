package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;

public class PromotionDetailsAdapter   extends RecyclerView.Adapter<PromotionDetailsAdapter.ViewHolder> {
    public ArrayList<PromotionDetails> arrayList;
    public Context mContext;
    /**
     * Receives the row position whenever a card is tapped; the handler is wired in
     * ViewHolder.bind.
     */
    public final Interfaces.IRecyclerViewItemClickListener listener;


    public PromotionDetailsAdapter(Context context, ArrayList<PromotionDetails> promotionDetails, Interfaces.IRecyclerViewItemClickListener listener, int x) {
        mContext = context;
        this.listener = listener;
        arrayList = promotionDetails;
    }
    // Creates each ViewHolder and returns it
    @Override
    public PromotionDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.content_input_qty_promotion_details, parent, false);
        return new ViewHolder(view);
    }
    // Binds each item in the ArrayList to a view
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            PromotionDetails promotionDetails = arrayList.get(position);

            // Hidden first so a recycled card never keeps the badge; only quota modes 1 and 3 can
            // show it.
            holder.tvQuotaLimited.setVisibility(View.GONE);
            if (promotionDetails.getAllowPromotionQuota() == 1 || promotionDetails.getAllowPromotionQuota() == 3) {

                // Thresholds are percentages of the quota; for example, quota 200 with thresholds
                // 50 and 10 gives 100 and 20, so the badge shows for 60 remaining but not for 15
                // or 150.
                double thresholdPer1 = (double) promotionDetails.getPromotionQuota() * (promotionDetails.getQuotaThreshold1() / 100.0);
                double thresholdPer2 = (double) promotionDetails.getPromotionQuota() * (promotionDetails.getQuotaThreshold2() / 100.0);
                if (promotionDetails.getQuotaRemaining() <= thresholdPer1 && promotionDetails.getQuotaRemaining() >= thresholdPer2) {
                    holder.tvQuotaLimited.setVisibility(View.VISIBLE);
                }
            }

            String promotionImageURL = promotionDetails.getPromotionImageURL();
            // The auto-banner path is taken only when there is no usable image URL.
            if (promotionImageURL == null || promotionImageURL.equalsIgnoreCase("") || !URLUtil.isValidUrl(promotionImageURL)) {
                int diff = (int) CommonMethods.dateDifference(promotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableAutomatedPromoBanner() == 1
                        && promotionDetails.getAutoBannerDetails() != null) {
                    String tempDynamicDesc;
                    holder.llAutoPromoMain.setVisibility(View.VISIBLE);
                    holder.llPromoDetailsMain.setVisibility(View.GONE);

                    tempDynamicDesc = CommonMethods.setDynamicDesc(promotionDetails, holder.imgAutoPromoIcon,
                            holder.imgAutoPromoBanner, holder.tvAutoPromoTitle,
                            holder.autoUnderlineView, holder.tvAutoPromoDate, diff, promotionDetails.getAutoBannerDetails());

                    // The dynamic description stays INVISIBLE rather than GONE when too many items
                    // qualify, so the card keeps its layout height.
                    if (promotionDetails.getTotalQualificationCount() <= XnappSelfieMain.getInstance().getPrincipleParameters().getPromoBannerMaxItemLimit()) {
                        holder.tvAutoDynamicDesc.setVisibility(View.VISIBLE);
                        holder.tvAutoDynamicDesc.setText(Html.fromHtml(tempDynamicDesc));
                    } else {
                        holder.tvAutoDynamicDesc.setVisibility(View.INVISIBLE);
                    }
                    if (URLUtil.isValidUrl(promotionDetails.getAutoBannerDetails().getPromotionImageUrl())) {
                        RequestOptions requestOptions = new RequestOptions();

                        ObjectKey obkey = new ObjectKey(promotionDetails.getAutoBannerDetails().getModifiedDateTime());

                        requestOptions.signature(obkey);
                        Glide.with(mContext).load(promotionDetails.getAutoBannerDetails().getPromotionImageUrl())
                                .apply(requestOptions).into(holder.imgAutoPromoBanner);
                    } else {
                        // Cleared so a recycled card does not show another promotion's banner.
                        holder.imgAutoPromoBanner.setImageDrawable(null);
                    }
                } else {
                    holder.llAutoPromoMain.setVisibility(View.GONE);
                    holder.llPromoDetailsMain.setVisibility(View.VISIBLE);
                    // Neither image source is available, so the standard layout is shown without a
                    // picture.
                    holder.promotionImage.setVisibility(View.GONE);
                }
            } else {
                holder.llAutoPromoMain.setVisibility(View.GONE);
                holder.llPromoDetailsMain.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions();

                holder.promotionImage.setVisibility(View.VISIBLE);
                requestOptions.placeholder(R.drawable.ic_default_banner);
                // Keying the cache on the modified date-time makes Glide reload the image after
                // the promotion changes.
                ObjectKey obkey = new ObjectKey(promotionDetails.getModifiedDateTime());

                requestOptions.signature(obkey);
                Glide.with(mContext).load(promotionImageURL).apply(requestOptions).into(holder.promotionImage);
            }

            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayPromotionDateCounter() == 1) {
                /*****Promotion End Date************/
                int diff = (int) CommonMethods.dateDifference(promotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");
                // More than 7 days shows the formatted end date; 1 to 7 days shows a day count,
                // for example "3" plus the days label; 0 or fewer shows whole hours from
                // timeDifference, truncated to an int.
                holder.DateDiff = diff;
                if (holder.DateDiff > 7) {
                    holder.tvEnds.setVisibility(View.VISIBLE);
                    holder.tvPromoDate.setText(CommonMethods.convertDateFormat(promotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                } else {
                    if (holder.DateDiff <= 0) {
                        holder.tvEnds.setVisibility(View.GONE);
                        double diffInTime = CommonMethods.timeDifference(promotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");
                        String promoDiffData = (int) diffInTime + mContext.getResources().getString(R.string.LblTxt_HoursRemaing);
                        holder.tvPromoDate.setText(promoDiffData);

                    } else {
                        holder.tvEnds.setVisibility(View.GONE);
                        holder.tvPromoDate.setText(holder.DateDiff + mContext.getResources().getString(R.string.LblTxt_DaysRemaing));
                    }
                }
            } else {
                holder.tvEnds.setVisibility(View.VISIBLE);
                holder.tvPromoDate.setText(CommonMethods.convertDateFormat(promotionDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            }
            // Script is enabled before loading, so the HTML description can run its scripts.
            holder.wPromoDesc.getSettings().setJavaScriptEnabled(true);
            // An empty primary description falls back to getPromotionDescriptionA; a null one
            // throws and ends up in the catch below.
            if (promotionDetails.getPromotionDescription().length() == 0) {
                holder.wPromoDesc.loadDataWithBaseURL("", promotionDetails.getPromotionDescriptionA(), "text/html", "UTF-8", "");

            } else {
                holder.wPromoDesc.loadDataWithBaseURL("", promotionDetails.getPromotionDescription(), "text/html", "UTF-8", "");
            }

            // Bound on every bind, so the click handler always carries the position this card
            // currently shows.
            holder.bind(listener, position);
            CommonMethods.setPromoTypeDesc(promotionDetails.getPromotionTypeCode(), holder.tvPromotionType);
        } catch (Exception ex) {
            XnappLog.logException("onBindViewHolder - PromotionDetailsAdapter", ex, "InputQtyActivity");
        }
    }
    // Return the size arraylist
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvEnds, tvPromoDate, tvPromotionType, tvQuotaLimited;
        public RelativeLayout relativeLayout;
        public ImageView promotionImage;
        public WebView wPromoDesc;
        /**
         * Holds the day difference from the latest bind; it is only read back within the same
         * bind.
         */
        public int DateDiff;
        public LinearLayout llAutoPromoMain, llPromoDetailsMain;
        public TextView tvAutoPromoTitle,tvAutoDynamicDesc,tvAutoPromoDate;
        public ImageView imgAutoPromoIcon,imgAutoPromoBanner;
        public View autoUnderlineView;

        public ViewHolder(View itemView) {
            super(itemView);
            promotionImage = itemView.findViewById(R.id.ivPromotionDesc);
            relativeLayout = itemView.findViewById(R.id.rlpromo);
            tvPromotionType = itemView.findViewById(R.id.tvPromotionType);
            tvPromoDate = itemView.findViewById(R.id.tvPromoDate);
            tvEnds = itemView.findViewById(R.id.tvEnds);
            tvQuotaLimited = itemView.findViewById(R.id.tvQuotaLimited);
            wPromoDesc = itemView.findViewById(R.id.wPromoDesp);

            tvAutoPromoTitle=itemView.findViewById(R.id.tvPromoDesc);
            imgAutoPromoBanner=itemView.findViewById(R.id.ivPromoBanner);
            tvAutoDynamicDesc=itemView.findViewById(R.id.tvDynamicDesc);
            tvAutoPromoDate=itemView.findViewById(R.id.tvPromoExpiry);
            imgAutoPromoIcon=itemView.findViewById(R.id.ivPromoTypeIcon);
            autoUnderlineView=itemView.findViewById(R.id.underlineView);
            llAutoPromoMain=itemView.findViewById(R.id.llAutoPromoMain);
            llPromoDetailsMain=itemView.findViewById(R.id.llPromoDetailsMain);
        }

        /**
         * Replaces any earlier click listener on the row, so a recycled view reports only its
         * newest position.
         */
        public void bind(final Interfaces.IRecyclerViewItemClickListener listener, final int position) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

    }
}
