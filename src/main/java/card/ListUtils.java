/*
 * Both helpers wrap the array in Arrays.asList, so add or remove throws
 * UnsupportedOperationException, while set writes into the array.
 */
package card;

import java.util.Arrays;
import java.util.List;

/** Fixed-size lists over the given values. */
public final class ListUtils {
    private ListUtils() {
    }

    public static List listOf(Object... items) {
        return Arrays.asList(items);
    }

    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }
}
