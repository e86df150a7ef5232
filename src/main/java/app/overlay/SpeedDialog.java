/*
 * Builds an AlertDialog and shows it from the constructor. Its content is a white, rounded,
 * vertical layout holding an optional tab strip and a FrameLayout container. The container shows
 * one view at a time: a SpeedPanel or a ScriptListView, swapped by the tab strip. Which view
 * appears first depends on whether any speed feature is enabled. The business channel decides
 * whether the tabs sit above the container, below it, or nowhere. Both child views are created on
 * first use, cached in fields and reused, and each gets a listener that dismisses the dialog.
 */
package app.overlay;

import ui.PlanListener;

import display.DisplayUtil;

import app.dialog.ScriptListView;

import app.util.BackgroundFactory;

import speedcheck.SpeedBeanChecks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.speedlib.api.AiShouYou;

/**
 * @ClassName: SpeedDialog
 * @Description: 加速相关的dialog
 */
public class SpeedDialog {



    public FrameLayout container;
    public static final String DIALOG_TAG = "AAAAAA";
    public final Activity activity;
    /**
     * Created and shown inside the constructor, so show() only re-shows an existing dialog.
     */
    public final AlertDialog dialog;

    /**
     * Stays null until showDetailView first runs, then holds the same ScriptListView for the
     * dialog's lifetime.
     */
    public View contentView;


    /**
     * Stays null until showSpeedPanel first runs; the cached panel keeps its views and listeners
     * across tab switches.
     */
    public SpeedPanel speedPanel;

    public SpeedDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;


        LinearLayout scriptLayout = new LinearLayout(activity);
        int cornerRadius = DisplayUtil.getCornerRadius(activity);
        scriptLayout.setBackgroundDrawable(BackgroundFactory.createRoundedBackground(
                Color.parseColor("#FFFFFF"),
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
        ));
        scriptLayout.setOrientation(LinearLayout.VERTICAL);

        SpeedTabView tabView = new  SpeedTabView(activity);
        // The strip is visible only when a speed bean exists, its script flag is open and at least
        // one feature is enabled. Otherwise it is GONE, but it is still added for the listed
        // channels and still gets its listener.
        boolean isTabVisible = AiShouYou.getSpeedBean() != null
                && AiShouYou.getSpeedBean().isScriptOpen()
                && SpeedBeanChecks.isAnyEnabled(AiShouYou.getSpeedBean());
        int tabViewVisibility = isTabVisible ? View.VISIBLE : View.GONE;
        tabView.setVisibility(tabViewVisibility);
        LinearLayout.LayoutParams tabViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // For "wyss" the tab view is added before the container, so it appears above it. The four
        // channels checked further down add it after the container, below it. Any other channel
        // never adds it.
        if (TextUtils.equals(Sppt.getBusinessChannel(activity), "wyss")) {
            scriptLayout.addView(tabView, tabViewParams);
        }

        tabView.setOnTitleTabSelect(index -> {
            onTabSelected(index);
        });

        // Must exist before the showSpeedPanel/showDetailView call below, because both clear and
        // refill it.
        container = new FrameLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scriptLayout.addView(container, containerParams);
        if(TextUtils.equals(Sppt.getBusinessChannel(activity), "aiqu") || TextUtils.equals(Sppt.getBusinessChannel(activity), "bike") || TextUtils.equals(Sppt.getBusinessChannel(activity), "qlz") || TextUtils.equals(Sppt.getBusinessChannel(activity), "jwy")) {
            scriptLayout.addView(tabView, tabViewParams);
        }
        // The initial choice matches tab index 0 (panel) when any feature is enabled and the list
        // otherwise.
        if (SpeedBeanChecks.isAnyEnabled(AiShouYou.getSpeedBean())) {
                showSpeedPanel();
            } else {
                showDetailView();
            }


        scriptLayout.setGravity(Gravity.CENTER);

        dialog = new AlertDialog.Builder(activity).create();

        // Returning false leaves every key, including back, to the dialog's default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> false);
        dialog.setOnDismissListener(onDismissListener);
        // setContentView is called after show(). The alert's own layout is installed when the
        // dialog is first shown and would otherwise replace scriptLayout.
        dialog.show();
        dialog.setContentView(scriptLayout, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0));
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 当用户点击对应tab的时候调用
     * @param index tab的下标位置
     */
    private void onTabSelected(int index) {
        // Index 0 selects the speed panel; every other index selects the script list.
        if(index == 0) {
            showSpeedPanel();
        } else {
            showDetailView();
        }
    }

    public final void showDetailView() {
        // Detaches the previously shown cached view, so either view can be added again without
        // already having a parent.
        container.removeAllViews();
        if (contentView == null) {
            PlanListener listener = () -> onDetailDismissed();
            contentView = new ScriptListView(activity,listener);
        }
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(contentView, contentParams);

    }

    /**
     * Guarded so a second dismiss, or one after the dialog closed, does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onDetailDismissed() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
    }

    public Context getContext() {
        return activity;
    }
    public void show() {
        dialog.show();
    }


    public final void showSpeedPanel() {
        container.removeAllViews();

        if (speedPanel == null) {
            PlanListener listener = () -> dismissDialog();
            speedPanel = new SpeedPanel(activity, listener);
        }

        // The panel supplies its own params: full width, wrap-content height.
        FrameLayout.LayoutParams contentParams = speedPanel.createLayoutParams(activity);
        container.addView(speedPanel, contentParams);
    }
}
