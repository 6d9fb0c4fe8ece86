package m0;

import selection.Unit;

/** Another name for {@link Unit#INSTANCE}. */
public final class f_2 {
    public static final Unit c = Unit.INSTANCE;

    private f_2() {
    }
}
