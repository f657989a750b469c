package permissions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.editor2.EditorBaseActivity;

/**
 * Activity that asks for runtime permissions and reports the outcome to a PermissionCallback.
 */
public class PermissionActivity extends EditorBaseActivity {

    private static final int REQUEST_PERMISSIONS = 100;
    private PermissionCallback callback;

    /** Reports granted at once when all are held; otherwise asks, and reports in the result. */
    public void checkPermissions(String[] permissions, PermissionCallback cb) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                callback = cb;
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        cb.onPermissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || callback == null) {
            return;
        }
        PermissionCallback cb = callback;
        callback = null;
        // A flag per permission records that it was asked before; the edits apply after the loop,
        // so the loop reads the earlier state. Denied with no rationale to show after an earlier
        // ask means the system will not ask again.
        SharedPreferences asked = getSharedPreferences("permissions_asked", MODE_PRIVATE);
        SharedPreferences.Editor edit = asked.edit();
        boolean granted = grantResults.length > 0;
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            edit.putBoolean(permissions[i], true);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            granted = false;
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                    && asked.getBoolean(permissions[i], false)) {
                forever = true;
            }
        }
        edit.apply();
        if (granted) {
            cb.onPermissionGranted();
        } else if (forever) {
            cb.onPermissionForeverDenied();
        } else {
            cb.onPermissionDenied();
        }
    }

    /** Opens this app's details screen in the system settings. */
    public void openAppSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }
}
