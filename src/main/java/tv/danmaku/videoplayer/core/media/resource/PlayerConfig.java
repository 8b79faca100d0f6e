/*
 * Carries the choices for opening a player, plus the number of times opening it has been retried.
 */
package tv.danmaku.videoplayer.core.media.resource;

/**
 * Which player to play with and how: mPlayer 1 is the system (Android) player, 2 the ijk player,
 * any other value a third-party player registered with ThirdPartyPlayers.
 */
public class PlayerConfig {
    /** The ijk player unless the caller chooses another. */
    public int mPlayer = 2;
    /** Android player only: play a source's segments one after another. */
    public boolean mUseListPlayer;
    public boolean mUseIJKMediaCodec;
    /** ijk player: the cache and its map, and whether to read that map. */
    public boolean mParseCacheMap;
    public String mCacheFilePath;
    public String mCacheMapPath;
    /** How many times opening has been retried with this config. */
    public int mRetryCount;

    public boolean isIJKPlayer() {
        // Only 2 counts, and the default value makes a fresh config an ijk one.
        return mPlayer == 2;
    }

    public boolean is3rd() {
        // Any value other than 1 and 2, including 0 or a negative one, counts as third-party.
        return mPlayer != 1 && mPlayer != 2;
    }
}
