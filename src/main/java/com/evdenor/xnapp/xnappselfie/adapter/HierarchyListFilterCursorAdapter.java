/*
 * Renders product hierarchy entries as selectable chips, one per ProductListData, each showing the
 * level-2 name in start case; "All" becomes a localised all-products label. Single selection
 * relies on two shared fields. selectedPosition decides which row gets the highlighted style when
 * bound. prevView holds the holder last drawn as selected, so a click can reset it before
 * highlighting the new row. A click notifies the listener with the row's data and position before
 * the styling changes.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import java.util.ArrayList;

public class HierarchyListFilterCursorAdapter extends RecyclerView.Adapter<HierarchyListFilterCursorAdapter.ViewHolder> {
public final OrderHierarchyItemClickListener listener;
public ArrayList<ProductListData> hierarchyList;
public Context mContext;
/**
 * Holder last drawn with the selected style; set when the selected row is bound and on every
 * click. It is null until either happens.
 */
public ViewHolder prevView;
/**
 * NO_POSITION is -1, so no row matches on the first binds and nothing is highlighted until a
 * click.
 */
private int selectedPosition = RecyclerView.NO_POSITION;

/**
 * Initialize the dataset of the Adapter.
 *
 * @param hierarchyList containing the data to populate views to be used
 *                      by RecyclerView.
 */
public HierarchyListFilterCursorAdapter(Context context, ArrayList<ProductListData> hierarchyList, OrderHierarchyItemClickListener listener) {
this.hierarchyList = hierarchyList;
this.mContext = context;
this.listener = listener;
}

// Create new views (invoked by the layout manager)
@Override
public HierarchyListFilterCursorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_hierarchylist_brand_row, viewGroup, false);
return new ViewHolder(view);
}

@Override
public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

// Any exception while binding, such as a null level-2 name reaching equalsIgnoreCase, is logged
// under "Brand", and the row keeps whatever styling it had reached.
try {
holder.ivCatogaryBrand.setVisibility(View.GONE);
holder.llBrand.setBackgroundColor(Color.TRANSPARENT);
holder.llmain.setBackgroundResource(R.drawable.border);
// Rows get a left margin of 5 except the first, which gets 0 so the strip starts flush. Position 0
// yields margins (0,3,5,3), and position 4 yields (5,3,5,3).
int margin = 5;
LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
if (position == 0) {
margin = 0;
}
layoutParams.setMargins(margin, 3, 5, 3);
holder.llmain.setLayoutParams(layoutParams);

String strHierarchyName = hierarchyList.get(position).getMstrHierarchyNameLevel2();
// The comparison is case-insensitive, so "ALL" or "all" also map to the string resource.
if (strHierarchyName.equalsIgnoreCase("All")) {
strHierarchyName = mContext.getResources().getString(R.string.LbTxt_AllProducts);
}
holder.tvBrandName.setText(CommonMethods.convertToStartCase(strHierarchyName));
holder.llmain.setGravity(Gravity.CENTER);
holder.tvBrandName.setGravity(Gravity.CENTER);
holder.tvBrandName.setTextColor(Color.parseColor("#888888"));

holder.tvBrandName.setMaxLines(1);
holder.tvBrandName.setEllipsize(TextUtils.TruncateAt.END);
holder.tvBrandName.setPadding(10, 0, 10, 0);
holder.llmain.setPadding(10, 8, 10, 8);

holder.onItemClick(hierarchyList.get(position), listener, position, holder);

// Every row first receives the unselected background and header text colour, so a recycled holder
// that was highlighted loses it. The selected row then overrides both.
holder.llmain.setBackgroundResource(R.drawable.round_transperant_bg);
holder.tvBrandName.setTextColor(mContext.getResources().getColor(R.color.txt_brand_header));
// Restores the highlight for the remembered selection after scrolling and records this holder so
// the next click can clear it.
if (position == selectedPosition) {
holder.tvBrandName.setTextColor(mContext.getResources().getColor(R.color.white));
holder.llmain.setBackgroundResource(R.drawable.textview_orange_border);
prevView = holder;
}

} catch (Exception e) {
XnappLog.logException("onBindViewHolder", e, "Brand");
}
}

@Override
public int getItemCount() {
return hierarchyList.size();
}

/**
 * Interface for Item Click Listner
 */
public interface OrderHierarchyItemClickListener {
void onItemClick(ProductListData mstrBrandName, int position);
}

public class ViewHolder extends RecyclerView.ViewHolder {
/**
 * Row View Containers
 */
public ImageView ivCatogaryBrand;
public TextView tvBrandName;
public LinearLayout llmain, llBrand;

public ViewHolder(View view) {
super(view);
ivCatogaryBrand = view.findViewById(R.id.ivCatogaryBrand);
tvBrandName = view.findViewById(R.id.tvBrandName);
llBrand = view.findViewById(R.id.llBrand);
llmain = view.findViewById(R.id.llmain);
}

/**
 * Captures the row data, position and holder at bind time; the click handler uses these captured
 * values, not the adapter's current list.
 */
public void onItemClick(final ProductListData mstrHierarchyNameLevel2, final OrderHierarchyItemClickListener listener, final int position, final ViewHolder viewHolder) {
itemView.setOnClickListener(new OnCustomViewClickListener() {
@Override
public void onCustomViewClick(View v) {
// The listener is told first. The tapped row is then highlighted, the previous holder reset, and
// selectedPosition updated so rebinds keep the highlight here.
listener.onItemClick(mstrHierarchyNameLevel2, position);
viewHolder.tvBrandName.setTextColor(mContext.getResources().getColor(R.color.white));
viewHolder.llmain.setBackgroundResource(R.drawable.textview_orange_border);
// Forces the tapped row's height back to wrap its content after the border drawable is applied.
viewHolder.llmain.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

// Reset the previously selected item
if (prevView != null) {
prevView.llmain.setBackgroundResource(R.drawable.round_transperant_bg);
prevView.tvBrandName.setTextColor(mContext.getResources().getColor(R.color.txt_brand_header));
}
prevView = viewHolder;
// Only this field survives recycling; prevView may point to a holder that has since been rebound
// to another row.
selectedPosition = position;

}
});
}
}
}
