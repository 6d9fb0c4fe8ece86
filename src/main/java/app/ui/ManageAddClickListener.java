package app.ui;

public final class ManageAddClickListener implements android.view.View.OnClickListener {
    public final com.codex.mifengledger.MainActivity activity;
    public final String text;
    public final boolean flag;

    public ManageAddClickListener(com.codex.mifengledger.MainActivity activity, String text, boolean flag) {
        this.activity = activity;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public void onClick(android.view.View it) {
        // Opens the add dialog with the same activity, text and flag, and also passes them to an
        // ManagePageAction.
        com.codex.mifengledger.MainActivity.showAddDialog(
            activity, text, flag, new ManagePageAction(activity, text, flag), 8);
    }
}
