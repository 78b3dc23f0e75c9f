/*
 * Wraps one Activity to check, request and interpret the camera runtime permission. Call
 * requestCameraPermission, then pass the activity's permission-result callback arguments to
 * handlePermissionResult; request code 10 links the two.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CameraPermission {

    private final Activity activity;

    public CameraPermission(Activity activity){
        this.activity = activity;
    }

    public boolean hasCameraPermission(){
        return ContextCompat
                .checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives later in the activity's callback, not as a return value.
     */
    public void requestCameraPermission(){
        ActivityCompat
                .requestPermissions(
                        activity,
                        new String[]{
                                Manifest.permission.CAMERA
                        },
                        10);
    }

    /**
     * True only when this request's first result is a camera grant; another code, an empty result
     * or a different first permission returns false without acting.
     */
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults){
        if (requestCode != 10)
            return false;

        if (! (grantResults.length >= 1))
            return false;

        if (!permissions[0].equals(Manifest.permission.CAMERA))
            return false;

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            return true;

        // A denial asks again only while the system still shows the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
            requestCameraPermission();
        return false;
    }
}
