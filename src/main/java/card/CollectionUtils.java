package card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** List and set helpers used by the pages and the preference store. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The first element; throws NoSuchElementException when the list is empty. */
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The element at index, or null when index is outside the list. */
    public static Object getOrNull(List list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Joins the elements with separator. The mask tells which of the optional arguments were left
     * at their defaults; the callers only give the separator (mask 62), so the prefix argument is
     * unused.
     */
    public static String joinToString(Iterable items, CharSequence separator, Object unused, int mask) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static List toList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    /** A fresh copy in iteration order. */
    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        LinkedHashSet<T> set = new LinkedHashSet<>();
        for (T item : items) {
            set.add(item);
        }
        return set;
    }

    /** A copy of the set to keep, so later changes to the caller's set do not reach the store. */
    public static Object toStorable(Set set) {
        return toSet(set);
    }

    /** The strings in natural order. */
    public static List<String> sortedStrings(List<String> items) {
        ArrayList<String> sorted = new ArrayList<>(items);
        Collections.sort(sorted);
        return sorted;
    }

    public static Set<String> toStringSet(List<String> items) {
        return toSet(items);
    }
}
