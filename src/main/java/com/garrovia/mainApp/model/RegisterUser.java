package com.garrovia.mainApp.model;

import java.io.Serializable;

/**
 * All four values are stored exactly as given and never change. null is accepted for each one.
 */
public class RegisterUser implements Serializable {

    @f6.c_2("email") final String email;
    @f6.c_2("password") final String password;
    @f6.c_2("surname") final String surname;
    @f6.c_2("givenName") final String givenName;

    public RegisterUser(String mEmail, String mPassword, String mSurname, String mGivenName) {
        this.email = mEmail;
        this.password = mPassword;
        this.surname = mSurname;
        this.givenName = mGivenName;
    }
}
