// Stand-in for the maker's ijkplayer library: a source given as a data callback (no caller reads from it).
package tv.danmaku.ijk.media.player.misc;

/**
 * Empty here, unlike ijkplayer's, which declares readAt, getSize and close.
 */
public interface IMediaDataSource {
}
