/*
 * Drives the speed menu, which opens when the floating icon is dragged and holds a speed panel
 * plus a tab for the script list. The tests check the level shown, the factor handed to the native
 * speed engine, pause and resume, and which parts the feature switches leave visible. Speed,
 * channel and engine state are static fields that setUp resets. The activity is built lazily in
 * openMenu, so a test may change those fields first, or set activity to null to get a fresh one.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.engine.NativeSpeedEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.ScriptListView;
import example.GameActivity;

import static testutil.Views.find;

@RunWith(RobolectricTestRunner.class)
public class SpeedMenuTest {
    GameActivity activity;

    @Before
    public void setUp() {
        AiShouYou.mSpeed = 1;
        AiShouYou.mIsPlaying = false;
        AiShouYou.customSpeedInterface = null;
        SpeedPanel.engineReady = false;
        Sppt.BUSINESS_CHANNEL = "";
        NativeSpeedEngine.initialized = false;
        NativeSpeedEngine.speed = 1f;
    }

    /** Drags the floating icon, which opens the menu. */
    SpeedDialog openMenu() {
        if (activity == null) {
            activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        }
        // The drag goes to the icon's dialog decor view; idling first lets the window lay out.
        View icon = activity.floatingWindow.getDialog().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A 75 px drag on both axes, finished by the UP, opens the menu, which is then kept in
        // popup.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 80, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 80, 80, 0));
        ShadowLooper.idleMainLooper();
        return activity.floatingWindow.popup;
    }

    static String level(SpeedPanel panel) {
        // Returns the first label from X1 to X100 that the panel shows, or null when none is
        // shown.
        for (int i = 1; i <= 100; i++) {
            if (find(panel, "X" + i) != null) {
                return "X" + i;
            }
        }
        return null;
    }

    @Test
    public void draggingTheIconOpensTheMenuAndClosingBringsTheIconBack() {
        SpeedDialog menu = openMenu();
        assertNotNull(menu);
        assertTrue(menu.dialog.isShowing());
        assertFalse(activity.floatingWindow.isShowing());
        assertNotNull(menu.speedPanel);

        // Back closes the menu and shows the icon again.
        menu.dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(menu.dialog.isShowing());
        assertTrue(activity.floatingWindow.isShowing());
    }

    @Test
    public void movableLayoutHandsATapToItsChild() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MovableLayout layout = new MovableLayout(host);
        View child = new View(host);
        boolean[] clicked = {false};
        child.setOnClickListener(v -> clicked[0] = true);
        layout.addView(child, 10, 10);
        host.setContentView(layout);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same spot with no move is a tap, which the layout passes on to
        // its child's click listener.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);
    }

    @Test
    public void speedUpFourTimesGivesLevelFiveAndFactorThree() {
        SpeedPanel panel = openMenu().speedPanel;
        View up = find(panel, "加速");
        // With the default steps the factor is 1 + (level - 1) * 0.5, so X5 gives 3.0. The change
        // also initializes the engine with all three switches on and the app's native library
        // folder.
        for (int i = 0; i < 4; i++) {
            up.performClick();
        }
        assertEquals("X5", level(panel));
        assertEquals(3.0f, NativeSpeedEngine.speed, 0f);
        assertTrue(NativeSpeedEngine.initialized);
        assertTrue(NativeSpeedEngine.engineOn && NativeSpeedEngine.dayTimeOn && NativeSpeedEngine.clockTimeOn);
        assertEquals(activity.getApplicationInfo().nativeLibraryDir, NativeSpeedEngine.nativeLibraryDir);

        View down = find(panel, "减速");
        // Five presses from X5 stop at X1, the lowest level, where the factor is 1.
        for (int i = 0; i < 5; i++) {
            down.performClick();
        }
        assertEquals("X1", level(panel));
        assertEquals(1, AiShouYou.mSpeed);
        assertEquals(1.0f, NativeSpeedEngine.speed, 0f);
    }

    @Test
    public void pauseAppliesOneAndResumeAppliesTheLevel() {
        SpeedPanel panel = openMenu().speedPanel;
        find(panel, "加速").performClick();
        find(panel, "加速").performClick();
        assertEquals(2.0f, NativeSpeedEngine.speed, 0f);
        View pause = (View) find(panel, "播放").getParent();
        assertTrue(pause instanceof PlayPauseView);

        // Pausing sets the engine to 1 without changing the level, selects the view and relabels
        // it "暂停"; resuming applies the X3 factor of 2.0 again.
        pause.performClick();
        assertFalse(AiShouYou.mIsPlaying);
        assertEquals(1.0f, NativeSpeedEngine.speed, 0f);
        assertTrue(pause.isSelected());
        assertNotNull(find(pause, "暂停"));

        pause.performClick();
        assertTrue(AiShouYou.mIsPlaying);
        assertEquals(2.0f, NativeSpeedEngine.speed, 0f);
        assertNotNull(find(pause, "播放"));
    }

    @Test
    public void topLevelIsHundredOrTheCustomInterfaces() {
        AiShouYou.mSpeed = 100;
        SpeedPanel panel = openMenu().speedPanel;
        // At the top level a further press keeps 100, whose factor is 1 + 99 * 0.5 = 50.5.
        find(panel, "加速").performClick();
        assertEquals(100, AiShouYou.mSpeed);
        assertEquals(50.5f, NativeSpeedEngine.speed, 0f);

        // A custom interface with step 1 and maximum 3 caps the level at X3 from X2, giving 1 + 2
        // * 1 = 3.0; its notice text appears on the panel.
        activity = null;
        AiShouYou.mSpeed = 2;
        AiShouYou.customSpeedInterface = new AiShouYou.CustomSpeedInterface() {
            public float stepping() {
                return 1f;
            }

            public int maxSpeed() {
                return 3;
            }

            public String notice() {
                return "custom notice";
            }
        };
        panel = openMenu().speedPanel;
        assertNotNull(find(panel, "custom notice"));
        find(panel, "加速").performClick();
        find(panel, "加速").performClick();
        assertEquals("X3", level(panel));
        assertEquals(3.0f, NativeSpeedEngine.speed, 0f);
    }

    @Test
    public void otherChannelsHideButtonClosesTheMenu() {
        // With a non-empty channel the panel offers "隐藏", which closes the menu and brings the
        // icon back.
        Sppt.BUSINESS_CHANNEL = "aiqu";
        SpeedDialog menu = openMenu();
        find(menu.speedPanel, "隐藏").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(menu.dialog.isShowing());
        assertTrue(activity.floatingWindow.isShowing());
    }

    @Test
    public void tabsAndContentFollowTheSwitches() {
        SpeedDialog menu = openMenu();
        // The tab row is the parent of the "连点器" tab; each tab swaps the container's first child.
        View tabs = (View) find(menu.container.getRootView(), "连点器").getParent();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        find(tabs, "连点器").performClick();
        assertTrue(menu.container.getChildAt(0) instanceof ScriptListView);
        find(tabs, "调速器").performClick();
        assertTrue(menu.container.getChildAt(0) instanceof SpeedPanel);

        // Each new activity reads the switches again. With scripts off the tab row is gone; with
        // every speed switch off there is no speed panel and the script list is shown instead.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AiShouYou.getSpeedBean().scriptOpen = false;
        menu = openMenu();
        tabs = (View) find(menu.container.getRootView(), "连点器").getParent();
        assertEquals(View.GONE, tabs.getVisibility());

        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AiShouYou.getSpeedBean().engineOpen = false;
        AiShouYou.getSpeedBean().dayTimeOpen = false;
        AiShouYou.getSpeedBean().clockTimeOpen = false;
        AiShouYou.getSpeedBean().h5Open = false;
        menu = openMenu();
        assertNull(menu.speedPanel);
        assertTrue(menu.container.getChildAt(0) instanceof ScriptListView);
    }
}
