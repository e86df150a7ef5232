package web.h5;

import app.util.BackgroundUtil;
import app.util.Logger;
import app.util.TextMerger;
import app.util.TextReplacer;
import webhook.WebViewHook;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obrevex.h5.base_api.H5SpeedStandardApi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class WebScriptInjector {
    public static final String LAYA_SCRIPT_PATTERN = "(?i)(.*)(?:(laya[-a-z0-9]*|login)(?=\\.js)(?!.*\\.json)(\\.[^.]*?\\.js)|(Game(Main|Enter))|(boudle)|(?:system\\.js))(.*)";
    public static String iconScript = "";

    public static final String jsInterfaceName = "ashyitf";
    public static final String speedScaleVar = "ashy_sp_scale";
    public static String thirdPartyScript = "";

    public static String securityScript = "";
    public static final String speedScaleCall = "ashy_sp_scale*this._calculateDT(";
    public static void setSpeedScale(Context context, float speed) {
    }

    public static void callHolderDelayed(HookedWebViewClient client, WebView webView) {
        client.getHandler().postDelayed(
                () -> webView.loadUrl("javascript: window.ashyitf.callAiShouYou5Holder();" + thirdPartyScript),
                10_000L
        );
    }

    public static WebResourceResponse interceptResponse(String url, WebResourceResponse response) {
        return null;
    }

    public static WebResourceResponse readResponseData(String url, WebResourceResponse response, StringBuilder sb) {
        Logger.log("readWebResourceResponseData " + url);

        InputStream stream = null;
        try {
            if (response != null) {
                stream = response.getData();
            } else {
                WebScriptInjector.installDefaultSslFactory();
                URL connectUrl = new URL(url);
                URLConnection connection = connectUrl.openConnection();

                stream = connection.getInputStream();
                response = new WebResourceResponse(connection.getContentType(),
                        connection.getContentEncoding(),
                        stream);
                try {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(headers);
                } catch (Exception e) {
                    e.printStackTrace();
                    return response;
                }
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    public static void patchScript(String url, StringBuilder sb) {
        try {

            if (url.contains("cocos2d-js-min")) {
                Logger.log("assertJs ");
                sb.insert(0, "window.ashyitf.callAiShouYou5Holder();" + iconScript);
                int index = sb.indexOf("this._lastUpdate=t");
                if (index >= 0) {
                    sb.replace(index, index + "this._lastUpdate=t".length(),
                            "this._lastUpdate=t,this._deltaTime*=" + speedScaleVar);
                }
                index = sb.indexOf("this._lastUpdate = t");
                if (index >= 0) {
                    sb.replace(index, index + "this._lastUpdate = t".length(),
                            "this._lastUpdate=t,this._deltaTime*=" + speedScaleVar);
                }
            }

            if ((url.matches("(.*)((egret|main[_0-9]*)(.min|_merge)|start.js)(.*)"))) {
                Logger.log("assertJs 1");
                sb.append(securityScript);
            }

            if (
                    url.matches(LAYA_SCRIPT_PATTERN)
            ) {
                Logger.log("assertJs 2");
                sb.insert(0, thirdPartyScript);
            }

            if (url.matches("(.*)(/|_)cc(.|-)?[0-9a-z]*.js$")) {
                Logger.log("assertJs 3");
                sb.insert(0, "window.ashyitf.callAiShouYou5Holder();" + iconScript);
                if (sb.indexOf("this._calculateDT(") >= 0) {
                    TextReplacer.replace(sb, "this._calculateDT(", speedScaleCall);
                }
                sb.indexOf("t._calculateDT(e)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WebResourceResponse interceptRequest(String url, WebResourceResponse response) {
        if (url.contains("cocos2d-js-min") ||
                url.matches("(.*)((egret|main[_0-9]*)(.min|_merge)|start.js)(.*)") ||

                url.matches(LAYA_SCRIPT_PATTERN) ||
                url.matches("(.*)(/|_)cc(.|-)?[0-9a-z]*.js$")) {
            Logger.log("modShouldInterceptRequest enter assertJs " + url);

            StringBuilder sb = new StringBuilder();
            response =readResponseData(url,response,sb);
            if (response == null) {
                return null;
            }
            WebScriptInjector.patchScript(url, sb);
            response.setData(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)));
            return response;
        } else if (url.contains("js.zip")) {
            Logger.log("modShouldInterceptRequest zip");
            return null;
        }
        return response;
    }

    public static void installDefaultSslFactory() {
        Logger.log("jumpHttpsSSLAuth");
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // platform trust managers keep server certificate checks in place
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initScripts(Activity activity) {
        iconScript = BackgroundUtil.readAssetText(activity, "a.icone");
        thirdPartyScript = BackgroundUtil.readAssetText(activity, "i.icthird");
        securityScript = BackgroundUtil.readAssetText(activity, "h.icsec");
        WebViewHook.registerListener(activity, view -> {
            try {
                String script = TextMerger.merge(H5SpeedStandardApi.nb2(), H5SpeedStandardApi.nb1(activity));
                iconScript = TextMerger.merge(iconScript, script);
                thirdPartyScript = TextMerger.merge(thirdPartyScript, script);
                securityScript = TextMerger.merge(securityScript, script);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (view instanceof WebView) {
                WebView inst = ((WebView) view);

                inst.getSettings().setJavaScriptEnabled(true);
                Logger.log("setJavaScriptEnabled");
                inst.addJavascriptInterface(new JsBridge(), jsInterfaceName);
                Logger.log("addJavascriptInterface");

                inst.post(() -> {
                    inst.setWebViewClient(new HookedWebViewClient(inst.getWebViewClient()));
                });

            } else if (WebViewHook.getTargetClass() != null && WebViewHook.getTargetClass().isAssignableFrom(view.getClass())) {

            }
        });
    }
}
