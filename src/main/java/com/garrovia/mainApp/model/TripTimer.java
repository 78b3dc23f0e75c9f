/*
 * Holds a value, an elapsed second count and an active flag, set only through the nested Builder
 * because the setters are private.
 */
package com.garrovia.mainApp.model;

public class TripTimer {
    private double value  = 0;
    private long seconds = 0;
    private boolean active = false;

    private void setValue(double value) {
        this.value = value;
    }

    private void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    public double getValue() {
        return value;
    }

    /**
     * Rounds seconds up to whole minutes with a minimum of one: 0 gives 1 through the branch, 1
     * and 60 give 1, and 61 gives 2.
     */
    public int getMinutes() {
        if(seconds == 0) {
            return 1;
        }
        return (int)Math.ceil(seconds/60.0f);
    }

    public long getSeconds() {
        return seconds;
    }

    public static class Builder {
        /**
         * build returns this same instance, so calling a with method after build changes the timer
         * that was already handed out.
         */
        private TripTimer target = new TripTimer();

        public TripTimer build() {
            return target;
        }

        public Builder withValue(double value) {
            target.setValue(value);
            return this;
        }

        public Builder withSeconds(long seconds) {
            target.setSeconds(seconds);
            return this;
        }

        public Builder withActive(boolean active) {
            target.setActive(active);
            return this;
        }
    }
}
