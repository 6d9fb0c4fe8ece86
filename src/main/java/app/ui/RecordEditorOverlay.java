/*
 * Holds the overlay frame of a record editor together with its inner panel, so both views can be
 * passed and returned as one value.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class RecordEditorOverlay {
    public final FrameLayout overlay;
    public final LinearLayout panel;

    public RecordEditorOverlay(FrameLayout overlay, LinearLayout panel) {
        this.overlay = overlay;
        this.panel = panel;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecordEditorOverlay)) return false;
        RecordEditorOverlay other2 = (RecordEditorOverlay) other;
        // Equality and the hash come from the two views themselves. Android views do not override
        // equals, so two instances are equal only when they hold the very same view objects.
        if (!this.overlay.equals(other2.overlay)) return false;
        if (!this.panel.equals(other2.panel)) return false;
        return true;
    }

    public final int hashCode() {
        final int result = overlay.hashCode() * 31;
        return result + this.panel.hashCode();
    }

    public final String toString() {
        return "RecordEditorOverlay(overlay=" + this.overlay + ", panel=" + this.panel + ")";
    }
}
