/*
 * Lists help topic strings in a RecyclerView, one text row per string. Taps are reported to the
 * supplied listener as the row position. Binding sets the text and then reinstalls the click
 * handler with the position current at bind time.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;

import java.util.ArrayList;

public class HelpMainAdapter extends RecyclerView.Adapter<HelpMainAdapter.ViewHolder> {
/**
 * Receives the adapter position of each tapped row; it is called directly on tap without a null
 * check.
 */
public Interfaces.IRecyclerViewItemClickListener listener = null;
public ArrayList<String> strArrayListHelpList;

public HelpMainAdapter(Context context, ArrayList<String> strArrayListHelpList, Interfaces.IRecyclerViewItemClickListener itemClickListener) {
this.strArrayListHelpList = strArrayListHelpList;
listener = itemClickListener;
}

@Override
public HelpMainAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.supportdetails_row, viewGroup, false);

return new HelpMainAdapter.ViewHolder(view);
}

@Override
public void onBindViewHolder(HelpMainAdapter.ViewHolder viewHolder, int i) {
viewHolder.tvHelpContent.setText(strArrayListHelpList.get(i));
// The handler is attached on every bind, not in onCreateViewHolder, so a recycled holder reports
// its newest position.
viewHolder.ItemClick(listener, i);
}

@Override
public int getItemCount() {
return strArrayListHelpList.size();
}

public class ViewHolder extends RecyclerView.ViewHolder {
public TextView tvHelpContent;

public ViewHolder(View itemView) {
super(itemView);
tvHelpContent = itemView.findViewById(R.id.tvModuleName);
}

/**
 * Replaces any earlier click listener on the row view, so only the position from the latest bind
 * is ever reported.
 */
public void ItemClick(final Interfaces.IRecyclerViewItemClickListener listener, final int position) {
itemView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
listener.onItemClick(position);
}
});
}
}
}
