/*
 * Turns a native DanmakuItem into a CommentItem: the factory picks the item class from the type
 * code, then timing, text, size, color, publisher and a tag-derived value are copied over. Parse
 * failures are logged, not thrown.
 */
package tv.danmaku.videoplayer.core.danmaku;

import app.nativelib.DanmakuItem;

import tv.danmaku.android.log.BLog;
import tv.danmaku.videoplayer.core.danmaku.comment.CommentItem;
import tv.danmaku.videoplayer.core.danmaku.comment.CommentItemFactory;
import tv.danmaku.videoplayer.core.danmaku.comment.CommentParseException;

public class DanmakuConverter {
    public static CommentItem convert(DanmakuItem source) {
        CommentItem commentItem = null;
        try {
            commentItem = CommentItemFactory.createComment(source.getType());
            // An invalid item is returned as the factory built it, with no source fields copied.
            if (!commentItem.isValid()) {
                return commentItem;
            }

            commentItem.setTimeInMilliSeconds(source.getTime());
            commentItem.setBody(String.valueOf(source.text));
            // The float size is truncated, so 25.9 becomes 25.
            commentItem.setSize((int) source.textSize);
            commentItem.setTextColor(source.textColor);
            commentItem.setPublisherId(source.publisherId);

            // A string tag is parsed, and a non-numeric one gives 0; any other or absent tag gives
            // 9.
            Object fValue = source.getTag(1080);
            if (fValue instanceof String) {
                try {
                    commentItem.mFValue = Integer.parseInt((String) fValue);
                } catch (NumberFormatException e) {
                    commentItem.mFValue = 0;
                }
            } else {
                commentItem.mFValue = 9;
            }
        } catch (NumberFormatException e) {
            BLog.e("DanmakuConverter", e.getMessage());
        } catch (CommentParseException e) {
            BLog.e("DanmakuConverter", e.getMessage());
        }
        return commentItem;
    }
}
