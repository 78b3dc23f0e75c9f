package com.garrovia.mainApp.module.main.report;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.util.FragmentTransactionHelper;

/**
 * Shared setup of the report tests: a host screen holding the form as MainActivity adds it, a
 * photo coming back from the camera, and the tickets the support desk stand-in holds.
 */
final class ReportScreens {
    private ReportScreens() {
    }

    private static ActivityController<AppCompatActivity> screen;

    static User rider() {
        User user = new User();
        user.setUserId(42);
        return user;
    }

    /** Camera and storage allowed and mounted, as on a phone where the user allowed them. */
    static AppCompatActivity host(Fragment fragment) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = screen.get();
        FragmentTransactionHelper.replaceFragment(activity, android.R.id.content, fragment, "report");
        idle();
        return activity;
    }

    /** Closes the host and lets the process stop, so the next test starts it anew. */
    static void close() {
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The camera answers the chooser the last click opened with a thumbnail. */
    static void takePhoto(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        idle();
    }

    static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.alert_view_tv_msg);
        if (message == null) message = dialog.findViewById(R.id.alert_view_with_pic_tv_msg);
        return message.getText().toString();
    }

    /** Folders of the tickets filed so far, oldest first. */
    static File[] tickets() {
        File[] dirs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "support/tickets").listFiles();
        if (dirs == null) return new File[0];
        Arrays.sort(dirs);
        return dirs;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
