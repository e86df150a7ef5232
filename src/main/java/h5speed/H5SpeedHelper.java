/*
 * Wraps the H5 speed library with guarded calls. startH5Init passes an Activity to
 * H5SpeedStandardApi.h5Init, logging before and after. startH5Speed forwards a target speed to
 * h5Speed only when AiShouYou's current SpeedBean has H5 enabled. Both catch every Throwable, so a
 * failure inside the library never reaches the caller.
 */
package h5speed;

import app.util.Logger;
import speedcheck.SpeedBeanChecks;

import android.app.Activity;
import android.content.Context;

import com.obrevex.speedlib.api.AiShouYou;

public class H5SpeedHelper {
    public static final String TAG = "AA";

    public static void startH5Init(Activity context) {
        try {
            Logger.log(TAG, "h5Init webView");
            com.obrevex.h5.base_api.H5SpeedStandardApi.h5Init(context);
            Logger.log(TAG, "h5Init after");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发H5加速方法
     */
    public static void startH5Speed(Context applicationContext, float targetSpeed) {
        try {

            // A null SpeedBean also counts as disabled, so no speed is applied before the bean
            // exists.
            if (!SpeedBeanChecks.isH5Enabled(AiShouYou.getSpeedBean())) {
                return;
            }

            com.obrevex.h5.base_api.H5SpeedStandardApi.h5Speed(applicationContext, targetSpeed);
        } catch (Throwable e) {
        }
    }
}
