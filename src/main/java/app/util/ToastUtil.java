/*
 * Shows a brief on-screen message in the given context, one toast per call.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class ToastUtil {

    /** Shows {@code msg} for a short time. */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
