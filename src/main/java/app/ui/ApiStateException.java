/*
 * Unchecked failure that carries a status code and an optional retry delay in seconds, which
 * MainTask reads on 409 and 429.
 */
package app.ui;

public final class ApiStateException extends IllegalStateException {
    public final int status;
    public final Long retryAfter;

    public ApiStateException(String message, int status, Long retryAfter) {
        super(message);
        this.status = status;
        this.retryAfter = retryAfter;
    }
}
