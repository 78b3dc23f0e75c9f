/*
 * Exposes the signed-in user and account actions to screens by forwarding each call to the
 * UserRepository instance, with results arriving through ResultCallback. updatePhone is the only
 * method that reshapes data before sending it.
 */
package app.onboarding;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.VerificationInfo;

import app.repository.UserRepository;

import java.util.HashMap;

public class ProfileViewModel extends AndroidViewModel {

    private final UserRepository userRepository;

    public ProfileViewModel(Application application) {
        super(application);
        userRepository = UserRepository.getInstance();
    }

    public MutableLiveData<User> getUser() {
        return userRepository.getUserLiveData();
    }

    public void loadVerificationInfo(ResultCallback<VerificationInfo> callback) {
        userRepository.getVerificationInfo(callback);
    }

    public void logout(ResultCallback<Boolean> callback) {
        userRepository.logout(callback);
    }

    public void requestVerificationCode(ResultCallback<Integer> callback) {
        userRepository.requestVerificationCode(callback);
    }

    /**
     * Builds the full account form from the current user's toFormMap, replaces only the "phone"
     * entry, and sends the whole map to updateAccount. The user LiveData must already hold a
     * value, since getValue() is dereferenced directly. The inner callback just forwards the
     * repository result.
     */
    public void updatePhone(String phone, ResultCallback<HashMap<String, Object>> callback) {
        HashMap<String, Object> form = userRepository.getUserLiveData().getValue().toFormMap();
        form.put("phone", phone);
        userRepository.updateAccount(form, new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onResult(HashMap<String, Object> result) {
                callback.onResult(result);
            }
        });
    }
}
