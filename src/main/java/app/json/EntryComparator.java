package app.json;

import java.util.Map;
import kotlin.jvm.functions.Function1;

/**
 * Predicate over map entries; kind selects the test. Kind 6: the entry's value is an empty map
 * (a cycle with no amounts left).
 */
public final class EntryComparator implements Function1 {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object entry) {
        switch (this.kind) {
            default:
                return Boolean.valueOf(((Map) ((Map.Entry) entry).getValue()).isEmpty());
        }
    }
}
