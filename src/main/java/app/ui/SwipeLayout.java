/*
 * A FrameLayout that lets its first child be dragged sideways and reports a completed horizontal
 * swipe. The intercept pass decides when a gesture becomes a swipe. The touch pass then moves the
 * child and decides whether to fire onSwipeListener. The two methods share the down position and
 * the swiping flag. While swiping, the parent is asked not to intercept. That request is released
 * on up or cancel.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;
import util.Strings;

public final class SwipeLayout extends FrameLayout {
    public final MainActivity activity;
    /**
     * Raw screen coordinates of the last down event. Later moves are measured from these.
     */
    public float downX;
    public float downY;
    public Function1 onSwipeListener;
    /**
     * True from the move that passed the swipe threshold until the gesture ends.
     */
    public boolean swiping;

    /**
     * Two activity references are taken. The first gives dpToPx for thresholds, and the second is
     * the view's context.
     */
    public SwipeLayout(MainActivity activity, MainActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Strings.checkParameterNotNull(ev, "ev");
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getRawX();
                this.downY = ev.getRawY();
                // A new gesture starts not swiping. Any running snap-back animation is cancelled
                // and the child is reset to offset 0, so the drag starts from rest.
                this.swiping = false;
                View child = getChildAt(0);
                if (child != null) {
                    ViewPropertyAnimator animate = child.animate();
                    if (animate != null) {
                        animate.cancel();
                    }
                }
                View child2 = getChildAt(0);
                if (child2 != null) {
                    child2.setTranslationX(0.0f);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - this.downX;
                float dy = ev.getRawY() - this.downY;
                // A move becomes a swipe only when the horizontal distance is over dpToPx(18) and
                // more than 1.18 times the vertical distance. For example, dx 40 with dy 30
                // qualifies (40 > 35.4) if the 18dp threshold is below 40 pixels, while dx 40 with
                // dy 35 does not (40 < 41.3).
                if (Math.abs(dx) > activity.dpToPx(18) && Math.abs(dx) > Math.abs(dy) * 1.18f) {
                    this.swiping = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps a scrolling parent from taking over the gesture once a swipe has
                        // started.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning true steals the rest of the gesture from the children, so later
                    // events reach onTouchEvent.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends any swipe and lets the parent intercept touches again.
                this.swiping = false;
                ViewParent parent2 = getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Strings.checkParameterNotNull(event, "event");
        View child = getChildAt(0);
        int actionMasked = event.getActionMasked();
        // Handles up last, below the other branches. A move handled while not swiping, and any
        // other action, returns the current swiping flag.
        if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                // A cancel snaps the child back over 120 ms and clears the flag. It never notifies
                // the listener.
                if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    if (child != null) {
                        ViewPropertyAnimator animate = child.animate();
                        if (animate != null) {
                            ViewPropertyAnimator translationX = animate.translationX(0.0f);
                            if (translationX != null) {
                                ViewPropertyAnimator duration = translationX.setDuration(120L);
                                if (duration != null) {
                                    ViewPropertyAnimator interpolator = duration.setInterpolator(new DecelerateInterpolator(1.2f));
                                    if (interpolator != null) {
                                        interpolator.start();
                                    }
                                }
                            }
                        }
                    }
                    this.swiping = false;
                    return true;
                }
            } else if (this.swiping) {
                float dx = event.getRawX() - this.downX;
                if (child != null) {
                    // The child follows the finger at 16 percent of the drag. For example, a 100
                    // px drag moves it 16 px.
                    child.setTranslationX(dx * 0.16f);
                }
                return true;
            }
            return this.swiping;
        }
        float dx2 = event.getRawX() - this.downX;
        float dy = event.getRawY() - this.downY;
        ViewParent parent2 = getParent();
        if (parent2 != null) {
            parent2.requestDisallowInterceptTouchEvent(false);
        }
        // On up the child always animates back to offset 0 over 120 ms, whether or not a swipe
        // fired.
        if (child != null) {
            ViewPropertyAnimator animate2 = child.animate();
            if (animate2 != null) {
                ViewPropertyAnimator translationX2 = animate2.translationX(0.0f);
                if (translationX2 != null) {
                    ViewPropertyAnimator duration2 = translationX2.setDuration(120L);
                    if (duration2 != null) {
                        ViewPropertyAnimator interpolator2 = duration2.setInterpolator(new DecelerateInterpolator(1.2f));
                        if (interpolator2 != null) {
                            interpolator2.start();
                        }
                    }
                }
            }
        }
        if (this.swiping) {
            // A swipe fires only past dpToPx(72) horizontally and when the horizontal distance
            // still beats 1.18 times the vertical. The stricter distance means a short drag
            // springs back without effect.
            if (Math.abs(dx2) > activity.dpToPx(72) && Math.abs(dx2) > Math.abs(dy) * 1.18f) {
                Function1 listener = this.onSwipeListener;
                if (listener != null) {
                    // Passes true for a leftward swipe (negative dx) and false for a rightward
                    // one.
                    listener.invoke(dx2 < 0.0f);
                }
            }
        }
        this.swiping = false;
        return true;
    }
}
