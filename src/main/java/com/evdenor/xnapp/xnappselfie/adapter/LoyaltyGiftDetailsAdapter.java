/*
 * Binds gift rows from a database cursor into a RecyclerView list. Each row shows a description, a
 * thumbnail, a points cost and a quantity stepper. Row state comes from the cursor columns, from
 * the static currPoints and dRedeemPoint fields on LoyaltyGiftDetailsActivity, and from that
 * activity's list of chosen gifts, which sets the starting quantity. Stepper changes and taps on
 * the image or the "more" text go to the listener along with the bound cursor and position. The
 * context must be a LoyaltyGiftDetailsActivity, because binding casts it to reach that list.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.LoyaltyGiftDetailsActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.LoyaltyPointDetails;

public class LoyaltyGiftDetailsAdapter extends CursorRecyclerViewAdapter<LoyaltyGiftDetailsAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Receives quantity changes through onItemClick, and image or "more" taps through
     * onImageClick.
     */
    public final Interfaces.ICallLoyalyGiftImgClick listener ;

    public LoyaltyGiftDetailsAdapter(Context context, Cursor cursor,Interfaces.ICallLoyalyGiftImgClick listener,int flag) {
        super(context, cursor,flag);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final Cursor cursor,final int position) {
        try {
            String thumbnail_giftImgURL = cursor.getString(cursor.getColumnIndex("Thumbnail_GiftImageURL"));
            String strGiftDescription = cursor.getString(cursor.getColumnIndex("GiftDescription"));
            double dGiftPoints = cursor.getDouble(cursor.getColumnIndex("GiftPoints"));
            // A gift costing more than the current points hides the stepper and shows its cost in
            // red. For example, a cost of 500 against 300 points takes this branch. INVISIBLE
            // keeps the stepper's space, so the row layout does not shift.
            if(dGiftPoints>LoyaltyGiftDetailsActivity.currPoints){
                viewHolder.llIncreDecreQty.setVisibility(View.INVISIBLE);
                viewHolder.tvGiftPoints.setText(String.valueOf(dGiftPoints));
                viewHolder.tvGiftPoints.setTextColor(mContext.getResources().getColor(R.color.txt_red));
            }else {
                viewHolder.llIncreDecreQty.setVisibility(View.VISIBLE);
                viewHolder.tvGiftPoints.setText(String.valueOf(dGiftPoints));
                // Rows are recycled, so the color a row had before any red was applied must be put
                // back here.
                viewHolder.tvGiftPoints.setTextColor(viewHolder.defaultPointsColor);
            }
            // The quantity starts at 0 and takes the qty of the matching GiftID from the
            // activity's list. If that list holds the same GiftID twice, the last match wins.
            int iQty = 0;
            for (LoyaltyPointDetails loyaltyPointDetails : ((LoyaltyGiftDetailsActivity) mContext).arrayLstProductDetails) {
                if (loyaltyPointDetails.getGiftID() == cursor.getInt(cursor.getColumnIndex("GiftID")))
                    iQty = loyaltyPointDetails.getQty();
            }
            setValue(viewHolder, iQty);
            viewHolder.tvGiftDesc.setText(strGiftDescription);
            viewHolder.ivGiftImageURL.setAdjustViewBounds(true);
            viewHolder.ivGiftImageURL.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // When there is no thumbnail URL, the default banner is shown instead of a Glide load.
            if (thumbnail_giftImgURL != null) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.category_default);
                String strmodifiedDateTime = cursor.getString(cursor.getColumnIndex("ModifiedDateTime"));
                // Keying Glide's cache on ModifiedDateTime means a changed modified time fetches
                // the image again rather than reusing the cached copy.
                ObjectKey strSignature = new ObjectKey(strmodifiedDateTime);
                requestOptions.signature(strSignature);
                Glide.with(mContext).load(thumbnail_giftImgURL)
                        .apply(requestOptions)
                        .into(viewHolder.ivGiftImageURL);

            } else {
                viewHolder.ivGiftImageURL.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ic_default_banner));
            }

            viewHolder.btnIncrement.setOnClickListener(new View.OnClickListener() {
                int iQty;

                @Override
                public void onClick(View view) {
                    try {
                        // The current quantity is parsed back from the text shown in the row. If
                        // that text is not a number, the catch below logs the error and nothing
                        // changes.
                        iQty = Integer.valueOf(viewHolder.tvQty.getText().toString());
                        iQty = iQty + 1;
                        // Adding one more unit must not push the redeemed total past the current
                        // points. For example, redeemed 400 plus a cost of 150 gives 550, which
                        // exceeds 500, so only the toast shows. This handler reads dRedeemPoint
                        // but never updates it.
                        if((LoyaltyGiftDetailsActivity.dRedeemPoint+ Double.valueOf(viewHolder.tvGiftPoints.getText().toString()))> LoyaltyGiftDetailsActivity.currPoints){
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.LblText_Points_Exceed),Toast.LENGTH_LONG).show();
                        }else {
                            setValue(viewHolder, iQty);
                            // The listener gets the cursor and position captured when the row was
                            // bound.
                            listener.onItemClick(cursor,iQty,position);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("getItemQuantity", ex, "LoyaltyGiftDetailsAdapter");
                    }
                }
            });
            viewHolder.btnDecrement.setOnClickListener(new View.OnClickListener() {
                int iQty;

                @Override
                public void onClick(View view) {
                    try {
                        iQty = Integer.valueOf(viewHolder.tvQty.getText().toString());
                        iQty = iQty - 1;
                        // Stops at zero: pressing minus at 0 gives -1, which returns without
                        // touching the text or the listener.
                        if (iQty < 0)
                            return;
                        setValue(viewHolder, iQty);
                        listener.onItemClick(cursor,iQty,position);
                    } catch (Exception ex) {
                        XnappLog.logException("getItemQuantity", ex, "LoyaltyGiftDetailsAdapter");
                    }
                }
            });

            viewHolder.ivGiftImageURL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(cursor,position);
                }
            });
            viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(cursor,position);
                }
            });
            // The "more" text appears only for descriptions longer than 50 characters; both it and
            // the image open the same listener call.
            if(viewHolder.tvGiftDesc.getText().length()>50){
                viewHolder.llMoreTxt.setVisibility(View.VISIBLE);
                viewHolder.tvMore.setText(mContext.getResources().getString(R.string.LblText_More));

            }

        }catch (Exception ex){
            // Any failure while binding is logged, and the row keeps whatever it had set up to
            // that point.
            XnappLog.logException("OnBindViewHolder",ex,"LoyaltyGiftDetailsAdapter");
        }

    }

    /**
     * The only place that writes the quantity text, which both stepper handlers later parse back.
     */
    public final void setValue(ViewHolder viewHolder, int qty) {
        viewHolder.tvQty.setText(Integer.toString(qty));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_row_redeem_now,parent,false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

       public TextView tvGiftDesc,tvGiftPoints,tvMore;
       public TextView tvQty;
       public Button btnIncrement,btnDecrement;
       public ImageView ivGiftImageURL;
       public LinearLayout llIncreDecreQty,llMoreTxt;
       /**
        * Captured in the constructor before any red is applied, so it holds the layout's own
        * color.
        */
       private ColorStateList defaultPointsColor;

        public ViewHolder(View view){
            super(view);
            tvGiftDesc = view.findViewById(R.id.tv_itemDescription);
            ivGiftImageURL = view.findViewById(R.id.ivGiftImg);
            tvGiftPoints = view.findViewById(R.id.tvGiftPoints);
            defaultPointsColor = tvGiftPoints.getTextColors();
            tvMore=view.findViewById(R.id.tvMoreTxt);
            tvQty=view.findViewById(R.id.tvQty);
            btnIncrement=view.findViewById(R.id.btnIncrement);
            btnDecrement=view.findViewById(R.id.btnDecrement);
            llIncreDecreQty = view.findViewById(R.id.llIncreDecreQty);
            llMoreTxt=view.findViewById(R.id.llMoreTxt);
        }

    }
}
