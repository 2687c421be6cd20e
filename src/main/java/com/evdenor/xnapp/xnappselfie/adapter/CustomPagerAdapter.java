/*
 * Builds the pages of a promotion-banner ViewPager from a list of BannerDetails, choosing one of
 * three page forms for each item. If the banner URL is valid, the page is a remote image loaded by
 * Glide. Otherwise, if the automated promo banner parameter is not 1, the page is a text layout
 * with an HTML description in a WebView and an expiry line. In all other cases the page is an
 * auto-promo layout whose message is built from database format rows, with placeholders filled
 * from the item. The pager calls instantiateItem to create and attach a page and destroyItem to
 * detach it, and getItemPosition makes pages rebuild after a data change; settings come from the
 * shared XnappSelfieMain instance.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    /**
     * Used to inflate layouts, read resources and dimensions, and as the Glide request context.
     */
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Backs getCount and instantiateItem by position, and is swapped out wholesale by
     * setPromotionBannerDetails.
     */
    public ArrayList<BannerDetails> bannerDetails;
    /**
     * When true, the page's image view gets the shadow background as the last step of
     * instantiateItem, whichever layout was used.
     */
    public boolean isShadow;
    public XnappSelfieMain mainApp;
    /**
     * Selects the larger text sizes and an extra sub-header top margin in the text layout; it has
     * no effect on the image or auto-promo layouts.
     */
    public boolean isDefaultViewPager = false;

    public CustomPagerAdapter(Context context, ArrayList<BannerDetails> bannerDetails, boolean isShadow, boolean isDefaultViewPager) {
        mContext = context;
        this.bannerDetails = bannerDetails;
        // The inflater is taken from the given context once here and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isShadow = isShadow;
        mainApp = XnappSelfieMain.getInstance();
        this.isDefaultViewPager = isDefaultViewPager;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must be non-null before the pager asks
        // for a count.
        return bannerDetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own root view, because instantiateItem returns the inflated
        // view itself.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null if inflation throws, and that null is what the method then returns.
        View itemView = null;
        try {
            BannerDetails item = bannerDetails.get(position);

            // Inflated without attaching, so the single explicit addView at the end is what puts
            // the page into the container.
            itemView = mLayoutInflater.inflate(R.layout.banner_image_row, container, false);
            ImageView imageView = itemView.findViewById(R.id.banner_imageView);
            // for showing quota limited message
            TextView tvQuotaMessage = itemView.findViewById(R.id.tvQuotaLimited);
            // Hidden by default; it is shown only when the remaining quota falls inside the
            // threshold band checked below.
            tvQuotaMessage.setVisibility(View.GONE);
            // A quota of zero or less means no quota applies, so the message stays hidden.
            if (item.getPromotionQuota() > 0) {
                // Each threshold is treated as a percentage of the total quota, and the message
                // shows when the remaining quota lies inclusively between the two resulting
                // amounts.
                double promoQuotaThreshold1 = (item.getPromotionQuota() * (item.getQuotaThreshold1() / 100));
                double promoQuotaThreshold2 = item.getPromotionQuota() * (item.getQuotaThreshold2() / 100);
                if (item.getQuotaRemaining() <= promoQuotaThreshold1 && item.getQuotaRemaining() >= promoQuotaThreshold2) {
                    // quota remaining is between threshold 1 and 2
                    tvQuotaMessage.setVisibility(View.VISIBLE);
                }
            }
            // A valid banner URL takes precedence over both the text layout and the auto-promo
            // layout.
            if (item.getBannerUrl() != null && !item.getBannerUrl().isEmpty() && URLUtil.isValidUrl(item.getBannerUrl())) {
                imageView.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_default_banner);
                // Keying the cache on the modified time makes Glide fetch again only when the
                // banner changes; the same time reuses the cached image.
                options.signature(new ObjectKey(item.getModifiedDateTime()));
                Glide.with(mContext)
                        .load(item.getBannerUrl()).apply(options)
                        .into(imageView);

            } else if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() != 1) {
                // Reached when there is no usable banner URL and the automated promo banner
                // parameter is anything other than 1.
                LinearLayout llpromoDetails = itemView.findViewById(R.id.llpromoDetails);
                llpromoDetails.setVisibility(View.VISIBLE);
                TextView tvPromotionType = itemView.findViewById(R.id.tvPromotionType);
                TextView txtPromotionAppliedText = itemView.findViewById(R.id.tvPromoAppliedDate);
                LinearLayout llpromoSubHeader = itemView.findViewById(R.id.llpromoSubHeader);
                TextView lblTxtEnds = itemView.findViewById(R.id.tvEnds);
                WebView webViewPromoDescription = itemView.findViewById(R.id.webViewPromoDescription);
                CommonMethods.setPromoTypeDesc(item.getPromotionTypeCode(), tvPromotionType);
                webViewPromoDescription.getSettings().setJavaScriptEnabled(true);
                // A description longer than 120 characters switches every text element below to
                // the smaller size set.
                int PROMO_SMALL_DESCRIPTION_LIMIT = 120;
                boolean isLongDescription = false;

                // A null description would throw at the length check, which jumps to the outer
                // catch, so the page is never added.
                String promoDesc = item.getPromotionDescription();
                if (promoDesc.length() > PROMO_SMALL_DESCRIPTION_LIMIT) {
                    isLongDescription = true;
                }
                webViewPromoDescription.loadDataWithBaseURL("", promoDesc, "text/html",
                        "UTF-8", "");
                // A value of 1 shows a relative countdown; any other value shows the expiry date
                // as an absolute date next to the "ends" label.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayPromotionDateCounter() == 1) {
                    String promotionExpiryDate = item.getExpiryDate();

                    // The day difference is truncated to int. For example, 10 days shows the
                    // formatted date, 3 shows "3" plus the days label, and 0 or less shows hours
                    // from timeDifference instead.
                    int days = (int) CommonMethods.dateDifference(promotionExpiryDate, "yyyy-MM-dd HH:mm:ss");
                    if (days > 7) {
                        lblTxtEnds.setVisibility(View.VISIBLE);
                        txtPromotionAppliedText.setText(CommonMethods.convertDateFormat(promotionExpiryDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    } else if (days <= 0) {
                        lblTxtEnds.setVisibility(View.GONE);
                        txtPromotionAppliedText.setText((int) CommonMethods.timeDifference(promotionExpiryDate, "yyyy-MM-dd HH:mm:ss") + mContext.getResources().getString(R.string.LblTxt_HoursRemaing));
                    } else {
                        lblTxtEnds.setVisibility(View.GONE);
                        txtPromotionAppliedText.setText(days + mContext.getResources().getString(R.string.LblTxt_DaysRemaing));
                    }

                } else {
                    // This is the same absolute-date display as the more-than-seven-days case,
                    // used whenever the countdown is off.
                    lblTxtEnds.setVisibility(View.VISIBLE);
                    txtPromotionAppliedText.setText(CommonMethods.convertDateFormat(item.getExpiryDate(),
                            "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));

                }
                WebSettings webSettings = webViewPromoDescription.getSettings();

                if (isLongDescription) {
                    // Sizes are given in raw pixels because getDimension already returns pixels
                    // scaled for the device.
                    tvPromotionType.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.xs_txt_L17_M5));
                    lblTxtEnds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.xs_txt_L12_M4));
                    txtPromotionAppliedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.xs_txt_L12_M4));
                    // The WebView's default font size is in scale-independent units, so the pixel
                    // dimension is divided by scaledDensity; for example, 32px at scaledDensity 2
                    // becomes 16.
                    webSettings.setDefaultFontSize((int) (mContext.getResources().getDimension(R.dimen.xs_txt_L16_M4) / mContext.getResources().getDisplayMetrics().scaledDensity));
                } else {
                    // The default pager gets the larger dimension for each element; otherwise the
                    // same sizes as the long-description case are used.
                    tvPromotionType.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDefaultViewPager ? mContext.getResources().getDimension(R.dimen.xs_txt_L22_M7) : mContext.getResources().getDimension(R.dimen.xs_txt_L17_M5));
                    lblTxtEnds.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDefaultViewPager ? mContext.getResources().getDimension(R.dimen.xs_txt_L14_M5) : mContext.getResources().getDimension(R.dimen.xs_txt_L12_M4));
                    txtPromotionAppliedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, isDefaultViewPager ? mContext.getResources().getDimension(R.dimen.xs_txt_L14_M5) : mContext.getResources().getDimension(R.dimen.xs_txt_L12_M4));
                    webSettings.setDefaultFontSize((int) ((isDefaultViewPager ? mContext.getResources().getDimension(R.dimen.xs_txt_L24_M8) : mContext.getResources().getDimension(R.dimen.xs_txt_L16_M4)) / mContext.getResources().getDisplayMetrics().scaledDensity));
                }

                // For the default pager, push llpromoSubHeader down by a top margin
                if (isDefaultViewPager) {
                    // The new params fully replace the sub-header's existing ones: full width,
                    // wrapped height, and only a top margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.xs_margin_L8_M6), 0, 0);

                    llpromoSubHeader.setLayoutParams(params);
                }
            } else {
                // The auto-promo layout replaces the row inflated earlier, which is discarded;
                // imageView is reassigned so the shadow step applies to this layout's banner
                // image.
                itemView = mLayoutInflater.inflate(R.layout.auto_promo_banner_row, container, false);

                imageView = itemView.findViewById(R.id.ivPromoBanner);
                ImageView ivPromoTypeIcon = itemView.findViewById(R.id.ivPromoTypeIcon);
                TextView tvDynamicDesc = itemView.findViewById(R.id.tvDynamicDesc);
                TextView tvPromoDesc = itemView.findViewById(R.id.tvPromoDesc);
                TextView tvPromoExpiry = itemView.findViewById(R.id.tvPromoExpiry);
                View underlineView = itemView.findViewById(R.id.underlineView);

                // Declared outside the try so the finally block can close it on every path.
                Cursor promoItemMsgFormat = null;
                try {
                    // Build the dynamic promo message from the QFN and AUOM values
                    double qualificationNumerator = item.getPromotionAmount();
                    int promotionRangeCode = -1;
                    // A range basis other than 1 or 2 leaves the code at -1, which skips the whole
                    // message-format block and leaves the message empty apart from any assignment
                    // text.
                    if (item.getRangeBasis() == 1) {
                        promotionRangeCode = 5; // range basis 1 maps to code 5
                    } else if (item.getRangeBasis() == 2) {
                        promotionRangeCode = 6; //when range basis is 2 pass code 6
                    }

                    int promotionTypeCode = -1;
                    int promotionSubTypeCode = -1;

                    // Elements 0 and 1 of the returned array are used later as a ratio for the
                    // highest-UOM scaling.
                    double[] qualificationGroup = CommonMethods.getHighestNumerator(item.getQualificationGroup());
                    // check type of promotion
                    switch (item.getPromotionTypeCode()) {
                        case 1: {
                            promotionTypeCode = 7;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_amt_off);
                        }
                        break;

                        case 2: {
                            promotionTypeCode = 8;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_percent_off);
                        }
                        break;

                        case 4: {
                            promotionTypeCode = 9;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_free_goods);
                        }
                        break;

                        case 5: {
                            promotionTypeCode = 7;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_amt_off);
                        }
                        break;

                        case 6: {
                            promotionTypeCode = 8;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_percent_off);
                        }
                        break;

                        case 7: {
                            promotionTypeCode = 11;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_amt_off);
                        }
                        break;

                        default: {
                            promotionTypeCode = 11;
                            promotionSubTypeCode = promotionTypeCode;
                            ivPromoTypeIcon.setImageResource(R.mipmap.ic_amt_off);
                        }
                    }

                    String promoMessageFormat = "";
                    if (promotionRangeCode != -1 && promotionSubTypeCode != -1) {
                        // Fetches the format rows matching both the range code and the sub-type
                        // code.
                        promoItemMsgFormat = DbOrderTransaction.getPromoItemMsgFormat(promotionRangeCode, promotionSubTypeCode);
                        if (promoItemMsgFormat != null && promoItemMsgFormat.moveToFirst()) {
                            String text;
                            // Each non-null MessageFormat is appended with a leading space in
                            // cursor order; for example, rows "Buy <QFN>" and "get <ASN>" give "
                            // Buy <QFN> get <ASN>".
                            do {
                                text = promoItemMsgFormat.getString(promoItemMsgFormat.getColumnIndex("MessageFormat"));
                                if (text != null) {
                                    promoMessageFormat += " " + text;
                                }
                            } while (promoItemMsgFormat.moveToNext());
                        }

                        // This applies only to amount-off promotions that are pro-rata and use
                        // range basis 1; a null pro-rata value would throw here.
                        if (item.getPromotionTypeCode() == 1 && !item.getProRata().equalsIgnoreCase("N") && item.getRangeBasis() == 1) {
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1) {
                                // Scales by the group ratio and rounds to a whole number; for
                                // example, amount 5 with group {12, 1} gives 60.
                                qualificationNumerator = CommonMethods.getRoundedValue(qualificationNumerator * (qualificationGroup[0] / qualificationGroup[1]), 0);
                            } else {
                                // Without highest-UOM display, the amount is multiplied by the
                                // qualification value; for example, 5 times 3 gives 15.
                                qualificationNumerator *= item.getQualificationValue();
                            }
                        } else if (item.getForEach() > 0) {
                            // The forEach > 0 guard also keeps the division in the other branch
                            // from dividing by zero.
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1) {
                                // Multiplies by forEach and then by the group ratio; for example,
                                // 2 with forEach 5 and group {12, 1} gives 120.
                                qualificationNumerator = (qualificationNumerator * item.getForEach()) * (qualificationGroup[0] / qualificationGroup[1]);
                            } else {
                                // The amount is scaled by the qualification value per forEach; for
                                // example, 2 with value 10 and forEach 5 gives 4.
                                qualificationNumerator *= (item.getQualificationValue() / item.getForEach());
                            }
                        }

                        // For free goods, a fraction of 0.96 or more rounds up to the next whole
                        // number, and anything less is truncated; so 2.97 becomes 3 and 2.95
                        // becomes 2.
                        if (item.getPromotionTypeCode() == 4) {
                            if (qualificationNumerator - Math.floor(qualificationNumerator) >= 0.96) {
                                qualificationNumerator = CommonMethods.getRoundedValue(qualificationNumerator, 0);
                            } else qualificationNumerator = (int) qualificationNumerator;
                        }

                        // String.replace substitutes every occurrence of a placeholder, and each
                        // value is wrapped in bold tags for Html.fromHtml. QFN takes the
                        // qualification value and ASN takes the computed number, both trimmed to
                        // the configured decimal places.
                        promoMessageFormat = promoMessageFormat.replace("<QFN>", "<b>" + CommonMethods.convertDoubleToStrTrimZero(item.getQualificationValue(), XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()) + "</b>");
                        promoMessageFormat = promoMessageFormat.replace("<CS>", "<b>" + mainApp.getLocationDetails().getCurrencySymbol() + "</b>");
                        promoMessageFormat = promoMessageFormat.replace("<QUOM>", "<b>" + item.getQualificationUOM() + "</b>");
                        promoMessageFormat = promoMessageFormat.replace("<ASN>", "<b>" + CommonMethods.convertDoubleToStrTrimZero(qualificationNumerator, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()) + "</b>");
                        promoMessageFormat = promoMessageFormat.replace("<AUOM>", "<b>" + item.getAssignmentUOM() + "</b>");
                    }

                    // Without auto-banner details, the description, colour and image are left as
                    // the layout defines them.
                    if (item.getAutoBannerDetails() != null) {
                        if (item.getAutoBannerDetails().getColorCode() != null && !item.getAutoBannerDetails().getColorCode().isEmpty()) {
                            // Color.parseColor throws on a string it cannot parse, which ends the
                            // rest of this page's setup at the inner catch.
                            tvPromoDesc.setTextColor(Color.parseColor(item.getAutoBannerDetails().getColorCode()));
                            underlineView.setBackgroundColor(Color.parseColor(item.getAutoBannerDetails().getColorCode()));
                        } else {
                            tvPromoDesc.setTextColor(mContext.getResources().getColor(R.color.blacklight));
                            underlineView.setBackgroundColor(mContext.getResources().getColor(R.color.blacklight));
                        }

                        if (item.getAutoBannerDetails().getPromotionDescription() != null && !item.getAutoBannerDetails().getPromotionDescription().isEmpty()) {
                            tvPromoDesc.setText(item.getAutoBannerDetails().getPromotionDescription());
                        } else {
                            tvPromoDesc.setText("");
                        }

                        // URLUtil.isValidUrl returns false for null, so a missing image URL simply
                        // skips the load.
                        if (URLUtil.isValidUrl(item.getAutoBannerDetails().getPromotionImageUrl())) {
                            RequestOptions options = new RequestOptions();
                            options.signature(new ObjectKey(item.getAutoBannerDetails().getModifiedDateTime()));
                            Glide.with(mContext)
                                    .load(item.getAutoBannerDetails().getPromotionImageUrl()).apply(options)
                                    .into(imageView);
                        }

                        if (item.getAutoBannerDetails().getAssignmentDesc() != null) {
                            // The assignment text is appended after placeholder substitution, so
                            // any placeholders inside it stay literal.
                            promoMessageFormat += item.getAutoBannerDetails().getAssignmentDesc();
                        }
                    }

                    // Items over the limit use INVISIBLE rather than GONE, so the text area still
                    // keeps its space in the layout.
                    if (item.getTotalQualificationCount() <= mainApp.getPrincipleParameters().getPromoBannerMaxItemLimit()) {
                        tvDynamicDesc.setVisibility(View.VISIBLE);
                        tvDynamicDesc.setText(Html.fromHtml(promoMessageFormat));
                    } else
                        tvDynamicDesc.setVisibility(View.INVISIBLE);


                    String promotionExpiryDate = item.getExpiryDate();
                    // This is the same countdown as the text layout, but the far-off case is
                    // prefixed with the "ends" text and the days label is separated by a space.
                    int days = (int) CommonMethods.dateDifference(promotionExpiryDate, "yyyy-MM-dd HH:mm:ss");

                    if (days > 7) {
                        tvPromoExpiry.setText(mContext.getResources().getString(R.string.Text_ends) + " " + CommonMethods.convertDateFormat(promotionExpiryDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    } else if (days <= 0) {
                        tvPromoExpiry.setText((int) CommonMethods.timeDifference(promotionExpiryDate, "yyyy-MM-dd HH:mm:ss") + mContext.getResources().getString(R.string.LblTxt_HoursRemaing));
                    } else {
                        tvPromoExpiry.setText(days + " " + mContext.getResources().getString(R.string.LblTxt_DaysRemaing));
                    }
                } catch (Exception e) {
                    // Only this inner block is abandoned; the page is still shaded and added to
                    // the container below.
                    XnappLog.logException("PromotionMsgFormat", e, "Home screen promo Banner");
                } finally {
                    // Closes the cursor whether the message was built, the block threw, or nothing
                    // was queried.
                    if (promoItemMsgFormat != null && !promoItemMsgFormat.isClosed()) {
                        promoItemMsgFormat.close();
                    }
                }
            }

            if (isShadow) {
                imageView.setBackgroundResource(R.drawable.shadow_bg);
            }
            // Reached only when nothing threw; any exception before this line skips adding the
            // page.
            container.addView(itemView);
        } catch (Exception ex) {
            XnappLog.logException("CustomPagerAdapter", ex, "CustomPagerAdapter");
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The object is the root view returned by instantiateItem, and only LinearLayout or
            // FrameLayout roots are removed.
            if (object instanceof LinearLayout) {
                container.removeView((LinearLayout) object);
            } else if (object instanceof FrameLayout) {
                container.removeView((FrameLayout) object);
            }
        } catch (Exception ex) {
            XnappLog.logException("destroyItem", ex, "CustomPagerAdapter");
        }
    }

    public void setPromotionBannerDetails(ArrayList<BannerDetails> bannerDetails) {
        // Replaces the list reference; the pager picks up the new count and pages once it is told
        // the data set changed.
        this.bannerDetails = bannerDetails;
    }

    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager destroy and recreate all pages
        // on each data-set change, so updated banners are redrawn.
        return POSITION_NONE;
    }

}
