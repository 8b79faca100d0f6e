/*
 * Plain public fields describing one special danmaku's motion and fade, set and read elsewhere;
 * the constructor only passes the type on to DanmakuItem.
 */
package app.nativelib;

/**
 * The special (type 7) danmaku: it moves from a begin to an end point (or along a path) after a
 * delay, and fades from one alpha to another. Positions are in display pixels.
 */
public class FlagDanmakuItem extends DanmakuItem {
    public boolean defaultFlag;

    public float beginX;
    public float beginY;
    public float endX;
    public float endY;
    public long translationDuration;
    public long translationStartDelay;
    public int beginAlpha;
    public int endAlpha;
    public long alphaDuration;
    /** The motion path's points, or null for a straight move. */
    public float[][] linePath;

    public FlagDanmakuItem(int type) {
        super(type);
    }
}
