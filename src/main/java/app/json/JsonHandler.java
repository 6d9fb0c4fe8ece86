package app.json;

import kotlin.jvm.functions.Function1;

/** A one-argument callback (see {@link Function1}). */
public interface JsonHandler extends Function1 {
}
