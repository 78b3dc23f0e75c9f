/*
 * Reads a web payment's post target, form data and trip id out of a parsed response map through
 * AppUtils, once, in the constructor.
 */
package payment;

import java.util.HashMap;

import app.util.AppUtils;

/**
 * A Pay2Go (NewebPay) web payment: the form data to post to url for the trip.
 */
public class PaymentSession {
    private String url;
    private String data;
    private long tripId;

    public PaymentSession(HashMap<String, Object> src) {
        url = AppUtils.getString(src, "url");
        data = AppUtils.getString(src, "data");
        tripId = AppUtils.getLong(src, "tripId");
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public long getTripId() {
        return tripId;
    }

    /**
     * tripId is the only field that can change after construction.
     */
    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    /**
     * Prints url and tripId only, leaving the form data out.
     */
    @Override
    public String toString() {
        return "PaymentSession{url=" + url + ", tripId=" + tripId + "}";
    }
}
