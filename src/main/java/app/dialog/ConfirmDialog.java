/*
 * Shows a centred AlertDialog holding a DeleteConfirmView; a touch outside the dialog does not
 * close it. Cancel or confirm first dismisses the dialog and then forwards to the caller's
 * callback. The dialog is shown inside the constructor, so creating the object is what displays
 * it.
 */
package app.dialog;

import app.callback.ConfirmCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import app.util.LayoutHelper;

public class ConfirmDialog {

    public AlertDialog dialog;

    public ConfirmDialog(Activity activity, ConfirmCallback callback) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        // Returning false leaves every key, back included, to the dialog's default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> false);
        // show() runs before setContentView, so AlertDialog has already installed its own layout,
        // which the custom view then replaces.
        dialog.show();
        int width = LayoutHelper.getDialogWidth(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        DeleteConfirmView view = new DeleteConfirmView(activity, new ConfirmCallback() {
            @Override
            public void onCancel() {
                // Dismissal happens here rather than in DeleteConfirmView, so the caller's
                // callback runs with the dialog already closed.
                dialog.dismiss();
                callback.onCancel();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                callback.onConfirm();
            }
        });
        dialog.setContentView(view, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
