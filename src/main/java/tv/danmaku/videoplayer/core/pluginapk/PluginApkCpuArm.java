/*
 * Provides one shared PluginApk for older ARM CPUs that never reports a plugin, so it relies on
 * the base class's lookup of installed libraries.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.content.Context;

/**
 * The native libraries for older ARM CPUs (ARMv6 and ARMv5): the ones installed with the app.
 */
public class PluginApkCpuArm extends PluginApk {
    private static PluginApkCpuArm mInstance = null;

    private PluginApkCpuArm(Context context) {
        super(context);
    }

    /**
     * The first context is kept; later calls ignore their argument.
     */
    public static PluginApkCpuArm create(Context context) {
        if (mInstance != null) {
            return mInstance;
        }

        mInstance = new PluginApkCpuArm(context);
        return mInstance;
    }

    @Override
    public boolean hasPlugin() {
        // false means the libraries always come from the app's own install.
        return false;
    }
}
