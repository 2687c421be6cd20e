/*
 * Turns each row of a salesman cursor into a list card with a name, an optional description, an
 * optional phone and call button, and a round profile image loaded with Glide. onCreateViewHolder
 * inflates the card and MyViewHolder looks up its child views once. onBindViewHolder reads the
 * current cursor row, fills and shows or hides those views, then passes the same cursor and
 * position to bind. bind attaches the call-icon and image tap handlers that report to the shared
 * listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class SalesmanDetailsAdapter extends CursorRecyclerViewAdapter<SalesmanDetailsAdapter.MyViewHolder> {

    public Context mContext;
    public final Interfaces.ICallSalesmanButtonClick listener;

    public SalesmanDetailsAdapter(Activity context, Cursor cursor, Interfaces.ICallSalesmanButtonClick listener, int flags) {
        super(context, cursor, flags);
        mContext = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.salesman_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final Cursor cursor, int pos) {


        // Columns are looked up by name, so each name used here must be in the cursor's
        // projection. getColumnIndex gives -1 for an unknown name and getString fails on it.
        String salesmanimageurl = cursor.getString(cursor
                .getColumnIndex("SalesmanImageURL"));
        String Name = null;
        String description = null;
        String Phone = cursor.getString(cursor
                .getColumnIndex("Phone"));


        // Use the alternate-language columns unless the app language is English
        if (AppConfig.language != null && AppConfig.language.length() != 0
                && !AppConfig.language.equalsIgnoreCase("English")) {
            Name = cursor.getString(cursor
                    .getColumnIndex("SalesmanNameA"));

            description = cursor.getString(cursor
                    .getColumnIndex("SalesmanDescriptionA"));

        } else {
            Name = cursor.getString(cursor
                    .getColumnIndex("SalesmanName"));

            description = cursor.getString(cursor
                    .getColumnIndex("SalesmanDescription"));

        }

        // TextUtils.isEmpty treats null as empty, so a null column value is shown as an empty
        // string instead of being passed to setText.
        holder.tvName.setText(TextUtils.isEmpty(Name) ? "" : Name);
        holder.tvDescription.setText(TextUtils.isEmpty(description) ? "" : description);

        // Holders are recycled, so both branches set visibility explicitly. Otherwise a
        // description hidden for one row would stay hidden for the next row bound to this holder.
        if(TextUtils.isEmpty(description)) {
            holder.tvDescription.setVisibility(View.GONE);
        } else {
            holder.tvDescription.setVisibility(View.VISIBLE);
        }


        // For example, a Phone of "" hides the number and call icon and makes the call area
        // transparent, while "12345" shows both on the green background. The tvPhone text is only
        // replaced when a number is present.
        if (!TextUtils.isEmpty(Phone)) {
            holder.tvPhone.setText(Phone);
            holder.tvPhone.setVisibility(View.VISIBLE);
            holder.imgCall.setVisibility(View.VISIBLE);
            holder.llCall.setBackgroundColor(mContext.getResources().getColor(R.color.txt_green));
        } else {
            holder.tvPhone.setVisibility(View.GONE);
            holder.imgCall.setVisibility(View.GONE);
            holder.llCall.setBackgroundColor(Color.TRANSPARENT);
        }


        if (!TextUtils.isEmpty(salesmanimageurl)) {
            // The ModifiedDateTime column becomes part of Glide's cache signature. When a row's
            // modified time changes, the same URL is loaded again instead of being served from
            // cache.
            Glide.with(mContext).
                    load(salesmanimageurl).
                    apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.default_profile))
                    .apply(RequestOptions.signatureOf(new ObjectKey(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")))))
                    .into(holder.imgProfile);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an image
            // from an earlier row cannot replace the default picture set next.
            Glide.with(mContext).clear(holder.imgProfile);
            holder.imgProfile.setImageResource(R.drawable.default_profile);
        }


        // The handlers are attached again on every bind, so they carry the cursor object and the
        // pos value of this bind, not those of the holder's previous row.
        holder.bind(cursor, listener, pos);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPhone, tvName, tvDescription;
        public ImageView imgProfile, imgCall;
        public LinearLayout llCall;

        public MyViewHolder(final View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            imgProfile = (ImageView) view.findViewById(R.id.imgProfile);
            imgCall = (ImageView) view.findViewById(R.id.imgCall);
            llCall = view.findViewById(R.id.llCall);
        }

        /**
         * Replaces both click listeners each time it is called. The call icon reports to
         * onItemCallButtonClick and the profile image to onImageClickClick, each with the same
         * cursor and position.
         */
        public void bind(final Cursor item, final Interfaces.ICallSalesmanButtonClick listener, final int position) {
            imgCall.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onItemCallButtonClick(item, position);
                }
            });

            imgProfile.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onImageClickClick(item, position);
                }
            });
        }
    }
}
