/*
 * Wraps another player so its video goes into a SurfaceTexture: setting a texture builds a Surface
 * on it and hands that Surface to the wrapped player. While a texture is attached, outside
 * setDisplay and setSurface calls are ignored so they cannot replace it. A texture and its
 * optional host can be detached and attached to another instance without being released. Otherwise
 * release, reset or a switch of texture gives the texture back to its host or releases it
 * directly.
 */
package tv.danmaku.videoplayer.core.media;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;
import tv.danmaku.ijk.media.player.ISurfaceTextureHost;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

/**
 * The Surface(SurfaceTexture) constructor needs API 14.
 */
@TargetApi(14)
public class TextureMediaPlayer extends MediaPlayerProxy implements IMediaPlayer, ISurfaceTextureHolder {
    /**
     * Surface built on mSurfaceTexture, created and released by this class.
     */
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Optional owner that takes the texture back instead of it being released here.
     */
    private ISurfaceTextureHost mSurfaceTextureHost;

    /**
     * Carries a texture together with its host so both move between instances at once.
     */
    public static class SurfaceTexturePair {
        public final SurfaceTexture mSurfaceTexture;
        public final ISurfaceTextureHost mSurfaceTextureHost;

        public SurfaceTexturePair(ISurfaceTextureHost surfaceTextureHost, SurfaceTexture surfaceTexture) {
            this.mSurfaceTextureHost = surfaceTextureHost;
            this.mSurfaceTexture = surfaceTexture;
        }
    }

    public TextureMediaPlayer(IMediaPlayer mediaPlayer) {
        super(mediaPlayer);
    }

    public void attachSurfacePair(SurfaceTexturePair pair) {
        this.mSurfaceTextureHost = pair.mSurfaceTextureHost;
        setSurfaceTexture(pair.mSurfaceTexture);
    }

    /**
     * Clears the host and texture fields without releasing anything and returns them, or null when
     * no texture was attached; the host is cleared in both cases.
     */
    public SurfaceTexturePair detachSurfaceTexture() {
        ISurfaceTextureHost oldSurfaceTextureHost = this.mSurfaceTextureHost;
        this.mSurfaceTextureHost = null;
        SurfaceTexture oldSurfaceTexture = this.mSurfaceTexture;
        this.mSurfaceTexture = null;
        if (oldSurfaceTexture == null) {
            return null;
        }
        return new SurfaceTexturePair(oldSurfaceTextureHost, oldSurfaceTexture);
    }

    @Override
    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        return this.mSurfaceTexture;
    }

    /**
     * Releases the wrapped player first, then the texture and the Surface it drew into.
     */
    @Override
    public void release() {
        super.release();
        releaseSurfaceTexture();
    }

    /**
     * A host takes the texture back; without a host the texture is released directly, and the
     * Surface built on it is released either way.
     */
    public void releaseSurfaceTexture() {
        if (this.mSurfaceTexture != null) {
            if (this.mSurfaceTextureHost != null) {
                this.mSurfaceTextureHost.releaseSurfaceTexture(this.mSurfaceTexture);
            } else {
                this.mSurfaceTexture.release();
            }
            this.mSurfaceTexture = null;
        }
        if (this.mSurface != null) {
            this.mSurface.release();
            this.mSurface = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        releaseSurfaceTexture();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (this.mSurfaceTexture == null) {
            super.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (this.mSurfaceTexture == null) {
            super.setSurface(surface);
        }
    }

    /**
     * Example: passing the current texture does nothing, and passing a new one releases the old
     * texture and Surface, then builds a Surface on the new one. Passing null releases the old
     * ones and clears the wrapped player's surface.
     */
    @Override
    public void setSurfaceTexture(@Nullable SurfaceTexture surfaceTexture) {
        if (this.mSurfaceTexture != surfaceTexture) {
            releaseSurfaceTexture();
            this.mSurfaceTexture = surfaceTexture;
            if (surfaceTexture == null) {
                super.setSurface(null);
                return;
            }
            this.mSurface = new Surface(this.mSurfaceTexture);
            super.setSurface(this.mSurface);
        }
    }

    /**
     * Only replaces the host; the attached texture is left as it is.
     */
    @Override
    public void setSurfaceTextureHost(ISurfaceTextureHost surfaceTextureHost) {
        this.mSurfaceTextureHost = surfaceTextureHost;
    }
}
