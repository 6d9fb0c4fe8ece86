/*
 * One click listener class for several unrelated buttons, with kind choosing both the action and
 * the meaning of first and second. Kind 0 opens a salary profile for editing, kind 1 shows a tab,
 * kind 2 clears an amount, and kind 3 runs an action and then a render body. Any other kind,
 * including the 4 set by the two-argument constructor, checks a feedback agreement.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public final class MultiActionListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Stores the activity in first and the state in second, the order the default case reads them.
     */
    public MultiActionListener(util.CheckState checkState,
                               com.codex.mifengledger.MainActivity activity) {
        this.kind = 4;
        this.second = checkState;
        this.first = activity;
    }

    public MultiActionListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(android.view.View it) {
        switch (kind) {
            case 0: {
                com.codex.mifengledger.MainActivity activity = (com.codex.mifengledger.MainActivity) first;
                SalaryProfile profile = (SalaryProfile) second;
                activity.selectRecord(profile);
                String companyId = activity.lastQueryText = profile.companyId;
                activity.loaded = false;
                activity.hasHireDate = true;
                SalaryProfile bestRecord = activity.findBestWorkItem();
                // deleteRequested holds when the profile's company is not the best work item's
                // company (a missing best item counts as null), or when a record id exists for the
                // profile.
                activity.deleteRequested = !util.Strings.equal(companyId, bestRecord != null ? bestRecord.companyId : null)
                    || activity.findRecordId(profile) != null;
                Integer recordId = activity.findRecordId(profile);
                boolean deleteRequested = activity.deleteRequested;
                // calendarReady is true only when neither of those conditions holds.
                activity.calendarReady = !deleteRequested && recordId == null;
                Integer storedDay = null;
                // storedDay is the record id when one exists. Otherwise, only under
                // deleteRequested, it is the date key of the date found for the profile, falling
                // back to its end date, so an end of 2024-06-30 gives dateKey(2024, 6, 30). In
                // every other case it stays null.
                if (recordId == null) {
                    if (deleteRequested) {
                        Integer existingId = activity.findRecordId(profile);
                        SalaryDate selected;
                        if (existingId != null) {
                            selected = com.codex.mifengledger.MainActivity.dateFromIndex(existingId.intValue());
                        } else {
                            selected = new SalaryDate(profile.endYear, profile.endMonth, profile.endDay);
                        }
                        storedDay = com.codex.mifengledger.MainActivity.dateKey(selected.year, selected.month, selected.day);
                    }
                } else {
                    storedDay = recordId;
                }
                activity.lastStoredDay = storedDay;
                // Page selection is changed only after all the fields above are set.
                activity.selectedIndex = 3;
                activity.setPageMode(2);
                return;
            }
            case 1: {
                com.codex.mifengledger.MainActivity activity = (com.codex.mifengledger.MainActivity) first;
                PageTab tab = (PageTab) second;
                activity.showScreen(tab);
                return;
            }
            case 2: {
                util.TextHolder amountHolder = (util.TextHolder) first;
                android.widget.TextView amountView = (android.widget.TextView) second;
                // The holder is emptied first, then setTextOrZero refreshes the view from it.
                amountHolder.value = "";
                com.codex.mifengledger.MainActivity.setTextOrZero(amountView, amountHolder);
                return;
            }
            case 3: {
                Function0 action = (Function0) first;
                util.TextHolder renderHolder = (util.TextHolder) second;
                action.invoke();
                // renderHolder.value is read at click time, so it can be filled after this
                // listener is made; a null value is passed to Strings.fail before the call.
                if (renderHolder.value == null) {
                    util.Strings.fail("renderBody");
                }
                ((Function0) renderHolder.value).invoke();
                return;
            }
            default: {
                util.CheckState agreement = (util.CheckState) second;
                com.codex.mifengledger.MainActivity activity = (com.codex.mifengledger.MainActivity) first;
                // Without agreement only a warning toast is shown; with it, a toast is shown and
                // nothing else is sent.
                if (!agreement.value) {
                    android.widget.Toast.makeText(activity, "请先阅读并同意协议", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                android.widget.Toast.makeText(activity, "反馈表单已保留，后端接入后可提交", android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }
}
