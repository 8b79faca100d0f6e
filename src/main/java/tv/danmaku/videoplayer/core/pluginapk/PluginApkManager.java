/*
 * Picks one PluginApk variant from CPU detection and sends library lookup and loading through it.
 * Every public call runs the detection again, but the variants' create methods return cached
 * instances, so repeated calls reuse the same object. The ffmpeg and stlport_shared helpers only
 * fix the library name passed to loadLibrary.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.content.Context;

import app.nativelib.CpuFeatures;

import java.io.File;

import tv.danmaku.android.log.BLog;
import tv.danmaku.videoplayer.core.android.utils.CpuInfo;
import tv.danmaku.videoplayer.core.android.utils.CpuUtils;

public class PluginApkManager {
    public static final String TAG = "tv.danmaku.videoplayer.core.pluginapk.PluginApkManager";

    public static final String ASSET_ARM = "plugins/arm.properties";
    public static final String ASSET_ARMV5 = "plugins/armv5.properties";
    public static final String ASSET_ARMV6 = "plugins/armv6.properties";
    public static final String ASSET_ARMV6_VFP = "plugins/armv6_vfp.properties";
    public static final String ASSET_TEGRA2 = "plugins/tegra2.properties";
    public static final String ASSET_X86 = "plugins/x86.properties";

    public static File findLibrary(Context context, String libName) {
        PluginApk pluginApk = getSuitablePackage(context);
        BLog.i(TAG, "findLibrary " + libName);
        return pluginApk.findLibrary(libName);
    }
    
    /**
     * Decision order: if CpuFeatures does not report x86 but CpuUtils does, the X86Arm variant is
     * used. If neither reports x86, an armv7a CPU gets the Armv7a variant and every other ARM CPU
     * gets PluginApkCpuArm, whatever the armv6 and VFP results are. If CpuFeatures reports x86,
     * the X86 variant is used.
     */
    public static final PluginApk getSuitablePackage(Context context) {
        try {
            // A failure here, like any other Exception during detection, lands in the catch and
            // yields the Armv7a variant.
            CpuInfo cpuInfo = CpuInfo.parseCpuInfo();
            boolean x86WithArm = false;
            if (!CpuFeatures.isX86()) {
                x86WithArm = CpuUtils.isX86();
                if (!x86WithArm) {
                    if (CpuFeatures.isArmv7a()) {
                        return PluginApkCpuArmv7a.create(context);
                    }
                    if (cpuInfo.hasArmv6()) {
                        if (cpuInfo.supportVfp()) {
                            return PluginApkCpuArm.create(context);
                        } else {
                            return PluginApkCpuArm.create(context);
                        }
                    } else {
                        return PluginApkCpuArm.create(context);
                    }
                }
            }
            if (x86WithArm) {
                return PluginApkCpuX86Arm.create(context);
            }
            return PluginApkCpuX86.create(context);
        } catch (Exception e) {
            return PluginApkCpuArmv7a.create(context);
        }
    }
    
    public static void loadLibrary(Context context, String libraryName) {
        PluginApk pluginApk = getSuitablePackage(context);
        BLog.i(TAG, "loadLibrary " + libraryName);
        pluginApk.loadLibrary(libraryName);
    }

    public static void loadLibrary_ffmpeg(Context context) {
        PluginApk pluginApk = getSuitablePackage(context);
        BLog.i(TAG, "loadLibrary ffmpeg");
        pluginApk.loadLibrary("ijkffmpeg");
    }
    
    public static void loadLibrary_stlport_shared(Context context) {
        PluginApk pluginApk = getSuitablePackage(context);
        BLog.i(TAG, "loadLibrary stlport_shared");
        pluginApk.loadLibrary("stlport_shared");
    }
}
