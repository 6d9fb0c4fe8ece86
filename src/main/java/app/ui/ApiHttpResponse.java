/*
 * Immutable value holder for an HTTP reply: the parsed JSON body, the status code, and an optional
 * state revision, state hash and retry delay. equals, hashCode and toString all cover the five
 * fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class ApiHttpResponse {
    public final JSONObject json;
    public final int status;
    /**
     * May be null. equals and hashCode treat null as a value of its own, and hashCode hashes it as
     * 0.
     */
    public final Long stateRevision;
    public final String stateHash;
    public final Long retryAfterSeconds;

    public ApiHttpResponse(JSONObject json, int status, Long stateRevision, String stateHash, Long retryAfterSeconds) {
        this.json = json;
        this.status = status;
        this.stateRevision = stateRevision;
        this.stateHash = stateHash;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiHttpResponse)) {
            return false;
        }
        ApiHttpResponse apiHttpResponse = (ApiHttpResponse) other;
        // Intrinsics.areEqual is a null-safe equals, so two null fields count as equal.
        if (!Intrinsics.areEqual(json, apiHttpResponse.json)) {
            return false;
        }
        if (status != apiHttpResponse.status) {
            return false;
        }
        if (!Intrinsics.areEqual(stateRevision, apiHttpResponse.stateRevision)) {
            return false;
        }
        if (!Intrinsics.areEqual(stateHash, apiHttpResponse.stateHash)) {
            return false;
        }
        if (!Intrinsics.areEqual(retryAfterSeconds, apiHttpResponse.retryAfterSeconds)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the usual 31 multiplier. json is dereferenced
        // directly, so this requires a non-null body.
        int result = ((json.hashCode() * 31) + status) * 31;
        Long value = stateRevision;
        // Hashes.step combines stateHash into the running value; retryAfterSeconds is added last.
        result = Hashes.step(stateHash, (result + (value == null ? 0 : value.hashCode())) * 31, 31);
        value = retryAfterSeconds;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ApiHttpResponse(json=" + json + ", status=" + status + ", stateRevision=" + stateRevision + ", stateHash=" + stateHash + ", retryAfterSeconds=" + retryAfterSeconds + ')';
    }
}
