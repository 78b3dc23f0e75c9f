// Stand-in for Fotoapparat 2.x (not served; the camera is a device): a taken photo; the picture is
// a plain grey placeholder at the chosen resolution.
package io.fotoapparat.result;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.fotoapparat.parameter.Resolution;
import kotlin.Unit;

public class PhotoResult {

    private final Resolution resolution;

    /** resolution is null when the camera was not started: saving then fails. */
    public PhotoResult(Resolution resolution) {
        this.resolution = resolution;
    }

    /** Writes the photo as a JPEG into the file; the result is Unit, or null on failure. */
    public PendingResult<Unit> saveToFile(final File file) {
        return new PendingResult<>(() -> {
            if (resolution == null) {
                throw new IOException("Camera is not started");
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Bitmap bitmap = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("JPEG not written");
                }
            } finally {
                bitmap.recycle();
            }
            return Unit.INSTANCE;
        });
    }
}
