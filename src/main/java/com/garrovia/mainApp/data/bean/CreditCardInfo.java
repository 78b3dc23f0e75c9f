/*
 * Holds a stored card as bound from JSON by Gson through the SerializedName keys; there is no
 * constructor taking data, so the fields are set only by deserialization or from within the
 * package.
 */
package com.garrovia.mainApp.data.bean;

import java.io.Serializable;

public class CreditCardInfo implements Serializable {
    /* BUSINESS DATA */
    @com.google.gson.annotations.SerializedName(value = "id")
    long     id;

    @com.google.gson.annotations.SerializedName(value = "cardFirst")
    String   cardFirst;

    @com.google.gson.annotations.SerializedName(value = "cardLast")
    String   cardLast;

    @com.google.gson.annotations.SerializedName(value = "expired")
    String   expired;

    @com.google.gson.annotations.SerializedName(value = "gateway")
    String   gateway;

    @com.google.gson.annotations.SerializedName(value = "valid")
    Boolean  valid;

    public String getCardLast() {
        return cardLast;
    }

    /**
     * Prefixes the last digits with fixed asterisk groups: cardLast 4242 gives
     * ****-****-****-4242, and a null cardLast prints as the word null.
     */
    public String getMaskedNumber() {
        return "****-****-****-" + getCardLast();
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "CreditCardInfo{" +
                "id=" + id +
                ", cardFirst='" + cardFirst + '\'' +
                ", cardLast='" + cardLast + '\'' +
                ", expired='" + expired + '\'' +
                ", gateway='" + gateway + '\'' +
                ", valid=" + valid +
                '}';
    }
}
