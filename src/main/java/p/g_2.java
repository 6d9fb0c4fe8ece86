package p;

import comparison.ComparatorUtil;

/** Null-first comparison (see {@link ComparatorUtil#compareValues}). */
public final class g_2 {
    private g_2() {
    }

    public static int e(Comparable a, Comparable b) {
        return ComparatorUtil.compareValues(a, b);
    }
}
