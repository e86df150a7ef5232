package app.util;

import android.app.Activity;

/**
 * Screen size in pixels, used to place points on the screen.
 */
public class PointMath {

    /** Width of the display in pixels. */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
