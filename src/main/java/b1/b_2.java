package b1;

import ranges.NumberProgressionIterator;

/** A {@link NumberProgressionIterator} whose hasNext flag is read as the field c. */
public final class b_2 extends NumberProgressionIterator {
    public boolean c;

    public b_2(int first, int last, int step) {
        super(first, last, step);
        this.c = this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = super.nextInt();
        this.c = this.hasNext;
        return value;
    }
}
