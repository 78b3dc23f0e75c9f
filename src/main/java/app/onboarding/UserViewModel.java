/*
 * Gives sign-in screens access to login, registration and user state. Most methods forward
 * directly to UserRepository.getInstance(), looked up on every call, with results returned through
 * ResultCallback. isUserVerified instead reads a flag straight from the app preferences.
 */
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

public class UserViewModel extends AndroidViewModel {

    private final TripRepository repository;

    public UserViewModel(Application application) {
        super(application);
        repository = app.repository.TripRepository.getInstance();
    }

    /**
     * Returns the LiveData held by UserRepository.getInstance(), which is the same source
     * ProfileViewModel.getUser reads.
     */
    public MutableLiveData<User> getUser() {
        return UserRepository.getInstance().getUserLiveData();
    }

    public void loadVerificationInfo(ResultCallback<VerificationInfo> callback) {
        UserRepository.getInstance().getVerificationInfo(callback);
    }

    /**
     * Answers from the repository's authentication state, while isUserVerified reads the
     * preferences file; the two come from separate sources.
     */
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
     * Passes the email and password straight through to the repository's login call.
     */
    public void loginWithEmail(String email, String password, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().login(email, password, callback);
    }

    /**
     * Facebook and Google logins take only the provider token, which is handed to the repository
     * unchanged.
     */
    public void loginWithFacebook(String accessToken, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().facebookLogin(accessToken, callback);
    }

    public void loginWithGoogle(String idToken, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().googleLogin(idToken, callback);
    }

    /**
     * LINE login takes a prepared map instead of a single token and passes it on as is.
     */
    public void loginWithLine(HashMap<String, Object> lineData, ResultCallback<HashMap<String, Object>> callback) {
        UserRepository.getInstance().lineLogin(lineData, callback);
    }

    /**
     * Registration reports a Boolean through the callback, unlike the login methods, which deliver
     * a map.
     */
    public void registerUser(String email, String password, String surname, String givenName, ResultCallback<Boolean> callback) {
        UserRepository.getInstance().registerUser(email, password, surname, givenName, callback);
    }
}
