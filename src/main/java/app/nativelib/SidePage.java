/*
 * Pages implement onSideEvent. isSideEnabled defaults to SideHelper, which answers true for any
 * page unless a page overrides it.
 */
package app.nativelib;

/**
 * A screen with a column of titles at its side: it hears the side's state changes while its side
 * is enabled.
 */
public interface SidePage {
    void onSideEvent(SideEvent event);

    default boolean isSideEnabled() {
        return SideHelper.isSideEnabled(this);
    }
}
