/*
 * Is the target a parser writes into: boolean attributes by key, and converted comments one at a
 * time.
 */
package tv.danmaku.videoplayer.core.danmaku;

import tv.danmaku.videoplayer.core.danmaku.comment.CommentItem;

/**
 * A video's danmaku as a document: its comments and its attributes (e.g. closed by the server).
 */
public interface IDanmakuDocument {
    void addAttribute(String key, boolean value);

    /** Adds a comment; a null one (it could not be converted) is ignored. */
    void appendDanmaku(CommentItem item);
}
