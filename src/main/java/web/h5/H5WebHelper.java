package web.h5;

import webhook.WebViewHook;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrevex.h5.base_api.H5SpeedStandardApi;

import java.io.ByteArrayInputStream;

/**
 * h5 webView设置
 */
public class H5WebHelper {
    public static final String TAG = "AAAAA";

    /**
     * 劫持web动态资源
     */
    public static WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            String webUrl = request.getUrl().toString();
            Log.e(TAG, "webUrl : " + webUrl);
            return interceptUrl( view,webUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WebResourceResponse interceptUrl(WebView view,String webUrl) {
        try {
            Log.e(TAG, "webUrl : " + webUrl);
            if (webUrl.startsWith("https://applyapi.600uu.com/asset/game/newshangjing-h5/js/aes.js")
                    || webUrl.startsWith("https://applyapi.600uu.com/asset/game/newshangjing/js/aes.js")
            ) {
                Log.w(TAG, "HookSuccess2: " + webUrl);
                String aes = WebViewHook.readAsset(view.getContext(), "aes.txt");
                return new WebResourceResponse("application/javascript", "gzip", new ByteArrayInputStream(aes.getBytes()));
            } else if (webUrl.startsWith("https://applyapi.ggxx.net/asset/game/daofeng-h5/js/jquery.js")) {
                Log.w(TAG, "HookSuccess3: " + webUrl);
                String jquery = WebViewHook.readAsset(view.getContext(), "jquery.txt");
                return new WebResourceResponse("application/javascript", "gzip", new ByteArrayInputStream(jquery.getBytes()));
            } else if (webUrl.startsWith("https://37.com.cn/js-analytics/rosefinch.js")) {
                Log.w(TAG, "HookSuccess4: " + webUrl);
                String rosefinch = WebViewHook.readAsset(view.getContext(), "rosefinch.txt");
                return new WebResourceResponse("application/javascript", "gzip", new ByteArrayInputStream(rosefinch.getBytes()));
            } else if (webUrl.length() > 39 && webUrl.startsWith("https://res.xxh5.z7xz.com/xxh5dev/cc.js")) {
                Log.w(TAG, "HookSuccess5: " + webUrl);
                String timeHook = WebViewHook.readAsset(view.getContext(), "timeHook.txt");
                return new WebResourceResponse("application/javascript", "gzip", new ByteArrayInputStream(timeHook.getBytes()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initWebSettings() {
        try {
            Log.e(TAG, "h5Init setWebViewClient");
            WebView webView = H5SpeedStandardApi.getWebView();
            WebSettings setting = webView.getSettings();
            //允许访问文件
            setting.setAllowFileAccess(true);
            //设置布局
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //是否支持放大缩小
            setting.setSupportZoom(false);

            setting.setBuiltInZoomControls(true);
            setting.setUseWideViewPort(true);
            //关闭多窗口
            setting.setSupportMultipleWindows(false);
            //html5 storage设置
            setting.setDomStorageEnabled(true);
            //js设置
            setting.setJavaScriptEnabled(true);
            //开启地理位置定位
            setting.setGeolocationEnabled(true);
            setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
            setting.setLoadWithOverviewMode(true);
            setting.setBlockNetworkImage(false);
            setting.setDatabaseEnabled(true);
            //设置允许跨域
            setting.setAllowFileAccessFromFileURLs(true);
            setting.setAllowUniversalAccessFromFileURLs(true);
            //是否允许自动打开窗口
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setH5Speed(float speed) {
        try {
            Log.e(TAG, "h5Speed");
            StringBuilder speedJs = new StringBuilder();
            speedJs.append("document.getElementById('game').contentWindow.postMessage(\'changeSpeed:")
                    .append(1f / speed)
                    .append("\','*')");
            H5SpeedStandardApi.getWebView().evaluateJavascript(speedJs.toString(), (str) -> Log.e(TAG, "onReceiveValue : " + str));
            Log.e(TAG, "h5Speed after " + speedJs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
