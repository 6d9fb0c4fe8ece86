package b1;

import java.util.Iterator;

import ranges.NumberProgression;

/** A {@link NumberProgression} read through the fields a (first) and b (last). */
public class a_2 extends NumberProgression {
    public final int a;
    public final int b;

    public a_2(int first, int end, int step) {
        super(first, end, step);
        this.a = this.first;
        this.b = this.last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new b_2(first, last, step);
    }
}
