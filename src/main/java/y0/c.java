package y0;

import util.Strings;

/** Null-safe equality and null checks (see {@link Strings}). */
public final class c {
    private c() {
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Strings.areEqual(first, second);
    }

    /** checkNotNullExpressionValue */
    public static void d(Object value, String expression) {
        Strings.checkNotNullExpressionValue(value, expression);
    }

    /** checkNotNullParameter */
    public static void e(Object value, String name) {
        Strings.checkNotNullParameter(value, name);
    }
}
