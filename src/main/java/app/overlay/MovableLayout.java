/*
 * A LinearLayout that passes every touch event to its own TouchSlopDetector before normal
 * dispatch, and exposes that detector through the MovableHost getter.
 */
package app.overlay;

import callback.MovableHost;

import app.gesture.TouchSlopDetector;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MovableLayout extends LinearLayout  implements MovableHost {

    /**
     * Built once in the constructor with the layout's context; final, so the getter always returns
     * this same detector.
     */
    public final TouchSlopDetector movableManager;

    public  MovableLayout(Context context) {
        super(context);
        movableManager = new TouchSlopDetector(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the detector consumes the event, the children and this layout's own handling never
        // see it.
        if (getMovableDialogManager().onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public TouchSlopDetector getMovableDialogManager() {
        return movableManager;
    }
}
