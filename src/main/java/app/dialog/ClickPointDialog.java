/*
 * Shows one click point as a small draggable overlay window, reading its top-left position from a
 * ClickPointBean and writing it back. The constructor builds the dialog and wires the
 * ClickPointView drag callbacks. It then sets the square content, makes the window unfocusable and
 * undimmed, shows it, and applies the bean's saved coordinates. While PlantPlayManager reports a
 * running plan, both dragging and the settings dialog are blocked. When a drag ends,
 * ClickPointSettingDialog opens; confirming writes repeat, interval and duration into the bean,
 * while clearing removes the bean from the plant, drops the overlay from ClickPointOverlayManager
 * and closes this window.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.channel.ClickPointCallbacks;
import callback.DragListener;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.manager.PlantPlayManager;

import pritefen.ClickPointOverlayManager;
import pritefen.PlantManager;

/**
 * 固定在屏幕上的透明对话框（单独的 ClickPointDialog）
 */
public class ClickPointDialog {
    private final Dialog dialog;
    private final ClickPointView pointView;

    /**
     * These static accessors hand other classes the raw Dialog and ClickPointView of an instance,
     * outside the guarded show and dismiss methods below.
     */
    public static Dialog getDialog(ClickPointDialog d) {
        return d.dialog;
    }

    public static ClickPointView getPointView(ClickPointDialog d) {
        return d.pointView;
    }

    public ClickPointDialog(final Activity activity,
                            final ClickPointBean bean,
                            final DialogInterface.OnDismissListener listener)
    {
        // 创建透明 Dialog
        dialog = new Dialog(activity);
        // With no title bar and cancelable set to false, neither back nor an outside touch can
        // close the point. The dismiss listener runs on every dismiss, including the one from
        // onClear.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(listener);

        // 构造一个可拖拽的 ClickPointView
        pointView = new ClickPointView(activity,bean);
        pointView.getMovableDialogManager().setDragListener(new DragListener() {
            WindowManager.LayoutParams params;
            @Override
            public void onDrag(float touchRawX, float touchRawY) {
                // While a plan runs, both the window position and the bean coordinates stay
                // frozen.
                if (PlantPlayManager.get().isRunning()) {
                    return;
                }
                // 随手指移动
                params = dialog.getWindow().getAttributes();
                // 以手指位置为中心
                params.x = (int) (touchRawX - pointView.getWidth()  / 2f);
                params.y = (int) (touchRawY - pointView.getHeight() / 2f);
                // The bean keeps the latest top-left position, which the constructor reads back
                // when a dialog is built for it again.
                bean.pointX=params.x;
                bean.pointY=params.y;
                dialog.getWindow().setAttributes(params);
            }

            @Override
            public void onDragEnd() {

                if (PlantPlayManager.get().isRunning()) {
                    Toast.makeText(activity, "方案正在执行，不可设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The settings dialog edits the same bean object the view holds, and showFor
                // attaches it to pointView.
                ClickPointSettingDialog dlg = new ClickPointSettingDialog(activity, pointView.getClickPointBean(), new ClickPointCallbacks() {
                    @Override
                    public void onConfirm(int repeat, int interval, int scriptDurationMs) {

                        // Values are stored exactly as given; no range checks happen here.
                        pointView.getClickPointBean().repeat = (repeat);
                        pointView.getClickPointBean().interval = (interval);
                        pointView.getClickPointBean().duration = (scriptDurationMs);

                    }

                    @Override
                    public void onClear() {
                        // 从 PlantBean 中删除该 ClickPointBean，并移除对应的悬浮点
                        PlantManager.getInstance().removeClickPointFromPlant(pointView.getClickPointBean());
                        // The bean is removed from the plant first, then the overlay entry, and
                        // then the window closes, which fires the dismiss listener.
                        ClickPointOverlayManager.getInstance().removeOverlay(ClickPointDialog.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dlg.showFor(pointView);


            }
        });
        // 初始化内容
        setupContent();

        // TOP|LEFT gravity turns LayoutParams.x and y into offsets from the top-left corner.
        // Because the window is not focusable, the activity below keeps key focus and touches
        // outside the point still reach it.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        dialog.getWindow().setDimAmount(0f);
        // The window is shown before its background, size and position are set, so those
        // attributes are applied to the live window.
        dialog.show();

        // 透明背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        // 设置初始位置与大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The bean's float coordinates are truncated toward zero, so 450.9 becomes 450.
        lp.x= (int) bean.pointX;
        lp.y= (int) bean.pointY;
        dialog.getWindow().setAttributes(lp);
    }

    /** 设置点视图布局 */
    private void setupContent() {
        // The content is square, with getDiameter used for both sides.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(pointView.getDiameter(), pointView.getDiameter());

        // 放到 Dialog 里
        dialog.setContentView(pointView, lp);
    }

    /**
     * Forwards the label text straight to the point view.
     */
    public void setText(String text){
        pointView.setText(text);
    }

    /** 手动隐藏当前 ClickPointDialog（不影响 ClickPointOverlayManager 的维护） */
    public void dismiss() {
        // The guard makes a second call on a closed window do nothing. A real dismiss still fires
        // the constructor's listener.
        if (isShowing()) dialog.dismiss();
    }

    /**
     * Both getters read the live window attributes, so after any drag they equal the bean's pointX
     * and pointY.
     */
    public int getX() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        return params.x;
    }

    public int getY() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        return params.y;
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /** 再次显示 */
    public void show() {
        // Showing again reuses the existing window, so it keeps its last position and size.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
