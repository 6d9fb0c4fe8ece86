package h;

import android.graphics.Typeface;

/** Receives a font once it has been loaded. */
public abstract class x_2 {
    public abstract void b(Typeface typeface);
}
