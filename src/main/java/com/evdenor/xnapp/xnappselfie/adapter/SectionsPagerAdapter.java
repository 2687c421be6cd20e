/*
 * Supplies the fragments and tab titles for a tabbed product pager. The tab count is fixed when
 * the adapter is built. Each position is mapped to a fragment by scanning productBlockList for the
 * block whose navigation menu sequence equals the position, and that block's search block type
 * chooses a promotion, video or rich-description fragment. The other constructor values are only
 * passed on as arguments to those fragments. getItem and getPageTitle both iterate
 * productBlockList, which only the twelve-argument constructor sets.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.fragments.ProductRichDescription1Frag;
import com.evdenor.xnapp.xnappselfie.fragments.ProductRichDescription2Frag;
import com.evdenor.xnapp.xnappselfie.fragments.PromotionDetailsFrag;
import com.evdenor.xnapp.xnappselfie.fragments.VideoFragment;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount reports this value as given, whatever the size of productBlockList.
     */
    public int miTabCount = 0;
    public String mstrItemCode;
    public String videoUrl;
    public String strProductDescription, strProductDescription2;
    public int iDistributorID;
    public ArrayList<SearchBlockDetails> productBlockList;
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public int iFireBaseIsSeeMore = 0;

    /**
     * Stores the same values as the longer constructor but leaves productBlockList unset.
     */
    public SectionsPagerAdapter(FragmentManager fm, Context context, int tabCount, String strItemCode, String youTubeVideoUrl, String strDescription, String strDescription2, int nDistributorID, int nFireBaseSourceType, String strFireBaseSourceCode, int nFireBaseIsSeeMore) {
        super(fm);
        miTabCount = tabCount;
        mstrItemCode = strItemCode;
        videoUrl = youTubeVideoUrl;
        strProductDescription = strDescription;
        strProductDescription2 = strDescription2;
        iDistributorID = nDistributorID;
        iFireBaseIsSeeMore = nFireBaseIsSeeMore;
        iFireBaseSourceType = nFireBaseSourceType;
        this.strFireBaseSourceCode = strFireBaseSourceCode;
    }

    public SectionsPagerAdapter(FragmentManager fm, Context context, int tabCount, String strItemCode,
                                String youTubeVideoUrl, String strDescription,
                                String strDescription2, int nDistributorID, int nFireBaseSourceType,
                                String strFireBaseSourceCode, int nFireBaseIsSeeMore, ArrayList<SearchBlockDetails> productBlockList) {
        super(fm);
        miTabCount = tabCount;
        mstrItemCode = strItemCode;
        videoUrl = youTubeVideoUrl;
        strProductDescription = strDescription;
        strProductDescription2 = strDescription2;
        iDistributorID = nDistributorID;
        iFireBaseIsSeeMore = nFireBaseIsSeeMore;
        iFireBaseSourceType = nFireBaseSourceType;
        this.strFireBaseSourceCode = strFireBaseSourceCode;
        this.productBlockList = productBlockList;
    }

    @Override
    public Fragment getItem(int position) {


        // Pick the fragment for the block whose menu sequence matches this tab
        for (int i = 0; i < productBlockList.size(); i++) {


            // The first block whose sequence equals the position and whose type is 1 to 4 decides
            // the fragment. A matching block with any other type is skipped, and the scan goes on.
            SearchBlockDetails row = productBlockList.get(i);


            // For example, position 2 matches a block with sequence 2. If that block has type 2, a
            // VideoFragment is built from videoUrl and the YouTube API key held in the principle
            // parameters.
            if (position == row.getNavigationMenuSequence()) {

                if (row.getSearchBlockType() == 1) {
                    return PromotionDetailsFrag.newInstance("PromotionDetailsFrag", mstrItemCode, iDistributorID, iFireBaseSourceType, strFireBaseSourceCode, iFireBaseIsSeeMore);
                } else if (row.getSearchBlockType() == 2) {
                    return VideoFragment.newInstance(videoUrl, XnappSelfieMain.getInstance().getPrincipleParameters().getYouTubeApiKey());
                } else if (row.getSearchBlockType() == 3) {
                    return ProductRichDescription1Frag.newInstance("ProductRichDescription1Frag", strProductDescription);
                } else if (row.getSearchBlockType() == 4) {
                    return ProductRichDescription2Frag.newInstance("ProductRichDescription2Frag", strProductDescription2);
                }
            }
        }

        // Fallback when no block matches the position with a known type: a promotion fragment
        // built with an empty item code instead of mstrItemCode.
        return PromotionDetailsFrag.newInstance("ProductRichDescription1Frag", "", iDistributorID, iFireBaseSourceType, strFireBaseSourceCode, iFireBaseIsSeeMore);

    }


    @Override
    public int getCount() {
        // The pager asks for positions 0 to miTabCount - 1. A position with no matching block gets
        // the fallback fragment from getItem and an empty title here.
        return miTabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        for (int i = 0; i < productBlockList.size(); i++) {
            // Uses the description of the first block with this sequence and does not check its
            // type. If none matches, the title is "".
            if (position == productBlockList.get(i).getNavigationMenuSequence()) {
                return productBlockList.get(i).getSearchBlockDescription();
            }
        }
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
