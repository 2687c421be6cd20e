/*
 * Connects ItemTouchHelper gestures on a RecyclerView to an ItemTouchHelperAdapter: drags become
 * onItemMove calls and swipes become onItemDismiss calls. Grid layouts can drag in all four
 * directions and cannot swipe, while other layouts drag vertically and swipe horizontally. During
 * a swipe the row fades and moves with the finger. Holders that implement
 * ItemTouchHelperViewHolder are told when a drag or swipe starts and when it ends, and clearView
 * restores full opacity.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.interfaces.ItemTouchHelperAdapter;
import com.evdenor.xnapp.xnappselfie.interfaces.ItemTouchHelperViewHolder;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * The swipe fade starts from this opacity, and clearView resets the row to it.
     */
    public static final float ALPHA_FULL = 1.0f;

    public ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {

        mAdapter = adapter;

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {

        // Grids drag in all four directions and do not swipe
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.DOWN 
                    | ItemTouchHelper.UP | ItemTouchHelper.RIGHT;

            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        // START and END follow the layout direction, so in a right-to-left layout the swipe
        // directions are mirrored.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Returning false keeps the dragged item from moving across rows of another view type, and
        // the adapter is not called.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // ItemTouchHelper calls onMove each time the dragged row passes a target, so the adapter
        // receives one move per step with the two current adapter positions.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Called once a swipe completes, with the position of the row that was swiped away.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // Fade the row out as it is swiped away
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // For example, in a row 400 pixels wide, dX = -100 gives alpha 1 - 100/400 = 0.75, and
            // a swipe across the full width reaches 0.
            viewHolder.itemView.setAlpha(alpha);


            // The super implementation is skipped for swipes, so the row's horizontal offset has
            // to be applied here.
            viewHolder.itemView.setTranslationX(dX);

        } else {
            // Drags and other states use the default drawing, which translates the row by both dX
            // and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe is reported to the holder. Returning to idle is
        // handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder myViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                myViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores the opacity left by a partial swipe fade, since the view may be reused for
        // another row.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
