/*
 * Immutable sign-up payload that Gson serializes as email, password, surname and givenName. The
 * constructor takes them in that order, and since all four are Strings, swapping surname and given
 * name at a call site still compiles.
 */
package com.garrovia.mainApp.model;

import java.io.Serializable;

public class RegisterUser implements Serializable {

    @com.google.gson.annotations.SerializedName("email") final String email;
    @com.google.gson.annotations.SerializedName("password") final String password;
    @com.google.gson.annotations.SerializedName("surname") final String surname;
    @com.google.gson.annotations.SerializedName("givenName") final String givenName;

    public RegisterUser(String mEmail, String mPassword, String mSurname, String mGivenName) {
        this.email = mEmail;
        this.password = mPassword;
        this.surname = mSurname;
        this.givenName = mGivenName;
    }
}
