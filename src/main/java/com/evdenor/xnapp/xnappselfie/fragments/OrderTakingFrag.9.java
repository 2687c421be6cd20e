package com.evdenor.xnapp.xnappselfie.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SectionsPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SlidingTabLayout;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.Map;

public class OrderTakingFrag extends Fragment {

    public SearchBlockDetails searchBlockDetails;

    public Interfaces.IOrderTakingFragCompleteListener mListener;
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public Cursor mCategoryIconListCursor;
    public RecyclerView rvCcarousel;
    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public ConstraintLayout CnstrainLayout;
    public View rvCarouselBorder;
    public LinearLayout viewPagerLayout;
    public View mView;
    public String strProductItemCode,strProductVideoUrl;
    public int miDistributorId;
    public XnappSelfieMain mainApp;
    public int miTabId=0;
    public int iFireBaseSourceType=0;
    public String strFireBaseSourceCode="";
    public int iFireBaseIsSeeMore=0;

    public final void loadTabBlock(){
        try{
            // Getting a reference to the SlidingTabLayout
            SlidingTabLayout mSlidingTabLayout =  (SlidingTabLayout) mView.findViewById(R.id.sliding_tab);
            ViewPager vpProductsInputTogether= (ViewPager) mView.findViewById(R.id.inputPager);

            miTabId=0;
            boolean isValidSearchBlockFound;
            ArrayList<SearchBlockDetails> searchBlockDetailsArrayList = DbOrderTransaction.getTabBlockDetails(miDistributorId, searchBlockDetails);
            //Get rich product description for this product
            Map<String, String> richProductDescriptionMap = DbOrderTransaction.getProductRichDescription(miDistributorId, strProductItemCode);
            //generate tab based on the searchBlockType
            for(int i=0; i<searchBlockDetailsArrayList.size();i++){
                SearchBlockDetails sbd = searchBlockDetailsArrayList.get(i);
                int searchBlockType = sbd.getSearchBlockType();
                isValidSearchBlockFound=false;
                //Check whether tab frag can be displayed or not based on block type and frag type.
                switch(searchBlockType) {
                    case 2: //Video
                        //if video available then tab will be visible else tab will be hidden
                        if(strProductVideoUrl != null && !strProductVideoUrl.isEmpty()){ //If Video available then set true
                            isValidSearchBlockFound=true;
                        }
                        break;
                    case 3: //Rich product description 1
                        //if rich description available then tab will be visible else tab will be hidden
                        if(richProductDescriptionMap.get("richDesc1") != null && !richProductDescriptionMap.get("richDesc1").isEmpty()){ //If rich description available then set true
                            isValidSearchBlockFound=true;
                        }
                        break;
                    case 4: //Rich product description 2
                        if(richProductDescriptionMap.get("richDesc1") != null && !richProductDescriptionMap.get("richDesc1").isEmpty()){ //If rich description available then set true
                            isValidSearchBlockFound=true;
                        }
                        break;
                    case 1: //Promotion
                        Cursor crsrPromotionList = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode,miDistributorId);
                        if (crsrPromotionList != null && crsrPromotionList.moveToFirst()) {//If promotion available then set true
                            isValidSearchBlockFound = true;
                        }
                        break;
                    default:
                        isValidSearchBlockFound=false;
                }
                //If valid search block found or not
                if(isValidSearchBlockFound){
                    //if valid then assign navigation menu sequence
                    sbd.setNavigationMenuSequence(miTabId++);
                }else{
                    //if not valid then assign -1 to navigation menu sequence
                    sbd.setNavigationMenuSequence(-1);
                }
            }//end of for loop
            //Based on navigation menu sequence, tab will be displayed.
            if(miTabId==0) {
                //If no menu available then hide
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.GONE);
            }else {
                //If menu available then show
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.VISIBLE);
                SectionsPagerAdapter inputpagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), getContext(), miTabId, strProductItemCode,strProductVideoUrl, richProductDescriptionMap.get("richDesc1"), richProductDescriptionMap.get("richDesc2"), miDistributorId,iFireBaseSourceType,strFireBaseSourceCode,iFireBaseIsSeeMore,searchBlockDetailsArrayList);
                vpProductsInputTogether.setAdapter(inputpagerAdapter);
                mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.black));
                mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.ul_theme_background));
                mSlidingTabLayout.setCustomTabView(R.layout.custom_tab,R.id.customText);
                mSlidingTabLayout.setViewPager(vpProductsInputTogether);
                mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }
                    @Override
                    public void onPageSelected(int i) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            }
        }
        catch (Exception e){
            XnappLog.logException("loadTabBlock", e, "OrderTaking");
        }
    }

    public final void loadRichDesc(){
        try{
            boolean isValidSearchBlockFound;
            Map<String,String> richProductDescriptionMap = DbOrderTransaction.getProductRichDescription(miDistributorId, strProductItemCode);
            mView.findViewById(R.id.pager).setVisibility(View.GONE);
            mView.findViewById(R.id.tabDots).setVisibility(View.GONE);
            mView.findViewById(R.id.videoTabDots).setVisibility(View.GONE);
            viewPagerLayout = (LinearLayout) mView.findViewById(R.id.pager_layout);
            //Check whether tab frag can be displayed or not based on block type and frag type.
            isValidSearchBlockFound=true;

            int searchBlockType = searchBlockDetails.getSearchBlockType();
            switch (searchBlockType){
                case 3:
                    //if rich description available then tab will be visible else tab will be hidden
                    if(richProductDescriptionMap.get("richDesc1") != null && !richProductDescriptionMap.get("richDesc1").isEmpty()){ //If rich description available then set true
                        isValidSearchBlockFound=false;
                        getChildFragmentManager().beginTransaction().add(R.id.frame_layout, ProductRichDescription1Frag.newInstance("ProductRichDescription1Frag", richProductDescriptionMap.get("richDesc1"))).commit();
                    }
                    break;
                case 4:
                    if(richProductDescriptionMap.get("richDesc2") != null && !richProductDescriptionMap.get("richDesc2").isEmpty()){ //If rich description available then set true
                        isValidSearchBlockFound=false;
                        getChildFragmentManager().beginTransaction().add(viewPagerLayout.getId(), ProductRichDescription2Frag.newInstance("ProductRichDescription2Frag", richProductDescriptionMap.get("richDesc2"))).commit();
                    }
                    break;
            }
            //Based on this flag, rich description fragment will be displayed.
            if(isValidSearchBlockFound) {
                //If not available then hide
                viewPagerLayout.setVisibility(View.GONE);
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
            }else {
                //If available then show
                viewPagerLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){
            XnappLog.logException("loadRichDesc", e, "OrderTaking");
        }
    }

    public final void initializeCategoriesIcon(){
        try {
            mCategoryIconListCursor = new BlAddItems().getCategoryIconList(searchBlockDetails.getProductHierarchyCodes(), searchBlockDetails.getItemLimit(), "");
            rvCcarousel = mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            rvCarouselBorder.setVisibility(View.GONE);

            CnstrainLayout = mView.findViewById(R.id.CnstrainLayout);

            mLayoutGrirdManager = new GridLayoutManager(getActivity(), 4);

            rvCcarousel.setLayoutManager(mLayoutGrirdManager);
        }
        catch (Exception e){
            XnappLog.logException("initializeCategoriesIcon", e, "OrderTaking");
        }
    }

    public final void loadCategoriesIcon(){
        try {
            Interfaces.IRecyclerViewItemClickWithCursor ItemClickListener = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor crsrRecyclerItem, int iPosition)
                {
                    try
                    {
                        if (crsrRecyclerItem.moveToPosition(iPosition))
                        {
                            String mstrSelectedHierarchyCode;
                            mstrSelectedHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"))
                                    + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                            String mstrHierarchyNameLevel1 = "";
                            if(AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")){
                                mstrHierarchyNameLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                            } else {
                                mstrHierarchyNameLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                            }
                            //check if Level 1 clicked or Level2 clicked
                            if(crsrRecyclerItem.getInt(crsrRecyclerItem.getColumnIndex("Hierarchy_Level")) == mainApp.getPrincipleParameters().getShopByCategotyLevel1()) { //clicked Level 1
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType() + " AND Hierarchy_Level "
                                                + mainApp.getPrincipleParameters().getShopByCategotyLevel1(),
                                        "OrderTaking", 2, "NAV", false);
                                Intent intentBrand = new Intent(getActivity(), BrandActivity.class);
                                BrandData brandData = BrandData.getInstance();

                                brandData.setMiHierarchyMode(2);
                                brandData.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                brandData.setMstrSelHierarchyCode(mstrSelectedHierarchyCode);
                                brandData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);

                                intentBrand.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());

                                intentBrand.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandData);
                                startActivity(intentBrand);
                            }
                            else{ //clicked Level 2 or last level
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: " + searchBlockDetails.getSearchBlockType(),
                                        "OrderTaking", 2, "NAV", false);
                                Intent i = new Intent(getActivity(), ProductListActivity.class);
                                ProductListData productListData = ProductListData.getInstance();
                                productListData.setMstrSelHierarchyCode(mstrSelectedHierarchyCode);
                                productListData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);
                                productListData.setMstrHierarchyNameLevel2("");
                                productListData.setStrSearchTag("");
                                productListData.setSearchClick(true);//For search
                                i.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                //Firebase
                                i.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());//For Firebase
                                i.putExtra("is_see_more", iFireBaseIsSeeMore);
                                startActivity(i);
                            }
                        }
                    }//end of try
                    catch (Exception e)
                    {
                        XnappLog.logException("loadCategoriesIcon Click listener :", e, "OrderTaking");
                    }
                }//end of onItemClick
            };//end of Override listener
            mOrderHierarchyListAdapter = new PrincipleHomeHSAdapter(getActivity(), mCategoryIconListCursor, 0, ItemClickListener, searchBlockDetails.getOrientation(),searchBlockDetails.getSearchBlockType());
            if (mListener != null)
                mListener.onCompleteFrag(searchBlockDetails);
            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        }
        catch (Exception e){
            XnappLog.logException("loadCategoriesIcon", e, "OrderTaking");
        }
    }
}
