/*
 * Both branches of invoke make the same applyRecord call, so the kind passed in does not change
 * what happens.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action that calls applyRecord with the activity, editor state and overlay, then returns
 * Unit.INSTANCE like the other Function0 implementations here.
 */
public final class RefreshTask implements Function0 {
    public final int kind;
    public final com.codex.mifengledger.MainActivity activity;
    /**
     * state and overlay are kept as references, so applyRecord sees whatever they hold when invoke
     * runs, not what they held at construction.
     */
    public final EditorState state;
    public final RecordEditorOverlay overlay;

    public RefreshTask(com.codex.mifengledger.MainActivity activity,
                       EditorState state, RecordEditorOverlay overlay, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
        this.overlay = overlay;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                com.codex.mifengledger.MainActivity.applyRecord(activity, state, overlay);
                break;
            default:
                com.codex.mifengledger.MainActivity.applyRecord(activity, state, overlay);
                break;
        }
        return Unit.INSTANCE;
    }
}
