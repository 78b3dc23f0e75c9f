/*
 * Passes MySettingsActivity's user, deletion and logout requests straight to UserRepository and
 * adds no state or checks of its own. The callbacks go to the repository unchanged, so the
 * repository decides when they run.
 */
package com.garrovia.mainApp.module.navSettings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import app.repository.UserRepository;

public class SettingsViewModel extends AndroidViewModel {

    private final UserRepository repository = UserRepository.getInstance();

    public SettingsViewModel(Application application) {
        super(application);
    }

    public void deleteAccount(ResultCallback<Boolean> callback) {
        repository.deleteAccount(callback);
    }

    public LiveData<User> getUser() {
        return repository.getUserLiveData();
    }

    public void logout(ResultCallback<Boolean> callback) {
        repository.logout(callback);
    }
}
