/*
 * Waits across global layout passes until a keypad view is laid out large enough, then runs
 * onReady once. It unregisters itself when it succeeds. It also unregisters itself when the
 * activity's currentPage no longer equals expectedTag, and in that case onReady never runs.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function0;
import util.Strings;

public final class KeyboardReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final String expectedTag;
    public final FrameLayout keypad;
    public final Function0 onReady;

    public KeyboardReadyListener(MainActivity mainActivity, String expectedTag, FrameLayout keypad, Function0 onReady) {
        this.activity = mainActivity;
        this.expectedTag = expectedTag;
        this.keypad = keypad;
        this.onReady = onReady;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        boolean samePage = Strings.areEqual(activity.currentPage, expectedTag);
        View keypad = this.keypad;
        if (!samePage) {
            keypad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            return;
        }
        // Ready means a positive width and a height of at least half the screen height; on a
        // 2400-pixel display that is 1200 or more. The listener is removed before onReady so it
        // cannot fire twice.
        if (keypad.getWidth() > 0 && keypad.getHeight() >= activity.getResources().getDisplayMetrics().heightPixels / 2) {
            keypad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            onReady.invoke();
        }
    }
}
