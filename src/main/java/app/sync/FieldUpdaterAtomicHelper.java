/*
 * Implements the AtomicHelper swaps by handing each one to one of five reflection-based field
 * updaters supplied by the caller. The three compare-and-set methods loop on one updater against a
 * SyncState, while setNext and setThread use lazySet on an ActionCallback, an ordered write that
 * does not wait for other threads to see it.
 */
package app.sync;


import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Atomic helper that performs its swaps through field updaters.
public final class FieldUpdaterAtomicHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater itemUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Each updater must be built for the object it is later applied to: the item, state and value
     * updaters receive a SyncState, and the next and thread updaters an ActionCallback; a
     * mismatched object makes the updater throw ClassCastException when called.
     */
    public FieldUpdaterAtomicHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater itemUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        super();
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.itemUpdater = itemUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override // AtomicHelper
    public boolean compareAndSetNext(SyncState syncState, ActionCallback expected, ActionCallback update) {
        boolean swapped;
        do {
            // The loop retries only while the field still holds expected, so false means another
            // value was seen there; this swap goes through itemUpdater.
            swapped = this.itemUpdater.compareAndSet(syncState, expected, update);
            if (swapped) {
                break;
            }
        } while (this.itemUpdater.get(syncState) == expected);
        return swapped;
    }

    @Override // AtomicHelper
    public boolean compareAndSetState(SyncState syncState, SyncSignal syncSignal) {
        boolean swapped;
        do {
            // The new value is fixed at SyncSignal.DONE, so a second call with the same non-DONE
            // signal finds DONE and returns false.
            swapped = this.stateUpdater.compareAndSet(syncState, syncSignal, SyncSignal.DONE);
            if (swapped) {
                break;
            }
        } while (this.stateUpdater.get(syncState) == syncSignal);
        return swapped;
    }

    @Override // AtomicHelper
    public boolean compareAndSetValue(SyncState syncState, Object expected, Object update) {
        boolean swapped;
        do {
            swapped = this.valueUpdater.compareAndSet(syncState, expected, update);
            if (swapped) {
                break;
            }
        } while (this.valueUpdater.get(syncState) == expected);
        return swapped;
    }

    @Override // AtomicHelper
    public void setNext(ActionCallback callback, ActionCallback next) {
        // lazySet gives release ordering only; another thread may see the old link until this
        // thread makes a later volatile write or CAS.
        this.nextUpdater.lazySet(callback, next);
    }

    @Override // AtomicHelper
    public void setThread(ActionCallback callback, Thread thread) {
        this.threadUpdater.lazySet(callback, thread);
    }
}
