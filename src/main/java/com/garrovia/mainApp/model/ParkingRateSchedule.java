/*
 * Gson model of one parking rate window, mapped from capitalized JSON keys. Its helpers test
 * whether the window touches midnight, and its display hours are passed through
 * AppUtils.localHourOfDay.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

import app.util.AppUtils;

public class ParkingRateSchedule implements Serializable {

    @com.google.gson.annotations.SerializedName("Id") private long id;
    @com.google.gson.annotations.SerializedName("DistanceRate") private double distanceRate;
    @com.google.gson.annotations.SerializedName("PeriodRate") private double periodRate;
    @com.google.gson.annotations.SerializedName("StartHour") private int startHour;
    @com.google.gson.annotations.SerializedName("StartMinute") private int startMinute;
    @com.google.gson.annotations.SerializedName("EndHour") private int endHour;
    @com.google.gson.annotations.SerializedName("EndMinute") private int endMinute;
    @com.google.gson.annotations.SerializedName("Enabled") private boolean enabled;
    @com.google.gson.annotations.SerializedName("Price") private double price;
    @com.google.gson.annotations.SerializedName("Updated") private String updated;
    @com.google.gson.annotations.SerializedName("Created") private String created;

    /**
     * True for an end hour of 24 at any minute, or for 23:59; for example 23:59 and 24:00 count,
     * but 23:58 does not.
     */
    public boolean endsAtMidnight() {
        return getEndHour() == 24 ||
                (getEndHour() == 23 && getEndMinute() >= 59);
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only an exact start of 00:00 counts; 00:01 does not.
     */
    public boolean startsAtMidnight() {
        return getStartHour() == 0 &&
                getStartMinute() == 0;
    }

    /**
     * Returns AppUtils.localHourOfDay applied to the stored end hour, not the raw field that
     * getEndHour gives.
     */
    public int getEndHourDisplay(){
        return (AppUtils.localHourOfDay(endHour));
    }
    public int getStartHourDisplay(){
        return (AppUtils.localHourOfDay(startHour));
    }
}
