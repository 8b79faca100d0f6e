/*
 * Groups of Android runtime permission names, passed to PermissionHelper.
 */
package app.nativelib;

import android.Manifest;

/**
 * The runtime permissions the screens ask for, in groups.
 */
public final class PermissionNames {
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionNames() {
    }
}
