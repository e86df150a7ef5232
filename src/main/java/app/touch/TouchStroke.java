package app.touch;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable state for one stroke. points starts empty and is appended in order.
 */
public class TouchStroke {
    public int strokeId;
    public int pointerId;
    public boolean pressed;
    public boolean moved;
    public List<TouchPoint> points = new ArrayList<>();
    public int holdDuration;
    public int tapCount;
    public boolean longPressed;
    /** 1 once the finger has stayed down without moving past the hold delay. */
    public int state;
    public int rippleRadius;
    public int rippleAlpha;
    public boolean released;
    /** The finger moved far enough for the stroke to draw a trail. */
    public boolean swiped;

    public TouchStroke(int strokeId) {
        this.strokeId = strokeId;
    }

}
