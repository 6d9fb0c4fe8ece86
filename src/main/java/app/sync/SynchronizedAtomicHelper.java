package app.sync;

import math.MathUtils;

// Atomic helper that performs its swaps under a lock on the state object.
public final class SynchronizedAtomicHelper extends MathUtils {
    @Override // math.MathUtils
    public boolean compareAndSetNext(SyncState syncState, ActionCallback expected, ActionCallback update) {
        synchronized (syncState) {
            if (syncState.head != expected) {
                return false;
            }
            syncState.head = update;
            return true;
        }
    }

    @Override // math.MathUtils
    public boolean compareAndSetState(SyncState syncState, SyncSignal syncSignal) {
        synchronized (syncState) {
            if (syncState.state != syncSignal) {
                return false;
            }
            syncState.state = SyncSignal.DONE;
            return true;
        }
    }

    @Override // math.MathUtils
    public boolean compareAndSetValue(SyncState syncState, Object expected, Object update) {
        synchronized (syncState) {
            if (syncState.value != expected) {
                return false;
            }
            syncState.value = update;
            return true;
        }
    }

    @Override // math.MathUtils
    public void setNext(ActionCallback callback, ActionCallback next) {
        callback.next = next;
    }

    @Override // math.MathUtils
    public void setThread(ActionCallback callback, Thread thread) {
        callback.thread = thread;
    }
}
