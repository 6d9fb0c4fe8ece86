/*
 * Tests whether an Integer lies in the half-open range from min up to max, where a null max means
 * no upper bound. Both kinds run the same test.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class IntRangePredicate implements Function1 {
    public final int kind;
    public final int min;
    public final Integer max;

    public IntRangePredicate(int min, Integer max, int kind) {
        this.kind = kind;
        this.min = min;
        this.max = max;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Integer max = this.max;
        int min = this.min;
        int intValue = (Integer) arg;
        switch (kind) {
            case 0:
                // With min 1 and max 5, 4 passes and 5 fails. The result comes back as a boxed
                // Boolean.
                boolean result = intValue >= min && (max == null || intValue < max);
                return result;
            default:
                result = intValue >= min && (max == null || intValue < max);
                return result;
        }
    }
}
