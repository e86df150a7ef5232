/*
 * Builds the white rounded delete-confirmation panel. It has a title ("温馨提示", a friendly reminder)
 * and a message warning that deleted click points and plan data cannot be recovered. Below them is
 * a row of Cancel and Confirm buttons. The buttons only call the ConfirmCallback; closing any
 * window the panel sits in is left to the caller, as ConfirmDialog does.
 */
package app.dialog;

import app.callback.ConfirmCallback;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.overlay.ScreenScaleLayout;
import app.theme.ThemeColors;
import app.util.BackgroundFactory;
import app.util.DimenUtil;

public class DeleteConfirmView extends ScreenScaleLayout {

    public ConfirmCallback listener;

    public DeleteConfirmView(final Activity context, ConfirmCallback listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#FFFFFF"),DimenUtil.dp(context,10f)));
        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.parseColor("#36454F"));
        tvTitle.setText("温馨提示");
        // The title and the message share this one params object, so both get the same 20 dp top
        // margin and 15 dp side margins. Mutating it would change both.
        LinearLayout.LayoutParams llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llytp.topMargin = DimenUtil.dp(context, 20);
        llytp.leftMargin = DimenUtil.dp(context, 15);
        llytp.rightMargin = DimenUtil.dp(context, 15);
        addView(tvTitle, llytp);

        TextView tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(Color.parseColor("#36454F"));
        tvContent.setText("删除后点位和方案数据无法恢复，是否要继续删除");
        addView(tvContent, llytp);

        final LinearLayout llyBottom = new LinearLayout(context);
        llyBottom.setPadding(0, 0, 0, DimenUtil.dp(context, 20));
        llyBottom.setOrientation(HORIZONTAL);
        TextView btnCancel = new TextView(context);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnCancel.setTextColor(Color.parseColor("#FFFFFF"));
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(0, DimenUtil.dp(context, 5), 0, DimenUtil.dp(context, 5));
        btnCancel.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#E4E4E4"),DimenUtil.dp(context,10f)));
        btnCancel.setText("取消");
        // The lambda captures the constructor argument, which is the same object stored in the
        // listener field.
        btnCancel.setOnClickListener(view -> listener.onCancel());

        TextView btnConfirm = new TextView(context);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnConfirm.setTextColor(Color.parseColor("#FFFFFF"));
        btnConfirm.setGravity(Gravity.CENTER);
        btnConfirm.setPadding(0, DimenUtil.dp(context, 5), 0, DimenUtil.dp(context, 5));
        // The Confirm background takes the theme's primary colour from ThemeColors rather than a
        // fixed value, unlike Cancel's fixed gray.
        btnConfirm.setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor(ThemeColors.getPrimaryColor(getContext())),DimenUtil.dp(context,10f)));
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(view -> listener.onConfirm());

        // Both buttons have width 0 and weight 1, so they split the row's width evenly after
        // margins. Example: in a 300 px row with 15 dp = 45 px margins on each side, each button
        // gets (300 - 180) / 2 = 60 px, with a 90 px gap between them.
        LinearLayout.LayoutParams llpCancel = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llpCancel.leftMargin = DimenUtil.dp(context, 15);
        llpCancel.rightMargin = DimenUtil.dp(context, 15);
        llpCancel.weight = 1;

        LinearLayout.LayoutParams llpConfirm = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        llpConfirm.rightMargin = DimenUtil.dp(context, 15);
        llpConfirm.leftMargin = DimenUtil.dp(context, 15);
        llpConfirm.weight = 1;

        llyBottom.addView(btnCancel, llpCancel);
        llyBottom.addView(btnConfirm, llpConfirm);

        // A fresh params object is created here instead of reusing llytp. The title and message
        // still hold that instance and would otherwise pick up the bottom margin.
        llytp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llytp.topMargin = DimenUtil.dp(context, 20);
        llytp.bottomMargin = DimenUtil.dp(context, 15);
        addView(llyBottom, llytp);
    }

}
