/*
 * Plain holder for one scooter with a start point, an end point and a distance; the constructor
 * takes them in that order.
 */
package com.garrovia.mainApp.module.main;

import com.garrovia.mainApp.data.bean.Scooter;
import com.google.android.gms.maps.model.LatLng;

class ScooterRoute {
    public Scooter scooter;
    public LatLng from;
    public LatLng to;
    public double distance;

    ScooterRoute(Scooter _scooter, LatLng _coordinates, LatLng _dest, double _distance) {
        this.scooter = _scooter;
        this.from = _coordinates;
        this.distance = _distance;
        this.to = _dest;
    }
}
