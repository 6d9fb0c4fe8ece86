package collection;

/** Binary search over the first size keys of a sorted array. */
public final class BinarySearch {
    private BinarySearch() {
    }

    /** The index of key, or the bitwise complement of the index where it would be inserted. */
    public static int binarySearch(long key, int size, long[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midKey = keys[mid];
            if (midKey < key) {
                lo = mid + 1;
            } else if (midKey > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
