package com.garrovia.mainApp.module.endTrip;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric's ImageDecoder cannot decode from a file descriptor (ImageView.setImageURI of a
 * file uri fails there); this decodes the file by its path instead, as BitmapFactory can.
 */
@Implements(ImageView.class)
public class FileUriImageView extends ShadowView {
    @Implementation
    protected Drawable getDrawableFromUri(Uri uri) {
        return Drawable.createFromPath(uri.getPath());
    }
}
