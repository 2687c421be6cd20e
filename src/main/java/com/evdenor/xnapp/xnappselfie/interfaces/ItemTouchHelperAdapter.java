package com.evdenor.xnapp.xnappselfie.interfaces;

/**
 * An intereface for any class that aids with touch helper
 */
public interface ItemTouchHelperAdapter {
    /**
     * @param fromPosition ivar will have the position from which the drag was intiated
     * @param toPosition ivar will have the intended position at which the item is to be placed
     *
     * @return true if the item was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * @param position ivar will have the index of the RV whose Adapter.Item has to be removed
     */
    void onItemDismiss(int position);

}
