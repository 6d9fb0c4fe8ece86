package util;

import java.io.Serializable;

/** A mutable object reference shared between a page builder and its listeners. */
public final class TextHolder implements Serializable {
    public Object value;
}
