/*
 * Determines the CPU architecture by reading the machine type from the ELF header of the system C
 * library and mapping it to ARCH. On 64-bit processes it prefers lib64/libc.so under the system
 * root and falls back to lib/libc.so when that file is unreadable. The result is cached in sArch,
 * and the lookup runs under a lock on the class so concurrent callers share one detection.
 */
package tv.danmaku.videoplayer.core.android.utils;

import android.os.Environment;

import app.nativelib.CpuFeatures;
import app.nativelib.ErrorReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuUtils {
    private static final int EM_386 = 3;
    private static final int EM_AARCH64 = 183;
    private static final int EM_ARM = 40;
    private static final int EM_MIPS = 8;
    private static final int EM_X86_64 = 62;
    /**
     * Unknown doubles as "not yet detected", so a failed detection is not cached and is retried on
     * the next call.
     */
    private static ARCH sArch = ARCH.Unknown;

    public enum ARCH {
        Unknown,
        ARM,
        X86,
        MIPS,
        ARM64,
        X86_64
    }

    /**
     * Detects the CPU architecture from the ELF machine type of the system libc; the result is cached.
     */
    public static ARCH getMyCpuArch() {
        synchronized (CpuUtils.class) {
            if (sArch != ARCH.Unknown) {
                return sArch;
            }
            final boolean is64Bit = CpuFeatures.is64Bit();
            RandomAccessFile raf = null;
            File libc;
            if (is64Bit) {
                libc = new File(Environment.getRootDirectory(), "lib64/libc.so");
                if (!libc.canRead()) {
                    libc = null;
                }
            } else {
                libc = null;
            }
            // Reached on 32-bit processes, or when the 64-bit library can't be read.
            if (libc == null) {
                libc = new File(Environment.getRootDirectory(), "lib/libc.so");
            }
            // Stays 0 if the file is unreadable or the read fails; 0 matches none of the EM_
            // values and leaves sArch as Unknown.
            int machineType = 0;
            if (libc.canRead()) {
                try {
                    raf = new RandomAccessFile(libc, "r");
                    final byte[] elf = new byte[2];
                    // e_machine field of the ELF header
                    raf.seek(18);
                    raf.readFully(elf);
                    // Assembled as a little-endian 16-bit value: bytes 0xB7, 0x00 give 183, which
                    // is EM_AARCH64, so the result is ARM64.
                    machineType = (elf[0] & 255) | ((elf[1] & 255) << 8);
                } catch (FileNotFoundException e) {
                    ErrorReporter.report(e);
                } catch (IOException e) {
                    ErrorReporter.report(e);
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                        }
                    }
                }
            }
            if (machineType == EM_386) {
                sArch = ARCH.X86;
            } else if (machineType == EM_MIPS) {
                sArch = ARCH.MIPS;
            } else if (machineType == EM_ARM) {
                sArch = ARCH.ARM;
            } else if (machineType == EM_X86_64) {
                sArch = ARCH.X86_64;
            } else if (machineType == EM_AARCH64) {
                sArch = ARCH.ARM64;
            }
            return sArch;
        }
    }

    /**
     * Both 32-bit and 64-bit x86 count; Unknown and every other architecture give false.
     */
    public static boolean isX86() {
        ARCH arch = getMyCpuArch();
        if (ARCH.X86 == arch || ARCH.X86_64 == arch) {
            return true;
        }
        return false;
    }
}
