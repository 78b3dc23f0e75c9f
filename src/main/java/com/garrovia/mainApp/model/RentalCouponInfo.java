/*
 * Holds a coupon's usage counts and its validity window, which is kept as ISO 8601 text. The date
 * getters parse that text with Joda-Time on every call. isExpired and isUsedUp turn the window and
 * the remaining count into yes/no checks.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;
import java.util.Date;

public class RentalCouponInfo implements Serializable {

    private int total;

    private int remain;

    private String created;

    private String ended;

    private float percentage;

    private String description;

    private int discount;

    private String started;

    private String updated;

    private double id;

    private double userId;

    private float rental;

    /**
     * A null or empty string returns null. Any other value goes through Joda's ISO parser, so a
     * malformed string throws IllegalArgumentException instead of returning null.
     */
    public Date getEndedDate() {
        if(ended == null || ended.isEmpty()) {
            return null;
        }
        return org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(ended).toDate();
    }

    public int getRemain() {
        return remain;
    }

    public Date getStartedDate() {
        if(started == null || started.isEmpty()) {
            return null;
        }
        return org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(started).toDate();
    }

    public int getTotal() {
        return total;
    }

    public boolean isExpired() {
        long now = new Date().getTime();
        Date _ended = getEndedDate();
        // A coupon with no end date counts as expired, so it is treated as unusable rather than
        // open-ended.
        if (_ended == null) return true;
        return (now > _ended.getTime());
    }

    public boolean isUsedUp() {
        // Zero or a negative remaining count both count as used up.
        return (remain <= 0);
    }

    @Override
    public String toString() {
        return "RentalCouponInfo{" +
                "total=" + total +
                ", remain=" + remain +
                ", created='" + created + '\'' +
                ", ended='" + ended + '\'' +
                ", percentage=" + percentage +
                ", description='" + description + '\'' +
                ", discount=" + discount +
                ", started='" + started + '\'' +
                ", updated='" + updated + '\'' +
                ", id=" + id +
                ", userId=" + userId +
                ", rental=" + rental +
                '}';
    }
}
