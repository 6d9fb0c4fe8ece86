/*
 * Pairs an account with a JSON state snapshot and a random request id. equals, hashCode and
 * toString are value-style and cover all three fields.
 */
package app.ui;

import java.util.UUID;

import org.json.JSONObject;
import util.Strings;

public final class PendingStateSync {
    public final String account;
    public final JSONObject state;
    public final String requestId;

    public PendingStateSync(String account, JSONObject state) {
        // Each instance draws its own UUID. Two instances built from the same account and state
        // still differ in requestId and compare unequal.
        final String requestId = UUID.randomUUID().toString();
        Strings.checkNotNullValue(requestId, "toString(...)");
        Strings.checkNotNullParam(account, "account");
        this.account = account;
        this.state = state;
        this.requestId = requestId;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PendingStateSync)) return false;
        PendingStateSync sync = (PendingStateSync) other;
        if (!Strings.equal(this.account, sync.account)) return false;
        if (!Strings.equal(this.state, sync.state)) return false;
        if (!Strings.equal(this.requestId, sync.requestId)) return false;
        return true;
    }

    public final int hashCode() {
        // The hash combines account, state and requestId with multiplier 31 in that order:
        // ((account * 31) + state) * 31 + requestId.
        final int result = account.hashCode() * 31;
        return (result + state.hashCode()) * 31 + requestId.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PendingStateSync(account=");
        sb.append(this.account);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", requestId=");
        return sb.append(this.requestId).append(")").toString();
    }
}
