/*
 * Wraps a single coordinate in two forms: a one-element "locations" list for JSON bodies and plain
 * lat and lng fields for parameters. Default Gson also writes lat and lng under their field names.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestLocation implements Serializable {
    @com.google.gson.annotations.SerializedName("locations")
    private List<LatLngPoint> latlngList = new ArrayList<LatLngPoint>();

    double lat,lng;



    public RequestLocation(double lat,double lng) {
        latlngList.add(new LatLngPoint(lat,lng));
        this.lat = lat;
        this.lng = lng;


    }

    /**
     * For (25.0, 121.5) this gives {"lat0": 25.0, "lng0": 121.5}.
     */
    public HashMap<String,Object> toParams() {
        HashMap<String,Object> paramList = new HashMap<String, Object>();
       paramList.put("lng0",lng);
        paramList.put("lat0",lat);

        return paramList;

    }
}
