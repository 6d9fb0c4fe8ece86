package card;

import java.util.Collection;

/** The starting capacity for a list built from an Iterable. */
public final class ListCopyUtils {
    private ListCopyUtils() {
    }

    /** The size of a Collection, or 10 for any other Iterable. */
    public static int copyOf(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static int sizeOf(Iterable items) {
        return copyOf(items);
    }
}
