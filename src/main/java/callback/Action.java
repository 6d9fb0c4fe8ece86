package callback;

/** A callback without arguments; the root of the app's no-argument callbacks. */
public interface Action {
    Object invoke();
}
