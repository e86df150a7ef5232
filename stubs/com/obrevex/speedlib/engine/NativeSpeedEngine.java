package com.obrevex.speedlib.engine;

/**
 * Stand-in for the native time engine (a hook into the game process's clocks), which cannot be
 * rebuilt here. It keeps what it was given: the library folder, which clocks are switched on, and
 * the current speed factor.
 */
public class NativeSpeedEngine {
    public static boolean initialized;
    public static String nativeLibraryDir;
    public static boolean engineOn;
    public static boolean dayTimeOn;
    public static boolean clockTimeOn;
    public static float speed = 1.0f;

    public static void init(String libraryDir, boolean engine, boolean dayTime, boolean clockTime) {
        initialized = true;
        nativeLibraryDir = libraryDir;
        engineOn = engine;
        dayTimeOn = dayTime;
        clockTimeOn = clockTime;
    }

    public static void setSpeed(float factor) {
        speed = factor;
    }
}
