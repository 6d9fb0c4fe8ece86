/*
 * Runs one of several login-related jobs for MainActivity. The job is chosen by the action code
 * given at construction and applied to a single string argument. Code 0 and the default check
 * whether a pending WeChat attempt whose state equals the argument is still open on the login
 * page; if so, they clear it and show a hint. Code 1 trades a WeChat code for account data, stores
 * the user and hands the outcome to the UI thread. Code 2 posts a logout, and code 3 removes an
 * account.
 */
package app.ui;

import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import org.json.JSONObject;

import app.ledger.text.TextUtils2;
import util.Strings;

public final class AuthRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    /**
     * Meaning depends on action: the attempt state for 0 and the default, the WeChat auth code for
     * 1, the value passed as the third argument of the logout request for 2, and the account to
     * remove for 3.
     */
    public final String arg;

    public AuthRunnable(MainActivity activity, String arg, int action) {
        this.action = action;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity activity = this.activity;
        String arg = this.arg;
        switch (action) {
            case 0:
                {
                    // The WeChat app was not brought up for the pending login attempt
                    Attempt attempt = (Attempt) activity.wechatAttempt.value;
                    // The conditions short-circuit left to right, so clearPendingEntry and its
                    // side effects run only after the attempt matches arg, no launch pause was
                    // observed and the login page is showing. The toast appears only when
                    // clearPendingEntry also returns true.
                    if (attempt != null && attempt.state.equals(arg) && !attempt.launchPauseObserved
                            && Strings.areEqual(activity.currentPage, "authLogin")
                            && MainActivity.clearPendingEntry(activity, arg, 2)) {
                        Toast.makeText(activity,
                                "微信未成功唤起，请再试一次", Toast.LENGTH_SHORT)
                                .show();
                    }
                    return;
                }
            case 1:
                {
                    // Exchange the WeChat auth code for an account and sign in
                    MainActivity activity1 = this.activity;
                    try {
                        JSONObject object = new JSONObject().put("code", arg).put("deviceId", activity1.getOrCreateDeviceId());
                        Strings.checkNotNullExpressionValue(object, "put(...)");
                        OnlineAuthResult authResult = MainActivity.parseLoginResponse(activity1.requestPost("/login-wechat", object, null).json);
                        String token = authResult.token;
                        String rawAccount = authResult.account;
                        // A blank account from the server is replaced by "wechat:" followed by the
                        // current time in milliseconds, so the stored account is never blank.
                        String account = TextUtils2.isBlank(rawAccount) ? "wechat:" + System.currentTimeMillis() : rawAccount;
                        String rawUserId = authResult.userId;
                        String userId = TextUtils2.isBlank(rawUserId) ? activity1.generateUniqueId() : rawUserId;
                        // The stored hash is derived from the resolved account and the token after
                        // limitLength(24, ...), not from anything the user typed.
                        String passwordHash = MainActivity.buildPasswordHash(account, TextUtils2.limitLength(24, token));
                        String rawNick = authResult.nickName;
                        String nickName = TextUtils2.isBlank(rawNick) ? "微信用户" : rawNick;
                        String avatarUrl = authResult.avatarUrl;
                        String accountName;
                        AuthUser user = new AuthUser(accountName = account, passwordHash, nickName, userId, avatarUrl, "wechat");
                        // The user is stored and preferences are pulled with the token before the
                        // success runnable is posted. An exception anywhere from building the
                        // request body through pullPreferences skips the remaining steps and posts
                        // AuthErrorToastRunnable instead.
                        activity1.storeAuthUser(user);
                        activity1.pullPreferences(accountName, token);
                        activity1.runOnUiThread(new LoginSuccessRunnable(activity1, user, authResult, accountName, 1));
                    } catch (Exception e) {
                        activity1.runOnUiThread(new AuthErrorToastRunnable(activity1, e, 2));
                    }
                    return;
                }
            case 2:
                {
                    // Best-effort server logout; failures are ignored
                    try {
                        // The empty JSON body is sent with arg as the third argument of
                        // requestPost, and the parsed response is never read.
                        JSONObject response = activity.requestPost("/session/logout", new JSONObject(), arg).json;
                    } catch (Throwable e) {}
                    return;
                }
            case 3:
                {
                    // Removes the account and shows the toast directly on the calling thread,
                    // unlike action 1, which posts its result through runOnUiThread.
                    activity.removeAccount(arg);
                    Toast.makeText(activity, "账号已注销", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                {
                    // No WeChat authorization result arrived for the pending login attempt
                    Attempt attempt = (Attempt) activity.wechatAttempt.value;
                    // This is the same check as action 0 without the launch-pause condition, so it
                    // also clears an attempt for which the WeChat app was brought up.
                    if (attempt != null && attempt.state.equals(arg) && Strings.areEqual(activity.currentPage, "authLogin")
                            && MainActivity.clearPendingEntry(activity, arg, 2)) {
                        Toast.makeText(activity,
                                "未收到微信授权结果，请重新登录",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
        }
    }
}
