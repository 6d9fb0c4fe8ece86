package util;

import java.io.Serializable;

/** A mutable int shared between a page builder and its listeners. */
public final class IntRef implements Serializable {
    public int value;
}
