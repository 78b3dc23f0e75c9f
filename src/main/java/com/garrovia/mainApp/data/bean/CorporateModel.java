/*
 * Builds a corporate record from a string-keyed map: a numeric id, text fields, and created and
 * updated dates parsed from their string form by AppUtils.parseDate.
 */
package com.garrovia.mainApp.data.bean;

import app.util.AppUtils;

import java.util.Date;
import java.util.Map;

public class CorporateModel {

    /* BUSINESS DATA */
    private String badge;
    private String description;
    private String domain;
    private long corpId;
    private String name;
    private Date created;
    private Date updated;

    public CorporateModel(Map<String, Object> src) {
        populate(src);
    }

    private void populate(Map<String, Object> src) {
        // The map key is id, not corpId; the double is cast to long, truncating any fraction.
        corpId      = (long) AppUtils.getDouble(src, "id");
        badge       = AppUtils.getString(src, "badge");
        description = AppUtils.getString(src, "description");
        domain      = AppUtils.getString(src, "domain");
        name        = AppUtils.getString(src, "name");
        // Both dates go through the same string-to-Date path, so they share one expected format.
        created     = AppUtils.parseDate(AppUtils.getString(src, "created"));
        updated     = AppUtils.parseDate(AppUtils.getString(src, "updated"));
    }

    @Override
    public String toString() {
        return "CorporateModel{" +
                "badge='" + badge + '\'' +
                ", description='" + description + '\'' +
                ", domain='" + domain + '\'' +
                ", corpId=" + corpId +
                ", name='" + name + '\'' +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }
}
