/*
 * Holds a Map8 place details body as nested public fields filled by Gson, and flattens it through
 * getters that read through result. Each getter returns null when result is absent, so an empty
 * body gives nulls instead of an exception.
 */
package model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a Map8 place details request: the place's name, address, postcode and position.
 */
public class PlaceDetailsResponse {
    public Result result;

    public static class Result {
        @SerializedName("place_id")
        public String placeId;
        public String name;
        @SerializedName("formatted_address")
        public String address;
        public String postcode;
        public Geometry geometry;
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }

    public String getPlaceId() {
        return result == null ? null : result.placeId;
    }

    public String getName() {
        return result == null ? null : result.name;
    }

    public String getAddress() {
        return result == null ? null : result.address;
    }

    /**
     * Null unless result, geometry and location are all present; a location missing lat or lng
     * yields 0.0 for that coordinate, the double default.
     */
    public LatLng getLatLng() {
        if (result == null || result.geometry == null || result.geometry.location == null) return null;
        return new LatLng(result.geometry.location.lat, result.geometry.location.lng);
    }
}
