/*
 * Locates and loads one ABI's native libraries, with subclasses deciding hasPlugin. By default a
 * library is loaded by name through System.loadLibrary. loadLibraryFromAPK instead extracts the
 * .so from the APK into a private directory on first use and loads it by absolute path.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The native libraries of one CPU kind. By default they are the ones installed with the app; a
 * kind whose libraries the system did not install takes them out of the APK (lib/<abi>/) into the
 * app's private "libs" directory.
 */
public abstract class PluginApk {
    protected final Context mContext;

    protected PluginApk(Context context) {
        // The application context is kept, so holding this object does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    /** Whether the libraries come from a separately installed plugin package. */
    public abstract boolean hasPlugin();

    public String getLibrayAbsPath(String libraryName) {
        // For the name foo this gives <nativeLibraryDir>/libfoo.so, the file the system installs
        // for the app.
        return mContext.getApplicationInfo().nativeLibraryDir + "/lib" + libraryName + ".so";
    }

    /** The library's file, or null when there is none. */
    public File findLibrary(String libraryName) {
        File file = new File(getLibrayAbsPath(libraryName));
        // Only an existing regular file counts, so a missing file or a directory gives null.
        return file.isFile() ? file : null;
    }

    public void loadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }

    protected String getLibraryAbsPathFromAPK(String abi, String libraryName) {
        return mContext.getDir("libs", Context.MODE_PRIVATE) + "/" + abi + "/lib" + libraryName + ".so";
    }

    /** Takes lib/<abi>/lib<name>.so out of the APK once, then loads it. */
    protected void loadLibraryFromAPK(String abi, String libraryName) throws IOException {
        File file = new File(getLibraryAbsPathFromAPK(abi, libraryName));
        // An already extracted file is reused as it is; extraction happens only when the file is
        // absent.
        if (!file.isFile()) {
            try (ZipFile apk = new ZipFile(mContext.getApplicationInfo().sourceDir)) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/lib" + libraryName + ".so");
                if (entry == null) {
                    throw new IOException("no lib/" + abi + "/lib" + libraryName + ".so in the APK");
                }
                // Creates the ABI subdirectory on the first extraction.
                file.getParentFile().mkdirs();
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // System.load needs the absolute path, unlike loadLibrary, which takes the bare name.
        System.load(file.getAbsolutePath());
    }
}
