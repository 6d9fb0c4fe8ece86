/*
 * Clickable text span that runs its stored no-argument action on each tap, and paints the spanned
 * text a fixed blue with the default underline turned off.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import kotlin.jvm.functions.Function0;

public final class ActionSpan extends android.text.style.ClickableSpan {
    public final Function0 action;

    public ActionSpan(Function0 action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        this.action.invoke();
    }

    @Override
    public void updateDrawState(android.text.TextPaint ds) {
        ds.setColor(Color.rgb(0, 122, 255));
        ds.setUnderlineText(false);
    }
}
