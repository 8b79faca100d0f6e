/*
 * Classifies the device as low-end from its API level, its ABI list and, for ARMv7, parsed CPU
 * details.
 */
package tv.danmaku.videoplayer.core.android.utils;

import android.os.Build;

import app.nativelib.CpuFeatures;
import org.apache.commons.lang3.StringUtils;

public final class CpuIdHelper {

    /**
     * Whether the hardware is less powerful.
     */
    public static boolean isLowProfileHardware() {
        // Level 16 and below count as low-end without the CPU being examined.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        // ABIs are checked in the order getAbis returns them, and the first x86, x86_64, arm64-v8a
        // or armeabi-v7a entry decides. Other entries are skipped, and a list with none of these
        // ends in true.
        for (String abi : CpuFeatures.getAbis()) {
            if (StringUtils.equals(abi, BuildHelper.ABI_X86)
                    || StringUtils.equals(abi, BuildHelper.ABI_X86_64)
                    || StringUtils.equals(abi, BuildHelper.ABI_ARM64v8a)) {
                return false;
            } else if (StringUtils.equals(abi, BuildHelper.ABI_ARMv7a)) {
                // If the CPU info can't be parsed, the device is treated as capable; otherwise a
                // lack of NEON or any of the three named cores marks it low-end.
                final CpuInfo info = CpuInfo.parseCpuInfo();
                if (info == null) {
                    return false;
                }
                return (!info.supportNeon())
                        || info.isCortexA5()
                        || info.isCortexA8()
                        || info.isSnapdragon_S1();
            }
        }
        return true;
    }

}
