/*
 * Shows the payment page of the signup pager. Its confirm button only advances the hosting
 * SignupActivity's ViewPager by one page from the current one, and it is wired in
 * onActivityCreated once the layout from onCreateView is in place.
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
import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.SignupActivity;

public class SignupPaymentFragment extends Fragment {
    private static final String TAG = SignupPaymentFragment.class.getName();
    private com.garrovia.mainApp.module.account.signup.SignupViewModel viewModel;
    private Button confirmButton;


    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps relative to the current item rather than to a fixed index, so the button moves
            // forward one page wherever this fragment sits. ViewPager clamps a target past the
            // last page to the last page.
            ViewPager pager = ((SignupActivity) getActivity()).getViewPager();
            int currentPage = pager.getCurrentItem();
            pager.setCurrentItem(currentPage + 1);
        }
    };

    public SignupPaymentFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        confirmButton = getView().findViewById(R.id.btn_signup4_confirm);
        confirmButton.setOnClickListener(this.nextClickListener);

        // Scoped to this fragment, as on the other signup pages.
        viewModel = ViewModelProviders.of(this).get(com.garrovia.mainApp.module.account.signup.SignupViewModel.class);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signup4_payment, container, false);
    }
}
