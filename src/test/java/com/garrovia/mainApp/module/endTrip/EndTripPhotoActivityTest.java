/*
 * Tests the end-of-trip photo step: the rider either picks a parking photo through a chooser and
 * sends it, or skips. Either way, the next screen is the payment screen. Before each test, setUp
 * signs in, finishes a 12-minute trip and records it in the ride state, as the screen expects. The
 * uploaded image is fetched back from the API and compared byte for byte with the picked file.
 */
package com.garrovia.mainApp.module.endTrip;

import static com.garrovia.mainApp.StandIns.await;
import static com.garrovia.mainApp.StandIns.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.UserRideStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.repository.UserRepository;

/**
 * The FileUriImageView shadow lets the picked file's URI be previewed in the ImageView, which has
 * to work before the send controls show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileUriImageView.class)
public class EndTripPhotoActivityTest {
    /**
     * The trip of the current test, set in setUp and used to fetch back its end-of-trip image.
     */
    private long tripId;

    @Before
    public void setUp() {
        StandIns.fresh();
        StandIns.signIn("photo@example.com");
        tripId = Rides.finished(12);
        Rides.atPayment(tripId);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void aPickedPhotoIsUploadedAndPaymentFollows() throws Exception {
        EndTripPhotoActivity activity = Screens.launch(EndTripPhotoActivity.class, null).get();
        ShadowActivity shadow = shadowOf(activity);
        // Tapping "take photo" starts a chooser. Its intent is kept so the picked result can be
        // delivered against it.
        Rides.tap(activity.findViewById(R.id.endTripCameraTakePhotoText));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 9 by 16 JPEG at quality 90; its exact bytes are what the upload must store.
        Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        // Written under the app's files dir so the result URI points at a real file the screen can
        // read and upload.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "parking.jpg");
        Files.write(picked.toPath(), jpeg);
        // Delivers the chooser's result as if the rider had chosen this file.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The retake and send bar shows once a photo has been picked.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.endTripCameraRetakeBottomlinear).getVisibility());

        Rides.tap(activity.findViewById(R.id.endTripCameraSendPhotoText));
        // The screen finishes after the upload, then starts the payment screen.
        idleUntil(activity::isFinishing);
        assertEquals(EndTripPaymentActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        File stored = await(cb -> GarroviaApi.instance.getEndTripImage(tripId, GarroviaApi.TripImageType.trip_end_pic, cb));
        assertArrayEquals(jpeg, Files.readAllBytes(stored.toPath()));
        // The ride state is still payment-reviewing, so the payment step follows.
        assertEquals(UserRideStatus.UserState.user_payment_reviewing, UserRepository.getInstance().getRideState().getUserState());
    }

    @Test
    public void skipGoesOnToPaymentWithoutAPhoto() {
        EndTripPhotoActivity activity = Screens.launch(EndTripPhotoActivity.class, null).get();
        // Skipping finishes at once, with no wait for an upload.
        Rides.tap(activity.findViewById(R.id.endTripCameraSkip));
        assertTrue(activity.isFinishing());
        assertEquals(EndTripPaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing was uploaded for the trip, so the image fetch gives null.
        assertNull(StandIns.<File>await(cb -> GarroviaApi.instance.getEndTripImage(tripId, GarroviaApi.TripImageType.trip_end_pic, cb)));
    }
}
