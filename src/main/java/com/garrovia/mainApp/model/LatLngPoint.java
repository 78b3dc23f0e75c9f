package com.garrovia.mainApp.model;

import java.io.Serializable;

/**
 * Immutable, with latitude first. ParkingZone.zone stores its pairs the other way round.
 */
public class LatLngPoint implements Serializable {
    @f6.c_2("lat") final double lat;
    @f6.c_2("lng") final double lng;

    public LatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
