/*
 * Keeps at most one progress dialog in a static field. show always dismisses the earlier dialog
 * first, and dismiss clears the field before closing the window.
 */
package com.valnonor.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** One shared modal "please wait" dialog with a message. */
public class LoadingDialog {
    private static ProgressDialog dialog;

    /** Shows the dialog over the activity, replacing one already shown. Does nothing for a finishing activity. */
    public static void show(Activity activity, String msg) {
        // Dismissing first means the old dialog goes away even when the new activity is null or
        // finishing.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog d = new ProgressDialog(activity);
        d.setMessage(msg);
        // Neither back nor an outside tap closes it; only dismiss does.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.show();
        dialog = d;
    }

    /** Dismisses the dialog if it is showing; no-op when there is none. */
    public static void dismiss() {
        ProgressDialog d = dialog;
        // The field is cleared before the dismiss attempt, so a failing dismiss still leaves no
        // reference behind.
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (Exception e) {
                // its window is already gone
                e.printStackTrace();
            }
        }
    }
}
