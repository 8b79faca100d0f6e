/*
 * Keeps the time of the last plugin APK check in a private SharedPreferences file and decides
 * whether a full day has passed since then. Helper opens the preferences again on each call.
 * Callers ask isTimeToAutoCheckPluginApk first and, after checking, record the moment with
 * setPluginApkCheckTime. Null arguments are rejected with IllegalArgumentException through
 * checkNotNull.
 */
package tv.danmaku.videoplayer.core.pluginapk;

import android.content.Context;
import android.content.SharedPreferences;

public class PluginApkPreferences {
    protected PluginApkPreferences(Context context, SharedPreferences preferences) {
        checkNotNull(context);
        checkNotNull(preferences);

        this.mContext     = context;
        this.mPreferences = preferences;
    }

    public static void checkNotNull(Object o) {
        if (o == null)
            throwMessage("AssureNotNull");
    }

    public static PluginApkPreferences getDefaultPreferences(Context context) {
        checkNotNull(context);

        SharedPreferences preferences = context.getSharedPreferences(PREF_FILE__PLUGIN_APK, Context.MODE_PRIVATE);
        // If the platform returns no preferences, null goes back to the caller instead of an
        // instance.
        if (preferences == null)
            return null;

        return new PluginApkPreferences(context, preferences);
    }

    public static void throwMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * 上次检测插件APK的时间戳
     */
    public static final String   PREF_KEY_LAST_CHECK_TIME      = "last_check_time";
    public static final  String   PREF_FILE__PLUGIN_APK         = "PluginApk";
    /**
     * The product is 86,400,000 ms, which still fits in an int, so it does not overflow before it
     * is widened to long.
     */
    public static final long   PLUGIN_APK_AUTO_CHECK_PERIOD  = 1000 * 60 * 60 * 24; // （每一天）24小时检测一次
    private Context           mContext;
    private SharedPreferences mPreferences;

    public long getPref_LastCheckTime() {
        // The default 0 applies when nothing has been stored yet, so the first check finds the
        // period long over.
        return mPreferences.getLong(PREF_KEY_LAST_CHECK_TIME, 0);
    }

    public void setPref_LastCheckTime(long last_check_time) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(PREF_KEY_LAST_CHECK_TIME, last_check_time);
        // apply() writes to disk in the background, but the new value can be read from this
        // preferences object at once.
        editor.apply();
    }

    public static class Helper {
        private static PluginApkPreferences getDefaultPreferences(Context context) {
            return PluginApkPreferences.getDefaultPreferences(context);
        }

        /**
         * 是否到了定时检测插件APK的时间
         */
        public static boolean isTimeToAutoCheckPluginApk(Context context) {
            long now = System.currentTimeMillis();
            long last = getDefaultPreferences(context).getPref_LastCheckTime();
            if (last > now) // 可能手机时间被重置
                return true;
            // The test is strictly greater. With last = 0 and a period of 86,400,000, now =
            // 86,400,000 gives false and one millisecond later gives true.
            if (last + PLUGIN_APK_AUTO_CHECK_PERIOD < now)
                return true;

            return false;
        }

        /**
         * 记录插件APK的最新检测时间
         */
        public static void setPluginApkCheckTime(Context context) {
            getDefaultPreferences(context).setPref_LastCheckTime(System.currentTimeMillis());
        }
    }


}
