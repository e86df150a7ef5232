/*
 * Keeps the unscaled duration and start delay in its own fields and gives the base ValueAnimator
 * those values divided by the shared mSpeed factor. The getters therefore report unscaled times
 * while playback runs on scaled ones. start reapplies both, so a speed change made after
 * setDuration takes effect at the next start. The factory methods mirror ValueAnimator's, but each
 * returns this subclass.
 */
package playback;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.obrevex.speedlib.api.AiShouYou;

/**
 * SpeedAnimator 仍然是一个 ValueAnimator 类，但会在真正执行动画时，将时长和启动延迟按 AiShouYou.mSpeed 缩放。
 */
public class SpeedAnimator extends ValueAnimator {

    private long duration = 320;
    private long startDelay = 0;

    public static SpeedAnimator ofArgb(int... values) {
        SpeedAnimator anim = new SpeedAnimator();
        anim.setIntValues(values);
        // ArgbEvaluator makes the int values interpolate per colour channel instead of as plain
        // numbers.
        anim.setEvaluator(new ArgbEvaluator());
        return anim;
    }

    public static SpeedAnimator ofInt(int... values) {
        SpeedAnimator anim = new SpeedAnimator();
        anim.setIntValues(values);
        return anim;
    }

    public static SpeedAnimator ofFloat(float... values) {
        SpeedAnimator anim = new SpeedAnimator();
        anim.setFloatValues(values);
        return anim;
    }

    public static SpeedAnimator ofValues(PropertyValuesHolder... values) {
        SpeedAnimator anim = new SpeedAnimator();
        anim.setValues(values);
        return anim;
    }

    public static SpeedAnimator ofObject(TypeEvaluator evaluator, Object... values) {
        SpeedAnimator anim = new SpeedAnimator();
        anim.setObjectValues(values);
        anim.setEvaluator(evaluator);
        return anim;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getStartDelay() {
        return this.startDelay;
    }

    @Override
    public long getTotalDuration() {
        if (getRepeatCount() == INFINITE) {
            return DURATION_INFINITE;
        } else {
            // Uses the unscaled values: a delay of 100, a duration of 320 and a repeat count of 1
            // give 100 + 640 = 740, whatever the speed.
            return startDelay + (duration * (getRepeatCount() + 1));
        }
    }

    @Override
    public ValueAnimator setDuration(long duration) {
        this.duration = duration;

        // Example: 320 ms at speed 2 passes 160 ms to the base class, and at speed 0.5 it passes
        // 640 ms. A speed of 0 turns any positive value into Long.MAX_VALUE through the
        // float-to-long cast.
        return super.setDuration((long)(1.0F*duration/AiShouYou.mSpeed));
    }

    @Override
    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        super.setStartDelay((long) (1.0F*startDelay/AiShouYou.mSpeed));
    }

    @Override
    public void start() {
        // Even with no setDuration call, the 320 default is scaled and applied here.
        setDuration(duration);
        setStartDelay(startDelay);
        super.start();
    }
}
