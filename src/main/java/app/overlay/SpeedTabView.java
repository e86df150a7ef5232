/*
 * Builds a two-tab header: "调速器" (index 0) and "连点器" (index 1), of equal width, with the first tab
 * selected at start. A click sets both tabs' selected states and text colours, then reports the
 * index to the single optional listener. Each tab's background rounds only certain corners,
 * depending on the business channel returned by Sppt.
 */
package app.overlay;

import app.theme.ThemeColors;

import app.util.DrawableUtil;

import display.DisplayUtil;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.api.Sppt;

/**
 * 速度调节标签切换视图
 * <p>
 * 水平排列的两个标签按钮：调速器和连点器。
 * 点击切换当前选中 Tab，并通过回调通知监听器。
 * 支持自定义圆角样式（根据业务渠道调整圆角位置）。
 */
public class SpeedTabView extends ScreenScaleLayout {
    /** Tab 选择监听器 */
    public OnTitleTabSelectListener listener;

    /**
     * 构造标签切换视图
     * <p>
     * 创建两个标签按钮（调速器/连点器），配置圆角背景样式。
     *
     * @param context Android 上下文
     */
    public SpeedTabView(Activity context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 14 px on a 720 short side becomes 21 px on a 1080 short side, applied to both the top
        // and bottom padding.
        int paddingV = scaleFrom720(14);
        TextView tab1 = new TextView(context);
        tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab1.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, true)));
        tab1.setGravity(Gravity.CENTER);
        tab1.setText("调速器");
        tab1.setPadding(0,paddingV,0,paddingV);
        TextView tab2 = new TextView(context);
        tab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab2.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, false)));
        tab2.setGravity(Gravity.CENTER);
        tab2.setText("连点器");
        tab2.setPadding(0,paddingV,0,paddingV);
        // Each lambda captures both tabs, so either click handler can restyle both of them.
        tab1.setOnClickListener(v -> selectFirstTab(tab1, tab2, context, v));
        tab2.setOnClickListener(v -> selectSecondTab(tab1, tab2, context, v));
        // The four trailing arguments are corner radii. Tab 1 gets a radius in the first slot only
        // for channel "wyss" and in the second only for "aiqu". Its last two slots are always 0,
        // and any other channel gets square corners.
        tab1.setBackground(DrawableUtil
                .createCornerDrawable(Color.parseColor(ThemeColors.getDividerColor(context)),Color.parseColor(ThemeColors.getPrimaryColor(context)),
                        TextUtils.equals(Sppt.getBusinessChannel(context), "wyss") ? DisplayUtil.getCornerRadius(context) : 0,
                        TextUtils.equals(Sppt.getBusinessChannel(context), "aiqu") ? DisplayUtil.getCornerRadius(context) : 0,
                        0, 0));
        // Tab 2 mirrors tab 1: its first two slots are 0, the third slot is rounded for "wyss",
        // and the fourth is rounded for "aiqu", "bike", "qlz" or "jwy".
        tab2.setBackground(DrawableUtil.
                createCornerDrawable(Color.parseColor(ThemeColors.getDividerColor(context)),Color.parseColor(ThemeColors.getPrimaryColor(context)),
                        0,0,
                        TextUtils.equals(Sppt.getBusinessChannel(context), "wyss") ? DisplayUtil.getCornerRadius(context) : 0,
                        TextUtils.equals(Sppt.getBusinessChannel(context), "aiqu") || (TextUtils.equals(Sppt.getBusinessChannel(context), "bike") || TextUtils.equals(Sppt.getBusinessChannel(context), "qlz") || TextUtils.equals(Sppt.getBusinessChannel(context), "jwy")) ? DisplayUtil.getCornerRadius(context) : 0));
        // Zero width with weight 1 splits the row equally between the two tabs; the same params
        // object serves both addView calls.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(tab1, params);
        addView(tab2, params);
        // The initial selection matches the colours set above. No listener is called here.
        tab1.setSelected(true);
        tab2.setSelected(false);
    }

    /**
     * 点击回调接口
     */
    public interface OnTitleTabSelectListener {
        /**
         * Tab 被选中回调
         *
         * @param position 被选中的 Tab 索引（0=调速器，1=连点器）
         */
        void onTabSelected(int position);
    }

    /**
     * 设置 Tab 选择监听器
     *
     * @param listener 选择监听器
     */
    public void setOnTitleTabSelect(OnTitleTabSelectListener listener) {
        // Only one listener is kept, and a later call replaces it.
        this.listener = listener;
    }

    /**
     * 选中第一个 Tab（调速器）时的逻辑
     * <p>
     * 更新两个 Tab 的选中状态和文字颜色，并触发回调。
     *
     * @param v1      第一个 Tab 视图
     * @param v2      第二个 Tab 视图
     * @param context 上下文（用于获取主题色）
     * @param v       被点击的视图
     */
    private void selectFirstTab(TextView v1, TextView v2, Activity context, View v){
        v1.setSelected(true);
        v2.setSelected(false);
        v1.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, true)));
        v2.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, false)));
        // A null listener is allowed; the tabs still restyle.
        if(listener != null) listener.onTabSelected(0);
    }

    /**
     * 选中第二个 Tab（连点器）时的逻辑
     * <p>
     * 更新两个 Tab 的选中状态和文字颜色，并触发回调。
     *
     * @param v1      第一个 Tab 视图
     * @param v2      第二个 Tab 视图
     * @param context 上下文（用于获取主题色）
     * @param v       被点击的视图
     */
    private void selectSecondTab(TextView v1, TextView v2, Activity context, View v){
        v1.setSelected(false);
        v2.setSelected(true);
        // Here the listener is notified after the selected states change but before the text
        // colours are updated.
        if(listener != null) listener.onTabSelected(1);
        v1.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, false)));
        v2.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, true)));
    }
}
