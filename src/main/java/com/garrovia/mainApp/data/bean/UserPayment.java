/*
 * Copies one payment record from a string-keyed map into fields when the object is constructed. No
 * field has a getter or a setter, so toString is the only way to read the values back.
 */
package com.garrovia.mainApp.data.bean;

import java.util.Map;

import app.util.AppUtils;

/**
 * Data model for a user payment
 */
public class UserPayment {
    /**
     * Filled from the "id" key of the data map.
     */
    private long paymentId;

    private long original;
    private long user;
    private long trip;
    private String gateway;
    private String transaction;
    private String reference;
    private double price;
    private double paid;
    private String type;
    private String status;
    private String created;
    private String updated;
    private String note;

    /**
     * Every field is set here, and none can be changed afterwards.
     */
    public UserPayment(Map<String, Object> data) {
      populateFields(data);
    }

    private void populateFields(Map<String, Object> data) {
      // Ids are read as doubles and cast to long, truncating toward zero, so 88.0 becomes 88.
      // price and paid keep their double values.
      paymentId = (long) AppUtils.getDouble(data, "id");
      original = (long) AppUtils.getDouble(data, "original");
      user = (long) AppUtils.getDouble(data, "user");
      trip = (long) AppUtils.getDouble(data, "trip");
      gateway = AppUtils.getString(data, "gateway");
      transaction = AppUtils.getString(data, "transaction");
      reference = AppUtils.getString(data, "reference");
      price = AppUtils.getDouble(data, "price");
      paid = AppUtils.getDouble(data, "paid");
      type =  AppUtils.getString(data, "type");
      status = AppUtils.getString(data, "status");
      created = AppUtils.getString(data, "created");
      updated = AppUtils.getString(data, "updated");
      note = AppUtils.getString(data, "note");
    }

    @Override
    public String toString() {
      return "UserPayment{" +
          "paymentId=" + paymentId +
          ", original=" + original +
          ", user=" + user +
          ", trip=" + trip +
          ", gateway='" + gateway + '\'' +
          ", transaction='" + transaction + '\'' +
          ", reference='" + reference + '\'' +
          ", price=" + price +
          ", paid=" + paid +
          ", type='" + type + '\'' +
          ", status='" + status + '\'' +
          ", created='" + created + '\'' +
          ", updated='" + updated + '\'' +
          ", note='" + note + '\'' +
          '}';
    }
  }
