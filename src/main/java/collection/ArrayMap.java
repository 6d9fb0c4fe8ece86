package collection;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import util.Strings;

/**
 * A map kept in arrays: the key hashes sorted in hashes, and keys and values interleaved in array
 * (key at 2i, value at 2i+1). Lookups binary-search the hashes. Its key, value and entry views
 * come from a {@link MapCollections} of kind 0.
 */
public final class ArrayMap extends AbstractMap {
    private int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;
    private MapCollections collections;

    /** Index of the entry with this key, or a negative number. */
    public int indexOfKey(Object key) {
        return ArraySet.indexOf(this.hashes, this.array, 2, this.size, key == null ? 0 : key.hashCode(), key);
    }

    /** Index of the first entry with this value, or -1. */
    public int indexOfValue(Object value) {
        for (int i = 0; i < this.size; i++) {
            if (Strings.areEqual(value, this.array[(i << 1) + 1])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? this.array[(index << 1) + 1] : null;
    }

    @Override
    public Object put(Object key, Object value) {
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOfKey(key);
        if (index >= 0) {
            int slot = (index << 1) + 1;
            Object old = this.array[slot];
            this.array[slot] = value;
            return old;
        }
        index = ~index;
        int n = this.size;
        if (n >= this.hashes.length) {
            int capacity = n >= 8 ? n + (n >> 1) : n >= 4 ? 8 : 4;
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.array = Arrays.copyOf(this.array, capacity << 1);
        }
        if (index < n) {
            System.arraycopy(this.hashes, index, this.hashes, index + 1, n - index);
            System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (n - index) << 1);
        }
        this.hashes[index] = hash;
        this.array[index << 1] = key;
        this.array[(index << 1) + 1] = value;
        this.size = n + 1;
        return null;
    }

    /** Removes the entry at index; the later entries move down one. Returns its value. */
    public Object removeAt(int index) {
        Object old = this.array[(index << 1) + 1];
        int n = this.size - 1;
        System.arraycopy(this.hashes, index + 1, this.hashes, index, n - index);
        System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (n - index) << 1);
        this.array[n << 1] = null;
        this.array[(n << 1) + 1] = null;
        this.size = n;
        return old;
    }

    @Override
    public void clear() {
        this.hashes = new int[0];
        this.array = new Object[0];
        this.size = 0;
    }

    private MapCollections collections() {
        if (this.collections == null) {
            this.collections = new MapCollections(0, this);
        }
        return this.collections;
    }

    @Override
    public Set entrySet() {
        MapCollections c = collections();
        if (c.entrySet == null) {
            c.entrySet = new MapSetView(c, 0);
        }
        return c.entrySet;
    }

    @Override
    public Set keySet() {
        MapCollections c = collections();
        if (c.keySet == null) {
            c.keySet = new MapSetView(c, 1);
        }
        return c.keySet;
    }

    @Override
    public Collection values() {
        MapCollections c = collections();
        if (c.values == null) {
            c.values = new ValuesCollection(c);
        }
        return c.values;
    }
}
