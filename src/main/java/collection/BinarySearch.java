package collection;

import java.util.Arrays;

/** Binary search over the first size keys of a sorted array. */
public final class BinarySearch {
    private BinarySearch() {
    }

    /** The index of key, or the bitwise complement of the index where it would be inserted. */
    public static int binarySearch(long key, int size, long[] keys) {
        return Arrays.binarySearch(keys, 0, size, key);
    }
}
