/*
 * Carries a coupon quota that can be filled two ways: Gson can bind JSON straight into the fields
 * using the SerializedName keys, or the map constructor copies the same keys by hand. Both paths
 * use the same key names, so a renamed key must change in both places.
 */
package com.garrovia.mainApp.data.bean;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Coupon quota properties defined for data transfer
 */
public class CouponQuota implements Serializable {

    /* BUSINESS DATA */
    @com.google.gson.annotations.SerializedName(value = "total")
    private long    total;
    @com.google.gson.annotations.SerializedName(value = "remain")
    private long    remain;
    @com.google.gson.annotations.SerializedName(value = "description")
    private String  descriptionString;
    /**
     * created and expired have no SerializedName, so with Gson's default naming they bind under
     * their field names, which match the keys read in populate.
     */
    private Date    created;
    private Date    expired;
    @com.google.gson.annotations.SerializedName(value = "started")
    private Date    started;
    @com.google.gson.annotations.SerializedName(value = "updated")
    private Date    updated;
    @com.google.gson.annotations.SerializedName(value = "id")
    long            couponId;
    public CouponQuota(Map<String, Object> src) {
        populate(src);
    }

    private void populate(Map<String, Object> src) {
        couponId = (long) AppUtils.getDouble(src, "id");
        descriptionString = AppUtils.getString(src, "description");
        // remain and total use getLong, while the id goes through getDouble and a cast.
        remain = AppUtils.getLong(src, "remain");
        total = AppUtils.getLong(src, "total");
        created = AppUtils.parseDate(AppUtils.getString(src, "created"));
        expired = AppUtils.parseDate(AppUtils.getString(src, "expired"));
        started = AppUtils.parseDate(AppUtils.getString(src, "started"));
        updated = AppUtils.parseDate(AppUtils.getString(src, "updated"));
    }

    public String getDescription() { return descriptionString; }
    public long getTotal() { return total; }

}
