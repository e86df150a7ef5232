/*
 * Each builder returns a new GradientDrawable filled with one solid colour. create lays a stroke
 * over the uniform-radius version, and the per-corner builder reorders its arguments into the
 * pairs GradientDrawable wants.
 */
package app.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds solid rounded-rectangle backgrounds, optionally with a stroke.
 */
public class BackgroundFactory {

    /** Solid fill with the same radius on every corner. */
    public static GradientDrawable createRoundedBackground(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels; callers convert from dp first.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Solid fill with a uniform radius and a stroke. */
    public static GradientDrawable create(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createRoundedBackground(color, radius);
        // The stroke follows the same rounded outline, e.g. a 3 dp radius with a 1.5 dp border in
        // PlantSettingsDialog.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Solid fill with a radius per corner. */
    public static GradientDrawable createRoundedBackground(int color, int topLeft, int bottomLeft, int bottomRight, int topRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable expects x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
