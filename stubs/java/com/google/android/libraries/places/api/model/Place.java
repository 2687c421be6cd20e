package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for a Places SDK place (the served Places 6.x lacks Place.Field and getLatLng):
 * a name and a position; a field that was not asked for is null.
 */
public class Place {
    private final String mName;
    private final LatLng mLatLng;

    public Place(String name, LatLng latLng) {
        mName = name;
        mLatLng = latLng;
    }

    public String getName() {
        return mName;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public enum Field {
        /**
         * Three of the real SDK's fields.
         */
        ID,
        NAME,
        LAT_LNG
    }
}
