/*
 * Debounces typing in the principle home search box: each text change cancels the pending search
 * job, and afterTextChanged schedules a fresh one after the configured delay, so only the text
 * present when typing pauses is searched. The job switches the activity into search mode. It then
 * either runs a web search on a background thread or hands the text straight to the activity's
 * search fragment. Both paths swap that fragment into the home container. The watcher reads and
 * writes the activity's fields directly, and its Handler runs every job on the thread that built
 * the watcher.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

public class PrincipleHomeScreenSearchTextWatcher implements TextWatcher {
    private final PrincipleHomeScreenActivity activity;
    private final Handler handler;
    /**
     * Holds the most recently scheduled search job so the next keystroke can cancel it.
     */
    private Runnable runnable;

    public PrincipleHomeScreenSearchTextWatcher(PrincipleHomeScreenActivity activity) {
        this.activity = activity;
        this.handler = new Handler();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancel the pending search so only the last keystroke triggers it
        handler.removeCallbacks(runnable);
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        runnable = () -> {
            try {
                if(editable != null) {
                    // Empty text also passes this test, so clearing the box still switches to
                    // search mode and refreshes the fragment.
                    if (editable.toString().length() > 0 || editable.toString().equalsIgnoreCase("")) {
                        activity.btnClrText.setVisibility(View.VISIBLE);
                        // Newlines are stripped and each single quote is doubled, so "kid's"
                        // becomes "kid''s"; both search paths receive this escaped text.
                        activity.mstrSearchText = editable.toString().replace("\n", "");
                        activity.mstrSearchText = activity.mstrSearchText.replace("'", "''");
                        activity.isClickMoreAndSearch = true;
                        activity.mFrameLayoutPrincipleContainer.setVisibility(View.VISIBLE);
                        activity.scrollViewNested.setVisibility(View.GONE);

                        // The web search runs only with a configured URL, a connection, and
                        // escaped text at least the minimum length; with a minimum of 3, "ab"
                        // takes the local path.
                        if (!XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL().isEmpty() && (activity.mstrSearchText.length() >= XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength()) && CommonMethods.isConnected()) {
                            // Reuses a dialog that is already showing rather than stacking another
                            // one.
                            if (activity.progressDialogLoad == null || !activity.progressDialogLoad.isShowing())
                                activity.progressDialogLoad = ProgressDialog.show(activity, "", activity.getString(R.string.LblText_Searching), true, false);

                            // Previous results are cleared on this thread before the worker
                            // starts.
                            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM xoSearchResult");
                            // A fixed copy is captured so later keystrokes that change
                            // mstrSearchText cannot alter this search or its displayed text.
                            final String searchText = activity.mstrSearchText;
                            new Thread(new Runnable() {
                                int result;

                                @Override
                                public void run() {
                                    result = CommonMethods.callProductAppSearch(searchText);

                                    // A result of -1 triggers one re-authentication and one retry;
                                    // if authentication fails, -1 is passed to the fragment.
                                    if (result == -1) {
                                        if (CommonMethods.webApiAuthenticate(true))
                                            result = CommonMethods.callProductAppSearch(searchText);
                                    }

                                    // UI work is posted back through the handler, because views
                                    // and fragments must not be touched from the worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (activity.progressDialogLoad != null && activity.progressDialogLoad.isShowing())
                                                activity.progressDialogLoad.dismiss();

                                            activity.mFragSearch.setParams(searchText, activity.mstrHierarchyCode, "", result);
                                            activity.mFragSearch.refreshViews(false);

                                            // The result may arrive after the activity has saved
                                            // its state, where a plain commit would throw.
                                            activity.getSupportFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.fragment_principlehome, activity.mFragSearch)
                                                    .commitAllowingStateLoss();
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // This path passes no search result code, unlike the web path.
                            activity.mFragSearch.setParams(activity.mstrSearchText, activity.mstrHierarchyCode, "");
                            activity.mFragSearch.refreshViews(false);

                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fragment_principlehome, activity.mFragSearch)
                                    .commit();

                            // While the provider download status is 0 or 1, only the first mapping
                            // with unfinished initial sync and a nonzero distributor id is
                            // announced.
                            if (activity.mainApp.getProviderDownloadStatus() == 1 || activity.mainApp.getProviderDownloadStatus() == 0) {
                                for (OutletMappingDetails omd : activity.mainApp.getArrOutletMappingDetails()) {
                                    if (omd.getInitialSyncCompletedStatus() == 0 && omd.getDistributorId() != 0) {
                                        Toast.makeText(activity, omd.getPrincipleName() + " " + activity.getResources().getString(R.string.TxtMsg_PrincipleDownloadInProgress), Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // This runs even for null text, and the flag limits the bottom-bar selection to
                // the first search after entering the screen.
                if(!activity.onSearchScreen) {
                    activity.onSearchScreen = true;

                    if(activity.isFooterEnabled)
                        activity.selectBottomNavigationBarItem(0);
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, leaving the screen in whatever state it had
                // reached.
                XnappLog.logException("afterTextChanged", e, "PrincipleHome");
            }
        };

        // With a 500 ms delay, the search fires 500 ms after the last keystroke.
        handler.postDelayed(runnable, activity.mainApp.getPrincipleParameters().getSearchDelayInMs());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
