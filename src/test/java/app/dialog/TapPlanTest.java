/*
 * Drives the tap-plan editor and player end to end on a Robolectric activity. The tests add and
 * drag points, type settings, save and play, then compare the taps the game view logs with each
 * point's stored position. Every helper finds views by their visible text in the newest showing
 * dialog, presses the nearest clickable ancestor, and idles the main looper so that posted work
 * runs. Plan, overlay and player state live in shared singletons, so setUp resets them before each
 * test. It also flushes the tap executor first, so a previous test's queued taps cannot land in
 * this test's list.
 */
package app.dialog;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.TextView;
import app.util.DataStore;
import com.obrevex.gamescript.bean.*;
import com.obrevex.gamescript.manager.PlantPlayManager;
import example.GameActivity;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pritefen.*;

import static testutil.Views.find;

@RunWith(RobolectricTestRunner.class)
public class TapPlanTest {
    /**
     * The activity under test, rebuilt for each test; the first child of its content view is the
     * game view whose touches are logged.
     */
    GameActivity a;
    PlantManager pm = PlantManager.INSTANCE;
    List<ClickPointDialog> pts = ClickPointOverlayManager.INSTANCE.overlays;
    /** Taps the game view receives: "action x,y", with the clock time of each DOWN in downs. */
    List<String> taps = new ArrayList<>();
    /**
     * Uptime in millis of each DOWN, used to check the spacing between taps rather than just their
     * order.
     */
    List<Long> downs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PlantPlayManager.INSTANCE.tapExecutor.submit(() -> {}).get(); // taps left by an earlier test
        DataStore.instance = null;
        pm.currentPlant = null;
        pm.runner = null;
        PlantNameDispatcher.INSTANCE.listeners.clear();
        pts.clear();
        PlantPlayManager.INSTANCE.plant = null;
        PlantPlayManager.INSTANCE.zeroTypeRunner = null;
        // Built only after the singletons are cleared, so the new activity starts with no current
        // plan, runner or overlays.
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == ACTION_DOWN) downs.add(SystemClock.uptimeMillis());
            taps.add(e.getActionMasked() + " " + (int) e.getRawX() + "," + (int) e.getRawY());
            return true;
        });
    }

    /** The view showing t in the newest showing dialog that has one. */
    static View shown(String t) {
        // Scans from the newest dialog back and skips hidden ones, so a dialog stacked on top wins
        // over the one below it; returns null when no showing dialog has the text.
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            View v = ds.get(i).isShowing() ? find(ds.get(i).getWindow().getDecorView(), t) : null;
            if (v != null) return v;
        }
        return null;
    }

    static void press(String t) {
        // The label must be showing and some ancestor must carry a click listener; otherwise the
        // climb reaches a null parent and throws.
        View v = shown(t);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs what the click posted, such as showing a new dialog, before the caller looks for
        // it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * An editor is picked by the text it shows now, so type("1000", "100") rewrites the field that
     * still holds its 1000 default.
     */
    static void type(String old, String now) {
        ((TextView) shown(old)).setText(now);
    }

    /**
     * The DOWN starts 100 px left of and 50 px above the target, and the MOVE and UP end on it, so
     * the point moves by a real drag rather than a tap.
     */
    static void drag(ClickPointDialog d, int x, int y) {
        View v = ClickPointDialog.getPointView(d);
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, x - 100, y - 50, 0));
        v.dispatchTouchEvent(obtain(0, 9, ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(obtain(0, 9, ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the tap thread finish, then runs the clock 20 ms, until n taps came or 10 s passed. */
    void waitTaps(int n) throws Exception {
        // At most 500 rounds of 20 ms, which is 10 s of looper time. Each round first waits for an
        // empty task on the tap executor, so work already queued there is done before the clock
        // moves.
        for (int i = 0; i < 500 && taps.size() < n; i++) {
            PlantPlayManager.INSTANCE.tapExecutor.submit(() -> {}).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    ViewGroup panel() {
        // Two levels up from the "点位" label is the panel whose first child the tests use as the
        // play toggle.
        return (ViewGroup) shown("点位").getParent().getParent();
    }

    Dialog bar() {
        return FloatingDialog.getDialog(pm.runner);
    }

    void open() {
        // Creates the floating bar for the current plan with a no-op callback; idling lets it show
        // before the tests search for its labels.
        new FloatingDialog(a, 0, () -> {});
        ShadowLooper.idleMainLooper();
    }

    String at(ClickPointBean p) {
        // A tap lands at the stored point shifted by the player's offset on both axes; for
        // example, a point at 80,100 with an offset of 30 is expected at 110,130.
        int o = (int) PlantPlayManager.get().getOffset();
        return (int) p.pointX + o + "," + ((int) p.pointY + o);
    }

    @Test
    public void addMoveSetSaveAndPlayTapsTheHost() throws Exception {
        pm.createPlant(a);
        open();
        // Each "点位" press adds one point overlay labelled with its 1-based number, and a new point
        // starts at half the screen width.
        press("点位");
        press("点位");
        assertEquals("2", ((TextView) ClickPointDialog.getPointView(pts.get(1))).getText());
        ClickPointBean p1 = pm.getClickPoints().get(0), p2 = pm.getClickPoints().get(1);
        assertEquals(a.getResources().getDisplayMetrics().widthPixels / 2f, p1.pointX, 0);

        // After the drag, the stored point equals the overlay's position, which puts the overlay's
        // centre under the finger: x = 80 - width / 2.
        drag(pts.get(1), 80, 100);
        assertEquals(pts.get(1).getX(), (int) p2.pointX);
        assertEquals(pts.get(1).getY(), (int) p2.pointY);
        assertEquals((int) (80 - ClickPointDialog.getPointView(pts.get(1)).getWidth() / 2f), (int) p2.pointX);
        // Dropping a point opens its settings dialog; the three fields typed below are repeat,
        // interval and duration.
        assertNotNull(shown("点位2设置"));
        type("1", "2");
        type("1000", "100");
        type("75", "20");
        press("完成");
        assertNull(shown("点位2设置"));
        assertEquals(Arrays.asList(2, 100, 20), Arrays.asList(p2.repeat, p2.interval, p2.duration));

        // The first "保存" opens a choice whose own "保存" then writes the plan, which a toast
        // reports.
        press("保存");
        press("保存");
        assertEquals("保存成功", toast());
        assertTrue(pm.loadPlant(a, pm.getCurrentPlantName()).beEquals(pm.getCurrentPlant()));

        // Playing hides the save button. The six events are point 1 once and point 2 twice, each a
        // DOWN (0) then an UP (1) at the point's offset position.
        View play = panel().getChildAt(0);
        play.performClick();
        assertFalse(shown("保存").isShown());
        waitTaps(6);
        String c1 = at(p1), c2 = at(p2);
        assertEquals(Arrays.asList("0 " + c1, "1 " + c1, "0 " + c2, "1 " + c2, "0 " + c2, "1 " + c2),
                taps.subList(0, 6));
        // A second click on the same toggle stops the run and shows the save button again.
        play.performClick();
        assertFalse(PlantPlayManager.get().isRunning());
        assertTrue(shown("保存").isShown());
    }

    @Test
    public void editorsRefuseBadInputAndPointsCannotBeSetWhilePlaying() throws Exception {
        PlantBean plan = pm.createPlant(a);
        open();
        press("点位");
        ClickPointBean p = plan.clickPointBeans.get(0);
        drag(pts.get(0), 150, 150);
        // Blank and non-numeric entries are refused with a toast and leave the dialog open;
        // cancelling keeps the defaults 1, 1000 and 75.
        type("1", "");
        press("完成");
        assertEquals("请设置正确数字", toast());
        type("1000", "x");
        press("完成");
        assertEquals("请设置正确数字", toast());
        assertNotNull(shown("点位1设置"));
        press("取消");
        assertNull(shown("点位1设置"));
        assertEquals(Arrays.asList(1, 1000, 75), Arrays.asList(p.repeat, p.interval, p.duration));

        // Plan settings open with repeat 0 and interval 1000; a bad repeat is refused and leaves
        // plan.repeat at 0.
        press("方案");
        type("0", "x");
        press("完成");
        assertEquals("请设置正确数字", toast());
        assertEquals(0, plan.repeat);
        type("x", "3");
        type("1000", "250");
        press("完成");
        assertNull(shown("方案设置"));
        assertEquals(3, plan.repeat);
        assertEquals(250, plan.interval);

        // While the plan plays, a drag snaps the point back to its stored place, shows a refusal
        // toast and opens no settings dialog. The final click stops the run so no taps leak into
        // later tests.
        panel().getChildAt(0).performClick();
        float x = p.pointX;
        drag(pts.get(0), 20, 20);
        assertEquals(x, p.pointX, 0);
        assertEquals((int) x, pts.get(0).getX());
        assertEquals("方案正在执行，不可设置", toast());
        assertNull(shown("点位1设置"));
        panel().getChildAt(0).performClick();
    }

    @Test
    public void saveAndSaveAsCheckNamesAndListEachNameOnce() {
        pm.createPlant(a);
        open();
        press("保存");
        press("保存");
        // The first plan is stored as "默认方案1"; renaming the second plan to that name is refused
        // and leaves the stored plan's num at 1.
        PlantBean second = pm.createPlant(a);
        open();
        second.plantName = "默认方案1";
        press("保存");
        press("保存");
        assertEquals("已有相同名字的方案", toast());
        assertEquals(1, pm.loadPlant(a, "默认方案1").num);
        // Closes the dialog left open by the refused save.
        ShadowDialog.getLatestDialog().dismiss();
        second.plantName = "默认方案2";
        press("点位");
        press("保存");
        press("保存");

        // Save As refuses a blank name and a name already in use; "新方案" is accepted and closes the
        // name dialog.
        press("保存");
        press("另存为");
        assertNotNull(shown("方案名称"));
        type("默认方案2", "");
        press("完成");
        assertEquals("请输入方案名称", toast());
        type("", "默认方案1");
        press("完成");
        assertEquals("已有相同名字的方案", toast());
        type("默认方案1", "新方案");
        press("完成");
        assertNull(shown("方案名称"));

        // Each listed name loads a plan with the same name and num. "默认方案2" is gone, so Save As
        // stored the one-point plan under the new name rather than keeping the old entry.
        List<String> names = new ArrayList<>();
        for (PlantNameBean n : pm.getPlantNames(a)) {
            names.add(n.plantName);
            PlantBean stored = pm.loadPlant(a, n.plantName);
            assertEquals(n.plantName, stored.plantName);
            assertEquals(n.num, stored.num);
        }
        assertEquals(Arrays.asList("默认方案1", "新方案"), names);
        assertEquals(1, pm.loadPlant(a, "新方案").clickPointBeans.size());
        assertNull(pm.loadPlant(a, "默认方案2"));
    }

    @Test
    public void closeAsksOnlyForAChangedPlan() {
        pm.createPlant(a);
        open();
        press("点位");
        press("保存");
        press("保存");
        ClickPointDialog d = pts.get(0);
        ((ViewGroup) panel().getParent()).getChildAt(1).performClick();
        assertFalse(bar().isShowing() || d.isShowing());

        String name = pm.getCurrentPlantName();
        pm.setCurrentPlant(pm.loadPlant(a, name));
        open();
        // Reloading the plan and adding a point makes it differ from the stored copy, so closing
        // now asks with a "方案未保存" dialog.
        ClickPointOverlayManager.INSTANCE.showPlantPoints(a, pm.getCurrentPlant());
        press("点位");
        // Copied before closing so that both overlays can still be checked after the shared list
        // changes.
        List<ClickPointDialog> two = new ArrayList<>(pts);
        View close = ((ViewGroup) panel().getParent()).getChildAt(1);
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(shown("方案未保存"));
        // Cancel keeps the bar open and stores nothing; confirming saves both points and hides the
        // bar and both overlays.
        press("取消");
        assertTrue(bar().isShowing());
        assertEquals(1, pm.loadPlant(a, name).clickPointBeans.size());
        close.performClick();
        ShadowLooper.idleMainLooper();
        press("完成");
        assertFalse(bar().isShowing() || two.get(0).isShowing() || two.get(1).isShowing());
        assertEquals(2, pm.loadPlant(a, name).clickPointBeans.size());
    }

    @Test
    public void stopEndsTheRunsTapsAndPlayStopPlayGivesOnlyTheNewRuns() throws Exception {
        pm.createPlant(a);
        open();
        press("点位");
        press("点位");
        ClickPointBean p1 = pm.getClickPoints().get(0), p2 = pm.getClickPoints().get(1);
        // Point 1 taps three times 300 ms apart and point 2 twice, so a full run gives 6 + 4 = 10
        // events.
        p1.repeat = 3;
        p1.interval = 300;
        p1.duration = 50;
        p2.repeat = 2;
        p2.interval = 200;
        p2.duration = 80;
        p2.pointX = 10;
        View play = panel().getChildAt(0);
        play.performClick();
        for (int i = 0; i < 1000 && taps.size() < 4; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        play.performClick(); // ■ while point 1 waits for its third tap
        waitTaps(99);
        // Stopping drops point 1's third tap and all of point 2, leaving only the 4 events seen
        // before the stop.
        assertEquals(4, taps.size());

        // ▶ ■ ▶ while the tap thread is busy: the stopped run's queued taps never come.
        taps.clear();
        // The latch keeps the tap executor busy, so the stopped run's taps queue behind it; after
        // the release, only the last ▶'s ten events arrive.
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        PlantPlayManager.INSTANCE.tapExecutor.execute(() -> {
            try { gate.await(); } catch (InterruptedException e) { }
        });
        play.performClick();
        ShadowLooper.idleMainLooper();
        play.performClick();
        play.performClick();
        ShadowLooper.idleMainLooper();
        gate.countDown();
        waitTaps(10);
        String c1 = at(p1), c2 = at(p2);
        assertEquals(Arrays.asList("0 " + c1, "1 " + c1, "0 " + c1, "1 " + c1, "0 " + c1, "1 " + c1,
                "0 " + c2, "1 " + c2, "0 " + c2, "1 " + c2), taps.subList(0, 10));
        play.performClick();
    }

    @Test
    public void playerPlaysRepeatRoundsWithPointAndPlanIntervals() throws Exception {
        // Two points in two rounds give 8 events. The DOWN times are 0, then 1000 (point 1's
        // interval), then 3400 (point 2's 400 plus the plan's 2000), then 4400, each within 40 ms.
        PlantBean plan = pm.createPlant(a);
        pm.addDefaultClickPoint(a);
        pm.addDefaultClickPoint(a);
        plan.clickPointBeans.get(0).interval = 1000;
        plan.clickPointBeans.get(1).interval = 400;
        plan.repeat = 2;
        plan.interval = 2000;
        PlantPlayManager.get().playPlant(a, plan);
        waitTaps(99);
        assertEquals(8, taps.size());
        assertFalse("the last round ends the run", PlantPlayManager.get().isRunning());
        long t = downs.get(0);
        long[] want = {0, 1000, 3400, 4400};
        for (int i = 0; i < 4; i++) assertEquals(want[i], downs.get(i) - t, 40);

        // A repeat of 0 keeps playing past the first 8 events; playing a recording and then
        // stopping must leave nothing tapping.
        plan.repeat = 0;
        PlantPlayManager.get().playPlant(a, plan);
        waitTaps(8 + 12);
        assertTrue(taps.size() >= 20);
        PlantBean recording = new PlantBean();
        recording.plantType = 1;
        recording.recordEventBeanList = new ArrayList<>();
        PlantPlayManager.get().playPlant(a, recording); // while the taps play: they stop
        PlantPlayManager.get().stopPlant(a);
        assertFalse(PlantPlayManager.get().isRunning());
        // Flushing the executor and the looper lets taps that were already queued land before n is
        // taken.
        PlantPlayManager.INSTANCE.tapExecutor.submit(() -> {}).get();
        ShadowLooper.idleMainLooper();
        int n = taps.size();
        waitTaps(n + 1);
        assertEquals("no run is left tapping", n, taps.size());
    }
}
