/*
 * Forwards every Window.Callback call to a wrapped delegate and returns the delegate's result; the
 * only addition is a side channel for touch events. dispatchTouchEvent hands each MotionEvent to
 * the first listener, then the second, then the delegate, so listeners observe touches but cannot
 * consume or block them. Key, trackball and generic motion events go straight to the delegate.
 * Either listener can be set or replaced at any time, and setting null disables it.
 */
package window;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * Android Window.Callback wrapper class.
 */
public class WindowCallbackWrapper implements Window.Callback {

    /**
     * Every forwarded call dereferences the delegate without a null check, so it must be non-null.
     */
    private Window.Callback delegate;
    private TouchListener touchListener;
    private TouchListener secondTouchListener; // 第二个触摸监听

    public WindowCallbackWrapper(Window.Callback delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped callback as it was passed in.
     */
    public Window.Callback getDelegate() {
        return delegate;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setSecondTouchListener(TouchListener l) {
        this.secondTouchListener = l;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners receive the same event object that then reaches the delegate. They run before
        // it on every touch, including touches the delegate does not handle.
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        if (secondTouchListener != null) {
            secondTouchListener.onTouch(event);
        }
        // The result comes from the delegate alone; the listeners have no say in it.
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload exists on Window.Callback only from API 23; on older releases
        // this answers false without calling the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return delegate.onSearchRequested(searchEvent);
        }
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The typed overload has the same API 23 guard; older releases get null, which lets the
        // system use its default action mode handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return delegate.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }

}
