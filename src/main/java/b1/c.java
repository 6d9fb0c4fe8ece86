package b1;

/** The ints from first to last inclusive (see {@link ranges.NumberRange}). */
public final class c extends a_2 {
    public c(int first, int last, int step) {
        super(first, last, step);
    }
}
