package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Stores a work-type label into the given holder, chosen by {@code kind}. */
public final class LabelInvoker implements Function0 {

    public final int kind;
    public final Object $textHolder;

    public LabelInvoker(int n, Object object) {
        this.kind = n;
        this.$textHolder = object;
    }

    @Override
    public final Object invoke() {
        Object holder = this.$textHolder;
        switch (this.kind) {
            default:
                return holder;
            case 1: {
                // For kinds 0 and 1, the holder must be a util.TextHolder, or the cast throws.
                util.TextHolder textHolder = (util.TextHolder) holder;
                textHolder.value = "\u5c0f\u65f6\u5de5";
                break;
            }
            case 0: {
                util.TextHolder textHolder = (util.TextHolder) holder;
                textHolder.value = "\u6807\u51c6\u5de5\u65f6";
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
