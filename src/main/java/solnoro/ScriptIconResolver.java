/*
 * Picks asset file names for the script and speed controls by the business channel that Sppt
 * reports for the context. Each method switches on that channel string and returns a default name
 * for unlisted channels. The channel groups differ from icon to icon.
 */
package solnoro;

import android.content.Context;

import com.obrevex.commonlib.api.Sppt;

public class ScriptIconResolver {
    public static String getScriptPauseIcon(Context context) {
        // A switch on a String throws NullPointerException for null, so the channel must be
        // non-null.
        switch (Sppt.getBusinessChannel(context)) {
            case "aiqu":
            case "qlz":
                return "speed_pause_normal_aiqu.png";
            case "jwy":
            case "bike":
                return "script_pause.png";
            default:
                return "speed_pause_normal.png";
        }
    }

    public static String getSpeedPausePressIcon(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            case "aiqu":
            case "qlz":
                return "speed_pause_press_aiqu.png";
            case "jwy":
            case "bike":
                // jwy and bike use a play image as the pressed pause icon, unlike the other
                // channels.
                return "script_play.png";
            default:
                return "speed_pause_press.png";
        }
    }

    public static String getSpeedUpIcon(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            // wyss has its own icon only here; in every other method it falls to the default.
            case "wyss":
                return "speed_up_icon_wyss.png";
            case "aiqu":
                return "speed_up_icon_aiqu.png";
            case "qlz":
                return "speed_up_icon_qlz.png";
            case "jwy":
                return "speed_up_icon_jwy.png";
            default:
                return "speed_up_icon.png";
        }
    }

    public static String getScriptDeleteIcon(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            // Four channels share the aiqu delete icon.
            case "bike":
            case "aiqu":
            case "qlz":
            case "jwy":
                return "script_delete_aiqu.png";
            default:
                return "script_delete.png";
        }
    }

    public static String getDialogTitleIcon(Context context) {
        // jwy and wyss are not listed here, so they get the default title icon.
        switch (Sppt.getBusinessChannel(context)) {
            case "bike":
                return "dialog_title_bike.png";
            case "aiqu":
                return "dialog_title_aiqu.png";
            case "qlz":
                return "dialog_title_qlz.png";
            default:
                return "dialog_title_95.png";
        }
    }
}
