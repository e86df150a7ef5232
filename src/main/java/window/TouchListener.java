package window;

import android.view.MotionEvent;

/**
 * Touch listener interface.
 */
public interface TouchListener {

    void onTouch(MotionEvent event);

}
