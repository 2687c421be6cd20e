/*
 * A swipeable pager of video pages built from a list of banner entries, one page for each entry.
 * Each page is a VideoFragment made from that banner's video URL and the YouTube API key held in
 * the app-wide parameters. The page count follows the list size.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.fragments.VideoFragment;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;

import java.util.List;

public class VideoViewPagerAdapter extends FragmentPagerAdapter {

    public List<BannerDetails> bannerDetailsList;
    public Context context;

    public VideoViewPagerAdapter(FragmentManager fm, Context context, List<BannerDetails> mBannerDetailsList) {
        super(fm);
        // Any exception raised while storing the fields is logged under the home-screen tag, not
        // rethrown.
        try {
            this.context = context;
            this.bannerDetailsList = mBannerDetailsList;
        } catch (Exception Ex) {
            XnappLog.logException("MediaFragmentViewPagerAdapter --> constructor", Ex, "PrincipleHome");
        }
    }


    @Override
    public Fragment getItem(int position) {
        try {
            // The API key is read from the singleton each time a page is created, so pages use
            // whatever key is current at that moment.
            return VideoFragment.newInstance(bannerDetailsList.get(position).getVideoUrl(),
                    XnappSelfieMain.getInstance().getPrincipleParameters().getYouTubeApiKey());
        } catch (Exception Ex) {
            // An out-of-range position or a missing singleton value ends up here: the error is
            // logged and no fragment is returned.
            XnappLog.logException("MediaFragmentViewPagerAdapter --> getItem", Ex, "PrincipleHome");
            return null;
        }
    }

    @Override
    public int getCount() {
        return bannerDetailsList.size();
    }
}
