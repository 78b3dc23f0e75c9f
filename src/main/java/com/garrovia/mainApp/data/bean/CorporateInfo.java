/*
 * Holds a corporate id and an updated string, built either from a bare id with updated left empty,
 * or from a string-keyed map.
 */
package com.garrovia.mainApp.data.bean;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.Map;

public class CorporateInfo implements Serializable {

    private long    corporate;
    private String  updated;

    public CorporateInfo(long corporateId){
        corporate = corporateId;
        updated = "";
    }

    public CorporateInfo(Map<String, Object> src) {
        populate(src);
    }

    private void populate(Map<String, Object> src) {
        // The id is read as a double and cast, so 12.9 would truncate to 12.
        corporate = (long) AppUtils.getDouble(src, "corporate");
        updated = AppUtils.getString(src, "updated");
    }

    public long getCorporate() { return corporate; }

    @Override
    public String toString() {
        return "CorporateInfo{" +
                "corporate=" + corporate +
                ", updated='" + updated + '\'' +
                '}';
    }
}
