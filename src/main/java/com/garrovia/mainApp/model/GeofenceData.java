package com.garrovia.mainApp.model;

import java.util.List;

/**
 * The data entries stay untyped, and only toString reads either field.
 */
public class GeofenceData {

    @f6.c_2("updated") private String lastUpdated;
    @f6.c_2("data")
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
