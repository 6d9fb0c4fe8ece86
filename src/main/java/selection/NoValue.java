package selection;

/** Another name for {@link Unit#INSTANCE}. */
public final class NoValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private NoValue() {
    }
}
