/*
 * Flips a shared CheckState on each click and redraws the toggle to match. Checked shows an
 * accent-coloured circle with a white check icon centred in it; unchecked shows a grey-stroked
 * rounded background with no child views. Both kind branches run the same steps.
 */
package app.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.codex.mifengledger.MainActivity;
import com.leegoo.tdjg.R;

import util.CheckState;

public final class CheckToggleListener implements View.OnClickListener {
    public final int kind;
    /**
     * Flipped in place, so every object holding this same CheckState sees the new value on its
     * next read.
     */
    public final CheckState value;
    public final FrameLayout toggle;
    public final MainActivity activity;

    public CheckToggleListener(CheckState checkState, FrameLayout frameLayout, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.value = checkState;
        this.toggle = frameLayout;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        FrameLayout toggle = this.toggle;
        CheckState value = this.value;
        switch (kind) {
            case 0:
                {
                    boolean checked = value.value;
                    // checked keeps the state from before the flip, so !checked is the new state
                    // that picks the background.
                    value.value = !checked;
                    toggle.setBackground(!checked ? activity.circleDrawable(activity.accentColor, null, 0)
                            : activity.roundedDrawable(-1, 6, Integer.valueOf(Color.rgb(190, 190, 190)), 2));
                    // Old children are removed on both transitions, so the check icon never stacks
                    // up across repeated clicks.
                    toggle.removeAllViews();
                    if (value.value) {
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageResource(R.drawable.figma_icon_check_white);
                        // The 22 size is passed through scaleToScreen.
                        toggle.addView(imageView, new FrameLayout.LayoutParams(activity.scaleToScreen(22), activity.scaleToScreen(22), Gravity.CENTER));
                    }
                    return;
                }
            default:
                {
                    // Same steps as kind 0.
                    boolean checked = value.value;
                    value.value = !checked;
                    toggle.setBackground(!checked ? activity.circleDrawable(activity.accentColor, null, 0)
                            : activity.roundedDrawable(-1, 6, Integer.valueOf(Color.rgb(190, 190, 190)), 2));
                    toggle.removeAllViews();
                    if (value.value) {
                        ImageView imageView = new ImageView(activity);
                        imageView.setImageResource(R.drawable.figma_icon_check_white);
                        toggle.addView(imageView, new FrameLayout.LayoutParams(activity.scaleToScreen(22), activity.scaleToScreen(22), Gravity.CENTER));
                    }
                    return;
                }
        }
    }
}
