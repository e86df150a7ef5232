/*
 * Stand-in for the maker's H5 speed library (com.obrevex.h5.base_api), which cannot be had
 * here. It does the plain part of that library's work: find the activity's WebView, hold it,
 * and hand speed changes to the page through the page's own changeSpeed message
 * (web.h5.H5WebHelper.setH5Speed). nb1 and nb2 return "": the real ones return hidden script
 * text, which is not reproduced.
 */
package com.obrevex.h5.base_api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import speedcheck.SpeedSettings;
import web.h5.H5WebHelper;

/**
 * Holds the game's WebView and passes speed changes to its page.
 */
public class H5SpeedStandardApi {

    public static WebView webView;

    /** Whether the activity shows a WebView. */
    public static boolean isNb(Activity activity) {
        return findWebView(activity) != null;
    }

    /** Holds the first WebView in the activity's view tree (none when the context is no activity). */
    public static void h5Init(Context context) {
        webView = context instanceof Activity ? findWebView((Activity) context) : null;
    }

    /** The WebView h5Init found; null before init or when there was none. */
    public static WebView getWebView() {
        return webView;
    }

    /** Hands the speed of a panel level (X1, X2, ...) to the page, as the factor the engine gets. */
    public static void h5Speed(Context context, float level) {
        post(SpeedSettings.speedForLevel(Math.round(level)));
    }

    /** Hands a speed factor to the page. */
    public static void h5done(Context context, float v) {
        post(v);
    }

    /** Hidden script text in the real library; empty here. */
    public static String nb1(Activity activity) {
        return "";
    }

    /** Hidden script text in the real library; empty here. */
    public static String nb2() {
        return "";
    }

    private static void post(float speed) {
        if (webView != null) {
            H5WebHelper.setH5Speed(speed);
        }
    }

    private static WebView findWebView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
