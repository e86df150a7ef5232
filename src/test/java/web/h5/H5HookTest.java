/*
 * Tests the H5 speed path: WebScriptInjector hooking a WebView and rewriting engine scripts,
 * H5SpeedHelper and SpeedPanel handing speed messages to the page, and UrlFetcher's fetch and
 * query building. A local HttpServer serves BODY on every path, so fetched scripts are real
 * downloads; refused() gives an address whose connections fail. setUp clears the static injector
 * and speed state before each test. It then puts a WebView into a fresh activity, where
 * initScripts and H5SpeedHelper look for it.
 */
package web.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrevex.h5.base_api.H5SpeedStandardApi;
import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.bean.SpeedBean;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.overlay.SpeedPanel;
import h5speed.H5SpeedHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import speedcheck.SpeedSettings;
import webfetch.UrlFetcher;

import static testutil.Views.find;

@RunWith(RobolectricTestRunner.class)
public class H5HookTest {
    /**
     * Holds "this._lastUpdate=t;" so that the cocos test shows a downloaded script being
     * rewritten.
     */
    static final String BODY = "var a;this._lastUpdate=t;";
    HttpServer server;
    String base;
    Activity act;
    WebView web;

    @Before
    public void setUp() throws IOException {
        // Empty scripts keep the injected markers out of the first test's output, leaving only the
        // speed rewrite.
        WebScriptInjector.iconScript = WebScriptInjector.thirdPartyScript = WebScriptInjector.securityScript = "";
        AiShouYou.speedBean = null;
        AiShouYou.customSpeedInterface = null;
        SpeedSettings.currentStep = SpeedSettings.DEFAULT_STEP;
        H5SpeedStandardApi.webView = null;
        // Port 0 lets the system pick a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = BODY.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so the client reads the body and stops.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        web = new WebView(act);
        act.setContentView(web);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void initScripts_hooksWebView_servesAssetAndPatchesCocos() throws IOException {
        // An earlier client, set so the test can check the hook keeps it as its delegate.
        WebViewClient old = new WebViewClient();
        web.setWebViewClient(old);
        WebScriptInjector.initScripts(act);
        // Runs anything initScripts posted to the main looper before the WebView is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("ashyitf") instanceof JsBridge);
        HookedWebViewClient c = (HookedWebViewClient) shadowOf(web).getWebViewClient();
        assertSame(old, c.delegate);
        // The aes.js address is answered from the app's aes.txt asset, not fetched.
        assertEquals(text(act.getAssets().open("aes.txt")), text(c.shouldInterceptRequest(web,
                req("https://applyapi.600uu.com/asset/game/newshangjing/js/aes.js")).getData()));
        // The fetched cocos script gets the holder call in front, its "_lastUpdate=t;" turned into
        // a statement that also scales _deltaTime by ashy_sp_scale, and a trailing newline.
        assertEquals("window.ashyitf.callAiShouYou5Holder();var a;this._lastUpdate=t,this._deltaTime*=ashy_sp_scale;\n",
                text(c.shouldInterceptRequest(web, req(base + "/lib/cocos2d-js-min.js")).getData()));
    }

    @Test
    public void patchScript_eachEnginePattern_andNoMatch() {
        // Distinct markers show which extra script each engine pattern adds and where: icon after
        // the holder call, security appended, third-party prepended.
        WebScriptInjector.iconScript = "I;";
        WebScriptInjector.securityScript = "S;";
        WebScriptInjector.thirdPartyScript = "T;";
        String holder = "window.ashyitf.callAiShouYou5Holder();I;";
        // The input has spaces around "=", so the cocos rewrite also matches that form.
        assertEquals(holder + "this._lastUpdate=t,this._deltaTime*=ashy_sp_scale;",
                patch("http://g/cocos2d-js-min.js", "this._lastUpdate = t;"));
        for (String u : new String[]{"http://g/egret.min.js", "http://g/main_2_merge.js", "http://g/start.js?v=1"}) {
            assertEquals(u, "x;S;", patch(u, "x;"));
        }
        for (String u : new String[]{"http://g/GameMain.js", "http://g/libs/system.js"}) {
            assertEquals(u, "T;x;", patch(u, "x;"));
        }
        // For cc.<hash>.js every _calculateDT call is prefixed with ashy_sp_scale*, not only the
        // first.
        assertEquals(holder + "ashy_sp_scale*this._calculateDT(a);ashy_sp_scale*this._calculateDT(b);",
                patch("http://g/cc.8a2f.js", "this._calculateDT(a);this._calculateDT(b);"));
        // An unmatched URL leaves the body as it was, and interceptRequest returns null for it.
        assertEquals("x;", patch("http://g/app.js", "x;"));
        assertNull(WebScriptInjector.interceptRequest("http://g/app.js", null));
    }

    @Test
    public void startH5Speed_handsSpeedOnOnlyWhenH5On() {
        H5SpeedHelper.startH5Init(act);
        SpeedBean bean = new SpeedBean();
        AiShouYou.speedBean = bean;
        // With speedBean.h5Open false, nothing is evaluated in the page.
        H5SpeedHelper.startH5Speed(act, 3);
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        bean.h5Open = true;
        H5SpeedHelper.startH5Speed(act, 3);
        // Level 3 reaches the page as the factor 0.5.
        assertEquals("document.getElementById('game').contentWindow.postMessage('changeSpeed:0.5','*')",
                shadowOf(web).getLastEvaluatedJavascript());

        // The speed panel's pause hands the page level 1, its resume the level again.
        AiShouYou.mSpeed = 1;
        SpeedPanel panel = new SpeedPanel(act, () -> {});
        find(panel, "加速").performClick();
        // The "播放" label's parent is the view that takes the click.
        View pause = (View) find(panel, "播放").getParent();
        pause.performClick();
        assertEquals("document.getElementById('game').contentWindow.postMessage('changeSpeed:1.0','*')",
                shadowOf(web).getLastEvaluatedJavascript());
        pause.performClick();
        assertEquals("document.getElementById('game').contentWindow.postMessage('changeSpeed:0.6666667','*')",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void fetchAsync_textOnMainThread_nullWhenRefused() throws Exception {
        // The callback gets the body on the main looper; a refused connection gives null.
        assertEquals(BODY, fetch(base + "/x"));
        assertNull(fetch(refused() + "/"));
    }

    @Test
    public void interceptRequest_failedFetch_loadsAsIs() throws Exception {
        // A failed fetch gives null, the same as a URL that is not patched.
        assertNull(WebScriptInjector.interceptRequest(refused() + "/lib/cocos2d-js-min.js", null));
    }

    @Test
    public void buildQueryString_joinsPairs() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("a", "1");
        m.put("b", "2");
        assertEquals("a=1&b=2", UrlFetcher.buildQueryString(m));
        m.put("c d", "x&y=ü");
        // Values are URL-encoded: a space becomes "+", "&" and "=" are escaped, and ü becomes its
        // UTF-8 bytes. Pairs keep the map's insertion order.
        assertEquals("a=1&b=2&c+d=x%26y%3D%C3%BC", UrlFetcher.buildQueryString(m));
        assertEquals("", UrlFetcher.buildQueryString(new HashMap<>()));
    }

    static String fetch(String url) throws InterruptedException {
        // got[1] flags completion on its own, because got[0] may legitimately be null.
        String[] got = new String[2];
        UrlFetcher.fetchAsync(url, d -> {
            // If the callback runs off the main thread, the sentinel replaces the data so the
            // caller's assertion fails.
            got[0] = Looper.myLooper() == Looper.getMainLooper() ? d : "off main";
            got[1] = "done";
        });
        // Same bounded pumping as the payment tests: at most 1000 rounds of 10 ms.
        for (int i = 0; got[1] == null; i++) {
            assertTrue(i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got[0];
    }

    /** The address of a port nothing listens on. */
    static String refused() throws IOException {
        // Binds a free port and closes it at once, so connecting there is expected to be refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        return "http://127.0.0.1:" + closed.getLocalPort();
    }

    static String patch(String url, String body) {
        StringBuilder sb = new StringBuilder(body);
        WebScriptInjector.patchScript(url, sb);
        return sb.toString();
    }

    static String text(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static WebResourceRequest req(String url) {
        // A GET request for the main frame with no headers, where only the URL varies.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
