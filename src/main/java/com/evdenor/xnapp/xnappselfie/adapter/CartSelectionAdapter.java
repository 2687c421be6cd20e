/*
 * Shows one row per principle cart, with the principle name, item count, minimum order value and
 * total cart value in the location's currency. The constructor copies the given entries into the
 * adapter's own list. getItemCount removes entries whose distributor ID is zero from that list
 * before returning its size, so RecyclerView binds only the remaining entries. Tapping a row
 * passes its bound position, which refers to the filtered list, to the supplied listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CartSelectionDetails;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This adapter is used for showing cart selection principle wise distributor page
 */

public class CartSelectionAdapter extends RecyclerView.Adapter<CartSelectionAdapter.CartSelectionViewHolder> {

	public Context mContext;

	public Interfaces.IRecyclerViewItemClickListener iListener;

	/**
	 * This is the adapter's own copy, filled in the constructor, so removals made by getItemCount
	 * leave the caller's list unchanged.
	 */
	public ArrayList<CartSelectionDetails> cartSelectionList = new ArrayList<>();

	public XnappSelfieMain mainApp;

	public CartSelectionAdapter(Context context, ArrayList<CartSelectionDetails> listItem,
	                            Interfaces.IRecyclerViewItemClickListener ir) {
		mContext = context;
		this.cartSelectionList.addAll(listItem);
		this.iListener = ir;

		// Shared app instance that supplies the location's currency symbol on every bind.
		mainApp = XnappSelfieMain.getInstance();
	}

	@NonNull
	@Override
	public CartSelectionAdapter.CartSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.cartlist_row, null, false);
		return new CartSelectionViewHolder(view);
	}


	@Override
	public void onBindViewHolder(@NonNull final CartSelectionAdapter.CartSelectionViewHolder holder, int position) {
		CartSelectionDetails cartList = cartSelectionList.get(position);

		holder.tvPFriendlyName.setText(cartList.getPrincipleName());
		holder.tvCartCount.setText(String.valueOf(cartList.getCartCount()));

		// The label, currency symbol and value are joined into an HTML string so that only the
		// minimum value sits inside b tags and shows in bold once Html.fromHtml parses it.
		String minimumOrderText = mContext.getResources().getString(R.string.LBTxt_Minimum_order) + " " + mainApp.getLocationDetails().getCurrencySymbol() + " " + "<b>" + cartList.getMinimumOrderVal() + "</b> ";
		holder.tvMinimumValue.setText(Html.fromHtml(minimumOrderText));

		// The total is formatted with the decimal places from the principle parameters and
		// prefixed by the currency symbol and a space.
		holder.tvTotalValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(cartList.getTotalCartVal(), XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()));

		// The click listener is replaced on every bind, so a recycled holder reports the position
		// it was most recently bound to.
		holder.onItemClick(iListener,position);

	}

	@Override
	public int getItemCount() {
//		for removing empty default distributor cost entry from principle cart
		Iterator iterator = cartSelectionList.iterator();
		// Every call rescans the list, and removal goes through the iterator to avoid a
		// ConcurrentModificationException. For example, entries with distributor IDs 0, 5 and 7
		// leave two entries, and the method returns 2.
		while (iterator.hasNext()) {
			CartSelectionDetails curItem = (CartSelectionDetails) iterator.next();
			if(curItem.getDistributorID() == 0){
				iterator.remove();
			}
		}
		return cartSelectionList.size();
	}


	public class CartSelectionViewHolder extends RecyclerView.ViewHolder {

		public TextView tvCartCount, tvPFriendlyName, tvTotalValue, tvMinimumValue;

		public CartSelectionViewHolder(@NonNull View itemView) {
			super(itemView);

			tvCartCount = itemView.findViewById(R.id.tvCartCount);
			tvPFriendlyName = itemView.findViewById(R.id.tvPFriendlyName);
			tvTotalValue = itemView.findViewById(R.id.tvTotalValue);
			tvMinimumValue = itemView.findViewById(R.id.tvMinimumValue);

		}

		public void onItemClick(final Interfaces.IRecyclerViewItemClickListener iListener, final int position) {

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position was captured when the row was bound and is not re-read at click
					// time.
					iListener.onItemClick(position);
				}
			});
		}

	}
}
