package com.garrovia.mainApp.model;

import java.io.Serializable;

import app.util.AppUtils;

public class ParkingRateSchedule implements Serializable {

    @f6.c_2("Id") private long id;
    @f6.c_2("DistanceRate") private double distanceRate;
    @f6.c_2("PeriodRate") private double periodRate;
    @f6.c_2("StartHour") private int startHour;
    @f6.c_2("StartMinute") private int startMinute;
    @f6.c_2("EndHour") private int endHour;
    @f6.c_2("EndMinute") private int endMinute;
    @f6.c_2("Enabled") private boolean enabled;
    @f6.c_2("Price") private double price;
    @f6.c_2("Updated") private String updated;
    @f6.c_2("Created") private String created;

    /**
     * Both 24:00 and 23:59 count as midnight. startsAtMidnight accepts only exactly 0:00.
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

    public boolean startsAtMidnight() {
        return getStartHour() == 0 &&
                getStartMinute() == 0;
    }

    /**
     * The display hours pass through AppUtils.localHourOfDay. The midnight checks use the raw
     * stored hours.
     */
    public int getEndHourDisplay(){
        return (AppUtils.localHourOfDay(endHour));
    }
    public int getStartHourDisplay(){
        return (AppUtils.localHourOfDay(startHour));
    }
}
