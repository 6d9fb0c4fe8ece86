package app.ui;

import android.content.Context;
import android.widget.LinearLayout;

/** Row and column layouts of the app's pages. */
public final class UiBuilder {
    private UiBuilder() {
    }

    /** A LinearLayout with the given orientation. */
    public static LinearLayout createLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** A LinearLayout with the given orientation and gravity. */
    public static LinearLayout createRow(Context context, int orientation, int gravity) {
        LinearLayout layout = createLayout(context, orientation);
        layout.setGravity(gravity);
        return layout;
    }
}
