package app.json;

/**
 * Two values read by the Kotlin iterators: a seed function and a next function for
 * SequenceIterator; the input text and a delimiter finder for DelimitedRangeIterator. The
 * functions must be kotlin.jvm.functions.Function0/1/2 objects.
 */
public final class ActionCallback {
    public final Object first;
    public final Object second;

    public ActionCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
