/*
 * Static helpers that read sizes from the current display metrics and build common LinearLayout
 * params and text styles; none keeps state.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Screen sizes, dialog width, text styling and common layout params.
 */
public class LayoutHelper {

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so it swaps with the height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of a centred dialog: 85% of the screen's short side. */
    public static int getDialogWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Using the short side keeps the width the same in both orientations, e.g. 1080 by 2340
        // gives 1080 × 0.85 = 918 px.
        return (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
    }

    /** Sets the text size in sp and the colour from a "#RRGGBB" or "#AARRGGBB" string. */
    public static void styleText(TextView textView, int sp, String color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        textView.setTextColor(Color.parseColor(color));
    }

    /** WRAP_CONTENT x WRAP_CONTENT params. */
    public static LinearLayout.LayoutParams defaultParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /** Params with the given pixel width and height. */
    public static LinearLayout.LayoutParams sizedParams(int width, int height) {
        // Pixel values, or MATCH_PARENT or WRAP_CONTENT.
        return new LinearLayout.LayoutParams(width, height);
    }
}
