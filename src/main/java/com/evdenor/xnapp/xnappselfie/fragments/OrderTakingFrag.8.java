package com.evdenor.xnapp.xnappselfie.fragments;
import android.database.Cursor;
import android.webkit.URLUtil;
import androidx.fragment.app.Fragment;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

public class OrderTakingFrag extends Fragment {
    public int miDistributorId;        //distributor selected

    public String strProductItemCode;                                  //Selected Product Item Code
    public String strProductVideoUrl;
    public XnappSelfieMain mainApp;

    public final ArrayList<BannerDetails> getProductScreenBanner(SearchBlockDetails objBlockDetails) {
        Cursor objCursor = null;
        ArrayList<BannerDetails> arrlistBannerDetails = new ArrayList<>();      //create array arrlistbanner details
        try {
            switch (objBlockDetails.getSearchBlockType()) {
                case 1:                         //execute when search block type is Promotion
                    //Get promotion details for the item code
                    objCursor = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode, miDistributorId);
                    break;
                case 2:
                    if (strProductVideoUrl != null && !strProductVideoUrl.isEmpty()) {
                        BannerDetails objVideo = new BannerDetails();
                        objVideo.setVideoUrl(strProductVideoUrl);
                        arrlistBannerDetails.add(objVideo);
                    }
                    break;
                case 8:                         //execute for Merge Promo Block
                    objCursor = DbOrderTransaction.getProductMergeBannerDetails(miDistributorId, objBlockDetails, strProductItemCode);
                    break;
            }
            if (objCursor != null && objCursor.moveToFirst()) {
                String strQualificationColumnName = "QualificationUOM";
                String strAssignmentColumnName = "AssignmentUOM";
                String strProductConditionType = "";
                int iCounter = 0;
                do {
                    BannerDetails objBannerDetails = new BannerDetails();
                    int iSearchBlockType = objBlockDetails.getSearchBlockType();
                    if (iSearchBlockType == 1) {    //set banner details in objBannerDetails object
                        Boolean isLanguageAlternate = AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English");
                        String strTextDescriptionField = isLanguageAlternate ? "PromotionDescriptionA" : "PromotionDescription";
                        objBannerDetails.setBannerUrl(objCursor.getString(objCursor.getColumnIndex("PromotionImageURL")));
                        objBannerDetails.setPromotionNumber(objCursor.getInt(objCursor.getColumnIndex
                                ("PromotionPlanNumber")));
                        if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 1)
                            objBannerDetails.setPromotionQuotaCode(objCursor.getString(objCursor.getColumnIndex("PromotionQuotaCode")));
                        else if (XnappSelfieMain.getInstance().getPrincipleParameters().getiPromotionGroupingMode() == 0)
                            objBannerDetails.setPromotionQuotaCode("");

                        objBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                ("ModifiedDateTime")));
                        objBannerDetails.setPromotionCode(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionCode")));
                        objBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex(strTextDescriptionField)));
                        strProductConditionType = objCursor.getString(objCursor.getColumnIndex("ConditionType"));

                        objBannerDetails.setQuotaThreshold1(objCursor.getDouble(objCursor.getColumnIndex
                                ("Threshold1")));
                        objBannerDetails.setQuotaRemaining(objCursor.getDouble(objCursor.getColumnIndex
                                ("QuotaRemaining")));
                        objBannerDetails.setQuotaThreshold2(objCursor.getDouble(objCursor.getColumnIndex
                                ("Threshold2")));
                        objBannerDetails.setPromotionQuota(objCursor.getDouble(objCursor.getColumnIndex
                                ("PromotionQuota")));
                        if (objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 1 ||
                                objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                            if (objBannerDetails.getQuotaRemaining() <= (objBannerDetails.getPromotionQuota() *
                                    (objBannerDetails.getQuotaThreshold2() / 100.0))) {
                                continue;
                            }
                        }
                        objBannerDetails.setPromotionTypeCode(objCursor.getInt(objCursor.getColumnIndex("PromotionTypeCode")));
                        objBannerDetails.setExpiryDate(objCursor.getString(objCursor.getColumnIndex("EndDate")));
                        objBannerDetails.setQualifyItemCount(objCursor.getInt(objCursor.getColumnIndex("QualificationCount")));
                        objBannerDetails.setRangeBasis(objCursor.getInt(objCursor.getColumnIndex("RangeBasis")));
                        objBannerDetails.setForEach(objCursor.getDouble(objCursor.getColumnIndex("ForEach")));
                        objBannerDetails.setProRata(objCursor.getString(objCursor.getColumnIndex("ProRata")));
                        objBannerDetails.setPromotionAmount(objCursor.getDouble(objCursor.getColumnIndex("PromotionAmount")));
                        objBannerDetails.setRangeHigh(objCursor.getDouble(objCursor.getColumnIndex("RangeHigh")));
                        objBannerDetails.setQualificationValue(objCursor.getDouble(objCursor.getColumnIndex("QualificationValue")));
                        if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language
                                .equalsIgnoreCase("English")) {
                            strQualificationColumnName = "QualificationUOMA";
                            strAssignmentColumnName = "AssignmentUOMA";
                            objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                    (strQualificationColumnName)));
                            objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                    (strAssignmentColumnName)));
                        } else {
                            objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                    ("QualificationUOM")));
                            objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                    ("AssignmentUOM")));
                        }

                        AutoPromoBannerDetails objAutoBannerDetails = new AutoPromoBannerDetails();             //Object for Auto Promo Banner Details select details.
                        if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1)              //if principal parameter "EnableAutomatedPromoBanner" is 1
                            if (objBannerDetails.getBannerUrl() == null || objBannerDetails.getBannerUrl().isEmpty()
                                    || !URLUtil.isValidUrl(objBannerDetails.getBannerUrl())) {                    //banner url is null or invalid
                                if (objBannerDetails.getQualifyItemCount() != 0)                            //qualificationcount != 0
                                {
                                    //to get Auto promo banner details
                                    objAutoBannerDetails.setPromotionImageUrl(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerImg")));
                                    objAutoBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerDateTime")));
                                    objAutoBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerDesc")));
                                    objAutoBannerDetails.setColorCode(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerColorCode")));
                                    objAutoBannerDetails.setAssignmentDesc(objCursor.getString(objCursor.getColumnIndex
                                            ("AutoBannerAssignDesc")));
                                }
                            }
                        objBannerDetails.setAutoBannerDetails(objAutoBannerDetails);                //set auto banner details in banner object
                        if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1) {
                            objBannerDetails.setQualificationGroup(objCursor.getInt(objCursor.getColumnIndex("QualificationGroup")));
                        }
                        if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1 && arrlistBannerDetails.size() != objBlockDetails.getItemLimit()) {
                            if (!strProductConditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)
                                arrlistBannerDetails.add(objBannerDetails);
                        }
                    } else if (iSearchBlockType == 8) {     //BannerDetails manipulation for BlockType = Merge
                        objBannerDetails.setBannerUrl(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionImageURL")));
                        objBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                ("ModifiedDateTime")));
                        objBannerDetails.setPromotionNumber(objCursor.getInt(objCursor.getColumnIndex
                                ("PromotionPlanNumber")));
                        objBannerDetails.setPromotionCode(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionCode")));
                        objBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex
                                ("PromotionDescription")));
                        objBannerDetails.setSearchBlockType(objCursor.getInt(objCursor.getColumnIndex
                                ("BlockType")));
                        if (objBannerDetails.getSearchBlockType() == 1) {
                            objBannerDetails.setQuotaThreshold1(objCursor.getDouble(objCursor.getColumnIndex
                                    ("Threshold1")));
                            objBannerDetails.setQuotaRemaining(objCursor.getDouble(objCursor.getColumnIndex
                                    ("QuotaRemaining")));
                            objBannerDetails.setQuotaThreshold2(objCursor.getDouble(objCursor.getColumnIndex
                                    ("Threshold2")));
                            objBannerDetails.setPromotionQuota(objCursor.getDouble(objCursor.getColumnIndex
                                    ("PromotionQuota")));
                            if (objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 1 ||
                                    objCursor.getInt(objCursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                                if (objBannerDetails.getQuotaRemaining() <= (objBannerDetails.getPromotionQuota() *
                                        (objBannerDetails.getQuotaThreshold2() / 100.0))) {
                                    continue;
                                }
                            }
                            objBannerDetails.setPromotionTypeCode(objCursor.getInt(objCursor.getColumnIndex("PromotionTypeCode")));
                            objBannerDetails.setExpiryDate(objCursor.getString(objCursor.getColumnIndex("EndDate")));
                            objBannerDetails.setQualifyItemCount(objCursor.getInt(objCursor.getColumnIndex("QualificationCount")));
                            objBannerDetails.setRangeBasis(objCursor.getInt(objCursor.getColumnIndex("RangeBasis")));
                            objBannerDetails.setForEach(objCursor.getDouble(objCursor.getColumnIndex("ForEach")));
                            objBannerDetails.setProRata(objCursor.getString(objCursor.getColumnIndex("ProRata")));
                            objBannerDetails.setPromotionAmount(objCursor.getDouble(objCursor.getColumnIndex("PromotionAmount")));
                            objBannerDetails.setRangeHigh(objCursor.getDouble(objCursor.getColumnIndex("RangeHigh")));
                            objBannerDetails.setQualificationValue(objCursor.getDouble(objCursor.getColumnIndex("QualificationValue")));
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language
                                    .equalsIgnoreCase("English")) {
                                strQualificationColumnName = "QualificationUOMA";
                                strAssignmentColumnName = "AssignmentUOMA";
                                objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                        (strQualificationColumnName)));              //set Qualification UOM
                                objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                        (strAssignmentColumnName)));                  //set Assignment UOM
                            } else {
                                objBannerDetails.setQualificationUOM(objCursor.getString(objCursor.getColumnIndex
                                        ("QualificationUOM")));           //set Qualification UOM
                                objBannerDetails.setAssignmentUOM(objCursor.getString(objCursor.getColumnIndex
                                        ("AssignmentUOM")));               //set Assignment UOM
                            }

                            AutoPromoBannerDetails objAutoBannerDetails = new AutoPromoBannerDetails();
                            if (mainApp.getPrincipleParameters().getEnableAutomatedPromoBanner() == 1)  //Get Automated promo data
                                if (objBannerDetails.getBannerUrl() == null || objBannerDetails.getBannerUrl().isEmpty()         //Banner Url is null or empty
                                        || !URLUtil.isValidUrl(objBannerDetails.getBannerUrl())) {       //check for valid Banner Url
                                    if (objBannerDetails.getQualifyItemCount() != 0)               //if qualify item count != 0
                                    {
                                        objAutoBannerDetails.setPromotionImageUrl(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerImg")));          //set image Url
                                        objAutoBannerDetails.setModifiedDateTime(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerDateTime")));         //Set Modified date and time
                                        objAutoBannerDetails.setPromotionDescription(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerDesc")));           //Set Promotion Description
                                        objAutoBannerDetails.setColorCode(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerColorCode")));               //Set Color Code
                                        objAutoBannerDetails.setAssignmentDesc(objCursor.getString(objCursor.getColumnIndex
                                                ("AutoBannerAssignDesc")));  //Set Assignment description
                                    }
                                }
                            objBannerDetails.setAutoBannerDetails(objAutoBannerDetails);
                            if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1) {
                                objBannerDetails.setQualificationGroup(objCursor.getInt(objCursor.getColumnIndex("QualificationGroup")));
                            }

                            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {  //principle parameter -> iPromotionGroupingMode is 1
                                objBannerDetails.setPromotionQuotaCode(objCursor.getString(objCursor.getColumnIndex("PromotionQuotaCode")));  //Set promotion quota code
                                strProductConditionType = objCursor.getString(objCursor.getColumnIndex("ConditionType"));   //ConditionType
                            } else {
                                objBannerDetails.setPromotionQuotaCode("");      //set Promotion quota code as empty
                            }
                            if (objCursor.getInt(objCursor.getColumnIndex("ProductAvailability")) >= 1 && iCounter < objCursor.getInt(
                                    objCursor.getColumnIndex("iLimit"))) {
                                iCounter++;

                                if (!strProductConditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)
                                    arrlistBannerDetails.add(objBannerDetails); //add objbannerdetails in list
                            }
                        } else {
                            //other block types are added without availability and limit checks
                            if (!strProductConditionType.equals("DT") || mainApp.getPrincipleParameters().getDisplayDTPromotionsInTodaysList() != 0)
                                arrlistBannerDetails.add(objBannerDetails);
                        }
                    }
                } while (objCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("getProductScreenBanner", ex, "OrderTaking");                                  //Log Exception
        } finally {
            if (objCursor != null && !objCursor.isClosed()) objCursor.close();                              //close Cursor
        }
        return arrlistBannerDetails;
    }
}
