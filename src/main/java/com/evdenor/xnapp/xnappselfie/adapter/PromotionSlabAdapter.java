/*
 * Lists the slab rows of one promotion from a database cursor, each row as a sentence built from
 * message templates. For each row, onBindViewHolder reads the amount and the low and high range
 * columns. setDynamicDesc then loads the templates matching the promotion's range basis and type,
 * adjusts the quantity for unit and pro-rata settings, and fills the placeholders with bold
 * values. The result is shown as HTML.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

public class PromotionSlabAdapter extends CursorRecyclerViewAdapter<PromotionSlabAdapter.ViewHolder> {
    public PromotionDetails promotionDetails;
    public Context mContext;

    public PromotionSlabAdapter(Context context, Cursor cursor, PromotionDetails promotionDetails) {
        super(context, cursor, 0);
        this.mContext = context;
        this.promotionDetails = promotionDetails;
    }

    @Override
    public PromotionSlabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promo_slab_row, parent, false);

        return new PromotionSlabAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PromotionSlabAdapter.ViewHolder holder, Cursor cursor, int position) {
        try {
            double assignedQty, forEach, disQualifyQty;

            // If a column read throws, the exception is only logged and the recycled row keeps its
            // previous text.
            assignedQty = cursor.getDouble(cursor.getColumnIndex("PromotionAmount"));
            forEach = cursor.getDouble(cursor.getColumnIndex("RangeLow"));
            disQualifyQty = cursor.getDouble(cursor.getColumnIndex("RangeHigh"));

            // The call passes RangeLow before PromotionAmount, so inside setDynamicDesc the
            // assignedQty parameter holds RangeLow and forEach holds PromotionAmount.
            holder.tvContent.setText(Html.fromHtml(setDynamicDesc(promotionDetails, forEach, assignedQty, disQualifyQty)));
        } catch (Exception e) {
            XnappLog.logException("setPromoSlab", e, mContext.getClass().getSimpleName());
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public final String setDynamicDesc(PromotionDetails promoDetails, double assignedQty, double forEach, double disQualifyQty) {
        String desc = "";
        Cursor cursor = null;

        try {
            double[] highestNumerator;

            // Element 0 divided by element 1 is the unit ratio used below when values are shown
            // for the highest unit of measure.
            highestNumerator = CommonMethods.getHighestNumerator(promoDetails.getQualificationGroup());

            int rangeBasis = -1, msgType = -1;

            // Range basis 1 or 2 selects template group 5 or 6. Any other basis leaves -1, and the
            // method then returns an empty string.
            if (promoDetails.getRangeBasis() == 1)
                rangeBasis = 5;
            else if (promoDetails.getRangeBasis() == 2)
                rangeBasis = 6;

            // The switch default means msgType never stays -1, so only rangeBasis can make the
            // check below fail.
            switch (promoDetails.getPromotionTypeCode()) {
                case 1:
                    msgType = 7;
                    break;
                case 2:
                    msgType = 8;
                    break;
                case 4:
                    msgType = 9;
                    break;
                default:
                    msgType = 11;
                    break;
            }

            if (rangeBasis != -1 && msgType != -1) {
                cursor = DbOrderTransaction.getPromoItemMsgFormat(rangeBasis, msgType);

                // Every template row is appended with a leading space, so a non-empty result
                // starts with a space.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        @SuppressLint("Range") String msgFormat = cursor.getString(cursor.getColumnIndex("MessageFormat"));

                        if (msgFormat != null)
                            desc += " " + msgFormat;

                    } while (cursor.moveToNext());
                }

                // For type 1 with pro-rata not "N" and range basis 1, the value is either scaled
                // by the unit ratio and rounded to whole units, or multiplied by assignedQty.
                // Example: forEach 2 with ratio 12/1 gives 24.
                if (promoDetails.getPromotionTypeCode() == 1 && !promoDetails.getProRata().equalsIgnoreCase("N") && promoDetails.getRangeBasis() == 1) {
                    if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1)
                        forEach = CommonMethods.roundDecimal(forEach * (highestNumerator[0] / highestNumerator[1]), 0);
                    else
                        forEach = forEach * assignedQty;
                } else {
                    // In all other cases forEach changes only when the promotion's own for-each
                    // value is positive. Example: assignedQty 10, for-each 5 and forEach 1 give
                    // (10 / 5) × 1 = 2.
                    if (promoDetails.getForEach() > 0) {
                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1)
                            forEach = CommonMethods.roundDecimal(forEach * (highestNumerator[0] / highestNumerator[1]), 0);
                        else
                            forEach = (assignedQty / promoDetails.getForEach()) * forEach;
                    }
                }

                // Type 4 values round up only when the fraction is at least 0.96; otherwise they
                // are truncated. Example: 2.97 goes to getRoundedValue with 0 places, while 2.5
                // becomes 2.
                if (promoDetails.getPromotionTypeCode() == 4) {
                    if ((forEach - (Math.floor(forEach))) >= 0.96)
                        forEach = CommonMethods.getRoundedValue(forEach, 0);
                    else
                        forEach = (int) forEach;
                }

                // The placeholders take the bold quantities, currency symbol and units; ASN uses
                // forEach after the adjustments above.
                desc = desc.replace("<QFN>", "<b>" + CommonMethods.convertDoubleToStrTrimZero(assignedQty, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()) + "</b>");
                desc = desc.replace("<CS>", "<b>" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + "</b>");
                desc = desc.replace("<QUOM>", "<b>" + promoDetails.getQualificationUOM() + "</b>");
                desc = desc.replace("<ASN>", "<b>" + CommonMethods.convertDoubleToStrTrimZero(forEach, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()) + "</b>");
                desc = desc.replace("<AUOM>", "<b>" + promoDetails.getAssignmentUOM() + "</b>");
            }
        } catch (Exception e) {
            XnappLog.logException("setDynamicBanner", e, mContext.getClass().getSimpleName());
        } finally {
            // The template cursor is closed in finally, so it is released even when building the
            // text throws.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return desc;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvPromoSlabDesc);
        }
    }
}
