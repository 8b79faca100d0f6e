/*
 * Supplies the PluginApk used when the CPU reports x86, and finds and loads native libraries
 * directly through NativeLibraries. create builds one instance and returns it to every later
 * caller, ignoring the contexts those callers pass in.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.content.Context;

import app.nativelib.NativeLibraries;

import java.io.File;

public class PluginApkCpuX86 extends PluginApk {
    private static PluginApkCpuX86 mInstance = null;

    private PluginApkCpuX86(Context context) {
        super(context);
    }

    public static PluginApkCpuX86 create(Context context){
        if (mInstance != null) {
            return mInstance;
        }
        
        mInstance= new PluginApkCpuX86(context);
        return mInstance;
    }

    @Override
    public File findLibrary(String libName) {
        return NativeLibraries.findLibrary(libName);
    }

    @Override
    public void loadLibrary(String libraryName) {
        NativeLibraries.loadLibrary(libraryName);
    }

    @Override
    public boolean hasPlugin() {
        return false;
    }
    


}
