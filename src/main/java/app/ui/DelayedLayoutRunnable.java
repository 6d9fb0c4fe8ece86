/*
 * Defers a layout callback: run hands the stored activity, layout and position to
 * MainActivity.onLayoutChanged. The mode value picks a switch case, and every case makes that same
 * call with the same arguments.
 */
package app.ui;

import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;

public final class DelayedLayoutRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final FrameLayout layout;
    public final int position;

    /**
     * The third argument becomes position and the fourth becomes mode, the reverse of the field
     * order.
     */
    public DelayedLayoutRunnable(MainActivity mainActivity, FrameLayout frameLayout, int i, int i2) {
        this.mode = i2;
        this.activity = mainActivity;
        this.layout = frameLayout;
        this.position = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity.onLayoutChanged(this.activity, this.layout, this.position);
                return;
            case 1:
                MainActivity.onLayoutChanged(this.activity, this.layout, this.position);
                return;
            case 2:
                MainActivity.onLayoutChanged(this.activity, this.layout, this.position);
                return;
            default:
                MainActivity.onLayoutChanged(this.activity, this.layout, this.position);
                return;
        }
    }
}
