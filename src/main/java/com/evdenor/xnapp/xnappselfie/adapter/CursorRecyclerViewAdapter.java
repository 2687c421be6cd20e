package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the RecyclerView adapters over a cursor: one item per row, bound with the cursor moved to the row.
 * Row ids come from the "_id" column when the cursor has one.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Cursor mCursor;
    public boolean mDataValid;
    public int mRowIdColumn;
    public int mFlags;
    /**
     * A single observer instance lets the same object be unregistered from the old cursor in
     * swapCursor.
     */
    public final DataSetObserver mDataSetObserver = new NotifyingDataSetObserver();

    /**
     * @param flags flags of the adapter as for CursorAdapter; the cursor is observed in any case
     */
    public CursorRecyclerViewAdapter(Context context, Cursor cursor, int flags) {
        // Flags are only stored. The cursor is observed whatever they hold.
        mFlags = flags;
        mCursor = cursor;
        mDataValid = cursor != null;
        // The column is -1 when there is no "_id", and getItemId then falls back to the position.
        mRowIdColumn = mDataValid ? cursor.getColumnIndex("_id") : -1;
        if (mCursor != null) {
            mCursor.registerDataSetObserver(mDataSetObserver);
        }
    }

    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // getItemCount returns 0 while the data is invalid, so RecyclerView should not bind then.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(viewHolder, mCursor, position);
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // This moves the shared cursor. Without an "_id" column, or when the move fails, the id is
        // the position, e.g. position 3 gives id 3.
        if (mDataValid && mCursor != null && mRowIdColumn != -1 && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return position;
    }

    /**
     * Changes the cursor of the adapter; the old cursor is closed
     */
    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    /**
     * Swaps in a new cursor and returns the old one, unclosed (null when the cursor is the same)
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the current cursor changes nothing and returns null, so changeCursor never
        // closes the cursor still in use.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null) {
            // The old cursor is unregistered before the swap, so its later changes no longer
            // notify this adapter.
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (mCursor != null) {
            mCursor.registerDataSetObserver(mDataSetObserver);
            mRowIdColumn = newCursor.getColumnIndex("_id");
            mDataValid = true;
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
        }
        notifyDataSetChanged();
        return oldCursor;
    }

    public class NotifyingDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // This makes the data valid again after an invalidation, e.g. after a requery.
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // While the cursor is invalid, the adapter reports 0 items.
            mDataValid = false;
            notifyDataSetChanged();
        }
    }
}
