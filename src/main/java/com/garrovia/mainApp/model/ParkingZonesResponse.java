/*
 * Gson wrapper that reads the "data" array into ParkingZone objects; getZones returns null when
 * the key is absent.
 */
package com.garrovia.mainApp.model;

import java.util.List;

public class ParkingZonesResponse {

    @com.google.gson.annotations.SerializedName("data")
    List<ParkingZone> zones;

    public List<ParkingZone> getZones() {
        return zones;
    }

}
