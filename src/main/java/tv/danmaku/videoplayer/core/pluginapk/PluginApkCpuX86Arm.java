/*
 * Supplies the PluginApk chosen when CpuUtils detects x86 but CpuFeatures does not, and points
 * library lookup at the inherited APK helpers with the "x86" folder name. create keeps the first
 * instance for all later calls.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.annotation.SuppressLint;
import android.content.Context;

import app.nativelib.NativeLibraries;

public class PluginApkCpuX86Arm extends PluginApk {
    private static PluginApkCpuX86Arm mInstance = null;

    private PluginApkCpuX86Arm(Context context) {
        super(context);
    }

    public static PluginApkCpuX86Arm create(Context context){
        if (mInstance != null) {
            return mInstance;
        }
        
        mInstance= new PluginApkCpuX86Arm(context);
        return mInstance;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getLibrayAbsPath(String libraryName) {
        return getLibraryAbsPathFromAPK("x86", libraryName);
    }

    /**
     * Any Exception from the APK load falls back to NativeLibraries.loadLibrary with the same
     * library name.
     */
    @Override
    public void loadLibrary(String libraryName) {
        try {
            loadLibraryFromAPK("x86", libraryName);
        }
        catch (Exception e) {
            NativeLibraries.loadLibrary(libraryName);
        }
    }

    @Override
    public boolean hasPlugin() {
        return false;
    }

}
