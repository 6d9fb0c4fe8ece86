package com.tencent.mm.opensdk.modelbiz;

import android.content.Context;
import android.widget.LinearLayout;

/** Small helpers of the app: hash steps of its data classes, row layouts, string joins. */
public final class a_2 {
    private a_2() {
    }

    /** One hash step: (acc + hash of s, 0 for null) * mult. */
    public static int a(String s, int acc, int mult) {
        return (acc + (s == null ? 0 : s.hashCode())) * mult;
    }

    /** A LinearLayout with the given orientation. */
    public static LinearLayout b(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** A LinearLayout with the given orientation and gravity. */
    public static LinearLayout c(Context context, int orientation, int gravity) {
        LinearLayout layout = b(context, orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /** Appends s and tail to sb and returns the whole text. */
    public static String g(StringBuilder sb, String s, String tail) {
        sb.append(s);
        sb.append(tail);
        return sb.toString();
    }

    public static String l(String a, String b) {
        return a + b;
    }
}
