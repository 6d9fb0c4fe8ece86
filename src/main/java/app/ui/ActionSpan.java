package app.ui;

import android.graphics.Color;
import android.view.View;

public final class ActionSpan extends android.text.style.ClickableSpan {
    public final functions.Action action;

    public ActionSpan(functions.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        this.action.invoke();
    }

    @Override
    public void updateDrawState(android.text.TextPaint ds) {
        // Draws the link in rgb(0, 122, 255) without the underline that ClickableSpan adds by
        // default.
        ds.setColor(Color.rgb(0, 122, 255));
        ds.setUnderlineText(false);
    }
}
