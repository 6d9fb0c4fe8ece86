package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a {@link NumberProgression}; callers read the hasNext field and call nextInt(). */
public class NumberProgressionIterator implements Iterator<Integer> {
    public boolean hasNext;
    private final int step;
    private final int finalElement;
    private int next;

    public NumberProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.hasNext = first <= last;
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    /** The current value; advances, and clears hasNext after the last one. */
    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
