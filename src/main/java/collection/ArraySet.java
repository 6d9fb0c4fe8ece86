package collection;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

import util.Strings;

/**
 * A set kept in arrays: the element hashes sorted in hashes and the elements at the same index
 * in array. Lookups binary-search the hashes. It iterates through a {@link MapCollections} of
 * kind 1.
 */
public final class ArraySet extends AbstractSet {
    private int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;
    private MapCollections collections;

    /**
     * Index of key (which may be null) with the given hash, or the complement of where it would
     * be inserted.
     */
    public int indexOf(int hash, Object key) {
        return indexOf(this.hashes, this.array, 1, this.size, hash, key);
    }

    /**
     * Index of key with the given hash among the first n sorted hashes, its key at stride × index
     * in array (1 in a set, 2 in an {@link ArrayMap}), or the complement of where it would be inserted.
     */
    static int indexOf(int[] hashes, Object[] array, int stride, int n, int hash, Object key) {
        if (n == 0) {
            return ~0;
        }
        int index = Arrays.binarySearch(hashes, 0, n, hash);
        if (index < 0) {
            return index;
        }
        if (Strings.areEqual(key, array[index * stride])) {
            return index;
        }
        // Several elements can share a hash: look at the neighbours with the same hash.
        int end;
        for (end = index + 1; end < n && hashes[end] == hash; end++) {
            if (Strings.areEqual(key, array[end * stride])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Strings.areEqual(key, array[i * stride])) {
                return i;
            }
        }
        return ~end;
    }

    /** Index of the null element, or the complement of where it would be inserted. */
    public int indexOfNull() {
        return indexOf(0, null);
    }

    private int indexOfElement(Object element) {
        return element == null ? indexOfNull() : indexOf(element.hashCode(), element);
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean contains(Object element) {
        return indexOfElement(element) >= 0;
    }

    @Override
    public boolean add(Object element) {
        int index = indexOfElement(element);
        if (index >= 0) {
            return false;
        }
        index = ~index;
        int n = this.size;
        if (n >= this.hashes.length) {
            int capacity = n >= 8 ? n + (n >> 1) : n >= 4 ? 8 : 4;
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.array = Arrays.copyOf(this.array, capacity);
        }
        if (index < n) {
            System.arraycopy(this.hashes, index, this.hashes, index + 1, n - index);
            System.arraycopy(this.array, index, this.array, index + 1, n - index);
        }
        this.hashes[index] = element == null ? 0 : element.hashCode();
        this.array[index] = element;
        this.size = n + 1;
        return true;
    }

    @Override
    public boolean remove(Object element) {
        int index = indexOfElement(element);
        if (index < 0) {
            return false;
        }
        removeAt(index);
        return true;
    }

    /** Removes the element at index; the later elements move down one. Returns it. */
    public Object removeAt(int index) {
        Object old = this.array[index];
        int n = this.size - 1;
        System.arraycopy(this.hashes, index + 1, this.hashes, index, n - index);
        System.arraycopy(this.array, index + 1, this.array, index, n - index);
        this.array[n] = null;
        this.size = n;
        return old;
    }

    @Override
    public void clear() {
        this.hashes = new int[0];
        this.array = new Object[0];
        this.size = 0;
    }

    @Override
    public Iterator iterator() {
        if (this.collections == null) {
            this.collections = new MapCollections(1, this);
        }
        return new MapIndexIterator(this.collections, 0);
    }
}
