/*
 * Identifies the device maker by comparing Build.MANUFACTURER with fixed names, ignoring case.
 */
package tv.danmaku.videoplayer.core.android.utils;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {

    public static final String MANUF_MEIZU = "meizu";
    private static final String MANUF_OPPO = "oppo";

    /**
     * check whether current device is a meizu one
     */
    public static boolean isMeizuDevice() {
        String manuf = Build.MANUFACTURER;
        // A null or empty manufacturer never matches; otherwise both "MEIZU" and "Meizu" match.
        if (TextUtils.isEmpty(manuf)) {
            return false;
        }
        if (manuf.equalsIgnoreCase(MANUF_MEIZU)) {
            return true;
        }
        return false;
    }

    public static boolean isOppoDevice() {
        String deviceName = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.equalsIgnoreCase(MANUF_OPPO)) {
                return true;
            }
        }
        return false;
    }
}
