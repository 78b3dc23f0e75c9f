/*
 * Builds a request with chained setters; check() either reports a grant at once or parks the
 * request in the static pending slot and starts PermissionActivity with only the missing
 * permissions. That activity takes pending, clears it and calls finish(), which checks the held
 * permissions again instead of reading the grant results, then shows the denied message if one was
 * set and reports what is still missing.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and tells the listener the outcome. Permissions already held are
 * reported at once; the rest are asked for through PermissionActivity, which shows the denied
 * message when the user refuses.
 */
public class PermissionRequest {
    /**
     * The request waiting on PermissionActivity: set by check(), read and cleared by the activity
     * when the answer comes.
     */
    static PermissionRequest pending;

    private final Context context;
    private String[] permissions = new String[0];
    private int deniedMessage;
    private PermissionListener listener;

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setDeniedMessage(int deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public PermissionRequest setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener must be set before this call. With no permissions set, missing() is empty and
     * the grant is reported at once.
     */
    public void check() {
        ArrayList<String> missing = missing();
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pending = this;
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    ArrayList<String> missing() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    void finish(Context context) {
        ArrayList<String> denied = missing();
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            // Zero means no message was set, so nothing is shown.
            if (deniedMessage != 0) {
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
    }
}
