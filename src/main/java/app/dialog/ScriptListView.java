/*
 * Shows a create entry above a ListView of stored plan names and reacts to taps on either.
 * Creating or picking a plan sets it up in PlantManager and clears the tap-point overlays of the
 * plan shown before. It then opens a FloatingDialog bar for the plan's kind and calls
 * onPlanClicked. The view registers with PlantNameDispatcher on construction; it merges additions
 * into the adapter's list and reloads the whole list from PlantManager on removals and renames.
 */
package app.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.PlantNameBean;

import app.callback.ConfirmCallback;
import app.overlay.ScreenScaleLayout;
import plantlist.PlantListAdapter;
import pritefen.ClickPointOverlayManager;
import pritefen.PlantManager;
import pritefen.PlantNameDispatcher;
import ui.PlanListener;
import welbeno.PlanItemClickListener;
import welbeno.PlantNameListener;

/**
 * The script list: 创建新方案 above the saved plans. A new or chosen plan opens its bar and the
 * menu closes through the PlanListener. PlantNameDispatcher keeps the list current.
 */
public class ScriptListView extends ScreenScaleLayout implements PlanItemClickListener, PlantNameListener {
    public final Activity activity;
    public final PlanListener planListener;
    public final PlantListAdapter adapter;
    public final ListView listView;

    public ScriptListView(Activity activity, PlanListener planListener) {
        super(activity);
        this.activity = activity;
        this.planListener = planListener;
        setOrientation(VERTICAL);
        setPadding(scaleFrom720(20), scaleFrom720(10), scaleFrom720(20), scaleFrom720(20));

        CreateSchemeView createView = new CreateSchemeView(activity);
        // SchemeTypeDialog reports the chosen kind back to onSchemeTypeSelected.
        createView.setOnClickListener(v -> new SchemeTypeDialog(activity, this::onSchemeTypeSelected));
        LinearLayout.LayoutParams createParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleFrom720(80));
        addView(createView, createParams);

        adapter = new PlantListAdapter(activity, this);
        adapter.plantNames = PlantManager.getInstance().getPlantNames(activity);
        listView = new ListView(activity);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        PlantNameDispatcher.getInstance().addListener(this);
    }

    public void onSchemeTypeSelected(int type) {
        // A recording plan starts with RecordStartDialog; any other kind creates a tap-point plan
        // in PlantManager and opens bar type 0 for it.
        if (type == SchemeTypeView.OnSchemeTypeListener.TYPE_RECORD) {
            new RecordStartDialog(activity);
        } else {
            PlantManager.getInstance().createPlant(activity);
            openBar(0);
        }
        planListener.onPlanClicked();
    }

    /**
     * Opens the current plan's bar: type 0 for tap points, 2 for a recording. Points of an earlier
     * plan are closed first.
     */
    public void openBar(int type) {
        // Both steps run before the new bar is built, so the old plan's points do not stay beside
        // it.
        ClickPointOverlayManager.getInstance().hideAll();
        ClickPointOverlayManager.getInstance().clearOverlays();
        new FloatingDialog(activity, type, () -> {
        });
    }

    @Override
    public void onItemClick(int oldPosition, int position) {
        PlantBean plant = PlantManager.getInstance().loadPlant(activity, adapter.plantNames.get(position).plantName);
        // A name whose plan cannot be loaded is ignored: the selection stays and the menu remains
        // open.
        if (plant == null) {
            return;
        }
        // Highlights the tapped row before the menu closes.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        PlantManager.getInstance().setCurrentPlant(plant);
        if (plant.plantType == 1) {
            openBar(2);
        } else {
            openBar(0);
            // Points are shown after openBar, because openBar clears every overlay and would
            // remove them.
            ClickPointOverlayManager.getInstance().showPlantPoints(activity, plant);
        }
        planListener.onPlanClicked();
    }

    @Override
    public void onDeleteClick(int position) {
        PlantNameBean bean = adapter.plantNames.get(position);
        new ConfirmDialog(activity, new ConfirmCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Deleted from the store before the event goes out, so the reload in
                // onPlantRemoved no longer finds it.
                PlantManager.getInstance().deletePlant(activity, bean.plantName);
                PlantNameDispatcher.getInstance().notifyPlantRemoved(bean);
            }
        });
    }

    /**
     * A plan is announced before it is stored, so it is added from the event, once per name.
     */
    @Override
    public void onPlantAdded(PlantNameBean plantNameBean) {
        for (PlantNameBean bean : adapter.plantNames) {
            if (bean.plantName.equals(plantNameBean.plantName)) {
                return;
            }
        }
        adapter.plantNames.add(plantNameBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removals and renames are announced after the store changed, so the list is read again.
     */
    @Override
    public void onPlantRemoved(PlantNameBean bean) {
        reload();
    }

    @Override
    public void onPlantNameChanged(String plantName) {
        reload();
    }

    /**
     * The list is reused by the menu and changes while its window is gone: measure it again each
     * time it is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listView.requestLayout();
    }

    public void reload() {
        adapter.plantNames = PlantManager.getInstance().getPlantNames(activity);
        // Positions may refer to other names after a reload, so the selection is cleared with -1.
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }
}
