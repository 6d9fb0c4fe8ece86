/*
 * Click handler that toggles one item in a shared selection set, then redraws the choice views
 * through MainActivity.refreshChoices using the three choice maps.
 */
package app.ui;

import android.view.View;

import com.codex.mifengledger.MainActivity;

import java.util.LinkedHashMap;
import java.util.Set;

public final class SetToggleClickListener implements View.OnClickListener {
    public final Set selected;
    public final String item;
    public final MainActivity activity;
    public final LinkedHashMap choicesByKey;
    public final LinkedHashMap choicesA;
    public final LinkedHashMap choicesB;

    public SetToggleClickListener(Set selected, String item, MainActivity activity, LinkedHashMap choicesByKey, LinkedHashMap choicesA, LinkedHashMap choicesB) {
        this.selected = selected;
        this.item = item;
        this.activity = activity;
        this.choicesByKey = choicesByKey;
        this.choicesA = choicesA;
        this.choicesB = choicesB;
    }

    @Override
    public final void onClick(View view) {
        Set selected = this.selected;
        String item = this.item;
        // The set is modified in place, so every listener built over the same set sees the change.
        // For example, starting from {A}, a click on A leaves {} and a click on B gives {A, B}.
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            selected.add(item);
        }
        MainActivity.refreshChoices(activity, selected, choicesByKey, choicesA, choicesB);
    }
}
