/*
 * Click handler for one side of a paired choice: it writes its checked value into the shared state
 * and marks the two views to match, unless the choice is blocked.
 */
package app.ui;

public final class ToggleClickListener implements android.view.View.OnClickListener {
    public final boolean enabled;
    public final boolean checked;
    public final com.codex.mifengledger.MainActivity activity;
    public final String monthLabel;
    public final util.CheckState state;
    /**
     * Both holders keep their TextView in value, which is read and cast at click time, so they can
     * be filled after this listener is made.
     */
    public final util.TextHolder onView;
    public final util.TextHolder offView;

    public ToggleClickListener(boolean enabled, boolean checked,
                               com.codex.mifengledger.MainActivity activity, String monthLabel,
                               util.CheckState state, util.TextHolder onView, util.TextHolder offView) {
        this.enabled = enabled;
        this.checked = checked;
        this.activity = activity;
        this.monthLabel = monthLabel;
        this.state = state;
        this.onView = onView;
        this.offView = offView;
    }

    @Override
    public void onClick(android.view.View it) {
        // When enabled and checked are both true, the click only shows a centered toast and the
        // state is left as it was.
        if (enabled && checked) {
            android.widget.Toast toast = android.widget.Toast.makeText(
                activity, "请到统计页面添加月".concat(monthLabel), android.widget.Toast.LENGTH_SHORT);
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // state.value is written first because the second setCheckState call reads it back.
            state.value = checked;
            // onView shows the checked value and offView its opposite, so the two views always
            // differ.
            com.codex.mifengledger.MainActivity.setCheckState(
                activity, (android.widget.TextView) onView.value, checked);
            com.codex.mifengledger.MainActivity.setCheckState(
                activity, (android.widget.TextView) offView.value, !state.value);
        }
    }
}
