/*
 * Owns the plan being edited and the persisted plans. Each plan is stored in DataStore under its
 * own name, and an index of PlantNameBean entries (name, number, type, time) is stored under
 * namekey. createPlant, savePlant, renamePlant and deletePlant keep the plan bodies and the index
 * in step. currentPlant is what the click-point methods act on, and it reaches storage only
 * through savePlant. runner holds a FloatingDialog given by setRunner so that other code can
 * dismiss it.
 */
package pritefen;

import app.dialog.FloatingDialog;
import app.util.DataStore;
import app.util.Logger;
import app.util.LayoutHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.PlantNameBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlantManager {
    public static final String TAG = "AAAAA";
    /**
     * Storage key of the plan index; changing the suffix means indexes saved under the old key are
     * no longer found.
     */
    public static final String namekey = PlantManager.class.getSimpleName() + "namekey3_1_0";
    public static final PlantManager INSTANCE = new PlantManager();
    /**
     * Null until createPlant or setCurrentPlant sets it; methods that touch clickPointBeans depend
     * on it being set.
     */
    public PlantBean currentPlant;
    public FloatingDialog runner;

    public static PlantManager getInstance() {
        return INSTANCE;
    }


    /**
     * The number is one past the highest stored number, e.g. plans 1 and 2 give "默认方案3". The new
     * plan is not stored until savePlant.
     */
    public PlantBean createPlant(Context context) {
        PlantBean plantBean = new PlantBean();
        plantBean.clickPointBeans = new ArrayList<>();
        int num = nextPlantNum(context);
        plantBean.plantName = "默认方案" + (num);
        // New plans start with interval 1000, repeat 0 and plan type 0.
        plantBean.interval = 1000;
        plantBean.repeat = 0;
        plantBean.num = num;
        plantBean.plantType = 0;
        this.currentPlant = plantBean;
        return plantBean;
    }

    /**
     * One past the highest number of the stored plans, so a new plan never takes a stored one's.
     */
    public int nextPlantNum(Context context) {
        int max = 0;
        for (PlantNameBean bean : getPlantNames(context)) {
            // Stored plans 1 and 4 give 5; an empty or unreadable index gives 1.
            max = Math.max(max, bean.num);
        }
        return max + 1;
    }

    public List<PlantNameBean> getPlantNames(Context context) {
        ArrayList<PlantNameBean> result = new ArrayList<>();
        try {
            // A missing index or a failed cast lands in the empty catch, so callers get an empty
            // list instead of an error; the returned list is new and may be edited.
            result.addAll((Collection<? extends PlantNameBean>) DataStore.getInstance(context).get(namekey));
            for (PlantNameBean plantNameBean : result) {
                Logger.log("getPlantNames = " + plantNameBean.num + "  :  " + plantNameBean.plantName);
            }

        } catch (Throwable throwable) {
        }
        return result;
    }

    public void savePlantNames(Context context, List<PlantNameBean> plantNameBeans) {
        DataStore.getInstance(context).put(namekey, plantNameBeans);
    }

    public PlantBean loadPlant(Context context, String plantName) {
        return (PlantBean) DataStore.getInstance(context).get(plantName);
    }

    public String getCurrentPlantName() {
        return currentPlant == null ? "" : currentPlant.plantName;
    }

    public void deletePlant(Context context, String plantName) {
        try {
            // Clears the current plan if it is the one being deleted, so a later savePlant cannot
            // write it back.
            if (TextUtils.equals(plantName, getCurrentPlantName())) {
                this.currentPlant = null;
            }
            DataStore.getInstance(context).remove(plantName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        List<PlantNameBean> plantNames = getPlantNames(context);
        // Only the first index entry with that name is removed, and the break ends the loop before
        // the iterator moves on over the changed list.
        for (PlantNameBean nameBean : plantNames) {
            if (TextUtils.equals(nameBean.plantName, plantName)) {
                plantNames.remove(nameBean);
                break;
            }
        }
        // The index is rewritten even when no entry matched.
        savePlantNames(context, plantNames);
    }

    public void renamePlant(Context context, String newPlantName, String oldPlantName, int num, int plantType) {
        // The plan body stored under the old name is removed here and is stored under the new name
        // only by a later savePlant; currentPlant must be non-null.
        DataStore.getInstance(context).remove(oldPlantName);
        this.currentPlant.plantName = newPlantName;

        // Reads the stored index directly and edits its entries in place before writing it back.
        List<PlantNameBean> plantNames = (List<PlantNameBean>) DataStore.getInstance(context).get(namekey);
        if (plantNames == null) {
            plantNames = new ArrayList<>();
        }
        for (PlantNameBean plantNameBean : plantNames) {
            if (TextUtils.equals(plantNameBean.plantName, oldPlantName)) {
                plantNameBean.plantName = newPlantName;
                plantNameBean.timeMill = System.currentTimeMillis();
            }
        }

        // With an empty index, the renamed plan is added as a new entry using the given num and
        // plantType.
        if (plantNames.isEmpty()) {
            plantNames.add(new PlantNameBean(newPlantName, num, plantType, System.currentTimeMillis()));
        }
        DataStore.getInstance(context).put(namekey, plantNames);
    }

    public PlantBean getCurrentPlant() {
        return currentPlant;
    }


    public void setCurrentPlant(PlantBean currentPlant) {
        this.currentPlant = currentPlant;
    }

    public void setRunner(FloatingDialog plantRunner) {
        this.runner = plantRunner;
    }

    public void dismissRunner() {
        // Does nothing when no runner is set or the runner is already hidden.
        if (this.runner != null && this.runner.isShowing()) {
            this.runner.dismiss();
        }
    }

    public void savePlant(Context context) {
        if (this.currentPlant != null) {
            // The plan body is written under its name first; the index entry is then updated or
            // added.
            DataStore.getInstance(context).put(this.currentPlant.plantName, this.currentPlant);
            List<PlantNameBean> plantNames = getPlantNames(context);
            boolean exist = false;
            for (PlantNameBean plantNameBean : plantNames) {
                if (TextUtils.equals(plantNameBean.plantName, this.currentPlant.plantName)) {
                    exist = true;
                    // A matching entry only gets a new timeMill in memory; the index is written
                    // back only when a new entry is added.
                    plantNameBean.timeMill = System.currentTimeMillis();
                    break;
                }
            }

            if (!exist) {
                plantNames.add(new PlantNameBean(this.currentPlant.plantName, this.currentPlant.num, this.currentPlant.plantType, System.currentTimeMillis()));
                DataStore.getInstance(context).put(namekey, plantNames);
            }
        }
    }

    public FloatingDialog getRunner() {
        return runner;
    }

    public void removeClickPointFromPlant(ClickPointBean clickPointBean) {
        try {
            // Errors, such as having no current plan, are printed and ignored.
            this.currentPlant.clickPointBeans.remove(clickPointBean);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void addClickPointToPlant(ClickPointBean clickPointBean) {
        // Without a current plan the point is dropped silently.
        if (this.currentPlant != null) {
            currentPlant.clickPointBeans.add(clickPointBean);
        }
    }

    public void addDefaultClickPoint(Activity activity) {
        PlantManager plantManager = PlantManager.getInstance();
        // Numbers the new point from the current count, e.g. 3 points give num 4; with no current
        // plan getClickPoints returns an empty list and the point gets 1.
        int size = plantManager.getClickPoints().size();
        ClickPointBean defaultClickPointBean = new ClickPointBean();
        // Places the point at the screen centre; the float division keeps the half pixel for odd
        // sizes.
        defaultClickPointBean.pointX = (float) LayoutHelper.getScreenWidth(activity) / 2;
        defaultClickPointBean.pointY = (float) LayoutHelper.getScreenHeight(activity) / 2;
        defaultClickPointBean.duration = 75;
        defaultClickPointBean.interval = 1000;
        defaultClickPointBean.num = size + 1;
        defaultClickPointBean.repeat = 1;

        // The overlay is shown before the point is added to the plan, and it is shown even when
        // there is no current plan.
        ClickPointOverlayManager.getInstance().showClickPoint(activity, defaultClickPointBean);

        plantManager.addClickPointToPlant(defaultClickPointBean);
    }

    public List<ClickPointBean> getClickPoints() {
        if (this.currentPlant == null) {
            // A new empty list that is not attached to any plan, so adding to it changes nothing.
            return new ArrayList<>();
        }
        return this.currentPlant.clickPointBeans;
    }

    public boolean hasDuplicateName(Context context, int num, String plantName) {
        boolean result = false;
        List<PlantNameBean> plantNames = getPlantNames(context);
        for (PlantNameBean plantNameBean : plantNames) {
            // A matching name under a different num is a clash; an entry with the same num is
            // treated as the same plan and is ignored.
            if (plantNameBean.plantName.equals(plantName) && plantNameBean.num != num) {
                result = true;
                break;
            }
        }
        return result;
    }

    public int getPlantType(PlantBean plantBean) {
        if (plantBean != null) {
            return plantBean.plantType;
        }
        return 0;
    }

    public int getPlantType(PlantNameBean plantNameBean) {
        if (plantNameBean != null) {
            return plantNameBean.plantType;
        }
        return 0;
    }
}
