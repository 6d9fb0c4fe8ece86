package functions;

/** A no-argument callback (see {@link callback.Action}). */
public interface Action extends x0.a_2 {
}
