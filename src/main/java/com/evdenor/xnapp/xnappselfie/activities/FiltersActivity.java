/*
 * Shows a filter screen with three chip groups (category, brand and promotion), lets the user
 * toggle them, and returns the chosen set as a SQL condition fragment. On first use the category
 * and brand lists are read from the database on a background thread. Later openings reuse the
 * static lists and only rebuild the shared selection list from the states stored in them. Each
 * chip toggle updates the item's four-valued selection state and arrSelectedGroup, then narrows
 * and redraws the other two groups so that only items sharing a group number with a selection
 * remain visible. Done commits the states and returns the clause with RESULT_OK, while back rolls
 * uncommitted changes back and returns RESULT_CANCELED.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.FilterDetails;

import java.util.ArrayList;

public class FiltersActivity extends BaseNavigationActivity {
    /**
     * Four selection states kept in each FilterDetails; the SAVED_ pair marks items that were part
     * of the filter last committed with Done, so back can restore them. The three nonzero values
     * also serve as group tags for loadChipGroup, seeMoreClick and setOtherFilters: SELECTED means
     * category, SAVED_SELECTED brand and SAVED_DESELECTED promotion.
     */
    public final int DESELECTED = 0;
    public final int SELECTED = 1;
    public final int SAVED_SELECTED = 2;
    public final int SAVED_DESELECTED = 3;
    /**
     * Static, so the lists and the states inside them outlive this activity instance; a later
     * opening finds them non-empty and skips the database load.
     */
    public static ArrayList<FilterDetails> arrPromoFilters = new ArrayList<>();
    public static ArrayList<FilterDetails> arrBrandFilters = new ArrayList<>();
    public static ArrayList<FilterDetails> arrCategoryFilters = new ArrayList<>();
    /**
     * Condition text built by doneBtnClick; each getWhereClause result is appended to whatever
     * this field already holds.
     */
    public String whereClause = "";
    public ChipGroup cgBrandFilters;
    public ChipGroup cgCategoryFilters;
    public ChipGroup cgPromotionFilters;
    public TextView tvBrandSeeMore;
    public TextView tvCategorySeeMore;
    public TextView tvPromoSeeMore;
    /**
     * Number of checked items, shown in the title as the filter label followed by the count in
     * parentheses.
     */
    public int iFilterCount = 0;
    /**
     * Items currently checked across all three groups; its size drives the title count, and its
     * group numbers decide which items in the other groups stay visible.
     */
    public ArrayList<FilterDetails> arrSelectedGroup = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * loader thread run on the UI thread, where views may be touched.
     */
    public Handler handler = new Handler();
    public ProgressDialog progressDialogLoad;

    @Override
    public int getContentViewId() {
        return R.layout.activity_filters;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate", "Filters", 1, "NAV", false);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.filter";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            // Shows the clear-filter toolbar action, which onToolBarMenuItemSelected handles,
            // under the filter label as title.
            setActionBar(true, new int[]{R.id.action_clear_filter}, false, null, false,
                    getString(R.string.LBTxtFilter), null, null);

            // Keeps the left navigation drawer closed so the user cannot swipe it open on this
            // screen.
            mNavDrawerLeft.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            super.initActivity("Filters");
            initialise();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "Filters");
        }
    }

    public final void initialise() {
        try {
            XnappLog.logWrite("initialise", "Filters");
            cgBrandFilters = findViewById(R.id.cgBrand);
            cgCategoryFilters = findViewById(R.id.cgCategory);
            cgPromotionFilters = findViewById(R.id.cgPromotion);
            tvBrandSeeMore = findViewById(R.id.tvBrandSeeMore);
            tvCategorySeeMore = findViewById(R.id.tvCategorySeeMore);
            tvPromoSeeMore = findViewById(R.id.tvPromoSeeMore);

            View buttonDone = findViewById(R.id.btnDone);
            buttonDone.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));

            // Starts the asynchronous load and returns at once, so the listeners below are
            // attached while the progress dialog is still up.
            loadViewInThread();

            // Each see-more label expands or collapses only its own group. The int passed is a
            // group tag, not a selection state, and must match the switch at the end of
            // loadChipGroup so the right label is updated.
            tvBrandSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        XnappLog.logWrite("seeMoreClick- Brand Filter", "Filters");
                        seeMoreClick(tvBrandSeeMore, cgBrandFilters, arrBrandFilters, SAVED_SELECTED);
                    } catch (Exception e) {
                        XnappLog.logException("onClick: tvBrandSeeMore", e, "Filters");
                    }
                }
            });
            tvCategorySeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        XnappLog.logWrite("seeMoreClick- Category Filter", "Filters");
                        seeMoreClick(tvCategorySeeMore, cgCategoryFilters, arrCategoryFilters, SELECTED);
                    } catch (Exception e) {
                        XnappLog.logException("onClick: tvCategorySeeMore", e, "Filters");
                    }
                }
            });
            tvPromoSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        XnappLog.logWrite("seeMoreClick- Promo Filter", "Filters");
                        seeMoreClick(tvPromoSeeMore, cgPromotionFilters, arrPromoFilters, SAVED_DESELECTED);
                    } catch (Exception e) {
                        XnappLog.logException("onClick: tvPromoSeeMore", e, "Filters");
                    }
                }
            });

            // Done commits the current selection and hands the resulting clause back to the
            // caller.
            findViewById(R.id.btnDone).setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    doneBtnClick();
                }
            });
        } catch (Exception e) {
            XnappLog.logException("mInitializeTheForm", e, "Filters");
        }
    }

    public final void loadViewInThread() {
        try {
            // Indeterminate and not cancelable by the user; it is dismissed at the end of the
            // runnable posted back to the UI thread.
            progressDialogLoad = ProgressDialog.show(this, "", getString(R.string.Msg_Loading), true, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Mode 0, which is also the default when the caller sends no extra, is the
                        // only mode that shows the promotion group.
                        final int filterMode = getIntent().getIntExtra("com.evdenor.xnappselfie.intentdata.filterMode", 0);

                        // Both lists empty means they have not been filled in this process, so
                        // they are read from the database; loadHierarchyData fills category and
                        // brand only. Otherwise the stored states are reused and only
                        // arrSelectedGroup is rebuilt from them.
                        if (arrCategoryFilters.size() == 0 && arrBrandFilters.size() == 0) {
                            loadHierarchyData();
                        } else {
                            loadSelectedFilters(arrCategoryFilters);
                            loadSelectedFilters(arrBrandFilters);
                            loadSelectedFilters(arrPromoFilters);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // With existing selections, each list is narrowed to items
                                    // sharing a group number with them. With none, clearFilters
                                    // makes everything visible and already redraws all three
                                    // groups, the promotion group included.
                                    if (arrSelectedGroup.size() > 0) {
                                        changeVisibility(arrCategoryFilters);
                                        changeVisibility(arrBrandFilters);
                                        changeVisibility(arrPromoFilters);
                                    } else {
                                        clearFilters();
                                    }

                                    loadChipGroup(cgBrandFilters, arrBrandFilters, SAVED_SELECTED, false);
                                    loadChipGroup(cgCategoryFilters, arrCategoryFilters, SELECTED, false);

                                    // In any other mode the promotion section is not made visible
                                    // here and its chips are not loaded.
                                    if (filterMode == 0) {
                                        XnappLog.logWrite("initialise- adding promotion Filter", "Filters");
                                        findViewById(R.id.llPromoFilter).setVisibility(View.VISIBLE);
                                        loadChipGroup(cgPromotionFilters, arrPromoFilters, SAVED_DESELECTED, false);
                                    }

                                    if (progressDialogLoad != null && progressDialogLoad.isShowing())
                                        progressDialogLoad.dismiss();
                                } catch (Exception e) {
                                    XnappLog.logException("loadViewInThread - run", e, "OrderComparison");
                                }
                            }
                        });
                    } catch (Exception e) {
                        XnappLog.logException("loadViewInThread - run", e, "OrderComparison");
                    }
                }
            }).start();
        } catch (Exception e) {
            XnappLog.logException("loadViewInThread", e, "OrderComparison");
        }
    }

    /**
     * Collects the items whose state counts as checked, SELECTED or SAVED_SELECTED; the contains
     * test stops an item that is already present from being added twice.
     */
    public final void loadSelectedFilters(ArrayList<FilterDetails> arrFilters) {
        try {
            for (FilterDetails item : arrFilters) {
                if (item.getSelected() == SELECTED || item.getSelected() == SAVED_SELECTED) {
                    if (!arrSelectedGroup.contains(item))
                        arrSelectedGroup.add(item);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadSelectedFilters", e, "OrderComparison");
        }
    }

    /**
     * Picks the direction from the label text: while it reads see-more the whole group is drawn,
     * otherwise the group is cut back to five chips. loadChipGroup then rewrites the label to the
     * opposite wording.
     */
    public final void seeMoreClick(TextView seeMoreText, ChipGroup chipGroup, ArrayList<FilterDetails> arrFilter, int iFilterType) {
        try {
            if (seeMoreText.getText().toString().equalsIgnoreCase(getString(R.string.LblText_SeeMore))) {
                loadChipGroup(chipGroup, arrFilter, iFilterType, true);
            } else {
                loadChipGroup(chipGroup, arrFilter, iFilterType, false);
            }
        } catch (Exception e) {
            XnappLog.logException("seeMoreClick", e, "Filters");
        }
    }

    /**
     * Appends one condition per group. Category and brand both filter on A.QualificationGroup
     * using group numbers, while promotion filters on A.PromotionTypeCode using promotion types. A
     * group with nothing checked contributes an empty string.
     */
    public final void doneBtnClick(){
        try {

            XnappLog.logWrite("doneBtnClick", "Filters");

            whereClause = whereClause + getWhereClause(arrCategoryFilters, "A.QualificationGroup");
            whereClause = whereClause + getWhereClause(arrBrandFilters, "A.QualificationGroup");
            whereClause = whereClause + getWhereClause(arrPromoFilters, "A.PromotionTypeCode");

            // By this point getWhereClause has moved every item to SAVED_SELECTED or DESELECTED,
            // which are the states back will later restore to.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("com.evdenor.xnappselfie.intentdata.filterSELECTED", whereClause);
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception e) {
            XnappLog.logException("doneBtnClick", e, "Filters");
        }

    }

    /**
     * Builds one IN condition for a list and, as a side effect, commits the states of that list.
     */
    public final String getWhereClause(ArrayList<FilterDetails> arrFilter, String strColumnName) {
        String whereClause = "";
        try {
            XnappLog.logWrite("getWhereClause", "Filters");
            for (FilterDetails group : arrFilter) {
                // Checked items become SAVED_SELECTED; every other item, SAVED_DESELECTED
                // included, becomes DESELECTED.
                if (group.getSelected() == SELECTED || group.getSelected() == SAVED_SELECTED) {
                    group.setSelected(SAVED_SELECTED);
                    if (whereClause.isEmpty())
                        whereClause = " AND " + strColumnName + " IN (";

                    // Values are inserted unquoted, and a merged group string such as 15,18
                    // already holds commas, so it expands into several list entries.
                    whereClause += (strColumnName.equals("A.PromotionTypeCode") ? group.getPromoType() : group.getPromoGroup()) + ", ";
                } else
                    group.setSelected(DESELECTED);
            }
            // lastIndexOf finds the separator after the last value, so its comma and trailing
            // space are cut and the list is closed. Example: items with groups 12 and 15,18 build
            // " AND A.QualificationGroup IN (12, 15,18, ", which becomes " AND
            // A.QualificationGroup IN (12, 15,18) ".
            if (!whereClause.isEmpty())
                whereClause = whereClause.substring(0, whereClause.lastIndexOf(',')) + ") ";
        } catch (Exception e) {
            XnappLog.logException("getWhereClause", e, "Filters");
        }
        return whereClause;
    }

    /**
     * Rebuilds one chip group from its list. A true bAllFilters draws every visible item, while
     * false stops after five chips. iFilterType is the group tag that picks which see-more label
     * is updated. The method also adds checked items to arrSelectedGroup and refreshes the title
     * count.
     */
    public final void loadChipGroup(ChipGroup chipGroup, final ArrayList<FilterDetails> arrFilters, int iFilterType, boolean bAllFilters) {
        try {
            XnappLog.logWrite("loadChipGroup", "Filters");

            chipGroup.removeAllViewsInLayout();
            int iVisibleCount = 0;

            for (int i = 0; i < arrFilters.size(); i++) {
                // Captured index into arrFilters, so each listener acts on its own entry; the list
                // must keep its order while these chips are shown.
                final int pos = i;
                final Chip chip = (Chip) getLayoutInflater().inflate(R.layout.filter_item_chip, null, false);
                chip.setText(arrFilters.get(i).getStrDescription());

                // Checking moves DESELECTED to SELECTED and SAVED_DESELECTED to SAVED_SELECTED,
                // and unchecking reverses those pairs. modified is true only when the state really
                // crosses between checked and unchecked, so redundant callbacks neither touch
                // arrSelectedGroup nor rebuild the other groups.
                chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            boolean modified;
                            if (isChecked) {
                                XnappLog.logWrite("onChecked- " + arrFilters.get(pos).getStrDescription(), "Filters");
                                chip.setTextColor(Color.WHITE);

                                modified = arrFilters.get(pos).getSelected() != SAVED_SELECTED && arrFilters.get(pos).getSelected() != SELECTED;

                                if (arrFilters.get(pos).getSelected() == SAVED_DESELECTED)
                                    arrFilters.get(pos).setSelected(SAVED_SELECTED);
                                else if (arrFilters.get(pos).getSelected() == DESELECTED)
                                    arrFilters.get(pos).setSelected(SELECTED);

                                if (modified)
                                    arrSelectedGroup.add(arrFilters.get(pos));

                                arrFilters.get(pos).setVisible(true);
                            } else {
                                modified = arrFilters.get(pos).getSelected() != SAVED_DESELECTED && arrFilters.get(pos).getSelected() != DESELECTED;
                                XnappLog.logWrite("onUnChecked- " + arrFilters.get(pos).getStrDescription(), "Filters");

                                if (arrFilters.get(pos).getSelected() == SAVED_SELECTED)
                                    arrFilters.get(pos).setSelected(SAVED_DESELECTED);
                                else if (arrFilters.get(pos).getSelected() == SELECTED)
                                    arrFilters.get(pos).setSelected(DESELECTED);

                                chip.setTextColor(getResources().getColor(R.color.txt_light_grey));

                                if (modified)
                                    arrSelectedGroup.remove(arrFilters.get(pos));
                            }
                            // Only a real change narrows and redraws the other two groups; this
                            // group keeps the chips it already has.
                            if (modified)
                                setOtherFilters(iFilterType);

                        } catch (Exception e) {
                            XnappLog.logException("loadChipGroup", e, "Filters");
                        }
                    }
                });
                // The listener is attached before this point, so if setChecked changes the chip it
                // runs the listener and the text turns white. Because the item is already checked,
                // modified stays false and no other group is rebuilt.
                if (arrFilters.get(i).getSelected() == SELECTED || arrFilters.get(i).getSelected() == SAVED_SELECTED) {
                    if (!arrSelectedGroup.contains(arrFilters.get(i)))
                        arrSelectedGroup.add(arrFilters.get(i));
                    chip.setChecked(true);
                }
                // Hidden items are skipped. When collapsed, reaching five chips ends the loop, so
                // later items are neither drawn nor visited for arrSelectedGroup here.
                if (arrFilters.get(i).isVisible()) {
                    if (!bAllFilters && chipGroup.getChildCount() == 5)
                        break;
                    chipGroup.addView(chip);
                }
            }

            // Counted over the whole list, not only the drawn chips. For example, seven visible
            // items show the see-more label even though only five chips are drawn.
            for (FilterDetails item : arrFilters) {
                if (item.isVisible())
                    iVisibleCount++;
            }
            iFilterCount = arrSelectedGroup.size();
            mTitle.setText(getString(R.string.LBTxtFilter) + "(" + iFilterCount + ")");

            // The label reads see-less after a full draw and see-more after a collapsed one, which
            // is the text seeMoreClick tests on the next tap.
            switch (iFilterType) {
                case SELECTED:
                    tvCategorySeeMore.setVisibility(iVisibleCount > 5 ? View.VISIBLE : View.GONE);
                    tvCategorySeeMore.setText(bAllFilters ? getString(R.string.LblText_SeeLess) : getString(R.string.LblText_SeeMore));
                    break;
                case SAVED_SELECTED:
                    tvBrandSeeMore.setVisibility(iVisibleCount > 5 ? View.VISIBLE : View.GONE);
                    tvBrandSeeMore.setText(bAllFilters ? getString(R.string.LblText_SeeLess) : getString(R.string.LblText_SeeMore));
                    break;
                case SAVED_DESELECTED:
                    tvPromoSeeMore.setVisibility(iVisibleCount > 5 ? View.VISIBLE : View.GONE);
                    tvPromoSeeMore.setText(bAllFilters ? getString(R.string.LblText_SeeLess) : getString(R.string.LblText_SeeMore));
                    break;
            }
        } catch (Exception e) {
            XnappLog.logException("loadChipGroup", e, "Filters");
        }
    }

    /**
     * Called after a real toggle in group iFilterType. With nothing checked anywhere, every group
     * is reset to fully visible. Otherwise the two other groups are narrowed to the remaining
     * selections and redrawn collapsed, while the toggled group is left as drawn.
     */
    public final void setOtherFilters(int iFilterType) {
        try {
            if (arrSelectedGroup.size() == 0) {
                clearFilters();
            } else {
                switch (iFilterType) {
                    case SELECTED:
                        changeVisibility(arrBrandFilters);
                        changeVisibility(arrPromoFilters);
                        loadChipGroup(cgBrandFilters, arrBrandFilters, SAVED_SELECTED, false);
                        loadChipGroup(cgPromotionFilters, arrPromoFilters, SAVED_DESELECTED, false);
                        break;
                    case SAVED_SELECTED:
                        changeVisibility(arrCategoryFilters);
                        changeVisibility(arrPromoFilters);
                        loadChipGroup(cgCategoryFilters, arrCategoryFilters, SELECTED, false);
                        loadChipGroup(cgPromotionFilters, arrPromoFilters, SAVED_DESELECTED, false);
                        break;
                    case SAVED_DESELECTED:
                        changeVisibility(arrBrandFilters);
                        changeVisibility(arrCategoryFilters);
                        loadChipGroup(cgCategoryFilters, arrCategoryFilters, SELECTED, false);
                        loadChipGroup(cgBrandFilters, arrBrandFilters, SAVED_SELECTED, false);
                        break;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("setOtherFilters", e, "Filters");
        }
    }

    /**
     * Does nothing when no item is checked. An item whose group numbers share none with any
     * checked item is hidden and loses its check (SAVED_SELECTED to SAVED_DESELECTED, SELECTED to
     * DESELECTED), but this method does not remove it from arrSelectedGroup.
     */
    public final void changeVisibility(ArrayList<FilterDetails> arrFilters) {
        try {
            if (arrSelectedGroup.size() > 0) {
                for (int i = 0; i < arrFilters.size(); i++) {
                    FilterDetails item = arrFilters.get(i);
                    // Example: an item with group 12,15 stays visible when some checked item has
                    // group 15 or 7,15.
                    if (containsWords(item.getPromoGroup(), arrSelectedGroup))
                        item.setVisible(true);
                    else {
                        item.setVisible(false);
                        if (item.getSelected() == SAVED_SELECTED)
                            item.setSelected(SAVED_DESELECTED);
                        else if (item.getSelected() == SELECTED)
                            item.setSelected(DESELECTED);
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("changeVisibility", e, "Filters");
        }
    }

    /**
     * Fills one entry per distinct item from the hierarchy cursor. Rows whose Hierarchy_Level
     * equals getShopByCategotyLevel1() go to the category list, and all other rows go to the brand
     * list.
     */
    public final void loadHierarchyData() {
        Cursor curFilters = null;
        try {
            XnappLog.logWrite("loadHierarchyData", "Filters");

            curFilters = DbPromotionCalculation.getHierarchyFilterList();
            if (curFilters != null && curFilters.moveToFirst()) {
                String DESCField;
                // Any non-empty language other than English, in any letter case, reads the
                // alternate description column.
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                    DESCField = "Hierarchy_Name_filterA";
                else
                    DESCField = "Hierarchy_Name_filter";

                // continue inside this do-while jumps to the moveToNext condition, so skipped rows
                // still advance the cursor.
                do {
                    //Ignore DT
                    String conditionType = curFilters.getString(curFilters.getColumnIndex("ConditionType"));
                    // DT rows are dropped only when the principle parameter for showing them is 0.
                    if (conditionType.equals("DT") && mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() == 0)
                        continue;

                    //Skip quota promotions whose remaining quota is at or below the threshold
                    if ((curFilters.getInt(curFilters.getColumnIndex("AllowPromotionQuota")) == 1
                            || curFilters.getInt(curFilters.getColumnIndex("AllowPromotionQuota")) == 3)
                            && curFilters.getDouble(curFilters.getColumnIndex("QuotaRemaining")) <= curFilters.getDouble(curFilters.getColumnIndex("PromotionQuota"))
                            * (curFilters.getDouble(curFilters.getColumnIndex("Threshold2")) / 100))
                        continue;

                    // Rows reaching here passed both skips. For example, with PromotionQuota 200
                    // and Threshold2 10 the limit is 20, so a quota row with QuotaRemaining 20 was
                    // skipped and one with 21 kept.
                    FilterDetails item = new FilterDetails(
                            curFilters.getString(curFilters.getColumnIndex(DESCField)),
                            String.valueOf(curFilters.getInt(curFilters.getColumnIndex("GroupNumber"))));

                    // When an equal item is already in the list, as judged by contains and
                    // indexOf, this row's group number is merged into its comma list instead of
                    // adding a second entry. Wrapping both sides in commas stops 1 from matching
                    // inside 12: with 12,15 stored, adding 1 gives 12,15,1, while adding 15
                    // changes nothing.
                    if (curFilters.getInt(curFilters.getColumnIndex("Hierarchy_Level")) == mainApp.getPrincipleParameters().getShopByCategotyLevel1()) {
                        if (arrCategoryFilters.size() > 0 && arrCategoryFilters.contains(item)) {
                            FilterDetails temp = arrCategoryFilters.get(arrCategoryFilters.indexOf(item));
                            if (!("," + temp.getPromoGroup() + ",").contains("," + curFilters.getString(curFilters.getColumnIndex("GroupNumber")) + ","))
                                temp.setPromoGroup(temp.getPromoGroup() + "," + curFilters.getString(curFilters.getColumnIndex("GroupNumber")));
                        } else
                            arrCategoryFilters.add(item);
                    } else {
                        // Same merge for every other hierarchy level, into the brand list.
                        if (arrBrandFilters.size() > 0 && arrBrandFilters.contains(item)) {
                            FilterDetails temp = arrBrandFilters.get(arrBrandFilters.indexOf(item));
                            if (!("," + temp.getPromoGroup() + ",").contains("," + curFilters.getString(curFilters.getColumnIndex("GroupNumber")) + ","))
                                temp.setPromoGroup(temp.getPromoGroup() + "," + curFilters.getString(curFilters.getColumnIndex("GroupNumber")));
                        } else
                            arrBrandFilters.add(item);
                    }
                } while (curFilters.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("loadHierarchyData", e, "Filters");
        }finally {
            // Runs on every path, including after an exception inside the loop.
            if (curFilters !=null && !curFilters.isClosed()) {
                curFilters.close();
            }
        }
    }

    /**
     * The back key runs this class's onBackPressed directly, and the event is then still passed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    onBackPressed();
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "Filters");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The clear-filter action is handled here and reported as consumed; other items go to the base
     * class.
     */
    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_clear_filter:
                    clearFilters();
                    break;
                default:
                    return super.onToolBarMenuItemSelected(item);
            }
        } catch (Exception e) {
            XnappLog.logException("onToolBarMenuItemSelected", e, "Filters");
        }
        return true;
    }

    /**
     * Unchecks every item but keeps the SAVED_ marks, so back can still restore the last committed
     * filter. It also makes every item visible, empties the shared selection and redraws all three
     * groups collapsed.
     */
    public final void clearFilters() {
        try {
            XnappLog.logWrite("clearFilters", "Filters");
            for (FilterDetails item : arrBrandFilters) {
                if (item.getSelected() == SAVED_SELECTED)
                    item.setSelected(SAVED_DESELECTED);
                else if (item.getSelected() == SELECTED)
                    item.setSelected(DESELECTED);
                item.setVisible(true);
            }
            for (FilterDetails item : arrCategoryFilters) {
                if (item.getSelected() == SAVED_SELECTED)
                    item.setSelected(SAVED_DESELECTED);
                else if (item.getSelected() == SELECTED)
                    item.setSelected(DESELECTED);
                item.setVisible(true);
            }
            for (FilterDetails item : arrPromoFilters) {
                if (item.getSelected() == SAVED_SELECTED)
                    item.setSelected(SAVED_DESELECTED);
                else if (item.getSelected() == SELECTED)
                    item.setSelected(DESELECTED);
                item.setVisible(true);
            }
            arrSelectedGroup.clear();

            loadChipGroup(cgBrandFilters, arrBrandFilters, SAVED_SELECTED, false);
            loadChipGroup(cgCategoryFilters, arrCategoryFilters, SELECTED, false);
            loadChipGroup(cgPromotionFilters, arrPromoFilters, SAVED_DESELECTED, false);

            iFilterCount = 0;
            mTitle.setText(getString(R.string.LBTxtFilter) + "(" + iFilterCount + ")");
        } catch (Exception e) {
            XnappLog.logException("clearFilters", e, "Filters");
        }
    }

    /**
     * Discards edits made since the last Done: SAVED_DESELECTED returns to SAVED_SELECTED and
     * SELECTED falls back to DESELECTED, so the static lists hold the committed filter again.
     * Visibility is not reset here, since the next opening recomputes it from the rebuilt
     * arrSelectedGroup.
     */
    @Override
    public void onBackPressed() {
        try {
            XnappLog.logWrite("onBackPressed", "Filters");
            for (FilterDetails item : arrBrandFilters) {
                if (item.getSelected() == SAVED_DESELECTED)
                    item.setSelected(SAVED_SELECTED);
                else if (item.getSelected() == SELECTED)
                    item.setSelected(DESELECTED);
            }

            for (FilterDetails item : arrCategoryFilters) {
                if (item.getSelected() == SAVED_DESELECTED)
                    item.setSelected(SAVED_SELECTED);
                else if (item.getSelected() == SELECTED)
                    item.setSelected(DESELECTED);
            }

            for (FilterDetails item : arrPromoFilters) {
                if (item.getSelected() == SAVED_DESELECTED)
                    item.setSelected(SAVED_SELECTED);
                else if (item.getSelected() == SELECTED)
                    item.setSelected(DESELECTED);
            }
            setResult(RESULT_CANCELED);
            finish();
        } catch (Exception e) {
            XnappLog.logException("onBackPressed", e, "Filters");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "Filters", 2, "NAV", false);
            CommonMethods.recordScreenView("Filters List", this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "Filters");
        }
    }

    /////////////////////////////  STATIC METHOD ///////////////////////////////////

    public static boolean containsWords(String wordsToCheck, ArrayList<FilterDetails> arrFilter) {
        // Returns true as soon as any comma-separated number in any item group of arrFilter
        // appears as a whole entry in wordsToCheck, and false for an empty arrFilter. Example:
        // wordsToCheck 12,15 and an item group 7,15 give true, because ,12,15, contains ,15, while
        // ,7, is not found.
        boolean contains = false;
        for (FilterDetails item : arrFilter) {
            String[] qualifyCheck = item.getPromoGroup().split(",");
            for (String str : qualifyCheck) {
                contains = ("," + wordsToCheck + ",").contains("," + str + ",");
                if (contains)
                    break;
            }
            if (contains)
                break;
        }
        return contains;
    }
}
