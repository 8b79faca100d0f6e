// Stand-in for the maker's ijkplayer library: the description of one stream (no caller reads it).
package tv.danmaku.ijk.media.player.misc;

/**
 * Empty here, unlike ijkplayer's, which declares getTrackType, getLanguage, getFormat and
 * getInfoInline.
 */
public interface ITrackInfo {
}
