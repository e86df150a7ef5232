/*
 * Uses reflection to look for shouldInterceptRequest(WebView, WebResourceRequest) on the class of
 * a WebView's current WebViewClient. When the lookup fails, it falls back to WebViewClient's own
 * declaration. The check runs only from API 26, returns nothing and prints any error.
 */
package webview;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class WebViewInterceptor {

    public static final String TAG = "AA";

    /**
     * 检测 WebView 的 WebViewClient 是否重写了 shouldInterceptRequest 方法
     *
     * @param webView 要检测的 WebView
     */
    public static void checkShouldInterceptRequest(WebView webView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getWebViewClient exists only from API 26, hence the version guard.
                WebViewClient webViewClient = webView.getWebViewClient();

                Method shouldInterceptRequestMethod = null;
                try {
                    // getDeclaredMethod looks only at the client's own class, so an override in a
                    // parent class is not found and the failure is printed.
                    shouldInterceptRequestMethod = webViewClient.getClass().getDeclaredMethod("shouldInterceptRequest", WebView.class, WebResourceRequest.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (shouldInterceptRequestMethod == null) {
                    WebViewClient.class.getDeclaredMethod("shouldInterceptRequest", WebView.class, WebResourceRequest.class);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
