/*
 * Immutable value carrying sign-in data: two tokens, profile strings and a new-user flag. equals,
 * hashCode and toString each cover all seven fields, so two results are equal only when every
 * field matches.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineAuthResult {
    public final String token;
    public final String refreshToken;
    public final String nickName;
    public final String account;
    public final String userId;
    public final String avatarUrl;
    public final boolean isNewUser;

    public OnlineAuthResult(String token, String refreshToken, String nickName, String account, String userId, String avatarUrl, boolean isNewUser) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.nickName = nickName;
        this.account = account;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.isNewUser = isNewUser;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineAuthResult)) {
            return false;
        }
        OnlineAuthResult onlineAuthResult = (OnlineAuthResult) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null string
        // fields compare without throwing.
        if (!Intrinsics.areEqual(this.token, onlineAuthResult.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshToken, onlineAuthResult.refreshToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nickName, onlineAuthResult.nickName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.account, onlineAuthResult.account)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, onlineAuthResult.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, onlineAuthResult.avatarUrl)) {
            return false;
        }
        return this.isNewUser == onlineAuthResult.isNewUser;
    }

    public int hashCode() {
        // Starts from token.hashCode() times 31, so a null token throws NullPointerException here,
        // then folds refreshToken through avatarUrl in through Hashes.step with multiplier 31; the
        // flag adds 1231 for true or 1237 for false, as Boolean.hashCode does.
        return Hashes.step(this.avatarUrl, Hashes.step(this.userId, Hashes.step(this.account, Hashes.step(this.nickName, Hashes.step(this.refreshToken, this.token.hashCode() * 31, 31), 31), 31), 31), 31) + (this.isNewUser ? 1231 : 1237);
    }

    public String toString() {
        // Fields print in declaration order, and string concatenation renders null fields as
        // "null".
        return "OnlineAuthResult(token=" + this.token + ", refreshToken=" + this.refreshToken + ", nickName=" + this.nickName + ", account=" + this.account + ", userId=" + this.userId + ", avatarUrl=" + this.avatarUrl + ", isNewUser=" + this.isNewUser + ")";
    }
}
