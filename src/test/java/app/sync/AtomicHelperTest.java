/*
 * Runs the same compare-and-set checks against two AtomicHelper implementations, one built from
 * five AtomicReferenceFieldUpdaters and one synchronized, so both must give identical results on
 * SyncState and its ActionCallback waiter nodes.
 */
package app.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.junit.Test;

/** Both atomic helpers make the same swaps on a SyncState and its waiter nodes. */
public class AtomicHelperTest {

    @Test
    public void bothHelpersSwapOnlyFromTheExpectedValue() {
        // Each updater names a field by owning class, field type and name; newUpdater throws at
        // construction if the field is missing, of another type or not volatile.
        AtomicHelper[] helpers = {
            new FieldUpdaterAtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(ActionCallback.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(ActionCallback.class, ActionCallback.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(SyncState.class, ActionCallback.class, "head"),
                    AtomicReferenceFieldUpdater.newUpdater(SyncState.class, SyncSignal.class, "state"),
                    AtomicReferenceFieldUpdater.newUpdater(SyncState.class, Object.class, "value")),
            new SynchronizedAtomicHelper()
        };
        for (AtomicHelper helper : helpers) {
            // A fresh state per helper keeps the first helper's swaps from breaking the second
            // helper's expectations.
            SyncState state = new SyncState();
            assertTrue(helper.compareAndSetValue(state, null, "done"));
            // The expected value null no longer matches "done", so the swap fails and the value
            // stays.
            assertFalse(helper.compareAndSetValue(state, null, "again"));
            assertSame("done", state.value);

            // With null as the expected state, the swap moves it to SyncSignal.DONE; the repeat
            // fails because the state is no longer null.
            assertTrue(helper.compareAndSetState(state, null));
            assertSame(SyncSignal.DONE, state.state);
            assertFalse(helper.compareAndSetState(state, null));

            ActionCallback node = new ActionCallback();
            ActionCallback other = new ActionCallback();
            // compareAndSetNext here swaps the state's head: it installs node while head is null,
            // then refuses other because head is node.
            assertTrue(helper.compareAndSetNext(state, null, node));
            assertFalse(helper.compareAndSetNext(state, other, other));
            assertSame(node, state.head);

            // setNext and setThread are plain writes on a node, with no expected value to match.
            helper.setNext(node, other);
            helper.setThread(node, Thread.currentThread());
            assertSame(other, node.next);
            assertSame(Thread.currentThread(), node.thread);
        }
    }
}
