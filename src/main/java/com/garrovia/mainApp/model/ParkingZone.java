/*
 * Gson model of a zone polygon with scooter types, regions, corporates, a promotion, a discount
 * and a free-text note. The polygon arrives as coordinate pairs and is converted to LatLng on
 * demand. PolyUtil then tests whether a location lies inside it, and the zone's kind is read from
 * words in the note.
 */
package com.garrovia.mainApp.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkingZone {

    @com.google.gson.annotations.SerializedName("id")
    Long id;

    @com.google.gson.annotations.SerializedName("scooterType")
    List<Long> scooterTypes;

    @com.google.gson.annotations.SerializedName("regions")
    List<Long> regions;

    @com.google.gson.annotations.SerializedName("corporates")
    List<Integer> corporates;

    @com.google.gson.annotations.SerializedName("promotion")
    long promotion;

    @com.google.gson.annotations.SerializedName("discount")
    double discount;

    @com.google.gson.annotations.SerializedName("recommended")
    Boolean recommended;

    @com.google.gson.annotations.SerializedName("note")
    String note;

    @com.google.gson.annotations.SerializedName("zone")
    List<List<Double>> zone;


    /**
     * Builds a fresh list on each call, so edits to it do not change the zone, and a missing
     * polygon gives an empty list. For example, [[121.5, 25.0]] yields LatLng(25.0, 121.5).
     */
    public List<LatLng> getZonePoints() {
        List<LatLng> zonePoints = new ArrayList<LatLng>();
        if(zone !=null){
            for (List<Double> coordinate : zone) {
                //Zone coordinates are stored as [lng, lat] pairs
                LatLng point = new LatLng(coordinate.get(1), coordinate.get(0));
                zonePoints.add(point);
            }
        }

        return zonePoints;
    }

    public List<Integer> getCorporates() {
        return corporates;
    }

    public double getDiscount() {
        return discount;
    }

    public String getNote() {
        return note;
    }

    public long getPromotion() {
        return promotion;
    }

    /**
     * Rebuilds the point list on every call and tests with geodesic edges; PolyUtil returns false
     * for an empty polygon.
     */
    public boolean isInZone(Location currentLocation) {
        return PolyUtil.containsLocation(currentLocation.getLatitude(),
                currentLocation.getLongitude(), getZonePoints(), true);
    }

    /**
     * Uses a case-insensitive substring match, so a note such as "Premium Parking" makes both
     * isParking and isPremium true; note must be non-null.
     */
    public boolean isParking() {
        return getNote().toLowerCase().contains("parking");
    }

    public boolean isPremium() {
        return getNote().toLowerCase().contains("premium");
    }

    public boolean isPromo() {
        return getNote().toLowerCase().contains("promo");
    }

    @Override
    public String toString() {
      return "ParkingZone{" +
                "id=" + id +
                "scooterType=" + scooterTypes +
                ", regions=" + regions +
                ", corporates=" + corporates +
                ", promotion=" + promotion +
                ", discount='" + discount + '\'' +
                ", recommended=" + recommended +
                ", note='" + note + '\'' +
                ", zone=" + zone +
                '}';
    }

}
