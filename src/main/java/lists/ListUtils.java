package lists;

import java.util.List;

import card.CollectionUtils;

/** The first element of a list (see {@link CollectionUtils#first}). */
public final class ListUtils {
    private ListUtils() {
    }

    public static Object first(List list) {
        return CollectionUtils.first(list);
    }
}
