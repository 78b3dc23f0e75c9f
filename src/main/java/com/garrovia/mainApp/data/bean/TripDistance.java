/*
 * Receives a trip id from the JSON key trip as a double and exposes it truncated to long.
 */
package com.garrovia.mainApp.data.bean;

public class TripDistance {

    /* BUSINESS DATA */
    @com.google.gson.annotations.SerializedName(value = "trip")
    private double tripId;

    public long getTripId() { return (long) tripId; }

}
