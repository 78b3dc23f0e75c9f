/*
 * Immutable trip summary holding a distance, a postal string and a finish point, serialized under
 * the @SerializedName keys. The constructor wraps the raw latitude and longitude in a LatLngPoint.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TripRecord implements Serializable {

    @SerializedName("distance")
    final long distance;

    @SerializedName("postal")
    final String postal;

    @SerializedName("finishPoint")
    final LatLngPoint finishPoint;

    public TripRecord(long distance, String postal, double latitude, double longitude) {
        this.distance = distance;
        this.postal = postal;
        finishPoint = new LatLngPoint(latitude, longitude);
    }
}
