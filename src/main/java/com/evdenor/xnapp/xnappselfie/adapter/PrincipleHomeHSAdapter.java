/*
 * Binds Cursor rows into one of three layouts chosen by type and iOrientation. Type 17 gives
 * country rows with an image and a name. Type 6 or orientation 1 gives image tiles, or a single
 * banner when the cursor had exactly one row. Any other case gives a plain text row. The same
 * branch conditions pick the layout in onCreateViewHolder and the field writes in
 * onBindViewHolder, and iItemCount, taken from the cursor at construction, feeds both. A null,
 * empty or "English" AppConfig.language reads the Hierarchy_Name-style columns, and any other
 * value reads the columns ending in "A". A failure while binding is logged and swallowed, and a
 * tap passes the cursor and position to the listener.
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
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

public class PrincipleHomeHSAdapter
        extends
        CursorRecyclerViewAdapter<PrincipleHomeHSAdapter.ViewHolder> {

    public Context mContext = null;

    public final Interfaces.IRecyclerViewItemClickWithCursor listener;
    public int iOrientation;

    /**
     * Counted only in the constructor in the code here, so it reflects the cursor given at
     * creation.
     */
    public int iItemCount = 0;

    public int type;

    /**
     * The cursor must be non-null, because its row count is read right away.
     */
    public PrincipleHomeHSAdapter(Context context, Cursor cursor, int recyclerview, final Interfaces.IRecyclerViewItemClickWithCursor listener, int Orientation, int type) {
        super(context, cursor, recyclerview);
        this.mContext = context;
        this.listener = listener;
        this.iOrientation = Orientation;
        this.type = type;
        iItemCount = cursor.getCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor, int position) {

        try {

            if (type == 17) {

                String strCountryImageURL = cursor.getString(cursor.getColumnIndex("HierarchyImageURL"));
                String strCountryName;
                // A null or empty language counts as English.
                if(AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")){
                    strCountryName = cursor.getString(cursor.getColumnIndex("Hierarchy_Name"));
                } else {
                    strCountryName = cursor.getString(cursor.getColumnIndex("Hierarchy_NameA"));
                }


                // A missing or empty URL shows the default banner directly, and no Glide request
                // is made.
                if (strCountryImageURL == null || strCountryImageURL.equalsIgnoreCase("")) {
                    viewHolder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_banner));
                } else {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_default_banner);
                    Glide.with(mContext).load(strCountryImageURL).apply(options).into(viewHolder.imgCategory);
                }

                viewHolder.txtCategory.setText(strCountryName);


            } else if (type == 6 || iOrientation == 1) {


                String strTagImageUrl = cursor.getString(cursor.getColumnIndex("ImageURL"));
                // With exactly one row, the tile layout is a banner, so the image comes from
                // SearchTagBannerImage instead of ImageURL.
                if (iItemCount == 1) {
                    strTagImageUrl = cursor.getString(cursor.getColumnIndex("SearchTagBannerImage"));
                }
                // Used as the Glide cache signature, so a changed ModifiedDateTime forces a reload
                // instead of a stale cached image.
                String strModifiedDateTime = cursor.getString(cursor.getColumnIndex("ModifiedDateTime"));
                if (strTagImageUrl == null || strTagImageUrl.equalsIgnoreCase("")) {
                    viewHolder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_banner));
                } else {
                    int iTagPlaceholder = R.drawable.ic_default_banner;
                    // This checks the ImageURL column itself, not the URL chosen above, so an
                    // "All" entry gets the all-products placeholder and label even in banner mode.
                    if (cursor.getString(cursor.getColumnIndex("ImageURL")).equalsIgnoreCase("All")) {
                        iTagPlaceholder = R.drawable.all_products;
                        viewHolder.txtGroupName.setVisibility(View.VISIBLE);
                        viewHolder.txtGroupName.setText(mContext.getResources().getString(R.string.LbTxt_AllProducts));
                    } else if (iItemCount != 1) {
                        iTagPlaceholder = R.drawable.category_default;
                    }
                    RequestOptions options = new RequestOptions();
                    options.placeholder(iTagPlaceholder);
                    options.signature(new ObjectKey(strModifiedDateTime));
                    Glide.with(mContext).load(strTagImageUrl).apply(options).into(viewHolder.imgCategory);
                }
                // For example, English with type 6 and several rows reads SearchTagDescription,
                // while orientation 1 with another type reads Hierarchy_Name.
                String strDBColumn;
                if(AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")){
                    strDBColumn = "Hierarchy_Name";
                    if (iItemCount != 1 && type == 6) {
                        strDBColumn = "SearchTagDescription";
                    }
                } else {
                    strDBColumn = "Hierarchy_NameA";
                    if (iItemCount != 1 && type == 6) {
                        strDBColumn = "SearchTagDescriptionA";
                    }
                }

                // A single banner row sets no name text here; only the "All" case above writes a
                // label.
                if (iItemCount != 1) {
                    viewHolder.txtGroupName.setText(cursor.getString(cursor.getColumnIndex(strDBColumn)));

                    if (type != 6) {
                        // This is a two-column grid, so rows at positions 1, 3, 5 and so on get no
                        // border and the others get the one-side border.
                        if ((position + 1) % 2 == 0) {
                            viewHolder.llHSV.setBackgroundResource(0);
                        } else {
                            viewHolder.llHSV.setBackgroundResource(R.drawable.onside_border);
                        }
                        // The image is a square of half the screen width minus 10; a 1080-pixel
                        // screen gives 530 by 530.
                        viewHolder.imgCategory.getLayoutParams().width = (CommonMethods.getScreenWidth(mContext) / 2) - 10;
                        viewHolder.imgCategory.getLayoutParams().height = (CommonMethods.getScreenWidth(mContext) / 2) - 10;
                    } else if (type == 6) {
                        // This is a three-column grid, so positions 2, 5, 8 and so on (the last in
                        // each row) get no border.
                        if ((position + 1) % 3 == 0) {
                            viewHolder.llHSV.setBackgroundResource(0);
                        } else {
                            viewHolder.llHSV.setBackgroundResource(R.drawable.onside_border);
                        }

                        // Width is a third of the screen minus 11 and height a third minus 14; a
                        // 1080-pixel screen gives 349 by 346.
                        viewHolder.imgCategory.getLayoutParams().width = (CommonMethods.getScreenWidth(mContext) / 3) - 11;
                        viewHolder.imgCategory.getLayoutParams().height = (CommonMethods.getScreenWidth(mContext) / 3) - 14;
                    }
                }
            } else {
                String strDBColumn;
                if(AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")){
                    strDBColumn = "Hierarchy_Name";
                } else {
                    strDBColumn = "Hierarchy_NameA";
                }
                String strName = cursor.getString(cursor.getColumnIndex(strDBColumn));
                // A stored "All" name is replaced by the localized all-products label.
                if (strName.equalsIgnoreCase("All")) {
                    strName = mContext.getResources().getString(R.string.LbTxt_AllProducts);
                }
                viewHolder.tvHierarchyDescription.setText(strName);
            }

            viewHolder.onItemClick(cursor, listener, position);


        } catch (Exception e) {
            // The error is logged under "OrderTaking" rather than thrown, so one bad row does not
            // crash the list, but it may be left only partly bound.
            XnappLog.logException("onBindViewHolder", e, "OrderTaking");
        }

    }

    /**
     * viewType is ignored; the layout depends only on the adapter's fixed type, orientation and
     * starting count.
     */
    @Override
    public PrincipleHomeHSAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (type == 17) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_country_category, parent, false);
        } else if (type == 6 || iOrientation == 1) {

            if (iItemCount == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_tile_banner_row, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rv_tile_row, parent, false);
            }
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_row, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * A view missing from the inflated layout stays null, so each bind branch must touch only
     * views that its matching layout provides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvHierarchyDescription, txtGroupName, txtCategory;
        public ImageView imgCategory;
        public LinearLayout llImg;
        public LinearLayout llHSV;

        public ViewHolder(View v) {
            super(v);

            tvHierarchyDescription = (TextView) v.findViewById(R.id.tvHierarchyDescription);
            txtGroupName = (TextView) v.findViewById(R.id.tvGroupName);
            imgCategory = (ImageView) v.findViewById(R.id.imgCategory);
            llImg = (LinearLayout) v.findViewById(R.id.llImg);
            llHSV = (LinearLayout) v.findViewById(R.id.llHSV);
            txtCategory = (TextView) v.findViewById(R.id.tvCategory);
        }

        /**
         * The listener gets the shared cursor itself, not a copy of the row, so it should move the
         * cursor to the given position before reading.
         */
        public void onItemClick(final Cursor cursor, final Interfaces.IRecyclerViewItemClickWithCursor listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    listener.onItemClick(cursor, position);
                }
            });
        }
    }


}
