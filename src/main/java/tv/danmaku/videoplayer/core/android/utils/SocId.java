/*
 * Works out the SoC maker from CpuInfo's Hardware text once per process and caches the answer in a
 * static field.
 */
package tv.danmaku.videoplayer.core.android.utils;

import java.util.Locale;

/**
 * Which company made the device's SoC, from the "Hardware" line of /proc/cpuinfo (e.g. "Hisilicon
 * Kirin 970", "MT6765"). Read once, then kept.
 */
public class SocId {
    public enum VENDOR {
        Unknown, Hisilicon, MediaTek
    }

    private static VENDOR sVendor;

    /**
     * synchronized so that concurrent first calls parse the file only once. An unreadable file
     * counts as empty text, and even the Unknown answer is cached and never read again.
     */
    public static synchronized VENDOR getMySocVendor() {
        if (sVendor == null) {
            CpuInfo info = CpuInfo.parseCpuInfo();
            String hardware = info == null ? "" : info.mHardware.toLowerCase(Locale.US);
            if (hardware.contains("hisilicon") || hardware.contains("kirin")) {
                sVendor = VENDOR.Hisilicon;
            } else if (hardware.contains("mediatek") || hardware.matches("mt\\d.*")) {
                sVendor = VENDOR.MediaTek;
            } else {
                sVendor = VENDOR.Unknown;
            }
        }
        return sVendor;
    }
}
