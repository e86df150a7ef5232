/*
 * Builds a horizontal play/pause button: an icon whose drawable depends on its selected state,
 * followed by a 14sp label. setSelected keeps the two in step, showing "暂停" when selected and "播放"
 * otherwise. All sizes are scaled from a 1080 px short side.
 */
package app.overlay;

import app.theme.ThemeColors;

import app.util.DrawableUtil;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 播放/暂停控制视图
 * <p>
 * 水平排列的按钮视图，包含暂停/播放图标（ImageView）和文字标签（TextView）。
 * 使用 Drawable 选择器管理播放/暂停两种状态的图标。
 * 通过 {@code setSelected(boolean)} 切换显示状态。
 */
public class PlayPauseView extends ScreenScaleLayout {
    /** 播放/暂停图标视图 */
    public ImageView icon;
    /** 播放/暂停文字标签 */
    public TextView text;

    /**
     * 构造播放/暂停视图
     * <p>
     * 创建水平 LinearLayout，包含图标（按1080基准缩放的72）和"暂停"文字标签（14sp），
     * 使用 Drawable 选择器分别加载播放和暂停图标。
     *
     * @param context Android 上下文
     */
    public PlayPauseView(Activity context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(context);
        addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        // The image is picked by the icon's selected state, so flipping that state swaps the
        // picture without reloading it.
        icon.setBackgroundDrawable(DrawableUtil.createStateDrawable(context, "wyss_play.png", "wyss_pause.png"));
        // 72 px on a 1080 short side becomes 48 px on a 720 short side.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(scaleFrom1080(72), scaleFrom1080(72));
        icon.setLayoutParams(iconParams);
        addView(icon);
        text = new TextView(context);
        text.setText("暂停");
        // The colour is the selected-state colour, and setSelected never changes it.
        text.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(context, true)));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 24 px on a 1080 short side becomes 16 px on a 720 short side.
        textLp.leftMargin = scaleFrom1080(24);
        addView(text, textLp);
    }

    /**
     * 设置选中状态
     * <p>
     * 同步更新图标选中状态和文字标签：
     * 选中时显示"暂停"，未选中时显示"播放"。
     *
     * @param selected 是否选中
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        icon.setSelected(selected);
        // The label text is the only part that changes here; the icon follows the selection state.
        text.setText(selected ? "暂停" : "播放");
    }
}
