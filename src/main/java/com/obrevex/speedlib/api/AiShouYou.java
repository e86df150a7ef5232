/*
 * Holds the speed SDK's shared static state and forwards speed calls to NativeSpeedEngine. The
 * host stores its SpeedBean and an optional CustomSpeedInterface here for other code to read.
 * aiShouYouInit passes the library directory and the three switches to the engine, and
 * aiShouYouSpeed passes it a speed factor.
 */
package com.obrevex.speedlib.api;

import android.content.Context;

import com.obrevex.speedlib.bean.SpeedBean;
import com.obrevex.speedlib.engine.NativeSpeedEngine;

/**
 * The SDK's speed API. The host hands in its SpeedBean and, if it wants, a custom speed
 * interface; the speed panel drives the time engine through aiShouYouInit and aiShouYouSpeed.
 */
public class AiShouYou {
    /** The speed level shown as "X<level>". */
    public static int mSpeed = 1;
    /**
     * While this is true, JsBridge reports the factor for mSpeed to the page; while it is false it
     * reports 1.0.
     */
    public static boolean mIsPlaying;
    public static SpeedBean speedBean;
    /**
     * Static and replaceable at any time; tests reset it to null before each run.
     */
    public static CustomSpeedInterface customSpeedInterface;

    /**
     * What a host may change of the speed panel: the step per level, the top level and the notice.
     */
    public interface CustomSpeedInterface {
        float stepping();

        int maxSpeed();

        String notice();
    }

    public static SpeedBean getSpeedBean() {
        return speedBean;
    }

    public static void setSpeedBean(SpeedBean bean) {
        speedBean = bean;
    }

    public static CustomSpeedInterface getCustomSpeedInterface() {
        return customSpeedInterface;
    }

    public static void setCustomSpeedInterface(CustomSpeedInterface speedInterface) {
        customSpeedInterface = speedInterface;
    }

    public static void aiShouYouInit(Context context, String nativeLibraryDir, boolean engine, boolean dayTime, boolean clockTime) {
        NativeSpeedEngine.init(nativeLibraryDir, engine, dayTime, clockTime);
    }

    /**
     * The value is handed to the engine as is, with no range check here.
     */
    public static void aiShouYouSpeed(float speed) {
        NativeSpeedEngine.setSpeed(speed);
    }
}
