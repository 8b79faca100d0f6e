/*
 * Groups the callback types and aspect-ratio modes that a video view's owner works with; it
 * declares no methods of its own.
 */
package tv.danmaku.videoplayer.core.videoview;

import java.util.Map;

import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;

/**
 * A video on screen: what its owner hears from it besides the player's own events, and how its
 * picture is fitted into the space it has.
 */
public interface IVideoView {
    enum AspectRatio {
        /** The video's own ratio (with its sample aspect), fitted inside. */
        RATIO_ADJUST_CONTENT,
        /** The video's own ratio, filling the space and cropped. */
        RATIO_CENTER_CROP,
        RATIO_16_9_INSIDE,
        RATIO_4_3_INSIDE
    }

    interface OnExtraInfoListener {
        /**
         * what selects the kind of information, and extras carry its data, whose number and types
         * depend on what.
         */
        void onExtraInfo(int what, Object... extras);
    }

    /** The steps of opening a player for a codec config. */
    interface OnPreparedStepListener {
        void onPreparedInit(PlayerConfig config);

        void onStartRetry(PlayerConfig config);

        void onPreparedStart();

        void onPreparedSuccess();

        void onPreparedFailed(PlayerConfig config, int what, int extra);
    }

    interface OnVideoDefnChangedListener {
        void onVideoDefnChanged(Map definitions);
    }

    interface OnVideoSizeChangedListener {
        /**
         * Besides the decoded size, the sample aspect arrives as the fraction sarNum/sarDen, so
         * 720 x 576 with 16/15 displays 768 pixels wide.
         */
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }
}
