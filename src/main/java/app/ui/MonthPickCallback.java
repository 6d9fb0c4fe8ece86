/*
 * Receives the picked attendance cycle, stores it on the activity and recalculates the date range.
 * It then either continues a setup flow or just refreshes the view.
 */
package app.ui;

import com.codex.mifengledger.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MonthPickCallback implements Function1 {
    public final MainActivity activity;
    public final boolean flag;

    public MonthPickCallback(MainActivity mainActivity, boolean flag) {
        this.activity = mainActivity;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object picked) {
        String cycle = (String) picked;
        MainActivity mainActivity = activity;
        mainActivity.attendanceCycle = cycle;
        mainActivity.recalcDateRange();
        boolean continueSetup = flag;
        MainActivity mainActivity2 = activity;
        // During setup, hourly wages move to selectedIndex 3 and salary entry (mode 11); all other
        // wages move to index 2 and the weekday choice (mode 12). Posting to the decor view runs
        // that step from the UI queue after this call returns.
        if (continueSetup) {
            if (mainActivity2.isHourlyWage()) {
                activity.selectedIndex = 3;
                activity.refreshView(2);
                activity.getWindow().getDecorView().post(new MainTask(activity, 11));
            } else {
                activity.selectedIndex = 2;
                activity.refreshView(2);
                activity.getWindow().getDecorView().post(new MainTask(activity, 12));
            }
        } else {
            int index = mainActivity2.selectedIndex;
            // Outside setup the index is raised to at least 1: for example, 0 becomes 1 and 2
            // stays 2.
            if (index < 1) {
                index = 1;
            }
            mainActivity2.selectedIndex = index;
            mainActivity2.refreshView(2);
        }
        return Unit.INSTANCE;
    }
}
