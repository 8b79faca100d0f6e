package app.nativelib;

import java.io.File;

import dalvik.system.BaseDexClassLoader;

/**
 * The native libraries installed with the app, found and loaded the way the app's class loader
 * does it.
 */
public final class NativeLibraries {
    private NativeLibraries() {
    }

    /** The installed file of a library such as "ijkffmpeg", or null when the app has none. */
    public static File findLibrary(String libName) {
        // Asks the app's class loader, which knows the install directory of the native libraries.
        // With any other loader there is no path, and the answer is null.
        ClassLoader loader = NativeLibraries.class.getClassLoader();
        String path = loader instanceof BaseDexClassLoader ? ((BaseDexClassLoader) loader).findLibrary(libName) : null;
        return path == null ? null : new File(path);
    }

    public static void loadLibrary(String libName) {
        // Loads by short name, e.g. "ijkffmpeg", which the system maps to the platform's library
        // file name.
        System.loadLibrary(libName);
    }
}
