/*
 * Tracks one gesture at a time in raw screen coordinates. The down point is stored and moves are
 * measured against it. DragListener hears onDragStart once, onDrag for every later move and
 * onDragEnd on release or cancel. The host passes each MotionEvent in and uses the boolean result
 * as its consumed flag.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import callback.DragListener;

/**
 * Turns a press into a drag once it moves past the system touch slop. While dragging it reports
 * the raw position and claims the events, so the host's children get no click; a tap is left to
 * them.
 */
public class TouchSlopDetector {
    public final int touchSlop;
    public DragListener dragListener;
    /**
     * Raw screen coordinates, so moving the host during a drag does not shift the reference point.
     */
    public float downRawX;
    public float downRawY;
    public boolean dragging;

    public TouchSlopDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance is used: with a slop of 24, a move of 20 by 15 pixels
                // measures 25 and starts the drag.
                if (!dragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }
                if (dragging && dragListener != null) {
                    dragListener.onDrag(event.getRawX(), event.getRawY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A press that never passed the slop returns false here, so the tap still reaches
                // the children.
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                return true;
            default:
                return dragging;
        }
    }
}
