/*
 * Maps long keys to objects with two parallel arrays whose first size keys stay sorted, so each
 * lookup is a binary search. A slot holding the DELETED sentinel counts as absent. gc squeezes
 * such slots out and clears the garbage flag, and put can reuse one in place. The constructor, put
 * and append share one capacity-rounding rule.
 */
package collection;

public final class SparseLongMap implements Cloneable {
    public static final Object DELETED = new Object();
    public int size;
    public boolean garbage = false;
    public long[] keys;
    public Object[] values;

    public SparseLongMap() {
        int n;
        // The loop picks the first (1 << i) - 12 that is not below 80, trying i from 4: 4, 20, 52,
        // then 116 at i = 7. Dividing by 8 gives an initial capacity of 14.
        int i = 4;
        while (true) {
            n = 80;
            if (i >= 32) {
                break;
            }
            n = (1 << i) - 12;
            if (80 <= n) {
                break;
            }
            i++;
        }
        n /= 8;
        this.keys = new long[n];
        this.values = new Object[n];
    }

    public final void gc() {
        int n = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int n2 = 0;
        // Live entries move down in their original order, so the keys stay sorted. A moved value's
        // old slot is set to null to drop the reference. Keys past the new size are left stale.
        for (int i = 0; i < n; ++i) {
            Object obj = values[i];
            if (obj != DELETED) {
                if (i != n2) {
                    keys[n2] = keys[i];
                    values[n2] = obj;
                    values[i] = null;
                }
                ++n2;
            }
        }
        this.garbage = false;
        this.size = n2;
    }

    public final SparseLongMap clone() {
        SparseLongMap sparseLongMap = null;
        try {
            SparseLongMap sparseLongMap2 = (SparseLongMap)super.clone();
            // Both arrays are cloned, so inserts on the copy leave this map unchanged. The value
            // objects themselves are shared.
            sparseLongMap2.keys = this.keys.clone();
            sparseLongMap2.values = this.values.clone();
            sparseLongMap = sparseLongMap2;
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError((Object)cloneNotSupportedException);
        }
        return sparseLongMap;
    }

    public final Object get(long l, Long l2) {
        long[] keys = this.keys;
        // A non-negative result is the slot of key l. A DELETED value in that slot counts as
        // missing, and the fallback l2 is returned.
        int n = BinarySearch.binarySearch(l, this.size, keys);
        if (n >= 0) {
            Object object = this.values[n];
            if (object != DELETED) {
                return object;
            }
        }
        return l2;
    }

    public final void put(long l, Object object) {
        long[] keys = this.keys;
        int index = BinarySearch.binarySearch(l, this.size, keys);
        // An existing key is overwritten in place, even when its slot held DELETED.
        if (index >= 0) {
            this.values[index] = object;
            return;
        }
        // The complement of a negative search result is the insertion point. If that slot holds
        // DELETED, its neighbours already bracket l, so writing there keeps the order without any
        // shifting.
        index = ~index;
        int n = this.size;
        if (index < n) {
            Object[] values = this.values;
            if (values[index] == DELETED) {
                this.keys[index] = l;
                values[index] = object;
                return;
            }
        }
        // Compaction moves entries, so the insertion point must be searched again in the compacted
        // keys.
        if (this.garbage && n >= this.keys.length) {
            this.gc();
            long[] compacted = this.keys;
            index = ~BinarySearch.binarySearch(l, this.size, compacted);
        }
        if (this.size >= this.keys.length) {
            // The new capacity is (size + 1) * 8, rounded up to the next (1 << shift) - 12, then
            // divided by 8. From 14 entries, 120 rounds up to 244, giving 30 slots.
            int capacity = (this.size + 1) * 8;
            for (int shift = 4; shift < 32; ++shift) {
                int candidate = (1 << shift) - 12;
                if (capacity <= candidate) {
                    capacity = candidate;
                    break;
                }
            }
            capacity /= 8;
            long[] newKeys = new long[capacity];
            Object[] newValues = new Object[capacity];
            long[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        // Entries from index onward move one slot right to open a gap. System.arraycopy handles
        // the overlapping ranges correctly.
        int moved = this.size - index;
        if (moved != 0) {
            long[] shiftedKeys = this.keys;
            int next = index + 1;
            System.arraycopy(shiftedKeys, index, shiftedKeys, next, moved);
            Object[] shiftedValues = this.values;
            System.arraycopy(shiftedValues, index, shiftedValues, next, this.size - index);
        }
        this.keys[index] = l;
        this.values[index] = object;
        ++this.size;
    }

    public final void append(long l, Long l2) {
        int n = this.size;
        // A key not above the current last key takes the general put path. Only larger keys go
        // straight to the end, which keeps the order.
        if (n != 0 && l <= this.keys[n - 1]) {
            this.put(l, l2);
            return;
        }
        if (this.garbage && n >= this.keys.length) {
            this.gc();
        }
        int index = this.size;
        if (index >= this.keys.length) {
            int capacity = (index + 1) * 8;
            for (int i = 4; i < 32; ++i) {
                int candidate = (1 << i) - 12;
                if (capacity <= candidate) {
                    capacity = candidate;
                    break;
                }
            }
            int n3 = capacity / 8;
            long[] arrl = new long[n3];
            Object[] arrobject = new Object[n3];
            long[] arrl2 = this.keys;
            System.arraycopy(arrl2, 0, arrl, 0, arrl2.length);
            Object[] arrobject2 = this.values;
            System.arraycopy(arrobject2, 0, arrobject, 0, arrobject2.length);
            this.keys = arrl;
            this.values = arrobject;
        }
        this.keys[index] = l;
        this.values[index] = l2;
        this.size = index + 1;
    }

    public final String toString() {
        if (this.garbage) {
            this.gc();
        }
        if (this.size <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            if (this.garbage) {
                this.gc();
            }
            stringBuilder.append(this.keys[i]);
            stringBuilder.append('=');
            if (this.garbage) {
                this.gc();
            }
            Object object = this.values[i];
            // A value that is this map itself prints as a marker, which prevents endless recursion
            // through toString.
            if (object != this) {
                stringBuilder.append(object);
                continue;
            }
            stringBuilder.append("(this Map)");
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
