package permissions;

/**
 * Outcome of PermissionActivity.checkPermissions.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();

    /** Denied with "don't ask again": only the settings screen can grant it now. */
    void onPermissionForeverDenied();
}
