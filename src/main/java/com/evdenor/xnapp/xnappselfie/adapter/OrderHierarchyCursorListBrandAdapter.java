/*
 * Shows brand-level hierarchy entries from a cursor as square image tiles, each just under half
 * the screen width, with a localized name and an alternating border. onBindViewHolder reads the
 * row's columns by name and picks the name column from the AppConfig language. It then loads the
 * image through Glide and wires a click that passes the cursor and position to the caller's
 * OrderHierarchyItemClickListener. runQueryOnBackgroundThread fetches a new cursor for a search
 * text under a given parent hierarchy code.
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
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;

public class OrderHierarchyCursorListBrandAdapter extends CursorRecyclerViewAdapter<OrderHierarchyCursorListBrandAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Receives tile clicks; it is set once and shared by every tile.
     */
    public final OrderHierarchyItemClickListener listener;
    public XnappSelfieMain mainApp;

    public OrderHierarchyCursorListBrandAdapter(Context mContext, Cursor cursor, int flags, OrderHierarchyItemClickListener listener) {
        super(mContext, cursor, flags);
        this.mContext = mContext;
        mainApp = XnappSelfieMain.getInstance();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor, int position) {
        // Any exception while reading columns or loading the image is logged, and the tile is left
        // as far as binding got.
        try {
            final String sFieldName;
            // Same rule as the category list: a null or empty language, or English in any case,
            // reads Hierarchy_Name, and any other language reads Hierarchy_NameA.
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("ENGLISH")) {
                sFieldName = "Hierarchy_Name";
            } else
                sFieldName = "Hierarchy_NameA";

            String sLocalImagePath = cursor.getString(cursor.getColumnIndex("ImageURL"));
            viewHolder.ivCatogaryBrand.setVisibility(View.VISIBLE);
            // Alternate rows get the side border
            if ((position + 1) % 2 == 0) {
                // Position 1 gives (1 + 1) % 2 == 0, so odd positions clear the background.
                // Positions 0, 2, 4 and so on take the border drawable.
                viewHolder.llBrand.setBackgroundResource(0);
            } else {
                viewHolder.llBrand.setBackgroundResource(R.drawable.onside_border);
            }
            // Width and height get the same value, so the image is square. With a screen width of
            // 1080, both become 1080 / 2 - 10 = 530. The layout params are changed in place before
            // Glide loads into the view.
            viewHolder.ivCatogaryBrand.getLayoutParams().width = CommonMethods.getScreenWidth(mContext) / 2 - 10;
            viewHolder.ivCatogaryBrand.getLayoutParams().height = CommonMethods.getScreenWidth(mContext) / 2 - 10;
            int DefaultImageId = R.drawable.category_default;
            // A null or empty path skips Glide and shows the default category drawable. A row
            // named "All" gets a different placeholder while loading.
            if (sLocalImagePath != null && sLocalImagePath.length() > 0) {
                if (cursor.getString(cursor.getColumnIndex(sFieldName)).equalsIgnoreCase("All"))
                    DefaultImageId = R.drawable.all_products;

                RequestOptions reqOptions = new RequestOptions();
                reqOptions.placeholder(DefaultImageId);
                // Keying the cache on the modification time makes Glide fetch the image again when
                // that timestamp changes, even if the path is unchanged.
                reqOptions.signature(new ObjectKey(cursor.getString(cursor.getColumnIndex("ModifiedDateTime"))));
                Glide.with(mContext).load(sLocalImagePath).apply(reqOptions).into(viewHolder.ivCatogaryBrand);
            } else
                viewHolder.ivCatogaryBrand.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));

            // The code view is always hidden here and, unlike in the category list, never given
            // text.
            viewHolder.tvBrandCode.setVisibility(View.GONE);
            // The "All" entry shows the all-products string resource instead of the database
            // value.
            if (cursor.getString(cursor.getColumnIndex(sFieldName)).equalsIgnoreCase("All"))
                viewHolder.tvBrandName.setText(mContext.getResources().getString(R.string.LbTxt_AllProducts));
            else
                viewHolder.tvBrandName.setText(cursor.getString(cursor.getColumnIndex(sFieldName)));

            viewHolder.onItemClick(cursor, listener, position);
        } catch (Exception ex) {
            XnappLog.logException("onBindViewHolder", ex, "Brand");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_hierarchylist_brand_row, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Forwards the distributor id, the definition id, the parent hierarchy code and the constraint
     * text to the database query. The constraint must be non-null because toString is called on
     * it.
     */
    public Cursor runQueryOnBackgroundThread(CharSequence constraint, int iHieracyDefinitionId, int iParentHieracyDefinitionId, String sParentHieracyDefinitionCode) {
        return DbOrderTransaction.getHierarchyList(mainApp.getDistributorId(), iHieracyDefinitionId, sParentHieracyDefinitionCode, constraint.toString(), null, 0);
    }

    /**
     * Callback for tile clicks. It receives the cursor object bound to the tile and the tile's
     * position at bind time.
     */
    public interface OrderHierarchyItemClickListener {

        void onItemClick(Cursor data, int position);
    }

    /**
     * Holds the tile's views, looked up once per inflated tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCatogaryBrand;
        public TextView tvBrandCode, tvBrandName;
        public LinearLayout llBrand;


        public ViewHolder(View itemView) {
            super(itemView);

            ivCatogaryBrand = (ImageView) itemView.findViewById(R.id.ivCatogaryBrand);
            tvBrandCode = (TextView) itemView.findViewById(R.id.tvBrandCode);
            tvBrandName = (TextView) itemView.findViewById(R.id.tvBrandName);
            llBrand = (LinearLayout) itemView.findViewById(R.id.llBrand);
        }

        /**
         * Replaces any earlier click handler on the recycled view, so each click reports the
         * position from the latest bind.
         */
        public void onItemClick(final Cursor data, final OrderHierarchyItemClickListener listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onItemClick(data,  position);
                }
            });
        }
    }
}
