/*
 * Click handler for one avatar choice: it stores the index on the activity and in preferences,
 * calls commitRecord, closes the picker dialog and shows the Settings screen.
 */
package app.ui;

public final class AvatarPickListener implements android.view.View.OnClickListener {
    public final com.codex.mifengledger.MainActivity activity;
    public final int avatarIndex;
    public final android.app.Dialog dialog;

    public AvatarPickListener(com.codex.mifengledger.MainActivity activity,
                              int avatarIndex, android.app.Dialog dialog) {
        this.activity = activity;
        this.avatarIndex = avatarIndex;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View it) {
        activity.avatarIndex = avatarIndex;
        // The preference write reads the activity field set just above, so the two stay equal.
        activity.getPrefs().edit().putInt("avatarIndex", activity.avatarIndex).apply();
        activity.commitRecord();
        dialog.dismiss();
        activity.showScreen(PageTab.Settings);
    }
}
