/*
 * One click listener type serves several unrelated buttons, chosen by kind. The kinds toggle a
 * check box, select an option key, open amount input, save a trimmed note, pick a list item, or
 * set a text holder and refresh options. Each constructor stores its arguments into the four
 * generic fields in its own order. onClick casts them back the same way, so a constructor and its
 * matching switch case must stay in step.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import app.ledger.text.TextUtils2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import util.IntRef;
import util.TextHolder;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The fields hold different types per kind, and the constructors fill them in different orders.
 * Read the constructor before changing a case.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object second;
    public final Object first;
    public final Object third;
    public final Object owner;

    public ClickHandler(EditText editText, MainActivity mainActivity, Function1 stringCallback, Dialog dialog) {
        this.kind = 3;
        this.second = editText;
        this.first = mainActivity;
        this.third = stringCallback;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object first = this.first;
        Object owner = this.owner;
        Object third = this.third;
        Object second = this.second;
        switch (kind) {
            case 0: {
                Function0 action = (Function0) second;
                FrameLayout frameLayout = (FrameLayout) owner;
                Function0 action2 = (Function0) third;
                MainActivity mainActivity = (MainActivity) first;
                // The action runs before updateCheckBox, so the check box redraw sees any state
                // the action changed.
                action.invoke();
                MainActivity.updateCheckBox(frameLayout, action2, mainActivity);
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) first;
                String key = (String) third;
                Function0 action = (Function0) second;
                LinkedHashMap linkedHashMap = (LinkedHashMap) owner;
                // Compares the normalized current key with the clicked key, so clicking the option
                // that is already selected does nothing. It does not rerun the optional action.
                if (!MainActivity.normalizeKey(mainActivity.selectedKey).equals(key)) {
                    mainActivity.selectedKey = key;
                    // selectedKey is assigned before the redraw, so updateOptionSelection marks
                    // the newly chosen key.
                    MainActivity.updateOptionSelection(linkedHashMap, mainActivity);
                    if (action != null) {
                        action.invoke();
                    }
                }
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) first;
                String label = (String) second;
                EditorState editorState = (EditorState) third;
                TextView textView = (TextView) owner;
                double amount = editorState.moneyAmount;
                // The result of the amount dialog goes to AmountInputHandler kind 0. It writes the
                // amount back into this same EditorState and TextView.
                AmountInputHandler handler = new AmountInputHandler(editorState, textView, mainActivity, 0);
                // The title is a fixed prefix, the label, then a fixed suffix. The input is
                // prefilled with the formatted current amount only when that amount is positive,
                // and is empty otherwise.
                mainActivity.showAmountInput("\u8f93\u5165" + label + "\u91d1\u989d", amount > 0.0 ? mainActivity.formatAmount2(amount) : "", 0.0, handler);
                return;
            }
            case 3: {
                EditText editText = (EditText) second;
                MainActivity mainActivity = (MainActivity) first;
                Function1 stringCallback = (Function1) third;
                Dialog dialog = (Dialog) owner;
                String note = TextUtils2.trim(editText.getText().toString()).toString();
                // A note longer than 60 characters after trimming shows a toast and leaves the
                // dialog open. Exactly 60 characters is still accepted.
                if (note.length() > 60) {
                    Toast.makeText(mainActivity, "\u5907\u6ce8\u4e0d\u80fd\u8d85\u8fc760\u4e2a\u5b57", Toast.LENGTH_SHORT).show();
                } else {
                    // The callback is optional; the dialog is dismissed on a valid note whether or
                    // not a callback was given.
                    if (stringCallback != null) {
                        stringCallback.invoke(note);
                    }
                    dialog.dismiss();
                }
                return;
            }
            case 4: {
                Function1 stringCallback = (Function1) second;
                List list = (List) third;
                IntRef intRef = (IntRef) owner;
                Dialog dialog = (Dialog) first;
                // Passes the list item at the index held in the IntRef. The index must lie within
                // the list, or get throws before the dialog is dismissed.
                stringCallback.invoke(list.get(intRef.value));
                dialog.dismiss();
                return;
            }
            default: {
                TextHolder holder = (TextHolder) second;
                String str = (String) third;
                LinkedHashMap linkedHashMap = (LinkedHashMap) owner;
                MainActivity mainActivity = (MainActivity) first;
                // The holder value is set first, so refreshOptionViews redraws the options against
                // the new choice.
                holder.value = str;
                MainActivity.refreshOptionViews(linkedHashMap, holder, mainActivity);
                return;
            }
        }
    }

    public ClickHandler(MainActivity mainActivity, String str, EditorState editorState, TextView textView) {
        this.kind = 2;
        this.first = mainActivity;
        this.second = str;
        this.third = editorState;
        this.owner = textView;
    }

    public ClickHandler(MainActivity mainActivity, String str, Function0 action, LinkedHashMap linkedHashMap) {
        this.kind = 1;
        this.first = mainActivity;
        this.third = str;
        this.second = action;
        this.owner = linkedHashMap;
    }

    /**
     * Generic constructor for the other kinds: o goes to second, o1 to third, serializable to
     * owner, and o2 to first. Kind 4 expects (callback, list, IntRef, Dialog). The default kind
     * expects (TextHolder, String, LinkedHashMap, MainActivity).
     */
    public ClickHandler(Object o, Object o1, Serializable serializable, Object o2, int kind) {
        this.kind = kind;
        this.second = o;
        this.third = o1;
        this.owner = serializable;
        this.first = o2;
    }

    public ClickHandler(Function0 action, FrameLayout frameLayout, Function0 action2, MainActivity mainActivity) {
        this.kind = 0;
        this.second = action;
        this.owner = frameLayout;
        this.third = action2;
        this.first = mainActivity;
    }
}
