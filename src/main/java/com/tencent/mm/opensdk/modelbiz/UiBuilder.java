package com.tencent.mm.opensdk.modelbiz;

import android.content.Context;
import android.widget.LinearLayout;

/** Row layouts of the app's pages (see {@link a_2#c}). */
public final class UiBuilder {
    private UiBuilder() {
    }

    public static LinearLayout createRow(Context context, int orientation, int gravity) {
        return a_2.c(context, orientation, gravity);
    }
}
