package selection;

/** A failed result: wraps the exception that was caught. */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
