package app.repository;

import static com.garrovia.mainApp.StandIns.await;
import static com.garrovia.mainApp.StandIns.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.TypeField;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.model.ParkingRegion;
import com.garrovia.mainApp.model.ParkingZone;
import com.garrovia.mainApp.model.ParkingZonesResponse;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.google.android.gms.maps.model.LatLng;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.DataStore;
import com.garrovia.mainApp.GarroviaApp;
import exam.ExamResult;
import referral.ReferralInfo;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {
    private UserRepository users;

    @Before
    public void setUp() {
        // No sign-in here, because the registration and log-in tests need to start with no
        // account.
        StandIns.fresh();
        users = UserRepository.getInstance();
    }

    /**
     * Returns null after logout, as the log-in test checks, so it shows whether a session is
     * stored.
     */
    private User savedUser() {
        return DataStore.getInstance(GarroviaApp.appContext).getUser();
    }

    @Test
    public void registerSignsInAndSavesTheUserOnce() {
        // Registering also signs in and saves the user, with no separate log-in.
        assertTrue(await(cb -> users.registerUser("ann@example.com", "secret1", "Ann", "Lee", cb)));
        assertTrue(users.isAuthenticated());
        assertEquals("ann@example.com", savedUser().getEmail());
        // An email already registered is refused even with a different password, and so is a
        // malformed address on the next line.
        assertFalse(await(cb -> users.registerUser("ann@example.com", "other12", "Ann", "Lee", cb)));
        assertFalse(await(cb -> users.registerUser("not-an-email", "secret1", "Ann", "Lee", cb)));
    }

    @Test
    public void logInRightAndWrong() {
        StandIns.<Boolean>await(cb -> users.registerUser("bob@example.com", "secret1", "Bob", "Wu", cb));
        // Logging out clears both the authenticated flag and the saved user.
        await(users::logout);
        assertFalse(users.isAuthenticated());
        assertNull(savedUser());

        // A wrong password yields a null profile rather than an error, and the user stays signed
        // out.
        assertNull(StandIns.<HashMap<String, Object>>await(cb -> users.login("bob@example.com", "wrong12", cb)));
        assertFalse(users.isAuthenticated());
        HashMap<String, Object> profile = await(cb -> users.login("bob@example.com", "secret1", cb));
        assertEquals("bob@example.com", profile.get("email"));
        assertTrue(users.isAuthenticated());
        assertEquals("bob@example.com", savedUser().getEmail());
    }

    @Test
    public void signInWithATokenCreatesTheAccountOnce() {
        // Logging in twice with the same token returns the same id, so the first call created the
        // account and the second reused it.
        HashMap<String, Object> first = await(cb -> users.googleLogin("google:cy@example.com", cb));
        await(users::logout);
        HashMap<String, Object> again = await(cb -> users.googleLogin("google:cy@example.com", cb));
        assertEquals(first.get("id"), again.get("id"));
        assertEquals("google", savedUser().getLoginSource());
        // The token googleLogin accepted is refused by facebookLogin.
        assertNull(StandIns.<HashMap<String, Object>>await(cb -> users.facebookLogin("google:cy@example.com", cb)));

        // LINE log-in takes a map of profile fields instead of a single token string.
        HashMap<String, Object> line = new HashMap<>();
        line.put("userId", "U42");
        line.put("displayName", "Dee");
        line.put("pictureUrl", "");
        line.put("email", "dee@example.com");
        line.put("statusMessage", "line:U42");
        HashMap<String, Object> lineUser = await(cb -> users.lineLogin(line, cb));
        // The LINE profile gets its own account, with an id different from the Google one.
        assertNotEquals(first.get("id"), lineUser.get("id"));
        assertEquals("line", savedUser().getLoginSource());
    }

    @Test
    public void phoneIsVerifiedOnlyWithTheCodeSent() {
        StandIns.<Boolean>await(cb -> users.registerUser("eve@example.com", "secret1", "Eve", "Ng", cb));
        assertEquals(201, (int) StandIns.<Integer>await(users::requestVerificationCode));
        String code = backend.lastVerificationCode();
        // Picks a six-digit code that can never equal the real one: if the sent code is 000000,
        // the wrong one is 111111, otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(422, (int) StandIns.<Integer>await(cb -> users.verifyAccount(wrong, cb)));
        // Refreshing the account writes the server's view into the saved user, so isSms reflects
        // the verification result.
        await(users::getUserAccount);
        assertFalse(savedUser().isSms());

        assertEquals(200, (int) StandIns.<Integer>await(cb -> users.verifyAccount(code, cb)));
        await(users::getUserAccount);
        assertTrue(savedUser().isSms());
    }

    @Test
    public void couponCodesAddToThePointsBalance() {
        StandIns.signIn("fay@example.com");
        assertTrue(await(cb -> users.applyCoupon("WELCOME100", cb)));
        assertTrue(await(cb -> users.applyCoupon("RIDE50", cb)));
        // Two codes worth 100 and 50 give 150.
        assertEquals(150, users.getCouponSum());
        // Reusing a code and using an unknown code are both refused, and the balance stays at 150.
        assertFalse(await(cb -> users.applyCoupon("WELCOME100", cb)));
        assertFalse(await(cb -> users.applyCoupon("NOSUCHCODE", cb)));
        assertEquals(150L, (long) StandIns.<Long>await(users::fetchCouponSum));
        // Both applied coupons are listed on the first page of up to 20.
        assertEquals(2, StandIns.<java.util.List<com.garrovia.mainApp.data.bean.CouponQuota>>await(cb -> users.fetchCoupons(0, 20, cb)).size());
    }

    @Test
    public void examRewardsOnlyTheRightAnswers() {
        StandIns.signIn("gus@example.com");
        // sendExam returns true for a wrong answer set too, so whether it passed is read from
        // getExamResult.
        assertTrue(await(cb -> users.sendExam("ffffftttta", cb)));
        ExamResult failed = await(users::getExamResult);
        assertFalse(failed.rewarded);
        // The failed try counts as one attempt and gives no reward.
        assertEquals(1, failed.count);

        assertTrue(await(cb -> users.sendExam("tfttfbcadb", cb)));
        ExamResult passed = await(users::getExamResult);
        assertTrue(passed.rewarded);
        assertEquals(50, passed.getRewardAmount());
        // The whole balance is the 50 from passing, so the failed attempt added nothing.
        assertEquals(50L, (long) StandIns.<Long>await(users::fetchCouponSum));
    }

    @Test
    public void referralCodeRewardsBothSidesOnce() {
        StandIns.signIn("hal@example.com");
        // hal reads his own referral code to hand to ivy.
        String code = StandIns.<ReferralInfo>await(users::getReferralInfo).getReferralCode();
        // Redeeming one's own code is refused with 500.
        assertEquals(500, (int) StandIns.<Integer>await(cb -> users.redeemReferral(code, cb)));
        await(users::logout);

        StandIns.signIn("ivy@example.com");
        // An unknown code gives 404; a valid one gives 204 the first time and 500 when repeated.
        assertEquals(404, (int) StandIns.<Integer>await(cb -> users.redeemReferral("NOPE", cb)));
        assertEquals(204, (int) StandIns.<Integer>await(cb -> users.redeemReferral(code, cb)));
        assertEquals(500, (int) StandIns.<Integer>await(cb -> users.redeemReferral(code, cb)));
        // ivy ends with 30 points from the single redemption.
        assertEquals(30L, (long) StandIns.<Long>await(users::fetchCouponSum));
        await(users::logout);
        // hal was created by signIn, and logging in with secret1 succeeds, so signIn gives
        // accounts that password.
        assertNotNull(StandIns.<HashMap<String, Object>>await(cb -> users.login("hal@example.com", "secret1", cb)));
        // hal also has 30 points, so the referrer is rewarded as well as the new user.
        assertEquals(30L, (long) StandIns.<Long>await(users::fetchCouponSum));
    }

    @Test
    public void documentsUploadThenGoForReview() throws IOException {
        StandIns.signIn("jo@example.com");
        // With no documents uploaded, submitting them for review fails.
        assertFalse("nothing uploaded yet", await(users::submitPhotoStatus));
        File photo = File.createTempFile("id_front", ".jpg");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        assertTrue(await(cb -> users.uploadDocumentImage(GarroviaApi.DocumentUploadType.id_front, photo, cb)));
        // The uploaded file is listed with its type in upper case.
        assertEquals("ID_FRONT", StandIns.<ArrayList<TypeField>>await(users::fetchPhotoFiles).get(0).getType());
        assertTrue(await(users::submitPhotoStatus));
        HashMap<String, Object> me = await(users::getUserAccount);
        // After submitting, the profile's idValidated field reads SUBMITTED.
        assertEquals("SUBMITTED", ((Map<?, ?>) me.get("profile")).get("idValidated"));
    }

    @Test
    public void accountRestoresTheRideInProgress() {
        StandIns.signIn("ned@example.com");
        assertTrue(await(cb -> users.reserveScooter(103, cb)));
        // Fetching the account is what loads the reservation into the repository's ride state.
        await(users::getUserAccount);
        assertEquals(UserRideStatus.UserState.user_reserved_nearby, users.getRideState().getUserState());
        assertEquals(103, users.getRideState().getScooterId());

        Scooter scooter = await(cb -> ScooterRepository.getInstance().requestScooter(103, cb));
        // Starting a trip on the reserved scooter moves the ride state to riding, with the new
        // trip id and the start latitude passed here.
        long tripId = await(cb -> users.startTrip(scooter, new LatLng(25.0418, 121.5438), cb));
        await(users::getUserAccount);
        assertEquals(UserRideStatus.UserState.user_riding, users.getRideState().getUserState());
        assertEquals(tripId, users.getRideState().getTripId());
        assertEquals(25.0418, users.getRideState().getStartLat(), 1e-9);
    }

    @Test
    public void parkingAreaOfAPlaceAndItsZones() {
        StandIns.signIn("ola@example.com");
        // The point 25.048, 121.517 lies in exactly one parking area.
        List<ParkingRegion> areas = await(cb -> users.getParkingAreas(25.048, 121.517, cb));
        assertEquals(1, areas.size());
        ParkingZone zone = StandIns.<ParkingZonesResponse>await(cb -> users.getParkingZone(areas.get(0).getId(), cb)).getZones().get(0);
        assertTrue(zone.isPremium());
        Location inside = new Location("gps");
        inside.setLatitude(25.0475);
        inside.setLongitude(121.517);
        // Keeping the latitude and moving the longitude from 121.517 to 121.520 takes the point
        // out of the zone.
        assertTrue(zone.isInZone(inside));
        inside.setLongitude(121.520);
        assertFalse(zone.isInZone(inside));
    }
}
