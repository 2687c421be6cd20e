/*
 * Shows product hierarchy entries from a database cursor as clickable rows, each with an image, a
 * localized name and an item-count badge. onBindViewHolder receives a cursor and reads the row's
 * columns by name; the language in AppConfig picks which name column is used.
 * runQueryOnBackgroundThread builds a new cursor for a search text through DbOrderTransaction.
 * Clicks go back to the caller through the listener, with the cursor and the row position.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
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
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class OrderHierarchyCursorListAdapter extends CursorRecyclerViewAdapter<OrderHierarchyCursorListAdapter.ViewHolder> {

    public Context mContext;
    /**
     * Receives row clicks; it is set once and shared by every row.
     */
    public final Interfaces.IRecyclerViewItemClickWithCursor listener;
    public XnappSelfieMain mainApp;

    public OrderHierarchyCursorListAdapter(Context context, Cursor cursor, int flags, Interfaces.IRecyclerViewItemClickWithCursor listener) {
        super(context, cursor, flags);
        mContext = context;
        mainApp = XnappSelfieMain.getInstance();
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_hierarchylist_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor, int position) {

        // A null or empty language, or English in any case, reads Hierarchy_Name; every other
        // language reads Hierarchy_NameA. The choice is made again on each bind, so a language
        // change shows on the next bind.
        final String sFieldName;
        if (AppConfig.language == null || AppConfig.language.length() == 0
                || AppConfig.language.equalsIgnoreCase("English")) {
            sFieldName = "Hierarchy_Name";
        } else
            sFieldName = "Hierarchy_NameA";

        // A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (cursor.getInt(cursor.getColumnIndex("ItemCount")) > 0) {
            holder.tvHierarchyQty.setVisibility(View.VISIBLE);
            holder.tvHierarchyQty.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("ItemCount"))));
        } else
            holder.tvHierarchyQty.setVisibility(View.INVISIBLE);

        // A null or empty image path skips Glide and falls back to the default category drawable.
        String sLocalImagePath = cursor.getString(cursor.getColumnIndex("ImageURL"));
        int DefaultImageId = R.drawable.category_default;

        if (sLocalImagePath != null && sLocalImagePath.length() > 0) {

            // A row named "All" (any case) uses a different placeholder while its image loads.
            if (cursor.getString(cursor.getColumnIndex(sFieldName)).equalsIgnoreCase("All"))
                DefaultImageId = R.drawable.all_products;

            RequestOptions reqOptions = new RequestOptions();
            reqOptions.placeholder(DefaultImageId);
            // Using the modification time as the cache signature makes Glide treat a changed
            // timestamp as a new image. An updated file at the same path is then reloaded instead
            // of served from cache.
            reqOptions.signature(new ObjectKey(cursor.getString(cursor.getColumnIndex("ModifiedDateTime"))));
            Glide.with(mContext).load(sLocalImagePath).apply(reqOptions).into(holder.ivCatogary);
        } else
            holder.ivCatogary.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));

        // Set on every bind so a recycled row starts from the same state.
        holder.llmain.setVisibility(View.VISIBLE);
        holder.tvHierarchyCode.setVisibility(View.GONE);

        // The "All" entry shows the localized string resource instead of the raw database value.
        if (cursor.getString(cursor.getColumnIndex(sFieldName)).equalsIgnoreCase("All"))
            holder.tvHierarchyDescription.setText(mContext.getResources().getString(R.string.LbTxt_All));
        else
            holder.tvHierarchyDescription.setText(cursor.getString(cursor.getColumnIndex(sFieldName)));

        // The code view is hidden above, but it still gets the parent code and its own code joined
        // with no separator, e.g. "A1" and "07" give "A107".
        holder.tvHierarchyCode.setText(cursor.getString(cursor.getColumnIndex("Parent_Hierarchy_Code")) + cursor.getString(cursor.getColumnIndex("Hierarchy_Code")));
        CommonMethods.setViewBackgroud(mContext, holder.tvHierarchyQty, R.color.txt_blue);

        // Sets the click handler again on each bind, so the listener gets this bind's cursor and
        // position.
        holder.onItemClick(cursor, listener, position);

    }

    public Cursor runQueryOnBackgroundThread(CharSequence constraint, int iHierarchyDefinitionId) {
        // toString is called on the constraint, so a null constraint throws. An empty parent code
        // is passed here, while the brand adapter's query forwards one.
        return DbOrderTransaction.getHierarchyList(mainApp.getDistributorId(), iHierarchyDefinitionId, "", constraint.toString(), null, 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvHierarchyCode, tvHierarchyDescription, tvHierarchyQty;
        public ImageView ivCatogary;
        public LinearLayout llmain;

        public ViewHolder(View itemView) {
            super(itemView);

            tvHierarchyCode = (TextView) itemView.findViewById(R.id.tvHierarchyCode);
            tvHierarchyDescription = (TextView) itemView.findViewById(R.id.tvHierarchyDescription);
            tvHierarchyQty = (TextView) itemView.findViewById(R.id.tvHierarchyQty);
            ivCatogary = (ImageView) itemView.findViewById(R.id.ivCatogary);
            llmain = (LinearLayout) itemView.findViewById(R.id.llmain);

            // The badge background is set here once per inflated row, and again on each bind.
            CommonMethods.setViewBackgroud(mContext, tvHierarchyQty, R.color.txt_blue);
        }

        /**
         * Captures the cursor object and position at bind time; a click passes both to the
         * listener unchanged.
         */
        public void onItemClick(final Cursor data, final Interfaces.IRecyclerViewItemClickWithCursor listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onItemClick(data,  position);
                }
            });
        }
    }
}
