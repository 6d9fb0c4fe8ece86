package e1;

import math.MathUtils;

/** Number parsing (see {@link MathUtils#parseNumber}). */
public final class j_2 {
    private j_2() {
    }

    /** The number in text, or null. */
    public static Double T(String text) {
        return MathUtils.parseNumber(text);
    }
}
