/*
 * Handles a click on one of the two work mode options: mode 0 targets "标准工时" and any other mode
 * "小时工". hasRecords is fixed when the listener is built, so the guard reflects the records present
 * then. When it is true, only a toast appears and selectedMode is left unchanged. Otherwise the
 * label is stored and applyWorkMode receives the activity, both pairs and the holder.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.codex.mifengledger.MainActivity;

import kotlin.Pair;
import util.TextHolder;

// 工时制度选项点击：已有工时记录时提示不能修改，否则设为标准工时或小时工并应用
public final class WorkModeClickListener implements View.OnClickListener {
    public final int mode;
    public final boolean hasRecords;
    public final MainActivity activity;
    public final TextHolder selectedMode;
    public final Pair firstPair;
    public final Pair secondPair;

    /**
     * The final int picks the option and the leading boolean is copied into hasRecords.
     */
    public WorkModeClickListener(boolean z, MainActivity mainActivity, TextHolder textHolder, Pair pair, Pair pair2, int i) {
        this.mode = i;
        this.hasRecords = z;
        this.activity = mainActivity;
        this.selectedMode = textHolder;
        this.firstPair = pair;
        this.secondPair = pair2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (this.hasRecords) {
                    Toast.makeText(this.activity, "已有工时记录，不能修改工时制度", Toast.LENGTH_SHORT).show();
                } else {
                    this.selectedMode.value = "标准工时";
                    MainActivity.applyWorkMode(this.activity, this.firstPair, this.selectedMode, this.secondPair);
                }
                return;
            default:
                if (this.hasRecords) {
                    Toast.makeText(this.activity, "已有工时记录，不能修改工时制度", Toast.LENGTH_SHORT).show();
                } else {
                    this.selectedMode.value = "小时工";
                    MainActivity.applyWorkMode(this.activity, this.firstPair, this.selectedMode, this.secondPair);
                }
                return;
        }
    }
}
