/*
 * Each builder fills a StateListDrawable with drawables from BackgroundFactory or BackgroundUtil,
 * adding the specific states first and the empty state set last. A StateListDrawable uses the
 * first entry whose states match the view. The empty set matches everything, so it must stay at
 * the end or it would hide the others.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state-list backgrounds. Arguments give the normal state first, then the
 * pressed or selected state.
 */
public class DrawableUtil {

    /** Rounded fill that switches to {@code pressedColor} while pressed. */
    public static StateListDrawable createRoundedBackground(int normalColor, int pressedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, BackgroundFactory.createRoundedBackground(pressedColor, radius));
        drawable.addState(new int[]{}, BackgroundFactory.createRoundedBackground(normalColor, radius));
        return drawable;
    }

    /** Rounded, stroked fill whose look changes while selected or pressed. */
    public static StateListDrawable createBackground(int normalFill, int radius, int stroke, int strokeColor,
                                                     int selectedFill, int radius2, int stroke2, int strokeColor2) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = BackgroundFactory.create(selectedFill, radius2, stroke2, strokeColor2);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        // Selected and pressed share one drawable instance, so both states look the same.
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{}, BackgroundFactory.create(normalFill, radius, stroke, strokeColor));
        return drawable;
    }

    /** Shows the {@code selectedAsset} image while selected and {@code normalAsset} otherwise. */
    public static StateListDrawable createStateDrawable(Context context, String normalAsset, String selectedAsset) {
        StateListDrawable drawable = new StateListDrawable();
        // Assets are looked up by name in the APK's assets folder through BackgroundUtil.
        drawable.addState(new int[]{android.R.attr.state_selected}, BackgroundUtil.getAssetDrawable(context, selectedAsset));
        drawable.addState(new int[]{}, BackgroundUtil.getAssetDrawable(context, normalAsset));
        return drawable;
    }

    /**
     * Fill with a radius per corner that switches to {@code selectedColor} while selected.
     * The radii are top-left, bottom-left, top-right, bottom-right: the tabs of SpeedTabView
     * round their outer corners with them, at the top of the menu or at its bottom.
     */
    public static StateListDrawable createCornerDrawable(int normalColor, int selectedColor, int r1, int r2, int r3, int r4) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},
                BackgroundFactory.createRoundedBackground(selectedColor, r1, r2, r4, r3));
        drawable.addState(new int[]{}, BackgroundFactory.createRoundedBackground(normalColor, r1, r2, r4, r3));
        return drawable;
    }
}
