package card;

import java.util.Map;
import java.util.NoSuchElementException;

/** Map lookup for keys that must be present. */
public final class MapUtils {
    private MapUtils() {
    }

    /** The value for key; throws NoSuchElementException when the map has no such key. */
    public static Object getValue(Map map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }
}
