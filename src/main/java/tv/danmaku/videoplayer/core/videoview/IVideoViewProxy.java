/*
 * Receives events from a view controller: initialization, the availability, resizing and
 * destruction of its display target, and measurement. The target type constants tag which kind of
 * object displayTarget is. GLVideoView always sends DISPLAY_TARGET_SURFACE_GL together with its
 * SurfaceTexture.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.graphics.Rect;

public interface IVideoViewProxy {
    void onInitVideoView();

    void onDisplayTargetAvailable(int targetType, Object displayTarget);

    void onDisplayTargetSizeChanged(int targetType, Object displayTarget, int width, int height);

    void onDisplayTargetDestroyed(int targetType, Object displayTarget);

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec, Rect animateBounds);

    /**
     * AbsVideoParams returns DISPLAY_TARGET_SURFACE_HOLDER as its default output type.
     */
    int DISPLAY_TARGET_SURFACE_TEXTURE = 1;
    int DISPLAY_TARGET_SURFACE_HOLDER = 0;
    /**
     * Used by {@link GLVideoView}
     */
    int DISPLAY_TARGET_SURFACE_GL = 2;
}
