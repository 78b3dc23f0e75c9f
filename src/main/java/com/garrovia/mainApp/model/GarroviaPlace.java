/*
 * A saved or searched place with id, name, address, coordinates and PlaceType, built either from
 * explicit values or by parsing a JSON string with org.json. The JSON constructor reads the same
 * keys the Gson annotations name, and any key absent from the input leaves its field null.
 */
package com.garrovia.mainApp.model;

import android.content.Context;
import android.text.TextUtils;

import com.garrovia.mainApp.R;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;

public class GarroviaPlace {

    @com.google.gson.annotations.SerializedName("placeId")
    private String placeId;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("address")
    private String address;
    @com.google.gson.annotations.SerializedName("latLng")
    private LatLng latLng;
    @com.google.gson.annotations.SerializedName("type") private PlaceType type;

    /**
     * Null or empty input leaves every field null. On a JSONException an alert is shown through
     * the given context, which must not be null. The object keeps whatever fields were set before
     * the failure, so callers can get a partly filled place.
     */
    public GarroviaPlace(Context context, String serialized) {
        try {
            if (serialized != null && !TextUtils.isEmpty(serialized) ) {
                JSONObject jsonObject = new JSONObject(serialized);
                if(jsonObject.has("placeId")) {
                    placeId = jsonObject.getString("placeId");
                }
                if(jsonObject.has("name")) {
                    name = jsonObject.getString("name");
                }
                if(jsonObject.has("address")) {
                    address = jsonObject.getString("address");
                }
                if(jsonObject.has("latLng")) {
                    // The value is read as text and parsed as its own object; for example
                    // {"latitude":25.0,"longitude":121.5} gives LatLng(25.0, 121.5).
                    String latLng = jsonObject.getString("latLng");
                    JSONObject jsonLatLng = new JSONObject(latLng);
                    LatLng location;
                    // Accepts either "a"/"b" or "latitude"/"longitude" keys
                    if (jsonLatLng.has("a") && jsonLatLng.has("b")) {
                        double latitude = jsonLatLng.getDouble("a");
                        double longitude = jsonLatLng.getDouble("b");
                        location = new LatLng(latitude, longitude);
                    } else if (jsonLatLng.has("latitude") && jsonLatLng.has("longitude")) {
                        double latitude = jsonLatLng.getDouble("latitude");
                        double longitude = jsonLatLng.getDouble("longitude");
                        location = new LatLng(latitude, longitude);
                    } else {
                        // When neither key pair is present, the place gets (0.0, 0.0) instead of a
                        // null position.
                        location = new LatLng(0.0d, 0.0d);
                    }
                    this.latLng = location;
                }
                if(jsonObject.has("type")) {
                    String jsonType = jsonObject.getString("type");
                    PlaceType type = null;
                    // Lowercase is accepted only for home and work; "favorite", "history" or any
                    // other text leaves type null.
                    switch (jsonType) {
                        case "HOME":
                        case "home":
                            type = PlaceType.HOME;
                            break;
                        case "WORK":
                        case "work":
                            type = PlaceType.WORK;
                            break;
                        case "FAVORITE":
                            type = PlaceType.FAVORITE;
                            break;
                        case "HISTORY":
                            type = PlaceType.HISTORY;
                            break;
                    }
                    this.type = type;
                }
            }
        } catch (JSONException e) {
            UiUtils.showAlert(context, context.getString(R.string.general_error));
        }
    }

    /**
     * Stores the values as given, with no checks, so any of them may be null.
     */
    public GarroviaPlace(String placeId, String name, String address,
                       LatLng latLng,PlaceType type) {
        this.placeId = placeId;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() { return latLng; }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "GarroviaPlace{" +
                "placeId='" + placeId + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latLng=" + latLng +
                ", type=" + type +
                '}';
    }
}
