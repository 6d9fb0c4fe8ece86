package app.ui;

/** The hash step of the app's data classes. */
public final class Hashes {
    private Hashes() {
    }

    /** One hash step: (acc + hash of s, 0 for null) * mult. */
    public static int step(String s, int acc, int mult) {
        return (acc + (s == null ? 0 : s.hashCode())) * mult;
    }
}
