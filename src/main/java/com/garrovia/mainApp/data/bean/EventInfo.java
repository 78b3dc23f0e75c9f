/*
 * Reads an event from a string-keyed map into an id, text fields, image and page strings, and
 * started and expired dates; getters expose only the id, image and page.
 */
package com.garrovia.mainApp.data.bean;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Event properties defined for data transfer
 */
public class EventInfo implements Serializable {

    /* BUSINESS DATA */
    private long    eventId;
    private String  description;
    private String  name;
    private String  image;
    private String  page;
    private Date    started;
    private Date    expired;

    public EventInfo(Map<String, Object> src) {
        populate(src);
    }

    private void populate(Map<String, Object> src) {
        // The id comes from the id key, read as a double and cast to long, so any fraction is
        // dropped.
        eventId = (long) AppUtils.getDouble(src, "id");
        description = AppUtils.getString(src, "description");
        name = AppUtils.getString(src, "name");
        image = AppUtils.getString(src, "image");
        page = AppUtils.getString(src, "page");
        started = AppUtils.parseDate(AppUtils.getString(src, "started"));
        expired = AppUtils.parseDate(AppUtils.getString(src, "expired"));
    }

    public long getEventId() {
        return eventId;
    }

    public String getImage() {
        return image;
    }

    public String getPage() { return page; }
}
