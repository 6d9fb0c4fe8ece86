/*
 * Reports an authentication failure as a toast. The toast shows the exception's message, or a
 * fallback text chosen by kind when that message is null.
 */
package app.ui;

import android.widget.Toast;

import com.codex.mifengledger.MainActivity;
import util.Strings;

public final class AuthErrorToastRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Exception error;

    public AuthErrorToastRunnable(MainActivity activity, Exception error, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Exception error = this.error;
        MainActivity activity = this.activity;
        // Kinds 0 and 1 differ only in their fallback text. Any other kind uses a third fallback
        // and may also navigate away.
        switch (kind) {
            case 0:
                String message;
                message = error.getMessage();
                if (message == null) {
                    message = "验证码登录失败";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                message = error.getMessage();
                if (message == null) {
                    message = "注销失败，请稍后重试";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            default:
                String message1 = error.getMessage();
                if (message1 == null) {
                    message1 = "微信登录失败，请稍后重试";
                }
                Toast.makeText(activity, message1, Toast.LENGTH_SHORT).show();
                // For kinds other than 0 and 1, after the toast, the login screen is shown unless
                // currentPage already equals "authLogin". This avoids reopening the page the user
                // is on.
                if (!Strings.equal(activity.currentPage, "authLogin")) {
                    activity.showLoginScreen();
                }
        }
    }
}
