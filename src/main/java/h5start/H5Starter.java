/*
 * Two guarded entry points to H5SpeedStandardApi: initH5 logs and calls isNb with the Activity,
 * and markH5Done reports a speed through h5done; errors are printed rather than thrown.
 */
package h5start;

import app.util.Logger;

import android.app.Activity;
import android.content.Context;

import com.obrevex.h5.base_api.H5SpeedStandardApi;

public class H5Starter {
    public static final String TAG = "AA";

    public static void initH5(Activity activity) {
        Logger.log(TAG, "h5Init");
        try {
            H5SpeedStandardApi.isNb(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void markH5Done(Context context, float speed) {
        try {
            // h5done is called only once the library holds a WebView; before that the call is
            // skipped silently.
            if (H5SpeedStandardApi.getWebView() != null) {
                H5SpeedStandardApi.h5done(context,speed);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
