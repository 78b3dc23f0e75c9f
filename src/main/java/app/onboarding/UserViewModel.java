package app.onboarding;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.VerificationInfo;

import app.repository.TripRepository;
import app.repository.UserRepository;

import java.util.HashMap;

/**
 * Onboarding view model that forwards every call to the UserRepository singleton. Results reach
 * the caller only through the callbacks it passes in.
 */
public class UserViewModel extends AndroidViewModel {

    private final TripRepository repository;

    public UserViewModel(Application application) {
        super(application);
        repository = app.repository.TripRepository.getInstance();
    }

    public MutableLiveData<User> getUser() {
        return UserRepository.getInstance().getUserLiveData();
    }

    public void loadConfig(ResultCallback<VerificationInfo> callback) {
        UserRepository.getInstance().getVerificationInfo(callback);
    }

    public Boolean isLoggedIn() {
        return UserRepository.getInstance().isAuthenticated();
    }

    /**
     * Reads the verified flag directly from the "Garrovia" preferences file. It returns false when
     * the key has never been written.
     */
    public Boolean isUserVerified() {
        return GarroviaApp.appContext
                .getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .getBoolean("preferences_key_user_verified", false);
    }

    /**
     * Passes the account and password straight through to the repository's login call.
     */
    public void signUp(String account, String password, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().login(account, password, callback);
    }

    public void sendVerificationCode(String phone, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().facebookLogin(phone, callback);
    }

    public void verifyCode(String code, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().googleLogin(code, callback);
    }

    public void updateUserInfo(HashMap<String, Object> form, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().lineLogin(form, callback);
    }

    public void addCreditCard(String holder, String number, String expiry, String cvc, ResultCallback<Boolean> callback) {
        UserRepository.getInstance().registerUser(holder, number, expiry, cvc, callback);
    }
}
