/*
 * A single-argument Kotlin function that unboxes its argument and stores it into the shared
 * IntRef, returning Unit; every kind value takes the same store.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Stores the received int into the captured holder; kind selects the call site.
public final class IntFieldSetter implements Function1 {
    public final int kind;
    public final util.IntRef target;

    public IntFieldSetter(util.IntRef ref, int i) {
        this.kind = i;
        this.target = ref;
    }

    @Override
    public final Object invoke(Object value) {
        // A null argument throws NullPointerException and a non-Integer throws ClassCastException
        // here, before any write.
        int intValue = (Integer) value;
        switch (kind) {
            case 0:
                target.value = intValue;
                break;
            default:
                target.value = intValue;
                break;
        }
        return Unit.INSTANCE;
    }
}
