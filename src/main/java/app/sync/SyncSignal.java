package app.sync;

/** The completion signal of a {@link SyncState}; DONE marks it finished. */
public final class SyncSignal {
    public static final SyncSignal DONE = new SyncSignal();
}
