/*
 * Receives a drag's start, its raw-coordinate moves and its end, and each of these is optional to
 * implement.
 */
package callback;

/**
 * Drag events from TouchSlopDetector. Every method has an empty default, since each caller
 * overrides only what it uses.
 */
public interface DragListener {
    default void onDragStart() {
    }

    default void onDrag(float rawX, float rawY) {
    }

    default void onDragEnd() {
    }
}
