/*
 * Lays out a two-row translucent rounded menu with Save ("保存") and Save As ("另存为") entries that
 * report to a SaveMenuListener. Save first runs a duplicate-name check on the current plant. Save
 * As goes straight to the listener; in SaveMenuPopup that opens PlantNameDialog, whose input view
 * checks the new name.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.SaveMenuListener;
import app.overlay.ScreenScaleLayout;
import app.util.BackgroundFactory;
import app.util.DimenUtil;
import pritefen.PlantManager;

public class SaveMenuView extends ScreenScaleLayout {

    public SaveMenuListener listener;

    public SaveMenuView(final Activity context, SaveMenuListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackground(BackgroundFactory.createRoundedBackground(Color.parseColor("#A0000000"),DimenUtil.dp(context,10f)));

        TextView tvSave = new TextView(context);
        tvSave.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tvSave.setTextColor(Color.parseColor("#FFFFFF"));
        tvSave.setText("保存");
        tvSave.setPadding(DimenUtil.dp(context,15f),DimenUtil.dp(context,10f),
                DimenUtil.dp(context,15f),DimenUtil.dp(context,10f));
        tvSave.setOnClickListener(view -> onSaveClick(context,listener,view));
        addView(tvSave,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView tvSaveAs = new TextView(context);
        tvSaveAs.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        tvSaveAs.setTextColor(Color.parseColor("#FFFFFF"));
        tvSaveAs.setText("另存为");
        tvSaveAs.setPadding(DimenUtil.dp(context,15f),DimenUtil.dp(context,10f),
                DimenUtil.dp(context,15f),DimenUtil.dp(context,10f));
        tvSaveAs.setOnClickListener(view -> listener.onSaveAs());
        addView(tvSaveAs,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    }

    public static void onSaveClick(Activity context, SaveMenuListener listener, View view) {
        // The check uses the current plant's own num and name, so onSave is reached only when
        // PlantManager reports no clash. Otherwise the "已有相同名字的方案" (a plan with the same name
        // exists) toast shows and nothing is saved.
        boolean hasDuplicate = PlantManager.getInstance().hasDuplicateName(context,PlantManager.INSTANCE.getCurrentPlant().num,PlantManager.INSTANCE.getCurrentPlant().plantName);
        if (hasDuplicate) {
            Toast.makeText(context,"已有相同名字的方案",Toast.LENGTH_SHORT).show();
        } else {
            listener.onSave();
        }
    }
}
