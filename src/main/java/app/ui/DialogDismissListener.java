/*
 * When the dialog is dismissed, the picked SalaryDate is applied for the named company unless the
 * shared saved flag is set. Tab index 2 is opened only when applying returns true.
 */
package app.ui;

import android.content.DialogInterface;

import com.codex.mifengledger.MainActivity;

import util.CheckState;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Shared with the dialog's other callbacks; if it is already true at dismissal, the date isn't
     * applied again here.
     */
    public final CheckState saved;
    public final MainActivity activity;
    public final SalaryDate date;
    public final String companyName;

    public DialogDismissListener(CheckState checkState, MainActivity mainActivity, SalaryDate salaryDate, String str) {
        this.saved = checkState;
        this.activity = mainActivity;
        this.date = salaryDate;
        this.companyName = str;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.saved.value) {
            return;
        }
        MainActivity mainActivity = this.activity;
        // Only a true result switches tabs, so a failed apply leaves the current tab showing.
        if (MainActivity.applySalaryDate(mainActivity, this.date, this.companyName)) {
            mainActivity.switchTab(2);
        }
    }
}
