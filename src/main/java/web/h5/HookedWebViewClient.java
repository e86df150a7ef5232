/*
 * Wraps a page's own WebViewClient so the web view keeps its normal behaviour while script
 * requests can be served or patched. Each request goes first to H5WebHelper. If that gives
 * nothing, it goes to the wrapped client, whose answer WebScriptInjector may return changed. When
 * a page finishes, any holder call still pending on this client's main-thread handler is dropped
 * before WebScriptInjector schedules a new one. Every other callback is passed straight through
 * unchanged.
 */
package web.h5;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient put on a hooked WebView: hands every call on to the client it replaces,
 * serves and patches scripts in shouldInterceptRequest, and calls the page's speed holder after
 * each load.
 */
public class HookedWebViewClient extends WebViewClient {

    public final WebViewClient delegate;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public HookedWebViewClient(WebViewClient delegate) {
        // A null client is replaced by a plain WebViewClient, so every forwarded call has a
        // target.
        this.delegate = delegate != null ? delegate : new WebViewClient();
    }

    /** The main-thread handler WebScriptInjector.callHolderDelayed posts on. */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Listed library scripts are answered from the SDK's assets; game-engine scripts come back
     * patched; anything else is the wrapped client's answer.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse served = H5WebHelper.shouldInterceptRequest(view, request);
        // An asset answer ends the request, and the wrapped client never sees it.
        if (served != null) {
            return served;
        }
        // The wrapped client is still asked first, so any interception it does of its own is kept
        // and then possibly patched.
        WebResourceResponse delegateResponse = delegate.shouldInterceptRequest(view, request);
        try {
            // Any failure while patching falls back to the wrapped client's untouched answer, so
            // the request still gets a response.
            return WebScriptInjector.interceptRequest(request.getUrl().toString(), delegateResponse);
        } catch (Throwable e) {
            e.printStackTrace();
            return delegateResponse;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The wrapped client hears of the finish first, and only then is the holder call
        // scheduled.
        delegate.onPageFinished(view, url);
        // One holder call per load: a newer finished load replaces a pending call.
        handler.removeCallbacksAndMessages(null);
        WebScriptInjector.callHolderDelayed(this, view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        delegate.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }
}
