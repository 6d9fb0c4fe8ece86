/*
 * Deferred action with two uses, picked by kind. Kinds 0 and 1 move the list item at position day
 * up or down one place and then run the stored InputActionTask; any other kind handles a tap on a
 * calendar date. A date tap opens the detail panel for an empty day, or the record dialog for a
 * day with records or a note.
 */
package app.ui;

import com.codex.mifengledger.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DateSelectTask implements Function0 {
    public final int kind;
    public final com.codex.mifengledger.MainActivity activity;
    public final int day;
    /**
     * Holds a SalaryDate for the date path and an InputActionTask for kinds 0 and 1; invoke casts
     * it according to kind.
     */
    public final Object payload;

    public DateSelectTask(com.codex.mifengledger.MainActivity activity, SalaryDate payload, int day) {
        this.kind = 2;
        this.activity = activity;
        this.payload = payload;
        this.day = day;
    }

    public DateSelectTask(com.codex.mifengledger.MainActivity activity, int day, InputActionTask task, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.day = day;
        this.payload = task;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                activity.moveListItem(day, -1);
                ((InputActionTask) payload).invoke();
                return Unit.INSTANCE;
            case 1:
                activity.moveListItem(day, 1);
                ((InputActionTask) payload).invoke();
                return Unit.INSTANCE;
            default:
                SalaryDate date = (SalaryDate) payload;
                // Taps within 250 ms after countdownEndMillis are ignored: with an end of 1000 and
                // a tap at 1200 the difference is 200, so nothing happens.
                if (System.currentTimeMillis() - activity.countdownEndMillis < 250L) {
                    return Unit.INSTANCE;
                }
                activity.selectedYear2 = date.year;
                activity.selectedMonth2 = date.month;
                activity.selectedDay = day;
                activity.selectionMade = true;
                java.util.List records = activity.findRecordsByDate(
                    activity.selectedYear2, activity.selectedMonth2, date.day);
                // A day counts as empty when no records match and its shift note is blank. In that
                // case any pending position is cleared, and selectedDay is taken from date.day
                // rather than from the day field.
                if (records.isEmpty() && app.ledger.text.TextUtils2.isBlank(
                    activity.getShiftNote(date.year, date.month, date.day))) {
                    activity.selectedYear2 = date.year;
                    activity.selectedMonth2 = date.month;
                    activity.selectedDay = date.day;
                    activity.selectionMade = true;
                    activity.hasPendingPosition = false;
                    activity.pendingPoint = null;
                    activity.showDetailPanel(
                        (String) card.CollectionUtils.first(activity.getAttendanceTypes()));
                } else {
                    activity.showRecordDialog(date);
                }
                return Unit.INSTANCE;
        }
    }
}
