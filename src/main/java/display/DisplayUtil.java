/*
 * Converts the menu's fixed corner radius of 10dp to pixels through DimenUtil.dp.
 */
package display;

import android.content.Context;

import app.util.DimenUtil;

/**
 * Sizes shared by the floating menu.
 */
public class DisplayUtil {

    /** Corner radius of the menu in pixels (10dp). */
    public static int getCornerRadius(Context context) {
        return DimenUtil.dp(context, 10);
    }
}
