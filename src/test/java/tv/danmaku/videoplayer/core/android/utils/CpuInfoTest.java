/*
 * Feeds CpuInfo.parse sample cpuinfo texts and checks the features and core models it derives,
 * then checks the ABI and auxiliary-vector values of the machine running the test. The samples
 * cover an ARMv7 with NEON, an ARMv7 from implementer 0x51, an ARMv6 without VFP, and an ARMv8
 * whose fp and asimd flags count as VFP and NEON. The machine checks expect an x86_64 or arm64-v8a
 * host that is not low-profile hardware.
 */
package tv.danmaku.videoplayer.core.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.nativelib.CpuFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class CpuInfoTest {
    private static CpuInfo parse(String text) throws Exception {
        // Wraps the text in a BufferedReader, so the samples take the same reader path as a real
        // file.
        return CpuInfo.parse(new BufferedReader(new StringReader(text)));
    }

    @Test
    public void theCpuIsTakenFromCpuinfoAndTheMachinesAbi() throws Exception {
        CpuInfo a8 = parse("Processor\t: ARMv7 Processor rev 2 (v7l)\nFeatures\t: swp half thumb fastmult vfp edsp neon vfpv3\n"
                + "CPU implementer\t: 0x41\nCPU architecture: 7\nCPU part\t: 0xc08\nHardware\t: herring\n");
        assertTrue(a8.hasArmv6() && a8.supportVfp() && a8.supportNeon() && a8.isCortexA8());
        assertFalse(a8.isCortexA5() || a8.isSnapdragon_S1());
        CpuInfo s1 = parse("Processor\t: ARMv7 Processor rev 1 (v7l)\nFeatures\t: swp half thumb fastmult vfp edsp neon vfpv3\n"
                + "CPU implementer\t: 0x51\nCPU part\t: 0x00f\nHardware\t: QCT QSD8250 SURF\n");
        assertTrue(s1.isSnapdragon_S1());
        CpuInfo v6 = parse("Processor\t: ARMv6-compatible processor rev 5 (v6l)\nFeatures\t: swp half thumb fastmult edsp java\n");
        assertTrue(v6.hasArmv6());
        assertFalse(v6.supportVfp() || v6.supportNeon());
        CpuInfo arm64 = parse("processor\t: 0\nFeatures\t: fp asimd evtstrm aes crc32\nCPU implementer\t: 0x41\n"
                + "CPU architecture: 8\nCPU part\t: 0xd08\n");
        assertTrue(arm64.hasArmv6() && arm64.supportVfp() && arm64.supportNeon());
        // The raw id 0x511F04D0 must map to the name shown.
        assertEquals("Qualcomm KraitV2", new CpuId.ArmCpuId(0x511F04D0).toString());

        // The first ABI depends on the host: x86_64 on x86, otherwise arm64-v8a.
        String abi = CpuFeatures.getAbis()[0];
        assertEquals(CpuFeatures.isX86() ? "x86_64" : "arm64-v8a", abi);
        // The test machine must not count as low-profile hardware.
        assertFalse(CpuIdHelper.isLowProfileHardware());
    }

    /**
     * Reads AT_HWCAP from the running process; a non-zero value shows that real capability bits
     * came back.
     */
    @Test
    public void theHardwareCapabilitiesAreReadFromTheProcesssAuxv() {
        // every x86-64 and arm64 CPU reports some (e.g. fpu, fp)
        assertNotEquals(0, CpuId.GenericCpuId.getAuxvValue(CpuId.GenericCpuId.AT_HWCAP));
    }
}
