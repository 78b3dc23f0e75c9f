/*
 * Covers the account overview, field editing, password change and ID document screens, each
 * started over a rider that Screens.signedIn prepares. Checks read both the screens and the stored
 * account: profile() gives the account as a map of fields, and login calls through UserRepository
 * show which password holds. Document tests upload files through the repository first, then mark
 * the account as needing an ID check before opening the documents screen. Asynchronous results are
 * awaited with StandIns.idleUntil on a view's text or on the screen finishing.
 */
package com.garrovia.mainApp.module.accountSettings;

import static com.garrovia.mainApp.module.Screens.alert;
import static com.garrovia.mainApp.module.Screens.profile;
import static com.garrovia.mainApp.module.Screens.start;
import static com.garrovia.mainApp.module.Screens.tap;
import static com.garrovia.mainApp.module.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.TypeField;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.module.account.signup.SignupPieceUploadView;
import com.garrovia.mainApp.module.account.signup.SignupUploadPhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import app.repository.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void setUp() {
        Screens.signedIn();
    }

    /**
     * Closes the screens opened through Screens after each test so none carries into the next one.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void overviewShowsTheAccountRows() {
        UserAccountActivity screen = start(UserAccountActivity.class);
        // The rows fill asynchronously, so the test waits for the surname Rider before reading the
        // other rows.
        StandIns.idleUntil(() -> text(screen, R.id.activity_user_account_tv_family_name).equals("Rider"));
        assertEquals("Test", text(screen, R.id.activity_user_account_tv_given_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_user_account_ll_given_name_set).getVisibility());
        // the contact e-mail starts as the sign-in one; no phone number yet: that row shows its title only
        assertEquals("rider@example.com", text(screen, R.id.activity_user_account_tv_contact_email));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_user_account_tv_mobile_number_title).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_user_account_ll_mobile_number_set).getVisibility());
        // the phone was verified at sign-up
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_user_account_tv_verified).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_user_account_ll_password).getVisibility());

        // Tapping the contact e-mail row opens the edit screen with contactEmail as its edit type,
        // the same extra the next tests pass directly.
        tap(screen, R.id.activity_user_account_ll_contact_email);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditAccountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("contactEmail", edit.getStringExtra("account_edit_type"));
    }

    @Test
    public void overviewOpensAfterAPointsCodeWasRedeemed() {
        // Marks the rider as needing an ID check before the coupon is redeemed; the overview must
        // still show the needIDVerified text afterwards.
        StandIns.backend.requireIdCheck("rider@example.com");
        // Redeeming posts the user again as the app stored it, which keeps no ID check state.
        StandIns.<Boolean>await(cb -> UserRepository.getInstance().applyCoupon("WELCOME100", cb));
        UserAccountActivity screen = start(UserAccountActivity.class);
        StandIns.idleUntil(() -> text(screen, R.id.activity_user_account_tv_id_verified).equals(screen.getString(R.string.needIDVerified)));
    }

    @Test
    public void editedContactEmailIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAccountActivity.class).putExtra("account_edit_type", "contactEmail");
        EditAccountActivity screen = start(EditAccountActivity.class, intent);
        assertEquals(screen.getString(R.string.contactEmail), text(screen, R.id.activity_user_account_edit_tv_title));
        ((EditText) screen.findViewById(R.id.activity_user_account_edit_et)).setText("rider.mail@example.com");
        // Saving finishes the screen once the change is accepted; profile then returns the new
        // address.
        tap(screen, R.id.btn_accountEdit_save);
        StandIns.idleUntil(screen::isFinishing);
        assertEquals("rider.mail@example.com", profile().get("contactEmail"));
    }

    @Test
    public void blankFieldIsNotSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAccountActivity.class).putExtra("account_edit_type", "last_name");
        EditAccountActivity screen = start(EditAccountActivity.class, intent);
        // Waits for the field to load the current surname so that the blank text below replaces
        // it.
        StandIns.idleUntil(() -> text(screen, R.id.activity_user_account_edit_et).equals("Rider"));
        ((EditText) screen.findViewById(R.id.activity_user_account_edit_et)).setText("   ");
        // Whitespace-only text counts as blank: the requiredField alert shows and the stored
        // surname stays Rider.
        tap(screen, R.id.btn_accountEdit_save);
        assertEquals(screen.getString(R.string.requiredField), alert());
        assertEquals("Rider", profile().get("surname"));
    }

    /**
     * Opens the password screen, fills the current, new and confirm fields and taps save, then
     * returns the screen so callers can check errors, alerts or finishing.
     */
    private EditPasswordActivity changePassword(String current, String next, String confirm) {
        EditPasswordActivity screen = start(EditPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.activity_user_password_edit_tiet_current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.activity_user_password_edit_tiet_new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.activity_user_password_edit_tiet_new_password_confirm)).setText(confirm);
        tap(screen, R.id.activity_user_password_edit_acb_save);
        return screen;
    }

    /**
     * Reads the inline error set on one of the password fields.
     */
    private static CharSequence error(EditPasswordActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    @Test
    public void passwordIsChanged() {
        EditPasswordActivity screen = changePassword("secret1", "newpass9", "newpass9");
        StandIns.idleUntil(screen::isFinishing);
        UserRepository users = UserRepository.getInstance();
        // Logging out and back in shows the change: the old password gives null and the new one
        // gives the account map with its e-mail.
        StandIns.<Boolean>await(users::logout);
        assertNull(StandIns.<HashMap<String, Object>>await(cb -> users.login("rider@example.com", "secret1", cb)));
        assertEquals("rider@example.com", StandIns.<HashMap<String, Object>>await(cb -> users.login("rider@example.com", "newpass9", cb)).get("email"));
    }

    @Test
    public void wrongCurrentPasswordIsRefusedByTheBackend() {
        // The new password is long enough and matches its confirmation, so the request goes out
        // and the refusal shows as the currentPasswordWrong alert.
        EditPasswordActivity screen = changePassword("secret9", "newpass9", "newpass9");
        assertEquals(screen.getString(R.string.currentPasswordWrong), alert());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void shortOrMismatchedNewPasswordIsNotSent() {
        // Five characters trip the length check as a field error, and the progress overlay stays
        // GONE because nothing was sent.
        EditPasswordActivity screen = changePassword("secret1", "abc12", "abc12");
        assertEquals(screen.getString(R.string.login_error_password_too_short), error(screen, R.id.activity_user_password_edit_tiet_new_password).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_user_password_edit_fl_progress).getVisibility());

        // A confirmation that differs from the new password is flagged on the confirm field.
        screen = changePassword("secret1", "newpass9", "newpass8");
        assertEquals(screen.getString(R.string.newPasswordConfirmError), error(screen, R.id.activity_user_password_edit_tiet_new_password_confirm).toString());
        assertTrue(!screen.isFinishing());
        // the old password still holds
        StandIns.<Boolean>await(UserRepository.getInstance()::logout);
        assertEquals("rider@example.com", StandIns.<HashMap<String, Object>>await(cb -> UserRepository.getInstance().login("rider@example.com", "secret1", cb)).get("email"));
    }

    /**
     * A tile counts as ready when its check mark is visible.
     */
    private static boolean ready(SignupPieceUploadView tile) {
        return tile.findViewById(R.id.signup_upload_check_mark).getVisibility() == View.VISIBLE;
    }

    /**
     * Writes a three-byte temporary JPEG and uploads it as the given document type, failing unless
     * the callback reports true.
     */
    private static void upload(GarroviaApi.DocumentUploadType type) throws IOException {
        File photo = File.createTempFile("doc", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        assertTrue(StandIns.<Boolean>await(cb -> UserRepository.getInstance().uploadDocumentImage(type, photo, cb)));
    }

    /**
     * Requires an ID check for the rider, reads the account through profile() and opens the
     * documents screen.
     */
    private static UploadDocumentActivity documents() {
        StandIns.backend.requireIdCheck("rider@example.com");
        profile(); // the app reloads the account
        return start(UploadDocumentActivity.class);
    }

    @Test
    public void documentTilesShowWhatIsUploaded() throws IOException {
        upload(GarroviaApi.DocumentUploadType.selfie);
        UploadDocumentActivity screen = documents();
        SignupPieceUploadView selfie = screen.findViewById(R.id.accountUploadDoc_uploadSelfie);
        // Only the selfie was uploaded, so only the selfie tile turns ready.
        StandIns.idleUntil(() -> ready(selfie));
        assertTrue(!ready(screen.findViewById(R.id.accountUploadDoc_uploadIdFront)));
        assertTrue(!ready(screen.findViewById(R.id.accountUploadDoc_uploadIdBack)));

        tap(screen, R.id.accountUploadDoc_uploadIdBack);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(UploadDocumentCameraActivity.class.getName(), camera.getComponent().getClassName());
        // Tapping the ID-back tile opens the camera screen with the type_id_back value as its int
        // extra; the default of -1 makes a missing extra fail.
        assertEquals(SignupUploadPhotoView.PhotoType.type_id_back.intValue(), camera.getIntExtra("upload_document_type", -1));

        // one of three: finishing leaves without sending them for review
        tap(screen, R.id.btn_account_upload_document);
        assertTrue(screen.isFinishing());
        // With one of three documents present, the ID status stays REQUIRED.
        assertEquals("REQUIRED", profile().get("idValidated"));
    }

    @Test
    public void allThreeDocumentsAreSentForReview() throws IOException {
        upload(GarroviaApi.DocumentUploadType.id_front);
        upload(GarroviaApi.DocumentUploadType.id_back);
        upload(GarroviaApi.DocumentUploadType.selfie);
        UploadDocumentActivity screen = documents();
        // Waits for the ID-back tile to be ready; with all three documents present, submitting
        // finishes the screen and moves the status to SUBMITTED.
        StandIns.idleUntil(() -> ready(screen.findViewById(R.id.accountUploadDoc_uploadIdBack)));
        tap(screen, R.id.btn_account_upload_document);
        StandIns.idleUntil(screen::isFinishing);
        assertEquals("SUBMITTED", profile().get("idValidated"));
    }

    @Test
    public void takenPhotoIsUploaded() {
        // Camera permission is granted first so the capture screen can take the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadDocumentCameraActivity.class)
                .putExtra("upload_document_type", SignupUploadPhotoView.PhotoType.type_id_back.intValue());
        UploadDocumentCameraActivity screen = start(UploadDocumentCameraActivity.class, intent);
        tap(screen, R.id.uploadDocCamera_buttonTakePhoto);
        StandIns.idleUntil(screen::isFinishing);

        // The repository then lists exactly one file, typed ID_BACK to match the photo type in the
        // intent.
        ArrayList<TypeField> files = StandIns.await(UserRepository.getInstance()::fetchPhotoFiles);
        assertEquals(1, files.size());
        assertEquals("ID_BACK", files.get(0).getType());
    }
}
