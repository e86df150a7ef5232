/*
 * Holds one shared wake lock that keeps the screen on at full brightness while held. initWakeLock
 * creates the lock on its first call, using the activity's PowerManager, and must run before
 * setWakeLockHeld. setWakeLockHeld then acquires or releases the lock, skipping any call that
 * would not change its held state. Errors in either method are logged rather than thrown.
 */
package app.wakelock;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
    public static WakeLockManager instance;
    public static PowerManager.WakeLock wakeLock;

    public static WakeLockManager getInstance() {
        if (instance == null) {
            instance = new WakeLockManager();
        }
        return instance;
    }


    public WakeLockManager initWakeLock(Activity activity) {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
                // ON_AFTER_RELEASE keeps it on briefly after release.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, WakeLockManager.class.getSimpleName());
            }
            return instance;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setWakeLockHeld(boolean held) {
        try {
            if (held) {
                // Wake locks are reference-counted by default, so the isHeld check keeps repeated
                // acquire calls from needing matching releases.
                if (wakeLock.isHeld()) {
                    return;
                }
                // With no timeout, the lock stays held until setWakeLockHeld(false) is called.
                wakeLock.acquire();
            } else {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
