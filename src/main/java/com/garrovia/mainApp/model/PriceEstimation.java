/*
 * A price quote built from a key/value map, reading "price", "discount" and "promotionId" through
 * AppUtils.getDouble. The promotion id is held as a double and appears only in toString.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;
import java.util.HashMap;

import app.util.AppUtils;

public class PriceEstimation implements Serializable {

    private double price;
    private double discount;
    private double promotionId;

    public PriceEstimation(HashMap<String, Object> paramList) {
        this.price = AppUtils.getDouble(paramList, "price");
        this.discount = AppUtils.getDouble(paramList, "discount");
        this.promotionId = AppUtils.getDouble(paramList, "promotionId");
    }

    public double getDiscount() {
        return discount;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "PriceEstimation{" +
                "price=" + price +
                ", discount=" + discount +
                ", promotionId=" + promotionId +
                '}';
    }
}
