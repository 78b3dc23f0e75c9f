package com.garrovia.mainApp.model;

import java.io.Serializable;

/**
 * id and region are primitive longs, so absent values read as 0. Only id has a getter.
 */
public class ParkingRegion implements Serializable{
    @f6.c_2("id")
    long id;

    @f6.c_2("region")
    long region;
    @f6.c_2("name")
    String name;
    @f6.c_2("description")
    String description;
    @f6.c_2("updated")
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
