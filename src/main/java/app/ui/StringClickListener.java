/*
 * Click handler that ignores the clicked view and passes its fixed text to the Function1 callback.
 * Both kind branches do the same, so kind does not change behaviour.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class StringClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Called with text on every click; its return value is discarded.
     */
    public final Function1 onClick;
    public final String text;

    public StringClickListener(Function1 stringCallback, String text, int kind) {
        this.kind = kind;
        this.onClick = stringCallback;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        String text = this.text;
        Function1 onClick = this.onClick;
        switch (kind) {
            case 0:
                {
                    onClick.invoke(text);
                    return;
                }
            default:
                {
                    onClick.invoke(text);
                    return;
                }
        }
    }
}
