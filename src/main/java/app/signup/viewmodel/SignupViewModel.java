/*
 * Passes signup and account actions from the UI to the shared user repository, adapting inputs on
 * the way. Single-field edits rebuild the user's full form map, overwrite one entry and save the
 * whole map; photo uploads map the view's photo type to an upload type and delete the local file
 * once the result is reported.
 */
package app.signup.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi.DocumentUploadType;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.account.signup.SignupUploadPhotoView;

import app.repository.UserRepository;

import referral.ReferralInfo;

import java.io.File;
import java.util.HashMap;

public class SignupViewModel extends AndroidViewModel {
    private final UserRepository repository;

    public SignupViewModel(Application application) {
        super(application);
        repository = UserRepository.getInstance();
    }

    /**
     * Translates a form field name to its account key, for example last_name to surname, and
     * writes the value into the given map, which is returned; unknown names leave it untouched.
     */
    private HashMap<String, Object> putProfileField(HashMap<String, Object> model, String name, String value) {
        if (name.equals("email")) model.put("email", value);
        if (name.equals("contactEmail")) model.put("contactEmail", value);
        if (name.equals("last_name")) model.put("surname", value);
        if (name.equals("first_name")) model.put("givenName", value);
        if (name.equals("address")) model.put("address", value);
        if (name.equals("work_address")) model.put("workAddress", value);
        if (name.equals("phone")) model.put("phone", value);
        if (name.equals("invoice_address")) model.put("invoiceAddress", value);


        return model;
    }

    public boolean needsIdValidation() {
        // Reads the current user LiveData value, so a user must already be loaded.
        return repository.getUserLiveData().getValue().needsIdValidation();
    }


    public void changePassword(String currentPassword, String newPassword, final ResultCallback<Boolean> callback) {
        repository.changePassword(currentPassword, newPassword, callback);
    }

    public void loadReferralInfo(ResultCallback<ReferralInfo> callback) {
        repository.getReferralInfo(callback);
    }

    public MutableLiveData<User> getProfile() {
        return repository.getUserLiveData();
    }

    public void loadAccount(ResultCallback<HashMap<String, Object>> callback) {
        repository.getUserAccount(callback);
    }


    public void redeemReferral(String code, ResultCallback<Integer> callback) {
        repository.redeemReferral(code, callback);
    }

    public void saveProfile(HashMap<String, Object> model, ResultCallback<HashMap<String, Object>> callback) {
        repository.updateAccount(model, callback);
    }

    public void updateField(String name, String value, final ResultCallback<Boolean> callback) {
        // Password edits return here without invoking the callback at all.
        if (name.equals("password"))
            return;
        // The map starts from toFormMap of the current user, so unchanged fields are sent back
        // along with the edited one.
        saveProfile(
                putProfileField(
                repository.getUserLiveData().getValue().toFormMap(), name, value), new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                // Success is reported as the saved result being non-null.
                callback.onResult(result != null);
            }
        });
    }

    public void uploadPhoto(final File file, SignupUploadPhotoView.PhotoType type, final ResultCallback<Boolean> callback) {
        DocumentUploadType uploadType = mapPhotoType(type);
        // The repository is fetched again through getInstance rather than the stored field.
        UserRepository.getInstance().uploadDocumentImage(uploadType, file, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The caller hears the result before the file is deleted, and deletion happens
                // whether or not the upload succeeded.
                callback.onResult(result);
                if (file != null)
                    file.delete();
            }
        });
    }    private DocumentUploadType mapPhotoType(SignupUploadPhotoView.PhotoType photoType) {
        // Types without a case below fall back to id_front; a null type throws when switched on.
        DocumentUploadType result = DocumentUploadType.id_front;

        switch (photoType) {
            case type_selfie:
                result = DocumentUploadType.selfie;
                break;
            case type_driver_licence_front:
                result = DocumentUploadType.driverLicence_front;
                break;
            case type_driver_licence_back:
                result = DocumentUploadType.driverLicence_back;
                break;
            case type_id_back:
                result = DocumentUploadType.id_back;
                break;
        }
        return result;
    }
}
