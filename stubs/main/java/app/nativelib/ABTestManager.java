// Stand-in for the maker's A/B-test client: no experiments are fetched, so every test is one that is not enabled.
package app.nativelib;

public final class ABTestManager {
    private ABTestManager() {
    }

    public static ABTest getTest(String name) {
        return new ABTest();
    }
}
