/*
 * Fragment that shows an overlay view and, when arguments are present, hands the list stored under
 * INTENT_DATA_VIEW_DIMENS to its OverlapView.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.OverlapView;

import java.util.ArrayList;

public class OverlayHelp extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.overlayhelp, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the overlay gets no dimensions; getView() here returns the view just
        // inflated, since onViewCreated runs after onCreateView returns.
        if(getArguments() != null){
            ArrayList viewArray = (ArrayList) getArguments().getSerializable("INTENT_DATA_VIEW_DIMENS");
            OverlapView overlapView = getView().findViewById(R.id.overlayview);
            overlapView.setViewDimensions(viewArray);
        }
    }
}
