package app.overlay;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * 屏幕缩放布局基类
 * <p>
 * 提供基于屏幕尺寸的像素缩放功能。
 * 以屏幕短边 1080 和 720 为设计基准，
 * 将设计稿尺寸自动转换为实际设备像素。
 */
abstract public class ScreenScaleLayout extends LinearLayout {
    /** 屏幕短边（px） */
    public int shortSide;
    /** 屏幕长边（px） */
    public int longSide;
    /** 是否为横屏（宽 > 高） */
    public boolean landscape;

    /**
     * 构造缩放布局
     * <p>
     * 通过 DisplayMetrics 获取屏幕尺寸，
     * 计算短边、长边和横屏标志。
     *
     * @param activity 宿主 Activity
     */
    public ScreenScaleLayout(Activity activity) {
        super(activity);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The short side is the same in portrait and landscape, so scaled sizes do not change on
        // rotation.
        shortSide = Math.min(screenHeight, screenWidth);
        longSide = Math.max(screenHeight, screenWidth);
        landscape = screenWidth > screenHeight;
    }

    /**
     * 基于短边 1080 缩放像素值
     *
     * @param px 设计稿中的像素值（基于短边1080）
     * @return 适配当前设备的像素值，非零时最小为1
     */
    public int scaleFrom1080(int px) {
        if (px == 0) return 0;
        if (shortSide == 1080) return px;
        // Example: px=72 on a 720 short side gives 72/1080*720 = 48. The result truncates, and a
        // nonzero px that truncates to 0 is raised to 1 so small sizes stay visible.
        int finalPx = (int) ((px / 1080.0f) * shortSide);
        return finalPx == 0 ? 1 : finalPx;
    }

    /**
     * 基于短边 720 缩放像素值
     *
     * @param px 设计稿中的像素值（基于短边720）
     * @return 适配当前设备的像素值，非零时最小为1
     */
    public int scaleFrom720(int px) {
        if (px == 0) return 0;
        if (shortSide == 720) return px;
        // Example: px=14 on a 1080 short side gives 14/720*1080 = 21.
        int finalPx = (int) ((px / 720.0f) * shortSide);
        return finalPx == 0 ? 1 : finalPx;
    }

}
