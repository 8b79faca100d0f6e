/*
 * Contract between a video view and the code that drives it. The view exposes its View, accepts a
 * proxy that receives display-target events, and attaches a player's output in
 * onBindDisplayTarget. GLVideoView requires onBindProxy before initVideoView.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IVideoViewController {
    String getName();
    View getView();

    /**
     * An Android View already provides getWidth and getHeight, so a View subclass meets these two
     * without declaring them.
     */
    int getWidth();

    int getHeight();

    void onBindProxy(IVideoViewProxy proxy);

    void onSetKeepScreenOn(boolean enable);

    void onResetSurfaceHolderType(int type);

    void onChangeSurfaceSize(int width, int height);

    void onReleaseSurface(IMediaPlayer mp);

    void onSetSurfaceFormat(int frameFormat);

    boolean isAllowCustomSurfaceFormat();

    void onChangeLayoutSize(int videoWidth, int videoHeight);

    void initVideoView();

    void unInitVideoView();

    void onBindDisplayTarget(IMediaPlayer mp);

    void onChangeVideoSize(int width, int height);
}
