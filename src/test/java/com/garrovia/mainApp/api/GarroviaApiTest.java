package com.garrovia.mainApp.api;

import static com.garrovia.mainApp.StandIns.await;
import static com.garrovia.mainApp.StandIns.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.account.NewLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.database.DataStore;
import app.repository.UserRepository;

/** The side effects processNetworkStatus gives a 401, 302 and 403. */
@RunWith(RobolectricTestRunner.class)
public class GarroviaApiTest {
    /**
     * Filled by the receivers that listen registers, and read by the assertions.
     */
    private final List<Intent> received = new ArrayList<>();
    private UserRepository users;

    @Before
    public void setUp() {
        // Resets the backend and the singletons, so the accounts and sessions of earlier tests are
        // gone.
        StandIns.fresh();
        users = UserRepository.getInstance();
    }

    private void listen(String action) {
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void unauthorizedClearsTheSessionAndOpensLogin() {
        StandIns.signIn("kim@example.com");
        // The account is deleted on the backend while the app keeps its session, as the next
        // assertion shows, so the following call gets a 401.
        StandIns.<Boolean>await(users::deleteAccount);
        assertTrue(users.isAuthenticated());

        // The 401 gives a null result and also clears authentication and the stored user.
        assertNull(StandIns.<HashMap<String, Object>>await(users::getUserAccount));
        assertFalse(users.isAuthenticated());
        assertNull(DataStore.getInstance(GarroviaApp.appContext).getUser());
        Intent login = shadowOf((android.app.Application) GarroviaApp.appContext).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started as a new task that clears the old one, so the back key cannot return to
        // signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void redirectBroadcastsTheApiChange() {
        StandIns.signIn("lou@example.com");
        listen("com.garrovia.KS_PROCESSED");
        backend.moveApi("v2.2");
        assertNull(StandIns.<HashMap<String, Object>>await(users::getUserAccount));
        // Exactly one broadcast means the redirect was reported once.
        assertEquals(1, received.size());
        assertEquals("com.garrovia.API_Changed", received.get(0).getStringExtra("com.garrovia.KS_MSG"));
    }

    @Test
    public void forbiddenBroadcastsTheSmsVerificationResult() {
        assertTrue(StandIns.<Boolean>await(cb -> users.registerUser("max@example.com", "secret1", "Max", "Ho", cb)));
        listen("com.garrovia.SMS_Verification_result");
        // The phone was never verified, so the backend refuses the reservation with 403 and the
        // callback gets false.
        assertFalse("phone not verified", await(cb -> users.reserveScooter(101, cb)));
        assertEquals(1, received.size());
        assertEquals("com.garrovia.sms_verification", received.get(0).getStringExtra("com.garrovia.SMS_Verification.message"));
    }
}
