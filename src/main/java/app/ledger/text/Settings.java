package app.ledger.text;

/** Parsing of stored setting values. */
public final class Settings {
    private Settings() {
    }

    /** The decimal long in text, or null when it is not one. */
    public static Long parseLongOrNull(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
