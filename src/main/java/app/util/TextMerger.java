/*
 * Concatenates two strings so that a null side adds nothing; for example, merge(null, "x") gives
 * "x".
 */
package app.util;

/**
 * Joins two strings, treating null as "".
 */
public class TextMerger {

    /** {@code base} followed by {@code extra}. */
    public static String merge(String base, String extra) {
        return (base == null ? "" : base) + (extra == null ? "" : extra);
    }
}
