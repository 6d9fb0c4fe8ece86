package callback;

/** A one-argument callback (see {@link functions.StringCallback}). */
public interface StringCallback extends functions.StringCallback {
}
