/*
 * Shows a plan-name prompt in a centred AlertDialog. On confirm it applies the name to
 * PlantManager's current plant, then records or renames the plan in the stored name list through
 * PlantNameDispatcher. It then saves the plant and only after that passes the names to the caller.
 * DataStore.hasPlantName on the old name decides whether the plan is already stored. As in
 * ConfirmDialog, the dialog is shown from the constructor, before its content view is set.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.obrevex.gamescript.bean.PlantNameBean;

import app.callback.PlantNameCallback;
import app.util.DataStore;
import app.util.LayoutHelper;
import pritefen.PlantManager;
import pritefen.PlantNameDispatcher;

public class PlantNameDialog {

    public final AlertDialog dialog;

    public PlantNameDialog(Activity activity, String defaultName, String title, PlantNameCallback callback) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> false);
        dialog.show();
        int width = LayoutHelper.getDialogWidth(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT,0,0
                ,0);
        PlantNameInputView view = new PlantNameInputView(activity, defaultName, title, new PlantNameCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                callback.onCancel();
            }

            @Override
            public void onConfirm(String plantName, String oldPlantName) {
                dialog.dismiss();
                // The current plant takes the new name before any storage call, so both
                // renamePlant and savePlant see it; the old name survives only in oldPlantName.
                PlantManager.getInstance().getCurrentPlant().plantName = plantName;
                // TextUtils.equals treats two nulls as equal, so a null old name and a null new
                // name take the unchanged branch.
                if (!TextUtils.equals(plantName,oldPlantName)) {
                    DataStore dataStore = DataStore.getInstance(activity);
                    if (dataStore.hasPlantName(oldPlantName)) {
                        // 旧方案名已存储，按新名字重命名
                        PlantManager.INSTANCE.renamePlant(activity,plantName,oldPlantName,PlantManager.INSTANCE.getCurrentPlant().num,PlantManager.INSTANCE.getCurrentPlant().plantType);
                        PlantNameDispatcher.getInstance().notifyPlantNameChanged(plantName);
                    } else {
                        // 不在，则是一个未保存过的方案改了名字，通知存储新方案名
                        PlantNameDispatcher.getInstance().notifyPlantAdded(new PlantNameBean(plantName, PlantManager.INSTANCE.getCurrentPlant().num, PlantManager.INSTANCE.getCurrentPlant().plantType,System.currentTimeMillis()));
                    }
                    // Saved after the rename, so the renamed name-list entry is the one it finds.
                    PlantManager.INSTANCE.savePlant(activity);
                } else {
                    // 名字未变但未存储过的方案，添加方案名
                    if (!DataStore.getInstance(activity).hasPlantName(oldPlantName)) {
                        PlantNameDispatcher.getInstance().notifyPlantAdded(new PlantNameBean(plantName, PlantManager.INSTANCE.getCurrentPlant().num, PlantManager.INSTANCE.getCurrentPlant().plantType,System.currentTimeMillis()));
                    }
                    // Both branches save last.
                    PlantManager.INSTANCE.savePlant(activity);
                }
                // This runs after the save in either branch. An exception thrown above skips it,
                // and PlantNameInputView catches that exception and shows a toast.
                callback.onConfirm(plantName, oldPlantName);
            }
        });
        dialog.setContentView(view, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
