/*
 * Callback for a yes/no choice (是 means yes) about marking a resignation (离职) day on the record
 * being edited. It updates the EditorState and then rebuilds the editor layout.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LeaveDateCallback implements Function1 {
    public final EditorState state;
    public final MainActivity activity;
    public final int position;
    public final LinearLayout layout;
    public final RecordEditorOverlay entry;

    public LeaveDateCallback(MainActivity mainActivity, LinearLayout linearLayout, EditorState state, RecordEditorOverlay entry, int position) {
        this.state = state;
        this.activity = mainActivity;
        this.position = position;
        this.layout = linearLayout;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object picked) {
        String answer = (String) picked;
        boolean yes = answer.equals("是");
        EditorState editorState = state;
        MainActivity mainActivity = activity;
        int index = position;
        // Only a new yes is checked. If the day is not yet marked and findBestRecord finds nothing
        // at this position, a toast explains that there is no hire or raise date, and the state
        // stays as it is. Choosing no, or choosing yes when the day is already marked, always goes
        // through.
        if (yes && !editorState.exitDayMarked && mainActivity.findBestRecord(index) == null) {
            Toast.makeText(mainActivity, "本段工作没有入职/调薪日，无法标记离职日", Toast.LENGTH_SHORT).show();
        } else {
            editorState.exitDayMarked = answer.equals("是");
            mainActivity.buildEditor(layout, editorState, entry);
        }
        return Unit.INSTANCE;
    }
}
