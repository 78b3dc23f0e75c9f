/*
 * Bridges the invoice screens and UserRepository: it exposes the repository's user LiveData and
 * saves changes by taking the current user's full form map, overwriting the edited keys and
 * sending the whole map to updateAccount. Both save helpers reduce the repository's result to a
 * Boolean that is true when a non-null map came back.
 */
package com.garrovia.mainApp.module.navPayment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import app.repository.UserRepository;

import java.util.HashMap;

public class InvoiceSettingViewModel extends AndroidViewModel {
    // Instance variables
    private UserRepository repository;

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Constructor
    //-------------------------------------------------------------------------------
    public InvoiceSettingViewModel(@NonNull Application application) {
        super(application);

        // Initialize repository
        this.repository = UserRepository.getInstance();
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Public Methods
    //-------------------------------------------------------------------------------
    public LiveData<User> getUserInfoLiveData() {
        return this.repository.getUserLiveData();
    }

    public void saveUserInfo(HashMap<String, Object> infoMap, final ResultCallback<HashMap<String, Object>> callback) {
        this.repository.updateAccount(infoMap, callback);
    }

    public void saveField(String fieldName, Object value, final ResultCallback<Boolean> callback) {
        // Get current user info map
        User user = this.repository.getUserLiveData().getValue();
        HashMap<String, Object> info = user.toFormMap();
        // Example: with fieldName loveCode and value 5, every other user field keeps its current
        // value and only loveCode becomes 5.
        info.put(fieldName, value); // Update the user info map

        // Calling the repository to save
        saveUserInfo(info, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                callback.onResult(result != null);
            }
        });
    }

    public void saveInvoiceFields(HashMap<String, String> fieldNameSet, final ResultCallback<Boolean> callback) {
        // Get current user info map
        User user = this.repository.getUserLiveData().getValue();
        HashMap<String, Object> info = user.toFormMap();
        // Each key in the given map overwrites the same key in the form map; keys it lacks keep
        // the user's current values.
        for (String key: fieldNameSet.keySet()) {
            info.put(key, fieldNameSet.get(key));
        }

        // Calling the repository to save
        saveUserInfo(info, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                callback.onResult(result != null);
            }
        });
    }
}
