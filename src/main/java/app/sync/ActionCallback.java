package app.sync;

/** A node of a {@link SyncState}'s waiter list: the waiting thread and the next node. */
public final class ActionCallback {
    public volatile Thread thread;
    public volatile ActionCallback next;
}
