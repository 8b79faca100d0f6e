/*
 * Turns remote configuration, an A/B experiment and device traits into native option settings on
 * an IjkMediaPlayer. applyOptions reads the video params and player config, consults the boolean
 * feature getters and the numeric getters, and sets decoder, network, buffering and caching
 * options in turn. Those getters go through ConfigManager and fall back to their built-in defaults
 * on any exception. Live streams stop after the shared options, while on-demand streams also get
 * buffer sizes derived from the heap limit. A cached TCP Fast Open probe reads a kernel setting
 * through a spawned process.
 */
package tv.danmaku.videoplayer.core.media.ijk;

import android.os.Build;
import android.text.TextUtils;

import app.nativelib.ABTest;
import app.nativelib.ABTestManager;
import app.nativelib.ConfigManager;
import app.nativelib.ErrorReporter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.videoplayer.core.android.utils.BuildHelper;
import tv.danmaku.videoplayer.core.android.utils.CpuIdHelper;
import tv.danmaku.videoplayer.core.media.resource.MediaSource;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;

public class IjkOptionsHelper {
    /**
     * User agent used when the media source supplies none; assigned once by the static initializer
     * below.
     */
    public static final String SYSTEM_HTTP_UA;
    private static final String fcc_rv16 = "fcc-rv16";
    private static final String fcc_rv32 = "fcc-rv32";
    private static final String fcc_yv12 = "fcc-yv12";
    public static final String k_async_init_decoder = "async-init-decoder";
    public static final String k_audio_extradata = "audio-extradata";
    private static final String k_auto_convert = "auto_convert";
    private static final String k_connect_timeout = "connect_timeout";
    public static final String k_hls_io_protocol_enable = "hls_io_protocol_enable";
    private static final String k_icy = "icy";
    public static final String k_ijkmeta_delay_init = "ijkmeta-delay-init";
    public static final String k_is_video_preload = "is_video_preload";
    private static final String k_mediacodec = "mediacodec";
    private static final String k_opensles = "opensles";
    private static final String k_overlay_format = "overlay-format";
    public static final String k_preload_map_path = "preload_map_path";
    public static final String k_preload_video_path = "preload_video_path";
    private static final String k_reconnect = "reconnect";
    private static final String k_safe = "safe";
    private static final String k_skip_frame = "skip_frame";
    private static final String k_skip_loop_filter = "skip_loop_filter";
    public static final String k_start_on_prepared = "start-on-prepared";
    private static final String k_timeout = "timeout";
    private static final String k_user_agent = "user_agent";
    public static final String k_video_extradata = "video-extradata";
    /**
     * FFmpeg AVDiscard levels kept as strings, where a higher value discards more, from none (-16)
     * up to all (48); they feed skip_loop_filter and skip_frame.
     */
    private static final String v_avdiscard_all = "48";
    private static final String v_avdiscard_bidir = "16";
    private static final String v_avdiscard_default = "0";
    private static final String v_avdiscard_none = "-16";
    private static final String v_avdiscard_nonkey = "32";
    private static final String v_avdiscard_nonref = "8";

    static {
        // The system http.agent property is preferred; when it is absent, a Dalvik-style agent is
        // built from the OS release, device model and build ID, so SYSTEM_HTTP_UA is never null.
        String http_ua = System.getProperty("http.agent");
        if (http_ua == null) {
            http_ua = "Dalvik/1.6.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }
        SYSTEM_HTTP_UA = http_ua;
    }

    /**
     * Each boolean getter is true only when the config value is exactly 1, so a configured 0 or 2
     * disables the feature; a failing config lookup yields the default shown.
     */
    public static boolean ijkQuickMp4Enable() {
        return getConfigInt("quick-mp4-enable", 1) == 1;
    }

    public static boolean ijkmetaDelayInit() {
        return getConfigInt("ijkmeta-delay-init", 1) == 1;
    }

    public static boolean ijkHWDecodeFallbackEnable() {
        return getConfigInt("hw-decode-fallback-enable", 1) == 1;
    }

    public static boolean extraDataEnable() {
        return getConfigInt("android-extra-data", 0) == 1;
    }

    public static boolean framedropEnabled() {
        return getConfigInt("framedrop_enable", 1) == 1;
    }

    public static boolean soundtouchEnabled() {
        return getConfigInt("soundtouch_enable", 1) == 1;
    }

    public static boolean skipCalcFrameRate() {
        return getConfigInt("skip-calc-frame-rate", 1) == 1;
    }

    public static boolean accurateSeekEnabled() {
        return getConfigInt("accurate-seek", 1) == 1;
    }

    public static boolean ijkioEnabled() {
        return getConfigInt("ijkio_enable", 1) == 1;
    }

    public static boolean syncMediacodecEnabled() {
        return getConfigInt("mediacodec_sync", 1) == 1;
    }

    public static boolean asyncInitMediacodecEnable() {
        return getConfigInt("async-init-mediacodec", 1) == 1;
    }

    /**
     * params must carry a non-null media source and config must be non-null, since both are
     * dereferenced without checks; which options get set depends on the feature flags, the
     * experiment and whether the stream is live.
     */
    public static void applyOptions(IjkMediaPlayer ijkMediaPlayer, IVideoParams params, PlayerConfig config) {
        MediaSource source = params.getMediaSource();
        boolean low_profile = CpuIdHelper.isLowProfileHardware();
        if (config.mUseIJKMediaCodec) {
            ijkMediaPlayer.setOption(4, k_mediacodec, 1);
        }
        // When OpenSL ES is not requested, it is explicitly turned off only on API 16 and later;
        // on older releases the option is left unset.
        if (params.isEnableOpenSLES()) {
            ijkMediaPlayer.setOption(4, k_opensles, 1);
        } else if (BuildHelper.isApi16_JellyBeanOrLater()) {
            ijkMediaPlayer.setOption(4, k_opensles, 0);
        }
        if (accurateSeekEnabled()) {
            ijkMediaPlayer.setOption(4, "enable-accurate-seek", 1);
            ijkMediaPlayer.setOption(4, "accurate-seek-timeout", 500);
        }
        if (soundtouchEnabled()) {
            ijkMediaPlayer.setOption(4, "soundtouch", 1);
        }
        if (framedropEnabled()) {
            ijkMediaPlayer.setOption(4, "framedrop", 1);
        }
        if (ijkmetaDelayInit()) {
            ijkMediaPlayer.setOption(4, k_ijkmeta_delay_init, 1);
        }
        ijkMediaPlayer.setOption(4, "render-wait-start", 1);
        // Low-profile hardware ignores the params setting and gets the same levels as case 3: the
        // loop filter is skipped on all but keyframes and non-reference frames are skipped.
        if (low_profile) {
            ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_nonkey);
            ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_nonref);
        } else {
            // Higher cases skip the deblocking loop filter on more frames; -1 leaves both settings
            // at default, while every case from 1 up skips non-reference frames. Any value outside
            // -1..4, including 0, behaves like 4.
            switch (params.isCodecSkipLoopFilter()) {
                case -1:
                    ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_default);
                    ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_default);
                    break;
                case 1:
                    ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_nonref);
                    ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_nonref);
                    break;
                case 2:
                    ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_bidir);
                    ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_nonref);
                    break;
                case 3:
                    ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_nonkey);
                    ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_nonref);
                    break;
                case 4:
                    ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_all);
                    ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_nonref);
                    break;
                default:
                    ijkMediaPlayer.setOption(2, k_skip_loop_filter, v_avdiscard_all);
                    ijkMediaPlayer.setOption(2, k_skip_frame, v_avdiscard_nonref);
                    break;
            }
        }
        // A null or empty user agent on the source falls back to SYSTEM_HTTP_UA.
        if (TextUtils.isEmpty(source.mUserAgent)) {
            ijkMediaPlayer.setOption(1, k_user_agent, SYSTEM_HTTP_UA);
        } else {
            ijkMediaPlayer.setOption(1, k_user_agent, source.mUserAgent);
        }
        // FFmpeg tcp timeouts are in microseconds, so the defaults are 2 s for read/write and 15 s
        // for connect.
        ijkMediaPlayer.setOption(1, k_timeout, getIjkTcpReadWriteTimeout());
        ijkMediaPlayer.setOption(1, k_connect_timeout, getIjkTcpConnectTimeout());
        ijkMediaPlayer.setOption(1, k_icy, 0);
        ijkMediaPlayer.setOption(1, k_reconnect, 1);
        ijkMediaPlayer.setOption(1, k_auto_convert, 0);
        ijkMediaPlayer.setOption(1, k_safe, 0);
        ijkMediaPlayer.setOption(4, "max-fps", 61);
        ijkMediaPlayer.setOption(1, k_hls_io_protocol_enable, 1);
        if (skipCalcFrameRate()) {
            ijkMediaPlayer.setOption(4, "skip-calc-frame-rate", 1);
        }
        if (ijkHWDecodeFallbackEnable()) {
            ijkMediaPlayer.setOption(4, "hw-decode-fallback-enable", 1);
        }
        ijkMediaPlayer.setOption(1, k_hls_io_protocol_enable, 1);
        ijkMediaPlayer.setOption(4, "set-csd-1", 1);
        // Buffering water marks may be overridden by the experiment's JSON data
        String buffering_flow = null;
        // The experiment's group data is read as a JSON object; a disabled test or a missing group
        // leaves buffering_flow null, so the defaults below stay in place.
        ABTest testFeature = ABTestManager.getTest("buffering_water_test");
        if (testFeature.isEnabled() && testFeature.getGroup() != null) {
            buffering_flow = testFeature.getGroup().getData();
        }
        String startWaterCount = null;
        String startWaterAuto = null;
        // Both the start water mark and its wait time default to 500 unless the experiment data
        // overrides them.
        int startWaterMark = 500;
        int startWaterTimeout = 500;
        if (!TextUtils.isEmpty(buffering_flow)) {
            try {
                JSONObject object = JSON.parseObject(buffering_flow);
                // A missing key keeps the 500 default. If parsing fails partway, fields read
                // before the failure keep their new values.
                startWaterMark = object.containsKey("start-water-pts") ? object.getIntValue("start-water-pts") : startWaterMark;
                startWaterTimeout = object.containsKey("start-water-timeout") ? object.getIntValue("start-water-timeout") : startWaterTimeout;
                // With fastjson, a missing auto or count key gives null, which the emptiness
                // checks below treat like an empty string.
                startWaterAuto = object.getString("auto");
                startWaterCount = object.getString("count");
            } catch (Exception e) {
                // Parse and type errors are reported and swallowed, so setup continues with
                // whatever values were read before the failure.
                ErrorReporter.report(e);
            }
        }
        // The numeric water mark and wait time are set on every path, before the string form is
        // chosen.
        ijkMediaPlayer.setOption(4, "play-buffer-water-mark", startWaterMark);
        ijkMediaPlayer.setOption(4, "play-buffer-wait-time", startWaterTimeout);
        // Precedence: a count string turns automatic water marks off; otherwise an auto string
        // from the experiment, or failing that the configured default list, is used with automatic
        // mode on. For example, data {"start-water-pts":800} gives a mark of 800, a wait of 500,
        // and the configured list.
        if (!TextUtils.isEmpty(startWaterCount)) {
            ijkMediaPlayer.setOption(4, "auto-water-mark", 0);
            ijkMediaPlayer.setOption(4, "buffering-water-mark-string", startWaterCount);
        } else if (!TextUtils.isEmpty(startWaterAuto)) {
            ijkMediaPlayer.setOption(4, "auto-water-mark", 1);
            ijkMediaPlayer.setOption(4, "buffering-water-mark-string", startWaterAuto);
        } else {
            ijkMediaPlayer.setOption(4, "auto-water-mark", 1);
            ijkMediaPlayer.setOption(4, "buffering-water-mark-string", getBufferingWaterMarkString());
        }
        ijkMediaPlayer.setOption(4, "cache-check-interval", getCacheCheckInterval());
        ijkMediaPlayer.setOption(4, "enough-buffer-percent", getEnoughBufferPercent());
        // A value of 0 or below leaves dns_cache_timeout unset; otherwise it is multiplied by
        // 60*60*1000, so the default 2 becomes 7200000.
        int ijk_dns_cache = getConfigInt("dns_cache", 2);
        if (ijk_dns_cache > 0) {
            ijkMediaPlayer.setOption(1, "dns_cache_timeout", ((ijk_dns_cache * 60) * 60) * 1000);
        }
        // Live streams return here, so they never receive the async capacities, max-buffer-size or
        // max-cache-time options.
        if (params.isLive()) {
            ijkMediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 1);
            return;
        }
        // Heaps larger than 50331648 bytes (48 MiB) get a fixed 16 MiB buffer; smaller heaps get a
        // third, e.g. a 36 MiB heap (37748736 bytes) yields 12582912 bytes.
        long maxMemory = Runtime.getRuntime().maxMemory();
        int max_buffer_size = maxMemory > 50331648 ? 16384 * 1024 : (int) (maxMemory / 3);
        // Async I/O buffering of 2 MiB ahead of the read position and 1 MiB behind it.
        ijkMediaPlayer.setOption(1, "async-forwards-capacity", 2097152);
        ijkMediaPlayer.setOption(1, "async-backwards-capacity", 1048576);
        ijkMediaPlayer.setOption(4, "max-buffer-size", max_buffer_size);
        ijkMediaPlayer.setOption(4, "max-cache-time", getMaxCacheTime());
    }

    /**
     * The probe result is cached in check_fastopen, but the config switch is checked on every
     * call, so turning it off takes effect at once. Below API 23 it reports false without probing;
     * otherwise support holds only when the kernel setting's first line parses to exactly 1.
     */
    private static boolean supportFastOpen() {
        if (getConfigInt("fastopen_enable", 1) != 1) {
            return false;
        }
        if (check_fastopen < 0) {
            if (Build.VERSION.SDK_INT < 23) {
                check_fastopen = 0;
                return false;
            }
            String value = getSystemProc("/proc/sys/net/ipv4/tcp_fastopen");
            if (!TextUtils.isEmpty(value) && Integer.parseInt(value) == 1) {
                check_fastopen = 1;
                return true;
            }
            check_fastopen = 0;
            return false;
        } else if (check_fastopen > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Probe cache: -1 means not yet probed, 0 unsupported, 1 supported.
     */
    private static int check_fastopen = -1;

    /**
     * Runs cat on the given path in a separate process and returns only the first line of its
     * output, or null when the output is empty or an IOException occurs.
     */
    private static String getSystemProc(String cmd_str) {
        BufferedReader is = null;
        try {
            is = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("cat " + cmd_str).getInputStream()), 1024);
            String str = is.readLine();
            is.close();
            return str;
        } catch (IOException e) {
            return null;
        } finally {
            // Closes the reader on the exception path too; on success it was already closed before
            // returning.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Comma-separated water-mark list used when the experiment supplies neither a count nor an
     * auto string.
     */
    public static String getBufferingWaterMarkString() {
        return getConfigString("buffering-water-mark-string", "500,1000,2000,4000,5000");
    }

    /**
     * Per the note in applyOptions these are microseconds: 2000000 is 2 s.
     */
    public static int getIjkTcpReadWriteTimeout() {
        try {
            return ConfigManager.getInstance().getInt("ijk_tcp_read_write_timeout", 2000000);
        } catch (Exception e) {
            return 2000000;
        }
    }

    /**
     * 15000000 microseconds is 15 s.
     */
    public static int getIjkTcpConnectTimeout() {
        try {
            return ConfigManager.getInstance().getInt("ijk_tcp_connect_timeout", 15000000);
        } catch (Exception e) {
            return 15000000;
        }
    }

    public static int getMaxCacheTime() {
        try {
            return ConfigManager.getInstance().getInt("max-cache-time", 15000);
        } catch (Exception e) {
            return 15000;
        }
    }

    public static String getConfigString(String configName, String defaultValue) {
        try {
            return ConfigManager.getInstance().getString(configName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Shared fallback for numeric config reads: any exception from ConfigManager returns
     * defaultValue instead of propagating.
     */
    public static int getConfigInt(String configName, int defaultValue) {
        try {
            return ConfigManager.getInstance().getInt(configName, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getCacheCheckInterval() {
        try {
            return ConfigManager.getInstance().getInt("cache-check-interval", 2000);
        } catch (Exception e) {
            return 2000;
        }
    }

    public static int getEnoughBufferPercent() {
        try {
            return ConfigManager.getInstance().getInt("enough-buffer-percent", 60);
        } catch (Exception e) {
            return 60;
        }
    }
}
