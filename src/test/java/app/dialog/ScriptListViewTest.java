/*
 * Robolectric tests that drive the floating menu's plan list the way a user would. Dragging the
 * floating icon opens the menu, and a click on a text goes to its nearest clickable ancestor.
 * Results are checked on PlantManager, the point overlays, the toasts and the stored data. Each
 * test starts in reset, which clears the static singletons and speed state before building a fresh
 * GameActivity, because anything left in them would carry over between tests.
 */
package app.dialog;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.manager.PlantPlayManager;
import com.obrevex.speedlib.api.AiShouYou;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.overlay.SpeedDialog;
import app.overlay.SpeedPanel;
import app.util.DataStore;
import example.GameActivity;
import pritefen.ClickPointOverlayManager;
import pritefen.PlantManager;
import pritefen.PlantNameDispatcher;
import welbeno.PlantNameListener;

import static testutil.Views.find;

@RunWith(RobolectricTestRunner.class)
public class ScriptListViewTest {
    GameActivity a;
    final PlantManager pm = PlantManager.INSTANCE;

    @Before
    public void reset() {
        AiShouYou.mSpeed = 1;
        AiShouYou.mIsPlaying = false;
        AiShouYou.customSpeedInterface = null;
        SpeedPanel.engineReady = false;
        Sppt.BUSINESS_CHANNEL = "";
        DataStore.instance = null;
        pm.currentPlant = null;
        pm.runner = null;
        PlantNameDispatcher.INSTANCE.listeners.clear();
        ClickPointOverlayManager.INSTANCE.overlays.clear();
        PlantPlayManager.INSTANCE.plant = null;
        PlantPlayManager.INSTANCE.zeroTypeRunner = null;
        PlantPlayManager.INSTANCE.oneTypeRunner = null;
        // The activity is built last, after every shared field has been cleared.
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** A plan saved through PlantManager: type 0 with one point, or a recording. */
    PlantBean save(String name, int type) {
        // The returned plan already has a point list, which the type 0 branch adds to.
        PlantBean p = pm.createPlant(a);
        p.plantName = name;
        p.plantType = type;
        if (type == 0) {
            ClickPointBean c = new ClickPointBean();
            c.num = c.repeat = 1;
            c.interval = 1000;
            p.clickPointBeans.add(c);
        } else {
            // A recording is saved with an empty event list.
            p.recordEventBeanList = new ArrayList<>();
        }
        pm.savePlant(a);
        // Clearing currentPlant after saving means the next save or open starts with no plan in
        // progress.
        pm.currentPlant = null;
        return p;
    }

    /** Drags the floating icon to open the menu, then picks its 连点器 tab. */
    ScriptListView open() {
        // Pending main-thread work runs first, so the floating window is in place before it is
        // touched.
        ShadowLooper.idleMainLooper();
        View icon = a.floatingWindow.getDialog().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_DOWN, 5, 5, 0));
        // A 75 px move on each axis, from (5,5) to (80,80), is enough for a drag, and that is what
        // opens the menu.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, ACTION_MOVE, 80, 80, 0));
        SpeedDialog menu = a.floatingWindow.popup;
        assertTrue(menu.dialog.isShowing());
        click(menu.dialog, "连点器");
        // The 连点器 tab shows the plan list as the menu's content view.
        return (ScriptListView) menu.contentView;
    }

    boolean menuShowing() {
        return a.floatingWindow.popup.dialog.isShowing();
    }

    /** Clicks the view that handles a tap on the text, as a finger would. */
    static void click(View root, String s) {
        View v = find(root, s);
        assertNotNull(s, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Idling lets posted work such as dialog changes finish before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void click(Dialog d, String s) {
        click(d.getWindow().getDecorView(), s);
    }

    static List<String> names(ScriptListView l) {
        // Idling first lets the list lay out its current rows; only the rows it holds as children
        // are read.
        ShadowLooper.idleMainLooper();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.listView.getChildCount(); i++) {
            r.add(((PlantNameItemView) l.listView.getChildAt(i)).nameView.getText().toString());
        }
        return r;
    }

    static PlantNameItemView row(ScriptListView l, String name) {
        // Called for its idle side effect, so the rows exist before the search.
        names(l);
        // The name's view sits two levels below its row view.
        return (PlantNameItemView) find(l.listView, name).getParent().getParent();
    }

    static View bar() {
        // The bar is the window of the dialog held by PlantManager.runner, so this works only
        // while a plan is open.
        return FloatingDialog.getDialog(PlantManager.INSTANCE.runner).getWindow().getDecorView();
    }

    @Test
    public void listsCreatesOpensAndDeletesPlans() {
        save("甲", 0);
        save("乙", 1);
        ScriptListView l = open();
        assertEquals(asList("甲", "乙"), names(l));
        // The type 1 row's name is checked for its own text color.
        assertEquals(Color.parseColor("#F86938"), row(l, "乙").nameView.getCurrentTextColor());

        click(l, "创建新方案");
        click(ShadowDialog.getLatestDialog(), "连点模式");
        // With two plans stored, the default name takes the number 3.
        assertEquals("默认方案3", pm.currentPlant.plantName);
        // Kept so the test can check later that opening another plan closes this bar.
        FloatingDialog first = pm.runner;
        assertTrue(first.isShowing());
        assertNotNull(find(bar(), v -> v instanceof ScriptControlBar));
        assertFalse(menuShowing());

        l = open();
        // Opening a stored plan replaces the bar, loads its single point with one visible overlay,
        // and closes the menu.
        row(l, "甲").performClick();
        assertEquals("甲", pm.currentPlant.plantName);
        assertEquals(1, pm.currentPlant.clickPointBeans.size());
        assertTrue(pm.runner.isShowing());
        assertFalse(first.isShowing());
        assertEquals(1, ClickPointOverlayManager.INSTANCE.overlays.size());
        assertTrue(ClickPointOverlayManager.INSTANCE.overlays.get(0).isShowing());
        assertFalse(menuShowing());

        // A recording opens bar 2 (with its length), and the earlier plan's points close.
        l = open();
        row(l, "乙").performClick();
        assertEquals(1, pm.currentPlant.plantType);
        // The recording has no events, so its length reads 0:0:0 on the second bar.
        assertNotNull(find(bar(), "时长\n0:0:0"));
        assertTrue(ClickPointOverlayManager.INSTANCE.overlays.isEmpty());

        l = open();
        // The row's image view is its delete control, and 确定 confirms the delete.
        row(l, "乙").getImageView().performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(asList("甲"), names(l));
        assertEquals(1, pm.getPlantNames(a).size());
        // The delete removes both the name entry and the stored plan.
        assertNull(pm.loadPlant(a, "乙"));
    }

    @Test
    public void runningPlanRefusesRowAndCancelKeepsPlan() {
        PlantBean p = save("甲", 0);
        ScriptListView l = open();
        Dialog menu = ShadowDialog.getLatestDialog();
        // While a plan is playing, a row tap only shows a toast; no plan, bar or dialog is created
        // and the menu stays open.
        PlantPlayManager.get().playPlant(a, p);
        assertTrue(PlantPlayManager.get().isRunning());
        row(l, "甲").performClick();
        assertEquals("方案正在执行，不可切换", ShadowToast.getTextOfLatestToast());
        assertNull(pm.currentPlant);
        assertNull(pm.runner);
        assertSame(menu, ShadowDialog.getLatestDialog());
        assertTrue(menuShowing());
        // Play is stopped before the delete check runs.
        PlantPlayManager.get().stopPlant(a);

        row(l, "甲").getImageView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 取消 closes the confirm dialog and leaves the plan both listed and stored.
        click(confirm, "取消");
        assertFalse(confirm.isShowing());
        assertEquals(asList("甲"), names(l));
        assertNotNull(pm.loadPlant(a, "甲"));
    }

    /** Creates a tap-point plan from the list and saves it on its bar, from an empty store on. */
    void createAndSave() {
        click(open(), "创建新方案");
        click(ShadowDialog.getLatestDialog(), "连点模式");
        // The bar's 保存 opens a dialog whose own 保存 stores the plan under its current name.
        click(bar(), "保存");
        click(ShadowDialog.getLatestDialog(), "保存");
    }

    void saveAs(String name) {
        click(bar(), "保存");
        // 另存为 opens a rename dialog; its only EditText takes the new name, and 完成 applies it.
        click(ShadowDialog.getLatestDialog(), "另存为");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) find(rename.getWindow().getDecorView(), v -> v instanceof EditText)).setText(name);
        click(rename, "完成");
    }

    @Test
    public void listFollowsSaveAndRenameOnTheBarAndANewProcessListsThem() {
        createAndSave();
        ScriptListView l = open();
        assertEquals(asList("默认方案1"), names(l));
        // A positive height shows that the list was laid out, not just filled.
        assertTrue(l.listView.getHeight() > 0);

        List<String> told = new ArrayList<>();
        PlantNameDispatcher.INSTANCE.addListener(new PlantNameListener() {
            public void onPlantAdded(PlantNameBean b) { told.add("+" + b.plantName); }
            public void onPlantNameChanged(String name) { told.add("~" + name); }
            public void onPlantRemoved(PlantNameBean b) { told.add("-" + b.plantName); }
        });
        saveAs("新名");
        // A save under a new name is reported as a single name change, with no add or remove.
        assertEquals("a rename is told as one", asList("~新名"), told);
        assertEquals(asList("新名"), names(open()));
        createAndSave();
        // The next default name is 默认方案2 even though the first plan was renamed.
        assertEquals(asList("新名", "默认方案2"), names(open()));

        // Clearing DataStore.instance and building a new activity means the names must come back
        // from storage.
        DataStore.instance = null;
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(asList("新名", "默认方案2"), names(open()));
    }

    @Test
    public void aNewPlanAfterADeleteCannotTakeAStoredPlansName() {
        save("打怪升级", 0);
        save("日常签到", 0);
        ScriptListView l = open();
        row(l, "打怪升级").getImageView().performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        click(l, "创建新方案");
        click(ShadowDialog.getLatestDialog(), "连点模式");
        // Even after one of the two stored plans is deleted, the new default name is still 默认方案3.
        assertEquals("默认方案3", pm.currentPlant.plantName);
        saveAs("日常签到");
        // Saving under a stored plan's name is refused with a toast, and the stored plan keeps its
        // one point.
        assertEquals("已有相同名字的方案", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pm.loadPlant(a, "日常签到").clickPointBeans.size());
    }
}
