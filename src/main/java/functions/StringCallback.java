package functions;

/** A callback with one argument; the root of the app's one-argument callbacks. */
public interface StringCallback {
    Object invoke(Object value);
}
