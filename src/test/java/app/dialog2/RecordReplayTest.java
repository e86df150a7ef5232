/*
 * Records touches sent through the activity's window and replays recordings. It checks each touch
 * the content view receives as its action, its position and the gap since the previous touch.
 * Because frames are paused, the looper clock moves only through idle(), so recorded and replayed
 * gaps are exact multiples of its 10 ms steps and can be compared as strings. Recording, playback,
 * wake lock and speed state are static singletons, which setUp clears before building a fresh
 * activity. Several tests also drive the timer bar, the control bar and the ripple overlay through
 * their views.
 */
package app.dialog2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.RecordControlView;
import app.dialog.RecordDialog;
import app.dialog.RecordStartDialog;
import app.dialog.RecordTimerBar;
import app.dialog.RippleTrailView;
import app.dialog.ScriptControlBar;
import app.util.DataStore;
import app.wakelock.WakeLockManager;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.RecordEventBean;
import com.obrevex.gamescript.manager.PlantPlayManager;
import com.obrevex.speedlib.api.AiShouYou;
import playback.PlaybackController;
import example.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import pritefen.PlantManager;

import static testutil.Views.find;

@RunWith(RobolectricTestRunner.class)
public class RecordReplayTest {
    /**
     * Kept so that a test can pause, stop and destroy the activity.
     */
    ActivityController<GameActivity> game;
    GameActivity activity;
    final List<String> seen = new ArrayList<>();
    /**
     * Uptime of the previous logged touch; tests reset it at the moment their gaps should be
     * measured from.
     */
    long last;

    @Before
    public void setUp() {
        // Speed 1 keeps recorded and replayed times unscaled.
        AiShouYou.mSpeed = 1;
        DataStore.instance = null;
        PlantManager.INSTANCE.currentPlant = null;
        PlantManager.INSTANCE.runner = null;
        RecordController.instance = null;
        WakeLockManager.wakeLock = null;
        PlantPlayManager.INSTANCE.plant = null;
        PlantPlayManager.INSTANCE.oneTypeRunner = null;
        PlantPlayManager.INSTANCE.zeroTypeRunner = null;
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        // Frames wait for the clock instead of moving it, so only idle() makes time pass.
        ShadowChoreographer.setPaused(true);
        // The game's view notes each touch it gets: action, place and the time since the last one.
        activity.findViewById(android.R.id.content).setOnTouchListener((v, e) -> {
            long now = SystemClock.uptimeMillis();
            seen.add(e.getAction() + " " + e.getX() + "," + e.getY() + " +" + (now - last));
            last = now;
            return true;
        });
    }

    void idle(long ms) {
        // Advances in 10 ms steps so that each timer and frame due in between runs at its own
        // time; ms is rounded up to the next 10, so idle(25) moves 30 ms.
        for (long i = 0; i < ms; i += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Goes through the window callback, the path a real touch takes into the activity, rather
        // than straight to a view.
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static View latest(Predicate<View> p) {
        // Searches only the newest dialog, so a view in an older dialog is not found.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p);
    }

    static View text(String s) {
        return latest(v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }

    /** A recording of one tap at 50,200: its DOWN 100 ms in, its UP gap ms later. */
    static PlantBean tap(int repeat, long gap) {
        // Type 1 marks a recording; both events share one position and one gap, so a round is a
        // DOWN at 100 ms and an UP gap ms later.
        PlantBean plan = new PlantBean();
        plan.plantType = 1;
        plan.repeat = repeat;
        plan.firstPointTriggerTime = 100;
        plan.recordEventBeanList = new ArrayList<>();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            RecordEventBean e = new RecordEventBean();
            e.action = action;
            e.setPosition(50, 200);
            e.nextPointTriggerTime = gap;
            plan.recordEventBeanList.add(e);
        }
        return plan;
    }

    @Test
    public void recordTapAndSwipeThenReplayThem() {
        // The prompt shows for about a second and then gives way to the timer at 0:0:0; last is
        // reset there so that the first gap counts from the start of recording.
        new RecordStartDialog(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(text("请开始录制"));
        idle(1000);
        last = SystemClock.uptimeMillis();
        assertFalse(prompt.isShowing());
        assertNotNull(text("0:0:0"));

        // Touches come at 500, 600, 1000, 1100, 1200 and 1300 ms, then 1000 ms more pass: 2300 ms
        // in all, which the timer shows as 0:0:2.
        idle(500);
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        idle(100);
        touch(MotionEvent.ACTION_UP, 100, 150);
        idle(400);
        touch(MotionEvent.ACTION_DOWN, 50, 300);
        idle(100);
        touch(MotionEvent.ACTION_MOVE, 150, 300);
        idle(100);
        touch(MotionEvent.ACTION_MOVE, 250, 320);
        idle(100);
        touch(MotionEvent.ACTION_UP, 250, 320);
        idle(1000);
        assertNotNull("the timer ticks once a second", text("0:0:2"));
        List<String> recorded = new ArrayList<>(seen);
        assertEquals(6, recorded.size());

        Dialog timer = ShadowDialog.getLatestDialog();
        ((ViewGroup) latest(v -> v instanceof RecordTimerBar)).getChildAt(1).performClick();
        assertFalse(timer.isShowing());
        View bar = latest(v -> v instanceof ScriptControlBar);
        assertNotNull("the bar shows the 2.3 s length", text("时长\n0:0:2"));

        ((View) text("设置").getParent()).performClick();
        assertNotNull(text("循环次数"));
        assertNull("a recording's player reads no round interval", text("循环间隔"));
        ((View) text("取消")).performClick();

        // The first ImageView in the bar is the play toggle; at speed 1 the replay reproduces the
        // six actions, positions and gaps exactly.
        View play = find(bar, v -> v instanceof ImageView);
        seen.clear();
        play.performClick();
        last = SystemClock.uptimeMillis();
        idle(2300);
        assertEquals(recorded, seen);

        // After the second click, three more seconds add no touch.
        play.performClick();
        idle(3000);
        assertEquals("▶ again stops the replay", 6, seen.size());
    }

    @Test
    public void stoppingAReplayWithinTheHoldDelayAfterADownThrowsNothing() {
        // The DOWN arrives at 100 ms and the UP is due at 1100 ms; stopping at 200 ms must cancel
        // it with no exception and no late touch.
        PlantPlayManager.get().playPlant(activity, tap(1, 1000));
        idle(200);
        assertEquals(1, seen.size());
        PlantPlayManager.get().stopPlant(activity);
        idle(1000);
        assertEquals(1, seen.size());
    }

    @Test
    public void backOnThePromptRecordsNothingAndClosingTheGameStopsTheTimer() {
        new RecordStartDialog(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Back within the prompt's first 20 ms dismisses it; no recording starts once the prompt's
        // time is up, and no new dialog appears.
        idle(20);
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(prompt.isShowing());
        idle(1500);
        assertFalse(RecordController.getInstance().isRecording());
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Destroying the activity while the timer bar runs must remove its pending tick messages.
        new RecordDialog(activity);
        RecordTimerBar bar = (RecordTimerBar) latest(v -> v instanceof RecordTimerBar);
        idle(1500);
        game.pause().stop().destroy();
        idle(1000);
        assertFalse(bar.tickHandler.hasMessages(0));
    }

    @Test
    public void startAgainPlaysFromTheTopWithAllItsRounds() {
        PlaybackController replay = new PlaybackController();
        // Each round is a DOWN at 100 ms and an UP 100 ms later; restarting at 150 ms interrupts
        // the first round after its DOWN.
        replay.setPlan(tap(2, 100));
        replay.start(activity);
        idle(150);
        assertEquals(1, seen.size());
        replay.start(activity); // while it plays
        idle(1000);
        // The held DOWN is cancelled as the new run's DOWN comes, 100 ms after the restart; then
        // both rounds keep the plan's gaps.
        List<String> gaps = new ArrayList<>();
        for (String s : seen.subList(1, seen.size())) gaps.add(s.substring(s.indexOf('+')));
        assertEquals(Arrays.asList("+150", "+0", "+100", "+200", "+100"), gaps);
        replay.start(activity); // after it ended
        idle(1000);
        // 1 first DOWN, 1 cancel, then 4 events from each of the two full two-round runs.
        assertEquals(1 + 1 + 4 + 4, seen.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overlayKeepsEveryStrokeAndIgnoresAFingerItWasClearedUnder() {
        // Native graphics make the drawn bitmap hold real pixels; both taps' markers still have
        // some alpha after 600 ms.
        RecordController.getInstance().startRecording(activity);
        RippleTrailView overlay = RecordController.getInstance().recordOverlay;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        idle(600);
        Bitmap shot = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shot));
        assertNotEquals("the first marker stays", 0, Color.alpha(shot.getPixel(100, 100)));
        assertNotEquals(0, Color.alpha(shot.getPixel(300, 300)));

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // Clearing while a finger is down makes the overlay ignore that finger's later MOVE and
        // UP, so it holds no strokes afterwards.
        overlay.clear();
        touch(MotionEvent.ACTION_MOVE, 260, 260);
        touch(MotionEvent.ACTION_UP, 260, 260);
        assertTrue(overlay.strokes.isEmpty());
    }

    @Test
    public void stoppingWithNothingRecordedOffersToRecordAgain() {
        // Stopping after 1.5 s with no touches shows the record control view instead of the script
        // bar, and its "开始录制" opens the prompt again.
        new RecordDialog(activity);
        idle(1500);
        ((ViewGroup) latest(v -> v instanceof RecordTimerBar)).getChildAt(1).performClick();
        assertNull(latest(v -> v instanceof ScriptControlBar));
        assertNotNull(latest(v -> v instanceof RecordControlView));
        ((View) text("开始录制").getParent()).performClick();
        assertNotNull(text("请开始录制"));
    }

    @Test
    public void gapsAndLengthWithNearMovesDropped() {
        RecordController rc = RecordController.getInstance();
        // The second MOVE is 4 px from the first on each axis and is dropped as too near. The gaps
        // are 500 ms to the DOWN, 300 ms to the MOVE and 100 + 1100 = 1200 ms from the MOVE to the
        // finish, so the length is 2000 ms.
        rc.startRecording(activity);
        idle(500);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        idle(300);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        idle(100);
        touch(MotionEvent.ACTION_MOVE, 204, 104);
        idle(1100);
        assertTrue(rc.finishRecording(activity));

        PlantBean plan = PlantManager.INSTANCE.currentPlant;
        assertEquals("默认方案1_录制", plan.plantName);
        assertEquals(1, plan.plantType);
        assertEquals(2, plan.recordEventBeanList.size());
        RecordEventBean move = plan.recordEventBeanList.get(1);
        assertEquals(MotionEvent.ACTION_MOVE, move.action);
        assertEquals(200f, move.pointX, 0);
        assertEquals(500, plan.firstPointTriggerTime);
        assertEquals(300, plan.recordEventBeanList.get(0).nextPointTriggerTime);
        assertEquals(1200, move.nextPointTriggerTime);
        assertEquals(2000, plan.recordTotalMillis);
    }

    @Test
    public void replayPlaysRepeatRoundsHoldingTheWakeLock() {
        // The wake lock is held while each replay runs and released when its last round ends;
        // every round adds one DOWN and one UP.
        for (int repeat : new int[]{1, 2}) {
            seen.clear();
            PlantPlayManager.get().playPlant(activity, tap(repeat, 100));
            idle(150);
            assertTrue(WakeLockManager.wakeLock.isHeld());
            idle(3000);
            assertFalse(PlantPlayManager.get().isRunning());
            assertFalse(WakeLockManager.wakeLock.isHeld());
            assertEquals("repeat " + repeat, 2 * repeat, seen.size());
        }
    }

    @Test
    public void rippleTimesShrinkWithSpeed() {
        // At speed 2 the 500 ms ripple ends at 250 ms and the stroke leaves state 0 at 250 ms, so
        // at 200 ms the ripple is still running and at 300 ms it has finished.
        AiShouYou.mSpeed = 2;
        RecordController.getInstance().startRecording(activity);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        RippleTrailView overlay = RecordController.getInstance().recordOverlay;
        idle(200);
        assertTrue(overlay.rippleAnimator.isRunning());
        assertEquals(0, overlay.strokes.get(0).state);
        idle(100);
        assertFalse("a 500 ms ripple runs 250 ms at speed 2", overlay.rippleAnimator.isRunning());
        assertEquals("the hold delay is 250 ms", 1, overlay.strokes.get(0).state);
    }
}
