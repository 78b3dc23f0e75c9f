/*
 * Gson model of a parking region record. Its id is the record's own key, while region is a
 * separate long value, and only id is exposed besides toString.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

public class ParkingRegion implements Serializable{
    @com.google.gson.annotations.SerializedName("id")
    long id;

    @com.google.gson.annotations.SerializedName("region")
    long region;
    @com.google.gson.annotations.SerializedName("name")
    String name;
    @com.google.gson.annotations.SerializedName("description")
    String description;
    /**
     * Kept as the raw text from the response and never parsed.
     */
    @com.google.gson.annotations.SerializedName("updated")
    String updated;

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ParkingRegion{" +
                "id=" + id +
                ", region=" + region +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
