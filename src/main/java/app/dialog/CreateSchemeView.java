/*
 * Lays out a centred horizontal row of an asset image followed by a fixed text label. The image
 * box and the gap are sized through the inherited scaleFrom1080 helper, while the text size stays
 * in sp.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.ScreenScaleLayout;
import app.theme.ThemeColors;
import app.util.BackgroundUtil;

public class CreateSchemeView extends ScreenScaleLayout {
    public CreateSchemeView(Activity activity) {
        super(activity);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(activity);
        // The asset is set as the background, not the image source, so it is stretched to fill the
        // square box set below and no scale type applies.
        imageView.setBackgroundDrawable(BackgroundUtil.getAssetDrawable(activity, "wyss_add_script.png"));
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(scaleFrom1080(60), scaleFrom1080(60));
        addView(imageView, imageParams);

        TextView textView = new TextView(activity);
        textView.setText("创建新方案");
        // The theme returns a colour string that is parsed here, so it must be in a format
        // Color.parseColor accepts or construction throws.
        textView.setTextColor(Color.parseColor(ThemeColors.getTextColorForState(activity, true)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = scaleFrom1080(6);
        addView(textView, params);
    }
}
