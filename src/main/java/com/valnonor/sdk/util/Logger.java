/*
 * Writes debug lines under the fixed SDK tag and logs a null message as "null".
 */
package com.valnonor.sdk.util;

import android.util.Log;

/** Debug logging under one tag. */
public class Logger {
    public static final String TAG = "ValnonorSDK";

    public static void msg(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
