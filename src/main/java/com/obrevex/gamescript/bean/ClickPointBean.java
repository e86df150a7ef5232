/*
 * Serializable tap-point record: the marker position plus num, repeat, interval and duration, all
 * kept as plain public fields.
 */
package com.obrevex.gamescript.bean;

import java.io.Serializable;

/**
 * One tap point of a plan. pointX and pointY are the window top-left of the point's marker.
 */
public class ClickPointBean implements Serializable {
    public float pointX;
    public float pointY;
    public int num;
    public int repeat;
    public int interval;
    public int duration;
}
