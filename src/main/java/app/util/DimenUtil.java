/*
 * Scales a dp value by the display density and rounds it, e.g. 10 dp at density 2.75 is 27.5,
 * which gives 28 px.
 */
package app.util;

import android.content.Context;

/**
 * Converts dp values to pixels.
 */
public class DimenUtil {

    /** Converts dp to px using the display density, rounded to the nearest pixel. */
    public static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
