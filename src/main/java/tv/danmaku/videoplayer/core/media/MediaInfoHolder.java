/*
 * Holds media info and video size fields set by callers and formats them into short display
 * strings, returning "N/A" when data is missing. The player, audio and video decoder lines share
 * one formatter. It renames known decoder names and shows the implementation profile, or "SW" when
 * there is none. For video it adds the output view type under a hardware profile, and a mediacodec
 * decoder in ijkplayer gets its own multi-line layout.
 */
package tv.danmaku.videoplayer.core.media;

import android.text.TextUtils;

import java.util.Locale;

import tv.danmaku.ijk.media.player.MediaInfo;

public class MediaInfoHolder {
    private static final String N_A = "N/A";
    public MediaInfo mMediaInfo;
    public String mMediaPlayerName;
    public int mVideoHeight;
    public int mVideoSarDen;
    public int mVideoSarNum;
    public int mVideoWidth;
    public String mVoutViewType;

    /**
     * Example: name "avcodec" with an empty profile gives "AVCodec: SW". Name "mediacodec" with an
     * empty player name, profile "HW-x", checkVout true and view type "v" gives "Android: HW-x\n
     * + v". A mediacodec name under a player other than ijkplayer keeps its own spelling.
     * mediaInfo must be non-null, which every caller checks first.
     */
    private static String getDecoderInline(MediaInfo mediaInfo, String voutViewType, String name, String profile, boolean checkVout) {
        if (TextUtils.isEmpty(name)) {
            return N_A;
        }
        if (name.equalsIgnoreCase("mediacodec")) {
            if (TextUtils.isEmpty(mediaInfo.mMediaPlayerName)) {
                name = "Android";
            } else if (mediaInfo.mMediaPlayerName.equalsIgnoreCase("ijkplayer")) {
                return getDecoderInline_IjkMediaCodec(voutViewType, profile);
            }
        } else if (name.equalsIgnoreCase("avcodec")) {
            name = "AVCodec";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(name).append(": ");
        if (TextUtils.isEmpty(profile)) {
            stringBuilder.append("SW");
        } else {
            stringBuilder.append(profile);
            if (checkVout && !TextUtils.isEmpty(voutViewType) && profile.toLowerCase(Locale.getDefault()).contains("hw")) {
                stringBuilder.append("\n  + ").append(voutViewType);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Always starts with "MediaCodec: V3-HW", then puts each non-blank comma-separated profile
     * entry and the view type on their own indented lines; profile "a, ,b" and view type "v" give
     * "MediaCodec: V3-HW\n  + a\n  + b\n  + v".
     */
    private static final String getDecoderInline_IjkMediaCodec(String voutViewType, String profile) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MediaCodec").append(": ").append("V3-HW");
        if (!TextUtils.isEmpty(profile)) {
            String[] splits = profile.split(",");
            for (String profileNode : splits) {
                profileNode = profileNode.trim();
                if (!TextUtils.isEmpty(profileNode)) {
                    stringBuilder.append("\n  + ").append(profileNode);
                }
            }
        }
        if (!TextUtils.isEmpty(voutViewType)) {
            stringBuilder.append("\n  + ").append(voutViewType);
        }
        return stringBuilder.toString();
    }

    /**
     * The static variant passes no view type, so the output view line is never added.
     */
    public static final String getVideoDecoderInline(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return N_A;
        }
        return getDecoderInline(mediaInfo, null, mediaInfo.mVideoDecoder, mediaInfo.mVideoDecoderImpl, true);
    }

    /**
     * checkVout is false, so the generic path never appends the view type for audio.
     */
    public final String getAudioDecoderInline() {
        if (this.mMediaInfo == null) {
            return N_A;
        }
        return getDecoderInline(this.mMediaInfo, this.mVoutViewType, this.mMediaInfo.mAudioDecoder, this.mMediaInfo.mAudioDecoderImpl, false);
    }

    /**
     * ijkplayer gets a V3 label; any other player name is shown unchanged.
     */
    public final String getPlayerInline() {
        if (this.mMediaInfo == null || TextUtils.isEmpty(this.mMediaInfo.mMediaPlayerName)) {
            return N_A;
        }
        if (this.mMediaInfo.mMediaPlayerName.equalsIgnoreCase("ijkplayer")) {
            return "V3: ijkplayer";
        }
        return this.mMediaInfo.mMediaPlayerName;
    }

    /**
     * Example: 1920 by 1080 with SAR 1:1 gives "1920x1080 [SAR 1:1]". Only the size is checked,
     * not the SAR values, and Locale.US keeps the digits ASCII.
     */
    public final String getResolution() {
        if (this.mVideoWidth <= 0 || this.mVideoHeight <= 0) {
            return N_A;
        }
        return String.format(Locale.US, "%dx%d [SAR %d:%d]", this.mVideoWidth, this.mVideoHeight, this.mVideoSarNum, this.mVideoSarDen);
    }

    public final String getVideoDecoderInline() {
        if (this.mMediaInfo == null) {
            return N_A;
        }
        return getDecoderInline(this.mMediaInfo, this.mVoutViewType, this.mMediaInfo.mVideoDecoder, this.mMediaInfo.mVideoDecoderImpl, true);
    }
}
