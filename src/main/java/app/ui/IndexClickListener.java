/*
 * Each click ignores the view and forwards the index captured at construction to
 * activity.selectCompany.
 */
package app.ui;

import android.view.View;

import com.codex.mifengledger.MainActivity;

public final class IndexClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public IndexClickListener(MainActivity mainActivity, int index) {
        this.activity = mainActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        activity.selectCompany(index);
    }
}
