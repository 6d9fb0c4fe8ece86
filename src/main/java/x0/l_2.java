package x0;

/** A one-argument callback (see {@link functions.StringCallback}). */
public interface l_2 extends functions.StringCallback {
}
