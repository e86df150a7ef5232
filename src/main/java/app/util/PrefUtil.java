/*
 * Reads one string setting from the default shared preferences and never returns null.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads strings from the app's default SharedPreferences.
 */
public class PrefUtil {

    /** The stored string for {@code key}, or "" when unset. */
    public static String get(Context context, String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        // Covers a null result, so callers can use the value without checking.
        return value == null ? "" : value;
    }
}
