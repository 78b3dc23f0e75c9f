package com.garrovia.mainApp.model;

import json.ApiField;

/**
 * Fields are filled from the API keys named in ApiField. Only acc has a getter; the other fields
 * appear only in toString.
 */
public class ScooterStatus {
    @ApiField("reported")
    private String reported;

    @ApiField("id")
    private float id;

    @ApiField("power")
    private float power;

    @ApiField("unlocked")
    private boolean unlocked;

    @ApiField("lightOn")
    private boolean lightOn;

    @ApiField("mileage")
    private float mileage;

    @ApiField("acc")
    private boolean acc;

    public boolean isAcc() {
        return acc;
    }

    @Override
    public String toString() {
        return "ScooterStatus{" +
                "reported='" + reported + '\'' +
                ", id=" + id +
                ", power=" + power +
                ", unlocked=" + unlocked +
                ", lightOn=" + lightOn +
                ", mileage=" + mileage +
                ", acc=" + acc +
                '}';
    }
}
