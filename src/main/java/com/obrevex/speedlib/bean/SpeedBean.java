/*
 * Plain holder of feature switches with public fields and matching getters; every switch starts
 * false until the host sets it.
 */
package com.obrevex.speedlib.bean;

/**
 * The host's switches for the SDK's parts: H5 speed, the time engine, day time, clock time and
 * the click-script tool.
 */
public class SpeedBean {
    public boolean h5Open;
    public boolean engineOpen;
    public boolean dayTimeOpen;
    public boolean clockTimeOpen;
    /**
     * Read through isScriptOpen, like the other switches.
     */
    public boolean scriptOpen;

    public boolean isH5Open() {
        return h5Open;
    }

    public boolean isEngineOpen() {
        return engineOpen;
    }

    public boolean isDayTimeOpen() {
        return dayTimeOpen;
    }

    public boolean isClockTimeOpen() {
        return clockTimeOpen;
    }

    public boolean isScriptOpen() {
        return scriptOpen;
    }
}
