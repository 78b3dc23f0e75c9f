package com.garrovia.mainApp.model;

import java.io.Serializable;

import json.ApiField;

public class TripPromotion implements Serializable {

    @ApiField("id")
    private long id;

    @ApiField("tripId")
    private long tripId;

    @ApiField("description")
    private String description;

    @ApiField("type")
    private String type;

    @ApiField("discount")
    private int discount;

    @ApiField("charge")
    private double charge;

    @ApiField("created")
    private String created;

    @ApiField("promotionId")
    private long promotionId;

    /**
     * The cast truncates toward zero: 12.9 gives 12, and -1.5 gives -1.
     */
    public int getChargeAmount() { return (int)charge; }

    public int getDiscount() {
        return discount;
    }

    public long getPromotionId() {
        return promotionId;
    }

    /**
     * type must be non-null, or this throws NullPointerException.
     */
    public String getUpperType() { return type.toUpperCase(); }

    /**
     * Exact, case-sensitive match. A null type throws NullPointerException here.
     */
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
