/*
 * Base for a player built on AbstractMediaPlayer that answers most IMediaPlayer queries with fixed
 * values and accepts most setters as no-ops, so subclasses supply only the playback they actually
 * drive. It adds a quality definition, a key and display name pair kept in protected fields for
 * subclasses. It also has a set of format keys checked by isDefined, and a single
 * OnExtraInfoListener through which subclasses push extra events tagged with the ON_EXTRA_INFO
 * codes. Events reach a listener only after setOnExtraInfoListener has stored one; until then
 * notifyOnExtraInfo drops them.
 */
package tv.danmaku.media.tencent;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.FileDescriptor;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public abstract class SimpleMediaPlayer2 extends AbstractMediaPlayer {
    public static final String FORMAT_FHD = "fhd";
    public static final String FORMAT_FHD_NAME = "蓝光 1080P";

    public static final String FORMAT_HD = "hd";
    public static final String FORMAT_HD_NAME = "高清 360P";

    public static final String FORMAT_MP4 = "mp4";
    public static final String FORMAT_MSD = "msd";

    public static final String FORMAT_SD = "sd";
    public static final String FORMAT_SD_NAME = "标清 270P";

    public static final String FORMAT_SHD = "shd";
    public static final String FORMAT_SHD_NAME = "超清 720P";

    /**
     * Event codes passed as the what argument of notifyOnExtraInfo; this class only defines them
     * and never raises any itself.
     */
    public static final int ON_EXTRA_INFO = 1120658;

    public static final int ON_EXTRA_INFO_AD_EXIT_FULLSCREEN_CLICK = 1120671;
    public static final int ON_EXTRA_INFO_AD_RETURN_CLICK = 1120669;
    public static final int ON_EXTRA_INFO_AD_SKIP_CLICK = 1120670;
    public static final int ON_EXTRA_INFO_AD_WARNER_TIP_CLICK = 1120672;
    public static final int ON_EXTRA_INFO_LOADING_VIEW_CLOSED = 1120673;
    public static final int ON_EXTRA_INFO_MIDAD_END_COUNTDOWN = 1120663;
    public static final int ON_EXTRA_INFO_MIDAD_PLAY_COMPLETED = 1120664;
    public static final int ON_EXTRA_INFO_MIDAD_START_COUNTDOWN = 1120665;
    public static final int ON_EXTRA_INFO_PLAY_URL_GET = 1120659;
    public static final int ON_EXTRA_INFO_PLAY_URL_GET_FAILED = 1120660;
    public static final int ON_EXTRA_INFO_POSTROLLAD_PREPARED = 1120667;
    public static final int ON_EXTRA_INFO_POSTROLLAD_PREPARING = 1120666;
    public static final int ON_EXTRA_INFO_PREAD_END = 1120668;
    public static final int ON_EXTRA_INFO_PREAD_PREPARED = 1120662;
    public static final int ON_EXTRA_INFO_PREAD_PREPARING = 1120661;
    /**
     * Single slot: setting a new listener replaces the old one, and passing null turns
     * notification off.
     */
    private OnExtraInfoListener mOnExtraInfoListener;
    /**
     * Both start as empty strings rather than null, so subclasses reading them before
     * setQualityDefn get an empty value.
     */
    protected String mQualityDefnKey = "";
    protected String mQualityDefnName = "";

    public SimpleMediaPlayer2() {
    }

    /**
     * Exact, case-sensitive match against the six format keys, so "hd" gives true and "HD" gives
     * false; null gives false because each check calls equals on the constant.
     */
    public static boolean isDefined(String s) {
        boolean flag = true;
        if (!FORMAT_FHD.equals(s) && !FORMAT_HD.equals(s) && !FORMAT_MP4.equals(s) && !FORMAT_MSD.equals(s) && !FORMAT_SD.equals(s) && !FORMAT_SHD.equals(s)) {
            flag = false;
        }
        return flag;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return null;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    /**
     * The listener's boolean result is ignored, and with no listener the event is lost rather than
     * queued.
     */
    public void notifyOnExtraInfo(int what, Object... args) {
        if (mOnExtraInfoListener != null) {
            mOnExtraInfoListener.onExtraInfo(this, what, args);
        }
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * These Uri and FileDescriptor overloads store nothing and raise no error, unlike the
     * IMediaDataSource overload, which throws.
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) {
    }

    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        throw new IllegalStateException("not supportd yet");
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setLooping(boolean looping) {
    }

    public void setOnExtraInfoListener(OnExtraInfoListener listener) {
        mOnExtraInfoListener = listener;
    }

    /**
     * Stores key and name as given, without checking the key through isDefined, so any string,
     * including null, is kept.
     */
    public void setQualityDefn(String key, String name) {
        mQualityDefnKey = key;
        mQualityDefnName = name;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    public static interface OnExtraInfoListener {
        public abstract boolean onExtraInfo(IMediaPlayer player, int what, Object... args);
    }
}
