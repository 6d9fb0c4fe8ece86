package selection;

/** The Pair that the amount filters read; any ValuePair is also a {@link Pair}. */
public final class ValuePair extends Pair {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
