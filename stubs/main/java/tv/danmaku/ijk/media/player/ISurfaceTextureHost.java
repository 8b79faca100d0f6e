// Stand-in for the maker's ijkplayer library: who takes back a SurfaceTexture a player is done with.
package tv.danmaku.ijk.media.player;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
