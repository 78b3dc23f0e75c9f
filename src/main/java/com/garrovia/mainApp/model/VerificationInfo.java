package com.garrovia.mainApp.model;

import java.io.Serializable;

/**
 * Every field is a String, including Count and Expired, so callers parse them. Only those two have
 * getters.
 */
public class VerificationInfo implements Serializable {

    @f6.c_2("Response") private String response;
    @f6.c_2("Updated") private String updated;
    @f6.c_2("Expired") private String expired;
    @f6.c_2("Id") private String id;
    @f6.c_2("Count") private String count;
    @f6.c_2("Created") private String created;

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
