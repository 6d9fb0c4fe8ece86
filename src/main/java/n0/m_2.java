package n0;

import java.util.List;

import card.MutableListUtils;
import functions.StringCallback;

/** In-place removal by predicate (see {@link MutableListUtils#removeAll}). */
public final class m_2 {
    private m_2() {
    }

    public static boolean a0(Iterable items, StringCallback predicate) {
        return MutableListUtils.removeAll(items, predicate);
    }

    public static boolean b0(List list, StringCallback predicate) {
        return MutableListUtils.removeAll(list, predicate);
    }
}
