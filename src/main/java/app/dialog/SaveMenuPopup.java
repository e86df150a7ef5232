/*
 * Shows a small menu dialog, with no title and no dimming, anchored at the bottom-right corner of
 * baseView and holding a SaveMenuView. Save stores the current plant directly, adding its name to
 * the stored list first if DataStore lacks it. Save As opens a PlantNameDialog with the current
 * name, and that dialog does the naming and saving itself. The dialog is shown from the
 * constructor.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obrevex.gamescript.bean.PlantNameBean;

import app.callback.PlantNameCallback;
import app.callback.SaveMenuListener;
import app.util.BackgroundFactory;
import app.util.DataStore;
import app.util.DimenUtil;
import app.util.ToastUtil;
import pritefen.PlantManager;
import pritefen.PlantNameDispatcher;

public class SaveMenuPopup {

    public final Dialog dialog;

    public SaveMenuView contentView;

    public SaveMenuPopup(Activity context, View baseView) {
        // The listener reads the dialog field only when a menu item is clicked, and by then the
        // constructor has assigned it further down.
        contentView = new SaveMenuView(context, new SaveMenuListener() {
            @Override
            public void onSave() {
                dialog.dismiss();
                DataStore dataStore = DataStore.getInstance(context);
                // An unstored name is registered through notifyPlantAdded before savePlant runs,
                // the same order PlantNameDialog uses.
                if (!dataStore.hasPlantName(PlantManager.getInstance().getCurrentPlantName())) {
                    PlantNameDispatcher.getInstance().notifyPlantAdded(new PlantNameBean(PlantManager.INSTANCE.getCurrentPlant().plantName, PlantManager.INSTANCE.getCurrentPlant().num, PlantManager.INSTANCE.getCurrentPlant().plantType,System.currentTimeMillis()));
                }
                PlantManager.INSTANCE.savePlant(context);
                ToastUtil.show(context, "保存成功");
            }

            @Override
            public void onSaveAs() {
                dialog.dismiss();
                new PlantNameDialog(context, PlantManager.getInstance().getCurrentPlantName(), "方案名称", new PlantNameCallback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String plantName, String oldName) {
                        // By the time this runs, PlantNameDialog has already renamed and saved the
                        // plan, so only the "保存成功" (saved successfully) toast is left to do.
                        ToastUtil.show(context, "保存成功");
                    }
                });
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.START | Gravity.TOP);
        // FLAG_NOT_FOCUSABLE keeps keyboard focus and key input with the window underneath.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setDimAmount(0f);
        dialog.show();
        // A fully transparent fill leaves only SaveMenuView's own dark rounded background visible.
        dialog.getWindow().setBackgroundDrawable(BackgroundFactory.createRoundedBackground(Color.parseColor("#00000000"),DimenUtil.dp(context,10f)));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //set the layout size of lp.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //get baseViews location on screen
        int[] location = new int[2];
        //get the location: x and y
        baseView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Log.e(SaveMenuPopup.class.getSimpleName(), "baseView : " + x + "  y = " + y);

        // With START|TOP gravity, x and y are offsets from the top-left, so the menu's corner
        // lands at baseView's bottom-right. Example: a 48 px view at screen position (100, 200)
        // puts the menu at (148, 248).
        lp.x = x + baseView.getWidth();
        lp.y = y + baseView.getHeight();

        dialog.getWindow().setAttributes(lp);
    }

    /**
     * This re-shows the same dialog at the position computed in the constructor; nothing is
     * recalculated here.
     */
    public void show(View baseView) {
        dialog.show();
    }

}
