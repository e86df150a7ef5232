/*
 * Serializable record of one captured touch; setPosition moves the point and leaves the action and
 * timing as recorded.
 */
package com.obrevex.gamescript.bean;

import java.io.Serializable;

/**
 * One recorded touch: its action, its place and the time to the next event.
 */
public class RecordEventBean implements Serializable {
    public int action;
    public float pointX;
    public float pointY;
    public long nextPointTriggerTime;

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    /**
     * Updates both coordinates in one call.
     */
    public void setPosition(float x, float y) {
        this.pointX = x;
        this.pointY = y;
    }
}
