/*
 * Shows the first signup page and hands each of its four buttons to the hosting SignupActivity.
 * The email button clears the activity's hasAccount flag and jumps the activity's ViewPager to
 * page 1. The line and Google buttons start those sign-in flows, and the login button calls
 * onEmptyHook. Listeners are built with the fragment and attached in onActivityCreated, once the
 * layout from onCreateView exists.
 */
package app.signup.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.SignupActivity;

public class SignupCreateFragment extends Fragment {
    private static final String TAG = SignupCreateFragment.class.getName();
    private com.garrovia.mainApp.module.account.signup.SignupViewModel viewModel;
    private Button emailButton;
    private Button lineButton;
    private Button googleButton;
    private Button loginButton;

    /**
     * Clearing hasAccount before paging sends SignupPersonalFragment down its register path, which
     * validates the typed password and calls registerUser instead of uploadDocuments.
     */
    private View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SignupActivity)getActivity()).hasAccount = false;
            ((SignupActivity)getActivity()).getViewPager().setCurrentItem(1);
        }
    };


    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SignupActivity)getActivity()).onEmptyHook();
        }
    };

    private View.OnClickListener lineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        ((SignupActivity)getActivity()).startLineLogin();
        }
    };

    private View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SignupActivity)getActivity()).startGoogleSignIn();
        }
    };

    public SignupCreateFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() only returns the layout after onCreateView
        // has run. The casts in the listeners require the host to be a SignupActivity and throw
        // ClassCastException otherwise.
        emailButton = getView().findViewById(R.id.btn_signup1_email);
        emailButton.setOnClickListener(this.emailClickListener);

        lineButton = getView().findViewById(R.id.btn_signup1_line);
        lineButton.setOnClickListener(this.lineClickListener);

        googleButton = getView().findViewById(R.id.btn_signup1_google);
        googleButton.setOnClickListener(this.googleClickListener);

        loginButton = getView().findViewById(R.id.btn_signup1_login);
        loginButton.setOnClickListener(this.loginClickListener);

        // ViewModelProviders.of(this) scopes the model to this fragment, so this page gets its own
        // SignupViewModel instance rather than one shared through the activity.
        viewModel = ViewModelProviders.of(this).get(com.garrovia.mainApp.module.account.signup.SignupViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signup1_create, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG,"onstart");
    }
}
