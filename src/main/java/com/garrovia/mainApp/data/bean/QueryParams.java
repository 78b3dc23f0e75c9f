package com.garrovia.mainApp.data.bean;

/**
 * The analytics session: a trip session id and the user's id
 */
public class QueryParams {
    /**
     * Defaults are an empty session id and a user id of 0 until the setters are called. The
     * setters do not reject null.
     */
    private String  tripSessionId = "";
    private long    userId = 0L;

    public String getTripSessionId() {
        return tripSessionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setTripSessionId(String key) {
        tripSessionId = key;
    }

    public void setUserId(long value) {
        userId = value;
    }
}
