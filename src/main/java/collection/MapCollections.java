/*
 * Adapts either an ArrayMap (kind 0) or an ArraySet (any other kind) to one index-based interface:
 * size, lookups, reads by index, removal and clearing. Collection views such as ValuesCollection
 * build on it. The entrySet, keySet and values fields hold such views, and data is the backing
 * container.
 */
package collection;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

public final class MapCollections {
    public MapSetView entrySet;
    public MapSetView keySet;
    public ValuesCollection values;
    public final int kind;
    public final Object data;

    public MapCollections(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * Treats two sets as equal when the sizes match and containsAll holds. A NullPointerException
     * or ClassCastException from containsAll counts as not equal; one example is a set that
     * rejects null or foreign types.
     */
    public static boolean equalsAsSet(Set set, Object other) {
        if (set == other) {
            return true;
        }
        if (!(other instanceof Set)) {
            return false;
        }
        Set that = (Set) other;
        try {
            if (set.size() != that.size() || !set.containsAll(that)) {
                return false;
            }
            return true;
        } catch (NullPointerException e) {
            return false;
        } catch (ClassCastException e2) {
            return false;
        }
    }

    public final void clearMap() {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                ((ArrayMap) obj).clear();
                return;
            default:
                ((ArraySet) obj).clear();
                return;
        }
    }

    public final void removeAt(int index) {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                ((ArrayMap) obj).removeAt(index);
                return;
            default:
                ((ArraySet) obj).removeAt(index);
                return;
        }
    }

    /**
     * ArrayMap stores keys and values interleaved, so entry index maps to slot 2 * index + offset.
     * Offset 0 gives the key and 1 the value, so index 2 with offset 1 reads slot 5. ArraySet
     * ignores offset.
     */
    public final Object valueAt(int index, int offset) {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj).array[(index << 1) + offset];
            default:
                return ((ArraySet) obj).array[index];
        }
    }

    public final int indexOfKey(Object key) {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj).indexOfKey(key);
            default:
                ArraySet set = (ArraySet) obj;
                // A null key is looked up with indexOfNull. Otherwise the hash is computed here
                // and passed along with the key.
                return key == null ? set.indexOfNull() : set.indexOf(key.hashCode(), key);
        }
    }

    public final int indexOfValue(Object value) {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj).indexOfValue(value);
            default:
                ArraySet set = (ArraySet) obj;
                // In a set each element serves as both key and value, so a value lookup runs the
                // same search as a key lookup.
                return value == null ? set.indexOfNull() : set.indexOf(value.hashCode(), value);
        }
    }

    public final Map toMap() {
        if (this.kind == 0) {
            return (ArrayMap) this.data;
        }
        throw new UnsupportedOperationException("not a map");
    }

    public final int size() {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj).size;
            default:
                return ((ArraySet) obj).size;
        }
    }

    /**
     * Follows the Collection.toArray contract. An array that is too small is replaced by a new one
     * of the same component type. A larger array gets null right after the last element, so size 3
     * into an array of length 5 sets slot 3 to null.
     */
    public final Object[] toArrayHelper(int offset, Object[] array) {
        int n = size();
        Object[] cast = array.length < n ? (Object[]) Array.newInstance(array.getClass().getComponentType(), n) : array;
        for (int i = 0; i < n; i++) {
            cast[i] = valueAt(i, offset);
        }
        if (cast.length > n) {
            cast[n] = null;
        }
        return cast;
    }
}
