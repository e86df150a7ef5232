/*
 * Holds one stored plan and compares two plans by their saved content. beEquals first checks the
 * header fields, then walks the point and event lists through samePoints and sameEvents. Both
 * helpers follow the same rule: a null list equals only null, sizes must match, and items are
 * compared pairwise by index, field by field. num, firstPointTriggerTime and recordTotalMillis
 * take no part, so plans that differ only in those still count as equal.
 */
package com.obrevex.gamescript.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A plan: tap points (plantType 0) or recorded touches (plantType 1). repeat 0 means endless,
 * interval is the pause in ms between rounds.
 */
public class PlantBean implements Serializable {
    public String plantName;
    public int num;
    public int plantType;
    public int repeat;
    public int interval;
    public List<ClickPointBean> clickPointBeans;
    public List<RecordEventBean> recordEventBeanList;
    public long firstPointTriggerTime;
    public long recordTotalMillis;

    /**
     * True when the other plan holds the same saved content: name, type, repeat, interval, points
     * and events.
     */
    public boolean beEquals(PlantBean other) {
        // TextUtils.equals treats two null names as equal.
        if (other == null || !TextUtils.equals(plantName, other.plantName) || plantType != other.plantType
                || repeat != other.repeat || interval != other.interval) {
            return false;
        }
        return samePoints(clickPointBeans, other.clickPointBeans) && sameEvents(recordEventBeanList, other.recordEventBeanList);
    }

    private static boolean samePoints(List<ClickPointBean> a, List<ClickPointBean> b) {
        if (a == null || b == null) {
            // Two null lists are equal, but a null list and an empty list are not.
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        // Order matters: the same two points in swapped order give false.
        for (int i = 0; i < a.size(); i++) {
            ClickPointBean p = a.get(i);
            ClickPointBean q = b.get(i);
            // Coordinates are compared with exact float equality, so a point moved by any amount
            // counts as different.
            if (p.pointX != q.pointX || p.pointY != q.pointY || p.num != q.num || p.repeat != q.repeat
                    || p.interval != q.interval || p.duration != q.duration) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameEvents(List<RecordEventBean> a, List<RecordEventBean> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            RecordEventBean p = a.get(i);
            RecordEventBean q = b.get(i);
            // Only action, position and delay are compared for each recorded event.
            if (p.action != q.action || p.pointX != q.pointX || p.pointY != q.pointY
                    || p.nextPointTriggerTime != q.nextPointTriggerTime) {
                return false;
            }
        }
        return true;
    }
}
