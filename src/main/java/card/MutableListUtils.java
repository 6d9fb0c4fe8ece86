package card;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/** In-place removal from a list or another mutable collection. */
public final class MutableListUtils {
    private MutableListUtils() {
    }

    /** Removes every item for which the predicate returns TRUE; true when any was removed. */
    public static boolean removeAll(Iterable items, Function1 predicate) {
        boolean removed = false;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            if (Boolean.TRUE.equals(predicate.invoke(it.next()))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
