/*
 * Gson model of a verification record read from capitalized keys ("Response", "Updated",
 * "Expired", "Id", "Count", "Created"). Every field, the count included, arrives as a String, so
 * numeric or date use needs parsing. Only count and expiry have getters. The empty constructor
 * lets Gson create the object before it fills the fields.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

public class VerificationInfo implements Serializable {

    @com.google.gson.annotations.SerializedName("Response") private String response;
    @com.google.gson.annotations.SerializedName("Updated") private String updated;
    @com.google.gson.annotations.SerializedName("Expired") private String expired;
    @com.google.gson.annotations.SerializedName("Id") private String id;
    @com.google.gson.annotations.SerializedName("Count") private String count;
    @com.google.gson.annotations.SerializedName("Created") private String created;

    public VerificationInfo() {
    }

    public String getCount() { return count; }

    public String getExpired() { return expired; }

    @Override
    public String toString() {
        return "VerificationInfo{" +
                "response='" + response + '\'' +
                ", updated='" + updated + '\'' +
                ", expired='" + expired + '\'' +
                ", id='" + id + '\'' +
                ", count='" + count + '\'' +
                ", created='" + created + '\'' +
                '}';
    }

}
