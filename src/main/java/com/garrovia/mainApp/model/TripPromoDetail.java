/*
 * Carries a promotion's price terms as read from JSON under the @SerializedName keys: a basic
 * amount, an included period and distance, and the period and distance rates. DiscountSchedule
 * holds one of these as its priceRule. Only the pricing numbers have getters; the id, price type,
 * out-zone fee and timestamps appear only in toString.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TripPromoDetail implements Serializable {

    @SerializedName("Id")
    long promotionId;

    @SerializedName("PriceType")
    String priceType;

    @SerializedName("Basic")
    int basic;

    @SerializedName("IncludedPeriod")
    int includedPeriod;

    /**
     * The rates and the included distance are floats while basic and the included period are ints,
     * so arithmetic that mixes them is done in float.
     */
    @SerializedName("PeriodRate")
    float periodRate;

    @SerializedName("IncludedDistance")
    float includedDistance;

    @SerializedName("DistanceRate")
    float distanceRate;

    @SerializedName("OutZoneFee")
    int outZoneFee;

    @SerializedName("Created")
    String created;

    @SerializedName("Updated")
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
