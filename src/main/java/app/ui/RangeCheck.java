/*
 * Predicate that tests an Integer against inclusive bounds. For example, RangeCheck(1, 12) accepts
 * 1 and 12 but rejects 0 and 13; a null value fails on unboxing.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class RangeCheck implements Function1 {
    public final int min;
    public final int max;

    public RangeCheck(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public final Object invoke(Object value) {
        int intValue = (Integer) value;
        return Boolean.valueOf(min <= intValue && intValue <= max);
    }
}
