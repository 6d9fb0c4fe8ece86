package app.sync;

/**
 * The atomic operations of a {@link SyncState}, implemented by the field-updater and the
 * synchronized helper.
 */
public abstract class AtomicHelper {
    public AtomicHelper() {
    }

    /** Swaps the state's head from expected to update; true when it did. */
    public abstract boolean compareAndSetNext(SyncState syncState, ActionCallback expected, ActionCallback update);

    /** Moves the state's signal from expected to {@link SyncSignal#DONE}; true when it did. */
    public abstract boolean compareAndSetState(SyncState syncState, SyncSignal expected);

    /** Swaps the state's value from expected to update; true when it did. */
    public abstract boolean compareAndSetValue(SyncState syncState, Object expected, Object update);

    public abstract void setNext(ActionCallback callback, ActionCallback next);

    public abstract void setThread(ActionCallback callback, Thread thread);
}
