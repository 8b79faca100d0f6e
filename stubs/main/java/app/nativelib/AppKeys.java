// Stand-in for the app key the maker's code keeps hidden: a local value of its own, not the original.
package app.nativelib;

public final class AppKeys {
    private AppKeys() {
    }

    public static String get() {
        return "tvstandin0000001";
    }
}
