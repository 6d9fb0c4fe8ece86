/*
 * Runs one of two blocking network jobs, chosen by kind, and posts each outcome back with
 * runOnUiThread. Kind 0 logs in by SMS. It posts the mobile number (first), the code (second) and
 * the device id to /login-sms, then fills blank fields of the parsed response with local
 * fallbacks. It then saves the AuthUser, pulls preferences and hands the user to
 * LoginSuccessRunnable. Any other kind cancels the account, with first as the user id and second
 * as the token. It may upload local state before posting /account/cancel. Failures go to
 * AuthErrorToastRunnable, with 0 for login and 1 for cancellation.
 */
package app.ui;

import com.codex.mifengledger.MainActivity;

import java.util.UUID;

import org.json.JSONObject;

import app.ledger.text.TextUtils2;

public final class AccountRequestTask implements Runnable {
    /**
     * Selects the job in run: 0 for SMS login, any other value for account cancellation.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Mobile number for login; user id for cancellation.
     */
    public final String first;
    /**
     * SMS code for login; the token argument of requestPost for cancellation.
     */
    public final String second;

    public AccountRequestTask(MainActivity mainActivity, String first, String second, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String second = this.second;
        String first = this.first;
        switch (kind) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    try {
                        JSONObject request = new JSONObject().put("mobile", first).put("code", second)
                                .put("deviceId", activity.getOrCreateDeviceId());
                        OnlineAuthResult loginResponse = MainActivity.parseLoginResponse(
                                activity.requestPost("/login-sms", request, null).json);
                        String token = loginResponse.token;
                        String responseAccount = loginResponse.account;
                        // A blank account falls back to the number with a prefix, so mobile 12345
                        // gives account phone:12345.
                        String account = TextUtils2.isBlank(responseAccount) ? "phone:".concat(first) : responseAccount;
                        String responseUserId = loginResponse.userId;
                        String userId = TextUtils2.isBlank(responseUserId) ? activity.generateUniqueId() : responseUserId;
                        // The key is built from the account and the token passed through
                        // limitLength(24, ...), not from the full token.
                        String accountKey = MainActivity.buildAccountKey(account, TextUtils2.limitLength(24, token));
                        String responseNickName = loginResponse.nickName;
                        String nickName = TextUtils2.isBlank(responseNickName) ? activity.formatUserName(userId) : responseNickName;
                        String avatarUrl = loginResponse.avatarUrl;
                        AuthUser user = new AuthUser(account, accountKey, nickName, userId, avatarUrl, "sms");
                        activity.saveAuthUser(user);
                        // Saving and pulling preferences both happen on this worker thread; only
                        // the final success step is posted to the UI.
                        activity.pullPreferences(account, token);
                        activity.runOnUiThread(new LoginSuccessRunnable(activity, user, loginResponse, account, 0));
                    } catch (Exception e) {
                        activity.runOnUiThread(new AuthErrorToastRunnable(activity, e, 0));
                    }
                    return;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    try {
                        // Upload the local state before the account is cancelled.
                        if (!TextUtils2.isBlank(first) && !TextUtils2.isBlank(activity.amountInput)) {
                            // Runs only when both the user id and activity.amountInput are
                            // non-blank; a fresh random UUID serves as the request id of this
                            // upload.
                            JSONObject state = activity.exportPreferencesWithUid(first);
                            String requestId = UUID.randomUUID().toString();
                            activity.uploadState(first, state, requestId);
                        }
                        // An empty JSON body is posted with second as the token argument.
                        JSONObject response = activity.requestPost("/account/cancel", new JSONObject(), second).json;
                        // A missing code reads as -1, so only an explicit code 0 counts as
                        // success; otherwise the server msg, or a fixed fallback text, becomes the
                        // exception message handed to the error runnable.
                        if (response.optInt("code", -1) != 0) {
                            throw new IllegalStateException(response.optString("msg", "\u6ce8\u9500\u5931\u8d25"));
                        }
                        // AuthRunnable kind 3 is posted with the user id only after the server has
                        // confirmed.
                        activity.runOnUiThread(new AuthRunnable(activity, first, 3));
                    } catch (Exception e) {
                        activity.runOnUiThread(new AuthErrorToastRunnable(activity, e, 1));
                    }
                    return;
                }
        }
    }
}
