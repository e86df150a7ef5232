package app.util;

/**
 * Joins script fragments, treating null as "".
 */
public class ScriptUtil {

    /** {@code a} followed by {@code b}. */
    public static String combine(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }
}
