package app.json;

/** A one-argument callback (see {@link functions.StringCallback}). */
public interface JsonHandler extends functions.StringCallback {
}
