package function;

/** A no-argument callback (see {@link callback.Action}). */
public interface Action extends functions.Action {
}
