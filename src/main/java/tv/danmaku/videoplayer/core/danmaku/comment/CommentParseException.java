/*
 * A checked exception, so callers of the factory must handle an unknown type; it carries only a
 * message.
 */
package tv.danmaku.videoplayer.core.danmaku.comment;

/**
 * A danmaku that cannot be a comment.
 */
public class CommentParseException extends Exception {
    public CommentParseException(String message) {
        super(message);
    }
}
