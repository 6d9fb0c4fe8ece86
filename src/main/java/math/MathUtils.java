package math;

import app.sync.ActionCallback;
import app.sync.SyncSignal;
import app.sync.SyncState;

/**
 * The atomic operations of a {@link SyncState} (implemented by the field-updater and the
 * synchronized helper in app.sync), plus the number helpers the pages use.
 */
public abstract class MathUtils {
    public MathUtils() {
    }

    /** Swaps the state's head from expected to update; true when it did. */
    public abstract boolean compareAndSetNext(SyncState syncState, ActionCallback expected, ActionCallback update);

    /** Moves the state's signal from expected to {@link SyncSignal#DONE}; true when it did. */
    public abstract boolean compareAndSetState(SyncState syncState, SyncSignal expected);

    /** Swaps the state's value from expected to update; true when it did. */
    public abstract boolean compareAndSetValue(SyncState syncState, Object expected, Object update);

    public abstract void setNext(ActionCallback callback, ActionCallback next);

    public abstract void setThread(ActionCallback callback, Thread thread);

    /** value limited to [min, max]; throws IllegalArgumentException when min > max. */
    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }

    public static int clampIndex(int value, int min, int max) {
        return clamp(value, min, max);
    }

    /** The number in text, or null when it is not one. */
    public static Double parseNumber(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Rounds to the nearest int; throws IllegalArgumentException for NaN. */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
