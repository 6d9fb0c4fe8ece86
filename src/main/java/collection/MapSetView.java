package collection;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view of the keys (kind 1) or the entries (kind 0) of the map behind a
 * {@link MapCollections}; removal writes through to it.
 */
public final class MapSetView extends AbstractSet {
    public final MapCollections map;
    public final int kind;

    public MapSetView(MapCollections map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        final MapIndexIterator keys = new MapIndexIterator(this.map, 0);
        if (this.kind != 0) {
            return keys;
        }
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return keys.hasNext();
            }

            @Override
            public Object next() {
                Object key = keys.next();
                return new AbstractMap.SimpleImmutableEntry(key, map.toMap().get(key));
            }

            @Override
            public void remove() {
                keys.remove();
            }
        };
    }

    @Override
    public int size() {
        return this.map.size();
    }
}
