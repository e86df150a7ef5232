/*
 * Shows a centred dialog wrapping SchemeTypeView. Picking either button dismisses the dialog first
 * and then forwards the type code to the caller's listener. Touching outside or pressing back
 * closes the dialog without any callback, because the key listener returns false and outside
 * touches cancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.util.LayoutHelper;

public class SchemeTypeDialog {
    public AlertDialog dialog;

    public SchemeTypeDialog(Activity activity, SchemeTypeView.OnSchemeTypeListener listener) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // The dialog is shown before its content and window settings are applied, because
        // AlertDialog installs its own layout on first show.
        dialog.show();
        int dialogWidth = LayoutHelper.getDialogWidth(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        dialog.setContentView(new SchemeTypeView(activity, new SchemeTypeView.OnSchemeTypeListener() {
            @Override
            public void onSchemeTypeSelected(int type) {
                // Dismissing before forwarding means the caller's listener runs with this dialog
                // already closed.
                getDialog().dismiss();
                listener.onSchemeTypeSelected(type);
            }
        }), params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
