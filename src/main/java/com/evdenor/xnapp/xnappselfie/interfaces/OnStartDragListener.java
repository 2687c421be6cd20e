package com.evdenor.xnapp.xnappselfie.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  An interface for covering the ViewHolders operated on by an ItemTouchHelper
 *  implemented on the Activity containing the holderLyout
 */
public interface OnStartDragListener {

    /**
     * @param holder The viewholder which is to be referenced by the dragging operation
     */
    void onStartDrag(RecyclerView.ViewHolder holder);

}
