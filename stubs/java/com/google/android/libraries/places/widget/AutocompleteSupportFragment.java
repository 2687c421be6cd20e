package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Places SDK search box (the served Places 6.x lacks it). It searches nothing:
 * the caller delivers a selection with selectPlace, which shows the place's name and hands the
 * place, with the fields set by setPlaceFields, to the registered listener.
 */
public class AutocompleteSupportFragment extends Fragment {
    private final List<Place.Field> mPlaceFields = new ArrayList<>();
    private PlaceSelectionListener mListener;
    private TextView mSearchText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain text view that opens nothing when tapped, unlike the real search box.
        mSearchText = new TextView(inflater.getContext());
        mSearchText.setHint(android.R.string.search_go);
        return mSearchText;
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        mPlaceFields.clear();
        mPlaceFields.addAll(placeFields);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    public void selectPlace(Place place) {
        Place selected = new Place(mPlaceFields.contains(Place.Field.NAME) ? place.getName() : null,
                mPlaceFields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null);
        if (mSearchText != null) {
            mSearchText.setText(selected.getName());
        }
        if (mListener != null) {
            mListener.onPlaceSelected(selected);
        }
    }
}
