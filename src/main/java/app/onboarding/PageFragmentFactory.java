package app.onboarding;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.signup.ui.SignupCreateFragment;
import app.signup.ui.SignupFinishFragment;
import app.signup.ui.SignupPaymentFragment;
import app.signup.ui.SignupPersonalFragment;

import com.garrovia.mainApp.module.account.signup.SignupUploadFragment;

/**
 * The sign-up pages of SignupActivity's pager, in the order the pages step through: account choice
 * (0), personal details (1, where a social login lands), documents (2), payment (3), finish (4).
 */
public class PageFragmentFactory {

    public static int getPageCount() {
        return 5;
    }

    public static Fragment newFragment(Context context, int position) {
        switch (position) {
            case 0:
                return new SignupCreateFragment();
            case 1:
                return new SignupPersonalFragment();
            case 2:
                return new SignupUploadFragment();
            case 3:
                return new SignupPaymentFragment();
            default:
                return new SignupFinishFragment();
        }
    }
}
