package app.ui;

import android.view.View;

import com.codex.mifengledger.MainActivity;

import callback.StringCallback;

public final class StringClickListener implements View.OnClickListener {
    public final int kind;
    public final StringCallback onClick;
    public final String text;

    public StringClickListener(StringCallback stringCallback, String text, int kind) {
        this.kind = kind;
        this.onClick = stringCallback;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        String text = this.text;
        StringCallback onClick = this.onClick;
        // Both kinds pass the text fixed at construction to the callback and discard its result.
        switch (kind) {
            case 0:
                {
                    int limit = MainActivity.DEFAULT_LIMIT;
                    onClick.invoke(text);
                    return;
                }
            default:
                {
                    int limit = MainActivity.DEFAULT_LIMIT;
                    onClick.invoke(text);
                    return;
                }
        }
    }
}
