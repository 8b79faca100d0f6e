/*
 * Derives ABI names from the os.arch property through string tests and lists them ahead of
 * Build.SUPPORTED_ABIS.
 */
package app.nativelib;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What this process runs as: its architecture (as the VM reports it, e.g. "aarch64", "armv7l",
 * "x86_64") and so its ABI, and the ABIs the device supports. An ARM app on an x86 device runs as
 * ARM here.
 */
public final class CpuFeatures {
    private CpuFeatures() {
    }

    private static String arch() {
        // valueOf turns a missing property into the text "null", so the tests below never meet a
        // null.
        return String.valueOf(System.getProperty("os.arch"));
    }

    public static boolean isX86() {
        // For example i686 and x86_64 both contain 86; amd64 needs its own test.
        return arch().contains("86") || arch().equals("amd64");
    }

    public static boolean isArmv7a() {
        return arch().startsWith("armv7");
    }

    public static boolean is64Bit() {
        return arch().contains("64");
    }

    /** The process's own ABI first, then the device's (Build.SUPPORTED_ABIS). */
    public static String[] getAbis() {
        List<String> abis = new ArrayList<>();
        if (isX86()) {
            abis.add(is64Bit() ? "x86_64" : "x86");
        } else if (arch().startsWith("arm") || arch().equals("aarch64")) {
            // For example armv7l gives armeabi-v7a and aarch64 gives arm64-v8a; an unrecognised
            // architecture adds nothing, leaving only the device list.
            abis.add(is64Bit() ? "arm64-v8a" : isArmv7a() ? "armeabi-v7a" : "armeabi");
        }
        abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        return abis.toArray(new String[0]);
    }
}
