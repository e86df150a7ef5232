/*
 * Exposes one JavaScript-callable method that reports the current speed factor as a string.
 */
package web.h5;

import android.webkit.JavascriptInterface;

import com.obrevex.speedlib.api.AiShouYou;

import speedcheck.SpeedSettings;

/**
 * The object the page sees as window.ashyitf.
 */
public class JsBridge {

    /**
     * The speed factor the SDK runs at now, so a (re)loaded game keeps the chosen level:
     * the factor of AiShouYou.mSpeed while speeding is on (as SpeedPanel hands the engine), else "1.0".
     */
    @JavascriptInterface
    public String callAiShouYou5Holder() {
        try {
            // The level becomes a factor only while speeding is on; if the lookup throws, the page
            // also gets "1.0".
            float speed = AiShouYou.mIsPlaying ? SpeedSettings.speedForLevel(AiShouYou.mSpeed) : 1.0f;
            return String.valueOf(speed);
        } catch (Throwable e) {
            e.printStackTrace();
            return "1.0";
        }
    }
}
