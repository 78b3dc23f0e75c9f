/*
 * Drives MyFirebaseMessagingService under Robolectric the way Firebase would: setUp resets
 * StandIns and builds a created service, and each test then calls onNewToken or onMessageReceived
 * on it directly. The token test signs a rider in, sets the device's ANDROID_ID in
 * Settings.Secure, and waits until the StandIns backend account holds the token before checking
 * the device id stored with it. The message test listens on LocalBroadcastManager for the
 * processed action and sends data messages. It then sends a notification message built from gcm.n
 * keys and checks the posted notification and the Intent its contentIntent carries.
 */
package com.garrovia.mainApp.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.account.NewLoginActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The service as Firebase runs it: created from its manifest entry, handed a token or message. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * This is the same Application the service and LocalBroadcastManager use, so the settings,
     * permissions and receivers set through it apply to the service too.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        StandIns.fresh();
        // Only create() runs, so onCreate is called and no start command is issued; the tests
        // invoke the messaging callbacks themselves.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Arguments come as key, value pairs; for example, message("msgType", "zone_update") yields a
     * Bundle with one string entry that RemoteMessage exposes as its data.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // The index steps by two, so keysAndValues[i] is always a key and keysAndValues[i + 1] is
        // its value.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aNewTokenIsSentToTheBackendForThisDevice() {
        StandIns.signIn("push@example.com");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        service.onNewToken("token-1");
        // The token reaches the backend asynchronously, so the test idles until the account shows
        // mobileToken and only then reads mobileId.
        StandIns.idleUntil(() -> "token-1".equals(StandIns.backend.account("push@example.com").get("mobileToken")));
        assertEquals("9774d56d682e549c", StandIns.backend.account("push@example.com").get("mobileId"));
    }

    @Test
    public void aZoneUpdateTellsTheMainScreenAndANotificationOpensTheApp() {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("com.garrovia.KS_MSG"));
            }
        }, new IntentFilter("com.garrovia.KS_PROCESSED"));
        // Only zone_update is relayed; the "other" type broadcasts nothing.
        service.onMessageReceived(message("msgType", "zone_update"));
        service.onMessageReceived(message("msgType", "other"));
        ShadowLooper.idleMainLooper();
        // LocalBroadcastManager delivers through the main looper, so heard stays empty until the
        // idle above; after it, heard holds exactly the one KS_MSG value.
        assertEquals(List.of("parking_zone_update"), heard);

        // The permission is granted before the notification message so the service is allowed to
        // post; the gcm.n keys carry the title and body it shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "New zones", "gcm.n.body", "Parking moved"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New zones", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Parking moved", shadowOf(shown.get(0)).getContentText().toString());
        // getSavedIntent unwraps the PendingIntent: a tap opens NewLoginActivity with the title
        // passed along as an extra.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NewLoginActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("New zones", opens.getStringExtra("title"));
    }
}
