/*
 * Shows one floating control panel in a draggable overlay window and registers it with
 * PlantManager as the current runner. The constructor first asks PlantManager to dismiss any
 * earlier runner. It then builds either a ScriptControlBar or, after ending any recording in
 * RecordController, a RecordControlView; either panel is centred under the finger while dragged.
 * Next it makes the window unfocusable and undimmed, shows it, and places it at a fixed start
 * point that depends on type. The closing paths differ: cancel and close on the script bar only
 * call the DialogListener, while save, stop and the record view's buttons dismiss the window
 * directly.
 */
package app.dialog;

import app.dialog2.RecordController;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import callback.DragListener;
import callback.ScriptCallbacks;

import app.util.DimenUtil;

import welbeno.DialogListener;
import welbeno.PlantActionCallback;

import pritefen.ClickPointOverlayManager;
import pritefen.PlantManager;

/**
 * Holds a ScriptControlBar for type 0 or 2 and a RecordControlView for any other type. Either one sits in
 * a draggable, transparent, undimmed dialog.
 */
public class FloatingDialog {

    private final Dialog dialog;
    private final Activity activity;

    public static Dialog getDialog(FloatingDialog floatingDialog) {
        return floatingDialog.dialog;
    }

    public FloatingDialog(final Activity activity, int type, final DialogListener listener) {
        // This runs before anything is built, so any earlier runner is gone before this instance
        // registers itself at the end of the constructor.
        PlantManager.getInstance().dismissRunner();
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        if (type == 0 || type == 2) {
            final ScriptControlBar controlBar = new ScriptControlBar(activity, type,new ScriptCallbacks() {
                // Cancel and close leave this window showing; closing it is left to the
                // DialogListener.
                @Override public void onCancel() { listener.onDismiss(); }
                @Override public void onSave(String scriptName) { dialog.dismiss(); }
                // Stop hides every click point overlay, drops all of them from
                // ClickPointOverlayManager, then closes the bar.
                @Override public void onStop() { ClickPointOverlayManager.getInstance().hideAll();
                    ClickPointOverlayManager.getInstance().clearOverlays(); dialog.dismiss(); }

                @Override
                public void onClose() {
                    listener.onDismiss();
                }
            });

            final DragListener dragListener = new DragListener() {
                WindowManager.LayoutParams params;
                @Override
                public void onDrag(float touchRawX, float touchRawY) {
                    // 随手指移动
                    params = dialog.getWindow().getAttributes();
                    // 以手指位置为中心
                    params.x = (int) (touchRawX - controlBar.getWidth()  / 2f);
                    params.y = (int) (touchRawY - controlBar.getHeight() / 2f);
                    dialog.getWindow().setAttributes(params);
                }

                @Override
                public void onDragEnd() {

                }
            };
            controlBar.getMovableDialogManager().setDragListener(dragListener);
            setContentView(controlBar);
        } else {
            // Any recording in progress is finished before the record panel is built.
            RecordController.getInstance().finishRecording(activity);

            final RecordControlView recordView = new RecordControlView(activity, new PlantActionCallback() {

                @Override
                public void onStartRecording() {
                    // The panel is dismissed first, and then RecordStartDialog is constructed with
                    // the same activity.
                    dialog.dismiss();
                    new RecordStartDialog(activity);
                }

                @Override
                public void onClose() {
                    dialog.dismiss();
                }



            });

            DragListener recordDragListener = new DragListener() {
                @Override
                public void onDrag(float touchRawX, float touchRawY) {
                    // This listener uses a local params variable, unlike the field in the
                    // script-bar listener, but applies the same centring rule.
                    WindowManager.LayoutParams params;
                    // 随手指移动
                    params = dialog.getWindow().getAttributes();
                    // 以手指位置为中心
                    params.x = (int) (touchRawX - recordView.getWidth()  / 2f);
                    params.y = (int) (touchRawY - recordView.getHeight() / 2f);
                    dialog.getWindow().setAttributes(params);
                }

                @Override
                public void onDragEnd() {

                }

            };

            recordView.getMovableDialogManager().setDragListener(recordDragListener);
            setContentView(recordView);
        }

        // 设置对话框参数
        Window window = dialog.getWindow();
        // As in ClickPointDialog, x and y become top-left offsets, and the unfocusable window lets
        // touches outside it reach the activity.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // 彻底关闭蒙层
        window.setDimAmount(0f);

        // 显示对话框
        dialog.show();
        // The background, size and position are applied after show, so they act on the live
        // window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));


        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Type 0 starts at x = 0 and y = 200dp. Type 2 and every other type start at (300dp,
        // 300dp), even though type 2 shows the script bar.
        params.x = type == 0 ? 0 : DimenUtil.dp(activity, 300);
        params.y = type == 0 ? DimenUtil.dp(activity, 200) : DimenUtil.dp(activity, 300);
        dialog.getWindow().setAttributes(params);

        // Registering here lets the next FloatingDialog's dismissRunner call in its constructor
        // find this instance.
        PlantManager.getInstance().setRunner(this);
    }

    public void dismiss() {
        // No dismiss listener is set, so closing the window here does not notify the
        // DialogListener.
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private void setContentView(View view) {
        dialog.setContentView(view);
    }


    public void show() {
        if (dialog == null) return;
        // Re-shows the same window with its last attributes, and does nothing if it is already
        // visible.
        if (dialog.isShowing() == false) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

}
