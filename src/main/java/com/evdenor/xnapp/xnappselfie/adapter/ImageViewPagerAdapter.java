/*
 * Pages through product images, one pager page per URL in the array. Each page is inflated from
 * pager_item and shows the shared description when it is non-empty. Its image is loaded with Glide
 * using the item modification timestamp as the cache signature; a default banner is used for null
 * or empty URLs. Pages are added to the container on creation and removed on destroy, and the page
 * view itself serves as the key object.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * <h1>Adapter class for View Pagers</h1>
 */
public class ImageViewPagerAdapter extends PagerAdapter {
public String[] strArrayProductImageURL;
public LayoutInflater mLayoutInflater;
public Context mContext;
public boolean isShadow;
public String mstrDescription;
/**
 * Shared by every page as the Glide signature, so a new timestamp makes Glide treat previously
 * cached images as different and fetch them again.
 */
public String mstrItemModifiedDateTime;

public ImageViewPagerAdapter(Context context, String[] strArrayProductImageURL,
                             String strDesc, String strItemModifiedDateTime, boolean mbIsShadowEnabled) {
this.mContext = context;
this.isShadow = mbIsShadowEnabled;
this.strArrayProductImageURL = strArrayProductImageURL;
this.mstrDescription = strDesc;
this.mstrItemModifiedDateTime = strItemModifiedDateTime;
this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

@Override
public int getCount() {
return strArrayProductImageURL.length;
}

@Override
public boolean isViewFromObject(View view, Object object) {
// instantiateItem returns the inflated page view as its key, so reference identity is enough here.
return view == object;
}

@Override
public Object instantiateItem(ViewGroup container, final int position) {
View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
try {
ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
TextView tvViewDesc = (TextView) itemView.findViewById(R.id.tvDescription);
LinearLayout llDesc = (LinearLayout) itemView.findViewById(R.id.llDesc);

View tvQuotaLtd = itemView.findViewById(R.id.tvQuotaLimited);
// The quota-limited label is hidden on every page this adapter builds.
tvQuotaLtd.setVisibility(View.GONE);
// With a null or empty description, llDesc keeps the visibility set in the layout.
if (mstrDescription != null && !mstrDescription.isEmpty()) {
llDesc.setVisibility(View.VISIBLE);
tvViewDesc.setText(mstrDescription);
}

imageView.setAdjustViewBounds(true);
itemView.setBackgroundColor(Color.DKGRAY);
// Both null and "" take the fallback branch. equalsIgnoreCase("") is true only for an empty
// string.
if (strArrayProductImageURL[position] != null && !strArrayProductImageURL[position].equalsIgnoreCase("")) {
RequestOptions options = new RequestOptions();
options.placeholder(R.drawable.category_default);
options.signature(new ObjectKey(mstrItemModifiedDateTime));

Glide.with(mContext)
.load(strArrayProductImageURL[position])
.apply(options)
.into(imageView);
} else
imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_banner));

if (isShadow)
imageView.setBackgroundResource(R.drawable.shadow_bg);
//set the above view the container
container.addView(itemView);
} catch (Exception e) {
XnappLog.logException("instantiateItem", e, ImageViewPagerAdapter.class.getSimpleName());
}
return itemView;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
// object is the view that instantiateItem returned, so the cast always matches.
container.removeView((View) object);
}
}
