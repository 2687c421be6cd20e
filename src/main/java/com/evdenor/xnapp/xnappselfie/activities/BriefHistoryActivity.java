/*
 * Lists past tasks from DbBriefs in a vertical list and opens BriefDetailsActivity for the tapped
 * task, with an isHistory flag. onCreate sets up the action bar, locks the left drawer and
 * initialises the base activity. loadData then fetches the tasks using the current date, and
 * initializeUI binds them to BriefsListAdapter. With no tasks, the activity finishes with
 * RESULT_OK.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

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

public class BriefHistoryActivity extends BaseNavigationActivity {
    /**
     * Replaced by loadData. Click positions index into this list, which is the same list handed to
     * the adapter.
     */
    public ArrayList<TaskDetails> arrTaskList = new ArrayList<>();
    public RecyclerView recyclerView;
    public BriefsListAdapter mBriefsListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            setActionBar(true, new int[]{R.id.action_cart}, true, null, false,
                    getString(R.string.LBTxtHistory), null, new int[]{100});
            // Locked closed, so the left drawer cannot be opened on this screen.
            mNavDrawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("BriefsHistory");
            AppConfig.updateSharedPreference(this, "HELP_KEY", "BriefsHistory");

            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "BriefsHistory", 1, "NAV", false);

            // loadData must run first, because the adapter is built on the list that loadData
            // assigns.
            loadData();
            initializeUI();
        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "BriefsHistory");
        }


    }

    public final void loadData() {
        try {
            XnappLog.logWrite(" -loadData", "BriefsHistory", 1, "NAV", false);

            String curDate = CommonMethods.getDateTime(Calendar.getInstance(),
                    false);
            arrTaskList = new DbBriefs().getHistoryTasks(curDate);
            // finish() does not return from this method or from onCreate, so initializeUI still
            // builds an empty list before the activity closes.
            if (arrTaskList.size() == 0) {
                XnappLog.logWrite(" -loadData - array size = 0 finishing", "BriefsHistory", 1, "NAV", false);
                setResult(RESULT_OK);
                BriefHistoryActivity.this.finish();
            }

        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "BriefsHistory");
        }
    }

    public final void initializeUI() {
        try {
            XnappLog.logWrite(" -initializeUI ", "BriefsHistory", 1, "NAV", false);
            recyclerView = findViewById(R.id.recycler_view);
            LinearLayoutManager mLayoutGridManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutGridManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            Interfaces.IRecyclerViewItemClickListener listener = new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int ipos) {
                    try {
                        // ipos is the adapter position, used directly as an index into
                        // arrTaskList.
                        XnappLog.logWrite("OnClick with Task:" + arrTaskList.get(ipos).getTaskId(),
                                "BriefsList", 2, "NAV", false);
                        Intent taskDetails;
                        taskDetails = new Intent(
                                BriefHistoryActivity.this,
                                BriefDetailsActivity.class);
                        // The tapped task is passed as a Parcelable extra, together with an
                        // isHistory flag set to true.
                        taskDetails.putExtra(
                                "com.evdenor.xnappselfie.orderlist.tasklist",
                                (Parcelable) arrTaskList.get(ipos));
                        taskDetails.putExtra(
                                "com.evdenor.xnappselfie.orderlist.isHistory", true);
                        // Started for a result with request code 2.
                        startActivityForResult(taskDetails, 2);

                    } catch (Exception ex) {
                        XnappLog.logException("onItemClick", ex, "BriefsHistory");
                    }
                }

                @Override
                public void onItemLongClick(int position) {

                }
            };

            mBriefsListAdapter = new BriefsListAdapter(this, arrTaskList, listener, true);
            recyclerView.setAdapter(mBriefsListAdapter);
            mBriefsListAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            XnappLog.logException("initializeUI", ex, "BriefsHistory");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_brief_history;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            XnappLog.logWrite("onResume", "BriefsHistory", 2, "NAV", false);
            String strScreenName = "Brief History";
            // The screen view is recorded on every resume, not only when the activity is first
            // created.
            CommonMethods.recordScreenView(strScreenName, this);
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "BriefsHistory");
        }
    }

}
