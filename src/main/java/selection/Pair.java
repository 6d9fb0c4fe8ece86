package selection;

/** Two values; used for nested (key, (label, date)) entries and for (start, length) matches. */
public class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
