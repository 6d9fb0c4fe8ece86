package a0;

import math.MathUtils;

/** Number helpers (see {@link MathUtils}). */
public final class b_2 {
    private b_2() {
    }

    /** clamp to [min, max] */
    public static int i(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }

    /** round to the nearest int */
    public static int E(float value) {
        return MathUtils.roundToInt(value);
    }
}
