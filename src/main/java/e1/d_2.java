package e1;

import app.ledger.text.TextUtils2;

/** Text helpers of the keypad and the login fields (see {@link TextUtils2}). */
public final class d_2 {
    private d_2() {
    }

    /** trim */
    public static CharSequence p0(CharSequence text) {
        return TextUtils2.trim(text);
    }

    /** trim, as a String */
    public static String m0(String text) {
        return TextUtils2.trim(text).toString();
    }

    /** drop the last character */
    public static String c0(String text) {
        return TextUtils2.dropLastChar(text);
    }

    /** isBlank */
    public static boolean g0(CharSequence text) {
        return TextUtils2.isBlank(text);
    }

    /** contains */
    public static boolean b0(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    /** The part before the first delimiter, or the whole text when there is none. */
    public static String q0(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }
}
