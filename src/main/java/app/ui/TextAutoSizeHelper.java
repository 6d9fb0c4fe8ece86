/*
 * Turns on uniform text auto-sizing for a view between two bounds, with a step of 1 and unit code
 * 0.
 */
package app.ui;

import android.widget.TextView;

public abstract class TextAutoSizeHelper {

    public static void setUniformAutoSize(TextView view, int minSp, int maxSp) {
        view.setAutoSizeTextTypeUniformWithConfiguration(minSp, maxSp, 1, 0);
    }
}
