/*
 * Turns a flat list of ViewDimensions into help pages, with one OverlayHelp fragment per page
 * sequence number. The constructor counts pages by counting the changes in sequence number as it
 * walks the list. getItem then collects the entries whose number equals position plus one and
 * hands them to the fragment as a serializable argument.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdenor.xnapp.xnappselfie.common.ViewDimensions;
import com.evdenor.xnapp.xnappselfie.fragments.OverlayHelp;

import java.util.ArrayList;

/**
 * <h1>Adapter class for View Pagers</h1>
 */
public class HelpFragmentPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<ViewDimensions> viewDimensions;
    public int count = 0;

    public HelpFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<ViewDimensions> viewDimensions) {
        super(fragmentManager);
        this.viewDimensions = viewDimensions;
        // seqNo starts at 0, so the first entry counts as a page unless its number is 0. For
        // example, numbers 1,1,2,2,3 give count 3. Entries are expected grouped by page, since
        // 1,2,1 would also count 3.
        int seqNo = 0;
        // One page per distinct page sequence number
        for (int i = 0; i < viewDimensions.size(); i++) {
            if (viewDimensions.get(i).getPageSeqNo() != seqNo) {
                count++;
                seqNo = viewDimensions.get(i).getPageSeqNo();
            }
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new OverlayHelp();
        Bundle args = new Bundle();

        ArrayList<ViewDimensions> viewDimensionsTemp = new ArrayList<>();
        for (int j = 0; j < viewDimensions.size(); j++) {
            // Page numbers are 1-based: position 0 gathers the entries numbered 1, and position 2
            // gathers those numbered 3.
            if (i + 1 == viewDimensions.get(j).getPageSeqNo()) {
                viewDimensionsTemp.add(viewDimensions.get(j));
            }
        }


        // The filtered sublist, possibly empty, travels in the fragment's arguments as a
        // Serializable under this key.
        args.putSerializable("INTENT_DATA_VIEW_DIMENS", viewDimensionsTemp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
