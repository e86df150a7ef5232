/*
 * Builds a settings panel for one click point. It shows a title, three labelled numeric fields
 * (repeat count, interval, duration) filled from the bean, and a cancel/confirm row. The whole
 * view tree is created in the constructor and never rebuilt, so the bean's values are read only
 * once. Cancel goes straight to the callback. Confirm runs submit, which parses all three fields
 * and passes the numbers to onConfirm, or shows a toast when input is bad. The panel never writes
 * back to the bean and never removes itself; both are left to the callback.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.gamescript.bean.ClickPointBean;

import app.channel.ClickPointCallbacks;
import app.overlay.ScreenScaleLayout;
import app.util.BackgroundFactory;
import app.util.DimenUtil;

/**
 * Rows stack top to bottom: title, rule, count row, rule, interval row, rule, duration row, rule,
 * buttons. Each rule is a 1dp rounded strip inset 15dp on both sides.
 */
public class ClickPointSettingView extends ScreenScaleLayout {
    /**
     * Supplies num for the title and repeat, interval and duration for the three fields; it holds
     * the same reference as clickPoint.
     */
    public ClickPointBean pointBean;
    /**
     * Public, so a holder of this view can read or preset the fields; submit reads their current
     * text, not the bean.
     */
    public EditText countInput, intervalInput, durationInput;
    /**
     * Holds the same object that the listeners capture from the constructor parameter.
     */
    public ClickPointCallbacks callback;
    public ClickPointBean clickPoint;
    public ClickPointSettingView(Activity ctx, ClickPointBean clickPoint, final ClickPointCallbacks callback){
        super(ctx);
        this.clickPoint = clickPoint;
        this.callback = callback;
        // Dark translucent backdrop with 10dp rounded corners; all label text below is white so it
        // reads against it.
        setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"), DimenUtil.dp(ctx, 10)));
        int textColor = Color.parseColor("#FFFFFF");
        this.pointBean = clickPoint;
        setOrientation(LinearLayout.VERTICAL);
        TextView titleHint = new TextView(ctx);
        titleHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleHint.setGravity(Gravity.CENTER);
        titleHint.setTextColor(textColor);
        // Puts the bean's num into the title, so each panel is labelled with the point it edits.
        titleHint.setText("点位" + pointBean.num + "设置");
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = DimenUtil.dp(ctx, 10);
        addView(titleHint, hintParams);

        View splitView1 = new View(ctx);
        splitView1.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"), DimenUtil.dp(ctx, 1)));
        LinearLayout.LayoutParams splitView1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(ctx, 1));
        splitView1Params.leftMargin = DimenUtil.dp(ctx, 15);
        splitView1Params.rightMargin = DimenUtil.dp(ctx, 15);
        splitView1Params.topMargin = DimenUtil.dp(ctx, 10);
        addView(splitView1, splitView1Params);

        LinearLayout countLayout = new LinearLayout(ctx);
        countLayout.setOrientation(LinearLayout.HORIZONTAL);
        countLayout.setGravity(Gravity.CENTER);

        // Left column of the count row, with the bold-size label above a smaller 12sp hint.
        LinearLayout remarkLayout = new LinearLayout(ctx);
        remarkLayout.setOrientation(LinearLayout.VERTICAL);

        TextView countHint = new TextView(ctx);
        countHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countHint.setTextColor(textColor);
        countHint.setText("点击次数");
        // One WRAP_CONTENT params object is passed for both texts; neither view edits it
        // afterwards.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView countTip = new TextView(ctx);
        countTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countTip.setTextColor(textColor);
        countTip.setText("当前点位连续点击多少次");
        remarkLayout.addView(countHint, titleParams);
        remarkLayout.addView(countTip, titleParams);
        // Width 0 with weight 1 gives this column whatever the row has left after the 60dp field
        // and the unit label. For example, a 300dp row minus a 15dp left margin, the 60dp field,
        // about 20dp of label and its 8dp plus 15dp margins leaves roughly 182dp.
        LinearLayout.LayoutParams remarkLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        remarkLayoutParams.leftMargin = DimenUtil.dp(ctx, 15);
        remarkLayoutParams.weight = 1;
        countLayout.addView(remarkLayout, remarkLayoutParams);

        countInput = new EditText(ctx);
        countInput.setFocusable(true);
        countInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Appending an empty string yields a String; passing the int alone would pick the
        // setText(int) overload, which looks up a string resource ID.
        countInput.setText(pointBean.repeat + "");
        countInput.setGravity(Gravity.CENTER);
        countInput.setTextColor(Color.parseColor("#36454F"));
        // At most four characters, so a successful parse in submit gives at most 9999 and cannot
        // overflow int. The number input type without the signed flag keeps the keyboard to
        // digits.
        countInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        countInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        countInput.setBackground(BackgroundFactory.create(Color.parseColor("#FFFFFF"), DimenUtil.dp(ctx, 3), DimenUtil.dp(ctx, 1.5f), Color.parseColor("#E4E4E4")));
        LinearLayout.LayoutParams countInputParams = new LinearLayout.LayoutParams(DimenUtil.dp(ctx, 60), LayoutParams.WRAP_CONTENT);
        countLayout.addView(countInput, countInputParams);

        TextView numView = new TextView(ctx);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numView.setTextColor(textColor);
        numView.setText("次 ");
        LinearLayout.LayoutParams numViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numViewParams.leftMargin = DimenUtil.dp(ctx, 8);
        numViewParams.rightMargin = DimenUtil.dp(ctx, 15);
        countLayout.addView(numView, numViewParams);
        LinearLayout.LayoutParams countLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The count row gets a 15dp top margin, while the interval and duration rows get 10dp.
        countLayoutParams.topMargin = DimenUtil.dp(ctx, 15);
        addView(countLayout, countLayoutParams);

        View splitView2 = new View(ctx);
        splitView2.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"), DimenUtil.dp(ctx, 1)));
        LinearLayout.LayoutParams splitView2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(ctx, 1));
        splitView2Params.leftMargin = DimenUtil.dp(ctx, 15);
        splitView2Params.rightMargin = DimenUtil.dp(ctx, 15);
        splitView2Params.topMargin = DimenUtil.dp(ctx, 10);
        addView(splitView2, splitView2Params);

        LinearLayout intervalLayout = new LinearLayout(ctx);
        intervalLayout.setOrientation(LinearLayout.HORIZONTAL);
        intervalLayout.setGravity(Gravity.CENTER);

        LinearLayout intervalRemarkLayout = new LinearLayout(ctx);
        intervalRemarkLayout.setOrientation(LinearLayout.VERTICAL);

        TextView intervalTitle = new TextView(ctx);
        intervalTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalTitle.setTextColor(textColor);
        intervalTitle.setText("点击间隔");
        LinearLayout.LayoutParams intervalTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView intervalTip = new TextView(ctx);
        intervalTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        intervalTip.setTextColor(textColor);
        intervalTip.setText("多次点击之间的间隔时间");
        intervalRemarkLayout.addView(intervalTitle, intervalTitleParams);
        intervalRemarkLayout.addView(intervalTip, intervalTitleParams);
        LinearLayout.LayoutParams intervalRemarkLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        intervalRemarkLayoutParams.leftMargin = DimenUtil.dp(ctx, 15);
        intervalRemarkLayoutParams.weight = 1;
        intervalLayout.addView(intervalRemarkLayout, intervalRemarkLayoutParams);

        // Built the same way as the count field; the trailing label marks the value as
        // milliseconds.
        intervalInput = new EditText(ctx);
        intervalInput.setFocusable(true);
        intervalInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalInput.setTextColor(textColor);
        // Same string conversion as the count field, to avoid the resource-ID overload of setText.
        intervalInput.setText(pointBean.interval + "");
        intervalInput.setGravity(Gravity.CENTER);
        intervalInput.setTextColor(Color.parseColor("#36454F"));
        intervalInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        intervalInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        intervalInput.setBackground(BackgroundFactory.create(Color.parseColor("#FFFFFF"), DimenUtil.dp(ctx, 3), DimenUtil.dp(ctx, 1.5f), Color.parseColor("#E4E4E4")));
        LinearLayout.LayoutParams intervalParams = new LinearLayout.LayoutParams(DimenUtil.dp(ctx, 60), LayoutParams.WRAP_CONTENT);
        intervalLayout.addView(intervalInput, intervalParams);

        TextView intervalType = new TextView(ctx);
        intervalType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intervalType.setTextColor(textColor);
        intervalType.setText("ms");
        LinearLayout.LayoutParams intervalTypeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        intervalTypeParams.leftMargin = DimenUtil.dp(ctx, 8);
        intervalTypeParams.rightMargin = DimenUtil.dp(ctx, 15);
        intervalLayout.addView(intervalType, intervalTypeParams);
        LinearLayout.LayoutParams intervalLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        intervalLayoutParams.topMargin = DimenUtil.dp(ctx, 10);
        addView(intervalLayout, intervalLayoutParams);

        View splitView3 = new View(ctx);
        splitView3.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"), DimenUtil.dp(ctx, 1)));
        LinearLayout.LayoutParams splitView3Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(ctx, 1));
        splitView3Params.leftMargin = DimenUtil.dp(ctx, 15);
        splitView3Params.rightMargin = DimenUtil.dp(ctx, 15);
        splitView3Params.topMargin = DimenUtil.dp(ctx, 10);
        addView(splitView3, splitView3Params);

        LinearLayout durationLayout = new LinearLayout(ctx);
        durationLayout.setOrientation(LinearLayout.HORIZONTAL);
        durationLayout.setGravity(Gravity.CENTER);

        LinearLayout durationRemarkLayout = new LinearLayout(ctx);
        durationRemarkLayout.setOrientation(LinearLayout.VERTICAL);

        TextView durationTitle = new TextView(ctx);
        durationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        durationTitle.setTextColor(textColor);
        durationTitle.setText("点击时长");
        LinearLayout.LayoutParams durationTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView durationTip = new TextView(ctx);
        durationTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        durationTip.setTextColor(textColor);
        durationTip.setText("单次点击持续时间");
        durationRemarkLayout.addView(durationTitle, durationTitleParams);
        durationRemarkLayout.addView(durationTip, durationTitleParams);
        LinearLayout.LayoutParams durationRemarkLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        durationRemarkLayoutParams.leftMargin = DimenUtil.dp(ctx, 15);
        durationRemarkLayoutParams.weight = 1;
        durationLayout.addView(durationRemarkLayout, durationRemarkLayoutParams);

        // Third field, again with the four-character limit and digit keyboard; it is read last in
        // submit.
        durationInput = new EditText(ctx);
        durationInput.setFocusable(true);
        durationInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        durationInput.setTextColor(textColor);
        durationInput.setText(pointBean.duration + "");
        durationInput.setGravity(Gravity.CENTER);
        durationInput.setTextColor(Color.parseColor("#36454F"));
        durationInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        durationInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        durationInput.setBackground(BackgroundFactory.create(Color.parseColor("#FFFFFF"), DimenUtil.dp(ctx, 3), DimenUtil.dp(ctx, 1.5f), Color.parseColor("#E4E4E4")));
        LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(DimenUtil.dp(ctx, 60), LayoutParams.WRAP_CONTENT);
        durationLayout.addView(durationInput, durationParams);

        TextView durationType = new TextView(ctx);
        durationType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        durationType.setTextColor(textColor);
        durationType.setText("ms");
        LinearLayout.LayoutParams durationTypeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationTypeParams.leftMargin = DimenUtil.dp(ctx, 8);
        durationTypeParams.rightMargin = DimenUtil.dp(ctx, 15);
        durationLayout.addView(durationType, durationTypeParams);
        LinearLayout.LayoutParams durationLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        durationLayoutParams.topMargin = DimenUtil.dp(ctx, 10);
        // Only the duration row has a bottom margin, which spaces the last field from the rule
        // above the buttons.
        durationLayoutParams.bottomMargin = DimenUtil.dp(ctx, 10);
        addView(durationLayout, durationLayoutParams);

        View splitView = new View(ctx);
        splitView.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"), DimenUtil.dp(ctx, 1)));
        LinearLayout.LayoutParams splitViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(ctx, 1));
        splitViewParams.leftMargin = DimenUtil.dp(ctx, 15);
        splitViewParams.rightMargin = DimenUtil.dp(ctx, 15);
        splitViewParams.topMargin = DimenUtil.dp(ctx, 10);
        addView(splitView, splitViewParams);

        // Two equal-weight text buttons split by a 1.5dp vertical rule, each taking half the width
        // minus that rule.
        final LinearLayout buttonLayout = new LinearLayout(ctx);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView cancelView = new TextView(ctx);
        cancelView.setPadding(0, DimenUtil.dp(ctx, 10), 0, DimenUtil.dp(ctx, 10));
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(textColor);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelView.setText("取消");
        // Only notifies the callback; the panel stays attached until the callback's owner removes
        // it.
        cancelView.setOnClickListener(v -> callback.onCancel());
        LinearLayout.LayoutParams cancelViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        cancelViewParams.weight = 1;
        buttonLayout.addView(cancelView, cancelViewParams);
        View buttonSplitView = new View(ctx);
        buttonSplitView.setBackgroundColor(Color.parseColor("#E4E4E4"));
        // The height matches the button row minus 2dp at top and bottom, so the divider stops just
        // short of the row's edges.
        LinearLayout.LayoutParams buttonSplitViewParams = new LinearLayout.LayoutParams(DimenUtil.dp(ctx, 1.5f), LayoutParams.MATCH_PARENT);
        buttonSplitViewParams.topMargin = DimenUtil.dp(ctx, 2);
        buttonSplitViewParams.bottomMargin = DimenUtil.dp(ctx, 2);
        buttonLayout.addView(buttonSplitView, buttonSplitViewParams);
        TextView confirmButton = new TextView(ctx);
        confirmButton.setPadding(0, DimenUtil.dp(ctx, 10), 0, DimenUtil.dp(ctx, 10));
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(textColor);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        confirmButton.setText("完成");
        // Passes the Activity through so submit can show its toast on the same context.
        confirmButton.setOnClickListener(v -> submit(callback, ctx, v));
        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        confirmButtonParams.weight = 1;
        buttonLayout.addView(confirmButton, confirmButtonParams);
    }
    /**
     * Parses the fields in the order count, interval, duration. If any parse fails, onConfirm is
     * skipped, so the callback never gets partial values. For example, with "5", "" and "80", the
     * empty interval throws NumberFormatException and only the toast appears. Catching Throwable
     * also sends any exception raised inside onConfirm to the same toast.
     */
    private void submit(ClickPointCallbacks callback, Activity ctx, View v) {
        try {
            int count = Integer.parseInt(countInput.getText().toString());
            int interval = Integer.parseInt(intervalInput.getText().toString());
            int duration = Integer.parseInt(durationInput.getText().toString());
            // Reached only after all three values parsed; each lies in 0..9999 because of the
            // length filter.
            callback.onConfirm(count, interval, duration);
        } catch (Throwable e) {
            e.printStackTrace();
            // A short toast asking for valid numbers; the typed text stays in the fields so it can
            // be corrected.
            Toast.makeText(ctx, "请设置正确数字", Toast.LENGTH_SHORT).show();
        }
    }
}
