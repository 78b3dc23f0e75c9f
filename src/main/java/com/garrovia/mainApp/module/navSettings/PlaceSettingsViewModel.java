/*
 * Gives PlaceSettingsActivity the user LiveData and a way to change one address field.
 * updateAddress copies the current user into a form map, overwrites a single key, sends the whole
 * map to the repository and reports success as a Boolean.
 */
package com.garrovia.mainApp.module.navSettings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import app.repository.UserRepository;

import java.util.HashMap;

public class PlaceSettingsViewModel extends AndroidViewModel {

    private UserRepository repository = UserRepository.getInstance();

    public PlaceSettingsViewModel(Application application) {
        super(application);
    }

    public LiveData<User> getUser() {
        return repository.getUserLiveData();
    }

    public void updateAddress(String fieldName, String newAddress, ResultCallback<Boolean> callback) {
        User currentUser = repository.getUserLiveData().getValue();
        // Without a current user nothing is sent, and the callback receives false straight away.
        if (currentUser == null) {
            callback.onResult(false);
            return;
        }
        // For example, fieldName workAddress with an empty string keeps every other field from
        // toFormMap and clears only that one.
        HashMap<String, Object> formMap = currentUser.toFormMap();
        formMap.put(fieldName, newAddress);

        repository.updateAccount(formMap, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                // Any non-null result counts as success; its contents are not checked.
                callback.onResult(result != null);
            }
        });
    }
}
