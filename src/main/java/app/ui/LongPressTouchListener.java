/*
 * Detects a long press by hand. ACTION_DOWN clears the triggered flag and schedules task on the
 * activity's main handler after 1000 ms, and ACTION_UP or ACTION_CANCEL removes the pending task.
 * The release returns whatever triggered holds at that moment, so it counts as consumed only if
 * the flag was set during the press.
 */
package app.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.codex.mifengledger.MainActivity;

import util.CheckState;

// 自定义长按：按下启动延时任务，松开或取消时取消，并返回是否已触发长按
public final class LongPressTouchListener implements View.OnTouchListener {
    public final CheckState triggered;
    public final MainActivity activity;
    public final TaskRunner task;

    public LongPressTouchListener(CheckState checkState, MainActivity mainActivity, TaskRunner taskRunner) {
        this.triggered = checkState;
        this.activity = mainActivity;
        this.task = taskRunner;
    }

    /**
     * Moves and other actions than DOWN, UP and CANCEL are consumed with no
     * effect.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Handler mainHandler = this.activity.mainHandler;
        int action = event.getActionMasked();
        CheckState triggered = this.triggered;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return true;
            }
            mainHandler.removeCallbacks(this.task);
            return triggered.value;
        }
        triggered.value = false;
        // A release after 400 ms removes the task before it ever runs.
        mainHandler.postDelayed(this.task, 1000L);
        return true;
    }
}
