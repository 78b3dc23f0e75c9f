/*
 * Drives the sign-up screen through Robolectric by clicking and typing into its ViewPager pages,
 * then checks which page is current after each step. Each test starts from StandIns.fresh() and a
 * newly opened SignupActivity, and the shared pager field is read by every test. Asynchronous
 * steps such as registration, the refused password and the LINE sign-in are waited out with
 * StandIns.idleUntil before page numbers, toasts or the stored user are checked.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.assertNextScreen;
import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.finishSignIn;
import static com.garrovia.mainApp.module.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.main.MainActivity;
import com.linecorp.linesdk.auth.LineLoginApi;

import app.repository.UserRepository;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    /**
     * Closes the screens opened through Screens after each test so none carries into the next one.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }
    private SignupActivity signup;
    private ViewPager pager;

    @Before
    public void setUp() {
        // State is reset before the screen opens so each test signs up against fresh data.
        StandIns.fresh();
        signup = Screens.open(SignupActivity.class);
        pager = signup.getViewPager();
    }

    /**
     * Types all four fields of the form page; the names are fixed as Lee and Ann, so only e-mail
     * and password differ between tests.
     */
    private void fillForm(String email, String password) {
        type(signup, R.id.signup2_email, email);
        type(signup, R.id.signup2_password, password);
        type(signup, R.id.signup2_lastname, "Lee");
        type(signup, R.id.signup2_firstName, "Ann");
    }

    @Test
    public void emailSignupStepsThroughThePagesToMain() {
        click(signup, R.id.btn_signup1_email);
        // Choosing e-mail moves from the first page, index 0, to the form page, index 1.
        assertEquals(1, pager.getCurrentItem());
        fillForm("ann@example.com", "secret1");
        click(signup, R.id.signup2_buttonNext);
        // Registration answers asynchronously, so the test idles until page 2 appears instead of
        // asserting right after the click.
        StandIns.idleUntil(() -> pager.getCurrentItem() == 2);
        User user = UserRepository.getInstance().getUserLiveData().getValue();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Lee", user.getSurname());
        // Registered: back stops at the documents page.
        signup.onBackPressed();
        assertEquals(2, pager.getCurrentItem());

        // Opening the ID-back upload shows the photo panel titled passportIdBack; its back button
        // then hides the panel as INVISIBLE, not GONE.
        click(signup, R.id.signup3_uploadIdBack);
        View photo = signup.findViewById(R.id.signup3_uploadPhotoView);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(signup.getString(R.string.passportIdBack), ((TextView) signup.findViewById(R.id.signup3_uploadTitle)).getText().toString());
        click(signup, R.id.signup_3_Upload_photo_backButton);
        assertEquals(View.INVISIBLE, photo.getVisibility());

        // The remaining steps are synchronous: start upload goes to page 3, confirm to page 4, and
        // complete opens Main and finishes this screen.
        click(signup, R.id.btn_signup3_startUpload);
        assertEquals(3, pager.getCurrentItem());
        click(signup, R.id.btn_signup4_confirm);
        assertEquals(4, pager.getCurrentItem());
        click(signup, R.id.btn_signup5_complete);
        assertNextScreen(MainActivity.class);
        assertTrue(signup.isFinishing());
    }

    @Test
    public void passwordTheBackendRefusesKeepsThePage() {
        click(signup, R.id.btn_signup1_email);
        // The form takes 4 to 10 characters; the backend wants at least 6.
        fillForm("ann@example.com", "abcd");
        click(signup, R.id.signup2_buttonNext);
        // The refusal arrives as a toast, so the test waits for any toast, then checks that it is
        // the general error and that the pager stayed on page 1.
        StandIns.idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(signup.getString(R.string.general_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void lineSignupFillsTheFormFromTheAccount() {
        // Sets up a LINE account with id U7 whose display name and e-mail should land in the form.
        LineLoginApi.setAccount("U7", "Ann Lee", "ann@example.com", null);
        click(signup, R.id.btn_signup1_line);
        finishSignIn(signup);
        StandIns.idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("ann@example.com", ((TextView) signup.findViewById(R.id.signup2_email)).getText().toString());
        // The whole display name lands in the last-name field, which is why the test retypes both
        // name fields before going on.
        assertEquals("Ann Lee", ((TextView) signup.findViewById(R.id.signup2_lastname)).getText().toString());

        type(signup, R.id.signup2_firstName, "Ann");
        type(signup, R.id.signup2_lastname, "Lee");
        click(signup, R.id.signup2_buttonNext);
        StandIns.idleUntil(() -> pager.getCurrentItem() == 2);
        assertEquals("Ann", UserRepository.getInstance().getUserLiveData().getValue().getGivenName());
        // With an account, back stops at the form page.
        signup.onBackPressed();
        // Two presses show that page 1 is the floor: the second press leaves the pager there.
        signup.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
    }
}
