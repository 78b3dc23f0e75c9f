package com.garrovia.mainApp.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import app.util.MapHelper;

public class LastSearchRecord implements Serializable {

    private long mSearchTime;

    private LatLng mSearchLatLng;

    /**
     * Times are in milliseconds, since shouldRefresh treats 10000 as 10 seconds. Both timestamps
     * must come from the same clock.
     */
    public LastSearchRecord(long searchTime, LatLng searchLatLng) {
        mSearchTime = searchTime;
        mSearchLatLng = searchLatLng;
    }

    // Search again once 10 seconds have passed or the location moved more than 60 from the last search.
    public boolean shouldRefresh(long currentTime, LatLng latLng) {
        return currentTime - mSearchTime >= 10000L ||
                MapHelper.measureDistance(latLng, mSearchLatLng) > 60.0;
    }

}
