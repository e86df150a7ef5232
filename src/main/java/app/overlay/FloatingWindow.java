/*
 * Shows the speed-up icon in a small square dialog that is transparent, untitled, not cancelable
 * and not focusable. Its size comes from the screen diagonal. Dragging the icon moves the dialog
 * window so that its centre follows the pointer. The start of a drag opens a SpeedDialog and hides
 * the icon; that SpeedDialog is created once and reused, and its dismiss listener shows the icon
 * again.
 */
package app.overlay;

import app.util.BackgroundUtil;

import solnoro.ScriptIconResolver;

import callback.DragListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 悬浮窗口Dialog类
 * <p>
 * 真正显示悬浮按钮的窗口，提供可拖动的悬浮图标视图，
 * 拖动时移动窗口位置，拖动开始时切换到调速菜单。
 */
public class FloatingWindow {
    /** 调速弹出菜单实例 */
    public SpeedDialog popup;
    /** 宿主 Activity */
    public final Activity activity;
    /** 悬浮窗口 Dialog */
    public final Dialog dialog;
    /** 图标尺寸（屏幕对角线的1/19） */
    public final int iconSize;

    /**
     * 构造悬浮窗口
     * <p>
     * 创建图标大小的透明 Dialog，设置可拖动的悬浮图标视图，
     * 初始位于屏幕左上方（x=0, y=350），支持拖动交互。
     *
     * @param activity 宿主 Activity
     */
    public FloatingWindow(final Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // iconSize must be set before setupView runs, because the icon's layout params and the
        // drag centring both read it.
        iconSize = computeIconSize();
        // Must come before setupView, which calls setContentView; Android rejects window features
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        setupView();
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // The icon window never takes input focus, and not-focusable windows also pass touches
        // outside their bounds to the windows behind.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setDimAmount(0f);
        // Showing first means the background, size and position below are applied to a window that
        // already exists.
        dialog.show();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the icon starts
        // at the left edge, 350 px down.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = iconSize;
        lp.height = iconSize;
        lp.x = 0;
        lp.y = 350;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 获取底层 Dialog 实例
     *
     * @return Dialog 对象
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 判断悬浮窗口是否正在显示
     *
     * @return true 表示正在显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示悬浮窗口（仅在未显示时生效）
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 初始化悬浮图标视图
     * <p>
     * 创建可拖动的图标视图：拖动时移动窗口位置，
     * 拖动开始时隐藏窗口并显示调速菜单。
     */
    public void setupView() {
        MovableLayout view = new MovableLayout(activity);
        view.getMovableDialogManager().setDragListener(new DragListener() {
            @Override
            public void onDragStart() {
                // Opens the speed menu and hides the icon window as soon as a drag begins.
                dismiss();
            }

            @Override
            public void onDrag(float x, float y) {
                WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
                // Subtracting half the icon centres the window on the pointer; for example,
                // iconSize 135 and x 500 give lp.x = (int) 432.5 = 432.
                windowLayoutParams.x = (int) (x - iconSize / 2.0f);
                windowLayoutParams.y = (int) (y - iconSize / 2.0f);
                dialog.getWindow().setAttributes(windowLayoutParams);
            }
        });
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        ImageView icon = new ImageView(activity);
        icon.setClickable(false);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        view.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        icon.setImageBitmap(BackgroundUtil.getBitmap(activity, ScriptIconResolver.getSpeedUpIcon(activity)));
        dialog.setContentView(view);
        // 消费点击事件，不做处理
        view.setOnClickListener(v -> {});
    }

    /**
     * 关闭悬浮图标，打开调速菜单
     * <p>
     * 首次调用时创建 SpeedDialog，关闭时恢复悬浮图标显示。
     */
    public final void dismiss() {
        // The popup is built lazily on the first drag, and later drags reuse it along with its
        // dismiss listener.
        if (popup == null) {
            popup = new SpeedDialog(activity, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    restoreDialog(dialog);
                }
            });
        }
        // The menu is shown before the icon window is dismissed.
        popup.show();
        dialog.dismiss();
    }

    /**
     * SpeedDialog 关闭回调：恢复显示悬浮图标
     *
     * @param dialog 被关闭的 Dialog
     */
    private void restoreDialog(DialogInterface dialog) {
        // The parameter named dialog is the closed SpeedDialog; this.dialog is the icon window
        // that is shown again.
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * 根据屏幕对角线计算图标像素尺寸
     *
     * @return 图标尺寸（像素），屏幕对角线长度的1/19
     */
    public int computeIconSize() {
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        int screenWidth = display.x;
        int screenHeight = display.y;
        // For example, a 1080×2340 screen gives sqrt(6642000) ≈ 2577.2, and 2577.2 / 19 ≈ 135.6,
        // which truncates to 135 px.
        double diagonal = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
        return (int) (diagonal / 19);
    }

}
