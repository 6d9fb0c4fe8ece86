/*
 * Handles the action button of a staged wage-settings flow. Each call first reads the five inputs
 * into the activity's wage and rate fields. selectedIndex tracks the stage: below 3 it advances
 * one step, gives feedback, and posts a MainTask whose kind matches the new stage. At 3 or above
 * it finalizes. It saves the salary settings, shows a toast, and then either rebuilds the whole
 * content view or animates the home amount change and opens the Record page.
 */
package app.ui;

import android.widget.EditText;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class WorkSettingsSaver implements Function0 {
    public final MainActivity activity;
    public final EditText recStart;
    public final EditText restEnd;
    public final EditText restStart;
    public final EditText weekStart;
    public final EditText weekend;

    /**
     * The inputs are stored in order into recStart, weekStart, restStart, weekend and restEnd. The
     * field names are not those order words.
     */
    public WorkSettingsSaver(MainActivity context, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5) {
        this.activity = context;
        this.recStart = editText;
        this.weekStart = editText2;
        this.restStart = editText3;
        this.weekend = editText4;
        this.restEnd = editText5;
    }

    @Override
    public final Object invoke() {
        final MainActivity mainActivity = this.activity;
        // The amount is read before any field changes, so the final step can animate from the old
        // value to the new one.
        final double previousAmount = mainActivity.currentAmount();
        double divider = 0.0d;
        mainActivity.defaultMonthlyWage = MainActivity.readAmount(this.recStart);
        MainActivity mainActivity2 = this.activity;
        mainActivity2.totalAmount = MainActivity.readAmount(this.weekStart);
        double threshold = MainActivity.readAmount(this.restStart);
        // A zero or negative entry falls back to the default rate: 1.5 here and 2.0 for the next
        // field.
        mainActivity2.amountValue = threshold > 0.0d ? threshold : 1.5d;
        double salary = MainActivity.readAmount(this.weekend);
        mainActivity2.weekendRate = salary > 0.0d ? salary : 2.0d;
        double less = MainActivity.readAmount(this.restEnd);
        // Negative or zero input leaves divider at 0, which then selects the default 3.0. For
        // example, -1 gives 3.0, while 2.5 gives 2.5.
        if (less > divider) {
            divider = less;
        }
        mainActivity2.holidayRate = divider != 0.0d ? divider : 3.0d;
        final int n = mainActivity.selectedIndex;
        if (n >= 3) {
            mainActivity.customEnabled = true;
            mainActivity.normalizeDates();
            // The flag is captured before it is cleared two lines below, because it decides which
            // way the screen is rebuilt after saving.
            final boolean hasHireDate = mainActivity.hasHireDate;
            mainActivity.saveSalarySettings();
            mainActivity.hasHireDate = false;
            mainActivity.updateSelectedIndex();
            Toast.makeText(mainActivity, "工资设置已保存", Toast.LENGTH_SHORT).show();
            if (hasHireDate) {
                mainActivity.buildContentView();
            } else {
                mainActivity.setAdjustment(previousAmount, mainActivity.currentAmount());
                mainActivity.showScreen(PageTab.Record);
            }
        } else if (n <= 0) {
            mainActivity.selectedIndex = 1;
            mainActivity.performFeedback(2);
            // Each step's follow-up is posted to the decor view, so it runs after the current
            // click has been handled. Stages 1, 2 and 3 post kinds 4, 5 and 6.
            mainActivity.getWindow().getDecorView().post(new MainTask(mainActivity, 4));
        } else if (n == 1) {
            mainActivity.selectedIndex = 2;
            mainActivity.performFeedback(2);
            mainActivity.getWindow().getDecorView().post(new MainTask(mainActivity, 5));
        } else {
            mainActivity.selectedIndex = 3;
            mainActivity.performFeedback(2);
            mainActivity.getWindow().getDecorView().post(new MainTask(mainActivity, 6));
        }
        return Unit.INSTANCE;
    }
}
