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

    public TouchStroke(int strokeId) {
        this.strokeId = strokeId;
    }

}
