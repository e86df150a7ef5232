/*
 * A fixed palette returned as strings for Color.parseColor; every getter returns the same constant
 * whatever context is passed.
 */
package app.theme;

import android.content.Context;

/**
 * The app's colour palette as "#RRGGBB" strings.
 */
public class ThemeColors {
    /**
     * Returned by getPrimaryColor; PRESSED is a nearby orange used for the pressed fill.
     */
    private static final String PRIMARY = "#F86938";
    private static final String PRESSED = "#F28140";
    /**
     * The same grey as the number fields' text in PlantSettingsDialog.
     */
    private static final String TEXT_GREY = "#36454F";
    /**
     * The same grey as the number fields' border in PlantSettingsDialog.
     */
    private static final String LIGHT_GREY = "#E4E4E4";
    private static final String WHITE = "#FFFFFF";
    private static final String LIGHT_ORANGE = "#FDE3D9";
    /**
     * Returned only for unselected labels.
     */
    private static final String MID_GREY = "#757575";

    /** Main orange, used for accent text and selected fills. */
    public static String getPrimaryColor(Context context) {
        return PRIMARY;
    }

    /** Fill of a pressed primary button. */
    public static String getButtonColor(Context context) {
        return PRESSED;
    }

    /** Light grey for dividers and unselected tabs. */
    public static String getDividerColor(Context context) {
        return LIGHT_GREY;
    }

    /** Fill of a pressed outlined button, light enough for its orange label. */
    public static String getHighlightColor(Context context) {
        return LIGHT_ORANGE;
    }

    /** Panel background. */
    public static String getBackgroundColor(Context context) {
        return WHITE;
    }

    /**
     * Label colour. The selected one is read on white (the script list) and on orange (a selected
     * tab, the pause button), so it is the dark grey; the unselected one sits on light grey.
     */
    public static String getTextColorForState(Context context, boolean selected) {
        return selected ? TEXT_GREY : MID_GREY;
    }
}
