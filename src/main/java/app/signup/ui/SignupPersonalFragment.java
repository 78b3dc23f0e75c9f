/*
 * Collects email, password and name for signup and sends them down one of two paths, chosen by the
 * hosting SignupActivity's hasAccount flag. With an account, the form is validated with a constant
 * string as password and the fields are sent through uploadDocuments. Without one, the typed
 * password is validated and registerUser is called. Either success callback moves the ViewPager
 * forward one page, while a failed result shows a general error toast. Each time the page becomes
 * visible, it refills the name and email fields from the activity's user data.
 */
package app.signup.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.module.account.SignupActivity;

import java.util.HashMap;

public class SignupPersonalFragment extends Fragment {
    private static final String TAG = SignupPersonalFragment.class.getName();
    private com.garrovia.mainApp.module.account.signup.SignupViewModel viewModel;

    private Button nextButton;
    private Button previousButton;

    private EditText emailField;
    private EditText passwordField;
    private EditText lastNameField;
    private EditText firstNameField;

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();
            String lastName = lastNameField.getText().toString();
            String firstName = firstNameField.getText().toString();

            boolean formValid = false;
            // SignupCreateFragment's email button sets this flag to false, which leads to the
            // registerUser branch below.
            if (((SignupActivity)getActivity()).hasAccount) {
                // With a constant string as the password, validity on this path depends only on
                // the email and the two names.
                formValid = viewModel.isFormValid(email,"123456", lastName, firstName);


                if (formValid) {
                    // Only the email and the two names go into the upload map; the password is not
                    // sent on this path.
                    HashMap<String, Object> data = collectFormData();
                    viewModel.uploadDocuments(data, new ResultCallback<HashMap<String, Object>>() {
                        @Override
                        public void onResult(HashMap<String, Object> result) {
                            // A null result counts as failure; any non-null map, even an empty
                            // one, counts as success and advances one page.
                            if (result != null) {
                                moveToPage(true);
                            } else {
                                // display error
                                Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    // display error
                    Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_LONG).show();
                }
            } else {

                formValid = viewModel.isFormValid(email,password, lastName, firstName);

                // On this path, an invalid form returns without showing any message and without
                // changing the page.
                if (formValid) {
                    viewModel.registerUser(email,password, lastName, firstName, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // The Boolean result is unboxed here, so a null result throws
                            // NullPointerException instead of showing the toast.
                            if (result) {
                                moveToPage(true);
                            } else {
                                // display error
                                Toast.makeText(getContext(), getString(R.string.general_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }



            }
        }
    };

    private View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moveToPage(false);
        }
    };

    /**
     * Uses the keys email, surname and givenName, the same keys setUserVisibleHint reads from the
     * activity's user data. The null checks keep empty fields, because toString() on an empty
     * field gives an empty string that is still stored.
     */
    private HashMap<String, Object> collectFormData() {
        HashMap<String, Object> result = new HashMap<>();
        String email = emailField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String firstName = firstNameField.getText().toString();


        if (email != null) {
            result.put("email", email);
        }

        if (lastName != null) {
            result.put("surname", lastName);
        }

        if (firstName != null) {
            result.put("givenName", firstName);
        }

        return result;
    }

    /**
     * Moves one page forward or back from the current item. ViewPager clamps the target to the
     * valid range, so going back from page 0 stays on page 0.
     */
    private void moveToPage(boolean next) {
        ViewPager pager = ((SignupActivity) getActivity()).getViewPager();
        pager.setCurrentItem(pager.getCurrentItem() + (next ? 1 : -1));
    }

    public SignupPersonalFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emailField = getView().findViewById(R.id.signup2_email);
        passwordField = getView().findViewById(R.id.signup2_password);
        lastNameField = getView().findViewById(R.id.signup2_lastname);
        firstNameField = getView().findViewById(R.id.signup2_firstName);


        nextButton = getView().findViewById(R.id.signup2_buttonNext);
        nextButton.setOnClickListener(this.nextClickListener);

        previousButton = getView().findViewById(R.id.signup2_buttonPrevious);
        previousButton.setOnClickListener(this.previousClickListener);

        viewModel = ViewModelProviders.of(this).get(com.garrovia.mainApp.module.account.signup.SignupViewModel.class);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signup2_personel, container, false);
    }

    /**
     * This can run before onActivityCreated has looked up the fields; the null checks below then
     * skip the prefill instead of throwing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // prefill the form with the user data held by the activity
            HashMap<String, Object> data = ((SignupActivity) getActivity()).getUserData();
            String email = AppUtils.getString(data, "email");
            String lastName = AppUtils.getString(data, "surname");
            String firstName = AppUtils.getString(data, "givenName");

            if (firstNameField != null) {
                firstNameField.setText(firstName);
            }

            if (lastNameField != null) {
                lastNameField.setText(lastName);
            }

            if (emailField != null) {
                emailField.setText(email);
            }
        }
    }
}
