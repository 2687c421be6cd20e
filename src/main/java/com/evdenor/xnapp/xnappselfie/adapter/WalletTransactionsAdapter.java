/*
 * Wallet transaction rows read from a database cursor and shown in the order-history row layout.
 * For each row, the binder reads date, amount, mode, type and invoice number by column name. It
 * then fills the mode label, the invoice reference, an HTML-coloured amount line, the formatted
 * date, and a credit/debit badge. Decimal places come from the app's parameters and the currency
 * symbol from the location details.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.Date;

public class WalletTransactionsAdapter extends CursorRecyclerViewAdapter<WalletTransactionsAdapter.MyViewHolder> {

    public Context mContext;
    public XnappSelfieMain mainApp;

    public WalletTransactionsAdapter(Activity activity, Cursor cursor, int flag, XnappSelfieMain mainApp) {
        // Cursor handling and position tracking are left to the CursorRecyclerViewAdapter base,
        // which passes each row's cursor into the three-argument onBindViewHolder.
        super(activity, cursor, flag);
        mContext = activity;
        this.mainApp = mainApp;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.orderhistory_row, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, Cursor cursor, int position) {

        // The stored text is parsed with the "yyyy-MM-dd" pattern and is later shown as "dd MMM
        // yyyy"; any time part after the date is not part of the pattern.
        Date transactiondate = CommonMethods.convertStrToDate(cursor.getString(cursor.getColumnIndex("TransactionDateTime")),"yyyy-MM-dd");
        // The amount is rounded to the configured number of decimal places here, and the same
        // count is passed again when it is formatted for display.
        double amount = CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("Amount")),mainApp.getPrincipleParameters().getDecimalPlaces());
        int transactionmode = cursor.getInt(cursor.getColumnIndex("TransactionMode"));
        int transactiontype = cursor.getInt(cursor.getColumnIndex("TransactionType"));
        String invoiceno = cursor.getString(cursor.getColumnIndex("InvoiceReferenceNo"));

        // Mode 0 means an invoice; every other value gets the promotion label.
        viewHolder.ordermode.setText(mContext.getString(transactionmode == 0 ? R.string.LblText_Invoice : R.string.LblText_Qps_promotion));
        if(transactionmode == 0)
        {
            // An invoice row with an empty or null reference still shows "()", while a row whose
            // reference is "123" shows "(123)".
            viewHolder.itemCounts.setText("("+(TextUtils.isEmpty(invoiceno)? "" :invoiceno)+")");
        }
        else
        {
            // recycled rows must not keep a previous invoice number
            viewHolder.itemCounts.setText("");
        }
        // The label is built in dark grey and the value in blue, for example "Amount:" followed by
        // the currency symbol, a space, and the formatted amount; Html.fromHtml turns the font
        // tags into coloured spans.
        String getdateNprice = "<font color=#282727>" + mContext.getResources().getString(R.string.LblText_Amount) + ":</font> " + "<font color=#1387e6>" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol()+" " + CommonMethods.formatDoubleToString(amount,mainApp.getPrincipleParameters().getDecimalPlaces()) + "</font>";
        viewHolder.itemTotalVal.setText(Html.fromHtml(getdateNprice));

        viewHolder.itemStatusdate.setText(CommonMethods.convertDateToStr(transactiondate,"dd MMM yyyy"));
        // Type 0 is a credit with an olive badge; any other value is a debit with a red badge.
        viewHolder.itemSatus.setText(mContext.getString(transactiontype == 0 ? R.string.LblText_credit : R.string.LblText_Debit));
        CommonMethods.setViewBackgroud(mContext,viewHolder.itemSatus,transactiontype == 0 ? R.color.background_olive : R.color.bg_red);
    }


    /**
     * The row's text views are looked up once, when the holder is created, and then reused on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ordermode,itemCounts;
        public TextView itemTotalVal;
        public TextView itemSatus;
        public TextView itemStatusdate;


        public MyViewHolder(View itemView) {
            super(itemView);
            ordermode = itemView.findViewById(R.id.tv_orderno);
            itemCounts = itemView.findViewById(R.id.tv_itemCounts);
            itemTotalVal = itemView.findViewById(R.id.tv_ItemBalance);
            itemSatus = itemView.findViewById(R.id.tv_itemSatus);
            itemStatusdate = itemView.findViewById(R.id.tv_itemStatusdate);
        }
    }

}
