/*
 * Provides one shared PluginApk for ARMv7-A CPUs that never reports a plugin, so it relies on the
 * base class's lookup of installed libraries.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.content.Context;

/**
 * The native libraries for ARMv7-A CPUs (with VFPv3, and NEON where present): the ones installed with the app.
 */
public class PluginApkCpuArmv7a extends PluginApk {
    private static PluginApkCpuArmv7a mInstance = null;

    private PluginApkCpuArmv7a(Context context) {
        super(context);
    }

    /**
     * The first context is kept; later calls ignore their argument.
     */
    public static PluginApkCpuArmv7a create(Context context) {
        if (mInstance != null) {
            return mInstance;
        }

        mInstance = new PluginApkCpuArmv7a(context);
        return mInstance;
    }

    @Override
    public boolean hasPlugin() {
        // false means the libraries always come from the app's own install.
        return false;
    }
}
