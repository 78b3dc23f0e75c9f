/*
 * Gives the signup screens account registration, document upload and a local form check. The first
 * two pass their arguments straight to the shared UserRepository instance, which reports back
 * through the callback. isFormValid works only on the given strings.
 */
package com.garrovia.mainApp.module.account.signup;

import android.util.Patterns;

import androidx.lifecycle.ViewModel;

import app.repository.UserRepository;

import com.garrovia.mainApp.ResultCallback;

import java.util.HashMap;

public class SignupViewModel extends ViewModel {
    public void registerUser(String emailAddress, String password, String firstName, String lastName, final ResultCallback<Boolean> callback) {
        UserRepository.getInstance().registerUser(emailAddress, password, firstName, lastName, callback);
    }

    public void uploadDocuments(HashMap<String, Object> data, final ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().updateAccount(data, callback);
    }

    public boolean isFormValid(String emailText, String passwordText, String firstNameText, String lastNameText) {
        // Every check runs even after one fails, and each can only set the flag to false. Any null
        // argument throws on isEmpty.
        boolean isFormValid = true;

        // Ensure emailText is filled
        if (emailText.isEmpty()) {
            isFormValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) { // Ensure emailText is valid
            isFormValid = false;
        }

        // Ensure passwordText is filled
        if (passwordText.isEmpty()) {
            isFormValid = false;
        } else {
            // Ensure password is valid length
            int passLength = passwordText.length();
            // Length must be 4 to 10 inclusive: 3 characters fails, 4 and 10 pass, and 11 fails.
            if (passLength < 4 || 10 < passLength) {
                isFormValid = false;
            }
        }

        // Ensure firstNameText is filled
        if (firstNameText.isEmpty()) {
            isFormValid = false;
        }

        // Ensure lastNameText is filled
        if (lastNameText.isEmpty()) {
            isFormValid = false;
        }

        return isFormValid;
    }
}
