/*
 * Holds one attempt with equality by value: a state string, a start time in elapsed milliseconds,
 * and a flag for whether a launch pause was observed.
 */
package app.ui;

public final class Attempt {

    public final String state;

    public final long startedAtElapsedMs;

    /**
     * Starts false and is the only field that can change after construction. Because equals and
     * hashCode read it, changing it while the object sits in a hash-based collection changes the
     * bucket it belongs to.
     */
    public boolean launchPauseObserved;

    public Attempt(String state, long startedAtElapsedMs) {
        this.state = state;
        this.startedAtElapsedMs = startedAtElapsedMs;
        this.launchPauseObserved = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Attempt)) {
            return false;
        }
        Attempt attempt = (Attempt) other;
        return this.state.equals(attempt.state) && this.startedAtElapsedMs == attempt.startedAtElapsedMs && this.launchPauseObserved == attempt.launchPauseObserved;
    }

    @Override
    public final int hashCode() {
        // Folds the long into an int by XORing its upper 32 bits onto the lower bits, and maps the
        // flag to 1231 or 1237, the same values Boolean.hashCode uses.
        return (this.state.hashCode() * 31 + (int) (this.startedAtElapsedMs ^ this.startedAtElapsedMs >>> 32)) * 31 + (this.launchPauseObserved ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Attempt(state=" + this.state + ", startedAtElapsedMs=" + this.startedAtElapsedMs + ", launchPauseObserved=" + this.launchPauseObserved + ")";
    }
}
