/*
 * A mutable millisecond holder; one shared instance shares its value.
 */
package app.nativelib;

/**
 * A span or point of danmaku time in milliseconds; as an item's timer it is the play position.
 */
public class DanmakuTime {
    public long value;

    public DanmakuTime(long value) {
        this.value = value;
    }
}
