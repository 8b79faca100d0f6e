/*
 * Holds one immutable int state that a side column passes to the pages listening to it.
 */
package app.nativelib;

/**
 * A change of a side screen's state, e.g. a title taking focus.
 */
public class SideEvent {
    public final int state;

    public SideEvent(int state) {
        this.state = state;
    }
}
