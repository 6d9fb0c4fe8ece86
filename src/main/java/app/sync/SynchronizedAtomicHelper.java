/*
 * Implements the same AtomicHelper contract with plain field access: each compare-and-set checks
 * and writes a SyncState field inside a block synchronized on that object, so it is atomic only
 * against code locking the same object. setNext and setThread write callback fields with no lock.
 */
package app.sync;


// Atomic helper that performs its swaps under a lock on the state object.
public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override // AtomicHelper
    public boolean compareAndSetNext(SyncState syncState, ActionCallback expected, ActionCallback update) {
        synchronized (syncState) {
            // Comparison is by reference, so an equal but distinct object counts as a mismatch and
            // nothing is written.
            if (syncState.head != expected) {
                return false;
            }
            syncState.head = update;
            return true;
        }
    }

    @Override // AtomicHelper
    public boolean compareAndSetState(SyncState syncState, SyncSignal syncSignal) {
        synchronized (syncState) {
            if (syncState.state != syncSignal) {
                return false;
            }
            // As in the updater version, success always moves the state to DONE.
            syncState.state = SyncSignal.DONE;
            return true;
        }
    }

    @Override // AtomicHelper
    public boolean compareAndSetValue(SyncState syncState, Object expected, Object update) {
        synchronized (syncState) {
            if (syncState.value != expected) {
                return false;
            }
            syncState.value = update;
            return true;
        }
    }

    @Override // AtomicHelper
    public void setNext(ActionCallback callback, ActionCallback next) {
        // Plain write; another thread sees it only after some later happens-before edge, such as a
        // synchronized block.
        callback.next = next;
    }

    @Override // AtomicHelper
    public void setThread(ActionCallback callback, Thread thread) {
        callback.thread = thread;
    }
}
