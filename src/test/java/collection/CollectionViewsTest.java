/*
 * Tests MapCollections as a view over an ArrayMap (first argument 0) or an ArraySet (1), the
 * ValuesCollection built on it writing removals through to the backing container, and
 * SparseLongMap's sorted keys, default lookups and independent clones.
 */
package collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The map/set views (MapCollections, ValuesCollection) and SparseLongMap. */
public class CollectionViewsTest {

    @Test
    public void valuesViewOfArrayMapWritesThrough() {
        ArrayMap map = new ArrayMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 2);
        MapCollections views = new MapCollections(0, map);
        assertSame(map, views.toMap());
        assertEquals(2, views.valueAt(views.indexOfKey("b"), 1));
        // A missing key gives a negative index rather than throwing.
        assertTrue(views.indexOfKey("z") < 0);

        ValuesCollection values = new ValuesCollection(views);
        assertTrue(values.contains(2));
        // The value 2 is held by both b and c; remove drops just one entry, leaving size 2, and
        // removeAll then drops the other.
        assertTrue(values.remove(2));
        assertEquals(2, map.size());
        assertTrue(values.removeAll(Collections.singleton(2)));
        assertEquals(Collections.singletonMap("a", 1), map);
        // After both removals only the value 1 remains, copied out into an array of the given
        // type.
        assertArrayEquals(new Object[] {1}, values.toArray(new Integer[0]));
    }

    @Test
    public void valuesViewOfArraySetFindsNullAndRetains() {
        ArraySet set = new ArraySet();
        set.addAll(Arrays.asList("x", null, "y"));
        MapCollections views = new MapCollections(1, set);
        // null is a valid member of the set, and indexOfKey finds it.
        assertTrue(views.indexOfKey(null) >= 0);

        ValuesCollection values = new ValuesCollection(views);
        assertTrue(values.contains("x"));
        // retainAll removes x and null and returns true because the set changed.
        assertTrue(values.retainAll(Collections.singleton("y")));
        assertEquals(Collections.singleton("y"), set);
        // clear through the view empties the backing set.
        values.clear();
        assertTrue(set.isEmpty());
    }

    @Test
    public void sparseLongMapKeepsKeysSortedAndClonesArrays() {
        SparseLongMap map = new SparseLongMap();
        map.put(5L, "five");
        map.put(1L, "one");
        map.append(10L, 100L);
        map.append(3L, 3L); // not the largest key, so it goes through put
        // Keys put in the order 5, 1, 10, 3 are listed ascending as 1, 3, 5, 10.
        assertEquals("{1=one, 3=3, 5=five, 10=100}", map.toString());
        assertEquals("five", map.get(5L, null));
        // A missing key returns the given default, here -1.
        assertEquals(-1L, map.get(7L, -1L));

        // The clone holds its own arrays, so the put on the copy leaves the original's value at
        // five.
        SparseLongMap copy = map.clone();
        copy.put(5L, "changed");
        assertEquals("five", map.get(5L, null));
        assertEquals("changed", copy.get(5L, null));
    }
}
