/*
 * Supplies spinner rows from a list of string maps. Each row shows the map's "Value" text. When
 * the adapter is built with two columns, the row also shows an icon whose drawable resource id is
 * parsed from the map's "Key" entry; any other column count hides the icon.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomSpinnerAdapter extends BaseAdapter {
public LayoutInflater inflter;
/**
 * Only the value 2 turns icons on; for example 1 or 3 makes every row hide its ImageView.
 */
public int iFieldsCount = 0;
public ArrayList<HashMap<String, String>> stringHashMap = new ArrayList<>();

public CustomSpinnerAdapter(Context applicationContext, ArrayList<HashMap<String, String>> stringHashMap, int columns) {
this.stringHashMap = stringHashMap;
this.iFieldsCount = columns;
inflter = (LayoutInflater.from(applicationContext));
}

@Override
public int getCount() {
return stringHashMap.size();
}

@Override
public Object getItem(int i) {
return null;
}

@Override
public long getItemId(int i) {
return 0;
}

@Override
public View getView(int i, View view, ViewGroup viewGroup) {
// The row is inflated fresh on each call and replaces whatever view was passed in.
view = inflter.inflate(R.layout.custom_spinner_items, null);
ViewHolder holder = new ViewHolder();
HashMap<String, String> tempMap = stringHashMap.get(i);
holder.icon = (ImageView) view.findViewById(R.id.imageView);
holder.languages = (TextView) view.findViewById(R.id.textView);
holder.llCustomSpinner = (LinearLayout) view.findViewById(R.id.llCustomSpinner);

if (iFieldsCount == 2) {
if (tempMap.get("Key") != null) {
// "Key" must hold a resource id as decimal text, because Integer.valueOf throws
// NumberFormatException for anything else; a missing "Key" just leaves the layout's default image.
holder.icon.setImageResource(Integer.valueOf(tempMap.get("Key")));
}
} else {
holder.icon.setVisibility(View.GONE);
}

holder.languages.setText(tempMap.get("Value"));
return view;
}

public class ViewHolder {
public ImageView icon;
public TextView languages;
public LinearLayout llCustomSpinner;
}

}
