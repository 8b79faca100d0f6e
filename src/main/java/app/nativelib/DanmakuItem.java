/*
 * Holds one danmaku's mutable display fields, plus its fixed type, its appearance time, the
 * DanmakuTime it is shown against and a map of tags keyed by int.
 */
package app.nativelib;

import java.util.HashMap;
import java.util.Map;

/**
 * One danmaku (bullet comment): its type, when it appears and for how long, its text and looks.
 * Types: 1 flies to the left, 4 bottom, 5 top, 6 flies to the right, 7 special, 8 script.
 */
public class DanmakuItem {
    public CharSequence text;
    /** The text's lines, split at "/n". */
    public String[] lines;
    public DanmakuTime duration;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    /**
     * Position in the source; DanmakuCollection orders items of equal time by it.
     */
    public int index;
    public float rotationZ;
    public float rotationY;
    public int flags;
    public String publisherId;

    private final int type;
    private long time;
    /**
     * Held by reference, so every item given the same DanmakuTime sees changes to its value.
     */
    private DanmakuTime timer;
    /**
     * setTag with an existing key replaces the old tag, and getTag of an unknown key returns null.
     */
    private final Map<Integer, Object> tags = new HashMap<>();

    public DanmakuItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** When it appears, in ms of the video. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The play position it is shown against. */
    public void setTimer(DanmakuTime timer) {
        this.timer = timer;
    }

    public void setTag(int key, Object tag) {
        tags.put(key, tag);
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    /** Sent live, while the video plays; parsed comments are not. */
    public boolean isLive() {
        return false;
    }

    /** Kept on screen however full it is; parsed comments are not. */
    public boolean isSticky() {
        return false;
    }
}
