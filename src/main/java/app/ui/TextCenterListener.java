/*
 * Listens for layout changes on the observed view and centres a label's visible glyphs inside it
 * vertically. It measures the text bounds with the label's Paint and sets translationY from them.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import app.ledger.text.TextUtils2;

public final class TextCenterListener implements View.OnLayoutChangeListener {
    public final TextView label;

    public TextCenterListener(TextView textView) {
        this.label = textView;
    }

    /** Shifts the label so the drawn glyphs sit in the vertical center of the view. */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TextView label = this.label;
        CharSequence text = label.getText();
        String s;
        if (text != null) {
            s = text.toString();
        } else {
            s = null;
        }
        // Null text is treated as empty and then skipped by the blank check below.
        if (s == null) {
            s = "";
        }
        // Skips until there is visible text, a measured view height and a positive baseline; a
        // translationY set on an earlier pass is kept when skipped.
        if (!TextUtils2.isBlank(s) && view.getHeight() > 0 && label.getBaseline() > 0) {
            Rect rect = new Rect();
            label.getPaint().getTextBounds(s, 0, s.length(), rect);
            if (!rect.isEmpty()) {
                float baseline = label.getBaseline();
                // Bounds are relative to the baseline, with top negative above it, so this is the
                // glyph centre measured from the label's top. Example: baseline 40, top -30 and
                // bottom 10 give 40 - 10 = 30, and a 100-high view shifts the label by 50 - 30 =
                // 20.
                float glyphCenter = (rect.top + rect.bottom) / 2.0F + baseline;
                label.setTranslationY(view.getHeight() / 2.0F - glyphCenter);
            }
        }
    }
}
