/*
 * Reads a coupon from a string-keyed map into ids, text, a whole-number discount, and created and
 * expired dates; only the coupon code is exposed through a getter.
 */
package com.garrovia.mainApp.data.bean;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Coupon properties defined for data transfer
 */
public class Coupon implements Serializable {

    /* BUSINESS DATA */
    private long    couponId;
    private long    eventId;
    private String  description;
    private String  coupon;
    private int     discount;
    private Date    created;
    private Date    expired;

    public Coupon(Map<String, Object> src) {
        populate(src);
    }

    private void populate(Map<String, Object> src) {
        // Both ids come from doubles cast to long.
        couponId = (long) AppUtils.getDouble(src, "id");
        eventId = (long) AppUtils.getDouble(src, "eventId");
        description = AppUtils.getString(src, "description");
        coupon = AppUtils.getString(src, "coupon");
        // The discount is read as a double and cast to int, so 12.5 becomes 12.
        discount = (int) AppUtils.getDouble(src, "discount");
        created = AppUtils.parseDate(AppUtils.getString(src, "created"));
        expired = AppUtils.parseDate(AppUtils.getString(src, "expired"));
    }

    public String getCoupon() {
        return coupon;
    }
}
