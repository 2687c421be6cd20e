/*
 * A list of module names shown as rows, with each tapped row's position reported to a
 * caller-supplied listener. The constructor keeps the array and the listener. Each bind writes one
 * name into the row's text view and sets a click handler that carries that row's position. The row
 * count is the length of the array.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;

public class SupportDetailsAdapter extends RecyclerView.Adapter<SupportDetailsAdapter.ViewHolder> {

    public String[] strArrayModuleName;
    public OnItemClickListener listener = null;

    /**
     * The Context argument is accepted but not stored; rows inflate from the parent view's own
     * context.
     */
    public SupportDetailsAdapter(Context context, String[] strArrayModuleName, OnItemClickListener listener) {
        this.strArrayModuleName = strArrayModuleName;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing false keeps the inflated row detached, because RecyclerView attaches it to the
        // parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.supportdetails_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvModuleName.setText(strArrayModuleName[position]);
        // Rebinding the click handler on every bind matters because holders are recycled: a holder
        // reused for row 5 after showing row 2 must report 5, not 2.
        holder.ItemClick(listener,position);
    }

    @Override
    public int getItemCount() {
        return strArrayModuleName.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvModuleName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvModuleName = itemView.findViewById(R.id.tvModuleName);

        }
        /**
         * Each call replaces the view's previous click listener, so only the most recent bound
         * position is ever reported.
         */
        public void ItemClick(final OnItemClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
