/*
 * ScrollView that, besides scrolling normally, turns a mostly horizontal swipe into a page change
 * on the activity. The start coordinates live in FloatHolder objects passed in by the caller, not
 * in fields of this view.
 */
package app.ui;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.codex.mifengledger.MainActivity;

public final class SwipeScrollView extends ScrollView {
    public final MainActivity activity;
    public final util.FloatHolder startPoint;
    public final util.FloatHolder startPointY;

    public SwipeScrollView(MainActivity mainActivity, util.FloatHolder startX, util.FloatHolder startY) {
        super(mainActivity);
        this.activity = mainActivity;
        this.startPoint = startX;
        this.startPointY = startY;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Down records where the gesture started.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startPoint.value = motionEvent.getX();
            startPointY.value = motionEvent.getY();
        }
        // The event goes to super first and its result is returned unchanged. Scrolling and child
        // clicks therefore work as usual, and the swipe check never consumes the touch.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = motionEvent.getX() - startPoint.value;
            float y = motionEvent.getY() - startPointY.value;
            float abs = Math.abs(x);
            // A mostly horizontal swipe longer than 60 units flips the page
            if (abs > activity.dpToPx(60) && abs > Math.abs(y) * 1.5f) {
                MainActivity mainActivity;
                if (x < 0.0f) {
                    mainActivity = activity;
                    if (mainActivity.hasPreviousPage()) {
                        mainActivity.changePage(-1);
                    }
                } else if (x > 0.0f && activity.hasNextPage()) {
                    activity.changePage(1);
                }
            }
        }
        return dispatchTouchEvent;
    }
}
