/*
 * Lays out a translucent dark rounded panel with a title, an EditText pre-filled with defaultName,
 * and a Cancel/Done row, then checks the typed name before handing it to PlantNameCallback. Cancel
 * goes straight to onCancel. Done goes through onConfirmClick, which rejects an empty name or one
 * that PlantManager reports as a duplicate for the current plant's num. Otherwise it calls
 * onConfirm with the typed text and defaultName as the old name. Any throwable from onConfirm is
 * caught there and shown as a toast, so failures in the caller's save path do not escape the click
 * handler.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.PlantNameCallback;
import app.overlay.ScreenScaleLayout;
import app.util.BackgroundFactory;
import app.util.DimenUtil;
import pritefen.PlantManager;

public class PlantNameInputView extends ScreenScaleLayout {

    /**
     * The Done lambda captures the constructor argument, not this field, so reassigning the field
     * does not change the old name onConfirm receives.
     */
    public String defaultName;

    public String title;
    public PlantNameCallback listener;

    public PlantNameInputView(Activity context, String defaultName, String title, PlantNameCallback listener) {
        super(context);
        this.defaultName = defaultName;
        this.title = title;
        this.listener = listener;
        setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"),DimenUtil.dp(context,10f)));
        setOrientation(VERTICAL);

        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        LinearLayout.LayoutParams llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llytp.topMargin = DimenUtil.dp(context, 15);
        addView(tvTitle, llytp);

        View viewLineTitle = new View(context);
        viewLineTitle.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"),DimenUtil.dp(context,1f)));
        llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 1));
        llytp.leftMargin = DimenUtil.dp(context, 15);
        llytp.rightMargin = DimenUtil.dp(context, 15);
        llytp.topMargin = DimenUtil.dp(context, 10);
        addView(viewLineTitle, llytp);

        final EditText etName = new EditText(context);
        etName.setFocusable(true);
        etName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        etName.setText(defaultName);
        etName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        etName.setTextColor(Color.parseColor("#36454F"));
        // Input is capped at 20 characters; the filter cuts off anything longer that is typed or
        // pasted.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        etName.setFilters(filters);
        etName.setBackground(BackgroundFactory.create(Color.parseColor("#FFFFFF"),DimenUtil.dp(context,3f),DimenUtil.dp(context,1.5f),Color.parseColor("#E4E4E4")));

        llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llytp.rightMargin = DimenUtil.dp(context, 15);
        llytp.topMargin = DimenUtil.dp(context, 15);
        llytp.leftMargin = DimenUtil.dp(context, 15);
        addView(etName, llytp);

        View viewLine = new View(context);
        viewLine.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"),DimenUtil.dp(context,1f)));
        llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(context, 1));
        llytp.leftMargin = DimenUtil.dp(context, 15);
        llytp.rightMargin = DimenUtil.dp(context, 15);
        llytp.topMargin = DimenUtil.dp(context, 10);
        addView(viewLine, llytp);

        final LinearLayout llyBottom = new LinearLayout(context);
        llyBottom.setOrientation(HORIZONTAL);
        llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llytp.topMargin = DimenUtil.dp(context, 10);
        addView(llyBottom, llytp);

        final TextView tvCancel = new TextView(context);
        tvCancel.setPadding(0, DimenUtil.dp(context, 10), 0, DimenUtil.dp(context, 10));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextColor(Color.parseColor("#FFFFFF"));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(view -> listener.onCancel());
        LinearLayout.LayoutParams llpBottom = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llpBottom.weight = 1;
        llyBottom.addView(tvCancel, llpBottom);

        View viewDivider = new View(context);
        viewDivider.setBackgroundColor(Color.parseColor("#E4E4E4"));
        // Only the two buttons carry weight, so this fixed 1.5 dp divider keeps its width and the
        // buttons split the rest equally.
        llpBottom = new LinearLayout.LayoutParams(DimenUtil.dp(context, 1.5f), LayoutParams.MATCH_PARENT);
        llpBottom.topMargin = DimenUtil.dp(context, 2);
        llpBottom.bottomMargin = DimenUtil.dp(context, 2);
        llyBottom.addView(viewDivider, llpBottom);

        final TextView tvConfirm = new TextView(context);
        tvConfirm.setPadding(0, DimenUtil.dp(context, 10), 0, DimenUtil.dp(context, 10));
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvConfirm.setText("完成");
        // The EditText itself is passed, so the name is read at click time rather than when the
        // view is built.
        tvConfirm.setOnClickListener(view -> onConfirmClick(etName,context,listener,defaultName,view));
        llpBottom = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llpBottom.weight = 1;
        llyBottom.addView(tvConfirm, llpBottom);
    }

    /**
     * Example: with defaultName "A", typing "B" calls onConfirm("B", "A") unless the duplicate
     * check matches "B". Leaving the field empty shows the "请输入方案名称" (enter a plan name) toast and
     * calls nothing.
     */
    public static void onConfirmClick(EditText etName, Activity context, PlantNameCallback listener, String defaultName, View view) {
        // TextUtils.isEmpty tests only for null or length 0, so a name made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(context,"请输入方案名称",Toast.LENGTH_SHORT).show();
        } else {
            // The duplicate check gets the current plant's num along with the typed name, and its
            // result alone decides whether onConfirm runs.
            if (PlantManager.getInstance().hasDuplicateName(context,PlantManager.INSTANCE.getCurrentPlant().num,etName.getText().toString())) {
                Toast.makeText(context,"已有相同名字的方案",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                listener.onConfirm(etName.getText().toString(), defaultName);
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure inside onConfirm ends up here and shows "请设置正确数字" (please set a
                // correct number). When this view is used by PlantNameDialog, that dialog has
                // already dismissed itself by this point.
                Toast.makeText(context,"请设置正确数字",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
