// Stand-in for the maker's A/B-test client: one experiment; none is fetched here, so it is not enabled.
package app.nativelib;

public final class ABTest {
    public boolean isEnabled() {
        return false;
    }

    public Group getGroup() {
        return null;
    }

    /** The group this client falls in, with the experiment's data for it. */
    public static final class Group {
        private String mData;

        public String getData() {
            return mData;
        }
    }
}
