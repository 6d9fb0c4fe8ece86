package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the keys (offset 0) or values (offset 1) of a {@link MapCollections} by index. */
public final class MapIndexIterator implements Iterator {
    public final MapCollections map;
    public final int offset;
    private int index;
    private boolean canRemove;

    public MapIndexIterator(MapCollections map, int offset) {
        this.map = map;
        this.offset = offset;
    }

    @Override
    public boolean hasNext() {
        return index < map.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object value = map.valueAt(index, offset);
        index++;
        canRemove = true;
        return value;
    }

    /** Removes the entry last returned; the later entries move down one index. */
    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        index--;
        map.removeAt(index);
        canRemove = false;
    }
}
