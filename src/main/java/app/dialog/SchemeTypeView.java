/*
 * Builds the body of the scheme-type picker: a themed title above two full-width buttons inset by
 * side margins. Each button reports a fixed type code to the listener given at construction. The
 * view keeps no state and calls the listener on every tap, so closing the surrounding dialog is
 * left to the caller, as SchemeTypeDialog does.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.ScreenScaleLayout;
import app.theme.ThemeColors;
import app.util.DrawableUtil;

public class SchemeTypeView extends ScreenScaleLayout {

    /**
     * The type codes sit on the listener interface, so callers compare the received int against
     * OnSchemeTypeListener constants.
     */
    public interface OnSchemeTypeListener {
        int TYPE_CONTINUOUS = 0;
        int TYPE_RECORD = 1;
        int TYPE_EXTRA = 2;
        void onSchemeTypeSelected(int schemeType);
    }

    public SchemeTypeView(Activity activity, OnSchemeTypeListener listener) {
        super(activity);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#FFFFFF"));
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor(activity)));
        textView.setText("请选择方案类型");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = scaleFrom720(20);
        addView(textView, titleParams);

        Button continuousButton = new Button(activity);
        continuousButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        continuousButton.setTextColor(Color.parseColor("#FFFFFF"));
        continuousButton.setText("连点模式");
        // Both buttons build the same rounded background from the primary and button theme
        // colours, with a radius of 30 scaled from the 720 base.
        continuousButton.setBackground(DrawableUtil.createRoundedBackground(Color.parseColor(ThemeColors.getPrimaryColor(activity)), Color.parseColor(ThemeColors.getButtonColor(activity)), scaleFrom720(30)));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With 120 on each side, a panel as wide as the 720 base leaves 720 − 2×120 = 480 units
        // for the button.
        buttonParams.leftMargin = scaleFrom720(120);
        buttonParams.rightMargin = scaleFrom720(120);
        buttonParams.topMargin = scaleFrom720(60);
        addView(continuousButton, buttonParams);
        // A tap on this button passes TYPE_CONTINUOUS (0), and a tap on the record button passes
        // TYPE_RECORD (1).
        continuousButton.setOnClickListener(v -> listener.onSchemeTypeSelected(OnSchemeTypeListener.TYPE_CONTINUOUS));
        Button recordButton = new Button(activity);
        recordButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        recordButton.setTextColor(Color.parseColor("#FFFFFF"));
        recordButton.setText("录制模式");
        recordButton.setBackground(DrawableUtil.createRoundedBackground(Color.parseColor(ThemeColors.getPrimaryColor(activity)), Color.parseColor(ThemeColors.getButtonColor(activity)), scaleFrom720(30)));
        LinearLayout.LayoutParams recordButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recordButtonParams.leftMargin = scaleFrom720(120);
        recordButtonParams.rightMargin = scaleFrom720(120);
        recordButtonParams.topMargin = scaleFrom720(60);
        // Only the last button gets a bottom margin, which leaves space below it; the 60 top
        // margins separate the title and the buttons.
        recordButtonParams.bottomMargin = scaleFrom720(60);
        addView(recordButton, recordButtonParams);
        recordButton.setOnClickListener(v -> listener.onSchemeTypeSelected(OnSchemeTypeListener.TYPE_RECORD));
    }
}
