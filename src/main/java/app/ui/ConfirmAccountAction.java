/*
 * Runs one of three UI callbacks chosen by kind, and casts its three Object arguments to types
 * that depend on kind. Kind 0 expects a Dialog, the MainActivity and a SalaryDate. It closes the
 * dialog, stores the date as the selection and opens the entry editor in edit mode for a company.
 * Kind 1 expects a list of EditText, a LinearLayout and a Function0, and closes an input panel.
 * Any other kind handles one keypad key for an amount held in a TextHolder and redraws its
 * TextView. Every call returns Unit.INSTANCE.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ledger.text.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lists.ListUtils;
import util.Strings;
import util.TextHolder;

public final class ConfirmAccountAction implements Function0 {
    public final int kind;
    /**
     * The meaning of first, second and third depends on kind; arguments that do not match kind
     * throw ClassCastException in invoke.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ConfirmAccountAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    Dialog dialog = (Dialog) first;
                    MainActivity activity = (MainActivity) second;
                    SalaryDate date = (SalaryDate) third;
                    dialog.dismiss();
                    // The selection and dateSelected are set on the activity before
                    // openEntryEditor runs.
                    activity.selectedYear = date.year;
                    activity.selectedMonth = date.month;
                    activity.selectedDay = date.day;
                    activity.dateSelected = true;
                    // Pick the first company that already has a record on the chosen date.
                    Iterator iterator = activity.getCompanyNames().iterator();
                    Object found;
                    // Labeled loop: for each company name it scans records for one with the same
                    // year, month and day and a type equal to the name; continue search moves on
                    // to the next name when the records run out, and break leaves found on the
                    // match.
                    search: while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = iterator.next();
                        String name = (String) found;
                        ArrayList list = activity.records;
                        // An empty record list skips the name at once.
                        if (list != null && list.isEmpty()) {
                            continue;
                        }
                        int size = list.size();
                        int index = 0;
                        DayRecord record;
                        do {
                            if (index >= size) {
                                continue search;
                            }
                            Object item = list.get(index);
                            index++;
                            record = (DayRecord) item;
                        } while (record.year != date.year || record.month != date.month || record.day != date.day
                                || !record.type.equals(name));
                        break;
                    }
                    String match = (String) found;
                    // With no match it falls back to the first company name; for names [A, B] with
                    // a record only for B on that date it picks B, and with no records it picks A.
                    String company = match == null ? (String) ListUtils.first(activity.getCompanyNames()) : match;
                    activity.editMode = true;
                    // editDate gets a new SalaryDate instead of sharing the instance that was
                    // passed in.
                    activity.editDate = new SalaryDate(date.year, date.month, date.day);
                    activity.openEntryEditor(company);
                    break;
                }
            case 1:
                {
                    Iterable fields = (List) first;
                    View panel = (LinearLayout) second;
                    Function0 onClosed = (Function0) third;
                    // Every field loses focus before the panel is hidden, and onClosed runs only
                    // after the panel is gone. It is GONE, so the panel also gives up its
                    // space.
                    for (EditText text : (Iterable<EditText>) fields) {
                        text.clearFocus();
                    }
                    panel.setVisibility(View.GONE);
                    onClosed.invoke();
                    break;
                }
            default:
                {
                    String key = (String) first;
                    TextHolder holder = (TextHolder) second;
                    TextView view = (TextView) third;
                    // A key equal to this fixed string removes the last character through
                    // dropLastChar instead of appending.
                    if (Strings.areEqual(key, "\u5220\u9664")) {
                        holder.value = TextUtils2.dropLastChar((String) holder.value);
                        MainActivity.updateKeyboardDisplay(view, holder);
                    } else {
                        // A decimal point is appended as is when canAppend allows it and never
                        // replaces a lone 0, so 0 then . gives 0.
                        if (Strings.areEqual(key, ".")) {
                            if (MainActivity.canAppend(holder, key)) {
                                holder.value = holder.value + key;
                            }
                        } else if (MainActivity.canAppend(holder, key)) {
                            // Other keys replace a lone 0 instead of appending, so 0 then 5 gives
                            // 5 rather than 05, while 1 then 5 gives 15; canAppend decides whether
                            // any key is accepted at all.
                            holder.value = !Strings.areEqual(holder.value, "0") ? holder.value + key : key;
                        }
                        MainActivity.updateKeyboardDisplay(view, holder);
                    }
                    return Unit.INSTANCE;
                }
        }
        return Unit.INSTANCE;
    }
}
