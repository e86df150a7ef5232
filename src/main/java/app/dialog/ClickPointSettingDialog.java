/*
 * Wraps ClickPointSettingView in a centred, full-width AlertDialog whose window is made focusable
 * for typing. The view's confirm and cancel go through an inner ClickPointCallbacks that dismisses
 * first, so the caller gets the repeat, interval and duration only after the window is gone;
 * onClear is never relayed. The dialog object lives as long as this instance, so showFor can
 * reopen it with the values typed before.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.obrevex.gamescript.bean.ClickPointBean;

import app.channel.ClickPointCallbacks;
import app.util.LayoutHelper;

public class ClickPointSettingDialog{
    public AlertDialog dialog;
    public ClickPointBean clickPoint;
    /**
     * Builds and shows an AlertDialog hosting ClickPointSettingView. Confirm and cancel both
     * dismiss the dialog before forwarding to the caller's callback.
     */
    public ClickPointSettingDialog(Activity ctx, ClickPointBean clickPoint, final ClickPointCallbacks callback){
        dialog = new AlertDialog.Builder(ctx).create();
        // Taps outside do not close it; only the view's buttons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key, back included, to the dialog's default
                // handling.
                return false;
            }
        });
        // The content view is set only after show(), because AlertDialog installs its own layout
        // when first shown and would replace a view set earlier.
        dialog.show();
        // Full screen width, with height wrapping the settings panel.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutHelper.getScreenWidth(ctx), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        dialog.setContentView(new ClickPointSettingView(ctx, clickPoint, new ClickPointCallbacks() {

            // The settings view only ever calls onConfirm and onCancel, so this stays empty.
            @Override
            public void onClear() {
            }

            @Override
            public void onConfirm(int repeat, int interval, int duration) {
                dialog.dismiss();
                callback.onConfirm(repeat, interval, duration);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                callback.onCancel();
            }
        }), params);
        // Applied after setContentView, once the window has its size, so the panel sits in the
        // vertical middle of the screen.
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Let the input fields take focus and show the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to appear as soon as the window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    /**
     * Shows the editor again if it is not showing.
     */
    public void showFor(View anchor) {
        // A dismissed dialog keeps its content, so showing it again restores the same view rather
        // than building a new one.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Static accessor for the dialog field; a null argument throws NullPointerException.
     */
    public static AlertDialog getDialog(ClickPointSettingDialog clickPointDialog){
        return clickPointDialog.dialog;
    }
}
