/*
 * Watches an activity's window for web views and reports each one once. registerListener scans the
 * decor view right away and again after every global layout, so views added later are found too. A
 * weak-keyed set records which views were already handed over, which skips repeats without keeping
 * removed views alive. A view matches if it is a WebView or an instance of the class named in
 * targetClassName.
 */
package webhook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.util.BackgroundUtil;

/**
 * Finds the web views an activity shows, now and later, and hands each one once to a listener.
 */
public class WebViewHook {

    /**
     * Called once for each web view found: an android.webkit.WebView or an instance of
     * {@link #getTargetClass()}.
     */
    public interface WebViewListener {
        void onWebView(Object view);
    }

    /** The third-party web view class looked for besides android.webkit.WebView; "" for none. */
    public static String targetClassName = "com.tencent.smtt.sdk.WebView";

    public static String readAsset(Context context, String name) {
        return BackgroundUtil.readAssetText(context, name);
    }

    /**
     * The class named by targetClassName when it is on the class path, else null.
     */
    public static Class<?> getTargetClass() {
        try {
            // Passing false loads the class without running its static setup; a missing class or
            // an empty name lands in the catch and gives null.
            return Class.forName(targetClassName, false, WebViewHook.class.getClassLoader());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Scans the activity's view tree now and after every layout pass, on the main thread.
     */
    public static void registerListener(Activity activity, WebViewListener listener) {
        View decorView = activity.getWindow().getDecorView();
        Set<View> handed = Collections.newSetFromMap(new WeakHashMap<>());
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> scan(decorView, handed, listener));
        scan(decorView, handed, listener);
    }

    private static void scan(View view, Set<View> handed, WebViewListener listener) {
        // Looked up on every scan, so a change to targetClassName takes effect on the next layout
        // pass.
        Class<?> target = getTargetClass();
        if (view instanceof WebView || (target != null && target.isInstance(view))) {
            // add returns false for a view already handed over, which keeps each view to a single
            // report.
            if (handed.add(view)) {
                listener.onWebView(view);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scan(group.getChildAt(i), handed, listener);
            }
        }
    }
}
