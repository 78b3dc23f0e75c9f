package com.garrovia.mainApp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.CallbackResult;

/**
 * Lets the user take a photo or pick one from the gallery, and hands a local copy of it to the
 * callback. Must be created before the activity is started (in onCreate), as it registers for the
 * activity result.
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";

    public interface Callback {
        CallbackResult onImagePicked(Uri uri);
    }

    private final ComponentActivity activity;
    private final Callback callback;
    private final ActivityResultLauncher<Intent> launcher;

    public ImagePicker(ComponentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    /**
     * Opens a chooser of gallery apps, with the camera offered alongside.
     */
    public void pickImage() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        try {
            launcher.launch(chooser);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app to pick an image", e);
        }
    }

    /**
     * A gallery pick comes back as a content uri, a camera shot as a thumbnail bitmap. Either is
     * written to one file in the cache folder, and the file's uri is given back.
     */
    private void onResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(activity.getCacheDir(), "picked_image.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    if (in == null) {
                        return;
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                Bundle extras = data.getExtras();
                Object shot = extras != null ? extras.get("data") : null;
                if (!(shot instanceof Bitmap)) {
                    return;
                }
                ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            Log.e(TAG, "could not copy the image", e);
            return;
        }
        callback.onImagePicked(Uri.fromFile(file));
    }
}
