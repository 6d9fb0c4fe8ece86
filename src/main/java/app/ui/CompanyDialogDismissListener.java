/*
 * When the dialog closes with the agreement still unchecked and WeChat enabled, raises the
 * activity's selectedIndex to at least 2 and refreshes page 2; otherwise dismissal does nothing.
 */
package app.ui;

import android.content.DialogInterface;

import com.codex.mifengledger.MainActivity;

import util.CheckState;

public final class CompanyDialogDismissListener implements DialogInterface.OnDismissListener {
    public final CheckState agreedNow;
    public final boolean wxEnabled;
    public final MainActivity activity;

    public CompanyDialogDismissListener(CheckState agreedNow, boolean wxEnabled, MainActivity activity) {
        this.agreedNow = agreedNow;
        this.wxEnabled = wxEnabled;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (!agreedNow.value && wxEnabled) {
            MainActivity activity = this.activity;
            int index = activity.selectedIndex;
            // Example: index 0 or 1 becomes 2, while 3 stays 3.
            activity.selectedIndex = index < 2 ? 2 : index;
            activity.refreshPage(2);
        }
    }
}
