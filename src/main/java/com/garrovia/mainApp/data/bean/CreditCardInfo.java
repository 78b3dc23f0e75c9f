package com.garrovia.mainApp.data.bean;

import java.io.Serializable;

/**
 * Has no constructor or setters. Fields are only filled by whatever assigns them directly or
 * reflectively.
 */
public class CreditCardInfo implements Serializable {
    /* BUSINESS DATA */
    @f6.c_2(value = "id")
    long     id;

    @f6.c_2(value = "cardFirst")
    String   cardFirst;

    @f6.c_2(value = "cardLast")
    String   cardLast;

    @f6.c_2(value = "expired")
    String   expired;

    @f6.c_2(value = "gateway")
    String   gateway;

    @f6.c_2(value = "valid")
    Boolean  valid;

    public String getCardLast() {
        return cardLast;
    }

    /**
     * Always three groups of four asterisks before the last digits. A null cardLast prints as
     * "null".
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
