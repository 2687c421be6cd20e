package com.evdenor.xnapp.xnappselfie.fragments;
import android.database.Cursor;
import androidx.fragment.app.Fragment;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

public class OrderTakingFrag extends Fragment {
    public int iFilterMode = 0;
    public XnappSelfieMain mainApp;

    //To check if details of current search block is available in DB and get data accordingly
    public final ArrayList<BannerDetails> getBannerDetails(SearchBlockDetails searchBlockDetails) {
        Cursor cursor = null;
        String conditionType = "";
        ArrayList<BannerDetails> aBannerDetail = new ArrayList<>();
        try {
            switch (searchBlockDetails.getSearchBlockType()) {
                case 1:
                    cursor = DbOrderTransaction.getPromotionBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 15:
                    cursor = DbOrderTransaction.getSearchTagGroup(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails.getSearchTags(), searchBlockDetails, iFilterMode, "");
                    break;
                case 8:
                    cursor = DbOrderTransaction.getProductVideoUrl(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 16:
                    cursor = DbOrderTransaction.getMergeBannerImageDetails(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 11:
                    cursor = DbOrderTransaction.getHierarchyVideoUrl(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                case 14:
                    cursor = DbOrderTransaction.getCouponBannerDetails(XnappSelfieMain.getInstance().getDistributorId(), searchBlockDetails);
                    break;
                default:
                    cursor = null;
            }
            if (cursor != null && cursor.moveToFirst()) {
                int iCount = 0;
                BannerDetails bannerdetails;

                do {
                    bannerdetails = new BannerDetails();

                    switch (searchBlockDetails.getSearchBlockType()) {
                        case 1:
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("Thumbnail_promotionImageURL")));
                            bannerdetails.setPromotionNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                            if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                                bannerdetails.setPromotionQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                            else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0)
                                bannerdetails.setPromotionQuotaCode("");
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                            bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescription")));
                            conditionType = cursor.getString(cursor.getColumnIndex("ConditionType"));
                            bannerdetails.setQuotaThreshold1(cursor.getDouble(cursor.getColumnIndex("Threshold1")));
                            bannerdetails.setQuotaRemaining(cursor.getDouble(cursor.getColumnIndex("QuotaRemaining")));
                            bannerdetails.setQuotaThreshold2(cursor.getDouble(cursor.getColumnIndex("Threshold2")));
                            bannerdetails.setPromotionQuota(cursor.getDouble(cursor.getColumnIndex("PromotionQuota")));

                            if (cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 1 || cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                                if (bannerdetails.getQuotaRemaining() <= bannerdetails.getPromotionQuota() * (bannerdetails.getQuotaThreshold2() / 100))
                                    break;
                            }

                            bannerdetails.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                            bannerdetails.setExpiryDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                            bannerdetails.setQualifyItemCount(cursor.getInt(cursor.getColumnIndex("QualificationCount")));
                            bannerdetails.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                            bannerdetails.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                            bannerdetails.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                            bannerdetails.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                            bannerdetails.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                            bannerdetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                                bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                            } else {
                                bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                                bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                            }
                            bannerdetails.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                            AutoPromoBannerDetails autoPromoBannerDetails = new AutoPromoBannerDetails();
                            autoPromoBannerDetails.setPromotionImageUrl(cursor.getString(cursor.getColumnIndex("AutoBannerImg")));
                            autoPromoBannerDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("AutoBannerDateTime")));
                            autoPromoBannerDetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("AutoBannerDesc")));
                            autoPromoBannerDetails.setColorCode(cursor.getString(cursor.getColumnIndex("AutoBannerColorCode")));
                            autoPromoBannerDetails.setAssignmentDesc(cursor.getString(cursor.getColumnIndex("AutoBannerAssignDesc")));
                            bannerdetails.setAutoBannerDetails(autoPromoBannerDetails);
                            if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) >= 1)
                                bannerdetails.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));

                            if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) < 1 || aBannerDetail.size() == searchBlockDetails.getItemLimit())
                                break;
                            if (!conditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0) {

                                aBannerDetail.add(bannerdetails);
                            }
                            break;
                        case 8:
                        case 11:
                            bannerdetails.setVideoUrl(cursor.getString(cursor.getColumnIndex("VideoURL")));
                            aBannerDetail.add(bannerdetails);
                            break;
                        case 14:
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("CouponBannerURL")));
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setCouponNumber(cursor.getInt(cursor.getColumnIndex("CouponNumber")));
                            bannerdetails.setCouponCode(cursor.getString(cursor.getColumnIndex("CouponCode")));
                            aBannerDetail.add(bannerdetails);
                            break;
                        case 15:
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("SearchTagBannerImage")));
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setSearchTagCode(cursor.getString(cursor.getColumnIndex("SearchTagCode")));
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("SearchTagDescription")));
                            else
                                bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("SearchTagDescriptionA")));

                            aBannerDetail.add(bannerdetails);
                            break;
                        case 16: {
                            bannerdetails.setBannerUrl(cursor.getString(cursor.getColumnIndex("Thumbnail_promotionImageURL")));
                            bannerdetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
                            bannerdetails.setPromotionNumber(cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")));
                            bannerdetails.setPromotionCode(cursor.getString(cursor.getColumnIndex("PromotionCode")));
                            bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescription")));
                            bannerdetails.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("BlockType")));
                            boolean bAdd = true;
                            // Each merged row carries extra columns depending on its own block type
                            switch (bannerdetails.getSearchBlockType()) {
                                case 1:
                                    bannerdetails.setQuotaThreshold1(cursor.getDouble(cursor.getColumnIndex("Threshold1")));
                                    bannerdetails.setQuotaRemaining(cursor.getDouble(cursor.getColumnIndex("QuotaRemaining")));
                                    bannerdetails.setQuotaThreshold2(cursor.getDouble(cursor.getColumnIndex("Threshold2")));
                                    bannerdetails.setPromotionQuota(cursor.getDouble(cursor.getColumnIndex("PromotionQuota")));
                                    bannerdetails.setTotalQualificationCount(cursor.getInt(cursor.getColumnIndex("TotalQualificationCount")));
                                    if ((cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 1 || cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 3)
                                            && bannerdetails.getQuotaRemaining() <= bannerdetails.getPromotionQuota() * (bannerdetails.getQuotaThreshold2() / 100)) {
                                        bAdd = false;
                                        break;
                                    }
                                    bannerdetails.setPromotionTypeCode(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")));
                                    bannerdetails.setExpiryDate(cursor.getString(cursor.getColumnIndex("EndDate")));
                                    bannerdetails.setQualifyItemCount(cursor.getInt(cursor.getColumnIndex("QualificationCount")));
                                    bannerdetails.setRangeBasis(cursor.getInt(cursor.getColumnIndex("RangeBasis")));
                                    bannerdetails.setForEach(cursor.getDouble(cursor.getColumnIndex("ForEach")));
                                    bannerdetails.setProRata(cursor.getString(cursor.getColumnIndex("ProRata")));
                                    bannerdetails.setPromotionAmount(cursor.getDouble(cursor.getColumnIndex("PromotionAmount")));
                                    bannerdetails.setRangeHigh(cursor.getDouble(cursor.getColumnIndex("RangeHigh")));
                                    bannerdetails.setQualificationValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")));
                                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                        bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOM")));
                                        bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOM")));
                                    } else {
                                        bannerdetails.setQualificationUOM(cursor.getString(cursor.getColumnIndex("QualificationUOMA")));
                                        bannerdetails.setAssignmentUOM(cursor.getString(cursor.getColumnIndex("AssignmentUOMA")));
                                    }
                                    AutoPromoBannerDetails autoBannerDetails = new AutoPromoBannerDetails();
                                    autoBannerDetails.setPromotionImageUrl(cursor.getString(cursor.getColumnIndex("AutoBannerImg")));
                                    autoBannerDetails.setModifiedDateTime(cursor.getString(cursor.getColumnIndex("AutoBannerDateTime")));
                                    autoBannerDetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("AutoBannerDesc")));
                                    autoBannerDetails.setColorCode(cursor.getString(cursor.getColumnIndex("AutoBannerColorCode")));
                                    autoBannerDetails.setAssignmentDesc(cursor.getString(cursor.getColumnIndex("AutoBannerAssignDesc")));
                                    bannerdetails.setAutoBannerDetails(autoBannerDetails);
                                    if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) >= 1)
                                        bannerdetails.setQualificationGroup(cursor.getInt(cursor.getColumnIndex("QualificationGroup")));

                                    if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                        bannerdetails.setPromotionQuotaCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                                        conditionType = cursor.getString(cursor.getColumnIndex("ConditionType"));
                                    } else {
                                        bannerdetails.setPromotionQuotaCode("");
                                    }

                                    if (cursor.getInt(cursor.getColumnIndex("ProductAvailability")) >= 1 && iCount < cursor.getInt(cursor.getColumnIndex("iLimit")))
                                        iCount++;
                                    else
                                        bAdd = false;
                                    break;
                                case 6:
                                    bannerdetails.setSearchTagCode(cursor.getString(cursor.getColumnIndex("SearchTagCode")));
                                    break;
                                case 14:
                                    bannerdetails.setCouponNumber(cursor.getInt(cursor.getColumnIndex("CouponNumber")));
                                    bannerdetails.setCouponCode(cursor.getString(cursor.getColumnIndex("PromotionQuotaCode")));
                                    break;
                                case 15:
                                    bannerdetails.setSearchTagCode(cursor.getString(cursor.getColumnIndex("SearchTagCode")));
                                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                        bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescription")));
                                    else
                                        bannerdetails.setPromotionDescription(cursor.getString(cursor.getColumnIndex("PromotionDescriptionA")));
                                    break;
                            }
                            if (bAdd && (!conditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)) {

                                aBannerDetail.add(bannerdetails);
                            }
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            XnappLog.logException("getBannerDetails", e, "OrderTaking");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return aBannerDetail;
    }
}
