/*
 * Gives each RecyclerView item room for a divider drawable in getItemOffsets and draws the
 * drawable into that room in onDraw. Both methods ask hasDividerBefore and hasDividerAfter, so the
 * space reserved and the space painted always agree. Orientation counts as vertical unless the
 * layout manager is a LinearLayoutManager set to horizontal. The divider's thickness is its
 * intrinsic height or width, at least 1 px. A null drawable turns off both offsets and drawing.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between the items of a RecyclerView, across its orientation.
 * showFirstDivider: also before the first item; showLastDivider: also after the last item;
 * showOnlyLastDivider: only after the last item (e.g. a bottom margin for the list).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Context mContext;
    public Drawable mDivider;
    public boolean mShowFirstDivider;
    public boolean mShowLastDivider;
    public boolean mShowOnlyLastDivider;

    public DividerItemDecoration(Context context, Drawable divider, boolean showFirstDivider, boolean showLastDivider, boolean showOnlyLastDivider) {
        mContext = context;
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
        mShowOnlyLastDivider = showOnlyLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, e.g. ones being removed, get no extra space.
        if (mDivider == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean isVertical = isVertical(parent);
        int size = getDividerSize(isVertical);
        // The divider before an item goes on top in a vertical list and on the left in a
        // horizontal one.
        if (hasDividerBefore(position)) {
            if (isVertical) {
                outRect.top = size;
            } else {
                outRect.left = size;
            }
        }
        // The total item count comes from the state so the last item is known even when it is off
        // screen.
        if (hasDividerAfter(position, state.getItemCount())) {
            if (isVertical) {
                outRect.bottom = size;
            } else {
                outRect.right = size;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        boolean isVertical = isVertical(parent);
        int size = getDividerSize(isVertical);
        // Only attached children are drawn; dividers of items off screen are never painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // Margins and translation are included so the divider follows an item while it
                // animates.
                int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                if (hasDividerBefore(position)) {
                    // Painted into the gap above the item that getItemOffsets reserved as
                    // outRect.top.
                    drawDivider(c, left, top - size, right, top);
                }
                if (hasDividerAfter(position, state.getItemCount())) {
                    drawDivider(c, left, bottom, right, bottom + size);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                if (hasDividerBefore(position)) {
                    drawDivider(c, left - size, top, left, bottom);
                }
                if (hasDividerAfter(position, state.getItemCount())) {
                    drawDivider(c, right, top, right + size, bottom);
                }
            }
        }
    }

    public final boolean hasDividerBefore(int position) {
        // showOnlyLastDivider suppresses all before-dividers; otherwise every item but the first
        // has one, and the first too with showFirstDivider, e.g. three items with defaults get
        // dividers before items 1 and 2.
        return !mShowOnlyLastDivider && (position > 0 || mShowFirstDivider);
    }

    public final boolean hasDividerAfter(int position, int itemCount) {
        // Only the last item can have a divider after it; gaps between items come from the
        // before-dividers.
        return (mShowLastDivider || mShowOnlyLastDivider) && position == itemCount - 1;
    }

    public final void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }

    public final int getDividerSize(boolean isVertical) {
        // a drawable without an intrinsic size (e.g. a plain color) is drawn 1 pixel wide
        int size = isVertical ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // Example: a color drawable reports -1, so it is drawn 1 px thick.
        return size > 0 ? size : 1;
    }

    public final boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A null or non-linear layout manager, e.g. a StaggeredGridLayoutManager, is treated as
        // vertical.
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }
}
