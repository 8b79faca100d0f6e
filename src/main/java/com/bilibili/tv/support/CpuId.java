/*
 * Works out the device's CPU count from the kernel's list of present CPUs and caches it for later
 * calls. The file gives a range of CPU indices; the number after the dash is the highest index, so
 * the count is that plus one. Read and parse errors go to ErrorReporter and leave the cache at -1,
 * which the next call retries.
 */
package com.bilibili.tv.support;

import app.nativelib.ErrorReporter;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuId {

    public enum ARCH {
        Unknown,
        ARM,
        X86,
        MIPS,
        ARM64,
        X86_64
    }

    private static ARCH arch = ARCH.Unknown;


    public abstract static class CpuCounter {

        private static long lastCheck = -1;
        private static int cpuCount = -1;

        /**
         * 取得CPU数目，以最大的Cpu为判断基准
         */
        public static int getCpuCount() {
            synchronized (CpuCounter.class) {
                // Any non-positive cache, including the initial -1, triggers a fresh read, and the
                // class lock stops concurrent callers from reading at once.
                if (cpuCount <= 0) {
                    RandomAccessFile rfile = null;
                    byte[] buffer = new byte[32];
                    try {
                        rfile = new RandomAccessFile("/sys/devices/system/cpu/present", "r");
                        int count = rfile.read(buffer);
                        if (count > 0) {
                            // Example: "0-7" gives "7" after the dash and a count of 8; a lone "0"
                            // has no dash and gives 1.
                            String num = new String(buffer, 0, count).trim();
                            int index = num.indexOf("-");
                            if (index != -1) {
                                num = num.substring(index + 1);
                            }
                            try {
                                // Text after the dash that is not one integer, such as a comma
                                // list, throws here and leaves the count unchanged.
                                cpuCount = Integer.parseInt(num) + 1/**索引从0开始的*/;
                            } catch (NumberFormatException e) {
                                ErrorReporter.report(e);
                            }
                        }
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    } finally {
                        if (rfile != null) {
                            try {
                                rfile.close();
                            } catch (IOException e) {
                                ErrorReporter.report(e);
                            }
                        }
                    }
                }
            }
            // Returns -1 while no read has succeeded.
            return cpuCount;
        }
    }
}
