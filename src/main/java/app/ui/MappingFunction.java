/*
 * Adapts an AmountInputHandler to java.util.function.Function and casts each result to
 * EncryptedPreferences. Any other result type throws ClassCastException.
 */
package app.ui;

import java.util.function.Function;

public final class MappingFunction implements Function {
    public final AmountInputHandler delegate;

    public MappingFunction(AmountInputHandler amountInputHandler) {
        this.delegate = amountInputHandler;
    }

    @Override
    public final Object apply(Object input) {
        return (EncryptedPreferences) delegate.invoke(input);
    }
}
