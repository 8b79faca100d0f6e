/*
 * The group size is fixed at 20. The group count is the number of full groups.
 */
package app.nativelib;

/**
 * Splits a video's pages into the tabs of the episodes screen: groups of 20, the rest in a last,
 * shorter one.
 */
public final class PageGrouper {
    private static final int GROUP_SIZE = 20;

    private PageGrouper() {
    }

    /** The full groups of pageCount pages; 45 pages give 2 groups of 20. */
    public static PageResult group(int pageCount) {
        int groupSize = getGroupSize(pageCount);
        // Integer division drops the remainder: 45 / 20 is 2, and the 5 extra pages are left for
        // the caller's last group. Fewer than 20 pages give 0.
        return new PageResult(pageCount / groupSize, groupSize);
    }

    public static int getGroupSize(int pageCount) {
        // Ignores pageCount; the size is always 20.
        return GROUP_SIZE;
    }

    public static final class PageResult {
        public final int groupCount;
        public final int groupSize;

        PageResult(int groupCount, int groupSize) {
            this.groupCount = groupCount;
            this.groupSize = groupSize;
        }
    }
}
