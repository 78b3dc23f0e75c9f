/*
 * Builds a scooter from a string-keyed map, including a nested location map turned into a LatLng,
 * and derives display values from the model code and promotion id. The constructor reads fields in
 * order inside one try block, so a failure on any key leaves the fields read before it set and the
 * rest at their Java defaults, with the stack trace printed instead of thrown. Model 2 changes
 * both the power scaling and the icon; every other model value gets the defaults of model 1.
 */
package com.garrovia.mainApp.data.bean;

import com.garrovia.mainApp.R;
import com.google.android.gms.maps.model.LatLng;

import app.util.AppUtils;

import java.util.Map;

/**
 * The Scooter model
 */
public class Scooter {
    /* BUSINESS DATA */
    private        long        scooterId;
    private        LatLng      location;
    private        String      plate;
    private        double      distance;
    private        String      status;       // Upper-cased status name, FREE when empty
    private        String      expired;
    private        String      unitSerial;
    private        int         power;
    private        int         model;
    private        long        corporate;
    private        int         unit;
    private        long        regionId;
    private        long        promotion;
    private        long        destParking;

    public Scooter(Map<String, Object> src) {
        try {
            scooterId = (long) AppUtils.getDouble(src, "id");
            plate = AppUtils.getString(src, "plate");
            distance = AppUtils.getDouble(src, "distance");
            // Status is upper-cased before the empty check, so free is stored as FREE, and an
            // empty status is stored as FREE too.
            status = AppUtils.getString(src, "status").toUpperCase();
            if (status.isEmpty() || status.equals("")) {
                status = "FREE";
            }
            expired = AppUtils.getString(src, "expired");

            // Location is a nested map with lat and lng keys; a failure here leaves location null
            // and skips every field read after it.
            final Map<String, Object> coord = AppUtils.getMap(src, "location");
            final double lat = AppUtils.getDouble(coord, "lat");
            final double lng = AppUtils.getDouble(coord, "lng");
            location = new LatLng(lat, lng);
            unitSerial = AppUtils.getString(src, "unitSerial");
            power = (int) AppUtils.getDouble(src, "power");
            model = (int) AppUtils.getDouble(src, "model");
            corporate = (long) AppUtils.getDouble(src, "corporate");
            unit = (int) AppUtils.getDouble(src, "unit");
            regionId = (long) AppUtils.getDouble(src, "region");
            promotion = (long) AppUtils.getDouble(src, "promotion");
            destParking = (long) AppUtils.getDouble(src, "destParking");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCorporate() {
        return corporate;
    }

    public double getDistance() {
        return distance;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getPlate() {
        return plate;
    }

    public int getPower() {
        return power;
    }

    public long getPromotion() {
        return promotion;
    }

    public long getScooterId() {
        return scooterId;
    }

    public String getStatus() {
        return status;
    }

    public String getUnitSerial() {
        return unitSerial;
    }

    public boolean isPromoted() {
        // Bike is promoted
        return (getPromotion() > 0);
    }

    public boolean hasScooterId() {
        return (getScooterId() > 0);
    }

    /**
     * Scales the raw power by model: model 2 multiplies by 1.20, so power 50 gives 60.0, while
     * model 1 and any other code return power unchanged as a float.
     */
    public float getAdjustedPower() {
        float bat = 1f;
        switch (model) {
            case 1:
                // Sokocu bike
                break;
            case 2:
                // Eco bike
                bat = 1.20f;
                break;
            default:
                break;
        }
        return bat*power;
    }

    public int getIconResource() {
        int res;

        // Unknown model codes fall back to the same drawable as model 1.
        switch (model) {
            case 1:
                // Sokocu bike
                res = R.drawable.sokocu_bike;
                break;
            case 2:
                // Eco bike
                res = R.drawable.eco_bike;
                break;
            default:
                res = R.drawable.sokocu_bike;
                break;
        }
        return res;
    }

    public void setCorporate(long value) {
        corporate = value;
    }

    /**
     * Returns the same constant for every scooter, regardless of model or power.
     */
    public int getMaxRange() {
        return 25;
    }

    @Override
    public String toString() {
        return "Scooter{" +
                "scooterId=" + scooterId +
                ", location=" + location +
                ", plate='" + plate + '\'' +
                ", distance=" + distance +
                ", status='" + status + '\'' +
                ", expired='" + expired + '\'' +
                ", unitSerial='" + unitSerial + '\'' +
                ", power=" + power +
                ", model=" + model +
                ", corporate=" + corporate +
                ", unit=" + unit +
                ", regionId=" + regionId +
                ", promotion=" + promotion +
                ", destParking=" + destParking +
                '}';
    }
}
