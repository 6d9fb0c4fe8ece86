/*
 * A Runnable that holds the arguments of a page transition so it can be posted and run later. run
 * passes the stored views, activity, page, flag and int to MainActivity.runPageTransition. The
 * call is the same for every kind.
 */
package app.ui;

import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;

import util.CheckState;

public final class LayoutPostRunnable implements Runnable {
    public final int kind;
    /**
     * Despite its name, this field holds the first FrameLayout argument. It is passed to
     * runPageTransition second.
     */
    public final FrameLayout activity;
    public final MainActivity host;
    public final int layout;
    public final FrameLayout root;
    public final PageTab screen;
    public final CheckState transitionFlag;

    public LayoutPostRunnable(MainActivity mainActivity, FrameLayout frameLayout, PageTab page, CheckState checkState, int i, FrameLayout frameLayout2, int kind) {
        this.kind = kind;
        this.host = mainActivity;
        this.activity = frameLayout;
        this.screen = page;
        this.transitionFlag = checkState;
        // The int argument is stored here and passed first to runPageTransition.
        this.layout = i;
        this.root = frameLayout2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.runPageTransition(this.layout, this.activity, this.root, this.host, this.screen, this.transitionFlag);
                return;
            default:
                MainActivity.runPageTransition(this.layout, this.activity, this.root, this.host, this.screen, this.transitionFlag);
                return;
        }
    }
}
