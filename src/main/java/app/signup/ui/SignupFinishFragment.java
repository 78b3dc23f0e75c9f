/*
 * Shows the last signup page, whose single complete button calls finishSignupAndOpenMain on the
 * hosting SignupActivity. The button is found and wired in onActivityCreated, after onCreateView
 * has inflated the layout.
 */
package app.signup.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.SignupActivity;

public class SignupFinishFragment extends Fragment {
    private static final String TAG = SignupFinishFragment.class.getName();
    private com.garrovia.mainApp.module.account.signup.SignupViewModel viewModel;
    private Button signupButton;

    /**
     * The cast requires the host activity to be a SignupActivity; any other host makes the click
     * throw ClassCastException.
     */
    private View.OnClickListener completeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((SignupActivity)getActivity()).finishSignupAndOpenMain();
        }
    };

    public SignupFinishFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        signupButton = getView().findViewById(R.id.btn_signup5_complete);
        signupButton.setOnClickListener(this.completeClickListener);

        // The model is scoped to this fragment, so it is a separate instance from those of the
        // other signup pages.
        viewModel = ViewModelProviders.of(this).get(com.garrovia.mainApp.module.account.signup.SignupViewModel.class);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signup5_finish, container, false);
    }
}
