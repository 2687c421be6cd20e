/*
 * Lists customer wallet transactions, binding each CustomerWalletDetails entry from a
 * caller-supplied list into a row. Each row shows the date, an earned or redeemed label, the
 * reference number, a signed point total and an invoice or gift line. A transaction type of 0 is
 * shown as earned in green; any other value is shown as redeemed in red. Redeemed rows also open a
 * dialog with the gift's reference, ID, unit points, description and image.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.CustomerWalletDetails;

import java.util.ArrayList;

public class LoyaltyPointAdapter extends RecyclerView.Adapter<LoyaltyPointAdapter.ViewHolder> {

    public Context mContext;
    /**
     * The caller's list object itself; getItemCount and binding read its current contents each
     * time.
     */
    public ArrayList<CustomerWalletDetails> marrArrayLstNotification;

    public LoyaltyPointAdapter(Context context, ArrayList<CustomerWalletDetails> arrOrdDetailsLst){
        this.mContext=context;
        this.marrArrayLstNotification=arrOrdDetailsLst;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_transaction_row,parent,false));
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, so rows have no stable ids of their own.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        try {
            final CustomerWalletDetails loyaltyDetails = marrArrayLstNotification.get(position);

            // Only the day, abbreviated month and year are shown, formatted by
            // CommonMethods.convertDateToStr with this pattern.
            viewHolder.tvTrDateTime.setText(CommonMethods.convertDateToStr(loyaltyDetails.getTransactionDate(), "dd MMM yyyy"));

            viewHolder.tvTrType.setText(loyaltyDetails.getTransactionType() == 0 ? mContext.getResources().getString(R.string.LblText_Earned) :
                    mContext.getResources().getString(R.string.LblText_Reedemed));

            // An empty reference number blanks the line instead of showing the label alone.
            viewHolder.tvTranId.setText(loyaltyDetails.getTransactionReferenceNo().isEmpty() ? "" :
                    mContext.getResources().getString(R.string.LblText_TransId)+" "+loyaltyDetails.getTransactionReferenceNo());

            if (loyaltyDetails.getTransactionType() == 0) {
                // The row total is unit points times gift quantity, prefixed with a plus sign. For
                // example, 25 points and quantity 2 show "+" followed by the product 50, in
                // whatever numeric form the getters return.
                viewHolder.tvLPoint.setText("+" + (loyaltyDetails.getLoyaltyPoint()*loyaltyDetails.getGiftQuantity()));
                viewHolder.tvTrType.setTextColor(mContext.getResources().getColor(R.color.txt_green));
                viewHolder.tvDot.setBackgroundResource(R.drawable.green_dot);
                // For earned rows, the invoice line is made visible only when an invoice reference
                // exists; otherwise its visibility stays as the layout or a previous binding left
                // it.
                if (!loyaltyDetails.getInvoiceReferenceNo().isEmpty()) {
                    viewHolder.tvTrInvoiceNo.setVisibility(View.VISIBLE);
                    viewHolder.tvTrInvoiceNo.setText(loyaltyDetails.getInvoiceReferenceNo());
                }
            } else {
                // Redeemed totals use the same product with a minus sign.
                viewHolder.tvLPoint.setText("-" + (loyaltyDetails.getLoyaltyPoint()*loyaltyDetails.getGiftQuantity()));
                viewHolder.tvTrType.setTextColor(mContext.getResources().getColor(R.color.txt_red));
                viewHolder.tvDot.setBackgroundResource(R.drawable.red_dot);
                viewHolder.tvTrInvoiceNo.setVisibility(View.VISIBLE);
                viewHolder.tvTrInvoiceNo.setText("GiftID - "+loyaltyDetails.getGiftID() + " : "+loyaltyDetails.getGiftDescription());
                // Only redeemed rows get a tap handler, which opens the details dialog for this
                // entry.
                viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(loyaltyDetails);
                    }
                });
            }

        }catch (Exception ex){
            // A binding error is logged, and the row keeps whatever was set before the failure.
            XnappLog.logException("onBindViewHolder",ex,"LoyaltyPoint");

        }

    }

    @Override
    public int getItemCount() {
        int arrlistcount = marrArrayLstNotification.size();
        return arrlistcount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tvTrDateTime, tvTrType, tvLPoint,tvTrInvoiceNo,tvTranId,tvDot;
        public LinearLayout llMain;

        public ViewHolder(View view) {
            super(view);
            tvTrDateTime = (TextView) view.findViewById(R.id.tvTransactionDateTime);
            tvTrType = (TextView) view.findViewById(R.id.tvTransactionType);
            tvLPoint = (TextView) view.findViewById(R.id.tvTransactionAmount);
            tvTrInvoiceNo = (TextView) view.findViewById(R.id.tvInvoiceNo);
            tvTranId = (TextView) view.findViewById(R.id.tvTransID);
            tvDot = (TextView) view.findViewById(R.id.tvDot);
            llMain = (LinearLayout) view.findViewById(R.id.llMain);
        }

    }

    /**
     * Builds a dialog from dlg_loyalty_details for one redeemed entry. Its points field shows the
     * unit LoyaltyPoint, not the multiplied total shown in the row.
     */
    public final void showDialog(CustomerWalletDetails wallet){
        try{
            AlertDialog dialog;
            // Inflated with no parent because the view is handed to the dialog, which lays it out.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_loyalty_details,null);
            TextView tvTranId = (TextView) view.findViewById(R.id.tvTransId);
            tvTranId.setText(wallet.getTransactionReferenceNo().isEmpty() ? "" : wallet.getTransactionReferenceNo());

            TextView tvGiftId = (TextView) view.findViewById(R.id.tvGiftId);
            tvGiftId.setText(String.valueOf(wallet.getGiftID()));

            TextView tvPoints = (TextView) view.findViewById(R.id.tvNoOfPnts);
            tvPoints.setText(String.valueOf(wallet.getLoyaltyPoint()));

            TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvDesc.setText(String.valueOf(wallet.getGiftDescription()));

            ImageView ivGiftImg = (ImageView) view.findViewById(R.id.ivLoyaltyImage);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.category_default);

            // The placeholder shows until the gift image loads; no cache signature is set, so
            // Glide's usual URL-keyed caching applies.
            Glide.with(mContext)
                    .load(wallet.getGiftImageURL())
                    .apply(requestOptions)
                    .into(ivGiftImg);

            // A new dialog is built on every tap, and its view is set before show.
            dialog = new AlertDialog.Builder(mContext).create();
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog.setView(view);
            dialog.show();

        }catch (Exception ex){
            // Any failure while building the dialog is logged, and no dialog appears.
            XnappLog.logException("showDialog: ",ex,"LoyaltyPoints");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes every row its own type, so RecyclerView
        // only reuses a holder for the same position.
        return position;
    }

}
