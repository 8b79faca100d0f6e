/*
 * Checks two parts of plugin library handling under Robolectric: which CPU-specific plugin package
 * PluginApkManager.getSuitablePackage picks for a given os.arch value, and the once-a-day gate on
 * automatic plugin checks kept by PluginApkPreferences. The arch test swaps the JVM-wide os.arch
 * property around each call through packageFor and always puts the machine's value back. The
 * daily-check test assumes no check time is stored when it starts.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginApkManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The finally restores os.arch even if the call throws, since every later test in the JVM
     * reads it. This only tests arch if the manager reads os.arch at call time rather than keeping
     * an earlier value.
     */
    private Class<?> packageFor(String arch) {
        String machine = System.getProperty("os.arch");
        System.setProperty("os.arch", arch);
        try {
            return PluginApkManager.getSuitablePackage(context).getClass();
        } finally {
            System.setProperty("os.arch", machine);
        }
    }

    @Test
    public void theLibrariesFollowTheCpuTheAppRunsOn() {
        String machine = System.getProperty("os.arch");
        // For example, "amd64", "x86_64" or "i686" count as x86; anything else, such as "aarch64",
        // expects the Arm package.
        boolean x86 = machine.equals("amd64") || machine.contains("86");
        assertSame(x86 ? PluginApkCpuX86.class : PluginApkCpuArm.class, PluginApkManager.getSuitablePackage(context).getClass());
        assertSame(PluginApkCpuX86.class, packageFor("i686"));
        // A 32-bit ARM name gives the armv7a package, while the 64-bit "aarch64" gives the plain
        // Arm one.
        assertSame(PluginApkCpuArmv7a.class, packageFor("armv7l"));
        assertSame(PluginApkCpuArm.class, packageFor("aarch64"));
    }

    @Test
    public void thePluginCheckIsDueOnceADay() {
        assertTrue(PluginApkPreferences.Helper.isTimeToAutoCheckPluginApk(context));
        PluginApkPreferences.Helper.setPluginApkCheckTime(context);
        // A check time of now makes the next check not due yet.
        assertFalse(PluginApkPreferences.Helper.isTimeToAutoCheckPluginApk(context));
        // 86,400,000 ms is a day, so this stored time lies one millisecond more than a day back,
        // and the check is due again.
        PluginApkPreferences.getDefaultPreferences(context).setPref_LastCheckTime(System.currentTimeMillis() - 86_400_001L);
        assertTrue(PluginApkPreferences.Helper.isTimeToAutoCheckPluginApk(context));
    }
}
