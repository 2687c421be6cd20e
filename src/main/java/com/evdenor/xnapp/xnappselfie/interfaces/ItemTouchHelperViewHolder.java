package com.evdenor.xnapp.xnappselfie.interfaces;

/**
 * An interface for covering the ViewHolders operated on by an ItemTouchHelper
 *  implemented on the ViewHolder directly
 */
public interface ItemTouchHelperViewHolder {

    /**
     *  Called when drag is started and a row (ViewHolder) is selected. Can add highlight.
     */
    void onItemSelected();

    /**
     * Called when state (drag/swipe) is over and the row (ViewHolder) is reverted back. Can remove highlight.
     */
    void onItemClear();

}
