/*
 * Shows product image thumbnails in a RecyclerView and mirrors the tapped one into a separate
 * enlarged ImageView supplied by the caller. Thumbnails load through Glide with the item
 * modification timestamp as cache signature, or show a default banner for empty URLs.
 * selectedPosition starts at the first image. prevViewHolder holds the holder drawn with the
 * orange border, so a tap can clear that border before marking the new thumbnail.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;

public class InputQtyImageRecyclerAdapter extends RecyclerView.Adapter<InputQtyImageRecyclerAdapter.ViewHolder> {
public String[] strArrayProductImageURL;
public Context mContext;
public boolean isShadow;
public String mstrItemModifiedDateTime;
/**
 * Enlarged view of the selected image
 */
public ImageView enlargedView;
public ViewHolder prevViewHolder;
/**
 * Starts at 0, so the first thumbnail is bordered as soon as it is bound.
 */
public int selectedPosition = 0;

@Override
@NonNull
public InputQtyImageRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageview_pager_item, parent, false);
return new InputQtyImageRecyclerAdapter.ViewHolder(view);
}

@Override
public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
final RequestOptions requestOptions = new RequestOptions();
requestOptions.placeholder(R.drawable.category_default);
// A changed timestamp gives a new signature, so Glide fetches the images instead of reusing cached
// ones.
requestOptions.signature(new ObjectKey(mstrItemModifiedDateTime));

// Entries must be non-null, because only the empty string selects the default banner.
if (!strArrayProductImageURL[position].equalsIgnoreCase("")) {
Glide.with(mContext).load(strArrayProductImageURL[position]).apply(requestOptions).into(holder.mImageView);
} else
holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_banner));

if (isShadow)
holder.mImageView.setBackgroundResource(R.drawable.shadow_bg);

// The border is redrawn from selectedPosition on every bind, so a recycled holder does not keep
// another row's highlight. The bound selected holder also becomes prevViewHolder.
if (position == selectedPosition) {
prevViewHolder = holder;
holder.mainLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_orange_border));
} else {
holder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
}


holder.mImageView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
// Reuses the same options, so the enlarged image gets the same placeholder and cache signature as
// its thumbnail.
Glide.with(mContext).load(strArrayProductImageURL[position]).apply(requestOptions).into(enlargedView);
if (prevViewHolder != null)
prevViewHolder.mainLayout.setBackgroundColor(Color.TRANSPARENT);

holder.mainLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_orange_border));
prevViewHolder = holder;
// Storing the position keeps the border on this image when rows are rebound after scrolling.
selectedPosition = position;
}
});
}

@Override
public int getItemCount() {
return strArrayProductImageURL.length;
}

/**
 * imageView is the enlarged target and must be non-null before any thumbnail is tapped.
 */
public InputQtyImageRecyclerAdapter(Context context, String[] strArrayProductImageURL, String strItemModifiedDateTime, boolean mbIsShadowEnabled, ImageView imageView) {
this.mContext = context;
this.isShadow = mbIsShadowEnabled;
this.strArrayProductImageURL = strArrayProductImageURL;
this.mstrItemModifiedDateTime = strItemModifiedDateTime;
this.enlargedView = imageView;
}

public class ViewHolder extends RecyclerView.ViewHolder {
public ImageView mImageView;
public LinearLayout mainLayout;

public ViewHolder(@NonNull View itemView) {
super(itemView);
mImageView = itemView.findViewById(R.id.ivImageThumbnail);
mainLayout = itemView.findViewById(R.id.llMainLayout);
}
}

}
