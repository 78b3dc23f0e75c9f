/*
 * Describes one promotion applied to a trip, filled from JSON by the @SerializedName keys. Getters
 * expose the discount, the promotion id and a whole-number charge, and the type string drives two
 * helpers.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TripPromotion implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("tripId")
    private long tripId;

    @SerializedName("description")
    private String description;

    @SerializedName("type")
    private String type;

    @SerializedName("discount")
    private int discount;

    @SerializedName("charge")
    private double charge;

    @SerializedName("created")
    private String created;

    @SerializedName("promotionId")
    private long promotionId;

    /**
     * The cast truncates toward zero: a charge of 12.9 returns 12, and -3.7 returns -3.
     */
    public int getChargeAmount() { return (int)charge; }

    public int getDiscount() {
        return discount;
    }

    public long getPromotionId() {
        return promotionId;
    }

    /**
     * Both type helpers call a method on type, so they need the type key to have been present.
     * isServiceCredit matches case-sensitively, unlike this upper-cased form.
     */
    public String getUpperType() { return type.toUpperCase(); }

    public boolean isServiceCredit() { return type.equals("ServiceCredit"); }


    @Override
    public String toString() {
        return "TripPromotion{" +
                "id=" + id +
                ", tripId=" + tripId +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", discount=" + discount +
                ", charge=" + charge +
                ", created='" + created + '\'' +
                ", promotionId=" + promotionId +
                '}';
    }
}
