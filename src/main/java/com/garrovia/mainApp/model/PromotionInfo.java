/*
 * Gson model of a promotion read from "id", "created", "description", "discount" and "url". The id
 * is a double and the discount an int, and nothing but toString reads the fields.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

public class PromotionInfo implements Serializable {
   @com.google.gson.annotations.SerializedName("id")  private double id;
   @com.google.gson.annotations.SerializedName("created")  private String createDate;
   @com.google.gson.annotations.SerializedName("description")  private String description;
   @com.google.gson.annotations.SerializedName("discount")  private int discount;
   @com.google.gson.annotations.SerializedName("url")  private String url;


    @Override
    public String toString() {
        return "PromotionInfo{" +
                "createDate='" + createDate + '\'' +
                ", description='" + description + '\'' +
                ", discount=" + discount +
                ", id=" + id +
                ", url='" + url + '\'' +
                '}';
    }

}
