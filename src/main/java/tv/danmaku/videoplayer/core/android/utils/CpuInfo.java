/*
 * Reads /proc/cpuinfo into a few fields and answers questions about the CPU from them.
 * parseCpuInfo opens the file and hands the reader to parse, which keeps the first value of each
 * per-core key. The has, support and is methods only compare those fields, in which a missing
 * number stays -1 and missing text stays empty.
 */
package tv.danmaku.videoplayer.core.android.utils;

import app.nativelib.ErrorReporter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * The lines of /proc/cpuinfo that tell which native build suits this CPU: the processor name, its
 * features, the ARM architecture, implementer and part, and the SoC ("Hardware").
 */
public class CpuInfo {
    private String mProcessor = "";
    /**
     * Kept padded with spaces so hasFeature matches whole words: in " vfp vfpv3 neon " a search
     * for " vfp " finds it, while one for " vfpv " finds nothing.
     */
    private String mFeatures = " ";
    /**
     * Package-private for SocId. Unlike the other fields, it takes the last Hardware line read.
     */
    String mHardware = "";
    private int mArchitecture = -1;
    private int mImplementer = -1;
    private int mPart = -1;

    /** Null when /proc/cpuinfo cannot be read. */
    public static CpuInfo parseCpuInfo() {
        // try-with-resources closes the file even when parse throws; a missing file also ends in
        // the catch.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            return parse(reader);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /** Lines are "key : value"; for a key given once per core the first core's value is kept. */
    static CpuInfo parse(BufferedReader reader) throws IOException {
        CpuInfo info = new CpuInfo();
        // Lines without a colon, such as the blank lines between cores, are skipped.
        for (String line; (line = reader.readLine()) != null; ) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if ((key.equals("Processor") || key.equals("model name")) && info.mProcessor.isEmpty()) {
                info.mProcessor = value;
            } else if ((key.equals("Features") || key.equals("flags")) && info.mFeatures.trim().isEmpty()) {
                // Lowercased so that checks ignore case; for example, "Features : VFP NEON"
                // becomes " vfp neon ".
                info.mFeatures = " " + value.toLowerCase(Locale.US) + " ";
            } else if (key.equals("Hardware")) {
                info.mHardware = value;
            } else if (key.equals("CPU architecture") && info.mArchitecture < 0) {
                // Some 64-bit kernels print AArch64 here. It becomes 8, so hasArmv6 holds.
                info.mArchitecture = number(value.replace("AArch64", "8"));
            } else if (key.equals("CPU implementer") && info.mImplementer < 0) {
                // Integer.decode accepts a hex value here; for example, "0x1f" gives 31.
                info.mImplementer = number(value);
            } else if (key.equals("CPU part") && info.mPart < 0) {
                info.mPart = number(value);
            }
        }
        return info;
    }

    /** Decimal, or hexadecimal after "0x"; -1 when it is neither. */
    private static int number(String value) {
        try {
            return Integer.decode(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private boolean hasFeature(String feature) {
        return mFeatures.contains(" " + feature + " ");
    }

    /** ARMv6 or later: old kernels name it only in the processor, e.g. "ARMv6-compatible processor rev 7 (v6l)". */
    public boolean hasArmv6() {
        return mArchitecture >= 6 || mProcessor.contains("(v6");
    }

    /** Floating point in hardware ("fp" on 64-bit ARM). */
    public boolean supportVfp() {
        return hasFeature("vfp") || hasFeature("fp");
    }

    /** NEON SIMD ("asimd" on 64-bit ARM). */
    public boolean supportNeon() {
        return hasFeature("neon") || hasFeature("asimd");
    }

    public boolean isCortexA5() {
        return mImplementer == CpuId.ArmCpuId.MAINID_IMPLEMENTER_ARM && mPart == CpuId.ArmCpuId.MAINID_PART_CORTEX_A5;
    }

    public boolean isCortexA8() {
        return mImplementer == CpuId.ArmCpuId.MAINID_IMPLEMENTER_ARM && mPart == CpuId.ArmCpuId.MAINID_PART_CORTEX_A8;
    }

    /** The first Snapdragons: QSD8x50 (Scorpion) and MSM7x25/7x27 with their "A" parts (Cortex-A5). */
    public boolean isSnapdragon_S1() {
        // Spaces and case are removed before the match, which may hit anywhere in the text; for
        // example, "Qualcomm MSM 7227" becomes "qualcommmsm7227" and matches msm7[x26]2[57].
        return mHardware.toLowerCase(Locale.US).replace(" ", "").matches(".*(qsd8[x26]50|msm7[x26]2[57]).*");
    }
}
