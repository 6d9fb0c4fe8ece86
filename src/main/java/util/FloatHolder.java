package util;

import java.io.Serializable;

/** A mutable float shared between a touch listener's events. */
public final class FloatHolder implements Serializable {
    public float value;
}
