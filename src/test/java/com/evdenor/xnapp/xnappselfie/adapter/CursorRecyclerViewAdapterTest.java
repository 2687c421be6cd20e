/*
 * Exercises OrderHierarchyCursorListAdapter over an in-memory SQLite table of three categories.
 * The tests build holders by hand with createViewHolder and bindViewHolder instead of using a
 * RecyclerView, and check what each row binds and what a click reports. A registered observer
 * counts onChanged calls to show that cursor swaps notify. query supplies the columns the adapter
 * reads, aliasing the name and adding an empty image URL.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cursor adapter base under the category list (OrderHierarchyCursorListAdapter) over real SQLite cursors. */
@RunWith(RobolectricTestRunner.class)
public class CursorRecyclerViewAdapterTest {

    private SQLiteDatabase db;
    private final List<String> clicked = new ArrayList<>();
    private OrderHierarchyCursorListAdapter adapter;
    private int changes;

    @Before
    public void categories() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE cat (Parent_Hierarchy_Code TEXT, Hierarchy_Code TEXT, Hierarchy_Name TEXT, ItemCount INT)");
        // The first row, with empty codes, is the All entry. The rows get rowids 1 to 3.
        db.execSQL("INSERT INTO cat VALUES ('', '', 'All', 0), ('10', '20', 'Snacks', 3), ('10', '30', 'Drinks', 5)");
        adapter = new OrderHierarchyCursorListAdapter(RuntimeEnvironment.getApplication(), query(""), 0,
                (cursor, position) -> {
                    // The listener receives the cursor and a position, so it must move the cursor
                    // itself before reading.
                    cursor.moveToPosition(position); // as OrderHierarchyListActivity's listener does
                    clicked.add(position + ":" + cursor.getString(cursor.getColumnIndex("Hierarchy_Name")));
                });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
    }

    private Cursor query(String where) {
        // _id is rowid times 100, so item ids differ from positions: Snacks, at rowid 2, gets id
        // 200. ORDER BY rowid fixes the positions as 0 All, 1 Snacks and 2 Drinks.
        return db.rawQuery("SELECT rowid * 100 AS _id, *, Hierarchy_Name AS Hierarchy_NameA, '' AS ImageURL FROM cat " + where + " ORDER BY rowid", null);
    }

    private OrderHierarchyCursorListAdapter.ViewHolder bound(int position) {
        // The FrameLayout only serves as the parent for inflation, and view type 0 is passed.
        OrderHierarchyCursorListAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void eachRowBindsIntoItsViewHolder() {
        assertEquals(3, adapter.getItemCount());
        assertEquals(200, adapter.getItemId(1));

        OrderHierarchyCursorListAdapter.ViewHolder snacks = bound(1);
        assertEquals("Snacks", snacks.tvHierarchyDescription.getText().toString());
        assertEquals("3", snacks.tvHierarchyQty.getText().toString());
        assertEquals(View.VISIBLE, snacks.tvHierarchyQty.getVisibility());

        OrderHierarchyCursorListAdapter.ViewHolder drinks = bound(2);
        OrderHierarchyCursorListAdapter.ViewHolder all = bound(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LbTxt_All), all.tvHierarchyDescription.getText().toString());
        // The All row shows the localized label instead of its stored name. Its count is
        // INVISIBLE, so it still takes up its space.
        assertEquals(View.INVISIBLE, all.tvHierarchyQty.getVisibility());

        // Position 0 was bound last, leaving the cursor on All. The listener's moveToPosition
        // still yields 2:Drinks.
        TestApp.click(drinks.itemView);
        assertEquals(List.of("2:Drinks"), clicked);
    }

    @Test
    public void changeCursorSwapsInTheNewRowsAndClosesTheOld() {
        Cursor old = adapter.getCursor();
        // Only Drinks has ItemCount above 4 (it has 5).
        adapter.changeCursor(query("WHERE ItemCount > 4"));
        assertTrue(old.isClosed());
        assertEquals(1, adapter.getItemCount());
        assertEquals("Drinks", bound(0).tvHierarchyDescription.getText().toString());
        assertEquals(1, changes);

        // No row has ItemCount above 9, so this swaps in an empty cursor.
        adapter.changeCursor(query("WHERE ItemCount > 9"));
        assertEquals(0, adapter.getItemCount());
        Cursor empty = adapter.getCursor();
        // A null cursor still closes the previous one and leaves the count at 0.
        adapter.changeCursor(null);
        assertTrue(empty.isClosed());
        assertEquals(0, adapter.getItemCount());
        // Three swaps gave three onChanged calls, including the swaps to an empty cursor and to
        // null.
        assertEquals(3, changes);
    }
}
