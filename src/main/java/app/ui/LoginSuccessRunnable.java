/*
 * Finishes a successful login. It hands the user and the token pair from the auth result to
 * finishLogin, then shows a success toast. Kind 0 and every other kind run the same steps.
 */
package app.ui;

import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

public final class LoginSuccessRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final AuthUser session;
    public final OnlineAuthResult payload;

    public LoginSuccessRunnable(MainActivity activity, AuthUser session, OnlineAuthResult payload, String name, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.session = session;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        OnlineAuthResult payload = this.payload;
        AuthUser session = this.session;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Both tokens are read from payload, so payload must be non-null. The toast
                // appears only after finishLogin returns without throwing.
                String token = payload.token;
                String refreshToken = payload.refreshToken;
                activity.finishLogin(session, token, refreshToken);
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                return;
            default:
                token = payload.token;
                refreshToken = payload.refreshToken;
                activity.finishLogin(session, token, refreshToken);
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        }
    }
}
