package comparison;

/** Comparison of possibly-null values. */
public final class ComparatorUtil {
    private ComparatorUtil() {
    }

    /** null sorts before any value; otherwise a.compareTo(b). */
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
