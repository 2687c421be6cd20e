/*
 * Lists contact-us messages, one row per message, showing its date and text. The adapter keeps the
 * caller's list itself rather than a copy, so changes to that list appear once RecyclerView is
 * notified. Dates arrive as "yyyy-MM-dd HH:mm:ss" strings and are shown as "d MMM yyyy".
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.structure.ContactUsDetails;

import java.util.ArrayList;

/**
 * This Adapter to show all the message history send to Pfriendly or Distributor
 */

public class ContactusAdapter extends RecyclerView.Adapter<ContactusAdapter.ViewHolder> {
    public ArrayList<ContactUsDetails> marrArrayLstContactUs;


    public ContactusAdapter(Context context, ArrayList<ContactUsDetails> arrayListContactUs) {
        // Stored by reference, so row count and contents are read from the caller's list on each
        // call.
        marrArrayLstContactUs = arrayListContactUs;
    }


    @NonNull
    @Override
    public ContactusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating against the parent with attachToRoot false gives the row layout parameters
        // from the RecyclerView while leaving attachment to it.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.contact_us_row, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactusAdapter.ViewHolder holder, final int i) {

        final ContactUsDetails item = marrArrayLstContactUs.get(i);

        // The time part is dropped, and the day is shown without a leading zero, followed by the
        // short month name and the year.
        holder.tvDate.setText(CommonMethods.convertDateFormat(item.getStrDate(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy"));
        holder.tvMsgDesc.setText(item.getStrMessage());

    }

    @Override
    public int getItemCount() {
        return marrArrayLstContactUs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvMsgDesc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvMsgDesc = itemView.findViewById(R.id.tvMsgDesc);
        }
    }
}
