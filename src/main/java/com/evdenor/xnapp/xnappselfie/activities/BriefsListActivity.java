/*
 * Shows today's briefs as a scrolling list and opens the details screen for a tapped brief.
 * onCreate sets up the toolbar and locks the left drawer. It then calls loadData, which fills
 * arrTaskList from DbBriefs for the current date, and initializeUI, which hands that same list to
 * a BriefsListAdapter. The list object is shared: loadData clears and refills it in place, so the
 * adapter shows the new contents without being rebuilt. A RESULT_OK from the details screen
 * reloads the list, and a RESULT_OK from the history screen shows a no-briefs toast.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.BriefsListAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbBriefs;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

import java.util.ArrayList;
import java.util.Calendar;

public class BriefsListActivity extends BaseNavigationActivity {
    /**
     * Request code for the history screen; onActivityResult tells it apart from
     * REQUEST_BRIEF_DETAILS (2), so the two values must stay distinct.
     */
    public static final int REQUEST_CODE_HISTORY = 1;
    public RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; it is only cleared and refilled, never replaced,
     * because the adapter holds this exact reference.
     */
    public ArrayList<TaskDetails> arrTaskList = new ArrayList<>();

    public BriefsListAdapter mBriefsListAdapter;

    public static final int REQUEST_BRIEF_DETAILS = 2;

    public Interfaces.IRecyclerViewItemClickListener OnItemClickListener;

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_briefs_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_history}, true, null,
                    false, getString(R.string.LblMenu_item_Briefs),
                    new int[]{R.id.nav_help},new int[]{100});
            // The left drawer is locked closed on this screen, so it cannot be swiped open.
            mNavDrawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.BriefsListActivity";
            // The current time in milliseconds serves as this instance's key; both fields are
            // assigned before initActivity is called.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            initActivity("BriefsList");
            // Records this screen under "HELP_KEY" in shared preferences.
            AppConfig.updateSharedPreference(BriefsListActivity.this, "HELP_KEY", "BriefsList");
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(BriefsListActivity.this) + " -onCreate", "BriefsList", 1, "NAV", false);

            // loadData runs before initializeUI, so arrTaskList is already filled when the adapter
            // is built from it.
            loadData();
            initializeUI();
        }
        catch (Exception e) {
            XnappLog.logException("onCreate", e, "BriefsList");
        }
    }

    /**
     * Refills arrTaskList from DbBriefs.getAllTasks for the current date string and notifies the
     * adapter; it also runs after the details screen returns RESULT_OK. Clearing before addAll
     * means a repeated call replaces the rows rather than appending to them. If the query throws
     * after the clear, the list stays empty and the exception is only logged.
     */
    public final void loadData(){
        try {
            String strCurrentDate= CommonMethods.getDateTime(Calendar.getInstance(),false);
            arrTaskList.clear();

            arrTaskList.addAll(new DbBriefs().getAllTasks(strCurrentDate));

            XnappLog.logWrite(" loadData-arrTaskList size = "+arrTaskList.size(), "BriefsList", 1, "NAV", false);

            mBriefsListAdapter.notifyDataSetChanged();

        }
        catch (Exception e) {
            XnappLog.logException("loadData", e, "BriefsList");
        }
    }

    /**
     * Builds a vertical linear list with default item animations; tap handling looks up
     * arrTaskList by adapter position, so positions must index this same list.
     */
    public final void initializeUI() {
        try
        {
            XnappLog.logWrite(" initializeUI", "BriefsList", 1, "NAV", false);
            recyclerView = findViewById(R.id.recycler_view);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            OnItemClickListener=new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    XnappLog.logWrite("OnClick with Task:"+arrTaskList.get(position).getTaskId(), "BriefsList", 2, "NAV", false);

                    Intent intent=new Intent(BriefsListActivity.this, BriefDetailsActivity.class);

                    // The TaskDetails is cast to Parcelable to travel in the intent; if the class
                    // did not implement Parcelable, this cast would throw ClassCastException,
                    // which the click handler does not catch.
                    intent.putExtra("com.evdenor.xnappselfie.orderlist.tasklist", (Parcelable) arrTaskList.get(position));
                    // Started for a result so that onActivityResult can reload the list when the
                    // details screen reports RESULT_OK.
                    BriefsListActivity.this.startActivityForResult(intent, REQUEST_BRIEF_DETAILS);
                }

                @Override
                public void onItemLongClick(int position) {

                }
            };

            // The adapter receives arrTaskList itself together with the click listener above.
            mBriefsListAdapter = new BriefsListAdapter(this, arrTaskList,OnItemClickListener,false);
            recyclerView.setAdapter(mBriefsListAdapter);
            mBriefsListAdapter.notifyDataSetChanged();


        }
        catch (Exception e) {
            XnappLog.logException("initializeUI", e, "BriefsList");
        }
    }

    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item)
    {
        try {
            // Only the history action is handled here; every other item goes to the base class.
            switch (item.getItemId()) {
                case R.id.action_history:
                    XnappLog.logWrite("MENU_ITEM_HISTORY click", "BriefsList");

                    Intent intent = new Intent(BriefsListActivity.this, BriefHistoryActivity.class);
                    BriefsListActivity.this.startActivityForResult(intent, REQUEST_CODE_HISTORY);
                    return true;
                default:
                    return super.onToolBarMenuItemSelected(item);
            }
        }
        catch (Exception e) {
            XnappLog.logException("onToolBarMenuItemSelected", e, "BriefsList" );
        }

        // Reached only when an exception was caught; the click is still reported as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "BriefsList", 2, "NAV", false);
            CommonMethods.recordScreenView("Briefs List", this);
        }
        catch (Exception e) {
            XnappLog.logException("onResume", e, "BriefsList");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try
        {
            // A RESULT_OK from history is treated as an empty history and triggers a long
            // no-briefs toast; any other result code from either screen does nothing.
            if(requestCode==REQUEST_CODE_HISTORY && resultCode==RESULT_OK)
            {
                XnappLog.logWrite(" onActivityResult - empty History list ", "BriefsList", 1, "NAV", false);
                Toast.makeText(this, getResources().getString(R.string.LblText_No_Briefs), Toast.LENGTH_LONG).show();
            }
            else if(requestCode==REQUEST_BRIEF_DETAILS  && resultCode==RESULT_OK)
            {

                loadData();
                XnappLog.logWrite(" onActivityResult - from details- refresh list  ", "BriefsList", 1, "NAV", false);
            }
        }
        catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "BriefsList");
        }
    }


}
