package com.garrovia.mainApp.data.bean;

/**
 * Query parameters: a search key and a limit value
 */
public class QueryParams {
    /**
     * Defaults are an empty key and a limit of 0 until the setters are called. The setters do not
     * reject null.
     */
    private String  searchKey = "";
    private long    limitValue = 0L;

    public String getSearchKey() {
        return searchKey;
    }

    public long getLimitValue() {
        return limitValue;
    }

    public void setSearchKey(String key) {
        searchKey = key;
    }

    public void setLimitValue(long value) {
        limitValue = value;
    }
}
