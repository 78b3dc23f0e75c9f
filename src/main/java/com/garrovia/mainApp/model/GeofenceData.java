/*
 * Gson model for geofence data: an update stamp read from "updated" and an untyped "data" list,
 * neither exposed except through toString.
 */
package com.garrovia.mainApp.model;

import java.util.List;

public class GeofenceData {

    @com.google.gson.annotations.SerializedName("updated") private String lastUpdated;
    @com.google.gson.annotations.SerializedName("data")
    private List<Object> data;

    public GeofenceData() {
    }

    @Override
    public String toString() {
        return "GeofenceData{" +
                "lastUpdated='" + lastUpdated + '\'' +
                ", data=" + data +
                '}';
    }
}
