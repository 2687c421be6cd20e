/*
 * Renders the promotions applied to an order line as rows grouped under two headers, one for
 * free-goods promotions (type code 4) and one for all other types, which are treated as cash
 * discounts. Each row shows the promotion code and description, an optional insufficient-quota
 * reason, and an applied value beside an actual value. Free goods are shown as quantities split
 * per unit of measure through DbUOM. Other types are shown as amounts, derived from the location
 * and principle parameters held by the XnappSelfieMain singleton. The list sits in a static field,
 * so all instances share it and the most recently constructed adapter replaces it.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;

import java.util.ArrayList;

public class PromotionAppliedDetailsAdapter extends RecyclerView.Adapter<PromotionAppliedDetailsAdapter.ViewHolder> {
    public XnappSelfieMain mainApp;
    /**
     * Static, so it is shared by every instance of this adapter; isFirstOfGroup and getItemCount
     * read it as well as onBindViewHolder.
     */
    public static ArrayList<PromoAssignedDetails> mArrListPromoAssignedDetails = new ArrayList<>();
    public Context mContext;


    public PromotionAppliedDetailsAdapter(Context context, ArrayList<PromoAssignedDetails> arrListPromoAssignedDetails) {
        mainApp = XnappSelfieMain.getInstance();
        mContext = context;
        mArrListPromoAssignedDetails = arrListPromoAssignedDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.promo_applied_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so each bind first removes the header and the strike-through left
        // behind by the row's previous item.
        PromoAssignedDetails promoAssignedDetails = mArrListPromoAssignedDetails.get(position);
        holder.llHeader.removeAllViews();
        holder.tvPromoActual.setPaintFlags(holder.tvPromoActual.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and is attached only when this row opens its
        // group; otherwise it is discarded.
        View promoHeader = inflater.inflate(R.layout.promo_applied_header_row,null);
        TextView  tvHeaderText= promoHeader.findViewById(R.id.tvView);
        TextView txtPromoType = promoHeader.findViewById(R.id.tvPromoType);
        ImageView imgPromoType = promoHeader.findViewById(R.id.ivPromoType);
        // Both branches need isFirstOfGroup, so a header appears only above the first free-goods
        // row and above the first non-free row.
        if(promoAssignedDetails.getPromotionTypeCode()==4 && isFirstOfGroup(position)) {
            txtPromoType.setText(mContext.getResources().getString(R.string.LblText_FreeGoods));
            txtPromoType.setTextColor(mContext.getResources().getColor(R.color.bg_red));
            tvHeaderText.setBackgroundColor(mContext.getResources().getColor(R.color.bg_red));
            imgPromoType.setImageResource(R.mipmap.promotion);
            holder.llHeader.addView(promoHeader);
        }
        else {
            if(promoAssignedDetails.getPromotionTypeCode()!=4 && isFirstOfGroup(position)) {
                txtPromoType.setText(mContext.getResources().getString(R.string.LblText_CashDiscount));
                txtPromoType.setTextColor(mContext.getResources().getColor(R.color.bg_green));
                tvHeaderText.setBackgroundColor(mContext.getResources().getColor(R.color.bg_green));
                imgPromoType.setImageResource(R.mipmap.ic_amt_off);
                holder.llHeader.addView(promoHeader);
            }
        }
        holder.tvPromoQuotaCode.setText(promoAssignedDetails.getPromotionCode());
        holder.tvPromoDescription.setText(promoAssignedDetails.getPromotionDescription());

        // Type 8 rows hide the reason view entirely; all other types show it, even when the reason
        // text is empty.
        if (promoAssignedDetails.getPromotionTypeCode() != 8) {
            holder.tvInsufficientReason.setVisibility(View.VISIBLE);
            // A non-empty reason gets a bold asterisk prefix in the txt_black colour, rendered as
            // HTML.
            if (!getInsufficientReason(promoAssignedDetails.getInsufficientQuotaTypes()).isEmpty()) {
                holder.tvInsufficientReason.setText(Html.fromHtml("<b> <font color="+mContext.getResources().getColor(R.color.txt_black)+">* </font></b>" + getInsufficientReason(promoAssignedDetails.getInsufficientQuotaTypes())));
            } else {
                holder.tvInsufficientReason.setText(getInsufficientReason(promoAssignedDetails.getInsufficientQuotaTypes()));
            }
        } else {
            holder.tvInsufficientReason.setVisibility(View.GONE);
        }

        if(promoAssignedDetails.getPromotionTypeCode() == 4)//Free Goods
        {
        double promoQty = promoAssignedDetails.getPromotionQuantity();
        double actualPromoQty = promoAssignedDetails.getActualPromoQty();

        // The promised and actual quantities are both converted to slash-separated per-UOM strings
        // for the same item and distributor, so getDisplayQtyWithUOM can pair them index by index
        // with the UOM names.
        String promoQuantityDisplayQty = DbUOM.getDisplayQty(promoAssignedDetails.getItemCode(), promoQty, promoAssignedDetails.getItemNumber(), promoAssignedDetails.getItemTypeCode(), mainApp.getDistributorId());
        String actualPromoQtyDisplayQty = DbUOM.getDisplayQty(promoAssignedDetails.getItemCode(), actualPromoQty, promoAssignedDetails.getItemNumber(), promoAssignedDetails.getItemTypeCode(), mainApp.getDistributorId());
        String UOMDisplayQty = DbUOM.getDisplayQtyUOM(promoAssignedDetails.getItemCode(), promoAssignedDetails.getItemTypeCode(), false, mainApp.getDistributorId());

        holder.tvPromoApplied.setText(Html.fromHtml(getDisplayQtyWithUOM(promoQuantityDisplayQty, UOMDisplayQty)));
        holder.tvPromoActual.setText(Html.fromHtml(getDisplayQtyWithUOM(actualPromoQtyDisplayQty, UOMDisplayQty)));

            // The actual quantity is struck through when it exceeds the quantity applied.
            if (actualPromoQty > promoQty) {
                holder.tvPromoActual.setPaintFlags(holder.tvPromoActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        else {
            double promotionQuantity = promoAssignedDetails.getPromotionQuantity();
            double promotionAmount = promoAssignedDetails.getPromotionAmount();
            double actualPromoAmount = promoAssignedDetails.getActualPromoAmt();
            double actualPromoAmt;

            // With inclusive tax, the tax is added to amount times quantity; for example, amount
            // 10, quantity 3 and tax 5 give 30 + 1.5 = 31.5.
            if(mainApp.getLocationParameters().getInclusiveTax() == 1) {
                double basePromoValue = promotionAmount * promotionQuantity;
                double promoTaxPercentage = promoAssignedDetails.getTaxPercentage();
                double taxAmt = basePromoValue * promoTaxPercentage / 100;
                actualPromoAmt = basePromoValue + taxAmt;
            } else{
                // In header-to-line mode 1, the header component is added per unit before
                // multiplying; for example, (10 + 2) * 3 = 36 against 30 in any other mode.
                int headerPromotionToLineLevelMode = mainApp.getPrincipleParameters().getHeaderPromoToLineLevelMode();
                actualPromoAmt = headerPromotionToLineLevelMode == 1 ?
                        (promotionAmount + promoAssignedDetails.getHeaderPromotionComponent()) * promotionQuantity :
                        promotionAmount * promotionQuantity;
            }

            // A quantity of zero or less shows the raw promotion amount instead of the derived
            // total; for example, quantity 0 and amount 10 show 10.
            double appliedCashDisAmt = promotionQuantity <= 0 ? promotionAmount : actualPromoAmt;
            holder.tvPromoApplied.setText(CommonMethods.formatDoubleToString(
                    CommonMethods.roundDecimal(appliedCashDisAmt,
                            mainApp.getPrincipleParameters().getDecimalPlaces()),
                    mainApp.getPrincipleParameters().getDecimalPlaces()));

            // Non-type-8 rows show the stored actual amount without rounding to the principle's
            // decimal places, struck through when it is larger than the applied amount; type 8
            // rows repeat the applied amount.
            if (promoAssignedDetails.getPromotionTypeCode() != 8) {
                holder.tvPromoActual.setText(CommonMethods.formatDoubleToString(actualPromoAmount));

                if (actualPromoAmount > appliedCashDisAmt) {
                    holder.tvPromoActual.setPaintFlags(holder.tvPromoActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                holder.tvPromoActual.setText(CommonMethods.formatDoubleToString(
                        CommonMethods.roundDecimal(appliedCashDisAmt,
                                mainApp.getPrincipleParameters().getDecimalPlaces()),
                        mainApp.getPrincipleParameters().getDecimalPlaces()));
            }
        }


    }

    @Override
    public int getItemCount() {
        return mArrListPromoAssignedDetails.size();
    }

    /**
     * True when no earlier item shares this item's free-goods status. For example, with types [4,
     * 2, 4, 8], positions 0 and 1 are first of their groups while 2 and 3 are not. Each call
     * rescans from the start of the list.
     */
    private boolean isFirstOfGroup(int position) {
        boolean isFree = mArrListPromoAssignedDetails.get(position).getPromotionTypeCode() == 4;
        for (int i = 0; i < position; i++) {
            if ((mArrListPromoAssignedDetails.get(i).getPromotionTypeCode() == 4) == isFree) {
                return false;
            }
        }
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPromoQuotaCode, tvPromoDescription, tvPromoApplied, tvPromoActual,tvInsufficientReason;
        public LinearLayout llHeader;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPromoQuotaCode = itemView.findViewById(R.id.tvPromoQuotaCode);
            tvPromoDescription = itemView.findViewById(R.id.tvPromoDescription);
            tvInsufficientReason = itemView.findViewById(R.id.tvInsufficientReason);
            tvPromoApplied = itemView.findViewById(R.id.tvPromoApplied);
            tvPromoActual = itemView.findViewById(R.id.tvPromoActual);
            llHeader = itemView.findViewById(R.id.llHeader);
        }
    }

    /**
     * Pairs each slash-separated quantity with the UOM at the same index and skips parts equal to
     * "0". For example, "2/0/5" with "CS/PK/PC" gives "   2 CS   " followed by a grey comma, then
     * "   5 PC". Any exception, such as a UOM string with fewer parts, is swallowed, and the text
     * built so far is returned.
     */
    public final String getDisplayQtyWithUOM(String promoQuantityDisplayQty, String UOMDisplayQty) {
        String combinedQtyUOM = "";
        try {
            String[] arrPromoQty = promoQuantityDisplayQty.split("/");
            String[] arrUOMDisplayQty = UOMDisplayQty.split("/");
            for (int i = 0; i < arrPromoQty.length; i++) {
                if (!arrPromoQty[i].equals("0")) {
                    combinedQtyUOM = combinedQtyUOM + "   " +arrPromoQty[i] + " " + arrUOMDisplayQty[i] +  "   ";
                    combinedQtyUOM = combinedQtyUOM + "<font color=#595959>" + "," + "</font>";
                }
            }

            if(!combinedQtyUOM.isEmpty()) {
                // The last triple space is the padding after the final UOM, so cutting there
                // removes that padding together with the trailing grey comma.
                int indexOfLastComma = combinedQtyUOM.lastIndexOf("   ");
                combinedQtyUOM = combinedQtyUOM.substring(0,indexOfLastComma);
            }
        } catch (Exception ex) {

        }
        return combinedQtyUOM;
    }

    /**
     * Maps quota codes 1 to 4 to route, customer, location and cap messages. Null or empty input
     * returns an empty string. Codes must be bare integers, because Integer.parseInt throws on
     * anything else, including surrounding spaces.
     */
    public final String getInsufficientReason(String insufficientQuotaTypes) {
        String reason = "";

        if (insufficientQuotaTypes != null && !insufficientQuotaTypes.isEmpty()) {
            if (insufficientQuotaTypes.contains(",")) {
                String[] codes = insufficientQuotaTypes.split(",");

                // Each recognised code overwrites the previous one, so the last one wins; for
                // example, "1,3" yields the location-quota message, and unknown codes leave the
                // earlier result in place.
                for (int i = 0; i < codes.length; i++) {
                    int code = Integer.parseInt(codes[i]);

                    if (code == 1) {
                        reason = mContext.getResources().getString(R.string.Msg_route_quota);
                    } else if (code == 2) {
                        reason = mContext.getResources().getString(R.string.Msg_customer_quota);
                    } else if (code == 3) {
                        reason = mContext.getResources().getString(R.string.Msg_location_quota);
                    } else if (code == 4) {
                        reason = mContext.getResources().getString(R.string.Msg_cap_quota);
                    }
                }
            } else {
                int code = Integer.parseInt(insufficientQuotaTypes);

                if (code == 1) {
                    reason = mContext.getResources().getString(R.string.Msg_route_quota);
                } else if (code == 2) {
                    reason = mContext.getResources().getString(R.string.Msg_customer_quota);
                } else if (code == 3) {
                    reason = mContext.getResources().getString(R.string.Msg_location_quota);
                } else if (code == 4) {
                    reason = mContext.getResources().getString(R.string.Msg_cap_quota);
                }
            }
        }

        return reason;
    }
}
