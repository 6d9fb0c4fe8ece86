/*
 * Exposes the values held by a MapCollections container as a live Collection. Reads and removals
 * go straight to that container, always with offset 1, and adding is refused. For an ArraySet the
 * offset is ignored, so the view lists the set's elements.
 */
package collection;

import java.util.Collection;
import java.util.Iterator;

public final class ValuesCollection implements Collection {
    public final MapCollections map;

    public ValuesCollection(MapCollections map) {
        this.map = map;
    }

    public final boolean add(Object value) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        this.map.clearMap();
    }

    /**
     * contains and remove both rely on indexOfValue. remove drops only the entry at the index that
     * indexOfValue returns.
     */
    public final boolean contains(Object o) {
        return this.map.indexOfValue(o) >= 0;
    }

    public final boolean containsAll(Collection collection) {
        Collection collection2 = collection;
        Iterator it = collection2.iterator();
        while (true) {
            Iterator it2 = it;
            if (it2.hasNext()) {
                if (!contains(it2.next())) {
                    return false;
                }
                it = it2;
            } else {
                return true;
            }
        }
    }

    public final boolean isEmpty() {
        return this.map.size() == 0;
    }

    public final Iterator iterator() {
        return new MapIndexIterator(this.map, 1);
    }

    public final boolean remove(Object o) {
        int index = this.map.indexOfValue(o);
        if (index < 0) {
            return false;
        }
        this.map.removeAt(index);
        return true;
    }

    public final boolean removeAll(Collection collection) {
        boolean result = false;
        int N = this.map.size();
        int i = 0;
        // removeAt shifts later entries left, so after a removal both i and N step back and the
        // element now in slot i is checked next. Removing a from [a, b, c] leaves i at 0, pointing
        // at b.
        while (i < N) {
            if (collection.contains(this.map.valueAt(i, 1))) {
                this.map.removeAt(i);
                i--;
                N--;
                result = true;
            }
            i++;
        }
        return result;
    }

    public final boolean retainAll(Collection collection) {
        boolean result = false;
        int N = this.map.size();
        int i = 0;
        while (i < N) {
            // Same loop as removeAll with the test inverted, so values missing from the given
            // collection are removed.
            if (!collection.contains(this.map.valueAt(i, 1))) {
                this.map.removeAt(i);
                i--;
                N--;
                result = true;
            }
            i++;
        }
        return result;
    }

    public final int size() {
        return this.map.size();
    }

    public final Object[] toArray(Object[] array) {
        return this.map.toArrayHelper(1, array);
    }

    /**
     * Copies the values into a new Object array of the current size. Later changes to the map do
     * not affect that array.
     */
    public final Object[] toArray() {
        int N = this.map.size();
        Object[] result = new Object[N];
        for (int i = 0; i < N; ++i) {
            result[i] = this.map.valueAt(i, 1);
        }
        return result;
    }
}
