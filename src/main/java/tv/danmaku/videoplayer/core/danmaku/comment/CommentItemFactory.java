/*
 * Turns a danmaku type code into an empty CommentItem, and rejects codes outside the six known
 * types with a checked exception.
 */
package tv.danmaku.videoplayer.core.danmaku.comment;

import tv.danmaku.videoplayer.core.danmaku.DanmakuConfig;

/**
 * Makes the comment of a danmaku type; an unknown type is an error.
 */
public final class CommentItemFactory {
    private CommentItemFactory() {
    }

    public static CommentItem createComment(int type) throws CommentParseException {
        switch (type) {
            case DanmakuConfig.COMMENT_TYPE_FLY_TO_LEFT:
            case DanmakuConfig.COMMENT_TYPE_FLY_TO_RIGHT:
            case DanmakuConfig.COMMENT_TYPE_BOTTOM:
            case DanmakuConfig.COMMENT_TYPE_TOP:
            case DanmakuConfig.COMMENT_TYPE_ABSOLUTE:
            // Script comments are created too; isValid is what keeps them out later.
            case DanmakuConfig.COMMENT_TYPE_SCRIPT:
                return new CommentItem(type);
            default:
                // The message carries the bad code, so a failed parse can be traced to it.
                throw new CommentParseException("unknown comment type " + type);
        }
    }
}
