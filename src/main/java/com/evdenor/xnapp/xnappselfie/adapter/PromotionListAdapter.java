/*
 * Shows a searchable list of promotions in a RecyclerView, keeping two lists: the full list the
 * search runs over and the filtered list that is counted, bound and passed to the click listener.
 * The constructor points both fields at the same list, and a published filter result replaces only
 * the filtered one. Each row picks one of two layouts inside the same item view: the auto-banner
 * block when the promotion has auto-banner details, otherwise the standard block with image, web
 * description and end-date text. Clicks on the row or on its description WebView report the
 * filtered list and the bound position to the listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;

public class PromotionListAdapter extends RecyclerView.Adapter<PromotionListAdapter.ViewHolder> implements Filterable {
    /**
     * promotionDetails is the source the filter searches; promotionFiltered is what getItemCount
     * and onBindViewHolder read, so positions always refer to promotionFiltered.
     */
    public ArrayList<PromotionDetails> promotionDetails, promotionFiltered;
    public final Interfaces.IRecyclerViewItemClickPromoList listener;
    public XnappSelfieMain mainApp;
    public Context mContext;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_item_promo_row, parent, false));
    }

    public PromotionListAdapter(Context mContext, ArrayList<PromotionDetails> promotionDetails, Interfaces.IRecyclerViewItemClickPromoList listener) {
        this.mContext = mContext;
        this.listener = listener;
        mainApp = XnappSelfieMain.getInstance();
        this.promotionDetails = promotionDetails;
        // Both fields share one list object until a filter publishes a new list; an empty query
        // makes them share the full list again.
        this.promotionFiltered = promotionDetails;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PromotionDetails promoDetails = promotionFiltered.get(position);

        // Holders are recycled, so the quota label is hidden first and only shown again when this
        // row's quota check passes.
        holder.tvQuotaLimited.setVisibility(View.GONE);
        if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
            promoDetails.getPromoQuotaCode();
        } else {
            promoDetails.getPromotionCode();
        }

        // Quota modes 1 and 3 show the label when the remaining quota lies between two percentage
        // thresholds of the total quota. Example: quota 200, threshold1 50 and threshold2 10 give
        // 100 and 20, so a remaining 60 shows the label while 150 or 15 leaves it hidden. Dividing
        // by 100.0 keeps the percentage in floating point.
        if (promoDetails.getAllowPromotionQuota() == 1 || promoDetails.getAllowPromotionQuota() == 3) {
            double threshold1 = promoDetails.getPromotionQuota() * (promoDetails.getQuotaThreshold1()/100.0);
            double threshold2 = promoDetails.getPromotionQuota() * (promoDetails.getQuotaThreshold2()/100.0);
            if (promoDetails.getQuotaRemaining() <= threshold1 && promoDetails.getQuotaRemaining() >= threshold2)
                holder.tvQuotaLimited.setVisibility(View.VISIBLE);
        }

        // Click handlers are set again on every bind so they capture this row's current position
        // and the current filtered list.
        holder.onItemClick(promotionFiltered, listener, position);
        // Whole days until the end date, truncated to int; both layouts use it for their date
        // text.
        int remainingDays = (int) CommonMethods.dateDifference(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");

        if (promoDetails.getAutoBannerDetails() != null) {
            holder.llAutoPromoMain.setVisibility(View.VISIBLE);
            holder.llPromoDetailsMain.setVisibility(View.GONE);

            try {
                // setDynamicDesc receives the auto-banner views and the day count, and its
                // returned string is rendered below as HTML.
                String desc = CommonMethods.setDynamicDesc(promoDetails, holder.imgAutoPromoIcon, holder.imgAutoPromoBanner,
                        holder.tvAutoPromoTitle, holder.autoUnderlineView, holder.tvAutoPromoDate, remainingDays, promoDetails.getAutoBannerDetails());

                // The dynamic description appears only when the promotion's qualification count is
                // within the configured banner item limit; INVISIBLE keeps its space in the
                // layout.
                if (promoDetails.getTotalQualificationCount() <= mainApp.getPrincipleParameters().getPromoBannerMaxItemLimit()) {
                    holder.tvAutoDynamicDesc.setVisibility(View.VISIBLE);
                    holder.tvAutoDynamicDesc.setText(Html.fromHtml(desc));
                } else
                    holder.tvAutoDynamicDesc.setVisibility(View.INVISIBLE);

                // The ObjectKey signature ties Glide's cached image to the banner's modified time,
                // so a changed time makes Glide fetch the image again. With no valid URL the image
                // is cleared so a recycled row does not keep another promotion's banner.
                if (URLUtil.isValidUrl(promoDetails.getAutoBannerDetails().getPromotionImageUrl())) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.signature(new ObjectKey(promoDetails.getAutoBannerDetails().getModifiedDateTime()));

                    Glide.with(mContext).load(promoDetails.getAutoBannerDetails().getPromotionImageUrl()).
                            apply(requestOptions)
                            .into(holder.imgAutoPromoBanner);
                } else
                    holder.imgAutoPromoBanner.setImageDrawable(null);
            } catch (Exception e) {
                // A failure in the auto-banner branch is only logged, so the row keeps whatever
                // views were already set before the exception.
                XnappLog.logException("promoListAdapter-autoBanner", e, PromotionListAdapter.class.getSimpleName());
            }
        } else {
            holder.llAutoPromoMain.setVisibility(View.GONE);
            holder.llPromoDetailsMain.setVisibility(View.VISIBLE);

            // With a valid image URL the image replaces the llpromoDetails block; otherwise the
            // block is shown and the image hidden.
            if (promoDetails.getPromotionImageURL() != null && URLUtil.isValidUrl(promoDetails.getPromotionImageURL())) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_default_banner);
                requestOptions.signature(new ObjectKey(promoDetails.getModifiedDateTime()));

                Glide.with(mContext)
                        .load(promoDetails.getPromotionImageURL())
                        .apply(requestOptions)
                        .into(holder.imgPromoDes);

                holder.imgPromoDes.setVisibility(View.VISIBLE);
                holder.llpromoDetails.setVisibility(View.GONE);
            } else {
                holder.imgPromoDes.setVisibility(View.GONE);
                holder.llpromoDetails.setVisibility(View.VISIBLE);
            }
            CommonMethods.setPromoTypeDesc(promoDetails.getPromotionTypeCode(), holder.tvPromotionType);

            // Example: 10 days left gives the "ends" prefix plus the date as dd MMM yyyy; 3 days
            // gives "3" plus the days-remaining text; 0 or fewer days switches to whole hours from
            // timeDifference.
            if (remainingDays  > 7) {
                holder.tvPromoAppliedDate.setText(Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.txt_black) + ">" + mContext.getResources().getString(R.string.Text_ends) + "  </font>" + CommonMethods.convertDateFormat(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")));
            } else {

                if (remainingDays  <= 0) {
                    holder.tvPromoAppliedDate.setText((int) CommonMethods.timeDifference(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss") + mContext.getResources().getString(R.string.LblTxt_HoursRemaing));
                } else {
                    holder.tvPromoAppliedDate.setText(remainingDays  + mContext.getResources().getString(R.string.LblTxt_DaysRemaing));
                }
            }

            holder.wPromoDesc.setVisibility(View.VISIBLE);
            // JavaScript is turned off before every load, since the same WebView is reused across
            // rows; the description is loaded as HTML data in UTF-8.
            holder.wPromoDesc.getSettings().setJavaScriptEnabled(false);
            holder.wPromoDesc.loadDataWithBaseURL("", promoDetails.getPromotionDescription(), "text/html", "UTF-8", "");

            // With the date counter flag at 1 the text follows the same 7-day and 0-day cut-offs,
            // shows tvEnds only for the dated case, and writes the plain date without a prefix.
            // With any other flag value tvEnds is always shown beside the formatted end date.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayPromotionDateCounter() == 1) {
                holder.DateDiff = (int) CommonMethods.dateDifference(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");
                if (holder.DateDiff > 7) {
                    holder.tvEnds.setVisibility(View.VISIBLE);
                    holder.tvPromoAppliedDate.setText(CommonMethods.convertDateFormat(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                } else {
                    if (holder.DateDiff <= 0) {
                        holder.tvEnds.setVisibility(View.GONE);
                        holder.tvPromoAppliedDate.setText((int) CommonMethods.timeDifference(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss") + mContext.getResources().getString(R.string.LblTxt_HoursRemaing));
                    } else {
                        holder.tvEnds.setVisibility(View.GONE);
                        holder.tvPromoAppliedDate.setText(holder.DateDiff + mContext.getResources().getString(R.string.LblTxt_DaysRemaing));
                    }
                }
            } else {
                holder.tvEnds.setVisibility(View.VISIBLE);
                holder.tvPromoAppliedDate.setText(CommonMethods.convertDateFormat(promoDetails.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return promotionFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // The result defaults to the list currently shown, so if the query cannot be read,
                // for example a null sequence, the visible list stays as it was.
                ArrayList<PromotionDetails> resultList = promotionFiltered;
                try {
                    String charString = charSequence.toString();
                    // An empty query restores the full list rather than filtering it.
                    if (charString.isEmpty()) {
                        resultList = promotionDetails;
                    } else {
                        ArrayList<PromotionDetails> filteredList = new ArrayList<>();
                        for (PromotionDetails details : promotionDetails) {
                            // Matching is a case-insensitive substring test on the two promotion
                            // descriptions. When automated banners are enabled and a promotion has
                            // banner details, the banner's description and assignment text are
                            // searched as well. Null texts are skipped, and each promotion is
                            // added at most once.
                            if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1) {
                                if (details.getAutoBannerDetails() == null) {
                                    if ((details.getPromotionDescription() != null && details.getPromotionDescription().toLowerCase().contains(charString.toLowerCase())) ||
                                            (details.getPromotionDescriptionA() != null && details.getPromotionDescriptionA().toLowerCase().contains(charString.toLowerCase()))) {
                                        filteredList.add(details);
                                    }
                                } else {
                                    if ((details.getPromotionDescription() != null && details.getPromotionDescription().toLowerCase().contains(charString.toLowerCase())) ||
                                            (details.getPromotionDescriptionA() != null && details.getPromotionDescriptionA().toLowerCase().contains(charString.toLowerCase())) ||
                                            (details.getAutoBannerDetails().getPromotionDescription() != null && details.getAutoBannerDetails().getPromotionDescription().toLowerCase().contains(charString.toLowerCase())) ||
                                            (details.getAutoBannerDetails().getAssignmentDesc() != null && details.getAutoBannerDetails().getAssignmentDesc().toLowerCase().contains(charString.toLowerCase()))) {
                                        filteredList.add(details);
                                    }
                                }
                            } else {
                                if ((details.getPromotionDescription() != null && details.getPromotionDescription().toLowerCase().contains(charString.toLowerCase())) ||
                                        (details.getPromotionDescriptionA() != null && details.getPromotionDescriptionA().toLowerCase().contains(charString.toLowerCase()))) {
                                    filteredList.add(details);
                                }
                            }
                        }
                        resultList = filteredList;
                    }
                } catch (Exception e) {
                    XnappLog.logException("performFiltering", e, "PromotionList");
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Android runs publishResults on the UI thread after performFiltering, so the
                    // filtered list is swapped and redrawn there.
                    promotionFiltered = (ArrayList<PromotionDetails>) filterResults.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    XnappLog.logException("publishResults", e, "PromotionList");
                }
            }
        };
    }

    /**
     * Holds the views of both row layouts. onBindViewHolder shows one layout and hides the other
     * by visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPromotionType, tvPromoAppliedDate, tvQuotaLimited;
        public LinearLayout llpromoDetails, llAutoPromoMain;
        public RelativeLayout llPromoDetailsMain;
        public ImageView imgPromoDes, imgAutoPromoBanner, imgAutoPromoIcon;
        public WebView wPromoDesc;
        public TextView tvEnds, tvAutoDynamicDesc, tvAutoPromoTitle, tvAutoPromoDate;
        /**
         * DateDiff is the day count stored during binding; it is set only when the date counter
         * flag is 1.
         */
        public int DateDiff;
        public View autoUnderlineView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPromoDes = itemView.findViewById(R.id.imgPromoDes);
            tvPromotionType = itemView.findViewById(R.id.tvPromotionType);
            tvPromoAppliedDate = itemView.findViewById(R.id.tvPromoAppliedDate);
            llpromoDetails = itemView.findViewById(R.id.llpromoDetails);
            tvQuotaLimited = itemView.findViewById(R.id.tvQuotaLimited);
            tvEnds = itemView.findViewById(R.id.tvEnds);
            wPromoDesc = itemView.findViewById(R.id.wPromoDesp);

            imgAutoPromoBanner = itemView.findViewById(R.id.ivPromoBanner);
            imgAutoPromoIcon = itemView.findViewById(R.id.ivPromoTypeIcon);
            tvAutoDynamicDesc = itemView.findViewById(R.id.tvDynamicDesc);
            tvAutoPromoTitle = itemView.findViewById(R.id.tvPromoDesc);
            tvAutoPromoDate = itemView.findViewById(R.id.tvPromoExpiry);
            autoUnderlineView = itemView.findViewById(R.id.underlineView);
            llAutoPromoMain = itemView.findViewById(R.id.llAutoPromoMain);
            llPromoDetailsMain = itemView.findViewById(R.id.llPromoDetailsMain);
        }

        /**
         * The list and position are captured when the row is bound, and the listener receives
         * exactly those values.
         */
        public void onItemClick(final ArrayList<PromotionDetails> promotionFiltered, final Interfaces.IRecyclerViewItemClickPromoList listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    listener.onItemClick(promotionFiltered, position);
                }
            });

            // Every touch on the description WebView is consumed by returning true, so only a
            // finger lift triggers the item click and the WebView does not handle the touch
            // itself.
            wPromoDesc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        listener.onItemClick(promotionFiltered, position);
                    }
                    return true;
                }
            });
        }
    }
}
