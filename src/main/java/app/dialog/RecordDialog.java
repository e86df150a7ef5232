/*
 * Shows a small, non-focusable floating dialog that holds a RecordTimerBar, and starts recording
 * as soon as the dialog is built. Dragging the bar moves the dialog window. The bar's stop button
 * dismisses the dialog, asks RecordController to finish the recording and then shows a
 * FloatingDialog. However the dialog is dismissed, the dismiss listener stops the bar's ticking.
 */
package app.dialog;

import callback.DragListener;
import app.dialog2.RecordController;
import app.util.DimenUtil;
import app.util.LayoutHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class RecordDialog {
    public final Activity activity;
    public RecordTimerBar timerBar;

    public final Dialog dialog;
    public RecordDialog( final Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        // The stop callback runs stopRecording, so the bar reaches the controller only through
        // this class.
        this.timerBar = new RecordTimerBar(activity, () -> stopRecording(activity));
        timerBar.getMovableDialogManager().setDragListener(new DragListener() {
            public WindowManager.LayoutParams params;

            @Override
            public  void onDrag(float x, float y) {
                // Centres the window on the drag point: with x at 500 and a bar 300 px wide,
                // params.x becomes 350. The same attributes object is read and written back on
                // every move.
                params = dialog.getWindow().getAttributes();
                params.x = (int) (x - (timerBar.getWidth() / 2.0f));
                params.y = (int) (y - (timerBar.getHeight() / 2.0f));
                dialog.getWindow().setAttributes(params);
            }

            @Override
            public void onDragEnd() {

            }
        });
        setContent(this.timerBar);
        // With TOP|LEFT, the x and y values below are offsets from the top-left corner.
        this.dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // Because the window is not focusable, it takes no key focus and touches outside it reach
        // the window behind.
        this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.dialog.getWindow().setDimAmount(0.0f);
        // The dialog is shown before its background and size are set, so the attributes below are
        // applied to a window already on screen.
        this.dialog.show();
        ColorDrawable transparentDrawable = new ColorDrawable(Color.parseColor("#00000000"));
        this.dialog.getWindow().setBackgroundDrawable(transparentDrawable);
        WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Places the left edge 200 dp in from the right edge of the screen: on a 1080 px wide
        // screen at density 3 that is 1080 - 600 = 480.
        attributes.x = LayoutHelper.getScreenWidth(activity) - DimenUtil.dp(activity , 200);
        attributes.y = DimenUtil.dp(activity , 300);
        this.dialog.getWindow().setAttributes(attributes);
        this.dialog.setOnDismissListener(dialog -> onDismissed(dialog));
        // Recording starts last, once the dialog and its timer bar are visible.
        RecordController.getInstance().startRecording(activity);
    }
   public static Dialog dialogOf(RecordDialog root) {
        return root.dialog;
    }
    /**
     * Dismisses first, which stops the ticker through onDismissed, and only then finishes the
     * recording. FloatingDialog gets 2 when finishRecording returns true and 1 otherwise. The
     * seconds are then reset to 0, so the counter starts from zero if ticking is restarted.
     */
    private void stopRecording(Activity target) {
        dismissDialog();
        if (RecordController.getInstance().finishRecording(this.activity)) {
            new FloatingDialog(this.activity, 2, () -> {
            });
        } else {
            new FloatingDialog(target, 1, () -> {
            });
        }
        RecordTimerBar bar = this.timerBar;
        if (bar != null) {
            bar.setRecordTimeSecond(0);
        }
    }

    private void onDismissed(DialogInterface dialogInterface) {
        RecordTimerBar bar = this.timerBar;
        if (bar != null) {
            bar.stopTicking();
        }
    }

     /**
      * Does nothing when the dialog is already hidden, so repeated stop taps never dismiss it
      * twice.
      */
     public void dismissDialog() {
        if (isShowing()) {
            this.dialog.dismiss();
        }
    }
    
   public final void setContent(View view) {
        this.dialog.setContentView(view);
    }
  
    /**
     * Only re-shows the window; it does not restart the tick handler that dismissal stopped.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
