/*
 * Touch handler that turns a horizontal swipe into a switch to the neighbouring company in the
 * activity's list.
 */
package app.ui;

import util.Strings;

public final class TitleSwipeTouchListener implements android.view.View.OnTouchListener {
    public final util.FloatHolder touchState;
    public final com.codex.mifengledger.MainActivity activity;

    public TitleSwipeTouchListener(util.FloatHolder touchState, com.codex.mifengledger.MainActivity activity) {
        this.touchState = touchState;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(android.view.View it, android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            // Returning true on the down event keeps the gesture's later events, including the up,
            // coming to this listener.
            this.touchState.value = event.getRawX();
            return true;
        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            float delta = event.getRawX() - this.touchState.value;
            // Moves of 70dp or less are not swipes and fall through to return false.
            if (Math.abs(delta) > this.activity.dp(70)) {
                java.util.ArrayList companies = this.activity.companies;
                int foundIndex = -1;
                for (int index = 0; index < companies.size(); index++) {
                    if (Strings.equal(((CompanyProfile) companies.get(index)).id, this.activity.activeCompanyId)) {
                        foundIndex = index;
                        break;
                    }
                }
                // If the active company id is not in the list, the first company counts as
                // current.
                int currentIndex = foundIndex >= 0 ? foundIndex : 0;
                // A leftward swipe (negative delta) selects the next company and a rightward one
                // the previous. From index 0 a rightward swipe gives -1 and nothing changes, but
                // the event is still consumed.
                int targetIndex = delta < 0.0f ? currentIndex + 1 : currentIndex - 1;
                if (targetIndex >= 0 && targetIndex < companies.size()) {
                    this.activity.selectCompany(targetIndex);
                }
                return true;
            }
        }
        return false;
    }
}
