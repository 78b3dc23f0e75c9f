package permission;

import java.util.ArrayList;

/**
 * Told once per PermissionRequest.check(): granted when every permission asked for is held,
 * otherwise denied with the ones still missing.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
