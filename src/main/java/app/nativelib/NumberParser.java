/*
 * Parses integers and returns a caller-given default instead of throwing on bad input.
 */
package app.nativelib;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            // Null, "12a", " 12" (there is no trimming) and out-of-range text such as "3000000000"
            // all throw, so they all give the default.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
