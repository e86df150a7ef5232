/*
 * Sends debug messages to the Android log under either a fixed default tag or one the caller
 * picks.
 */
package app.util;

import android.util.Log;

/**
 * Debug logging through android.util.Log.
 */
public class Logger {
    private static final String TAG = "AA";

    /** Logs with the default tag. */
    public static void log(String msg) {
        log(TAG, msg);
    }

    /** Logs with the given tag. */
    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
