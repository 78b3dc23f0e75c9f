package com.garrovia.mainApp.model;

import java.io.Serializable;

import json.ApiField;

/**
 * A pricing rule read from capitalized API keys. The getters expose only the rate numbers.
 * promotionId, priceType, outZoneFee and the timestamps are package-private, so only classes in
 * this package can read them directly.
 */
public class TripPromoDetail implements Serializable {

    @ApiField("Id")
    long promotionId;

    @ApiField("PriceType")
    String priceType;

    @ApiField("Basic")
    int basic;

    @ApiField("IncludedPeriod")
    int includedPeriod;

    @ApiField("PeriodRate")
    float periodRate;

    @ApiField("IncludedDistance")
    float includedDistance;

    @ApiField("DistanceRate")
    float distanceRate;

    @ApiField("OutZoneFee")
    int outZoneFee;

    @ApiField("Created")
    String created;

    @ApiField("Updated")
    String updated;

    public int getBasic() {
        return basic;
    }

    public float getDistanceRate() {
        return distanceRate;
    }

    public float getIncludedDistance() {
        return includedDistance;
    }

    public int getIncludedPeriod() {
        return includedPeriod;
    }

    public float getPeriodRate() {
        return periodRate;
    }

    @Override
    public String toString() {
        return "TripPromoDetail{" +
                "promotionId=" + promotionId +
                ", priceType='" + priceType + '\'' +
                ", basic=" + basic +
                ", includedPeriod=" + includedPeriod +
                ", periodRate=" + periodRate +
                ", includedDistance='" + includedDistance + '\'' +
                ", distanceRate=" + distanceRate +
                ", outZoneFee=" + outZoneFee +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
