/*
 * Two callbacks selected by kind, each fed one value. Kind 0 is the amount result handler that
 * ClickHandler kind 2 passes to showAmountInput. It stores the entered amount in the EditorState
 * and redraws the amount TextView. Every other kind builds an EncryptedPreferences from a Context
 * and two strings.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import util.Strings;

/**
 * The three Object fields are read under different casts per kind: EditorState, TextView and
 * MainActivity for kind 0, or Context, String and String otherwise.
 */
public final class AmountInputHandler implements Function1 {
    public final int kind;
    public final Object target;
    public final Object second;
    public final Object third;

    public AmountInputHandler(Object o, Object o2, Object o3, int n) {
        this.kind = n;
        this.target = o;
        this.second = o2;
        this.third = o3;
    }

    @Override
    public final Object invoke(Object o) {
        int n = this.kind;
        Object t2 = this.third;
        Object t = this.second;
        Object t3 = this.target;
        switch (n) {
            case 0: {
                EditorState editorState = (EditorState) t3;
                TextView textView = (TextView) t;
                MainActivity mainActivity = (MainActivity) t2;
                // Unboxes the callback value, so kind 0 needs a non-null Double argument.
                double amount = (Double) o;
                editorState.moneyAmount = amount;
                // Any amount of zero or below counts as unset: the field shows the placeholder
                // string instead of a formatted number. For example, 0.0 shows the placeholder,
                // while 12.5 shows formatAmount2(12.5).
                textView.setText(amount > 0.0 ? mainActivity.formatAmount2(amount) : "\u8bf7\u8f93\u5165\u91d1\u989d");
                // The colour follows the same rule as the text: the activity's primary text colour
                // for a positive amount, light grey (191,191,191) otherwise.
                textView.setTextColor(amount > 0.0 ? mainActivity.primaryTextColor : Color.rgb(191, 191, 191));
                return Unit.INSTANCE;
            }
            // Any other kind builds an EncryptedPreferences from the context and two strings; the callback
            // argument must be non-null.
            default: {
                Strings.checkParameterNotNull((String) o, "it");
                return new EncryptedPreferences((Context) t3, (String) t, (String) t2);
            }
        }
    }
}
