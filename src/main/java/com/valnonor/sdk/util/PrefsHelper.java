/*
 * Caches one helper around the preferences file named after the package, and rebuilds it when a
 * different application context arrives. getString never returns null.
 */
package com.valnonor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default SharedPreferences, one helper per application. */
public class PrefsHelper {
    private static PrefsHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Returns the helper for the context's application, making a new one if the application changed. */
    public static synchronized PrefsHelper getInstance(Context context) {
        // The application context keeps the cached helper from holding on to an activity; when it
        // is null, the given context is used instead.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // Compared by identity, so calls from the same application always reuse the cached helper.
        if (instance == null || instance.context != app) {
            instance = new PrefsHelper(app);
        }
        return instance;
    }

    /** Returns the stored string, or "" when unset. */
    public String getString(String key) {
        String value = prefs.getString(key, "");
        // Guards against a null result, so callers never receive null.
        return value == null ? "" : value;
    }
}
