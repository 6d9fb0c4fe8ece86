/*
 * Lets a picker's ScrollView scroll normally and schedules a snap when the gesture ends. On
 * finger-up or cancel it posts a ScrollSnapRunnable, carrying every captured field, to run 80 ms
 * later. It never consumes the event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.functions.Function1;
import com.codex.mifengledger.MainActivity;
import util.IntRef;

import java.util.ArrayList;
import java.util.List;

public final class ScrollTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public final ScrollView scrollView;

    public final List items;

    public final Function1 selector;

    public final IntRef picker;

    public final ArrayList buffer;

    public final int startIndex;

    public final int endIndex;

    public final int index;

    public ScrollTouchListener(ScrollView scrollView, int index, List items,IntRef picker, Function1 selector, ArrayList buffer, MainActivity activity, int startIndex, int endIndex) {
        this.scrollView = scrollView;
        this.index = index;
        this.items = items;
        this.picker = picker;
        this.selector = selector;
        this.buffer = buffer;
        this.activity = activity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // getActionMasked removes the pointer-index bits, so a multi-touch event still matches
        // ACTION_UP or ACTION_CANCEL; down and move events schedule nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            ScrollView scroller = this.scrollView;

            ScrollSnapRunnable snapRunnable = new ScrollSnapRunnable(
                    scroller,
                    this.index,
                    this.items,
                    this.picker,
                    this.selector,
                    this.buffer,
                    this.activity,
                    this.startIndex,
                    this.endIndex
            );

            // Posting to the scroll view delays the snap until after the ScrollView has handled
            // this same event, which it receives because this listener returns false.
            scroller.postDelayed(snapRunnable, 80L);
        }

        // Returning false leaves the event to the ScrollView's own touch handling, so dragging and
        // flinging keep working.
        return false;
    }
}
