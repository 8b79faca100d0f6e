/*
 * Supplies defaults for part of IVideoParams: keep playing in the background, expected quality
 * 800, SurfaceHolder output, OpenSL ES off, loop filter value 0 and extras passed through
 * unchanged. Subclasses supply the media source, the live flag and the remaining options.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.os.Bundle;

public abstract class AbsVideoParams implements IVideoParams{
    @Override
    public boolean keepInBackground() {
        return true;
    }

    @Override
    public Bundle getExtra(Bundle customOptions) {
        return customOptions;
    }

    @Override
    public int getExpectedQuality() {
        return 800;
    }

    @Override
    public int getVoutViewType() {
        return IVideoViewProxy.DISPLAY_TARGET_SURFACE_HOLDER;
    }

    @Override
    public boolean isEnableOpenSLES() {
        return false;
    }

    @Override
    public int isCodecSkipLoopFilter() {
        return 0;
    }
}
