/*
 * Defers a page callback until its container is usable, and drops the callback if the activity has
 * moved to another page. The constructor's argument order picks the mode: callback before
 * container gives kind 0, and container before callback gives kind 1. Kind 0 waits for layout;
 * while it waits, it registers a KeyboardReadyListener and posts a kind-1 waiter 120 ms later.
 * Kind 1 runs the callback only if the container is still empty.
 */
package app.ui;

import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Runs the callback once the container on the still-current page is ready. */
public final class LayoutWaiter implements Runnable {

    /**
     * Set only by the constructors to 0 or 1. The default branch handles kind 1.
     */
    public final int kind;
    public final MainActivity activity;
    public final String tag;
    public final FrameLayout container;
    public final Function0 callback;

    public LayoutWaiter(MainActivity mainActivity, String tag, Function0 action, FrameLayout frameLayout) {
        this.kind = 0;
        this.activity = mainActivity;
        this.tag = tag;
        this.callback = action;
        this.container = frameLayout;
    }

    public LayoutWaiter(MainActivity mainActivity, String tag, FrameLayout frameLayout, Function0 action) {
        this.kind = 1;
        this.activity = mainActivity;
        this.tag = tag;
        this.container = frameLayout;
        this.callback = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                if (!Intrinsics.areEqual(this.activity.currentPage, this.tag)) return;
                // In this fallback, any child already in the container means the callback is
                // skipped.
                if (this.container.getChildCount() != 0) return;
                this.callback.invoke();
                return;
            case 0:
                // A page change turns the waiter into a no-op. The height test uses integer half
                // of the display height, so on a 2400 px tall display the container needs at least
                // 1200 px.
                if (!Intrinsics.areEqual(this.activity.currentPage, this.tag)) return;
                // Wait until the container is laid out and at least half the screen tall.
                if (this.container.getWidth() <= 0 || this.container.getHeight() < this.activity.getResources().getDisplayMetrics().heightPixels / 2) {
                    this.container.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardReadyListener(this.activity, this.tag, this.container, this.callback));
                    this.activity.mainHandler.postDelayed(new LayoutWaiter(this.activity, this.tag, this.container, this.callback), 120L);
                    return;
                }
                this.callback.invoke();
                return;
        }
    }
}
