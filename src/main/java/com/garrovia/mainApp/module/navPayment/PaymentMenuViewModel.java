/*
 * Thin view model for the payment menu: it passes the donation code request and the user LiveData
 * straight through to the repository obtained from UserRepository.getInstance.
 */
package com.garrovia.mainApp.module.navPayment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import app.repository.UserRepository;

import model.LoveCodeInfo;

import java.util.ArrayList;

public class PaymentMenuViewModel extends AndroidViewModel {
    // Instance variables
    private UserRepository repository;

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Constructor
    //-------------------------------------------------------------------------------
    public PaymentMenuViewModel(@NonNull Application application) {
        super(application);

        // Initialize repository
        this.repository = UserRepository.getInstance();
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Public Methods
    //-------------------------------------------------------------------------------
    public void loadLoveCodeList(final ResultCallback<ArrayList<LoveCodeInfo>> callback) {
        // The callback is handed on unchanged, so when and on which thread it runs is decided by
        // the repository.
        this.repository.getLoveCodeList(callback);
    }

    public LiveData<User> getUserInfoLiveData() {
        // Calls the same repository method as InvoiceSettingViewModel.getUserInfoLiveData.
        return this.repository.getUserLiveData();
    }
}
