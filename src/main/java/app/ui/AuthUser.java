/*
 * Immutable record of a signed-in user, holding account, password hash, display name, user id,
 * avatar URL and login method, with value equality over all six fields.
 */
package app.ui;

import util.Strings;

public final class AuthUser {
    public final String account;
    public final String passwordHash;
    public final String nickName;
    public final String userId;
    public final String avatarUrl;
    public final String loginMethod;

    /**
     * account, passwordHash, nickName and userId are checked as required; avatarUrl and
     * loginMethod are stored as given and may be null.
     */
    public AuthUser(String account, String passwordHash, String nickName, String userId, String avatarUrl, String loginMethod) {
        Strings.checkNotNullParameter(account, "account");
        Strings.checkNotNullParameter(passwordHash, "passwordHash");
        Strings.checkNotNullParameter(nickName, "nickName");
        Strings.checkNotNullParameter(userId, "userId");
        this.account = account;
        this.passwordHash = passwordHash;
        this.nickName = nickName;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.loginMethod = loginMethod;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthUser)) {
            return false;
        }
        AuthUser other = (AuthUser) o;
        if (!Strings.areEqual(account, other.account)) {
            return false;
        }
        if (!Strings.areEqual(passwordHash, other.passwordHash)) {
            return false;
        }
        if (!Strings.areEqual(nickName, other.nickName)) {
            return false;
        }
        if (!Strings.areEqual(userId, other.userId)) {
            return false;
        }
        if (!Strings.areEqual(avatarUrl, other.avatarUrl)) {
            return false;
        }
        if (!Strings.areEqual(loginMethod, other.loginMethod)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // account is hashed directly with no null guard, which relies on the constructor's check.
        // The remaining fields are folded in through Hashes.step with multiplier 31 in declaration
        // order, and loginMethod's hash, or 0 when null, is added last. Every field that equals
        // compares feeds the hash, so equal users get equal hashes.
        int hash = this.account.hashCode() * 31;
        int h1 = Hashes.step(passwordHash, hash, 31);
        int h2 = Hashes.step(nickName, h1, 31);
        int h3 = Hashes.step(userId, h2, 31);
        int h4 = Hashes.step(avatarUrl, h3, 31);
        return (loginMethod == null ? 0 : loginMethod.hashCode()) + h4;
    }

    @Override
    public final String toString() {
        return "AuthUser(account=" + account + ", passwordHash=" + passwordHash + ", nickName=" + nickName + ", userId=" + userId + ", avatarUrl="
                + avatarUrl + ", loginMethod=" + loginMethod + ")";
    }
}
