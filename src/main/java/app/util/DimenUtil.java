package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Converts dp values to pixels and reads the screen width.
 */
public class DimenUtil {

    /** Converts dp to px using the display density, rounded to the nearest pixel. */
    public static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Same conversion as {@link #dp(Context, float)}. */
    public static int dip(Context context, float value) {
        return dp(context, value);
    }

    /** Same conversion as {@link #dp(Context, float)}. */
    public static int dpToPx(Context context, float value) {
        return dp(context, value);
    }

    /** Width of the display in pixels. */
    public static int screenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
