/*
 * Turns a second count into unpadded hours, minutes and seconds joined by colons, using integer
 * division.
 */
package app.util;

/**
 * Formats a duration in seconds as "h:m:s" without zero padding.
 */
public class TimeFormatter {

    /** For example 0 gives "0:0:0" and 3725 gives "1:2:5". */
    public static String format(int seconds) {
        return seconds / 3600 + ":" + seconds % 3600 / 60 + ":" + seconds % 60;
    }
}
