// Stand-in for the maker's ijkplayer library: how the engine finds and loads its native libraries.
package tv.danmaku.ijk.media.player;

import java.io.File;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;

    File findLibrary(String libName);
}
