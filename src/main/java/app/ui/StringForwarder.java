/*
 * A Function1 that checks its String argument for null and hands it to a FormFieldUpdater. All
 * three kinds take the same path.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import util.Strings;

/**
 * Adapts a FormFieldUpdater to StringCallback. The string must be non-null; it is passed on unchanged,
 * and the result is always Unit.
 */
public final class StringForwarder implements Function1 {
    /**
     * The kind is stored and switched on, but each branch does the same thing.
     */
    public final int kind;
    public final FormFieldUpdater callback;

    /**
     * The FormFieldUpdater given here receives every string passed to invoke.
     */
    public StringForwarder(FormFieldUpdater callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        switch (this.kind) {
            case 0: {
                Strings.checkParameterNotNull(text, "it");
                this.callback.invoke(text);
                break;
            }
            case 1: {
                Strings.checkParameterNotNull(text, "it");
                this.callback.invoke(text);
                break;
            }
            default: {
                Strings.checkParameterNotNull(text, "it");
                this.callback.invoke(text);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
