/*
 * Records touch gestures on an activity into the current plant's event list while drawing them on
 * a full-screen ripple overlay, and later shows a separate overlay that draws replayed events.
 * startRecording creates a fresh plant, adds the record overlay to the decor view and installs
 * onRecordTouch as the second touch listener of a WindowCallbackWrapper on the window.
 * onRecordDown, onRecordMove and onRecordUp filter events by finger state, and recordEvent appends
 * each kept event and stores the delay on the event before it. finishRecording closes the timing
 * of the last event, beginSession swaps to the play overlay, and dispatchRecordEvent feeds it
 * synthesized MotionEvents. All state lives in one shared instance that endSession discards.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import window.TouchListener;
import window.WindowCallbackWrapper;

import app.dialog.RippleTrailView;
import app.wakelock.WakeLockManager;

import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.RecordEventBean;

import pritefen.PlantManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordController {
    /**
     * Public and mutable; endSession sets it to null, so the next getInstance call builds a fresh
     * controller with default fields.
     */
    public static RecordController instance;

    public static RecordController getInstance() {
        if (instance == null) {
            instance = new RecordController();
        }
        return instance;
    }

    /**
     * True from startRecording until finishRecording or endSession; every recording handler checks
     * it before storing anything.
     */
    public boolean recording = false;
    /**
     * Tells whether recordOverlay is in the view tree; onRecordTouch ignores touches while it is
     * false, and removeOverlays removes the view only when it is true.
     */
    public boolean recordOverlayAttached = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Weak, so the controller does not keep the decor view and its activity alive; every user
     * checks for both a null field and a cleared reference.
     */
    public WeakReference<ViewGroup> rootViewRef;
    public RippleTrailView recordOverlay;
    /**
     * Set by a recorded DOWN and cleared by a recorded UP, so MOVE and UP are never stored without
     * a DOWN, and a second DOWN is ignored.
     */
    public boolean fingerDown = false;
    /**
     * elapsedRealtime of the last stored event; it fills in that event's nextPointTriggerTime when
     * the next event or the stop arrives.
     */
    public long lastEventTime;
    /**
     * Keyed by activity.toString(), so a wrapper built for an activity is reused if that activity
     * is wrapped again.
     */
    public final Map<String, WindowCallbackWrapper> callbacksByActivity = new HashMap<>();
    /**
     * firstPointTriggerTime and recordTotalMillis are both measured from this elapsedRealtime
     * value.
     */
    public long recordStartTime;

    public RippleTrailView playOverlay;
    public boolean playOverlayAttached = false;
    /**
     * True from beginSession until restartOverlay; it makes attachRecordOverlay pick the play
     * overlay and gates dispatchRecordEvent.
     */
    public boolean playbackReady = false;

    public WeakReference<ViewGroup> getRootView() {
        return rootViewRef;
    }

    /**
     * The wake lock is set up even when a recording is already running; in that case the call
     * returns null instead of the plant, so callers must handle null.
     */
    public PlantBean startRecording(Activity activity) {
        WakeLockManager.getInstance().initWakeLock(activity);
        if (recording) return null;
        recording = true;
        registerLifecycleCallbacks(activity);
        createDefaultPlant(activity);
        addRecordOverlay(activity);
        wrapWindowCallback(activity);
        recordOverlayAttached = true;
        // The clock starts only after the overlay and touch listener are in place, so the first
        // event's delay counts from here.
        recordStartTime = SystemClock.elapsedRealtime();
        return PlantManager.getInstance().getCurrentPlant();
    }

    /**
     * Builds an empty recording plan and makes it the current plant; repeat 0 is the value
     * PlantPlayer.setPlantBean turns into unlimited rounds (Integer.MAX_VALUE).
     */
    public final void createDefaultPlant(Activity activity) {
        PlantBean plantBean = new PlantBean();
        plantBean.repeat = 0;
        // Name and num use one past the highest stored number. For example, plans 1 and 2 give
        // "默认方案3_录制" and num 3.
        int num = PlantManager.getInstance().nextPlantNum(activity);
        String name = "默认方案" + num + "_录制";
        plantBean.plantName = name;
        plantBean.interval = 1000;
        plantBean.num = num;
        plantBean.plantType = 1;
        plantBean.recordEventBeanList = new ArrayList<>();
        PlantManager.INSTANCE.setCurrentPlant(plantBean);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 结束录制；若未录制到任何事件，则结束会话并清理。
     *
     * @param ctx 调用上下文，用于注销生命周期回调
     * @return 是否录制到了事件
     */
    public boolean finishRecording(Activity ctx) {
        try {
            // A second call returns false without touching the plant.
            if (!recording) return false;
            recording = false;
            long stopTime = SystemClock.elapsedRealtime();
            PlantBean currentPlant = PlantManager.getInstance().getCurrentPlant();
            // When events exist, the overlays and lifecycle callbacks are left in place; only the
            // empty case tears the session down here.
            if (currentPlant.recordEventBeanList.isEmpty()) {
                currentPlant.firstPointTriggerTime = 0;
                endSession(ctx);
                return false;
            }
            int size = currentPlant.recordEventBeanList.size();
            RecordEventBean recordEventBean = currentPlant.recordEventBeanList.get(size - 1);
            // The last event has no successor, so its delay runs to the stop time; for example, a
            // last event at 5200 ms and a stop at 6000 ms give 800.
            recordEventBean.nextPointTriggerTime = stopTime - lastEventTime;
            currentPlant.recordTotalMillis = stopTime - recordStartTime;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registers at most one callback set with the application; every callback body is empty, so
     * the registration has no effect on activity events.
     */
    public final void registerLifecycleCallbacks(Activity activity) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final void unregisterLifecycleCallbacks(Activity activity) {
        if (lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the field lets a later register call add a new set.
            lifecycleCallbacks = null;
        }
    }

    /**
     * Reuses the cached decor view while it is alive, otherwise caches this activity's; each call
     * builds a new overlay that fills the decor view and is added as its last child.
     */
    public final void addRecordOverlay(Activity activity) {
        if (rootViewRef == null || rootViewRef.get() == null) {
            rootViewRef = new WeakReference<>((ViewGroup) activity.getWindow().getDecorView());
        }
        recordOverlay = new RippleTrailView(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        recordOverlay.setLayoutParams(lp);
        rootViewRef.get().addView(recordOverlay);
    }

    public final void removeOverlays() {
        // When the decor view is gone, nothing is removed and both attached flags keep their
        // values.
        if (rootViewRef == null || rootViewRef.get() == null) return;
        // Each overlay is cleared before removal and its flag reset, so a second call does
        // nothing.
        if (recordOverlay != null && recordOverlayAttached) {
            recordOverlay.clear();
            rootViewRef.get().removeView(recordOverlay);
            recordOverlayAttached = false;
        }
        if (playOverlay != null && playOverlayAttached) {
            playOverlay.clear();
            rootViewRef.get().removeView(playOverlay);
            playOverlayAttached = false;
        }
    }

    /**
     * If the window already holds a WindowCallbackWrapper, only its second touch listener is
     * replaced; otherwise the current callback is wrapped, or this activity's stored wrapper
     * reused, and installed on the window.
     */
    public final void wrapWindowCallback(Activity activity) {
        Window.Callback cb = activity.getWindow().getCallback();
        TouchListener tl = this::onRecordTouch;
        if (cb instanceof WindowCallbackWrapper) {
            ((WindowCallbackWrapper) cb).setSecondTouchListener(tl);
        } else {
            // A stored wrapper keeps the callback it was first built around, not the current cb.
            WindowCallbackWrapper wrapper = callbacksByActivity.get(activity.toString());
            if (wrapper == null) {
                wrapper = new WindowCallbackWrapper(cb);
            }
            wrapper.setSecondTouchListener(tl);
            callbacksByActivity.put(activity.toString(), wrapper);
            activity.getWindow().setCallback(wrapper);
        }
    }

    /**
     * The overlay draws every event it receives, but only DOWN, MOVE and UP go on to be recorded;
     * other actions such as CANCEL or pointer-index actions are only drawn.
     */
    public final void onRecordTouch(MotionEvent event) {
        if (!recordOverlayAttached || !recording) return;
        recordOverlay.handleTouch(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onRecordDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE is recorded only while fingerDown is true, that is, between a recorded DOWN
                // and UP.
                onRecordMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onRecordUp(event);
                break;
        }
    }

    /**
     * A DOWN that arrives while a finger is already down is neither stored nor allowed to reset
     * the state.
     */
    public final void onRecordDown(MotionEvent event) {
        if (fingerDown || !recording) return;
        recordEvent(event);
        fingerDown = true;
    }

    public final void onRecordUp(MotionEvent event) {
        if (!fingerDown || !recording) return;
        recordEvent(event);
        fingerDown = false;
    }

    public final void onRecordMove(MotionEvent event) {
        if (!fingerDown || !recording) return;
        recordEvent(event);
    }

    /**
     * Each entry's nextPointTriggerTime is written one event late, when the following event is
     * stored; the first event sets firstPointTriggerTime instead. For example, a start at 1000, a
     * DOWN at 1300 and a MOVE at 1450 give firstPointTriggerTime 300 and a DOWN delay of 150.
     */
    public final void recordEvent(MotionEvent event) {
        try {
            long now = SystemClock.elapsedRealtime();
            PlantBean plant = PlantManager.getInstance().getCurrentPlant();
            if (plant.recordEventBeanList.isEmpty()) {
                plant.firstPointTriggerTime = now - recordStartTime;
            } else {
                int size = plant.recordEventBeanList.size();
                RecordEventBean lastEventBean = plant.recordEventBeanList.get(size - 1);
                // A MOVE within 5 pixels on both axes of the last stored MOVE is dropped; for
                // example, after (100,100) the point (103,96) is dropped and (106,100) is kept.
                if (event.getAction() == MotionEvent.ACTION_MOVE && lastEventBean.action == MotionEvent.ACTION_MOVE) {
                    if (Math.abs(lastEventBean.getPointX() - event.getX()) < 5 && Math.abs(lastEventBean.getPointY() - event.getY()) < 5) {
                        return;
                    }
                }
                // Dropped moves never advance lastEventTime, so the delay stored here includes the
                // time of any moves skipped before this event.
                lastEventBean.nextPointTriggerTime = now - lastEventTime;
            }
            lastEventTime = now;
            RecordEventBean recordEventBean = new RecordEventBean();
            recordEventBean.setPosition(event.getX(), event.getY());
            recordEventBean.action = event.getAction();
            plant.recordEventBeanList.add(recordEventBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both overlays, then drops the shared instance, so getInstance builds a new
     * controller next time.
     */
    public final void endSession(Activity activity) {
        recording = false;
        fingerDown = false;
        unregisterLifecycleCallbacks(activity);
        removeOverlays();
        recordOverlay = null;
        // Reset again because removeOverlays returns early when the decor view reference has been
        // cleared.
        recordOverlayAttached = false;
        instance = null;
    }

    /**
     * Re-adds the current overlay to the cached decor view: the play overlay when playback is
     * ready, otherwise the record overlay; nothing happens when no live decor view is cached.
     */
    public void attachRecordOverlay(Activity activity) {
        try {
            if (rootViewRef == null || rootViewRef.get() == null) {
                return;
            }
            registerLifecycleCallbacks(activity);
            if (playbackReady) {
                if (playOverlay != null) {
                    // A view with a parent must be detached first, since addView throws when the
                    // child already has one; this also moves an overlay that is already attached
                    // to the top.
                    if (playOverlay.getParent() != null) {
                        ((ViewGroup) playOverlay.getParent()).removeView(playOverlay);
                    }
                    rootViewRef.get().addView(playOverlay);
                    playOverlayAttached = true;
                }
                // In playback mode the record overlay is never re-added, even when playOverlay is
                // null.
                return;
            }
            if (recordOverlay != null) {
                if (recordOverlay.getParent() != null) {
                    ((ViewGroup) recordOverlay.getParent()).removeView(recordOverlay);
                }
                rootViewRef.get().addView(recordOverlay);
                recordOverlayAttached = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only wipes what the play overlay has drawn; the overlay stays attached.
     */
    public void stopPlayOverlay() {
        if (playOverlay != null && playbackReady) {
            playOverlay.clear();
        }
    }

    public void restartOverlay(Activity activity) {
        // Leaving playback mode first makes attachRecordOverlay choose the record overlay after
        // removeOverlays has cleared both flags.
        playbackReady = false;
        removeOverlays();
        attachRecordOverlay(activity);
    }

    public void beginSession(Activity activity) {
        registerLifecycleCallbacks(activity);
        if (recordOverlay != null || playOverlay != null) {
            // A new play overlay is created on every call, so the old ones are removed first.
            removeOverlays();
        }
        addPlayOverlay(activity);
        // The flags are set after the overlay is added, so dispatchRecordEvent accepts events only
        // once it is in place.
        playOverlayAttached = true;
        playbackReady = true;
    }

    /**
     * Replays one stored event only onto the play overlay's drawing, not into the activity's
     * windows.
     */
    public void dispatchRecordEvent(RecordEventBean recordEventBean) {
        try {
            if (!playbackReady || !playOverlayAttached) return;
            if (playOverlay == null) return;
            // MotionEvent times use the uptimeMillis base, so the current uptime serves as both
            // down time and event time.
            long now = SystemClock.uptimeMillis();
            MotionEvent motionEvent = MotionEvent.obtain(
                    now,
                    now,
                    recordEventBean.action,
                    recordEventBean.pointX,
                    recordEventBean.pointY,
                    0
            );
            // Marks the event as touchscreen input, like a real touch.
            motionEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            playOverlay.handleTouch(motionEvent);
            // The event is recycled right after handleTouch, so the overlay must not keep a
            // reference to it.
            motionEvent.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addRecordOverlay but builds the play overlay; each call creates a new view.
     */
    public final void addPlayOverlay(Activity activity) {
        if (rootViewRef == null || rootViewRef.get() == null) {
            rootViewRef = new WeakReference<>((ViewGroup) activity.getWindow().getDecorView());
        }
        ViewGroup decor = rootViewRef.get();
        playOverlay = new RippleTrailView(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        playOverlay.setLayoutParams(lp);
        decor.addView(playOverlay);
    }

    public void unregisterCallbacks(Activity activity) {
        unregisterLifecycleCallbacks(activity);
    }

}
