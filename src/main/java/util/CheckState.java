package util;

import java.io.Serializable;

/** A mutable boolean shared between a page builder and its listeners. */
public final class CheckState implements Serializable {
    public boolean value;
}
