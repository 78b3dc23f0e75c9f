/*
 * Holds a rate and two TripTimer values, base and estimate, each starting as a new TripTimer.
 * Because setEstimate accepts null, the estimate getters check for it and then return an amount of
 * 0.0 and 0 seconds.
 */
package com.garrovia.mainApp.model;

public class PricingInfo {

    private double rate = 0.0;
    private TripTimer base = new TripTimer();
    private TripTimer estimate = new TripTimer();

    public Double getEstimateAmount() {
        return estimate == null ? 0.0 : estimate.getValue();
    }

    public long getEstimateDuration() {
        return estimate == null ? 0 : estimate.getSeconds();
    }

    public double getRate() {
        return rate;
    }

    public TripTimer getEstimate() {
        return estimate;
    }

    public TripTimer getBase() {
        return base;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setEstimate(TripTimer estimate) {
        this.estimate = estimate;
    }

    public void setBase(TripTimer base) {
        this.base = base;
    }
}
