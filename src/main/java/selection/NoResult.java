package selection;

/** Another name for {@link Unit#INSTANCE}. */
public final class NoResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private NoResult() {
    }
}
