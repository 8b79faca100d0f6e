/*
 * Singleton through which the native player loads and locates its libraries via the plugin APK
 * manager, using the application context captured when the instance is first created.
 */
package tv.danmaku.videoplayer.core.media.ijk;

import android.content.Context;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.videoplayer.core.pluginapk.PluginApkManager;

public class IjkPluginLibLoader implements IjkLibLoader {
    private static IjkPluginLibLoader sInstance = null;
    private Context mAppContext;

    private IjkPluginLibLoader(Context context) {
        this.mAppContext = context.getApplicationContext();
    }

    /**
     * The first call with a non-null context creates the instance and later context arguments are
     * ignored; a null context before creation returns null.
     */
    public static IjkPluginLibLoader getInstance(Context context) {
        synchronized (IjkPluginLibLoader.class) {
            if (sInstance == null && context != null) {
                sInstance = new IjkPluginLibLoader(context);
            }
            return sInstance;
        }
    }

    @Override
    public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
        PluginApkManager.loadLibrary(this.mAppContext, libName);
    }

    @Override
    public File findLibrary(String libName) {
        return PluginApkManager.findLibrary(this.mAppContext, libName);
    }
}
