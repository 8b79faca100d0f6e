/*
 * Holds one parsed danmaku. Its type is fixed at construction and the rest is filled in through
 * setters, with numeric fields at 0 and strings at null until they are set.
 */
package tv.danmaku.videoplayer.core.danmaku.comment;

import tv.danmaku.videoplayer.core.danmaku.DanmakuConfig;

/**
 * A danmaku as a document keeps it: type, time, text, size, colour, who sent it and its id.
 */
public class CommentItem {
    public int mFValue;

    /**
     * Final, so a comment never changes type after it is created.
     */
    private final int type;
    private long timeInMilliSeconds;
    private String body;
    private int size;
    private int textColor;
    private String publisherId;
    private String dmId;

    /**
     * Package-private, so outside code gets items only through CommentItemFactory, which checks
     * the type first.
     */
    CommentItem(int type) {
        this.type = type;
    }

    /** Script comments are not kept as comments. */
    public boolean isValid() {
        // Only the script type is rejected, so every other type the factory accepts counts as
        // valid.
        return type != DanmakuConfig.COMMENT_TYPE_SCRIPT;
    }

    public int getType() {
        return type;
    }

    public long getTimeInMilliSeconds() {
        return timeInMilliSeconds;
    }

    public void setTimeInMilliSeconds(long timeInMilliSeconds) {
        this.timeInMilliSeconds = timeInMilliSeconds;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getDmId() {
        return dmId;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }
}
