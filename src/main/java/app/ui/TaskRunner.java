/*
 * Runs one deferred UI step for MainActivity, with kind choosing how the two untyped fields are
 * cast and used. Each branch casts text and subtitle to the types it needs, so pairing a kind with
 * objects of other types throws ClassCastException. Kinds 0 to 5 cover switching to the SMS auth
 * screen, dismissing the overlay, a slide-in animation, setting a bitmap, the code-sent countdown
 * and opening the record dialog. Any other kind passes a Typeface to a FontCallback.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/** Deferred action on the main thread; {@code kind} selects what run() does. */
public final class TaskRunner implements Runnable {

    public final int kind;
    public final Object subtitle;
    public final Object text;

    /**
     * Always creates kind 1 with the layout in subtitle, so run() dismisses the overlay only when
     * that layout is null.
     */
    public TaskRunner(FrameLayout frameLayout, MainActivity mainActivity) {
        this.kind = 1;
        this.subtitle = frameLayout;
        this.text = mainActivity;
    }

    public TaskRunner(Object text, Object subtitle, int kind) {
        this.kind = kind;
        this.text = text;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ((FontCallback) this.text).onFontRetrieved((Typeface) this.subtitle);
                return;
            case 5: {
                MainActivity mainActivity = (MainActivity) this.text;
                SalaryDate dateValue = (SalaryDate) this.subtitle;
                mainActivity.showRecordDialog(dateValue);
                return;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) this.text;
                TextView textView = (TextView) this.subtitle;
                Toast.makeText(mainActivity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001", Toast.LENGTH_SHORT).show();
                // The countdown deadline is now plus 60000 ms, one minute ahead.
                MainActivity.updateCountdown(System.currentTimeMillis() + 60000L, mainActivity, textView);
                return;
            }
            case 3: {
                ImageView imageView = (ImageView) this.text;
                Bitmap bitmap = (Bitmap) this.subtitle;
                // Once the ImageView has no parent, the bitmap is dropped.
                if (imageView.getParent() == null) return;
                imageView.setImageBitmap(bitmap);
                return;
            }
            case 2: {
                FrameLayout overlay = (FrameLayout) this.text;
                LinearLayout linearLayout = (LinearLayout) this.subtitle;
                overlay.animate().alpha(1.0f).setDuration(180L).start();
                // The overlay fades in over 180 ms, while the panel slides back to translation 0
                // over 300 ms and slows down as it arrives.
                linearLayout.animate().translationY(0.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator(1.55f)).start();
                return;
            }
            case 1: {
                View view = (View) this.subtitle;
                MainActivity mainActivity = (MainActivity) this.text;
                if (view != null) return;
                mainActivity.dismissOverlay();
                mainActivity.dataChanged = false;
                return;
            }
            case 0: {
                MainActivity mainActivity = (MainActivity) this.text;
                util.CheckState checkState = (util.CheckState) this.subtitle;
                if (!Intrinsics.areEqual(mainActivity.currentPage, "authLogin")) return;
                // Does nothing unless the login page is still current. When it is, the flag is set
                // before the screen switches to SMS auth.
                checkState.value = true;
                mainActivity.showAuthSmsScreen();
                return;
            }
        }
    }
}
