/*
 * Identifies the device's processor from files the kernel and system expose. getMyCpuArch reads
 * the machine field of the system libc ELF header and caches the result. getMyCpuId turns
 * /proc/cpuinfo fields into a packed main-ID word wrapped by ArmCpuId, whose static helpers split
 * that word into implementer, variant, architecture, part and revision. GenericCpuId reads values
 * from /proc/self/auxv and /sys (feature bits, maximum clock, core count) and caches the last two
 * behind a class lock. init scans codec names on a pool thread and publishes them to a volatile
 * list, which isEMUI and isMediaTek search by substring, querying MediaCodecList themselves until
 * that list exists.
 */
package tv.danmaku.videoplayer.core.android.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.nativelib.CpuFeatures;
import app.nativelib.ErrorReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

public class CpuId {
    /**
     * Chip identifiers that toCpuId can return; the ArmCpuId mapping only ever yields Unknown,
     * MSM_CPU_8X60, MSM_CPU_8960, MSM_CPU_8930, MSM_CPU_8064 or MSM_CPU_8974.
     */
    public enum ID {
        Unknown,
        MSM_CPU_7X01,
        MSM_CPU_7X25,
        MSM_CPU_7X27,
        MSM_CPU_8X50,
        MSM_CPU_8X50A,
        MSM_CPU_7X30,
        MSM_CPU_8X55,
        MSM_CPU_8X60,
        MSM_CPU_8960,
        MSM_CPU_8960AB,
        MSM_CPU_7X27A,
        FSM_CPU_9XXX,
        MSM_CPU_7X25A,
        MSM_CPU_7X25AA,
        MSM_CPU_7X25AB,
        MSM_CPU_8064,
        MSM_CPU_8064AB,
        MSM_CPU_8064AA,
        MSM_CPU_8930,
        MSM_CPU_8930AA,
        MSM_CPU_8930AB,
        MSM_CPU_7X27AA,
        MSM_CPU_9615,
        MSM_CPU_8974,
        MSM_CPU_8974PRO_AA,
        MSM_CPU_8974PRO_AB,
        MSM_CPU_8974PRO_AC,
        MSM_CPU_8627,
        MSM_CPU_8625,
        MSM_CPU_9625,
        MSM_CPU_8092,
        MSM_CPU_8226,
        MSM_CPU_8610,
        MSM_CPU_8625Q,
        MSM_CPU_8084,
        MSM_CPU_KRYPTON,
        FSM_CPU_9900,
        MSM_CPU_SAMARIUM,
    }

    /**
     * Architectures decoded from the ELF machine field; Unknown also means undecided, since
     * getMyCpuArch reads again while the cached value is still Unknown.
     */
    public enum ARCH {
        Unknown, ARM, X86, MIPS, ARM64, X86_64,
    };

    /**
     * Cache for getMyCpuArch, touched only under the CpuId.class lock; it stays Unknown when libc
     * can't be read or its machine value matches no case.
     */
    private static ARCH sArch = ARCH.Unknown;

    /**
     * Runs the codec scan on the AsyncTask pool so the caller is not blocked. The list is published
     * once complete; until then isMediaCodecListContains queries MediaCodecList itself.
     */
    public static void init() {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Codec names are gathered only on API 16 and later; below that sCodecNameList
                // stays null and the vendor checks ask SocId instead.
                if (Build.VERSION.SDK_INT >= 16) {
                    List<String> names = new ArrayList<>();
                    int count = MediaCodecList.getCodecCount();
                    for (int i = 0; i < count; ++i) {
                        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                        String name = info.getName();
                        names.add(name);
                    }
                    // The list is filled locally and assigned to the volatile field only after the
                    // loop, so readers see either null or the complete list, never a partial one.
                    sCodecNameList = names;
                }
                // SocId.getMySocVendor is also invoked on the pool thread after the codec scan;
                // its return value is discarded.
                SocId.getMySocVendor();
            }
        });

    }

    /**
     * The body runs under the CpuId.class lock, so a known result returns at once and concurrent
     * first calls take turns reading the file.
     */
    public static ARCH getMyCpuArch() {
        synchronized (CpuId.class) {
            if (sArch != ARCH.Unknown) {
                return sArch;
            }
            boolean is64Bit = CpuFeatures.is64Bit();

            File file = null;
            int val;
            // A 64-bit process tries lib64/libc.so first and falls back to lib/libc.so when that
            // is unreadable; a 32-bit process goes straight to lib/libc.so.
            if (is64Bit) {
                file = new File(Environment.getRootDirectory(), "lib64/libc.so");
                if (!file.canRead()) {
                    file = null;
                }
            }
            if (file == null) {
                file = new File(Environment.getRootDirectory(), "lib/libc.so");
            }
            // val stays 0 when the file can't be read or the read fails, and 0 matches no case
            // below, leaving sArch Unknown.
            val = 0;
            if (file.canRead()) {
                RandomAccessFile rand = null;
                try {
                    rand = new RandomAccessFile(file, "r");
                    // e_machine field of the ELF header
                    rand.seek(18);
                    byte data[] = new byte[2];
                    rand.readFully(data);
                    // The two bytes are combined little-endian: bytes 0xB7, 0x00 give 183,
                    // EM_AARCH64; bytes 0x28, 0x00 give 40, EM_ARM.
                    val = ((data[1] & 0xFF) << 8) | (data[0] & 0xFF);
                } catch (FileNotFoundException e) {
                    ErrorReporter.report(e);
                } catch (IOException e) {
                    ErrorReporter.report(e);
                } finally {
                    if (rand != null) {
                        try {
                            rand.close();
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                        }
                    }
                }
            }

            // A value matching no EM_ constant leaves sArch Unknown, so the next call reopens the
            // file instead of returning a cached answer.
            switch (val) {
                case EM_ARM:
                    sArch = ARCH.ARM;
                    break;
                case EM_AARCH64:
                    sArch = ARCH.ARM64;
                    break;
                case EM_386:
                    sArch = ARCH.X86;
                    break;
                case EM_X86_64:
                    sArch = ARCH.X86_64;
                    break;
                case EM_MIPS:
                    sArch = ARCH.MIPS;
                    break;
            }

            return sArch;
        }
    }

    public static class X86CpuId {

    }

    public static class MipsCpuId {

    }

    /**
     * Wraps a packed main-ID word as built by getMyCpuIdArm: implementer in bits 31-24, variant in
     * 23-20, architecture in 19-16, part in 15-4, revision in 3-0. Static helpers work on any such
     * word; the instance methods apply them to mId.
     */
    @SuppressLint("UseSparseArrays")
    public static class ArmCpuId extends GenericCpuId {
        public static final int MAINID_IMPLEMENTER_ARM = 0x41;// ('A')
        public static final int MAINID_IMPLEMENTER_QUALCOMM = 0x51;// ('Q')
        public static final int MAINID_IMPLEMENTER_MARVELL = 0x56;// ('V')
        public static final int MAINID_IMPLEMENTER_INTEL = 0x69;// ('i')

        public static final int MAINID_PART_CORTEX_M0 = 0xC20;
        public static final int MAINID_PART_CORTEX_M1 = 0xC21;
        public static final int MAINID_PART_CORTEX_M3 = 0xC23;
        public static final int MAINID_PART_CORTEX_M4 = 0xC24;
        public static final int MAINID_PART_CORTEX_R4 = 0xC14;
        public static final int MAINID_PART_CORTEX_R5 = 0xC15;
        public static final int MAINID_PART_CORTEX_A5 = 0xC05;
        public static final int MAINID_PART_CORTEX_A7 = 0xC07;
        public static final int MAINID_PART_CORTEX_A8 = 0xC08;
        public static final int MAINID_PART_CORTEX_A9 = 0xC09;
        public static final int MAINID_PART_ARM1136J_S = 0xB36;
        public static final int MAINID_PART_ARM1156T2_S = 0xB56;
        public static final int MAINID_PART_ARM1176JZ_S = 0xB76;
        public static final int MAINID_PART_CORTEX_A15 = 0xC0F;
        public static final int MAINID_PART_CORTEX_A53 = 0xD03;
        public static final int MAINID_PART_CORTEX_A57 = 0xD07;
        /**
         * Bit 12 of the AT_HWCAP auxv value, tested by hasNEON; 1 << 12 is 4096.
         */
        private static final int HWCAP_NEON = 1 << 12;

        /**
         * Part-name tables for partToString; the static block creates them empty, and any part
         * absent from them prints as "?".
         */
        protected static Map<Integer, String> sArmPartName;
        protected static Map<Integer, String> sQualcommPartName;
        static {
            if (sArmPartName == null) {
                sArmPartName = new HashMap<>();
            }
            if (sQualcommPartName == null) {
                sQualcommPartName = new HashMap<>();
            }
        }
        /**
         * Packed main-ID word; -1 when getMyCpuIdArm could not read every required field, which
         * decodes to implementer 0xFF and so matches none of the implementer constants.
         */
        protected int mId;
        /**
         * Built by toString on its first call and returned as-is afterwards.
         */
        protected String mIdStr;

        public ArmCpuId(int id) {
            mId = id;
        }

        /**
         * Masks part bits 11-6, so any part from 0x040 to 0x07F passes; 0x04D & 0xFC0 = 0x040 and
         * 0x06F & 0xFC0 = 0x040, so the V1 and V2 parts both count.
         */
        public static boolean isKrait(int mId) {
            return getImplementer(mId) == MAINID_IMPLEMENTER_QUALCOMM
                    && ((getPart(mId) & 0xFC0) == 0x040);
        }

        public static boolean isKraitV1(int mId) {
            return getImplementer(mId) == MAINID_IMPLEMENTER_QUALCOMM
                    && getVariant(mId) == 0
                    && getPart(mId) == 0x04D
                    && getRevision(mId) >= 0
                    && getRevision(mId) <= 2;
        }

        /**
         * Two accepted combinations: variant 0 with part 0x06F and revision 0-2, or variant 1 with
         * part 0x04D and revision 0-4. For example 0x511004D3 decodes to variant 1, part 0x04D,
         * revision 3 and matches.
         */
        public static boolean isKraitV2(int mId) {
            return getImplementer(mId) == MAINID_IMPLEMENTER_QUALCOMM
                    && ((getVariant(mId) == 0
                            && getPart(mId) == 0x06F
                            && getRevision(mId) >= 0
                            && getRevision(mId) <= 2)
                            || (getVariant(mId) == 1
                                    && getPart(mId) == 0x04D
                                    && getRevision(mId) >= 0 && getRevision(mId) <= 4));
        }

        /**
         * Three accepted combinations: variant 2, part 0x04D, revision 0; variant 1, part 0x06F,
         * revision 0-1; variant 0, part 0x5D0, revision 0. None of them overlaps a V1 or V2
         * combination.
         */
        public static boolean isKraitV3(int mId) {
            return getImplementer(mId) == MAINID_IMPLEMENTER_QUALCOMM
                    && ((getVariant(mId) == 2
                            && getPart(mId) == 0x04D
                            && getRevision(mId) == 0)
                            || (getVariant(mId) == 1 && getPart(mId) == 0x06F
                            && getRevision(mId) >= 0 && getRevision(mId) <= 1)
                            || (getVariant(mId) == 0
                                    && getPart(mId) == 0x5D0 && getRevision(mId) == 0));
        }

        /**
         * Answers from the libc machine field read by getMyCpuArch, not from the main-ID word.
         */
        public static boolean hasArm64() {
            return CpuId.getMyCpuArch() == ARCH.ARM64;
        }

        /**
         * getAuxvValue returns 0 on any failure, so an unreadable auxv file reports no NEON.
         */
        public static boolean hasNEON() {
            return (getAuxvValue(GenericCpuId.AT_HWCAP) & HWCAP_NEON) == HWCAP_NEON;
        }

        /**
         * Any core from the MAINID_IMPLEMENTER_QUALCOMM implementer qualifies once at least two
         * cores are present; getCoreCount returns -1 on failure, which fails the test.
         */
        public static boolean isQSD8x60OrLater(int mId) {
            return getImplementer(mId) == MAINID_IMPLEMENTER_QUALCOMM
                    && getCoreCount() >= 2;
        }

        /**
         * Codes without a case print as their character, e.g. 0x4E gives "Unknown(N)".
         */
        public static String implementerToString(int id) {
            switch (id) {
                case MAINID_IMPLEMENTER_ARM:
                    return "ARM";
                case MAINID_IMPLEMENTER_QUALCOMM:
                    return "Qualcomm";
                case MAINID_IMPLEMENTER_MARVELL:
                    return "Marvell";
                case MAINID_IMPLEMENTER_INTEL:
                    return "Intel";
                default:
                    return "Unknown(" + (char) id + ")";
            }
        }

        /**
         * Only MAINID_IMPLEMENTER_QUALCOMM selects sQualcommPartName; every other implementer,
         * known or not, looks up sArmPartName.
         */
        public static String partToString(int implementer, int part) {
            if (implementer == MAINID_IMPLEMENTER_QUALCOMM) {
                return intToString(sQualcommPartName, part);
            }
            return intToString(sArmPartName, part);
        }

        /**
         * Returns "?" both when the key is absent and when it maps to null, so callers never get
         * null.
         */
        public static String intToString(Map<Integer, String> map, int value) {
            String r = "?";
            if (map.containsKey(value)) {
                r = map.get(value);
                if (r == null) {
                    r = "?";
                }
            }
            return r;
        }

        /**
         * The unsigned shift keeps implementer codes of 0x80 and above, which make the packed int
         * negative, in the range 0-255 instead of sign-extending them.
         */
        public static int getImplementer(int id) {
            return (id & 0xFF000000) >>> 24;
        }

        /**
         * The mask clears the sign bit before shifting, so the signed shift is exact; for
         * 0x511704D0 this returns 7.
         */
        public static int getArchitecture(int id) {
            return (id & 0x000F0000) >> 16;
        }

        public static int getVariant(int id) {
            return (id & 0x00F00000) >> 20;
        }

        /**
         * Twelve bits: for 0x511704D0, 0x04D0 >> 4 gives part 0x04D.
         */
        public static int getPart(int id) {
            return (id & 0x0000FFF0) >> 4;
        }

        public static int getRevision(int id) {
            return (id & 0x0000000F);
        }

        /**
         * Maps the architecture nibble as stored in the word; any other value prints in hex, e.g.
         * 14 gives "Unknown(e)".
         */
        public static String architectureToString(int id) {
            switch (id) {
                case 7:
                    return "ARMv6";
                case 12:
                    return "ARMv6-M";
                case 15:
                    return "ARMv7";
            }
            return "Unknown(" + String.format("%x", id) + ")";
        }
        /**
         * Only words from MAINID_IMPLEMENTER_QUALCOMM can map to a chip; each branch needs an
         * exact variant and part and a revision range, and everything else yields Unknown.
         * Example: 0x511704D0 has variant 1, part 0x4D, revision 0 and returns MSM_CPU_8960.
         */
        @Override
        public ID toCpuId() {
            int impl = getImplementer(mId);
            int vari = getVariant(mId);
            int part = getPart(mId);
            int rev = getRevision(mId);

            if (impl == MAINID_IMPLEMENTER_QUALCOMM) {
                if (vari == 0 && part == 0x2D
                        && (rev == 0 || rev == 2 || rev == 4)) {
                    return ID.MSM_CPU_8X60;
                } else if (vari == 0 && part == 0x4D && rev >= 0
                        && rev <= 2) {
                    return ID.MSM_CPU_8960;
                } else if (vari == 1 && part == 0x4D && rev == 0) {
                    return ID.MSM_CPU_8960;
                } else if (vari == 2 && part == 0x4D && rev == 0) {
                    return ID.MSM_CPU_8960;
                } else if (vari == 4 && part == 0x4D && rev == 1) {
                    return ID.MSM_CPU_8930;
                } else if (vari == 0 && part == 0x6F && rev == 0) {
                    return ID.MSM_CPU_8064;
                } else if (vari == 1 && part == 0x6F && rev >= 0
                        && rev <= 1) {
                    return ID.MSM_CPU_8974;
                } else if (vari == 2 && part == 0x6F && rev == 0) {
                    return ID.MSM_CPU_8974;
                }
            }

            return ID.Unknown;
        }

        public boolean isKrait() {
            return isKrait(mId);
        }

        public boolean isKraitV1() {
            return isKraitV1(mId);
        }

        public boolean isKraitV2() {
            return isKraitV2(mId);
        }

        public boolean isKraitV3() {
            return isKraitV3(mId);
        }

        public boolean isQSD8x60OrLater() {
            return isQSD8x60OrLater(mId);
        }

        public int getImplementer() {
            return getImplementer(mId);
        }

        public int getArchitecture() {
            return getArchitecture(mId);
        }

        public int getVariant() {
            return getVariant(mId);
        }

        public int getPart() {
            return getPart(mId);
        }

        public int getRevision() {
            return getRevision(mId);
        }

        @Override
        public String toString() {
            // Text is the implementer name and a space, then for MAINID_IMPLEMENTER_ARM the part
            // name and r<variant>p<revision>, e.g. variant 0, revision 1 with no mapped part gives
            // "ARM ? r0p1"; for MAINID_IMPLEMENTER_QUALCOMM a Krait label; for other implementers
            // nothing follows the space.
            if (mIdStr == null) {
                int impl = getImplementer(mId);
                int vari = getVariant(mId);
                int part = getPart(mId);
                int rev = getRevision(mId);

                StringBuffer buffer = new StringBuffer();
                buffer.append(implementerToString(impl)).append(' ');
                if (impl == MAINID_IMPLEMENTER_ARM) {
                    buffer.append(partToString(impl, part)).append(' ');
                    buffer.append('r').append(vari).append('p').append(rev);
                } else if (impl == MAINID_IMPLEMENTER_QUALCOMM) {
                    // V1, V2 and V3 accept disjoint sets, but the plain isKrait test also accepts
                    // parts 0x04D and 0x06F, so it must stay after the versioned checks or those
                    // cores would print as plain Krait.
                    if (isKraitV3(mId)) {
                        buffer.append("KraitV3");
                    } else if (isKraitV2(mId)) {
                        buffer.append("KraitV2");
                    } else if (isKraitV1(mId)) {
                        buffer.append("KraitV1");
                    } else if (isKrait(mId)) {
                        buffer.append("Krait");
                    } else {
                        buffer.append("Unknown");
                    }
                }
                mIdStr = buffer.toString();
            }
            return mIdStr;
        }
    }

    /**
     * ELF e_machine values compared with the two bytes read from libc at offset 18.
     */
    private static final int EM_386 = 3;
    private static final int EM_ARM = 40;
    private static final int EM_X86_64 = 62;
    private static final int EM_MIPS = 8;
    private static final int EM_AARCH64 = 183;

    /**
     * Written once by the init task; volatile so a reader on another thread sees the complete
     * list. Null means the scan hasn't finished, hasn't run, or the API level is below 16.
     */
    private static volatile List<String> sCodecNameList;
    /**
     * Per-key answers for isMediaCodecListContains; a cached key is answered from here even after
     * sCodecNameList is published.
     */
    private static HashMap<String, Boolean> sCodecNameKeyList;

    /**
     * Codec names are lowered with Locale.US before the contains check, so only an all-lower-case
     * key can match. A hit is always cached; a miss is cached only when found by querying
     * MediaCodecList, while a miss against the published list is searched again on each call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean isMediaCodecListContains(String key) {

        if (sCodecNameKeyList == null) {
            sCodecNameKeyList = new HashMap<>();
        }

        if (sCodecNameKeyList.containsKey(key)) {
            Boolean rp = sCodecNameKeyList.get(key);
            return rp != null ? rp.booleanValue() : false;
        } else {
            // Once init has published the list, the search uses it instead of calling
            // MediaCodecList.
            if (sCodecNameList != null) {
                for (String name : sCodecNameList) {
                    if (name != null && name.toLowerCase(Locale.US).contains(key)) {
                        sCodecNameKeyList.put(key, true);
                        return true;
                    }
                }

                return false;
            }

            // Until then, codecs are enumerated here on the caller's thread.
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; ++i) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                String name = info.getName();
                if (name != null && name.toLowerCase(Locale.US).contains(key)) {
                    sCodecNameKeyList.put(key, true);
                    return true;
                }
            }
            sCodecNameKeyList.put(key, false);
        }

        return false;
    }

    /**
     * Base for per-architecture identifiers; core count and maximum frequency are cached behind
     * the GenericCpuId.class lock, while getAuxvValue rereads the file on each call.
     */
    public abstract static class GenericCpuId {
        /**
         * Keys of auxiliary-vector entries, passed to getAuxvValue.
         */
        public static final int AT_HWCAP = 16;
        public static final int AT_HWCAP2 = 26;
        public static final int AT_BASE_PLATFORM = 24;
        /**
         * -1 means not yet known; any value <= 0 makes the getter read again on its next call.
         */
        private static int sCoreCount = -1;
        private static long sMaxFreq = -1;

        /**
         * Reads /proc/self/auxv in records of a key and a value, each a word of the process (32 or
         * 64 bits) in native byte order. It returns 0 when the key is not found, the file cannot be
         * read, or a short read ends the loop.
         */
        public static int getAuxvValue(int key) {
            final boolean is64Bit = CpuFeatures.is64Bit();
            byte b[] = new byte[is64Bit ? 16 : 8];
            ByteBuffer buffer = ByteBuffer.wrap(b);
            buffer.order(ByteOrder.nativeOrder());
            RandomAccessFile rand = null;
            try {
                rand = new RandomAccessFile("/proc/self/auxv", "r");
                // Each pass refills b from the file's current position and clear() rewinds the
                // buffer to offset 0, so the first get reads the record's key and the second its
                // value.
                while (rand.read(b) >= b.length) {
                    buffer.clear();
                    long k = is64Bit ? buffer.getLong() : buffer.getInt();
                    if (key == k) {
                        // The value is narrowed to int, so a 64-bit process gets only its low 32
                        // bits; bit 12, tested for NEON, lies within them.
                        return (int) (is64Bit ? buffer.getLong() : buffer.getInt());
                    }
                }
            } catch (IOException e) {
                ErrorReporter.report(e);
            } finally {
                if (rand != null) {
                    try {
                        rand.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
            return 0;
        }

        /**
         * Scans cpu0, cpu1 and on until the first missing cpufreq file and keeps the largest
         * cpuinfo_max_freq seen. The result is cached only when positive, so if no file parses, -1
         * is returned and the scan repeats next time.
         */
        public static long getMaxFreq() {
            synchronized (GenericCpuId.class) {
                if (sMaxFreq <= 0) {
                    for (int i = 0; true; ++i) {
                        File file = new File("/sys/devices/system/cpu/cpu" + i
                                + "/cpufreq/cpuinfo_max_freq");
                        if (file.exists()) {
                            byte b[] = new byte[32];
                            RandomAccessFile rand = null;
                            try {
                                rand = new RandomAccessFile(file, "r");
                                int size = rand.read(b);
                                if (size > 0) {
                                    // At most 32 bytes are read and trimmed, e.g. "1512000\n"
                                    // becomes 1512000; text that doesn't parse as an int is
                                    // reported and that core is skipped.
                                    String str = new String(b, 0, size, Charset.defaultCharset()).trim();
                                    try {
                                        long f = Integer.parseInt(str);
                                        if (f > sMaxFreq) {
                                            sMaxFreq = f;
                                        }
                                    } catch (NumberFormatException e) {
                                        ErrorReporter.report(e);
                                    }
                                }
                            } catch (IOException e) {
                                ErrorReporter.report(e);
                            } finally {
                                if (rand != null) {
                                    try {
                                        rand.close();
                                    } catch (IOException e) {
                                        ErrorReporter.report(e);
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                return sMaxFreq;
            }
        }

        /**
         * Returns one more than the highest index in the present-CPU range; a failed or unparsable
         * read returns -1 now and is retried on the next call.
         */
        public static int getCoreCount() {
            synchronized (GenericCpuId.class) {
                if (sCoreCount <= 0) {
                    byte b[] = new byte[32];
                    RandomAccessFile rand = null;
                    try {
                        rand = new RandomAccessFile("/sys/devices/system/cpu/present",
                                "r");

                        int size = rand.read(b);
                        if (size > 0) {
                            String str = new String(b, 0, size, Charset.defaultCharset()).trim();
                            // Keeps the text after the first dash: "0-7" becomes "7" and gives 8
                            // cores, and a lone "0" has no dash and gives 1. A list such as
                            // "0-3,5" leaves "3,5", which fails to parse and is reported.
                            int dashIndex = str.indexOf("-");
                            if (dashIndex != -1) {
                                str = str.substring(dashIndex + 1);
                            }

                            try {
                                int maxIndex = Integer.parseInt(str);
                                sCoreCount = 1 + maxIndex;
                            } catch (NumberFormatException e) {
                                ErrorReporter.report(e);
                            }
                        }
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    } finally {
                        if (rand != null) {
                            try {
                                rand.close();
                            } catch (IOException e) {
                                ErrorReporter.report(e);
                            }
                        }
                    }
                }
                return sCoreCount;
            }
        }

        /**
         * Maps the identifier to an ID constant; ArmCpuId's mapping is shown above.
         */
        abstract ID toCpuId();
    }

    /**
     * Builds the packed main-ID word from the labelled lines of /proc/cpuinfo; when a label
     * appears more than once, the last line wins. Returns -1 unless implementer, variant, part and
     * revision were all parsed.
     */
    public static int getMyCpuIdArm() {
        int implementer = -1;
        int variant = -1;
        int architecture = -1;
        int part = -1;
        int revision = -1;

        FileInputStream cpuinfo = null;
        BufferedReader reader = null;
        try {
            cpuinfo = new FileInputStream("/proc/cpuinfo");
            reader = new BufferedReader(new InputStreamReader(cpuinfo,
                    Charset.defaultCharset()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Hex fields go through parse with radix 16 and decimal ones with radix 10, e.g.
                // "CPU part : 0xc09" yields 0xC09.
                if (line.startsWith("CPU implementer")) {
                    implementer = parse(line, 16);
                } else if (line.startsWith("CPU variant")) {
                    variant = parse(line, 16);
                } else if (line.startsWith("CPU architecture")) {
                    architecture = parse(line, 10);
                } else if (line.startsWith("CPU part")) {
                    part = parse(line, 16);
                } else if (line.startsWith("CPU revision")) {
                    revision = parse(line, 10);
                }
            }
        } catch (IOException e) {
            ErrorReporter.report(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
            if (cpuinfo != null) {
                try {
                    cpuinfo.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }

        // Architecture isn't required: if it is missing or unparsable its -1 is masked to 15,
        // which architectureToString names "ARMv7". Example: implementer 0x51, variant 1,
        // architecture 7, part 0x04D, revision 0 pack to 0x511704D0.
        if (implementer != -1 && variant != -1 && part != -1 && revision != -1) {
            return implementer << 24 | (variant << 20) | (part << 4)
                    | (architecture & 0x0000000F) << 16 | revision;
        }
        return -1;
    }

    /**
     * Only ARM yields an object, built from getMyCpuIdArm; every other architecture, and Unknown,
     * returns null, so callers must check. A cpuinfo read that misses a field still gives an
     * ArmCpuId wrapping -1.
     */
    public static GenericCpuId getMyCpuId() {
        ARCH arch = getMyCpuArch();

        switch (arch) {
            case ARM:
                return new ArmCpuId(getMyCpuIdArm());
            case ARM64:
                return null;
            case X86:
                return null;
            case X86_64:
                return null;
            case MIPS:
                return null;
        }

        return null;
    }

    /**
     * From API 16 it searches codec names for "omx.k3." or "omx.img.", possibly enumerating codecs
     * on the caller's thread if init hasn't published its list; below API 16 it compares the
     * vendor reported by SocId.
     */
    public static boolean isEMUI() {
        if (Build.VERSION.SDK_INT >= 16) {
            return isMediaCodecListContains("omx.k3.") || isMediaCodecListContains("omx.img.");
        } else {
            return SocId.getMySocVendor() == SocId.VENDOR.Hisilicon;
        }
    }

    /**
     * Same pattern as isEMUI, with the ".mtk." substring.
     */
    public static boolean isMediaTek() {
        if (Build.VERSION.SDK_INT >= 16) {
            return isMediaCodecListContains(".mtk.");
        } else {
            return SocId.getMySocVendor() == SocId.VENDOR.MediaTek;
        }
    }

    /**
     * True for either x86 width; Unknown counts as not x86.
     */
    public static boolean isX86() {
        ARCH arch = CpuId.getMyCpuArch();
        return ARCH.X86 == arch || ARCH.X86_64 == arch;
    }

    /**
     * Takes the trimmed text after the first colon; for radix 16 a value containing "x" loses its
     * first two characters, so "0x51" becomes "51" and parses to 81. Returns -1 when there is no
     * colon or the value doesn't parse, which getMyCpuIdArm treats as missing.
     */
    private static int parse(String line, int radix) {
        int pos = line.indexOf(':');
        if (pos >= 0) {
            String value = line.substring(pos + 1).trim();
            if (radix == 16 && value.indexOf("x") != -1) {
                value = value.substring(2);
            }
            try {
                return Integer.parseInt(value, radix);
            } catch (NumberFormatException e) {
                ErrorReporter.report(e);
            }
        }
        return -1;
    }
}
