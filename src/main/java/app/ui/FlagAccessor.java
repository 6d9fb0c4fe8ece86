/*
 * Reads or changes a shared CheckState flag, with the operation chosen by mode: 0 sets it, 1
 * clears it, 2 and 3 return its value, and any other mode flips it.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import util.CheckState;

public final class FlagAccessor implements Function0 {
    public final int mode;
    public final CheckState flag;

    public FlagAccessor(CheckState checkState, int i) {
        this.mode = i;
        this.flag = checkState;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.mode;
        CheckState checkState = this.flag;
        switch (i) {
            case 0:
                checkState.value = true;
                return Unit.INSTANCE;
            case 1:
                checkState.value = false;
                return Unit.INSTANCE;
            case 2:
                // These modes return a boxed Boolean instead of Unit, so callers must cast the
                // result.
                return Boolean.valueOf(checkState.value);
            case 3:
                return Boolean.valueOf(checkState.value);
            default:
                // XOR with true flips the flag: false becomes true and true becomes false.
                checkState.value ^= true;
                return Unit.INSTANCE;
        }
    }
}
