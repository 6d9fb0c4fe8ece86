package x0;

/** A no-argument callback (see {@link callback.Action}). */
public interface a_2 extends callback.Action {
}
