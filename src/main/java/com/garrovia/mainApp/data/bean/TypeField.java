package com.garrovia.mainApp.data.bean;

/**
 * Place holder class to parse the JSON object type field
 */
public class TypeField {
    @com.google.gson.annotations.SerializedName("type") private String type;

    /**
     * Returns null until the type field is assigned; this class has no setter.
     */
    public String getType() {
        return type;
    }
}
