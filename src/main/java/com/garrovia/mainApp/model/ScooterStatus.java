package com.garrovia.mainApp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are filled from the API keys named in @SerializedName. Only acc has a getter; the other fields
 * appear only in toString.
 */
public class ScooterStatus {
    @SerializedName("reported")
    private String reported;

    @SerializedName("id")
    private float id;

    @SerializedName("power")
    private float power;

    @SerializedName("unlocked")
    private boolean unlocked;

    @SerializedName("lightOn")
    private boolean lightOn;

    @SerializedName("mileage")
    private float mileage;

    @SerializedName("acc")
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
