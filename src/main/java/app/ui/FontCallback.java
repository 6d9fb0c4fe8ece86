package app.ui;

import android.graphics.Typeface;

/** Receives a font once it has been loaded. */
public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface);
}
