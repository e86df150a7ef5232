/*
 * Opens a centred dialog holding RecordHintView, which cannot be closed by touching outside it.
 * About a second later the hint calls startRecording, which dismisses this dialog and opens
 * RecordDialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.util.LayoutHelper;

public class RecordStartDialog {
    public AlertDialog dialog;

    public RecordStartDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key to default handling, so back still closes the
                // dialog; the hint is then detached and recording never starts.
                return false;
            }
        });
        // show comes before setContentView so that AlertDialog's own layout, installed on first
        // show, does not replace the custom view.
        dialog.show();
        int dialogWidth = LayoutHelper.getDialogWidth(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        dialog.setContentView(new RecordHintView(activity, () -> startRecording(activity)), params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Clearing these flags lets the window take focus and work with the input method, while
        // the soft input state is requested visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void startRecording(Activity activity) {
        dialog.dismiss();
        new RecordDialog(activity);
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
