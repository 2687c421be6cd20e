/*
 * Shows a list of bitmaps as image rows and reports a tapped row to the listener as the whole list
 * plus the position. The list is kept by reference, not copied, so changes the caller makes show
 * once the RecyclerView is notified.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

import java.util.ArrayList;

public class OutletImagesHVAdapter extends RecyclerView.Adapter<OutletImagesHVAdapter.ViewHolder>{

    public final Interfaces.IRVOutletImagesClickListener listener;
    public ArrayList<Bitmap> bitmapArrayList;

    public OutletImagesHVAdapter(ArrayList<Bitmap> arralistBitmap, Interfaces.IRVOutletImagesClickListener Listener) {
        this.listener = Listener;
        this.bitmapArrayList = arralistBitmap;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imOutletRow;

        public ViewHolder(View rootView) {
            super(rootView);
            imOutletRow = rootView.findViewById(R.id.imOutletRow);
        }

        /**
         * Called on every bind so the handler captures the row's current position.
         */
        public void onItemClick(final Interfaces.IRVOutletImagesClickListener listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                        listener.onItemClick(bitmapArrayList, position);
                }
            });
        }

    }

    @NonNull
    @Override
    public OutletImagesHVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = null;
        try {
            XnappLog.logWrite("onCreateViewHolder - OutletImagesHVAdapter", "POEnrollmentActivity", 2, "NAV", false);
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_outlet_images, viewGroup, false);
        } catch (Exception es) {
            XnappLog.logException("onCreateViewHolder : OutletImagesHVAdapter", es, "POEnrollmentActivity");
        }

        return new OutletImagesHVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OutletImagesHVAdapter.ViewHolder viewholder, int position) {
        try {
            XnappLog.logWrite("onBindViewHolder - OutletImagesHVAdapter", "POEnrollmentActivity", 2, "NAV", false);
            // An out-of-range position or a null bitmap list throws here; the catch logs it and
            // the row keeps whatever image it had before.
            viewholder.imOutletRow.setImageBitmap(bitmapArrayList.get(position));
            viewholder.onItemClick(listener, position);
        } catch (Exception es) {
            XnappLog.logException("onBindViewHolder : OutletImagesHVAdapter", es, "POEnrollmentActivity");
        }
    }

    @Override
    public int getItemCount() {
        return bitmapArrayList.size();
    }

}
