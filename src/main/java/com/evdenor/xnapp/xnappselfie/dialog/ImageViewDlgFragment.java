/*
 * Shows a set of product images as a swipeable pager in a dialog with no title bar, which closes
 * when the user touches outside it. A caller builds the dialog with one of the newInstance
 * factories, which store the URL array, an optional description and a modified-date string as
 * arguments. When the view is created, onCreateView reads those arguments into fields and then
 * calls loadImages. loadImages hands the fields to the pager adapter and adds dot indicators when
 * there is more than one page.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.ClickableViewPager;
import com.evdenor.xnapp.xnappselfie.adapter.ImageViewPagerAdapter;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

public class ImageViewDlgFragment extends DialogFragment
{
    public View mView;
    public String[] strArrayProductImageURL;
    public String strDescription;
    public ClickableViewPager mViewPager;
    public ImageViewPagerAdapter imageViewPagerAdapter;
    /**
     * Passed to the adapter with the URLs and description; this class never reads it.
     */
    public String mstrItemModifiedDateTime;

    public ImageViewDlgFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated before the try block, so mView is returned even if reading the
        // arguments or loading the images fails and the failure is only logged.
        mView = inflater.inflate(R.layout.enlarged_imageview, container);
        try
        {
            getDialog().setCanceledOnTouchOutside(true);

            strArrayProductImageURL= getArguments().getStringArray("strArrayProduct_url");
            // Only the three-argument newInstance stores this key, so after the two-argument
            // factory Bundle.getString returns null and the adapter gets a null description.
            strDescription=getArguments().getString("GiftDescription");
            mstrItemModifiedDateTime=getArguments().getString("strModifiedDate");
            // Must run after the three fields above are set, because loadImages passes them
            // straight to the adapter.
            loadImages();
        }
        catch (Exception exp){
            XnappLog.logException("onCreateView",exp,"ImageViewDlgFragment");
        }
        return mView;
    }

    /**
     * Does not store a description, so the pager shows the images without one.
     */
    public static ImageViewDlgFragment newInstance(String[] strArrayProductImageURL,String mstrItemModifiedDateTime)
    {
        ImageViewDlgFragment frag = new ImageViewDlgFragment();
        try
        {
            Bundle args = new Bundle();
            args.putStringArray("strArrayProduct_url", strArrayProductImageURL);
            args.putString("strModifiedDate", mstrItemModifiedDateTime);
            frag.setArguments(args);
            frag.setStyle(STYLE_NO_TITLE, 0);
        }
        catch (Exception exp){
            XnappLog.logException("ImageViewDlgFragment - newInstance",exp,"ImageViewDlgFragment");
        }
        return frag;
    }

    public static ImageViewDlgFragment newInstance(String[] strArrayProductImageURL,String strDesc,String mstrItemModifiedDateTime)
    {
        ImageViewDlgFragment frag = new ImageViewDlgFragment();
        try
        {
            Bundle args = new Bundle();
            args.putStringArray("strArrayProduct_url", strArrayProductImageURL);
            args.putString("GiftDescription", strDesc);
            args.putString("strModifiedDate", mstrItemModifiedDateTime);
            frag.setArguments(args);
            frag.setStyle(STYLE_NO_TITLE, 0);
        }
        catch (Exception exp)
        {
            XnappLog.logException("ImageViewDlgFragment - newInstance",exp,"ImageViewDlgFragment");
        }
        return frag;
    }

    public final void loadImages()
    {
        try
        {
            mViewPager = (ClickableViewPager)mView.findViewById(R.id.pager);
            // The final true argument is a flag whose meaning is defined by ImageViewPagerAdapter.
            imageViewPagerAdapter = new ImageViewPagerAdapter(getActivity(), strArrayProductImageURL,strDescription,mstrItemModifiedDateTime,true);

            mViewPager.setAdapter(imageViewPagerAdapter);

            final RelativeLayout relativeLayout= (RelativeLayout) mView.findViewById(R.id.rLayout);
            // The dot bar is only shown and linked to the pager when there is more than one page.
            // For example, three URLs give three dots, while one URL leaves rLayout in its
            // layout-defined state.
            if(imageViewPagerAdapter.getCount() > 1)
            {
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundColor(Color.DKGRAY);

                TabLayout tabLayout = (TabLayout)mView.findViewById(R.id.tabDots);
                // With autoRefresh set to true, the tabs rebuild themselves when the adapter's
                // data changes.
                tabLayout.setupWithViewPager(mViewPager, true);
            }
        }
        catch (Exception exp){
            XnappLog.logException("ImageViewDlgFragment - loadImages",exp,"ImageViewDlgFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            XnappLog.logWrite("onResume", "ImageViewDlgFragment", Log.VERBOSE, "NAV", false);
            CommonMethods.recordScreenView("Image View Dialog",getActivity());
        }
        catch (Exception exp)
        {
            XnappLog.logException("onResume",exp,"ImageViewDlgFragment");
        }
    }
}
