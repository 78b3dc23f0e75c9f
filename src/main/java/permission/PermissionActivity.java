package permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * A window-less activity that asks the system for the permissions of the pending
 * PermissionRequest and hands the answer back to it.
 */
public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 4242;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = PermissionRequest.pending;
        PermissionRequest.pending = null;
        finish();
        if (request != null) {
            request.finish(this);
        }
    }
}
