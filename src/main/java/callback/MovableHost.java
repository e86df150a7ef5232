/*
 * Gives access to the drag detector of a view that can be moved.
 */
package callback;

import app.gesture.TouchSlopDetector;

/**
 * A view that can be dragged around through its TouchSlopDetector.
 */
public interface MovableHost {
    TouchSlopDetector getMovableDialogManager();
}
