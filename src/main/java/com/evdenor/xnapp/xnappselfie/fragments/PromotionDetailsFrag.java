/*
 * Lists the promotions that apply to one item for one distributor and opens a detail screen when
 * one is tapped. onCreate copies the arguments written by newInstance into fields, onCreateView
 * inflates the layout, then initialize wires the scroll listener and loadPromotions queries
 * BlPromotionCalculation, maps each cursor row into a PromotionDetails, filters rows by condition
 * type, quota and cap quota, and binds the survivors to a PromotionDetailsAdapter. The static
 * isFirstEntry flag is shared with the scroll listener, and the cursor is closed when loading ends
 * and checked again in onDestroy.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.InputQtyActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.adapter.PromotionDetailsAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;

import java.util.ArrayList;

public class PromotionDetailsFrag extends Fragment
{
    /**
     * Together with iDistributorID this selects the rows the promotion query returns; the
     * distributor id is also passed to the adapter and to the detail screen.
     */
    public String strItemCode;
    public RecyclerView rv_PromotionDetails;
    /**
     * Backs the adapter, and click positions index into this same list, so it must keep the
     * adapter's order.
     */
    public ArrayList<PromotionDetails> arrPromotionDetails = new ArrayList<>();
    /**
     * Held as a field so onDestroy can close it if loading left it open.
     */
    public Cursor promotionCursor;
    /**
     * Source type, source code and see-more flag are only read from arguments and forwarded as
     * extras to PromotionDetailsActivity; they default to 0 and empty when absent.
     */
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;
    /**
     * Static, so one flag is shared by every instance; newInstance sets it true and the first
     * onScrolled call clears it.
     */
    public static boolean isFirstEntry;
    public View promotionDetailsFragView;
    public int iDistributorID;

    public PromotionDetailsFrag()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Without arguments the fields keep their defaults: null item code, distributor id 0
            // and the source values at 0 and empty; Bundle.getInt also gives 0 for a missing
            // distributor id.
            if(getArguments() != null)
            {
                strItemCode = getArguments().getString("arg_ItemCode");
                iDistributorID = getArguments().getInt("arg_DistributorId");
                iFireBaseIsSeeMore = getArguments().getInt("arg_SeeMore", 0);
                iFireBaseSourceType = getArguments().getInt("arg_SourceType", 0);
                strFireBaseSourceCode = getArguments().getString("arg_SourceCode", "");
            }
        } catch (Exception ex)
        {
            XnappLog.logException("onCreate", ex, "OrderTaking");
        }
    }

    /**
     * Puts every value in the arguments so it survives recreation, and resets the shared
     * isFirstEntry flag so the first scroll callback of the new list is ignored.
     */
    public static PromotionDetailsFrag newInstance(String strItemName,String strItemcode, int distributorId, int iSorceType, String strSourceCode, int iIsSeeMore)
    {
        PromotionDetailsFrag f = new PromotionDetailsFrag();
        Bundle args = new Bundle();
        args.putString("arg_ItemCode", strItemcode);
        args.putInt("arg_DistributorId", distributorId);
        args.putString("arg_SourceCode", strSourceCode);
        args.putInt("arg_SourceType", iSorceType);
        args.putInt("arg_SeeMore", iIsSeeMore);
        f.setArguments(args);
        isFirstEntry = true;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b)
    {
        // Inflated first because initialize and loadPromotions look up views inside this layout.
        promotionDetailsFragView = inflater.inflate(R.layout.promodetails_frag, container, false);

        initialize();
        // Loading runs on each view creation; the list is cleared before filling so a recreated
        // view does not show rows twice.
        loadPromotions();
        return  promotionDetailsFragView;
    }

    public final void initialize()
    {
        rv_PromotionDetails = promotionDetailsFragView.findViewById(R.id.rv_PromotionDetails);
        // RecyclerView also reports onScrolled after a layout pass with no user scroll, which is
        // why the first call only clears the flag.
        rv_PromotionDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The first scroll event after creation does not move the page or hide the keypad
                if(!isFirstEntry) {
                    ((NestedScrollView)getActivity().findViewById(R.id.svMain)).fullScroll(View.FOCUS_DOWN);
                    getActivity().findViewById(R.id.linKeypad).setVisibility(View.GONE);
                }
                isFirstEntry = false;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final void loadPromotions() {
        try {
            XnappSelfieMain samApp = XnappSelfieMain.getInstance();
            // Vertical and not reversed, so rows appear in cursor order.
            rv_PromotionDetails.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            // Rows come from BlPromotionCalculation for this item and distributor; a null cursor
            // just yields an empty list.
            promotionCursor = BlPromotionCalculation.getPromotionDetailsItemCode(strItemCode, iDistributorID);
            String promotionDescriptionName = "PromotionDescription";
            String promotionDescriptionA = "PromotionDescriptionA";
            // Any language other than English, compared case-insensitively, swaps the two
            // description columns; e.g. language French makes PromotionDescriptionA the main
            // description and PromotionDescription the secondary one, while null or empty keeps
            // the English order.
            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                promotionDescriptionName = "PromotionDescriptionA";
                promotionDescriptionA = "PromotionDescription";
            } else {

                promotionDescriptionName = "PromotionDescription";
                promotionDescriptionA = "PromotionDescriptionA";

            }
            arrPromotionDetails.clear();
            // moveToFirst returns false for an empty result, so the do-while body never runs on
            // zero rows.
            if (promotionCursor != null && promotionCursor.moveToFirst()) {
                do {
                    PromotionDetails promotionDetails = new PromotionDetails();
                    promotionDetails.setPromotionPlanNumber(promotionCursor.getInt(promotionCursor.getColumnIndex("PromotionPlanNumber")));
                    promotionDetails.setPromotionCode(promotionCursor.getString(promotionCursor.getColumnIndex("PromotionCode")));
                    promotionDetails.setPromotionDescription(promotionCursor.getString(promotionCursor.getColumnIndex(promotionDescriptionName)));
                    promotionDetails.setPromotionDescriptionA(promotionCursor.getString(promotionCursor.getColumnIndex(promotionDescriptionA)));
                    promotionDetails.setModifiedDateTime(promotionCursor.getString(promotionCursor.getColumnIndex("ModifiedDateTime")));
                    promotionDetails.setPromotionImageURL(promotionCursor.getString(promotionCursor.getColumnIndex("PromotionImageURL")));
                    promotionDetails.setPromoQuotaCode(promotionCursor.getString(promotionCursor.getColumnIndex("PromotionQuotaCode")));
                    promotionDetails.setPromotionTypeCode(promotionCursor.getInt(promotionCursor.getColumnIndex("PromotionTypeCode")));
                    promotionDetails.setRangeBasis(promotionCursor.getInt(promotionCursor.getColumnIndex("RangeBasis")));
                    promotionDetails.setAmountBasis(promotionCursor.getInt(promotionCursor.getColumnIndex("AmountBasis")));
                    promotionDetails.setQualificationGroup(promotionCursor.getInt(promotionCursor.getColumnIndex("QualificationGroup")));
                    promotionDetails.setExclusionOption(promotionCursor.getString(promotionCursor.getColumnIndex("ExclusionOption")));
                    promotionDetails.setHasQualifyProducts(promotionCursor.getInt(promotionCursor.getColumnIndex("HasQualifyProducts")));
                    promotionDetails.setProRata(promotionCursor.getString(promotionCursor.getColumnIndex("ProRata")));
                    promotionDetails.setEndDateTime(promotionCursor.getString(promotionCursor.getColumnIndex("EndDate")));
                    promotionDetails.setPromotionQuota(promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionQuota")));
                    promotionDetails.setAllowPromotionQuota(promotionCursor.getInt(promotionCursor.getColumnIndex("AllowPromotionQuota")));
                    promotionDetails.setPromotionAchieved(promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionAchieved")));
                    promotionDetails.setQuotaThreshold1(promotionCursor.getDouble(promotionCursor.getColumnIndex("Threshold1")));
                    promotionDetails.setQuotaThreshold2(promotionCursor.getDouble(promotionCursor.getColumnIndex("Threshold2")));
                    promotionDetails.setQuotaRemaining(promotionCursor.getDouble(promotionCursor.getColumnIndex("QuotaRemaining")));
                    promotionDetails.setForEach(promotionCursor.getDouble(promotionCursor.getColumnIndex("ForEach")));
                    promotionDetails.setPromotionAmount(promotionCursor.getDouble(promotionCursor.getColumnIndex("PromotionAmount")));
                    promotionDetails.setRangeHigh(promotionCursor.getDouble(promotionCursor.getColumnIndex("RangeHigh")));
                    promotionDetails.setQualificationValue(promotionCursor.getDouble(promotionCursor.getColumnIndex("QualificationValue")));
                    promotionDetails.setTotalQualificationCount(promotionCursor.getInt(promotionCursor.getColumnIndex("TotalQualificationCount")));

                    // The same language test picks the unit-of-measure columns with the A suffix,
                    // matching the description swap above.
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {

                        promotionDetails.setQualificationUOM(promotionCursor.getString(promotionCursor.getColumnIndex("QualificationUOMA")));
                        promotionDetails.setAssignmentUOM(promotionCursor.getString(promotionCursor.getColumnIndex("AssignmentUOMA")));
                    } else {
                        promotionDetails.setQualificationUOM(promotionCursor.getString(promotionCursor.getColumnIndex("QualificationUOM")));
                        promotionDetails.setAssignmentUOM(promotionCursor.getString(promotionCursor.getColumnIndex("AssignmentUOM")));
                    }

                    promotionDetails.setAllowCapQuota(promotionCursor.getInt(promotionCursor.getColumnIndex("AllowCapQuota")));
                    promotionDetails.setCapQuota(promotionCursor.getDouble(promotionCursor.getColumnIndex("CapQuota")));
                    promotionDetails.setQualifyItemCount(promotionCursor.getInt(promotionCursor.getColumnIndex("QualificationCount")));

                    AutoPromoBannerDetails autoPromoBannerDetails = null;
                    // An auto banner is built only when the principal parameters enable it, the
                    // promotion has no usable image URL (null, empty or not a valid URL) and its
                    // qualification count is nonzero; otherwise null is stored and later sent to
                    // the detail screen.
                    if (samApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1
                            && (promotionDetails.getPromotionImageURL() == null || promotionDetails.getPromotionImageURL().isEmpty()
                            || !URLUtil.isValidUrl(promotionDetails.getPromotionImageURL())) && promotionDetails.getQualifyItemCount() != 0) {
                        autoPromoBannerDetails = new AutoPromoBannerDetails();
                        autoPromoBannerDetails.setPromotionImageUrl(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerImg")));
                        autoPromoBannerDetails.setModifiedDateTime(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerDateTime")));
                        autoPromoBannerDetails.setPromotionDescription(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerDesc")));
                        autoPromoBannerDetails.setColorCode(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerColorCode")));
                        autoPromoBannerDetails.setAssignmentDesc(promotionCursor.getString(promotionCursor.getColumnIndex("AutoBannerAssignDesc")));
                    }
                    promotionDetails.setAutoBannerDetails(autoPromoBannerDetails);

                    // A row with ConditionType DT is kept only if DT promotions are enabled for
                    // today's list; any other condition type passes. A null ConditionType throws
                    // here and stops the load before the adapter is set.
                    if (!(promotionCursor.getString(promotionCursor.getColumnIndex("ConditionType")).equals("DT"))||
                            XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0) {
                        // Quota settings 1 and 3 need quota remaining above Threshold2 percent of
                        // the total quota; e.g. quota 200 and Threshold2 10 give a floor of 20, so
                        // 25 remaining passes and exactly 20 does not.
                        if (promotionCursor.getInt(promotionCursor.getColumnIndex("AllowPromotionQuota")) == 1
                                || promotionCursor.getInt(promotionCursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                            if (promotionDetails.getQuotaRemaining() > (promotionDetails.getPromotionQuota() * (promotionDetails.getQuotaThreshold2() / 100))) {
                                // With cap quota enabled a cap of 0 drops the row; with it off the
                                // cap value is ignored.
                                if (promotionDetails.getAllowCapQuota() == 1) {
                                    if ((promotionDetails.getCapQuota() != 0)) {
                                        arrPromotionDetails.add(promotionDetails);
                                    }
                                } else {
                                    arrPromotionDetails.add(promotionDetails);
                                }
                            }
                        } else {
                            // Other quota settings skip the remaining-quota test but apply the
                            // same cap rule.
                            if (promotionDetails.getAllowCapQuota() == 1) {
                                if ((promotionDetails.getCapQuota() != 0)) {
                                    arrPromotionDetails.add(promotionDetails);
                                }
                            } else {
                                arrPromotionDetails.add(promotionDetails);
                            }
                        }
                    }
                } while (promotionCursor.moveToNext());

            }

            // Built after the list is filled; it reads arrPromotionDetails at click time, by the
            // position the adapter reports.
            Interfaces.IRecyclerViewItemClickListener iItemClick = new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // If the session's distributor differs from the selected one, the host is
                        // asked to switch provider instead of opening details; the cast requires
                        // the host to be InputQtyActivity, and any exception is logged.
                        if (XnappSelfieMain.getInstance().getDistributorId() != XnappSelfieMain.getInstance().getMiSelectedDistributorId()) {
                            ((InputQtyActivity) getActivity()).showSwitchProviderDialog();

                        } else {
                            Intent promotionDetailsIntent = new Intent(getActivity(), PromotionDetailsActivity.class);
                            int promotionPlanNumber = arrPromotionDetails.get(position).getPromotionPlanNumber();
                            // The quota code is sent only in grouping mode 1; otherwise that extra
                            // is absent.
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                                promotionDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", arrPromotionDetails.get(position).getPromoQuotaCode());
                            promotionDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", promotionPlanNumber);
                            promotionDetailsIntent.putExtra("source_type", iFireBaseSourceType);
                            promotionDetailsIntent.putExtra("source_code", strFireBaseSourceCode);
                            promotionDetailsIntent.putExtra("is_see_more", iFireBaseIsSeeMore);
                            promotionDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", iDistributorID);
                            // May be null when no auto banner was built for this row.
                            promotionDetailsIntent.putExtra("com.evdenor.xnappselfie.intentdata.autoBannerDetails", arrPromotionDetails.get(position).getAutoBannerDetails());
                            XnappLog.logWrite("Promo Item Click - PromotionPlannumber : " + promotionPlanNumber, getClass().getSimpleName(), 2, "NAV", false);
                            startActivity(promotionDetailsIntent);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("OnItemClick", ex, "OrderHierarchyList");
                    }
                }

                @Override
                public void onItemLongClick(int position) {
                }
            };

            if (rv_PromotionDetails != null) {
                PromotionDetailsAdapter adapter = new PromotionDetailsAdapter(getActivity(), arrPromotionDetails, iItemClick, iDistributorID);
                rv_PromotionDetails.setAdapter(adapter);
            }
        } catch (Exception ex) {
            XnappLog.logException("loadPromotions", ex, "InputQtyActivity");
        } finally {
            if (promotionCursor != null && !promotionCursor.isClosed()) {
                promotionCursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Checked again because loadPromotions normally closes it already; the isClosed test
            // avoids a second close.
            if (promotionCursor != null && !promotionCursor.isClosed()) {
                promotionCursor.close();
            }
        } catch (Exception e) {
            XnappLog.logException("onDestroy", e, "InputQtyActivity");
        }
    }
}
