package com.garrovia.mainApp.model;

import java.io.Serializable;

/**
 * id is a double and discount an int. There are no getters; only toString reads the fields.
 */
public class PromotionInfo implements Serializable {
   @f6.c_2("id")  private double id;
   @f6.c_2("created")  private String createDate;
   @f6.c_2("description")  private String description;
   @f6.c_2("discount")  private int discount;
   @f6.c_2("url")  private String url;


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
