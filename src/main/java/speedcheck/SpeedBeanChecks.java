/*
 * Feature checks on a SpeedBean that treat a null bean as everything off. isAnyEnabled is true
 * when engine, day time, clock time or H5 is open; script is not among them.
 */
package speedcheck;

import com.obrevex.speedlib.bean.SpeedBean;

public class SpeedBeanChecks {
    public static boolean isH5Enabled(SpeedBean bean) {
        return bean != null && bean.isH5Open();
    }

    public static boolean isAnyEnabled(SpeedBean bean) {
        return bean != null && (bean.isEngineOpen() || bean.isDayTimeOpen() || bean.isClockTimeOpen() || bean.isH5Open());
    }

    public static boolean isScriptEnabled(SpeedBean bean) {
        return bean != null && bean.isScriptOpen();
    }
}
