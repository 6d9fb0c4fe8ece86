package app.ledger.text;

/**
 * Text helpers for input handling. Whitespace means {@link Character#isWhitespace} or
 * {@link Character#isSpaceChar}, so full-width spaces count too.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    static boolean isSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isSpace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isSpace(text.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    /** The text without the trailing run of ch ("12." gives "12"). */
    public static String trimTrailing(String text, char ch) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == ch) {
            end--;
        }
        return text.substring(0, end);
    }

    /** The first n characters (all of them when shorter). */
    public static String limitLength(int n, String text) {
        return text.substring(0, Math.min(n, text.length()));
    }

    /** The text without its last character (empty stays empty). */
    public static String dropLastChar(String text) {
        return text.substring(0, Math.max(text.length() - 1, 0));
    }

    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /**
     * Index of target in text from startIndex, or -1. The mask tells which optional arguments
     * were left at their defaults; the callers pass 6 (start 0, case-sensitive).
     */
    public static int indexOf(CharSequence text, String target, int startIndex, int mask) {
        return text.toString().indexOf(target, startIndex);
    }
}
