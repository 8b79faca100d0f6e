/*
 * Scans the device's codec list on every query. The first matching decoder outside the platform
 * prefixes wins at once, and the first matching platform decoder is held as the fallback.
 */
package tv.danmaku.videoplayer.core.media.ijk;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Answers the ijk engine's question which MediaCodec decoder to use for a stream: a hardware
 * decoder of the device that takes the stream's type at its profile and level, else a software
 * one, else none (the engine then decodes in software itself).
 */
public class IjkMediaCodecSelector implements IjkMediaPlayer.OnMediaCodecSelectListener {

    public IjkMediaCodecSelector(Context context) {
    }

    @Override
    public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
        // A null or empty type returns null at once.
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        String software = null;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder() || !supports(info, mimeType, profile, level)) {
                continue;
            }
            // the platform's own software decoders
            if (!info.getName().startsWith("OMX.google.") && !info.getName().startsWith("c2.android.")) {
                return info.getName();
            }
            if (software == null) {
                software = info.getName();
            }
        }
        return software;
    }

    private static boolean supports(MediaCodecInfo info, String mimeType, int profile, int level) {
        for (String type : info.getSupportedTypes()) {
            if (!type.equalsIgnoreCase(mimeType)) {
                continue;
            }
            // A profile of 0 or less lets any decoder of the type qualify.
            if (profile <= 0) {
                return true;
            }
            for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(type).profileLevels) {
                // The profile must match exactly and the level must be at least the one asked for:
                // profile 100 at level 40 matches a (100, 51) entry but not (100, 31).
                if (pl.profile == profile && pl.level >= level) {
                    return true;
                }
            }
        }
        return false;
    }
}
