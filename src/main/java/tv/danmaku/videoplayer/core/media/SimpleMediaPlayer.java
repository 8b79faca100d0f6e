/*
 * Supplies defaults for players that wrap another engine, so subclasses implement only the core
 * playback calls. Source variants it cannot serve are either narrowed or refused.
 */
package tv.danmaku.videoplayer.core.media;

import android.content.Context;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Base of the players built on another engine: the optional IMediaPlayer features it lacks are
 * answered plainly (no tracks, no looping, always playable). mExtraListener, when set, may rewrite
 * a URL before it is opened (code 65574, as the ijk player's hooks do).
 */
public abstract class SimpleMediaPlayer extends AbstractMediaPlayer {
    protected IjkMediaPlayer.OnNativeInvokeListener mExtraListener;

    /** An info event that happened at the given time (SystemClock.elapsedRealtime). */
    protected boolean notifyOnInfo(int what, int extra, long time) {
        // The timestamp is dropped, so listeners get the same info event as from the two-argument
        // form.
        return notifyOnInfo(what, extra);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // The headers are discarded, so a subclass sees only the context and the URI.
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // Every file-descriptor source fails at once with an IOException.
        throw new IOException("not supported");
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Returns null rather than an empty array, so callers must check before iterating.
        return null;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }
}
