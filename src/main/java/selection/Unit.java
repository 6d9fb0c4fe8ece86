package selection;

/** The single "no result" value returned by the app's callbacks. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
