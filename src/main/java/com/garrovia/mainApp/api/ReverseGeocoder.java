/*
 * Turns a latitude and longitude into an address using Android's Geocoder with a Traditional
 * Chinese locale. A lazily created singleton holds the Geocoder. reverseGeocode and getPostalCode
 * block the calling thread, while reverseGeocodeAsync runs the lookup on the shared background
 * executor and delivers the result on the main thread. Each lookup asks for at most one address
 * and yields null if none is found or the lookup fails.
 */
package com.garrovia.mainApp.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocoder {

    private static ReverseGeocoder instance;
    Geocoder geocoder;

    private ReverseGeocoder(Context context, Locale locale) {
        geocoder = new Geocoder(context, locale);
    }

    /**
     * Retrieve an instance of this class
     *
     * @param context to create dependencies
     * @return an instance of this class
     */
    synchronized public static ReverseGeocoder getInstance(Context context) {
        // Only the first call's context is kept, and later contexts are ignored.
        if (instance == null) {
            instance = new ReverseGeocoder(context, Locale.TRADITIONAL_CHINESE);
        }
        return instance;
    }

    public Address reverseGeocode(double lat, double lng) {
        List<Address> addresses = null;
        try {
            // Geocoder throws IllegalArgumentException for out-of-range coordinates, such as a
            // latitude of 95, and IOException on service failure; both end in a null result.
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (IllegalArgumentException | IOException ex) {
        }
        if (addresses == null || addresses.isEmpty()) {
            return null;
        } else {
            return addresses.get(0);
        }
    }

    public void reverseGeocodeAsync(double lat, double lng, ResultCallback<Address> callback) {
        // Needs GarroviaApp.onCreate to have built the executors; the callback always runs on the
        // main thread, even when the result is null.
        GarroviaApp.getExecutors().background().execute(new Runnable() {
            @Override
            public void run() {
                Address loc = null;
                try {
                    List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                    if (addresses == null || addresses.isEmpty()) {
                        loc = null;
                    } else {
                        loc = addresses.get(0);
                    }
                } catch (IllegalArgumentException | IOException ex) {
                }
                Address finalLoc = loc;
                GarroviaApp.getExecutors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalLoc);
                    }
                });
            }
        });
    }

    public String getPostalCode(double lat, double lng) {
        Address address = reverseGeocode(lat, lng);
        if (address == null) {
            return null;
        }
        return address.getPostalCode();
    }
}
