/*
 * Lets an owner release a player without waiting on the calling thread.
 */
package tv.danmaku.videoplayer.core.media;

/**
 * A player that can be released without holding up the calling thread.
 */
public interface IReleaseAsync {
    void releaseAsync();
}
