/*
 * Turns a speed level into a multiplier and reports the maximum level, using values from
 * AiShouYou's custom speed interface when those are positive.
 */
package speedcheck;

import com.obrevex.speedlib.api.AiShouYou;

public class SpeedSettings {
    public static final int DEFAULT_MAX_SPEED = 100;
    public static final float DEFAULT_STEP = 0.5f;
    public static float currentStep = DEFAULT_STEP;

    public static float speedForLevel(int level) {
        // Level 1 or below gives 1.0; above that the result is 1 + step × (level − 1), e.g. step
        // 0.5 at level 5 gives 3.0. A positive custom step is also stored in currentStep.
        return level > 1
                ? ((AiShouYou.getCustomSpeedInterface() != null && AiShouYou.getCustomSpeedInterface().stepping() > 0f)
                ? (currentStep = AiShouYou.getCustomSpeedInterface().stepping())
                : currentStep) * (level - 1) + 1f
                : 1.0f;
    }

    public static int maxSpeed() {
        // The custom maxSpeed is used only when positive; otherwise the result is 100.
        return AiShouYou.getCustomSpeedInterface() != null && AiShouYou.getCustomSpeedInterface().maxSpeed() > 0
                ? AiShouYou.getCustomSpeedInterface().maxSpeed()
                : DEFAULT_MAX_SPEED;
    }
}
