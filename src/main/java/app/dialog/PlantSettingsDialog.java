/*
 * Builds an AlertDialog around a hand-made panel: a title, a repeat row, an interval row only for
 * plans whose plantType is 0, then 取消 and 完成 side by side. The inputs are read only when 完成 is
 * tapped. Both numbers are parsed before either is written to the plan, so a bad entry leaves the
 * PlantBean as it was and shows a toast. After a good save the dialog closes and
 * ScriptCallbacks.onRefresh lets the caller redraw.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.gamescript.bean.PlantBean;

import app.util.BackgroundFactory;
import app.util.DimenUtil;
import app.util.LayoutHelper;
import callback.ScriptCallbacks;

/**
 * The plan's own settings, in the look of the point editor: how many rounds (0 = endless) and, for a
 * tap-point plan, the pause between rounds. 完成 stores them only when all parse; 取消 closes.
 */
public class PlantSettingsDialog {
    public final AlertDialog dialog;
    /**
     * Holds the typed repeat count, prefilled from plant.repeat.
     */
    public final EditText repeatInput;
    /**
     * Null for plans of any plantType other than 0; in that case plant.interval is kept as it is
     * on confirm.
     */
    public final EditText intervalInput;

    public PlantSettingsDialog(Activity activity, PlantBean plant, ScriptCallbacks callbacks) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        // Shown before the content is built, as in ClickPointSettingDialog, so the setContentView
        // call below replaces the dialog's own layout.
        dialog.show();
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"), DimenUtil.dp(activity, 10)));
        panel.addView(label(activity, "方案设置", 14, Gravity.CENTER), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp(activity, 40)));
        repeatInput = addRow(activity, panel, "循环次数", "0为无限循环", plant.repeat, "次 ");
        intervalInput = plant.plantType == 0 ? addRow(activity, panel, "循环间隔", "每轮结束后的等待时间", plant.interval, "ms") : null;

        LinearLayout buttons = new LinearLayout(activity);
        TextView cancel = label(activity, "取消", 14, Gravity.CENTER);
        // Cancel only closes the dialog; nothing typed is written back.
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView confirm = label(activity, "完成", 14, Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            try {
                int repeat = Integer.parseInt(repeatInput.getText().toString());
                // Example: fields "3" and "500" give repeat 3 and interval 500; an empty field
                // makes parseInt throw, so nothing is stored.
                int interval = intervalInput == null ? plant.interval : Integer.parseInt(intervalInput.getText().toString());
                plant.repeat = repeat;
                plant.interval = interval;
                dialog.dismiss();
                // Called after the plan is updated and the dialog is gone, so the refreshed view
                // reads the new values.
                callbacks.onRefresh();
            } catch (Throwable e) {
                Toast.makeText(activity, "请设置正确数字", Toast.LENGTH_SHORT).show();
            }
        });
        // Both buttons get zero width with weight 1, so they split the row evenly; the same params
        // object serves both.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, DimenUtil.dp(activity, 40), 1);
        buttons.addView(cancel, buttonParams);
        buttons.addView(confirm, buttonParams);
        panel.addView(buttons);

        // Full screen width, with the height following the one or two rows.
        dialog.setContentView(panel, new WindowManager.LayoutParams(LayoutHelper.getScreenWidth(activity), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Clearing these flags lets the number fields take focus and raise the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * White text at the given sp size; every caption and both buttons use it.
     */
    private static TextView label(Activity activity, String text, int sp, int gravity) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#FFFFFF"));
        view.setGravity(gravity);
        view.setText(text);
        return view;
    }

    /**
     * A row of title and hint, a four-digit number field filled with value, and its unit.
     */
    private static EditText addRow(Activity activity, LinearLayout panel, String title, String hint, int value, String unit) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(label(activity, title, 14, Gravity.START));
        texts.addView(label(activity, hint, 12, Gravity.START));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = DimenUtil.dp(activity, 15);
        row.addView(texts, textParams);

        EditText input = new EditText(activity);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        input.setText(value + "");
        input.setGravity(Gravity.CENTER);
        input.setTextColor(Color.parseColor("#36454F"));
        // At most four digits, and TYPE_CLASS_NUMBER accepts no sign, so typed values stay within
        // 0 to 9999.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        input.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        input.setBackground(BackgroundFactory.create(Color.parseColor("#FFFFFF"), DimenUtil.dp(activity, 3), DimenUtil.dp(activity, 1.5f), Color.parseColor("#E4E4E4")));
        // Fixed 60 dp width for the field; the text column takes the remaining space through its
        // weight.
        row.addView(input, new LinearLayout.LayoutParams(DimenUtil.dp(activity, 60), LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        unitParams.leftMargin = DimenUtil.dp(activity, 8);
        unitParams.rightMargin = DimenUtil.dp(activity, 15);
        row.addView(label(activity, unit, 14, Gravity.START), unitParams);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = DimenUtil.dp(activity, 10);
        panel.addView(row, rowParams);
        return input;
    }
}
