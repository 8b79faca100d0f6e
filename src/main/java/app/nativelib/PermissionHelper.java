/*
 * Checks runtime permissions and requests the storage group through the support library.
 */
package app.nativelib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: whether they are granted, and the request for storage; its answer reaches
 * the activity's onRequestPermissionsResult with {@link #REQUEST_CODE}.
 */
public final class PermissionHelper {
    /**
     * The activity compares onRequestPermissionsResult's requestCode with this to recognise the
     * storage request.
     */
    public static final int REQUEST_CODE = 0x10;

    private PermissionHelper() {
    }

    /**
     * True only if every permission is granted; an empty array gives true.
     */
    public static boolean hasPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PermissionNames.STORAGE, REQUEST_CODE);
    }
}
