/*
 * A clickable text span that runs a stored action when tapped and draws its text in one fixed
 * color with no underline.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function0;

import util.Strings;

public final class ActionClickableSpan extends ClickableSpan {
    /**
     * Run on every click; whatever it returns is ignored.
     */
    public final Function0 action;
    public final int color;

    public ActionClickableSpan(Function0 action, int i) {
        this.action = action;
        this.color = i;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View widget) {
        Strings.checkParameter(widget, "widget");
        this.action.invoke();
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint ds) {
        Strings.checkParameter(ds, "ds");
        // The paint is only set to the stored color and told not to underline, so the span reads
        // as plain colored text instead of a default link.
        ds.setColor(this.color);
        ds.setUnderlineText(false);
    }
}
