/*
 * Immutable latitude and longitude pair serialized under "lat" and "lng"; RequestLocation puts
 * these into its "locations" list.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

public class LatLngPoint implements Serializable {
    @com.google.gson.annotations.SerializedName("lat") final double lat;
    @com.google.gson.annotations.SerializedName("lng") final double lng;

    public LatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
