/*
 * Rewrites every match of a string inside a StringBuilder, in place.
 */
package app.util;

/**
 * Replaces text inside a StringBuilder.
 */
public class TextReplacer {

    /** Replaces every occurrence of {@code target} in place, scanning past each replacement. */
    public static void replace(StringBuilder sb, String target, String replacement) {
        // An empty target would match at every position, so it changes nothing.
        if (target == null || target.isEmpty()) return;
        int index = sb.indexOf(target);
        while (index >= 0) {
            sb.replace(index, index + target.length(), replacement);
            // Resuming after the inserted text stops a replacement that contains the target, such
            // as "a" to "aa", from being matched again.
            index = sb.indexOf(target, index + replacement.length());
        }
    }
}
