/*
 * Positive-button handler for two confirmation dialogs. Kind 0 logs out locally. It clears the
 * pending entry and, when a token exists and the startup agreement is accepted, queues
 * AuthRunnable kind 2 in the background. It then clears that user's data, removes activeAccount
 * from the auth prefs, resets the session fields and shows the login screen. Any other kind starts
 * cancellation on a new thread through AccountRequestTask when user id, token and accountId are
 * all non-blank. Otherwise it removes the account locally.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import app.ledger.text.TextUtils2;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public LogoutConfirmListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    MainActivity.clearPendingEntry(activity, null, 3);
                    if (!TextUtils2.isBlank(activity.activeUserId)) {
                        String token = activity.amountInput;
                        if (!TextUtils2.isBlank(token) && activity.isStartupAgreementAccepted()) {
                            // The token is read before the reset below blanks it, and
                            // backgroundExecutor runs the request without this handler waiting for
                            // it before local data is cleared.
                            activity.backgroundExecutor.execute(new AuthRunnable(activity, token, 2));
                        }
                        // Cleared with the old activeUserId, which has to happen before the reset
                        // below sets it to empty.
                        activity.clearAccountData(activity.activeUserId);
                    }
                    activity.getAuthPrefs().edit().remove("activeAccount").apply();
                    activity.hasData = false;
                    activity.activeUserId = "";
                    activity.amountInput = "";
                    activity.cachedJson = "";
                    activity.cachedNote = "\u672a\u767b\u5f55";
                    activity.currentMonth = "";
                    activity.avatarUrl = "";
                    // These resets return the session to a logged-out state, with sms as the
                    // default channel.
                    activity.defaultChannel = "sms";
                    activity.companies.clear();
                    activity.records.clear();
                    activity.showLoginScreen();
                    return;
                }
            default:
                {
                    String userId = activity.activeUserId;
                    String token = activity.amountInput;
                    if (!TextUtils2.isBlank(userId) && !TextUtils2.isBlank(token) && !TextUtils2.isBlank(activity.accountId)) {
                        Toast.makeText(activity, "\u6b63\u5728\u6ce8\u9500...", Toast.LENGTH_SHORT).show();
                        // A plain Thread is enough because AccountRequestTask posts its own result
                        // back to the UI thread.
                        new Thread(new AccountRequestTask(activity, userId, token, 1)).start();
                    } else {
                        // If any of the three values is blank, no request is sent and
                        // removeAccount runs right away on this thread.
                        activity.removeAccount(userId);
                    }
                    return;
                }
        }
    }
}
