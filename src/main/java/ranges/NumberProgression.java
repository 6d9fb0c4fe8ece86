package ranges;

import java.util.Iterator;

/** The ints first, first + step, ... up to last (empty when first > last). */
public class NumberProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    /** last is the last value actually reached from first in steps of step (step > 0). */
    public NumberProgression(int first, int end, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        this.first = first;
        this.last = first >= end ? end : end - Math.floorMod(end - first, step);
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new NumberProgressionIterator(first, last, step);
    }
}
