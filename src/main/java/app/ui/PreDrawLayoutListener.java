/*
 * One-shot pre-draw hook: on the first pre-draw pass of the anchor's tree it unregisters itself
 * and hands its stored value, views, page and state to MainActivity.applyPageLayout.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;

import util.CheckState;

public final class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final FrameLayout anchor;
    public final MainActivity activity;
    public final PageTab page;
    public final CheckState state;
    public final int value;
    public final FrameLayout layout;

    public PreDrawLayoutListener(int value, FrameLayout anchor, FrameLayout layout, MainActivity activity, PageTab page, CheckState state) {
        this.anchor = anchor;
        this.activity = activity;
        this.page = page;
        this.state = state;
        this.value = value;
        this.layout = layout;
    }

    @Override
    public final boolean onPreDraw() {
        View anchor = this.anchor;
        // removeOnPreDrawListener throws IllegalStateException on an observer that is no longer
        // alive, so liveness is checked first.
        if (anchor.getViewTreeObserver().isAlive()) {
            anchor.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        int value = this.value;
        FrameLayout layout = this.layout;
        MainActivity.applyPageLayout(value, this.anchor, layout, activity, page, state);
        // Returning true lets the current draw pass go ahead rather than cancelling it.
        return true;
    }
}
