/*
 * Stores the chosen work mode label and refreshes the mode cards. Mode 0 writes "标准工时" into
 * selectedMode and any other mode writes "小时工". Both then call MainActivity.updateModeCards with
 * the same holders and label, so the cards show the new value.
 */
package app.ui;

import android.widget.TextView;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import util.TextHolder;

// 工时制度选项动作：将工时制度设为标准工时或小时工，并刷新卡片
public final class WorkModeAction implements Function0 {
    public final int mode;
    public final TextHolder selectedMode;
    public final MainActivity activity;
    public final TextHolder firstState;
    public final TextHolder secondState;
    public final TextView label;

    /**
     * The last argument becomes mode; firstState and secondState are only passed on to
     * updateModeCards.
     */
    public WorkModeAction(TextHolder textHolder, MainActivity mainActivity, TextHolder textHolder2, TextHolder textHolder3, TextView textView, int i) {
        this.mode = i;
        this.selectedMode = textHolder;
        this.activity = mainActivity;
        this.firstState = textHolder2;
        this.secondState = textHolder3;
        this.label = textView;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.selectedMode.value = "标准工时";
                MainActivity.updateModeCards(this.activity, this.firstState, this.selectedMode, this.secondState, this.label);
                return Unit.INSTANCE;
            default:
                this.selectedMode.value = "小时工";
                MainActivity.updateModeCards(this.activity, this.firstState, this.selectedMode, this.secondState, this.label);
                return Unit.INSTANCE;
        }
    }
}
