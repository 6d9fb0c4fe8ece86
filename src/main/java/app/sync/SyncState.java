package app.sync;

/**
 * The state of a pending result: its value, its completion signal and the head of its waiter
 * list. The fields are volatile because FieldUpdaterAtomicHelper swaps them through field
 * updaters.
 */
public final class SyncState {
    public volatile Object value;
    public volatile SyncSignal state;
    public volatile ActionCallback head;
}
