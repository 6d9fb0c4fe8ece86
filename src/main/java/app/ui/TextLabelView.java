/*
 * Custom view that paints one string centred in its bounds, coloured by MainActivity.colorForShift
 * for that same string.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.codex.mifengledger.MainActivity;

/** Draws a single centred text label. */
public final class TextLabelView
extends View {
    public final String text;
    public final Paint paint;

    public TextLabelView(MainActivity mainActivity, String text) {
        super(mainActivity);
        this.text = text;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(mainActivity.colorForShift(text));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mainActivity.scaleToScreen(18));
        paint.setTypeface(MainActivity.createTypeface(0));
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.paint;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Subtracting the average of ascent and descent centres the glyphs vertically. For
        // example, height 60, ascent -20 and descent 5 put the baseline at 30 + 7.5 = 37.5.
        canvas.drawText(this.text, this.getWidth() / 2.0f, this.getHeight() / 2.0f - (fontMetrics.ascent + fontMetrics.descent) / 2.0f, paint);
    }
}
