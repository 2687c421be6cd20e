/*
 * Shows the promotions that are valid now. It reads them from the promotion database through a
 * cursor, turns each row into a PromotionDetails, and hands that list to a RecyclerView adapter.
 * onCreateView runs initialize, loadData and setadapter in that order. Loading needs mainApp,
 * which initialize sets, and the adapter is built over the list that loadData fills. Each row must
 * pass language, DT-condition, quota and cap rules to be kept, and a load with no filter also
 * rebuilds the static filter list shared through FiltersActivity. A tap opens
 * PromotionDetailsActivity; filterViews reloads from the database, while refreshViews filters
 * inside the adapter and reports the count to the host.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.FiltersActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionListAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.FilterDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;
import java.util.Calendar;

public class PromotionListFrag extends Fragment  {

    public static final int REQ_FILTER_ACTIVITY = 100;
    public View mView;
    /**
     * Set up in initialize with a LinearLayoutManager, so rows are laid out in a single vertical
     * list.
     */
    public RecyclerView mlvOrderItemList;
    public PromotionListAdapter mPromotionListAdapter = null;
    /**
     * Read from the arguments; within this class it is only written to the log in initialize.
     */
    public String mstrHierarchyCode = "";
    /**
     * Passed to the database query on every loadData call, together with mstrSearchTagCode.
     */
    public String mstrSearchText = "";
    public String mstrSearchTagCode = "";
    public XnappSelfieMain mainApp;
    /**
     * Set from the host activity in onAttach and cleared in onDetach; it stays null when the host
     * does not implement IItemSearch.
     */
    public Interfaces.IItemSearch IItemSearchListener;
    /**
     * Holds only the current query result; loadData closes it in its finally block, and onDestroy
     * closes it again only if it is still open.
     */
    public Cursor mPromotionListCursor;
    /**
     * The same list object is passed to the adapter in setadapter, and loadData clears and refills
     * it in place rather than replacing it.
     */
    public ArrayList<PromotionDetails> mPromotionDetails = new ArrayList<>();
    /**
     * Read from the arguments and forwarded unchanged to PromotionDetailsActivity on each row tap,
     * together with strFireBaseSourceCode.
     */
    public int iFireBaseSourceType = 0; // For FireBase
    public String strFireBaseSourceCode = ""; // For FireBase

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            // If the host does not implement IItemSearch, the cast throws and the exception is
            // logged, leaving the listener null; refreshViews checks for that null.
            IItemSearchListener = (Interfaces.IItemSearch) context;

        } catch (Exception e) {
            XnappLog.logException("onAttach", e, "OrderTaking");
        }
    }

    public PromotionListFrag() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XnappLog.logWrite("onCreate", "PromotionList", Log.VERBOSE, "NAV", false);
        FirebaseAnalytics.getInstance(getActivity());
        // These keys must match the ones newInstance writes; with no arguments, every field keeps
        // its default of an empty string or 0.
        if (getArguments() != null) {
            mstrSearchText = getArguments().getString("arg_search_string");
            mstrHierarchyCode = getArguments().getString("arg_hierarchy_code");
            mstrSearchTagCode = getArguments().getString("arg_searchtag_code");
            // Falls back to 0 and an empty string when the keys are absent.
            iFireBaseSourceType = getArguments().getInt("source_type", 0); // For FireBase
            strFireBaseSourceCode = getArguments().getString("source_code", ""); // For FireBase

        }
    }

    /**
     * Stores all five values in the argument bundle, where onCreate reads them back; argument
     * bundles are kept when the system recreates the fragment.
     */
    public static PromotionListFrag newInstance(String searchtext, String strHierarchyCode, String strSearchTagCode, int iSourceType, String strSourceCode) {

        PromotionListFrag fragment = new PromotionListFrag();
        Bundle args = new Bundle();
        args.putString("arg_search_string", searchtext);
        args.putString("arg_hierarchy_code", strHierarchyCode);
        args.putString("arg_searchtag_code", strSearchTagCode);
        args.putInt("source_type", iSourceType); // For FireBase
        args.putString("source_code", strSourceCode); // For FireBase
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // loadData normally closes the cursor already, so the isClosed check stops a second
            // close.
            if (mPromotionListCursor != null && !mPromotionListCursor.isClosed()) {
                mPromotionListCursor.close();
            }
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "PromotionList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            mView = inflater.inflate(R.layout.fragment_ordertaking_tabchild_layout, container,
                    false);
            // Order matters: initialize sets mainApp and the RecyclerView, loadData reads
            // mainApp's parameters, and setadapter attaches the filled list to that RecyclerView.
            initialize();
            loadData("");
            setadapter();
        } catch (Exception e) {
            XnappLog.logException("onCreateView", e, PromotionListFrag.class.getSimpleName());
        }
        return mView;
    }

    public final void setadapter() {
        try {
            // The click callback receives the adapter's list and the tapped position, and reads
            // the promotion from that list rather than from mPromotionDetails.
            Interfaces.IRecyclerViewItemClickPromoList iRecyclerViewItemClickPromoList = (list, position) -> {
                try {
                    XnappLog.logWrite("selected item at:" + position, "PromotionList");

                    Intent intent = new Intent(getActivity(), PromotionDetailsActivity.class);
                    // The quota code is sent only in grouping mode 1; in any other mode the
                    // details screen gets just the plan number.
                    if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                        intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", list.get(position).getPromoQuotaCode());
                    }
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", list.get(position).getPromotionPlanNumber());
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
                    intent.putExtra("source_type", iFireBaseSourceType);
                    intent.putExtra("source_code", strFireBaseSourceCode);
                    // This extra is null for rows where loadData built no automated banner.
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", list.get(position).getAutoBannerDetails());
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    XnappLog.logException("loadData", e, "OrderTaking");
                }
            };

            // Built over mPromotionDetails, so this must run after loadData has filled the list.
            mPromotionListAdapter = new PromotionListAdapter(getActivity(), mPromotionDetails, iRecyclerViewItemClickPromoList);
            mlvOrderItemList.setAdapter(mPromotionListAdapter);
        } catch (Exception e) {
            XnappLog.logException("setadapter", e, "PromotionList");
        }
    }

    /**
     * Rebuilds mPromotionDetails from a query for promotions valid at the current time, using the
     * search text, the tag and the given filter. An empty filter means a full load: it clears and
     * rebuilds FiltersActivity.arrPromoFilters. A non-empty filter leaves that shared list
     * untouched, so the filter choices stay intact.
     */
    public final void loadData(String filter) {

        try {
            Calendar CurrentDateTime = Calendar.getInstance();
            mPromotionListCursor = DbPromotionCalculation.getAllPromotionList(11, CommonMethods.getDateTime(CurrentDateTime, false), mstrSearchText, mstrSearchTagCode,filter);
            // Cleared before reading, so no row from a previous load survives.
            mPromotionDetails.clear();
            boolean isEmptyFilter = false;
            if(filter.isEmpty()) {
                FiltersActivity.arrPromoFilters.clear();
                isEmptyFilter = true;
            }
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (mPromotionListCursor != null && mPromotionListCursor.moveToFirst()) {
                // Declared outside the loop; on filtered loads it stays null and is never used.
                FilterDetails objFilter = null;
                do {
                    PromotionDetails promotionDetails = new PromotionDetails();
                    String strPromoDescription;
                    // A null, empty or English language setting reads the base columns; any other
                    // language reads the columns ending in A. The same rule is applied to the unit
                    // columns further down.
                    if (AppConfig.language == null || (AppConfig.language.length() == 0) || AppConfig.language.equalsIgnoreCase("English"))
                        strPromoDescription = "PromotionDescription";
                    else strPromoDescription = "PromotionDescriptionA";
                    promotionDetails.setPromotionPlanNumber(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("PromotionPlanNumber")));
                    promotionDetails.setPromoQuotaCode(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("PromotionQuotaCode")));
                    promotionDetails.setPromotionCode(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("PromotionCode")));
                    promotionDetails.setPromotionDescription(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex(strPromoDescription)));
                    promotionDetails.setPromotionTypeCode(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("PromotionTypeCode")));
                    promotionDetails.setQualificationGroup(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("QualificationGroup")));
                    promotionDetails.setPromotionPlanNumber(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("PromotionPlanNumber")));
                    // The display name is derived from the type code just read, so the type code
                    // must be set first.
                    promotionDetails.setPromotionType(CommonMethods.getPromotionType(promotionDetails.getPromotionTypeCode()));
                    promotionDetails.setEndDateTime(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("EndDate")));
                    promotionDetails.setQuotaRemaining(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("QuotaRemaining")));
                    promotionDetails.setQuotaThreshold1(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("Threshold1")));
                    promotionDetails.setQuotaThreshold2(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("Threshold2")));
                    promotionDetails.setPromotionQuota(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("PromotionQuota")));
                    promotionDetails.setAllowPromotionQuota(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("AllowPromotionQuota")));
                    promotionDetails.setQualifyItemCount(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("QualificationCount")));
                    promotionDetails.setRangeBasis(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("RangeBasis")));
                    promotionDetails.setForEach(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("ForEach")));
                    promotionDetails.setPromotionAmount(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("PromotionAmount")));
                    promotionDetails.setProRata(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("ProRata")));
                    promotionDetails.setQualificationValue(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("QualificationValue")));
                    if (AppConfig.language == null || (AppConfig.language.length() == 0) || AppConfig.language.equalsIgnoreCase("English")) {
                        promotionDetails.setQualificationUOM(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("QualificationUOM")));
                        promotionDetails.setAssignmentUOM(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AssignmentUOM")));
                    } else {
                        promotionDetails.setQualificationUOM(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("QualificationUOMA")));
                        promotionDetails.setAssignmentUOM(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AssignmentUOMA")));
                    }
                    promotionDetails.setPromotionImageURL(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("PromotionImageURL")));
                    promotionDetails.setModifiedDateTime(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("ModifiedDateTime")));
                    promotionDetails.setTotalQualificationCount(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("TotalQualificationCount")));

                    AutoPromoBannerDetails objAutoBannerDetails = null;
                    // A banner is built only when automated banners are enabled, the row has no
                    // usable image URL (null, empty or not a valid URL), and its qualification
                    // count is non-zero.
                    if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1 && (promotionDetails.getPromotionImageURL() == null || promotionDetails.getPromotionImageURL().isEmpty() || !URLUtil.isValidUrl(promotionDetails.getPromotionImageURL())) && promotionDetails.getQualifyItemCount() != 0) {
                        objAutoBannerDetails = new AutoPromoBannerDetails();
                        objAutoBannerDetails.setPromotionImageUrl(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AutoBannerImg")));
                        objAutoBannerDetails.setModifiedDateTime(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AutoBannerDateTime")));
                        objAutoBannerDetails.setPromotionDescription(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AutoBannerDesc")));
                        objAutoBannerDetails.setColorCode(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AutoBannerColorCode")));
                        objAutoBannerDetails.setAssignmentDesc(mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("AutoBannerAssignDesc")));
                    }
                    // Null unless the banner conditions above were met.
                    promotionDetails.setAutoBannerDetails(objAutoBannerDetails);
                    promotionDetails.setAllowLocationQuota(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("AllowLocationQuota")));
                    promotionDetails.setAllowCapQuota(mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("AllowCapQuota")));
                    promotionDetails.setCapQuota(mPromotionListCursor.getDouble(mPromotionListCursor.getColumnIndex("CapQuota")));

                    // Rows with condition type DT are dropped unless the
                    // DisplayDTPromotionsInTodaysList parameter is non-zero; a dropped row goes
                    // neither into the list nor into the filters.
                    if (!mPromotionListCursor.getString(mPromotionListCursor.getColumnIndex("ConditionType")).equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0) {

                        // A fresh filter is built for each kept row and is then either merged into
                        // an equal existing entry or added.
                        if(isEmptyFilter) {
                            objFilter = new FilterDetails(promotionDetails.getPromotionType()
                                    , promotionDetails.getPromotionTypeCode());
                        }

                        // Quota modes 1 and 3 keep a row only if the remaining quota is above
                        // Threshold2 percent of the promotion quota. For example, a quota of 200
                        // with Threshold2 at 10 requires more than 20 remaining. Any other mode
                        // skips this check.
                        if (mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("AllowPromotionQuota")) == 1 || mPromotionListCursor.getInt(mPromotionListCursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                            if (promotionDetails.getQuotaRemaining() > (promotionDetails.getPromotionQuota() * (promotionDetails.getQuotaThreshold2() / 100))) {
                                // With cap quota enabled, a row whose CapQuota is 0 is left out of
                                // the list, but its type and group are still recorded in the
                                // filters below.
                                if (promotionDetails.getAllowCapQuota() == 1) {
                                    if(promotionDetails.getCapQuota()!= 0)  mPromotionDetails.add(promotionDetails);
                                } else
                                    mPromotionDetails.add(promotionDetails);

                                if(isEmptyFilter) {
                                    // contains and indexOf match through FilterDetails equality,
                                    // so one entry is kept for each promotion type that counts as
                                    // equal.
                                    if(FiltersActivity.arrPromoFilters.contains(objFilter))
                                    {
                                        objFilter = FiltersActivity.arrPromoFilters.get(FiltersActivity.arrPromoFilters.indexOf(objFilter));
                                        // Wrapping both sides in commas makes group 1 not match
                                        // inside "12". For example, groups 3, 5 and 3 give "3",
                                        // then "3,5", then no change.
                                        if(!("," + objFilter.getPromoGroup() + ",").contains("," + promotionDetails.getQualificationGroup() + ","))
                                            objFilter.setPromoGroup(objFilter.getPromoGroup() + "," + promotionDetails.getQualificationGroup());
                                    }
                                    else
                                    {
                                        objFilter.setPromoGroup(String.valueOf(promotionDetails.getQualificationGroup()));
                                        FiltersActivity.arrPromoFilters.add(objFilter);
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Rows without quota mode 1 or 3 skip the remaining-quota check but
                            // still follow the cap rule.
                            if (promotionDetails.getAllowCapQuota() == 1) {
                                if(promotionDetails.getCapQuota()!= 0)  mPromotionDetails.add(promotionDetails);
                            } else
                                mPromotionDetails.add(promotionDetails);

                            // The same merge as in the quota branch: one entry per type, holding a
                            // comma-separated list of distinct qualification groups.
                            if(isEmptyFilter) {
                                if(FiltersActivity.arrPromoFilters.contains(objFilter))
                                {
                                    objFilter = FiltersActivity.arrPromoFilters.get(FiltersActivity.arrPromoFilters.indexOf(objFilter));
                                    if(!("," + objFilter.getPromoGroup() + ",").contains("," + promotionDetails.getQualificationGroup() + ","))
                                        objFilter.setPromoGroup(objFilter.getPromoGroup() + "," + promotionDetails.getQualificationGroup());
                                }
                                else
                                {
                                    objFilter.setPromoGroup(String.valueOf(promotionDetails.getQualificationGroup()));
                                    FiltersActivity.arrPromoFilters.add(objFilter);
                                }
                            }
                        }
                    }

                } while (mPromotionListCursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("loadData", e, "PromotionList");
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or throws.
            if (mPromotionListCursor != null && !mPromotionListCursor.isClosed()) {
                mPromotionListCursor.close();
            }
        }
    }

    /**
     * Needs mView to be inflated already, and must run before loadData, which reads mainApp.
     */
    public final void initialize() {
        try {
            mainApp = XnappSelfieMain.getInstance();
            mlvOrderItemList = mView.findViewById(R.id.rvOrderItemList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            mlvOrderItemList.setLayoutManager(layoutManager);
            XnappLog.logWrite("With HieararchyCode:" + mstrHierarchyCode, "OrderSummary");

            // The watermark is used as the list background only when CommonMethods returns a
            // drawable.
            BitmapDrawable BmpDrwbPrincipleLogo = CommonMethods.getPrincipleWaterMarkDrawable();
            if (BmpDrwbPrincipleLogo != null) {
                mlvOrderItemList.setBackgroundDrawable(BmpDrwbPrincipleLogo);
            }
        } catch (Exception e) {
            XnappLog.logException("initialize", e, "PromotionList");
        }
    }

//trigger search from fragment
    public void refreshViews(String newText) {
        try {
            // The adapter's filter runs asynchronously; once it completes, the callback sends the
            // filtered item count to the host, if the host is still attached.
            this.mPromotionListAdapter.getFilter().filter(newText, count -> {
                if (IItemSearchListener != null) {
                    IItemSearchListener.itemSearch(mPromotionListAdapter.getItemCount(), false);
                }
            });
        } catch (Exception el) {
            XnappLog.logException("refreshViews", el, "PromotionList");
        }
    }

    public void filterViews(String newText) {
        try {
            // Unlike refreshViews, this queries the database again; notifyDataSetChanged then
            // redraws the adapter over the refilled list.
            this.loadData(newText);
            this.mPromotionListAdapter.notifyDataSetChanged();
        } catch (Exception el) {
            XnappLog.logException("filterViews", el, "PromotionList");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Cleared so that later search results are not sent to an activity the fragment has
            // left.
            IItemSearchListener = null;
        } catch (Exception e) {
            XnappLog.logException("onDetach", e, "PromotionList");
        }
    }
}
